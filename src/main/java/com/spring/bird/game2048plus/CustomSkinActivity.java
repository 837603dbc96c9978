/*
 * Lets the user edit one of several custom tile skins: for each tile value from 2 to 2^30 it holds
 * a label, a text color and a background color, plus flags for the system font and a custom
 * background. onCreate reads the selected skin index from the default SharedPreferences and
 * derives that skin's key prefixes. It then fills the views from preferences and attaches
 * listeners, and both steps depend on those prefixes. Color picks and the skin name are committed
 * as soon as they change, while tile labels, the font flag and the custom-background flag are
 * written only in onStop. While the night_mode preference is on, a translucent overlay window
 * darkens the screen.
 */
package com.spring.bird.game2048plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomSkinActivity extends Activity {
	/**
	 * Tiles handled are 2^1 through 2^30; 2^30 = 1073741824 still fits in an int, so the (int)
	 * casts of Math.pow never overflow.
	 */
	private static final int tiles_number = 30; 
	/**
	 * Default color per tile, indexed by exponent: mDefaultColor[i] belongs to tile 2^i, and
	 * tiles_number + 2 entries cover indices 0 through 31.
	 */
	private int mDefaultColor[];
	private EditText mCustomSkinNameEdt;
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;
    private CheckBox mSystemFontChb;
    private CheckBox mCustomBgChb;
    private boolean mbNightMode = false;
    /**
     * Overlay shown in night mode; created lazily in night() and reused afterwards.
     */
    TextView mNightView;
	private WindowManager mWindowManager; 
	private String mSkinName;
    private String skin_text_key_pre;
    private String skin_text_color_key_pre;
    private String skin_bg_color_key_pre;
    private String use_system_font;
    private String use_custom_skin_bg;
    private String mSkinIndex;
	/**
	 * Presets the keys for skin 1; onCreate recomputes every prefix from the stored skin index.
	 */
	public CustomSkinActivity() {
		super();
		
	    use_system_font = "custom_skin_use_system_font";
	    skin_text_key_pre = "custom_skin1_";
	    skin_text_color_key_pre = "custom_skin_tx_color_";
	    skin_bg_color_key_pre = "custom_skin_bg_color_";
	    use_custom_skin_bg = "UseCustomSkinBg1";
	    mSkinIndex = "1";
	}
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSp = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mSp.edit();
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		
		setContentView(R.layout.custom_skin);
		mSystemFontChb = (CheckBox)findViewById(R.id.system_font_chb);
		mCustomBgChb = (CheckBox)findViewById(R.id.custom_background_chb);
		ImageButton imgBtn = (ImageButton)findViewById(R.id.btn_settings_bg);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomSkinActivity.this, CustomBgActivity.class);
				CustomSkinActivity.this.startActivity(intent);
			}
		});
		// The skin index is stored as a string and defaults to "1".
		mSkinIndex = mSp.getString("custom_skin", "1");
	    // Label keys combine skin index and exponent, e.g. skin 2, tile 8 gives "custom_skin2_3".
	    skin_text_key_pre = "custom_skin" + mSkinIndex + "_";
		use_custom_skin_bg = "UseCustomSkinBg" + mSkinIndex;
		
		// Skin 1 keeps unsuffixed color and font keys while other skins insert their index: the
		// tile 8 background is "custom_skin_bg_color_8" for skin 1 but "custom_skin_bg_color_2_8"
		// for skin 2.
		if(mSkinIndex.equals("1"))
		{
		    skin_text_color_key_pre = "custom_skin_tx_color_";
			skin_bg_color_key_pre = "custom_skin_bg_color_";
			use_system_font = "custom_skin_use_system_font";
		}
		else
		{
		    skin_text_color_key_pre = "custom_skin_tx_color_" + mSkinIndex + "_";
			skin_bg_color_key_pre = "custom_skin_bg_color_" + mSkinIndex + "_";
			use_system_font = "custom_skin_use_system_font" + mSkinIndex;
		}					
		
		
		mCustomBgChb.setChecked(mSp.getBoolean(use_custom_skin_bg, false));
		
		mSkinName = mSp.getString("custom_skin_name" + mSkinIndex,getString(R.string.custom_skin_title) + " " + mSkinIndex);
		// Order matters. The defaults array must exist before loadSkinData, which falls back on
		// it. The name watcher is attached before loadSkinData sets the text, so the loaded name,
		// or the default name if none was stored, is committed at once. Colors are loaded before
		// the pickers are wired, because the pickers read each button's ColorDrawable.
		initDefaultColorArray();
		initCustomSkinEdit();
		initDefaultBtn();
		loadSkinData();
		setTextColorBtnCB();
		setBgColorBtnCB();
    }
    
    private void initDefaultColorArray() {
    	mDefaultColor = new int[tiles_number + 2];
    	mDefaultColor[0] = 0xff787878;
    	mDefaultColor[1] = 0xffeee4da;
    	mDefaultColor[2] = 0xffede0c8;
    	mDefaultColor[3] = 0xfff2b179;
    	mDefaultColor[4] = 0xfff59563;
    	mDefaultColor[5] = 0xfff67c5f;
    	mDefaultColor[6] = 0xfff65e3b;
    	mDefaultColor[7] = 0xffedcf72;
    	mDefaultColor[8] = 0xffedcc61;
    	mDefaultColor[9] = 0xffedc850;
    	mDefaultColor[10] = 0xffedc53f;
    	mDefaultColor[11] = 0xffedc22e;
    	mDefaultColor[12] = 0x66a349a4;
    	mDefaultColor[13] = 0x99a349a4;
    	mDefaultColor[14] = 0xcca349a4;
    	mDefaultColor[15] = 0xff930093;
    	mDefaultColor[16] = 0xff750075;
    	mDefaultColor[17] = 0x993f48cc;
    	mDefaultColor[18] = 0xb23f48cc;
    	mDefaultColor[19] = 0xcc3f48cc;
    	mDefaultColor[20] = 0xe53f48cc;
    	mDefaultColor[21] = 0xff3f48cc;
    	mDefaultColor[22] = 0x66000000;
    	mDefaultColor[23] = 0x8c000000;
    	mDefaultColor[24] = 0xa5000000;
    	mDefaultColor[25] = 0xb2000000;
    	mDefaultColor[26] = 0xbf000000;
    	mDefaultColor[27] = 0xcc000000;
    	mDefaultColor[28] = 0xd8000000;
    	mDefaultColor[29] = 0xe5000000;
    	mDefaultColor[30] = 0xf2000000;
    	mDefaultColor[31] = 0xffed1c24;
    }
    private void initCustomSkinEdit() {
    	mCustomSkinNameEdt = (EditText)findViewById(R.id.custom_skin_name_edit);
    	// Every edit commits the whole name right away under "custom_skin_name" plus the skin
    	// index.
    	mCustomSkinNameEdt.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }  
            @Override  
            public void afterTextChanged(Editable s) {  
            	mSkinName = s.toString();
            	mEditor.putString("custom_skin_name" + mSkinIndex, mSkinName).commit();
            }
        });
    }
    private void initDefaultBtn() {
    	Button tv = (Button) findViewById(R.id.restore_default_btn);
    	tv.setOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View arg0) {
    			String mAlertTitle = mSkinName;
    			String mAlertMessage = getString(R.string.default_dialog_message);
    			// The confirmation is titled with the current skin name; only OK triggers the
    			// reset.
    			new AlertDialog.Builder(CustomSkinActivity.this)
    			.setTitle(mAlertTitle)
    			.setMessage(mAlertMessage)
    			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					restoreToDefault();
    				}
    			})
    			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.cancel();
    				}
    			})
    			.show();

    	    }
    	});
    }
    /**
     * Colors are committed as they are reset. The labels only change on screen here and reach
     * preferences later, through saveSkinData in onStop.
     */
    private void restoreToDefault() {
		// tile text
		setTextToDefault();
		// text color
		setTextColorToDefault();
		// background color
		setBgColorToDefault();
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_layout);
		// Forces the layout to redraw with the reset colors.
		ll.invalidate();
    }
    /**
     * Saves the thirty labels under skin_text_key_pre plus exponent, then the font flag. If an
     * EditText isn't found, the exception is logged and the loop goes on to the next tile.
     */
    private void saveSkinData() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		
		int pow2;
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_edit_" + pow2;
			// Views are found by resource name built from the tile value, e.g.
			// "custom_skin_edit_8"; an unknown name yields id 0.
			EditText et = (EditText)findViewById(getResources().getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				String strText = et.getText().toString();
				editor.putString(skin_text_key_pre + i, strText).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		editor.putBoolean(use_system_font, mSystemFontChb.isChecked()).commit();
    }
    private void loadSkinData() {
		mCustomSkinNameEdt.setText(mSkinName);
		// text edit
		int pow2;
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_edit_" + pow2;
			EditText et = (EditText)findViewById(getResources().getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				// A label that was never saved loads as an empty string.
				String strText = mSp.getString(skin_text_key_pre + i, "");
				et.setText(strText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// text color
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_tx_color_" + pow2;
			Button btn = (Button)findViewById(getResources().getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				// A missing key means "not set". Opaque white is -1, so -1 alone can't mark it.
				int color = mSp.getInt(skin_text_color_key_pre + pow2, -1);
				
				if(mSp.contains(skin_text_color_key_pre + pow2))
					btn.setBackgroundColor(color);
				else
					btn.setBackgroundColor(mDefaultColor[i]);
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// background color
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_bg_color_" + pow2;
			Button btn = (Button)findViewById(getResources().getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				// Same contains() check as for text colors, keyed by tile value (pow2), not by
				// exponent.
				int color = mSp.getInt(skin_bg_color_key_pre + pow2, -1);
				
				if(mSp.contains(skin_bg_color_key_pre + pow2))
					btn.setBackgroundColor(color);
				else
					btn.setBackgroundColor(mDefaultColor[i]);
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// System Font check box
		Boolean useSystemFont = mSp.getBoolean(use_system_font, false);
		mSystemFontChb.setChecked(useSystemFont);
    }

    /**
     * Night mode is re-checked each time the activity returns, e.g. from the background settings
     * screen.
     */
    protected void onResume() {
    	super.onResume();
    	checkNightMode();
    }
    protected void onStop() {
    	// Because labels and flags are saved here, opening CustomBgActivity also saves them.
    	// freeNightView clears mbNightMode, so the next onResume adds the overlay again.
    	mEditor.putBoolean(use_custom_skin_bg, mCustomBgChb.isChecked()).commit();
    	saveSkinData();
    	freeNightView();
    	super.onStop();
    }
    protected void onStart() {
    	super.onStart();
    }
	private void checkNightMode()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isNight = sp.getBoolean("night_mode", false);
		System.out.println("qzp debug isNight=" + isNight + "mbNightMode=" + mbNightMode);
		// Acts only on a change, so repeated resumes in the same mode don't add the overlay twice.
		if(isNight != mbNightMode)
		{
			mbNightMode = isNight;
			if(isNight)
				night();
			else
				day();
		}
	}
	private void night()
	{
		if(mNightView==null)
		{
			mNightView = new TextView(this);
			mNightView.setBackgroundColor(0x66000000);
		}
		
		final WindowManager.LayoutParams mLayParam;
		// A full-screen translucent layer that takes no focus and no touches, so the screen below
		// it stays usable.
		mLayParam = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, //宽度
				WindowManager.LayoutParams.MATCH_PARENT, //高度
				WindowManager.LayoutParams.TYPE_APPLICATION, //类型
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, // 不得到焦点，不接收触摸
				PixelFormat.TRANSLUCENT); //半透明
		mLayParam.gravity = Gravity.BOTTOM;
		mLayParam.y = 10;
		try 
		{
			// A failed addView is only logged.
			mWindowManager.addView(mNightView, mLayParam);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Removes the overlay if one was created; the view object is kept for reuse by night().
	 */
	private void day()
	{
		if(mNightView!=null)
		{
			try 
			{
				mWindowManager.removeView(mNightView);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	private void freeNightView()
	{
		// Removes only while the overlay is believed attached, and clears the flag only after
		// removal succeeds.
		if(mbNightMode)
			try 
			{
				mWindowManager.removeView(mNightView);
				mbNightMode = false;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
	}
	

    /**
     * Gives each text color button a listener that opens ColorPickerDialog seeded with the
     * button's current color; the picked color is committed at once and painted on the button.
     * Buttons that aren't found are skipped.
     */
    private void setTextColorBtnCB() {
		int pow2;
    	for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_tx_color_" + pow2;
			final View btnView = findViewById(getResources().getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try 
			{
				if(btnView != null)
				btnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			            // The cast needs a ColorDrawable background, which loadSkinData's
			            // setBackgroundColor provides.
			            new ColorPickerDialog(btnView.getContext(), ((ColorDrawable) btnView.getBackground()).getColor(),
			                    getResources().getString(R.string.title_color_picker),
			                    new ColorPickerDialog.OnColorChangedListener() {
		
								@Override
								public void colorChanged(int color) {
									String strId = CustomSkinActivity.this.getResources().getResourceEntryName(btnView.getId());
									// the tile value follows the last underscore of the id name
									int tmp = strId.lastIndexOf("_");
									String strValue = strId.substring(tmp + 1);
									// For the id "custom_skin_tx_color_8", strValue is "8", giving
									// the same pow2-based key that loadSkinData reads.
									mEditor.putInt(skin_text_color_key_pre + strValue, color).commit();
									btnView.setBackgroundColor(color);
								}
							} ).show();
					}
		        });
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
    }
    /**
     * Same wiring as setTextColorBtnCB for the background buttons, committing under
     * skin_bg_color_key_pre.
     */
    private void setBgColorBtnCB() {
		int pow2;
    	for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_bg_color_" + pow2;
			final View btnView = findViewById(getResources().getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try 
			{
				if(btnView != null)
				btnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			            new ColorPickerDialog(btnView.getContext(), ((ColorDrawable) btnView.getBackground()).getColor(),
			                    getResources().getString(R.string.title_color_picker),
			                    new ColorPickerDialog.OnColorChangedListener() {
		
								@Override
								public void colorChanged(int color) {
									String strId = CustomSkinActivity.this.getResources().getResourceEntryName(btnView.getId());
									int tmp = strId.lastIndexOf("_");
									String strValue = strId.substring(tmp + 1);
									mEditor.putInt(skin_bg_color_key_pre + strValue, color).commit();
									btnView.setBackgroundColor(color);
									System.out.println("qzp debug ------- strId=" + strId + " tmp=" + tmp + " strValue" + strValue + " color=" + color);
								}
							} ).show();
					}
				});
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
    }
    /**
     * Writes the defaults explicitly. The first button that can't be found stops the loop and
     * leaves the later tiles unchanged.
     */
    private void setBgColorToDefault() {
		int pow2;
		Resources res = getResources();
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_bg_color_" + pow2;
			Button btn = (Button)findViewById(res.getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				btn.setBackgroundColor(mDefaultColor[i]);
				mEditor.putInt(skin_bg_color_key_pre + pow2, mDefaultColor[i]).commit();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
    /**
     * Removes the keys instead of writing defaults, so loadSkinData's contains() check falls back
     * to mDefaultColor. A missing button stops the loop here as well.
     */
    private void setTextColorToDefault() {
		int pow2;
		Resources res = getResources();
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_tx_color_" + pow2;
			Button tv = (Button)findViewById(res.getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				tv.setBackgroundColor(mDefaultColor[i]);
				mEditor.remove(skin_text_color_key_pre + pow2).commit();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
    /**
     * Unlike the color resets, this loop continues past a missing field.
     */
    private void setTextToDefault() {
		int pow2;
		Resources res = getResources();
		for(int i = 1; i <= tiles_number; i++)
		{
			pow2 = (int)(Math.pow(2, i));
			String strId = "custom_skin_edit_" + pow2;
			EditText et = (EditText)findViewById(res.getIdentifier(strId, "id", "com.spring.bird.game2048plus"));
			try {
				// tile text is the tile value
				et.setText(pow2 + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
