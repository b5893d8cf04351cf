/*
 * Second step of registration: it loads the hobby list from the server into a grid, lets the user
 * tick hobbies, and then submits the phone number, verify code and password from the launching
 * intent, the chosen hobbies and an optional avatar. initData fills list and installs GvAdapter.
 * The item-click listener keeps likesList matched to the check boxes, and getView rebuilds each
 * box from likesList. On a successful registration the returned user is stored in GloableValues,
 * cached in DoCache, and MainActivity is opened while both registration screens finish. The commit
 * button is disabled while a request is running.
 */
package com.quavazo.THEONE.activity;

import com.quavazo.THEONE.ConstansValues;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.entity.HobbyEntity;
import com.quavazo.THEONE.entity.StyleUserEntity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavazo.docache.DoCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册form2  下一步设置信息
 */
public class RegisterNextActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Launching intent; its extras carry the phone number, verify code and password from the
	 * earlier step, and it is passed back with result code 8 when the user goes back.
	 */
	private Intent intent;
	private GridView gv_like;
	private InputMethodManager inputMethodManager;
	private ProgressDialog dialog;
	/**
	 * Hobbies in grid order; null until initData's request succeeds.
	 */
	private List<HobbyEntity> list;
	private GvAdapter adapter;
	/**  用户的喜好的集合  */
	private List<String> likesList;
	/**  点击注册  */
	private Button mBtCommit;
	private DoCache doCache;
	private RelativeLayout mRl_back;
	private Button mBtBack;

	private ArrayList<String> likeArray = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main_next_register);
		mBtBack = (Button) findViewById(R.id.login_back1);
		mRl_back = (RelativeLayout) findViewById(R.id.rl_back_arrow);
		mRl_back.setOnClickListener(this);
		
		mBtCommit = (Button) findViewById(R.id.bt_login_register);
		// Stores the registered user under "currentUserBean", the key SplashActivity reads on the
		// next start.
		doCache  = DoCache.get(this);
		mBtCommit.setOnClickListener(this);
		intent = getIntent();
		gv_like = (GridView) findViewById(R.id.gv_like);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("请稍候");
		likesList = new ArrayList<String>();
		// initData only starts the request and the grid stays empty until its response arrives,
		// while setLikes can attach the listener at once.
		initData();
		setLikes();
	}


	/**
	 * 获得用户喜好的数据
	 */
	private void setLikes() {
		gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is the ViewHolder set in getView, so the tapped cell's box is toggled
				// directly. Adding or removing the name in likesList at the same time keeps the
				// two matched; for example, tapping "A" twice adds and then removes "A".
				ViewHolder holder=(ViewHolder) view.getTag();
				if (holder.cb_ischecked.isChecked()) {
					holder.cb_ischecked.setChecked(false);
					likesList.remove(list.get(position).getName());
				}else {
					holder.cb_ischecked.setChecked(true);
					likesList.add(list.get(position).getName());
				}
				
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here and close the keyboard.
		hideSoftKeyboard();
		return super.onTouchEvent(event);
	}

	/**
	 * 点击事件的监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_arrow:
			if (intent != null) {
				// Returns to the caller with result code 8 and the same intent.
				setResult(8, intent);
				finish();
			}
			break;
			
		case R.id.login_back1:
			if (intent != null) {
				setResult(8, intent);
				finish();
			}
			break;
		case R.id.bt_login_register:
			if (intent != null) {
				// Disabled first so a second tap can't send a second request. The empty-selection
				// return and every failure callback in register re-enable it.
				mBtCommit.setClickable(false);
				Bundle bundler = intent.getExtras();
				String phoneName = bundler.getString("phoneNumberKey");
				String verifyCode = bundler.getString("verifyCodeKey");
				String password = bundler.getString("passwordKey");
				// Copies the names in the order they were ticked, because RequestParams receives
				// likes as a String[].
				String[] likes = new String[likesList.size()];
				for ( int i = 0 ; i < likes.length ; i++) {
					likes[i] = likesList.get(i);
				}
				// With nothing chosen, a prompt is shown and the server is not called.
				if (likes.length == 0) {
					Toast.makeText(this, "请选择您的喜好", Toast.LENGTH_SHORT).show();
					mBtCommit.setClickable(true);
					return;
				}
				register(phoneName, password, likes, verifyCode);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 数据的初始化
	 */
	private void initData() {
			// Each branch of both callbacks dismisses this dialog.
			dialog.show();
			String url = ConstansValues.likelist;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Code "0" means success; any other code shows the server's msg.
						if (jsonObject.getString("code").equals("0")) {
							JSONArray array = jsonObject.getJSONArray("data");
							list = new ArrayList<HobbyEntity>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								HobbyEntity entity = new HobbyEntity();
								// Entries whose name is null or missing are skipped, so list can
								// be shorter than the array; for example, 5 entries with one
								// lacking a name give 4 cells.
								if (!object.isNull("name")) {
									entity.setName(object.getString("name"));
									list.add(entity);
								}

							}
							// Created only after list is filled, since getCount reads list.size().
							adapter = new GvAdapter();
							gv_like.setAdapter(adapter); 
							dialog.dismiss();
						} else {
							dialog.dismiss();
							Toast.makeText(RegisterNextActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						Toast.makeText(RegisterNextActivity.this, "数据解析异常",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					dialog.dismiss();
					Toast.makeText(RegisterNextActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
				}
			});
		
	}

	/**
	 * 隐藏输入法
	 */
	void hideSoftKeyboard() {
		// Acts only when the window's soft input mode isn't the hidden state and a view has focus,
		// since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * 发送用户请求去服务器注册，传前两项数据  及头像  验证码
	 */
	private void register(String mobile, String password,
			String[] likes,String verify_code) {
		dialog.show();
		String url = ConstansValues.register;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("likes", likes);
		params.put("rsource", 2);
		// The avatar is optional. When GloableValues holds one, it is encoded in memory as JPEG at
		// quality 100 and sent as the part "head" with file name "1.jpg".
		if (GloableValues.postToServerAvatar != null) {
			// 将bitmap  转成输入流  
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GloableValues.postToServerAvatar.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bytes = baos.toByteArray();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
			params.put("head", inputStream,"1.jpg", "multipart/form-data");
		}
		params.put("verify_code", verify_code);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						// A new user entity replaces any earlier one, and each field is set only
						// when it is non-null in data.
						GloableValues.currentUserBean = new StyleUserEntity();
						JSONObject object = jsonObject.getJSONObject("data");
						if (!object.isNull("id")) {
							GloableValues.currentUserBean.setId(object.getString("id")); 
						} 
						if (!object.isNull("key")) {
							GloableValues.currentUserBean.setKey(object.getString("key"));
						} 
						
						if (!object.isNull("username")) {
							GloableValues.currentUserBean.setUserName(object.getString("username"));
						} 
						if (!object.isNull("nickname")) {
							GloableValues.currentUserBean.setNickName(object.getString("nickname"));
						} 
						if (!object.isNull("mobile")) {
							GloableValues.currentUserBean.setMobile(object.getString("mobile"));
						} 
						if(!object.isNull("likes")){
							JSONArray array = object.getJSONArray("likes");
							List<HobbyEntity> list = new ArrayList<HobbyEntity>();
							for ( int i = 0 ;i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);
								HobbyEntity entity = new HobbyEntity();
								// Each likes entry must have name and is_like, or a JSONException
								// sends control to the catch. An is_like of "1" marks the hobby
								// selected and any other value unselected.
								entity.setName(object2.getString("name"));
								if (object2.getString("is_like").equals("1") ) {
									entity.setIsSelected(true);
								}else {
									entity.setIsSelected(false);
								}
								list.add(entity);
							}
							GloableValues.currentUserBean.setLikes(list);
						}
						if(!object.isNull("usericon")){
							GloableValues.currentUserBean.setUserIconURL(object.getString("usericon"));
						}
						dialog.dismiss();
						// Cached before navigating so SplashActivity can restore the login on the
						// next start.
						doCache.put("currentUserBean", GloableValues.currentUserBean);
						GloableValues.currentUserStatus = true;
						Toast.makeText(RegisterNextActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(RegisterNextActivity.this, MainActivity.class));
						// Finishes the first registration screen as well as this one, so going
						// back doesn't return into registration.
						RegisterActivity.getInstance().finish();
						finish();
					}else {
						// On a non-zero code the button is re-enabled so the user can retry.
						Toast.makeText(RegisterNextActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						mBtCommit.setClickable(true);
						dialog.dismiss();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterNextActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
					mBtCommit.setClickable(true);
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(RegisterNextActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
				mBtCommit.setClickable(true);
				dialog.dismiss();
			}
		});
		
	}

	/**
	 * Grid adapter over list. getItem and getItemId return fixed placeholders, so the click
	 * listener reads list by position instead.
	 */
	private class GvAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				holder=new ViewHolder();
				convertView = View.inflate(RegisterNextActivity.this, R.layout.gv_item_r2_like, null);
				holder.cb_ischecked=(CheckBox) convertView.findViewById(R.id.cb_ischecked);
				holder.tv_hobby_name=(TextView) convertView.findViewById(R.id.tv_hobby_name);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}
			holder.tv_hobby_name.setText(list.get(position).getName());
			// The check state comes from likesList rather than from the view, because convertView
			// may be reused from another position.
			holder.cb_ischecked.setChecked(likesList.contains(list.get(position).getName()));
			return convertView;
		}

	}
	/**
	 * Holds a cell's two views and is stored as the cell's tag.
	 */
	class ViewHolder{
		private  CheckBox cb_ischecked; 
		private TextView tv_hobby_name;
	}
}
