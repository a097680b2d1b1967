/*
 * Shows a full-screen guide image chosen by the integer "type" extra and lets the user leave only
 * through its button views, not the Back key. onCreate reads the type before initView, because
 * initView picks the image and the visible buttons from it, and the close handlers call saveSP,
 * which branches on it too. Leaving stores a "1" flag in the "guide_game" preferences under a key
 * chosen by the same type, so other code can tell that this guide was seen.
 */
package com.evvenix.corelib.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvenix.corelib.R;
import com.evvenix.ui.BaseActivity;

/**
 * 游戏引导页
 */

public class GuideAcitity extends BaseActivity {

	private ImageView guide_img;
	private ImageView guide_BtnNextImg;
	private ImageView guide_BtnImg;
	private LinearLayout guide_BtnClose;
	/**
	 * Guide variant from the launching intent; 0 when the extra is absent.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		           this.hiddenAcitonBar();
                   // Must run before initView, which reads type to choose the image and buttons.
                   type = getIntent().getIntExtra("type", 0);

                initView();
	}

	private void initView() {
		guide_img = (ImageView) findViewById(R.id.guide_img);
		guide_BtnImg = (ImageView) findViewById(R.id.guide_BtnImg);
		guide_BtnImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveSP();
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
			}
		});
		guide_BtnNextImg = (ImageView) findViewById(R.id.guide_BtnNextImg);
		guide_BtnNextImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the second image and shows the finish button while hiding the close
				// strip.
				guide_BtnNextImg.setVisibility(View.GONE);
				guide_img.setBackgroundResource(R.drawable.guide_02);
				guide_BtnImg.setVisibility(View.VISIBLE);
				guide_BtnClose.setVisibility(View.GONE);
			}
		});
		guide_BtnClose = (LinearLayout) findViewById(R.id.guide_BtnClose);
		guide_BtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSP();
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
			}
		});
		// Each known type hides the next button and close strip and shows the finish button; an
		// unknown type keeps the layout's own image and visibility.
		if (type == 1) {
			guide_BtnNextImg.setVisibility(View.GONE);
			guide_BtnImg.setVisibility(View.VISIBLE);
			guide_BtnClose.setVisibility(View.GONE);
			guide_img.setBackgroundResource(R.drawable.guide_03);
		} else if (type == 2) {
			guide_BtnNextImg.setVisibility(View.GONE);
			guide_BtnImg.setVisibility(View.VISIBLE);
			guide_BtnClose.setVisibility(View.GONE);
			guide_img.setBackgroundResource(R.drawable.guide_04);
		}else if(type == 0){
			guide_BtnNextImg.setVisibility(View.GONE);
			guide_img.setBackgroundResource(R.drawable.guide_02);
			guide_BtnImg.setVisibility(View.VISIBLE);
			guide_BtnClose.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Key by type: 0 gives "userGuide", 1 gives "gameGuide", any other value (2, or even 5) gives
	 * "recommedGuide".
	 */
	private void saveSP() {
		SharedPreferences sp = getSharedPreferences("guide_game", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if (type == 0) {
			edit.putString("userGuide", "1");
		}else if (type == 1) {
			edit.putString("gameGuide", "1");
		} else {
			edit.putString("recommedGuide", "1");
		}
		// commit writes synchronously, so the flag is stored before the activity finishes.
		edit.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows Back so the guide closes only through its buttons, which also save the flag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
