/*
 * First step of password recovery: requests an SMS verification code for a mobile number, then has
 * the server check the entered code and, on success, opens ForGetPasswodNext with that number and
 * finishes. Requesting a code starts a once-per-second countdown on the Get button, driven by the
 * Handler. That Handler shares count and isTimer with the request callbacks, and a failed request
 * sets count to 2 so the next tick ends the countdown early. The commit path disables its button
 * and shows a dialog until checkresetcode's callbacks restore them.
 */
package com.quavazo.THEONE.activity;

import com.quavazo.THEONE.ConstansValues;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForGetPassword extends FragmentActivity implements OnClickListener {

	private EditText mEtNumber;// 手机号码
	private EditText mEtVerifyCode;// 验证码
	private Button mBtGetVerifyCode;// 获取验证码
	private Button mBtCommit;// 提交
	private Button mBtBack;// 返回

	private Handler handler;
	/**
	 * Seconds left on the countdown. It is reset to 60 when a run ends and lowered to 2 by failed
	 * code requests, so the next tick ends the run.
	 */
	int count = 60; // 定时器初始值
	private InputMethodManager inputMethodManager;
	private ProgressDialog dialog;
	private RelativeLayout mRlBack;
	/**
	 * Whether the Handler keeps rescheduling itself; each code request sets it true, and the tick
	 * where count reaches 1 sets it false.
	 */
	private boolean isTimer = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		mEtNumber = (EditText) findViewById(R.id.et_phoneNumber);
		mEtVerifyCode = (EditText) findViewById(R.id.et_yanzhengma);
		mBtGetVerifyCode = (Button) findViewById(R.id.bt_get_password);
		mBtGetVerifyCode.setOnClickListener(this);
		mBtCommit = (Button) findViewById(R.id.forPassword_commit);
		mBtBack = (Button) findViewById(R.id.forget_password_back);
		mBtCommit.setOnClickListener(this);
		mRlBack = (RelativeLayout) findViewById(R.id.rl_forget_back);
		mRlBack.setOnClickListener(this);
		// Each message lowers count by one. Starting at 60, the button shows 59, 58 … 2. On the
		// tick that brings count to 1, the button is re-enabled and relabelled and no further
		// message is posted, so a full run lasts 59 ticks, about 59 seconds.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				count--;
				if (count == 1) {
					mBtGetVerifyCode.setClickable(true);
					mBtGetVerifyCode.setText("获取");
					isTimer = false;
					count = 60;
				}
				if (isTimer) {
					mBtGetVerifyCode.setText(count + "");
					handler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		};
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("验证中...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown message so the Handler no longer updates views of the
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftKeyboard();
		return super.onTouchEvent(event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_back:
			finish();
			break;
		case R.id.bt_get_password:
			hideSoftKeyboard();

			// After trimming, the number must be exactly 11 digits with a leading 1; anything
			// longer, shorter or containing other characters shows the toast.
			Pattern p = Pattern.compile("1\\d{10}");
			Matcher m = p.matcher(mEtNumber.getText().toString().trim());
			if (!m.matches()) {
				Toast.makeText(this, "请输入格式正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}

			// The countdown starts before the server replies; the button stays disabled until the
			// countdown ends or a failure path re-enables it.
			mBtGetVerifyCode.setClickable(false);
			isTimer = true;
			handler.sendEmptyMessageDelayed(0, 1000);
			getmobileverifycode(mEtNumber.getText().toString().trim(), "2");
			break;
		case R.id.forPassword_commit:
			// The verification code must be exactly six characters once trimmed, so " 123456 "
			// passes and "12345" is rejected.
			if (mEtVerifyCode.getText().toString().trim() == null
					|| mEtVerifyCode.getText().toString().trim().length() != 6) {
				Toast.makeText(this, "验证码格式错误，请确认！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog and the disabled button prevent repeat submissions. Every checkresetcode
			// outcome except success restores them; success finishes the activity instead.
			dialog.show();
			mBtCommit.setClickable(false);
			checkresetcode(mEtNumber.getText().toString().trim(), mEtVerifyCode
					.getText().toString().trim());
			break;
		case R.id.rl_forget_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param mobile
	 * @param type
	 */
	private void getmobileverifycode(String mobile, String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ConstansValues.getmobileverifycode;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", type);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A "0" code means the SMS was sent, and the countdown keeps running.
					if (jsonObject.getString("code").equals("0")) {
						Toast.makeText(ForGetPassword.this, "验证码已送成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ForGetPassword.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						mBtGetVerifyCode.setClickable(true);
						// With count at 2, the next Handler tick decrements it to 1 and ends the
						// countdown, restoring the button label within about a second.
						count = 2;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ForGetPassword.this, "发送未成功，请稍候再试。",
							Toast.LENGTH_SHORT).show();
					mBtGetVerifyCode.setClickable(true);
					count = 2;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(ForGetPassword.this, "网络不给力，请稍候再试！",
						Toast.LENGTH_SHORT).show();
				mBtGetVerifyCode.setClickable(true);
				count = 2;
			}
		});
	}

	void hideSoftKeyboard() {
		// Same guard as in ForGetPasswodNext: a hide request is made only when a focused view can
		// supply a window token.
		if (ForGetPassword.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (ForGetPassword.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						ForGetPassword.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 检查验证码
	 * 
	 * @param mobile
	 * @param verify_code
	 */

	private void checkresetcode(String mobile, String verify_code) {
		String url = ConstansValues.checkresetcode;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					
					JSONObject jsonObject = new JSONObject(result);
					// The number is read from the field again when the response arrives, rather
					// than reusing the value that was sent.
					if (jsonObject.getString("code").equals("0")) {
						
						dialog.dismiss();
						Intent intent = new Intent(ForGetPassword.this,
								ForGetPasswodNext.class);
						// Becomes the "mobile" extra that ForGetPasswodNext reads in onCreate and
						// sends with the new password.
						intent.putExtra("mobile", mEtNumber.getText().toString()
								.trim());
						startActivity(intent);
						finish();
					} else {
						
						mBtCommit.setClickable(true);
						dialog.dismiss();
						Toast.makeText(ForGetPassword.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					mBtCommit.setClickable(true);
					Toast.makeText(ForGetPassword.this, "数据解析异常",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dialog.dismiss();
				mBtCommit.setClickable(true);
				Toast.makeText(ForGetPassword.this, "网络不给力，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
