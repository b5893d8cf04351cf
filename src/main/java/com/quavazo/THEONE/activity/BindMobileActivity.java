/*
 * Lets the user prove a phone number with an SMS code and hands the number back to the calling
 * screen. Both buttons need an 11-digit number starting with 1 before they do anything. The code
 * button starts a 60-second countdown on the Handler and asks GetPhoneCodeModel for an SMS inside
 * a HandlerHelp task. The commit button posts the number and a 6-character code to the
 * checkresetcode endpoint. The countdown state in count and isTimer is shared by the Handler, the
 * click handler and the task's error path.
 */
package com.quavazo.THEONE.activity;

import com.quavazo.THEONE.ConstansValues;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.entity.PhoneCodeEntity;
import com.quavazo.THEONE.model.GetPhoneCodeModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.cydatix.net.HandlerHelp;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定（更换）手机号：验证通过后把号码作为结果"mobile"返回
 */
public class BindMobileActivity extends FragmentActivity implements OnClickListener {

	private EditText mEtNumber;// 手机号码
	private EditText mEtVerifyCode;// 验证码
	private Button mBtGetVerifyCode;// 获取验证码
	private Button mBtCommit;// 确定
	private ProgressDialog dialog;

	private Handler handler;
	/**
	 * Seconds left shown on the button. Each Handler tick lowers it by one; when it reaches 1 the
	 * countdown stops and it resets to 60. Example: from 60 the first tick shows 59 and the 59th
	 * tick hits 1, so the button unlocks after about 59 seconds.
	 */
	int count = 60; // 定时器初始值
	/**
	 * Cleared when the countdown ends so the last tick does not schedule another one; onClick sets
	 * it again before the first tick.
	 */
	private boolean isTimer = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		// With no "title" extra the heading falls back to the 绑定 prefix.
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_bind_title)).setText((title != null ? title : "绑定") + "手机号");
		mEtNumber = (EditText) findViewById(R.id.et_bind_mobile);
		mEtVerifyCode = (EditText) findViewById(R.id.et_bind_code);
		mBtGetVerifyCode = (Button) findViewById(R.id.bt_bind_code);
		mBtGetVerifyCode.setOnClickListener(this);
		mBtCommit = (Button) findViewById(R.id.bt_bind_commit);
		mBtCommit.setOnClickListener(this);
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
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("验证中...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick so the Handler does not touch the buttons after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	public void onClick(View v) {
		final String mobile = mEtNumber.getText().toString().trim();
		// Both buttons share this check, so committing also needs a well-formed number: an
		// 11-digit string starting with 1 passes, while 10 digits or a leading 2 fails.
		if (!mobile.matches("1\\d{10}")) {
			Toast.makeText(this, "请输入格式正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.bt_bind_code:
			// The button stays unclickable until the countdown ends or the request fails, which
			// blocks repeated SMS requests.
			mBtGetVerifyCode.setClickable(false);
			isTimer = true;
			handler.sendEmptyMessageDelayed(0, 1000);
			new HandlerHelp(this) {
				private PhoneCodeEntity entity;

				@Override
				public void doTask(Message msg) throws Exception {
					// Stores the model's result for updateUI, where a null result is reported as a
					// failed send.
					entity = new GetPhoneCodeModel(context).getList(mobile);
				}

				@Override
				public void updateUI() {
					if (entity != null && entity.getCode() == 0) {
						Toast.makeText(BindMobileActivity.this, "验证码已送成功", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(BindMobileActivity.this, entity != null ? entity.getMsg() : "发送未成功，请稍候再试。",
							Toast.LENGTH_SHORT).show();
					error();
				}

				@Override
				public void doTaskAsNoNetWork(Message msg) throws Exception {
					Toast.makeText(BindMobileActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
					error();
				}

				@Override
				public void error() {
					mBtGetVerifyCode.setClickable(true);
					// Setting 2 makes the next tick decrement to 1, which ends the countdown and
					// restores the button text instead of waiting out the remaining seconds.
					count = 2;
				}
			}.execute();
			break;
		case R.id.bt_bind_commit:
			String code = mEtVerifyCode.getText().toString().trim();
			// Only the length is checked locally; any six characters are sent as they are.
			if (code.length() != 6) {
				Toast.makeText(this, "验证码格式错误，请确认！", Toast.LENGTH_SHORT).show();
				break;
			}
			dialog.show();
			// Locked until a response arrives; both HTTP callbacks dismiss the dialog and
			// re-enable the button.
			mBtCommit.setClickable(false);
			checkresetcode(mobile, code);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查验证码，通过后返回号码
	 */
	private void checkresetcode(final String mobile, String verify_code) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);
		client.post(ConstansValues.checkresetcode, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dialog.dismiss();
				mBtCommit.setClickable(true);
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// Success needs the code field, read as text, to equal "0", and then the
					// screen closes with RESULT_OK. Any other code shows the msg text and leaves
					// the form open for another try.
					if (jsonObject.getString("code").equals("0")) {
						setResult(RESULT_OK, new Intent().putExtra("mobile", mobile));
						finish();
					} else {
						Toast.makeText(BindMobileActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BindMobileActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				mBtCommit.setClickable(true);
				Toast.makeText(BindMobileActivity.this, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
