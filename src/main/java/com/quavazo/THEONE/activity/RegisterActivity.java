/*
 * First step of sign-up: checks the phone number, SMS code and password, then passes all three to
 * RegisterNextActivity as extras. The code button starts a 60-second countdown and posts the
 * number with type "1" to the getmobileverifycode endpoint. A failed or refused request cuts the
 * countdown short. count and isTimer are shared between the Handler, onClick and the HTTP
 * callbacks.
 */
package com.quavazo.THEONE.activity;

import com.quavazo.THEONE.ConstansValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册form1  手机号、验证码、密码
 */
public class RegisterActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Set in onCreate to the newest instance; getInstance returns it, or null before any onCreate
	 * has run.
	 */
	private static RegisterActivity instance;
	private EditText mEtNumber;// 手机号码
	private EditText mEtVerifyCode;// 验证码
	private EditText mEtPassword;// 密码
	private Button mBtGetVerifyCode;// 获取验证码

	private Handler handler;
	/**
	 * Seconds left on the button. Each tick lowers it, and at 1 the countdown stops and it resets
	 * to 60, so about 59 seconds pass before the button unlocks.
	 */
	int count = 60; // 定时器初始值
	private boolean isTimer = true;

	public static RegisterActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_register);
		mEtNumber = (EditText) findViewById(R.id.et_register_mobile);
		mEtVerifyCode = (EditText) findViewById(R.id.et_register_code);
		mEtPassword = (EditText) findViewById(R.id.et_register_password);
		mBtGetVerifyCode = (Button) findViewById(R.id.bt_register_code);
		mBtGetVerifyCode.setOnClickListener(this);
		findViewById(R.id.bt_register_next).setOnClickListener(this);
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending ticks so the Handler stops touching the views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	public void onClick(View v) {
		String mobile = mEtNumber.getText().toString().trim();
		// Checked before the switch, so the next button also needs a valid number.
		if (!mobile.matches("1\\d{10}")) {
			Toast.makeText(this, "请输入格式正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.bt_register_code:
			mBtGetVerifyCode.setClickable(false);
			isTimer = true;
			handler.sendEmptyMessageDelayed(0, 1000);
			getmobileverifycode(mobile, "1");
			break;
		case R.id.bt_register_next:
			String code = mEtVerifyCode.getText().toString().trim();
			// The pattern and the length check together allow 8 to 12 letters or digits.
			// "abcd1234" passes; a 14-character "abcd12345678xy" matches the pattern but fails the
			// length check; "abc!1234" fails the pattern.
			String password = mEtPassword.getText().toString().trim();
			if (code.length() != 6) {
				Toast.makeText(this, "验证码格式错误，请确认！", Toast.LENGTH_SHORT).show();
			} else if (!password.matches("^[0-9A-Za-z]{8,16}$")) {
				Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
			} else if (password.length() > 12) {
				Toast.makeText(this, "密码长度不能大于12位", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, RegisterNextActivity.class);
				intent.putExtra("phoneNumberKey", mobile);
				intent.putExtra("verifyCodeKey", code);
				intent.putExtra("passwordKey", password);
				// Uses request code 0; the next screen receives the values under phoneNumberKey,
				// verifyCodeKey and passwordKey.
				startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getmobileverifycode(String mobile, String type) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", type);
		client.post(ConstansValues.getmobileverifycode, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// On code "0" the method returns early, so the countdown keeps running. Every
					// other outcome falls through and unlocks the button.
					if (jsonObject.getString("code").equals("0")) {
						Toast.makeText(RegisterActivity.this, "验证码已送成功", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(RegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "发送未成功，请稍候再试。", Toast.LENGTH_SHORT).show();
				}
				mBtGetVerifyCode.setClickable(true);
				// With count at 2, the next tick reaches 1 and ends the countdown at once.
				count = 2;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(RegisterActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
				mBtGetVerifyCode.setClickable(true);
				count = 2;
			}
		});
	}
}
