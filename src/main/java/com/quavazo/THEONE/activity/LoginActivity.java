/*
 * Signs the user in either with a phone number and password or through a social platform's
 * authorization. Both paths end in LoginHandler. The phone form calls it with status 0, while
 * offerLogin runs the SDK authorization and, once a uid comes back, calls it with the platform's
 * status. On success the user is stored in GloableValues and in DoCache, and MainActivity replaces
 * this screen. onActivityResult passes result codes on to the SDK's SSO handler.
 */
package com.quavazo.THEONE.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.quavazo.THEONE.entity.UserLoginEntity;
import com.quavazo.THEONE.model.ThirdLoginModel;
import com.quavazo.THEONE.model.UserLoginModel;
import com.quavazo.docache.DoCache;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import net.cydatix.net.HandlerHelp;

/**
 * 登录：手机号密码登录，或第三方（新浪微博、微信、QQ）登录
 */
public class LoginActivity extends FragmentActivity implements OnClickListener {

	private EditText mEtNumber;// 手机号码
	private EditText mEtPassword;// 密码
	private ProgressDialog dialog;
	/**
	 * Social SDK service keyed "com.umeng.login", used by offerLogin and onActivityResult.
	 */
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mEtNumber = (EditText) findViewById(R.id.et_login_mobile);
		mEtPassword = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.bt_login_commit).setOnClickListener(this);
		findViewById(R.id.tv_login_register).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		findViewById(R.id.bt_login_sina).setOnClickListener(this);
		findViewById(R.id.bt_login_weixin).setOnClickListener(this);
		findViewById(R.id.bt_login_qq).setOnClickListener(this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("登录中...");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_commit:
			String mobile = mEtNumber.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			// The password is only checked for being non-empty after trimming, so a password of
			// only spaces is rejected.
			if (!mobile.matches("1\\d{10}")) {
				Toast.makeText(this, "请输入格式正确的手机号", Toast.LENGTH_SHORT).show();
			} else if (password.length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				dialog.show();
				// On this path a is the mobile number and b is the password; platform is null and
				// doTask does not use it.
				new LoginHandler(0, mobile, password, null).execute();
			}
			break;
		case R.id.tv_login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_login_forget:
			startActivity(new Intent(this, ForGetPassword.class));
			break;
		// offerLoginStatus: 1 新浪微博 2 微信 3 QQ（退出登录时据此取消授权）
		case R.id.bt_login_sina:
			offerLogin(SHARE_MEDIA.SINA, 1);
			break;
		case R.id.bt_login_weixin:
			offerLogin(SHARE_MEDIA.WEIXIN, 2);
			break;
		case R.id.bt_login_qq:
			offerLogin(SHARE_MEDIA.QQ, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * 第三方授权，拿到uid和token后到服务器登录
	 */
	private void offerLogin(SHARE_MEDIA media, final int status) {
		mController.doOauthVerify(this, media, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// The uid is required. A missing access_token comes back as null and is passed on
				// as it is, while the uid fills the b slot.
				if (value != null && value.getString("uid") != null) {
					dialog.show();
					new LoginHandler(status, value.getString("access_token"), value.getString("uid"),
							platform.toString()).execute();
				} else {
					Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Only request codes that map to an SSO handler are forwarded.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 登录请求：status 0 为手机号（a 手机号，b 密码），1-3 为第三方（a access_token，b openid）
	 */
	class LoginHandler extends HandlerHelp {
		private int status;
		private String a, b, platform;
		/**
		 * Starts at -1 so that a null entity from the model counts as a failure in updateUI.
		 */
		private int code = -1;
		private String msg;
		private StyleUserEntity user;

		LoginHandler(int status, String a, String b, String platform) {
			super(LoginActivity.this);
			this.status = status;
			this.a = a;
			this.b = b;
			this.platform = platform;
		}

		@Override
		public void doTask(Message m) throws Exception {
			// status picks the model: 0 uses UserLoginModel with mobile and password, and any
			// other value uses ThirdLoginModel with token, uid and platform.
			UserLoginEntity entity = status == 0 ? new UserLoginModel(context).getList(a, b)
					: new ThirdLoginModel(context).getList(a, b, platform);
			if (entity != null) {
				code = entity.getCode();
				msg = entity.getMsg();
				user = entity.getData();
			}
		}

		@Override
		public void updateUI() {
			dialog.dismiss();
			// Fails on a non-zero code or missing user data. The server's msg is shown when
			// present, otherwise a generic text. Example: a null entity leaves code at -1 and msg
			// null, so the generic text appears.
			if (code != 0 || user == null) {
				Toast.makeText(LoginActivity.this, msg != null ? msg : "登录失败，请稍候再试！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The status is recorded on the user object before it is cached, so the cached copy
			// keeps it as well as the global.
			user.setOfferLoginStatus(status);
			GloableValues.offerLoginStatus = status;
			GloableValues.currentUserBean = user;
			GloableValues.currentUserStatus = true;
			// Cached under the key "currentUserBean"; anything reading it back from DoCache must
			// use the same key.
			DoCache.get(LoginActivity.this).put("currentUserBean", user);
			Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			// finish removes the login screen, so Back from MainActivity does not return here.
			finish();
		}

		/**
		 * The no-network and error paths only close the dialog and show a toast, leaving the form
		 * filled for another try.
		 */
		@Override
		public void doTaskAsNoNetWork(Message m) throws Exception {
			dialog.dismiss();
			Toast.makeText(LoginActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void error() {
			dialog.dismiss();
			Toast.makeText(LoginActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
		}
	}
}
