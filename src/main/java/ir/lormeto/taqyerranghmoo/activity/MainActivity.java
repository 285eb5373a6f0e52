/*
 * Asks the gallery for an image, decodes the chosen one into a static bitmap and then opens
 * HairColorActivity, which reads that bitmap. Control runs from the pick button through
 * startActivityForResult to onActivityResult, and the static field is the only hand-off between
 * the two screens.
 */
package ir.lormeto.taqyerranghmoo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ir.lormeto.taqyerranghmoo.R;
import ir.lormeto.taqyerranghmoo.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start: asks the gallery for a photo and opens the editor on it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks, so answers to other requests are ignored.
     */
    private static final int PICK_PHOTO = 1;

    /**
     * The photo being edited; HairColorActivity and PaintView read it.
     */
    public static Bitmap bitmap_act_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Utils.setHeaderFont(this, findViewById(R.id.header));
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing result intent returns here, leaving the
        // stored bitmap as it was and opening nothing.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap_act_main = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // decodeStream gives null for data it cannot read as an image, and that null replaces the
        // old bitmap; the editor opens only on a decoded bitmap.
        if (bitmap_act_main != null) {
            startActivity(new Intent(this, HairColorActivity.class));
        }
    }
}
