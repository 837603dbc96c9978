/*
 * A dialog with four labelled bars for alpha, red, green and blue, each bound to one byte of a
 * single colour. Moving a bar rewrites that byte of mColor and recolours the OK button. OK hands
 * mColor to the listener and closes the dialog. The bars start at the bytes of initialColor, so
 * pressing OK without a change gives the initial colour back.
 */
package com.spring.bird.game2048plus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks any 0xAARRGGBB colour with one bar per channel. OK, shown in the colour, hands it on.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private int mColor;
	private Button mOkBtn;

	public ColorPickerDialog(Context context, int initialColor, String title,
			OnColorChangedListener listener) {
		super(context);
		mListener = listener;
		mColor = initialColor;
		setTitle(title);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(16, 16, 16, 16);
		String[] names = { "Alpha", "Red", "Green", "Blue" };
		for (int i = 0; i < 4; i++) {
			TextView tv = new TextView(context);
			tv.setText(names[i]);
			ll.addView(tv);
			SeekBar bar = new SeekBar(context);
			// the tag is the channel's shift in the colour
			bar.setTag(24 - 8 * i);
			bar.setMax(255);
			// For example, with 0x80ff4020 and i = 1 the shift is 16, and the bar starts at 0xff
			// for red.
			bar.setProgress(initialColor >>> (24 - 8 * i) & 0xff);
			// The listener is set after setProgress, so the starting values fire no callback; such
			// a callback would reach showColor before mOkBtn exists.
			bar.setOnSeekBarChangeListener(this);
			ll.addView(bar);
		}
		mOkBtn = new Button(context);
		mOkBtn.setText(R.string.ok);
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called only here, so the chosen colour is handed on only when OK
				// is pressed.
				mListener.colorChanged(mColor);
				dismiss();
			}
		});
		ll.addView(mOkBtn);
		setContentView(ll);
		showColor();
	}

	private void showColor() {
		mOkBtn.setBackgroundColor(mColor);
		// dark text on light or see-through colours, white on dark ones
		boolean light = Color.alpha(mColor) < 128
				|| Color.red(mColor) + Color.green(mColor) + Color.blue(mColor) > 384;
		// For example, 0xff123456 sums to 18 + 52 + 86 = 156, which is under 384, so the text is
		// white.
		mOkBtn.setTextColor(light ? Color.BLACK : Color.WHITE);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		int shift = (Integer) bar.getTag();
		// Clears the channel's byte, then ORs in the new one. For example, shift 8 with progress
		// 0x34 turns 0xff120056 into 0xff123456. setMax keeps progress within 0 to 255, so no
		// other byte changes.
		mColor = mColor & ~(0xff << shift) | progress << shift;
		showColor();
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
