/*
 * Lets the user paint strokes over a zoomable photo and shows paintbitmap over it except where the
 * strokes are. onDraw draws mainbitmap through the zoom matrix and copies paintbitmap into
 * resultBitmap. It then cuts out the stroke layer canvasBitmap with DST_OUT and draws the result
 * at colorpaint's alpha. onTouchPaint turns touches into bitmap coordinates from corners cached by
 * onDraw, so a draw must come before touches. Undo and redo move paths between two lists;
 * setHairSelect rebuilds mainbitmap off the main thread, and getsavingBitmap flattens the same
 * layers.
 */
package ir.lormeto.taqyerranghmoo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.picediting.haircolorchanger.EffectsTo;

import ir.lormeto.taqyerranghmoo.activity.MainActivity;
import ir.lormeto.taqyerranghmoo.adapters.AdapterHairColor;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaintView extends ImageViewTouch {


	/**
	 * Committed strokes in bitmap coordinates, replayed in order by onDraw while next is false;
	 * undonePaths acts as the redo stack.
	 */
	ArrayList<Path> paths = new ArrayList<Path>();
	ArrayList<Path> undonePaths = new ArrayList<Path>();
	/**
	 * Width each committed stroke was drawn with; onDraw unboxes it, so every path in paths
	 * needs an entry.
	 */
	Map<Path, Integer> sizeMap = new HashMap<Path, Integer>();

	private Path drawPath;
	private Paint drawPaint, canvasPaint, colorpaint;
	Context mContext;
	private Canvas drawCanvas;
	public Bitmap canvasBitmap, mainbitmap, paintbitmap;
	public Bitmap resultBitmap;
	private Canvas resultCanvas;


	private Path visiblepath;
	private Paint visiblepaint;
	private float[] m_transformedPoints = new float[4];
	Xfermode mde = null;

	private Integer strockwidth = 10;
	/**
	 * When true, strokes are burned into canvasBitmap once at finger-up and onDraw stops clearing
	 * and replaying paths, so undo and redo no longer change the picture.
	 */
	public boolean next = false;

	/**
	 * MainActivity.bitmap_act_main must be set before this view is inflated; every working bitmap
	 * takes its size, so the stroke layer and overlays line up pixel for pixel.
	 */
	public PaintView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		setupDrawing();
		int w = MainActivity.bitmap_act_main.getWidth();
		int h = MainActivity.bitmap_act_main.getHeight();
		mainbitmap = MainActivity.bitmap_act_main.copy(
				Bitmap.Config.ARGB_8888, true);
		paintbitmap = MainActivity.bitmap_act_main.copy(
				Bitmap.Config.ARGB_8888, true);
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
		resultCanvas = new Canvas(resultBitmap);

	}


	private void setupDrawing() {


		drawPath = new Path();
		visiblepath = new Path();
		drawPaint = new Paint();
		visiblepaint = new Paint();


		drawPaint.setStrokeWidth(this.strockwidth);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);

		visiblepaint.setStrokeWidth(strockwidth);
		visiblepaint.setStyle(Paint.Style.STROKE);
		visiblepaint.setStrokeJoin(Paint.Join.ROUND);
		visiblepaint.setStrokeCap(Paint.Cap.ROUND);
		visiblepaint.setColor(Color.RED);
		// The shadow applies only to strokes drawn onto the stroke layer, giving their edges a red
		// blur of radius 15.
		drawPaint.setShadowLayer(15, 0, 0, Color.RED);

		canvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT keeps resultBitmap pixels only where canvasBitmap is transparent, so painted
		// areas are cut out of the overlay.
		canvasPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		colorpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorpaint.setColor(Color.RED);


	}

	public void clearPaint() {
		// CLEAR mode empties canvasBitmap to full transparency whatever colour is passed.
		drawCanvas.drawColor(0xFF00FF00, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	public Bitmap getsavingBitmap() {
		// Works on a copy so the on-screen base stays untouched, then composites the masked
		// overlay at the current colorpaint alpha.
		Bitmap result = mainbitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(result);
		c.drawBitmap(resultBitmap, 0, 0, colorpaint);
		return result;
	}

	public void onClickRedo() {
		// Does nothing when nothing has been undone; a new stroke empties this stack at
		// ACTION_DOWN.
		if (undonePaths.size() > 0) {
			Path redoPath = undonePaths.remove(undonePaths.size() - 1);
			paths.add(redoPath);
			invalidate();

		}
	}

	public void onClickUndo() {
		if (paths.size() > 0) {
			Path lastPath = paths.remove(paths.size() - 1);
			undonePaths.add(lastPath);
			invalidate(); // Tell the phone to redraw the screen

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Maps the view's corners through the zoom matrix and caches them; onTouchPaint relies on
		// the values from the latest draw.
		m_transformedPoints[0] = 0;
		m_transformedPoints[1] = 0;
		m_transformedPoints[2] = getWidth();
		m_transformedPoints[3] = getHeight();

		getImageViewMatrix().mapPoints(m_transformedPoints);

		canvas.drawBitmap(mainbitmap, getImageViewMatrix(), null);

		// Refilling resultBitmap every frame discards the previous frame's cut-outs before the
		// mask is applied again.
		resultCanvas.drawBitmap(paintbitmap, 0, 0, null);

		if (!this.next) {
			// Rebuilds the stroke layer from scratch with each path's own width, which is what
			// makes undo and redo visible; drawPaint's current mode and style apply to every
			// replayed path.
			clearPaint();
			for (Path p : paths) {
				this.drawPaint.setStrokeWidth(this.sizeMap.get(p));
				this.drawCanvas.drawPath(p, drawPaint);
			}
		}

		this.resultCanvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		// The in-progress stroke is drawn straight onto the overlay in bitmap coordinates, so it
		// shows before it joins the mask.
		resultCanvas.drawPath(drawPath, visiblepaint);

		canvas.drawBitmap(resultBitmap, getImageViewMatrix(), colorpaint);
	}

	public boolean onTouchPaint(MotionEvent event) {


		// Converts a touch to bitmap coordinates by its proportion of the image's on-screen box.
		// Example: image left edge at 100 and 500 px wide on screen, view 1000 px wide, touch at
		// x=350 gives 250/500*1000 = 500.
		float disX = event.getX() - m_transformedPoints[0];
		float disY = event.getY() - m_transformedPoints[1];

		// Determine the image size on the screen
		float imageWidthOnScreen = m_transformedPoints[2]
				- m_transformedPoints[0];
		float imageHeightOnScreen = m_transformedPoints[3]
				- m_transformedPoints[1];

		float pX = disX / imageWidthOnScreen * getWidth();
		float pY = disY / imageHeightOnScreen * getHeight();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starting a stroke discards the redo history.
				this.undonePaths.clear();
				drawPath.moveTo(pX, pY);
				visiblepath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				drawPath.lineTo(pX, pY);
				visiblepath.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:

				drawPath.lineTo(pX, pY);
				visiblepath.lineTo(event.getX(), event.getY());
				// In this mode onDraw does not replay paths, so the stroke has to be drawn into
				// canvasBitmap now.
				if (this.next) {
					drawCanvas.drawPath(drawPath, drawPaint);
				}
				paths.add(drawPath);
				this.sizeMap.put(drawPath, this.strockwidth);

				// A fresh Path is allocated rather than the committed one being reset, because
				// paths holds it and sizeMap uses it as a key.
				drawPath = new Path();
				visiblepath.reset();

				drawPath.reset();
				break;
			default:
				// Other actions are reported as unhandled and cause no redraw.
				return false;
		}

		invalidate();

		return true;
	}

	public void setEraser(boolean flag) {
		this.drawPaint.setStyle(Paint.Style.STROKE);
		// Erasing shows a translucent white preview at the current brush width.
		this.visiblepaint.setStrokeWidth(this.drawPaint.getStrokeWidth());
		this.visiblepaint.setColor(Color.WHITE);
		this.visiblepaint.setAlpha(100);
		// CLEAR makes drawPaint strokes wipe canvasBitmap pixels instead of adding to them.
		if (flag)
			this.drawPaint
					.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		else
			this.drawPaint.setXfermode(null);
	}

	public void setHairSelect(final int index) {
		new AsyncTask<Void, Void, Void>() {
			private ProgressDialog pd;

			@Override
			protected Void doInBackground(Void... params) {
				// The entry must hold three comma-separated integers; an out-of-range index or a
				// non-numeric part throws in the background thread.
				String[] hashcolor = AdapterHairColor.mhashcolorsIds[index]
						.split(",");
				// Reads the source bitmap's pixels, not the current mainbitmap, so each selection
				// starts from the original photo.
				int[] bmp = new int[MainActivity.bitmap_act_main.getWidth()
						* MainActivity.bitmap_act_main.getHeight()];
				MainActivity.bitmap_act_main.getPixels(bmp, 0,
						MainActivity.bitmap_act_main.getWidth(), 0, 0,
						MainActivity.bitmap_act_main.getWidth(),
						MainActivity.bitmap_act_main.getHeight());
				int[] satur = EffectsTo.applySaturation(bmp);

				bmp = EffectsTo.applySoftLight(bmp, satur,
						Integer.parseInt(hashcolor[0]),
						Integer.parseInt(hashcolor[1]),
						Integer.parseInt(hashcolor[2]));

				// Replacing mainbitmap changes only the base layer; paintbitmap and the stroke
				// mask are left as they are.
				mainbitmap = Bitmap.createBitmap(bmp,
						MainActivity.bitmap_act_main.getWidth(),
						MainActivity.bitmap_act_main.getHeight(),
						Bitmap.Config.ARGB_8888);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Redraws only after the non-cancelable dialog is dismissed, showing the new base.
				if (pd != null) {
					pd.dismiss();
					PaintView.this.invalidate();
				}
			}

			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(mContext);
				pd.setTitle("\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634...");
				pd.setMessage("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f.");
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}
		}.execute();

	}

	public void setImageBitmap1(Bitmap result) {
		// Becomes the overlay copied into resultBitmap on the next draw, placed at 0,0 without
		// scaling.
		paintbitmap = result;
		this.invalidate();
	}


	public void setSelelect(boolean flag) {
		this.visiblepaint.setStrokeWidth(5);
		this.visiblepaint.setColor(Color.RED);
		this.visiblepaint.setAlpha(255);
		// FILL makes each path paint its enclosed area rather than just its outline.
		this.drawPaint.setStyle(Paint.Style.FILL);
	}

	public void setcoloralha(int progress) {
		// Paint alpha runs from 0 to 255 and sets the overlay's opacity both on screen and in
		// getsavingBitmap.
		this.colorpaint.setAlpha(progress);
		this.invalidate();
	}

	public void setstrokewidth(int i) {
		// The width is recorded per path at finger-up, so changing it leaves the replay width of
		// existing strokes unchanged.
		this.strockwidth = i;
		this.drawPaint.setStrokeWidth(i);
		this.visiblepaint.setStrokeWidth(this.drawPaint.getStrokeWidth());
	}

}
