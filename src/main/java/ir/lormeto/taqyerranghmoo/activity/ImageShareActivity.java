/*
 * Shows the bitmap that HairColorActivity keeps in a static field and, on the share button, sends
 * the file whose path another static field holds as a JPEG stream. Nothing here sets those fields,
 * so they must be filled before this screen starts.
 */
package ir.lormeto.taqyerranghmoo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import ir.lormeto.taqyerranghmoo.R;

import java.io.File;

/**
 * Shown after saving: the saved picture and a button that shares its file.
 */
public class ImageShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);

        ((ImageView) findViewById(R.id.shareimage)).setImageBitmap(HairColorActivity.finalEditedImage_act_main_act_hair);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The stream is a file URI built straight from the stored path, the same value
                // Uri.fromFile gives for that file.
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(HairColorActivity.urlForShareImage_act_main_act_hair)));
                // createChooser wraps the send intent, so the system picker is shown each time and
                // the send intent travels inside it under EXTRA_INTENT.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
