package com.picediting.haircolorchanger;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel effects of the editor: the hair recolour (grey, then soft light of the swatch colour) and
 * the photo effects of the effects list. Every effect reads its argument and returns a new
 * ARGB_8888 bitmap of the same size, so immutable arguments are fine.
 */
public class EffectsTo {

	private static final int MULTIPLY = 0, SCREEN = 1, OVERLAY = 2, SOFT_LIGHT = 3, AVERAGE = 4;
	private static final double GAMMA = 1.8;

	/**
	 * Each pixel turned grey by its luminance, alpha kept, in a new array.
	 */
	public static int[] applySaturation(int[] argb) {
		int[] grey = new int[argb.length];
		for (int i = 0; i < argb.length; i++) {
			int c = argb[i];
			int l = (int) Math.round(0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			grey[i] = Color.argb(Color.alpha(c), l, l, l);
		}
		return grey;
	}

	/**
	 * Soft light of the colour (r, g, b) over each pixel of satur, with the alpha of argb.
	 */
	public static int[] applySoftLight(int[] argb, int[] satur, int r, int g, int b) {
		int[] out = new int[argb.length];
		for (int i = 0; i < argb.length; i++) {
			int s = satur[i];
			out[i] = Color.argb(Color.alpha(argb[i]), blend(Color.red(s), r, SOFT_LIGHT),
					blend(Color.green(s), g, SOFT_LIGHT), blend(Color.blue(s), b, SOFT_LIGHT));
		}
		return out;
	}

	public static Bitmap getApplySaturatedBmp(Bitmap src) {
		return toBitmap(src, applySaturation(pixels(src)));
	}

	public static Bitmap getSepiaBmp(Bitmap src) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			px[i] = Color.argb(Color.alpha(c), clamp(0.393 * r + 0.769 * g + 0.189 * b),
					clamp(0.349 * r + 0.686 * g + 0.168 * b), clamp(0.272 * r + 0.534 * g + 0.131 * b));
		}
		return toBitmap(src, px);
	}

	public static Bitmap getFirstBlendedBmp(Bitmap src) {
		return blend(src, Color.rgb(255, 190, 120), MULTIPLY);
	}

	public static Bitmap getSecBlendedBmp(Bitmap src) {
		return blend(src, Color.rgb(40, 70, 150), SCREEN);
	}

	public static Bitmap getThirdBlendedBmp(Bitmap src) {
		return blend(src, Color.rgb(200, 60, 140), OVERLAY);
	}

	public static Bitmap getFourthBlendedBmp(Bitmap src) {
		return blend(src, Color.rgb(60, 170, 90), SOFT_LIGHT);
	}

	public static Bitmap getFifthBlendedBmp(Bitmap src) {
		return blend(src, Color.rgb(0, 150, 200), AVERAGE);
	}

	public static Bitmap getGammaFilter(Bitmap src) {
		int[] table = new int[256];
		for (int v = 0; v < 256; v++) {
			table[v] = clamp(255 * Math.pow(v / 255.0, 1 / GAMMA));
		}
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = Color.argb(Color.alpha(c), table[Color.red(c)], table[Color.green(c)], table[Color.blue(c)]);
		}
		return toBitmap(src, px);
	}

	private static Bitmap blend(Bitmap src, int color, int mode) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = Color.argb(Color.alpha(c), blend(Color.red(c), Color.red(color), mode),
					blend(Color.green(c), Color.green(color), mode), blend(Color.blue(c), Color.blue(color), mode));
		}
		return toBitmap(src, px);
	}

	/**
	 * One channel of the colour top blended over the channel base, both 0 to 255.
	 */
	private static int blend(int base, int top, int mode) {
		double a = base / 255.0, b = top / 255.0, v;
		switch (mode) {
			case MULTIPLY:
				v = a * b;
				break;
			case SCREEN:
				v = 1 - (1 - a) * (1 - b);
				break;
			case OVERLAY:
				v = a < 0.5 ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);
				break;
			case SOFT_LIGHT:
				v = (1 - 2 * b) * a * a + 2 * b * a;
				break;
			default:
				v = (a + b) / 2;
				break;
		}
		return clamp(255 * v);
	}

	private static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static int[] pixels(Bitmap src) {
		int[] px = new int[src.getWidth() * src.getHeight()];
		src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return px;
	}

	private static Bitmap toBitmap(Bitmap src, int[] px) {
		return Bitmap.createBitmap(px, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
