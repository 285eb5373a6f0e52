package ir.lormeto.taqyerranghmoo.util.bubbleseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The eraser's width bar: a platform SeekBar whose range is set in the layout, reporting each change,
 * then the progress when the finger lifts and once more after that.
 */
public class BubbleSeekBar extends SeekBar {

	public interface OnProgressChangedListener {

		void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

		void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

		void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
	}

	public BubbleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(BubbleSeekBar.this, progress, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
				listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress());
			}
		});
	}
}
