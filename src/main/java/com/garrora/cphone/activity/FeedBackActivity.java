/*
 * Collects a feedback text, an optional mobile number and one of four feedback types, then sends
 * them from a background thread. The four radio buttons act as one choice: onCheckedChanged
 * unchecks the others and stores the type code in adviseType, which sendDataToService reads when
 * it builds the request. Submitting checks for non-blank text and an available network, clears the
 * fields at once, and lets the thread report the result through handler on the UI thread. Cancel
 * only clears the fields, and back finishes the screen with no transition animation.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.dao.FeedbackInfoDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 反馈处理
 * 
 */
public class FeedBackActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private Button submitButton;
	private Button cancelButton;
	private EditText contentEditText;
	private EditText mobileEditText;
	private RadioButton[] radioButtons;
	/**
	 * Starts at 1 to match radioButtons[0]. That button is checked before the listeners are
	 * attached, so it never reports through onCheckedChanged and this value must already agree
	 * with it.
	 */
	private int adviseType = 1;
	/**
	 * Created during field initialisation on the UI thread, so runnables posted from the send
	 * thread run on the UI thread and may touch the views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_feedback);

		Display display = getWindowManager().getDefaultDisplay();

		int height = display.getHeight() - AppUtils.dipToPx(this, 120);

		ScrollView scrollView = (ScrollView) findViewById(R.id.feedbace_ScrollView);

		contentEditText = (EditText) findViewById(R.id.content_advise);
		contentEditText.requestFocus();
		mobileEditText = (EditText) findViewById(R.id.mobile_number);

		submitButton = (Button) findViewById(R.id.submitButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);

		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.titlebar_search).setVisibility(View.GONE);

		radioButtons = new RadioButton[] {
				(RadioButton) findViewById(R.id.type_issue_feedback),
				(RadioButton) findViewById(R.id.type_improve_advise),
				(RadioButton) findViewById(R.id.type_content_requirement),
				(RadioButton) findViewById(R.id.type_other) };
		radioButtons[0].setChecked(true);

		for (RadioButton radioButton : radioButtons) {
			radioButton.setOnCheckedChangeListener(this);
		}

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		titleTextView.setText(R.string.more_item_feedback);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitButton:
			sendDataToService();
			break;
		case R.id.cancelButton:
			contentEditText.setText("");
			mobileEditText.setText("");
			break;
		}
	}

	private void sendDataToService() {
		final String content = contentEditText.getText().toString();
		final String mobile = mobileEditText.getText().toString();
		// Blank or whitespace-only content stops here with a toast; the mobile number is never
		// checked and may be empty.
		if (StringUtils.isBlank(content)) {
			CBoxUtils.notifyByToast(this,
					R.string.more_feedbackinformation_msg_null);
		} else {
			NetworkInfo netInfo = CBoxUtils.getAvailableNetWorkInfo(this);
			if (netInfo == null) {
				CBoxUtils.showNoNetDialog(this);
			} else {
				// The request runs off the UI thread. Its success or failure toast is posted back
				// through handler; a failure also puts the sent text back in the fields.
				new Thread() {
					public void run() {
						boolean sent = false;
						try {
							// Only the content is URL-encoded, with the single-argument encode
							// that uses the platform default charset; the mobile number goes as
							// typed. Any of the three caught exceptions leaves sent false, which
							// leads to the server-error toast and the restored fields.
							sent = new FeedbackInfoDAO().sendFeedback(
									adviseType, URLEncoder.encode(content),
									mobile);
						} catch (EmptyResultDataAccessException e) {
							e.printStackTrace();
						} catch (UnknownException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (sent) {
							handler.post(new Runnable() {
								public void run() {
									CBoxUtils
											.notifyByToast(
													FeedBackActivity.this,
													R.string.more_feedbackinformation_msg_success);
								}
							});
						} else {
							handler.post(new Runnable() {
								public void run() {
									CBoxUtils.notifyByToast(FeedBackActivity.this, R.string.msg_server_error);
									contentEditText.setText(content);
									mobileEditText.setText(mobile);
								}
							});
						}
					}
				}.start();

				// The fields are cleared as soon as the thread starts, not when the result
				// arrives (a failure puts the text back). The thread uses the final strings read
				// above, so clearing here does not change what is sent.
				contentEditText.setText("");
				mobileEditText.setText("");
			}

		}
	}

	/*
	 * 设置问题类型
	 */
	private int getAdviseType(int id) {
		// Any id other than the four buttons gives 0, the value returned when no case matches.
		int type = 0;
		switch (id) {
		case R.id.type_issue_feedback:// 问题反类型
			type = 1;
			break;
		case R.id.type_improve_advise: // 建议类型
			type = 2;
			break;
		case R.id.type_content_requirement: // 内容定制
			type = 3;
			break;
		case R.id.type_other: // 其他类型
			type = 4;
			break;
		}
		return type;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adviseType = getAdviseType(buttonView.getId());
			for (RadioButton radioButton : radioButtons) {
				// Unchecking another button calls back into this method with isChecked false,
				// which does nothing, so the loop does not recurse.
				if (radioButton.getId() != buttonView.getId()) {
					radioButton.setChecked(false);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// super.onKeyDown still runs after finishActivity, so the back key also goes through the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		this.finish();

		// 关闭Activity的动画效果
		AppUtils.overridePendingTransition(this, 0, 0);
	}

	private class DoneAction implements TextView.OnEditorActionListener {

		/**
		 * Submits on the IME done action and returns true for every action, so the editor never
		 * applies its own handling to any of them.
		 */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (EditorInfo.IME_ACTION_DONE == actionId) {
				sendDataToService();
			}
			return true;
		}

	}

}
