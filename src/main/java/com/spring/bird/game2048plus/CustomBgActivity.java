/*
 * Lets the player set a background image, three seek-bar levels and a bottom text for the skin
 * slot named by the "custom_skin" preference. onCreate derives the slot's preference keys, sizes
 * the preview and loads the stored values. onResume points mBgImg at the slot's image file and
 * shows it or the bundled default. A tap on the layout sends a crop request that writes into that
 * file, and onActivityResult shows the file again. The seek bars save when a drag ends; the text
 * is saved in onStop.
 */
package com.spring.bird.game2048plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;

public class CustomBgActivity extends Activity {
	
	/**
	 * Assigned in onResume to bg<slot>.jpg under mStrDir2048; onclickFun passes it as the crop
	 * output and onActivityResult reads it back, so it must be set before any tap.
	 */
	private File mBgImg;
	/**
	 * Both image requests use this code, so onActivityResult handles their results the same way.
	 */
	private static int REQUEST_CODE_PICK_IMAGE = 1;
	Context context;
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;
	/**
	 * Slot "1" uses unsuffixed keys; any other slot appends "_" and the slot, so slot "3" gives
	 * "gridBgTP_3".
	 */
	private String mCustomIndex = "1";
	private String mStrScoreBgTP;
	private String mStrBtnBgTP;
	private String mStrGridBgTP;
	private String mStrBottom_text;
	private ImageView mBgView;
	private String mStrDir2048;	
	/**
	 * Measured on each tap and sent as the crop aspect ratio.
	 */
	private int mFrameHeight;
	private int mFrameWidth;
	
	/**
	 * Uses the same request code as onclickFun, so its result only makes the preview reload
	 * mBgImg; the returned data is not read.
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_bg_dialog);
		mSp = PreferenceManager.getDefaultSharedPreferences(CustomBgActivity.this);
		mEditor = mSp.edit();
		mCustomIndex = mSp.getString("custom_skin", "1");
		if (mCustomIndex.equals("1")) {
			mStrScoreBgTP = "scoreBgTP";
			mStrBtnBgTP = "btnBgTP";
			mStrGridBgTP = "gridBgTP";
			mStrBottom_text = "bottom_text";
		} else {
			mStrScoreBgTP = "scoreBgTP_" + mCustomIndex;
			mStrBtnBgTP = "btnBgTP_" + mCustomIndex;
			mStrGridBgTP = "gridBgTP_" + mCustomIndex;
			mStrBottom_text = "bottom_text_" + mCustomIndex;

		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_custom_bg);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickFun(v);

			}
		});
		mBgView = (ImageView) findViewById(R.id.bg_img_view);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight=getWindowManager().getDefaultDisplay().getHeight()-50;
		LinearLayout.LayoutParams viewparams=(LinearLayout.LayoutParams)mBgView.getLayoutParams();
		// Multiplying before dividing keeps integer precision: height 200, width 720 and screen
		// height 1280 give 200*1230/720 = 341.
		viewparams.height=viewparams.height*screenHeight/screenWidth;
		mBgView.setLayoutParams(viewparams);
		
		// Set here because onResume builds the image path from it.
		mStrDir2048 = Environment.getExternalStorageDirectory() + "/2048plus/";
		File dir = new File(mStrDir2048);
		// mkdir creates only this last directory, and its result is not checked.
		if (!dir.exists())
			dir.mkdir();
		SeekBar seekbar = (SeekBar) findViewById(R.id.score_seekbar);
		// Each bar starts at its stored value or 50 and is saved only when the drag stops; commit
		// writes synchronously.
		seekbar.setProgress(mSp.getInt(mStrScoreBgTP, 50));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				mEditor.putInt(mStrScoreBgTP, bar.getProgress()).commit();
				
			}});
		seekbar = (SeekBar) findViewById(R.id.btn_seekbar);
		seekbar.setProgress(mSp.getInt(mStrBtnBgTP, 50));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				mEditor.putInt(mStrBtnBgTP, bar.getProgress()).commit();
				
			}});
		seekbar = (SeekBar) findViewById(R.id.grid_seekbar);
		seekbar.setProgress(mSp.getInt(mStrGridBgTP, 50));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				mEditor.putInt(mStrGridBgTP, bar.getProgress()).commit();
				
			}});
		// Without a saved text the field keeps its layout default.
		String bottom_text = mSp.getString(mStrBottom_text, null);
		if (bottom_text != null) {
			EditText edt = (EditText) findViewById(R.id.bottom_text_edt);
			edt.setText(bottom_text);
		}
	}

	public void onclickFun(View v) {
		// The visible frame excludes system bars, so the crop ratio matches the usable screen
		// rather than the full display.
		Rect rect= new Rect();
		Window window=getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		mFrameWidth=rect.width();
		mFrameHeight=rect.height();
	        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.putExtra("crop", "true");  
	        intent.putExtra("aspectX", mFrameWidth);  
	        intent.putExtra("aspectY", mFrameHeight);  
	        intent.setType("image/*");  
	        // The cropper writes its output here, overwriting the slot's previous image.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mBgImg));  
	        // 这是返回的类型  
	        intent.putExtra("outputFormat",   
			Bitmap.CompressFormat.JPEG.toString());  
	        //进入裁剪功能  
	        startActivityForResult(Intent.createChooser(intent, "先择图片"), REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// The crop writes to mBgImg instead of returning data, so the image is reloaded from
			// that file.
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {  
		        	// Runs whatever resultCode is, so a cancelled pick just shows the existing
		        	// file again.
		        	mBgView.setImageDrawable(Drawable
							.createFromPath(mBgImg.getAbsolutePath()));
			}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilt on every resume, so the file's existence is checked again each time the screen
		// returns.
		String mStrBg = mStrDir2048 + "bg" + mCustomIndex + ".jpg";
		mBgImg = new File(mStrBg);
		if (mBgImg.exists()) {
			mBgView.setImageDrawable(Drawable
					.createFromPath(mBgImg.getAbsolutePath()));
			
		} else {//没有自定义资源
			// Bundled background shown when the slot has no image file.
			mBgView.setImageResource(R.drawable.bg);
		}
	}
	@Override
	protected void onStop() {
		// Runs on every stop; an empty field is stored as an empty string, so the next onCreate
		// shows it empty instead of the layout default.
		EditText bottomTxtEdt = (EditText) (findViewById(R.id.bottom_text_edt));
		String strBottomTxt = bottomTxtEdt.getText().toString();
		if (strBottomTxt != null)
			mEditor.putString(mStrBottom_text, strBottomTxt).commit();
		super.onStop();
	}
}
