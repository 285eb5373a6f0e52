/*
 * Runs a photo-editing screen where the user marks areas on a PaintView, recolors them from a
 * list, applies whole-image filters, erases, and undoes or redoes steps, then saves the result as
 * a JPEG and opens a share screen. onCreate starts loading an interstitial ad, binds the views,
 * then wires every listener in clickEvent. Editing starts from the static
 * MainActivity.bitmap_act_main, which must be set before this activity is created. The next
 * button, the save button and the exit confirmation each record an action code in the id field. If
 * an interstitial is loaded it is shown and the ad's close callback carries out that action;
 * otherwise the action runs at once. Saving runs in the SaveImage AsyncTask, which fills the
 * static result and share-path fields before launching the share activity.
 */
package ir.lormeto.taqyerranghmoo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.picediting.haircolorchanger.EffectsTo;

import ir.lormeto.taqyerranghmoo.R;
import ir.lormeto.taqyerranghmoo.adapters.AdapterEffects;
import ir.lormeto.taqyerranghmoo.adapters.AdapterHairColor;
import ir.lormeto.taqyerranghmoo.util.PaintView;
import ir.lormeto.taqyerranghmoo.util.bubbleseekbar.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HairColorActivity extends AppCompatActivity {
ImageView zoom_act_hair, select_act_hair, paint_act_hair, undo_act_hair, redu_act_hair,eraser_act_hair,effect_act_hair;
TextView back_act_hair, save_act_hair, next_act_hair,apptxt_act_hair;
String appFolder_act_hair;

/**
 * Static result of the last save, set by getBitmap inside SaveImage, so it stays readable after
 * this activity finishes.
 */
public static Bitmap finalEditedImage_act_main_act_hair;
    /**
     * 100 by 100 filtered thumbnail of the source image, rebuilt each time clickEvent runs.
     */
    public static Bitmap smallBitmap_act_hair;
/**
 * Path of the JPEG chosen by SaveImage; it is assigned before the file is written.
 */
public static String urlForShareImage_act_main_act_hair;
/**
 * Read from the "FirsTime" preference, which defaults to true when the key has never been stored.
 */
boolean firsttime_act_hair;

SharedPreferences sharedPreferences_act_hair;
LinearLayout undo_redulinear_act_hair, nextlinear_act_hair, savelinear_act_hair,seekbar_layout_act_hair;

BubbleSeekBar seekstrokewidth_act_hair;

ListView haircolorlist_act_hair;
ListView effeclist_act_hair;

PaintView paintView_act_hair;

private InterstitialAd interstitial;

/**
 * Pending action code read by the ad's onAdClosed: R.id.next, R.id.save, or 100 for leaving the
 * screen.
 */
private int id;

    /**
     * Attached only in the select, paint and eraser modes. The zoom and effect modes set the
     * listener to null, so the PaintView's own touch handling applies there.
     */
    View.OnTouchListener paintTouchListener_act_hair = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Any touch on the canvas first closes the three pop-up panels so they never cover the
            // area being drawn.
            haircolorlist_act_hair.setVisibility(View.GONE);
            effeclist_act_hair.setVisibility(View.GONE);
            seekbar_layout_act_hair.setVisibility(View.GONE);
            // The PaintView's return value decides whether the event counts as consumed.
            return paintView_act_hair.onTouchPaint(motionEvent);
        }
    };

    // Instantiated once when the class is loaded
    static {
        new EffectsTo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_color_changer);

        loadAd();
        // BindView must come before clickEvent, because clickEvent dereferences the bound fields
        // without null checks.
        BindView();
        clickEvent();

    }

    /**
     * Looks up every widget from activity_hair_color_changer. Several ids carry a _act_lips
     * suffix, so the layout must define exactly these ids or the fields stay null.
     */
    private void BindView() {

        undo_redulinear_act_hair = findViewById(R.id.undo_redulinear);
        nextlinear_act_hair = findViewById(R.id.nextlinear);
        savelinear_act_hair = findViewById(R.id.savelinear);
        seekbar_layout_act_hair = findViewById(R.id.seekbar_layout_act_lips);

        zoom_act_hair = findViewById(R.id.zoom_act_lips);
        effect_act_hair = findViewById(R.id.effect_act_lips);
        select_act_hair = findViewById(R.id.select_act_lips);
        paint_act_hair = findViewById(R.id.paint_act_lips);
        eraser_act_hair = findViewById(R.id.eraser_act_lips);

        seekstrokewidth_act_hair = findViewById(R.id.seekstrokewidth_act_lips);

        redu_act_hair = findViewById(R.id.redu);
        back_act_hair = findViewById(R.id.back);
        save_act_hair = findViewById(R.id.save);
        undo_act_hair = findViewById(R.id.undo);
        next_act_hair = findViewById(R.id.next);

        haircolorlist_act_hair = findViewById(R.id.hairselectlist_act_lips);
        effeclist_act_hair = findViewById(R.id.effeclist_act_lips);


        paintView_act_hair = findViewById(R.id.paintview);
        apptxt_act_hair = findViewById(R.id.apptxt);

    }

    /**
     * Copies the PaintView's saving bitmap and, on KitKat and later, sets its config to ARGB_8888.
     * The lint suppression covers setConfig, which the version check guards. The copy is also
     * stored in the static finalEditedImage field.
     */
    @SuppressLint("NewApi")
    private Bitmap getBitmap() {
        Bitmap bmp = paintView_act_hair.getsavingBitmap();
        Bitmap mutableBitmap = Bitmap.createBitmap(bmp);

        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.KITKAT) {
            mutableBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        finalEditedImage_act_main_act_hair = mutableBitmap;
        return mutableBitmap;
    }

    private void clickEvent() {

        // Storage root plus a trailing separator; SaveImage appends the app name to build the
        // output folder.
        appFolder_act_hair = Environment.getExternalStorageDirectory() + File.separator;

        // Requires MainActivity.bitmap_act_main to be non-null; the same bitmap is used as the
        // canvas image and as the source for every effect.
        smallBitmap_act_hair = Bitmap.createScaledBitmap(MainActivity.bitmap_act_main, 100, 100, true);

        sharedPreferences_act_hair = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        firsttime_act_hair = sharedPreferences_act_hair.getBoolean("FirsTime", true);

        // Color index 0 is selected before any list tap, and list positions map one-to-one onto
        // PaintView color indices.
        paintView_act_hair.setHairSelect(0);
        paintView_act_hair.setImageBitmap(MainActivity.bitmap_act_main);
        haircolorlist_act_hair.setAdapter(new AdapterHairColor(getApplicationContext()));
        effeclist_act_hair.setAdapter(new AdapterEffects(getApplicationContext()));
        haircolorlist_act_hair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paintView_act_hair.setHairSelect(position);
            }
        });
        // Positions 1 to 8 each filter a fresh mutable ARGB_8888 copy of the original, so effects
        // never stack. For example, tapping 2 and then 3 shows only the third blend on the
        // untouched source, not sepia plus blend. Position 0, or any other position, hands back
        // the original bitmap itself.
        effeclist_act_hair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 1:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getApplySaturatedBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 2:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getSepiaBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 3:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getFirstBlendedBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 4:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getSecBlendedBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 5:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getThirdBlendedBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 6:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getFourthBlendedBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 7:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getFifthBlendedBmp(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    case 8:
                        paintView_act_hair.setImageBitmap1(EffectsTo.getGammaFilter(MainActivity.bitmap_act_main.copy(Bitmap.Config.ARGB_8888, true)));
                        break;
                    default:
                        paintView_act_hair.setImageBitmap1(MainActivity.bitmap_act_main);
                        break;
                }
            }
        });


        // Zoom mode removes the custom touch listener and closes all panels. The next flow also
        // triggers it to leave drawing mode.
        zoom_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView_act_hair.setOnTouchListener(null);
                haircolorlist_act_hair.setVisibility(View.GONE);
                effeclist_act_hair.setVisibility(View.GONE);
                changebackground(R.drawable.zoom);
                seekbar_layout_act_hair.setVisibility(View.GONE);
            }
        });

        effect_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                haircolorlist_act_hair.setVisibility(View.GONE);
                effeclist_act_hair.setVisibility(View.VISIBLE);
                changebackground(R.drawable.effect);
                paintView_act_hair.setOnTouchListener(null);
                seekbar_layout_act_hair.setVisibility(View.GONE);
            }
        });


        // Select mode turns eraser off before enabling selection, so a previous eraser session
        // does not carry over.
        select_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changebackground(R.drawable.select);
                haircolorlist_act_hair.setVisibility(View.GONE);
                effeclist_act_hair.setVisibility(View.GONE);
                paintView_act_hair.setEraser(false);
                paintView_act_hair.setSelelect(true);
                seekbar_layout_act_hair.setVisibility(View.GONE);
                paintView_act_hair.setOnTouchListener(paintTouchListener_act_hair);
            }
        });

        // Paint mode clears the eraser and toggles the color list: a first tap shows it, a second
        // tap hides it, while the canvas stays in paint mode.
        paint_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changebackground(R.drawable.paint);
                paintView_act_hair.setEraser(false);
                paintView_act_hair.setOnTouchListener(paintTouchListener_act_hair);

                effeclist_act_hair.setVisibility(View.GONE);
                seekbar_layout_act_hair.setVisibility(View.GONE);
                if(haircolorlist_act_hair.getVisibility() == View.VISIBLE){
                    haircolorlist_act_hair.setVisibility(View.GONE);
                }
                else {
                    haircolorlist_act_hair.setVisibility(View.VISIBLE);
                }

            }
        });


        // The first tap shows the stroke-width bar, enables the eraser and attaches the listener.
        // A second tap only hides the bar; the eraser stays on until select or paint clears it.
        eraser_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changebackground(R.drawable.eraser);

                if(seekbar_layout_act_hair.getVisibility() == View.VISIBLE){
                    seekbar_layout_act_hair.setVisibility(View.GONE);
                }
                else {
                    seekbar_layout_act_hair.setVisibility(View.VISIBLE);
                    haircolorlist_act_hair.setVisibility(View.GONE);
                    effeclist_act_hair.setVisibility(View.GONE);
                    paintView_act_hair.setEraser(true);
                    paintView_act_hair.setOnTouchListener(paintTouchListener_act_hair);
                }
            }
        });


        // Moves the screen to its second stage: it hides selection and undo/redo, shows the save
        // bar and the paint, eraser and effect tools, sets PaintView.next, then simulates a zoom
        // click to drop the drawing listener. onAdClosed repeats the same steps, so any change
        // here must be made in both places.
        next_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The code is stored before the ad is shown because onAdClosed relies on it to
                // continue the flow.
                id = R.id.next;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    nextlinear_act_hair.setVisibility(View.GONE);
                    select_act_hair.setVisibility(View.GONE);
                    undo_redulinear_act_hair.setVisibility(View.GONE);
                    savelinear_act_hair.setVisibility(View.VISIBLE);
                    paint_act_hair.setVisibility(View.VISIBLE);
                    eraser_act_hair.setVisibility(View.VISIBLE);
                    effect_act_hair.setVisibility(View.VISIBLE);

                    apptxt_act_hair.setVisibility(View.VISIBLE);
                    paintView_act_hair.next =true;
                    zoom_act_hair.performClick();
                }


            }
        });

        undo_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView_act_hair.onClickUndo();
            }
        });

        redu_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView_act_hair.onClickRedo();
            }
        });


        back_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        save_act_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no ad is ready, SaveImage starts straight away. Otherwise it starts only
                // after the ad is closed.
                id = R.id.save;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    new SaveImage().execute();
                }


            }
        });


        seekstrokewidth_act_hair.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progress_float) {
                // Progress is clamped to at least 1 and then scaled by 10. A progress of 0 gives
                // width 10, and a progress of 5 gives width 50, so the stroke is never thinner
                // than 10.
                if (progress<=0) {
                    progress=1;
                }
                paintView_act_hair.setstrokewidth(progress*10);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progress_float) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progress_float) {

            }
        });

    }

    /**
     * Resets all five tool buttons to a transparent background whenever a mode is chosen.
     */
    private void changebackground(int id) {

        zoom_act_hair.setBackgroundColor(Color.TRANSPARENT);
        select_act_hair.setBackgroundColor(Color.TRANSPARENT);
        paint_act_hair.setBackgroundColor(Color.TRANSPARENT);
        eraser_act_hair.setBackgroundColor(Color.TRANSPARENT);
        effect_act_hair.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Replaces the default back behavior with a confirmation dialog that cannot be dismissed by
     * tapping outside it or pressing back. Only the positive button leads anywhere.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("هشدار");
        alertDialogBuilder
                .setMessage("مطمئن هستید میخواهید خارج شوید؟")
                .setCancelable(false)
                .setPositiveButton("بله",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Code 100 tells onAdClosed to finish the activity once the ad
                                // closes; with no ad loaded, the activity finishes immediately.
                                id = 100;
                                if (interstitial != null && interstitial.isLoaded()) {
                                    interstitial.show();
                                } else {
                                    finish();
                                }

                            }
                        })

                .setNegativeButton("خیر",
                        new DialogInterface.OnClickListener() {
                            // Leaves the handler empty, so the dialog just closes and editing
                            // continues.
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Non-static inner task that holds the activity. onPreExecute shows a blocking dialog on the
     * UI thread, doInBackground writes the file, and onPostExecute navigates away.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HairColorActivity.this, R.style.AppAlertDialog);
            dialog.setMessage("تصویر ذخیره شد!");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            Bitmap bmp = getBitmap();
            // The output folder is the storage root joined with the app name string; mkdirs
            // creates any missing parent folders.
            File dir = new File(appFolder_act_hair + getResources().getString(R.string.app_name));

            if (!dir.exists()) {

                dir.mkdirs();
            }

            // Names follow appname_yyyyMMdd_HH_mm_ss.jpg, to the second. Two saves within the same
            // second get the same name, and the delete below lets the newer image replace the
            // older one.
            File file = new File(dir, getResources().getString(R.string.app_name) + "_" + new SimpleDateFormat(
                    "yyyyMMdd_HH_mm_ss").format(new Date()) + ".jpg");
            urlForShareImage_act_main_act_hair = file.toString();
            String path = file.getAbsolutePath();
            if (file.exists()) {
                file.delete();
            }

            try {


                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Uses JPEG at quality 100; since JPEG has no alpha channel, transparency in
                    // the bitmap is lost.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Asks the media scanner to index the new file so gallery apps can list it. The
                // null callback means no completion notice is awaited.
                MediaScannerConnection.scanFile(HairColorActivity.this, new String[]{
                        path
                }, new String[]{
                        "image/jpeg"
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // The share screen starts once dismiss has been tried. A throwing dismiss, e.g. with the
            // window already gone, is only printed.
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Launches the share activity and finishes this one, so pressing back from sharing
            // does not return to the editor.
            Intent intent = new Intent(HairColorActivity.this, ImageShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Creates the interstitial with the unit id from resources, starts the first load, and
     * installs a close listener that dispatches on id. Ad unit ids come from the admob_inter
     * string.
     */
    private void loadAd() {

        interstitial = new InterstitialAd(this);


        interstitial.setAdUnitId(getString(R.string.admob_inter));

        interstitial.loadAd(new AdRequest.Builder().build());

        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {

                // An id that matches none of these codes (still 0 if no action has been chosen)
                // does nothing beyond reloading.
                switch (id) {
                    case R.id.save:
                        new SaveImage().execute();
                        break;

                    case 100:
                        finish();
                        break;

                    case R.id.next:
                        nextlinear_act_hair.setVisibility(View.GONE);
                        select_act_hair.setVisibility(View.GONE);
                        undo_redulinear_act_hair.setVisibility(View.GONE);
                        savelinear_act_hair.setVisibility(View.VISIBLE);
                        paint_act_hair.setVisibility(View.VISIBLE);
                        eraser_act_hair.setVisibility(View.VISIBLE);
                        effect_act_hair.setVisibility(View.VISIBLE);

                        apptxt_act_hair.setVisibility(View.VISIBLE);
                        paintView_act_hair.next =true;
                        zoom_act_hair.performClick();
                        break;
                }

                // A new ad is requested after every close, so the next action can show a fresh
                // interstitial.
                requestNewInterstitial();
            }
        });
    }

    /**
     * Reuses the existing InterstitialAd object and its listener, issuing only a new load request.
     */
    private void requestNewInterstitial() {

        interstitial.loadAd(new AdRequest.Builder().build());

    }
}
