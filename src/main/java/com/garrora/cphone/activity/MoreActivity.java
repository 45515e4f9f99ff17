/*
 * Shows the settings page, with links to the feedback and about screens and a three-way choice of
 * how often a tip is shown. When one of the three radio buttons is checked, it unchecks the other
 * two and writes all three flags to SharedPreferencesService, so after any choice exactly one
 * stored flag is true. The initial states are read from the same service before the listeners are
 * set, so loading writes nothing back.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.service.SharedPreferencesService;
import com.garrora.cphone.utils.AppUtils;

/**
 * 更多
 * 
 */
public class MoreActivity extends Activity {

	TextView mTitleView;
	TextView mFeedBack;
	TextView mAboutTextView;
	SharedPreferencesService sp;
	RadioButton mEverytimeButton, mOnlyonceButton, mNotforeverButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		sp = new SharedPreferencesService(this);
		prepareView();
		// Runs after prepareView because mTitleView is only looked up there.
		mTitleView.setText(R.string.category_more);
	}

	private void prepareView() {
		mTitleView = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.titlebar_search).setVisibility(View.INVISIBLE);
		mFeedBack = (TextView) findViewById(R.id.feedbacktextview);
		mAboutTextView = (TextView) findViewById(R.id.abouttextview);
		mEverytimeButton = (RadioButton) findViewById(R.id.everytime_button);
		mOnlyonceButton = (RadioButton) findViewById(R.id.onlyonce_button);
		mNotforeverButton = (RadioButton) findViewById(R.id.notforever_button);
		mEverytimeButton.setChecked(sp.isEverytime_Tip());
		mOnlyonceButton.setChecked(sp.isOnlyonce_Tip());
		mNotforeverButton.setChecked(sp.isNotforever_Tip());
		// Unchecking the other two buttons re-enters their listeners with isChecked false, which
		// does nothing, so the preferences are written only by the button the user checked.
		mEverytimeButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mOnlyonceButton.setChecked(false);
							mNotforeverButton.setChecked(false);
							sp.setEverytime_Tip(true);
							sp.setOnlyonce_Tip(false);
							sp.setNotforever_Tip(false);
						}
					}
				});
		mOnlyonceButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mEverytimeButton.setChecked(false);
							mNotforeverButton.setChecked(false);
							sp.setEverytime_Tip(false);
							sp.setOnlyonce_Tip(true);
							sp.setNotforever_Tip(false);
						}
					}
				});
		mNotforeverButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mEverytimeButton.setChecked(false);
							mOnlyonceButton.setChecked(false);
							sp.setEverytime_Tip(false);
							sp.setOnlyonce_Tip(false);
							sp.setNotforever_Tip(true);
						}
					}
				});
		mFeedBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到反馈内容界面
				Intent intent = new Intent(MoreActivity.this,
						FeedBackActivity.class);
				// Opens the feedback screen with no transition animation; this screen is not
				// finished and stays beneath it.
				MoreActivity.this.startActivity(intent);
				// 关闭Activity的动画效果
				AppUtils.overridePendingTransition(MoreActivity.this, 0, 0);
			}
		});

		mAboutTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到关于界面
				Intent intent = new Intent(MoreActivity.this,
						AboutActivity.class);
				// Follows the same pattern for the about screen, also with no transition
				// animation.
				MoreActivity.this.startActivity(intent);
				// 关闭Activity的动画效果
				AppUtils.overridePendingTransition(MoreActivity.this, 0, 0);
			}
		});
	}
}
