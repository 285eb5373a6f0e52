/*
 * Tests MainActivity and provides the helpers HairColorActivityTest uses to open the editor the
 * way the app does. launchAndPick starts the launcher activity named in the manifest and taps
 * pick; answerPick feeds the gallery's result back; pickPhoto writes a bitmap to a PNG in the
 * cache directory and answers with its file URI, returning the intent that opens the editor. The
 * pick must be started before answerPick reads it.
 */
package ir.lormeto.taqyerranghmoo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import ir.lormeto.taqyerranghmoo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Starts MainActivity from the manifest's launcher entry and taps its pick button.
     */
    static MainActivity launchAndPick() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest, so the cast to MainActivity throws if
        // another activity is the launcher.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch)
                .setup().get();
        main.findViewById(R.id.pick).performClick();
        return main;
    }

    /**
     * Gives the gallery's answer to the pick; returns what MainActivity starts then, if anything.
     */
    static Intent answerPick(MainActivity main, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(main);
        // This takes the pick request off the queue; clearing then drops other started intents, so
        // the return value is only what the result starts.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.clearNextStartedActivities();
        // receiveResult delivers the answer to onActivityResult with the request code the pick was
        // started with.
        shadow.receiveResult(pick, resultCode, data);
        return shadow.getNextStartedActivity();
    }

    /**
     * Picks the photo, saved as a PNG file, from a freshly started app; returns what MainActivity
     * starts.
     */
    static Intent pickPhoto(Bitmap photo) throws Exception {
        MainActivity main = launchAndPick();
        File file = File.createTempFile("photo", ".png", main.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoded photo matches the
            // input pixel for pixel.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return answerPick(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedPhotoOpensEditorAndCancelStaysOnStart() throws Exception {
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        Intent editor = pickPhoto(photo);
        assertEquals(HairColorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(30, MainActivity.bitmap_act_main.getWidth());
        // The decoded photo keeps the opaque colour exactly.
        assertEquals(0xFF336699, MainActivity.bitmap_act_main.getPixel(10, 10));

        MainActivity main = launchAndPick();
        // peek leaves the request queued, so answerPick can still take it.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A header font other than the default shows that Utils.setHeaderFont ran.
        assertNotEquals(Typeface.DEFAULT, ((TextView) main.findViewById(R.id.header)).getTypeface());
        // A cancelled pick starts nothing.
        assertNull(answerPick(main, Activity.RESULT_CANCELED, null));
    }
}
