/*
 * Drives HairColorActivity end to end under Robolectric. Each test opens the editor on a flat
 * 200x150 photo picked through MainActivity, then clicks buttons, drags a finger over PaintView
 * and draws frames to read pixels back. Two bitmaps are compared throughout: PaintView's
 * mainbitmap, holding the colour, and its saving bitmap, where marked areas show that colour over
 * the photo. Async work runs inline and the main looper is idled after each action, so every
 * assertion sees finished work.
 */
package ir.lormeto.taqyerranghmoo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import ir.lormeto.taqyerranghmoo.R;
import ir.lormeto.taqyerranghmoo.util.PaintView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairColorActivityTest {

    /**
     * One flat colour, so any unmarked pixel of the saved result must equal it exactly.
     */
    private static final int PHOTO = Color.rgb(150, 120, 90);

    private HairColorActivity editor;
    private PaintView paintView;

    @Before
    public void openEditor() throws Exception {
        // AsyncTask background work runs on the calling thread, and what it posts to the main
        // looper runs at the next idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // Goes through MainActivity's own pick flow, so the editor finds the photo in the static
        // field MainActivity fills.
        Intent intent = MainActivityTest.pickPhoto(photo);
        // visible() attaches the window, so the views get real sizes and the paint view can be
        // drawn into a bitmap of its size.
        editor = Robolectric.buildActivity(HairColorActivity.class, intent).setup().visible().get();
        idle();
        paintView = editor.findViewById(R.id.paintview);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** What the host does on each frame: draws the paint view, which builds its result bitmap; returns the screen. */
    private Bitmap frame() {
        // Drawing is where PaintView builds its result, so saved() and drag() call this before
        // pixels are read.
        Bitmap screen = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
        paintView.draw(new Canvas(screen));
        return screen;
    }

    /** A finger drag through the given points of the photo (x, y pairs). */
    private void drag(float... photoPoints) {
        // A frame first, so the view's image matrix is set before photo points are mapped.
        frame();
        float[] screen = photoPoints.clone();
        // Touches arrive in view coordinates, so the photo points go through the image matrix
        // first.
        paintView.getImageViewMatrix().mapPoints(screen);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < screen.length; i += 2) {
            // The first point is DOWN, the last UP and any in between MOVE; event times grow by 20
            // ms per point, as i steps by 2.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == screen.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, screen[i], screen[i + 1], 0));
        }
        idle();
        frame();
    }

    /** Marks the rectangle of the photo with the select tool. */
    private void select(float left, float top, float right, float bottom) {
        click(R.id.select_act_lips);
        // Five points, so the outline closes back at its first corner.
        drag(left, top, right, top, right, bottom, left, bottom, left, top);
    }

    private int saved(int x, int y) {
        frame();
        return paintView.getsavingBitmap().getPixel(x, y);
    }

    private int coloured(int x, int y) {
        // Read directly, with no frame, since this bitmap holds the colour itself.
        return paintView.mainbitmap.getPixel(x, y);
    }

    private static int grey(int c) {
        // Same luminance weights as EffectsTo.applySaturation; for PHOTO, 44.85 + 70.44 + 10.26 =
        // 125.55, so grey 126.
        int l = Math.round(0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c));
        return Color.rgb(l, l, l);
    }

    @Test
    public void swatchClickRecoloursBehindProgressDialog() {
        int first = coloured(10, 10);
        assertTrue("colour 0 (78,63,32) on opening", Color.red(first) > Color.green(first)
                && Color.green(first) > Color.blue(first));
        // The paint tool and its swatch list belong to the second stage, reached through next.
        click(R.id.next);
        click(R.id.paint_act_lips);
        ListView swatches = editor.findViewById(R.id.hairselectlist_act_lips);
        assertEquals(View.VISIBLE, swatches.getVisibility());
        assertEquals(80, swatches.getAdapter().getCount());
        assertNotNull(((ImageView) swatches.getChildAt(0).findViewById(R.id.icon)).getDrawable());

        // Position 3 starts the recolour; the progress dialog shows until the looper runs the
        // task's result.
        swatches.performItemClick(null, 3, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        int c = coloured(10, 10);
        assertTrue("swatch 3 is 107,33,68", Color.red(c) > Color.blue(c) && Color.blue(c) > Color.green(c));
        assertEquals(255, Color.alpha(c));
        // The recoloured bitmap keeps the photo's size.
        assertEquals(200, paintView.mainbitmap.getWidth());
        assertEquals(150, paintView.mainbitmap.getHeight());
    }

    @Test
    public void selectedHairShowsTheColourWhenSaved() {
        // Inside the marked rectangle the saved result shows the coloured pixel; outside it, the
        // photo is unchanged.
        select(20, 20, 100, 100);
        assertEquals(coloured(60, 60), saved(60, 60));
        assertEquals(PHOTO, saved(160, 130));
        // Without this, the first assertion would also pass if colour and photo were equal.
        assertNotEquals(PHOTO, coloured(60, 60));
    }

    @Test
    public void undoAndRedoMoveTheLastStroke() {
        // Undo and redo with no stroke yet change nothing.
        click(R.id.undo);
        click(R.id.redu);
        assertEquals(PHOTO, saved(60, 60));
        select(20, 20, 100, 100);
        // Undo removes the selection stroke; redo brings it back.
        click(R.id.undo);
        assertEquals(PHOTO, saved(60, 60));
        click(R.id.redu);
        assertEquals(coloured(60, 60), saved(60, 60));
    }

    @Test
    public void zoomToolMovesPictureAndDrawsNoStroke() {
        select(20, 20, 100, 100);
        click(R.id.zoom_act_lips);
        // With the zoom tool a drag around (150, 75) moves the picture and leaves that saved pixel
        // as the photo.
        drag(120, 20, 180, 20, 180, 130, 120, 130, 120, 20);
        assertEquals(PHOTO, saved(150, 75));
        float scale = paintView.getScale();
        long t = SystemClock.uptimeMillis();
        float x = paintView.getWidth() / 2f, y = paintView.getHeight() / 2f;
        // Two taps at the centre, 100 ms apart, form a double tap.
        paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the looper clock two seconds, so delayed zoom steps run before the scale is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(paintView.getScale() > scale);
    }

    @Test
    public void nextShowsTheSecondStage() {
        // Stage one shows the selection tools and stage two the colouring ones; the three panels
        // stay hidden until a tool opens one.
        int[] first = {R.id.zoom_act_lips, R.id.select_act_lips, R.id.undo_redulinear, R.id.nextlinear};
        int[] second = {R.id.savelinear, R.id.paint_act_lips, R.id.eraser_act_lips, R.id.effect_act_lips, R.id.apptxt};
        int[] panels = {R.id.hairselectlist_act_lips, R.id.effeclist_act_lips, R.id.seekbar_layout_act_lips};
        for (int id : first) assertEquals(View.VISIBLE, editor.findViewById(id).getVisibility());
        for (int id : second) assertEquals(View.GONE, editor.findViewById(id).getVisibility());
        for (int id : panels) assertEquals(View.GONE, editor.findViewById(id).getVisibility());
        click(R.id.next);
        // Zoom is in neither loop after next, so its state in stage two is not checked.
        for (int id : new int[]{R.id.select_act_lips, R.id.undo_redulinear, R.id.nextlinear}) {
            assertEquals(View.GONE, editor.findViewById(id).getVisibility());
        }
        for (int id : second) assertEquals(View.VISIBLE, editor.findViewById(id).getVisibility());
    }

    @Test
    public void paintToolAddsTheColourAtOnce() {
        click(R.id.next);
        click(R.id.paint_act_lips);
        // A stroke across the middle with no selection; paint adds the colour along the finger at
        // once.
        drag(20, 75, 180, 75);
        assertEquals(coloured(100, 75), saved(100, 75));
        assertEquals(PHOTO, saved(100, 130));

        // Before this, (100, 130) lay outside the stroke and equalled PHOTO; at alpha 0 it must
        // show the coloured pixel both when saved and on screen.
        paintView.setcoloralha(0);
        assertEquals("no photo over the colour when saved", coloured(100, 130), saved(100, 130));
        Bitmap screen = frame();
        float[] p = {100, 130};
        paintView.getImageViewMatrix().mapPoints(p);
        // The photo point is mapped to its screen pixel for the on-screen check.
        assertEquals("nor on screen", coloured(100, 130), screen.getPixel((int) p[0], (int) p[1]));
    }

    @Test
    public void eraserWidthFollowsTheBar() {
        // The whole photo is marked, so anything the eraser clears turns back to PHOTO.
        select(0, 0, 200, 150);
        click(R.id.next);
        click(R.id.eraser_act_lips);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbar_layout_act_lips).getVisibility());
        SeekBar bar = editor.findViewById(R.id.seekstrokewidth_act_lips);
        // Each check lies inside half the stated width: 20 < 25 at width 50, 4 < 5 at width 10,
        // while 20 > 5 stays marked.
        bar.setProgress(5);
        drag(0, 40, 200, 40);
        assertEquals("width 50 clears 20 away", PHOTO, saved(100, 60));
        bar.setProgress(0);
        drag(0, 110, 200, 110);
        assertEquals("width 10 clears 4 away", PHOTO, saved(100, 114));
        assertNotEquals("but not 20 away", PHOTO, saved(100, 130));
    }

    @Test
    public void effectGoesOnTheUnmarkedPhoto() {
        select(20, 20, 100, 100);
        click(R.id.next);
        click(R.id.effect_act_lips);
        ListView effects = editor.findViewById(R.id.effeclist_act_lips);
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(9, effects.getAdapter().getCount());
        // Row icons exist, so the adapter has loaded its previews.
        assertNotNull(((ImageView) effects.getChildAt(1).findViewById(R.id.icon)).getDrawable());

        effects.performItemClick(null, 1, 0);
        // Effect 1 makes unmarked pixels grey, 126 for PHOTO by grey(), while the marked area
        // keeps its colour.
        assertEquals(grey(PHOTO), saved(160, 130));
        assertEquals(coloured(60, 60), saved(60, 60));
        effects.performItemClick(null, 0, 0);
        // Effect 0 brings the unmarked area back to the original photo.
        assertEquals(PHOTO, saved(160, 130));
    }

    @Test
    public void saveWritesJpegAndShareScreenSendsIt() {
        select(20, 20, 100, 100);
        click(R.id.next);
        // Taken before saving; the share screen must show exactly this bitmap.
        Bitmap edited = paintView.getsavingBitmap();
        click(R.id.save);

        String name = editor.getString(R.string.app_name);
        File file = new File(HairColorActivity.urlForShareImage_act_main_act_hair);
        assertEquals(new File(Environment.getExternalStorageDirectory(), name), file.getParentFile());
        // The name is the app name, an underscore, eight digits, then three underscored two-digit
        // groups and .jpg.
        assertTrue(file.getName().matches(name + "_\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        for (int[] p : new int[][]{{60, 60}, {160, 130}}) {
            int a = jpeg.getPixel(p[0], p[1]), b = edited.getPixel(p[0], p[1]);
            // JPEG is lossy, so red and blue together may differ from the edited bitmap by at most
            // 11.
            assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 12);
        }
        // The saved path goes to the media scanner, and the editor finishes after saving.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertTrue(editor.isFinishing());

        Intent next = shadowOf(editor).getNextStartedActivity();
        // Built from the intent the editor started, so it reads the static fields that the save
        // set.
        ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, next).setup().get();
        ImageView shown = share.findViewById(R.id.shareimage);
        assertTrue(edited.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser carries the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // A mark first, so the check after cancelling shows that the edit survived.
        select(20, 20, 100, 100);
        click(R.id.back);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels: the dialog closes, the editor stays and the mark is kept;
        // the positive one finishes the editor.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        assertEquals(coloured(60, 60), saved(60, 60));

        click(R.id.back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
