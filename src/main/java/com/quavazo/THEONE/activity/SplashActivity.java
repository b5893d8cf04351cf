/*
 * Splash screen: after a delay it sends the user either to the guide screen or home, depending on
 * the "isProcting" flag in the "config" preferences. The home route restores the user cached in
 * DoCache. If that user has an id and a key, it refreshes the user from the server with them,
 * re-caches it and opens MainActivity. Most outcomes start another screen and finish the splash.
 * The exception is server code "200", which is passed to RemoteLoginUtil.
 */
package com.quavazo.THEONE.activity;

import com.quavazo.THEONE.ConstansValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.IndexActivity;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.entity.HobbyEntity;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.quavazo.THEONE.util.RemoteLoginUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavazo.docache.DoCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏界面
 */
public class SplashActivity extends FragmentActivity {

	/**
	 * What values of the Handler messages that pick the route.
	 */
	private static final int ENTERHOME = 1;
	private static final int ENTERPROCTING = 0;
	private Handler handler;
	private SharedPreferences sp;
	private DoCache doCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		doCache = DoCache.get(this);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ENTERPROCTING:
					// 进入用户引导页
					enterWelcomePager();

					break;
				case ENTERHOME:
					// 进入到主页面
					enterHome();
					break;
				}
			}

		};
		// 判断是否第一次进入应用程序
		boolean isProcting = sp.getBoolean("isProcting", false);
		if (!isProcting) {
			Message msg = Message.obtain();
			msg.what = ENTERPROCTING;
			// The guide route waits 2500 ms and the home route 3000 ms; both routes finish the
			// splash.
			handler.sendMessageDelayed(msg, 2500);
		} else {
			Message msg = Message.obtain();
			msg.what = ENTERHOME;
			handler.sendMessageDelayed(msg, 3000);
		}
	}

	/**
	 * 进入用户引导页面
	 */
	private void enterWelcomePager() {

		startActivity(new Intent(SplashActivity.this, IndexActivity. class));
		finish();
	}

	/**
	 * 进入到主界面
	 */
	private void enterHome() {
		// The cached user is revalidated only when both its id and key are non-null; otherwise
		// MainActivity opens directly.
		if (doCache.getAsObject("currentUserBean") != null) {
			GloableValues.currentUserBean = (StyleUserEntity) doCache.getAsObject("currentUserBean");
			if (GloableValues.currentUserBean.getId() != null && GloableValues.currentUserBean.getKey() != null) {
				
				// A zero offerLoginStatus on the cached bean leaves the global value unchanged.
				if (GloableValues.currentUserBean.getOfferLoginStatus() != 0) {
					GloableValues.offerLoginStatus = GloableValues.currentUserBean.getOfferLoginStatus();
				}
				
				// Set before the request, so a failed request still enters the main screen logged
				// in with the cached data.
				GloableValues.currentUserStatus = true;
				initUserBean(GloableValues.currentUserBean.getId(), GloableValues.currentUserBean.getKey());
			}else {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		} else {

			GloableValues.currentUserStatus = false;
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();

		}
	}

	/**
	 * Updates the same cached bean in place, so fields the server omits keep their cached values.
	 */
	private void initUserBean(String user_id, String key) {
		String url = ConstansValues.myinfo;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("key", key);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code "0" updates and re-caches the user. "200" hands over to RemoteLoginUtil
					// without starting MainActivity or finishing here. Any other code shows msg
					// and enters the main screen.
					if (jsonObject.getString("code").equals("0")) {
						JSONObject object = jsonObject.getJSONObject("data");
						if (!object.isNull("id")) {
							GloableValues.currentUserBean.setId(object.getString("id"));
						}
						if (!object.isNull("username")) {
							GloableValues.currentUserBean.setUserName(object.getString("username"));
						}
						if (!object.isNull("nickname")) {
							GloableValues.currentUserBean.setNickName(object.getString("nickname"));
						}
						if (!object.isNull("email")) {
							GloableValues.currentUserBean.setEmail(object.getString("email"));
						}
						if (!object.isNull("mobile")) {
							GloableValues.currentUserBean.setMobile(object.getString("mobile"));
						}

						if (!object.isNull("usericon")) {
							GloableValues.currentUserBean.setUserIconURL(object.getString("usericon"));
						}
						if (!object.isNull("likes")) {
							JSONArray array = object.getJSONArray("likes");
							List<HobbyEntity> list = new ArrayList<HobbyEntity>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);
								HobbyEntity entity = new HobbyEntity();
								entity.setName(object2.getString("name"));
								if (object2.getString("is_like").equals("1")) {
									entity.setIsSelected(true);
								} else {
									entity.setIsSelected(false);
								}
								list.add(entity);
							}
							GloableValues.currentUserBean.setLikes(list);
						}
						GloableValues.currentUserStatus = true;
						doCache.put("currentUserBean", GloableValues.currentUserBean);
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					} else if (jsonObject.getString("code").equals("200")) {
						RemoteLoginUtil.remoteLoginToDo(SplashActivity.this);
					} else {

						Toast.makeText(SplashActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SplashActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(SplashActivity.this, MainActivity.class));
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure still enters the main screen, using the cached user.
				Toast.makeText(SplashActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
