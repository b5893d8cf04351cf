/*
 * Lets the user set a new password for the mobile number passed in by the previous screen, then
 * posts it to the reset endpoint. onCreate binds the views and reads the "mobile" extra. onClick
 * validates both fields in a fixed order and only then calls resetpwd, shows the progress dialog
 * and disables the commit button. The async response handler undoes that: each of its outcomes
 * dismisses the dialog and re-enables the button, and a "0" code also finishes the activity.
 */
package com.quavazo.THEONE.activity;

import com.quavazo.THEONE.ConstansValues;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForGetPasswodNext extends FragmentActivity implements
		OnClickListener {

	private Button forget_password_back;
	private Button bt_commit_password;
	/**
	 * Phone number read from the launching Intent's "mobile" extra and sent unchanged in the reset
	 * request.
	 */
	private String mobile;

	private EditText et_new_password;
	private EditText et_ok_password;
	private InputMethodManager inputMethodManager;

	/**
	 * Shown while the reset request is in flight; every branch of the response handler dismisses
	 * it.
	 */
	private ProgressDialog dialog;
	private RelativeLayout mRlBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new_password);

		forget_password_back = (Button) findViewById(R.id.forget_password_back);
		bt_commit_password = (Button) findViewById(R.id.bt_commit_password);

		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_ok_password = (EditText) findViewById(R.id.et_ok_password);
		mRlBack = (RelativeLayout) findViewById(R.id.rl_forget_next_back);
		mRlBack.setOnClickListener(this);
		forget_password_back.setOnClickListener(this);
		bt_commit_password.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mobile = getIntent().getStringExtra("mobile");
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("验证中...");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes arrive here, so tapping empty screen space closes
		// the keyboard before the default handling runs.
		hideSoftKeyboard();
		return super.onTouchEvent(event);
	}

	void hideSoftKeyboard() {
		// Acts only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some view
		// holds focus, because the window token comes from the focused view.
		if (ForGetPasswodNext.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (ForGetPasswodNext.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						ForGetPasswodNext.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void onClick(View v) {
		String password;
		String repassword;
		switch (v.getId()) {
		case R.id.forget_password_back:
			finish();
			break;
		case R.id.rl_forget_next_back:
			finish();
			break;
		case R.id.bt_commit_password:
			 password = et_new_password.getText().toString().trim();
			 repassword = et_ok_password.getText().toString().trim();

			// The checks run in order, and the first one that fails shows its toast and stops the
			// commit; for example, "abc12345" in both fields passes every check and is sent.
			if (password == null || repassword == null || !password.equals(repassword)) {
				Toast.makeText(this, "请您输入的密码不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			// isPWD accepts up to 16 letters or digits, so a 14-character alphanumeric password
			// passes here and is rejected by the 12-character cap below.
			if(!isPWD(password)){
				Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}

			if (password.length() < 8 || repassword.length() < 8) {
				Toast.makeText(this, "请您输入8位以上密码", Toast.LENGTH_SHORT).show();
				break;
			}

			if (password.length() > 12 || repassword.length() > 12) {
				Toast.makeText(this, "密码长度不能大于12位", Toast.LENGTH_SHORT).show();
				break;
			}

			// The request is posted and the button disabled, and it stays unclickable until a
			// response callback re-enables it, which blocks duplicate submissions.
			resetpwd(mobile, password, repassword);
			dialog.show();
			bt_commit_password.setClickable(false);
			break;

		default:
			break;
		}
	}

	/**
	 * 忘记登录密码
	 */

	private void resetpwd(String mobile, String password, String repassword) {

		String url = ConstansValues.resetpwd;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("repassword", repassword);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);

				try {
					
					JSONObject jsonObject = new JSONObject(result);
					// The server signals success with a "code" of "0"; any other value shows the
					// server's "msg". A missing key throws JSONException and lands in the catch.
					if (jsonObject.getString("code").equals("0")) {
						
						dialog.dismiss();
						bt_commit_password.setClickable(true);
						// ForGetPassword finishes itself after starting this screen, so finishing
						// here leaves whatever sat below it in the back stack.
						finish();
					} else {
						
						dialog.dismiss();
						bt_commit_password.setClickable(true);
						Toast.makeText(ForGetPasswodNext.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					bt_commit_password.setClickable(true);
					Toast.makeText(ForGetPasswodNext.this, "数据解析异常",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dialog.dismiss();
				bt_commit_password.setClickable(true);
				Toast.makeText(ForGetPasswodNext.this, "网络不给力，请稍候再试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//检查密码
	private boolean isPWD(String pwd){
		// The whole string must be 8 to 16 ASCII letters or digits: "abcd1234" matches, while
		// "abcd_123" fails on the underscore.
		String regex = "^[0-9A-Za-z]{8,16}$";
		return pwd.matches(regex);
	}

}
