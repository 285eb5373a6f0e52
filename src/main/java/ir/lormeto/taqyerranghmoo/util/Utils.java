/*
 * Holds two storage locations under external storage, built once when the class loads, and a
 * helper that applies an asset font to a text view.
 */
package ir.lormeto.taqyerranghmoo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public class Utils {

	public static String appFolder = Environment.getExternalStorageDirectory() + "/MyEditPhotoCollection"
			+ File.separator;
	static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Hair Color Changer/";
	public static final File appDirectory = new File(path);

	/**
	 * Loads the typeface from assets on every call; createFromAsset throws if the font file is
	 * absent.
	 */
	public static void setHeaderFont(Context context, TextView textView) {
		Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Regular.ttf");
		textView.setTypeface(face);


	}


}
