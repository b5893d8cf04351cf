/*
 * Shows the logged-in user's profile from GloableValues.currentUserBean and keeps it read-only
 * until tv_fix turns on edit mode. onActivityCreated runs initView, initData and initLikes in that
 * order, because initData needs the views and imageLoader that initView sets. initLikes fills the
 * hobby grid asynchronously. Saving goes from saveContent, which validates, to upinfo, which posts
 * the form; on success initUserBean re-fetches the profile, updates and caches the shared bean,
 * and refreshes MainActivity. A new avatar comes from camera or gallery, is cropped through
 * onActivityResult, and is kept in GloableValues.postToServerAvatar for upinfo.
 */
package com.quavazo.THEONE.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.activity.BindMobileActivity;
import com.quavazo.THEONE.entity.HobbyEntity;
import com.quavazo.THEONE.util.RemoteLoginUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quavazo.docache.DoCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for every editable view, so onClick dispatches on view
 * id; its fields are shared between the UI setup, the click handlers and the asynchronous HTTP
 * callbacks.
 */
public class UserInfoFragment extends Fragment implements OnClickListener {
	/*用户名 用户邮箱 用户头像 用户喜好*/
	private EditText et_username ;
	private EditText tv_email ;
	private TextView tv_fix;
	private TextView tv_save;
	private ImageView iv_photo;
	private GridView gv_like;
	private List<HobbyEntity> list;
	private GvAdapter adapter;
	private DoCache doCache;
	private RelativeLayout rl_back_arrow;
	private ProgressDialog dialog;
	/**
	 * Set true when tv_fix enters edit mode; while true, the back arrow asks whether to save
	 * before leaving.
	 */
	private boolean isContentChange = false;
	private TextView tv_phone;
	/**
	 * When true, saveContent also demands an 11-character phone value; nothing shown here assigns
	 * it, so it keeps its default false.
	 */
	private boolean noPhone;
	/**hasAvatar:标识用户手动更换头像行为*/
	private boolean hasAvatar ;
	private InputMethodManager inputMethodManager;
	/**
	 * Request code for BindMobileActivity; it must differ from 1, 2 and 3, which onActivityResult
	 * uses for gallery, camera and crop results.
	 */
	private static final int BINDMOBILE = 0;
	private  DisplayImageOptions displayImageOptions;
	/**
	 * Names of the selected hobbies: seeded from the bean in initData, toggled by grid clicks,
	 * read by GvAdapter to tick boxes and by saveContent to build the likes array.
	 */
	private List<String> hobbyList;
	private  ImageLoader imageLoader;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; the views are later found through getActivity().findViewById,
		// so this layout must already be attached when onActivityCreated runs.
		return inflater.inflate(R.layout.fragment_user_info, null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a logged-in user and a non-null bean none of the setup runs, and every view
		// field stays null.
		if(GloableValues.currentUserStatus){
			if(GloableValues.currentUserBean!=null){
				initView();
				initData();
				initLikes();
			}
		}

	}

	private void initView() {
		et_username = (EditText) getActivity().findViewById(R.id.et_username);
		tv_email = (EditText) getActivity().findViewById(R.id.tv_email);
		tv_phone = (TextView) getActivity().findViewById(R.id.tv_phone);
		tv_fix = (TextView) getActivity().findViewById(R.id.tv_fix);
		tv_save = (TextView) getActivity().findViewById(R.id.tv_save);
		// Save stays disabled and grey until tv_fix switches on edit mode.
		tv_save.setEnabled(false);
		tv_save.setTextColor(Color.GRAY);
		iv_photo = (ImageView) getActivity().findViewById(R.id.iv_photo);
		gv_like = (GridView) getActivity().findViewById(R.id.gv_like);
		rl_back_arrow = (RelativeLayout) getActivity().findViewById(R.id.rl_info_arrow);
		// Shown by saveContent once a request starts and dismissed by the upinfo or initUserBean
		// callbacks.
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMessage("正在保存中...");


		imageLoader = ImageLoader.getInstance();
		// ic_app is shown while loading, for an empty URL and on failure; RGB_565 stores 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_app) // resource or drawable
				.showImageForEmptyUri(R.drawable.ic_app) // resource or
															// drawable
				.showImageOnFail(R.drawable.ic_app) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();// 构建完成


	}

	private void initData() {
		doCache = DoCache.get(getActivity());
		// The literal text "null" is treated like a missing value, so both give an empty field;
		// the same rule applies to email and mobile below.
		if(GloableValues.currentUserBean.getNickName()!=null&&!GloableValues.currentUserBean.getNickName().equals("null")){
			et_username.setText(GloableValues.currentUserBean.getNickName());
		}else{
			et_username.setText("");
		}
		if(GloableValues.currentUserBean.getEmail()!=null&&!GloableValues.currentUserBean.getEmail().equals("null")){
			tv_email.setText(GloableValues.currentUserBean.getEmail());
		}else{
			tv_email.setText("");
		}
		if(GloableValues.currentUserBean.getMobile()!=null&&!GloableValues.currentUserBean.getMobile().equals("null")){
			tv_phone.setText(GloableValues.currentUserBean.getMobile());
		}else{
			tv_phone.setText("");
		}
		imageLoader.displayImage(GloableValues.currentUserBean.getUserIconURL(),
				iv_photo, displayImageOptions);
		et_username.setOnClickListener(this);
		tv_email.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		tv_fix.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		rl_back_arrow.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		hobbyList = new ArrayList<String>();
		// Only likes flagged selected are kept, e.g. likes [A selected, B not, C selected] give
		// hobbyList [A, C].
		for(int i =0;i<GloableValues.currentUserBean.getLikes().size();i++){
			if(GloableValues.currentUserBean.getLikes().get(i).getIsSelected()){
				hobbyList.add(GloableValues.currentUserBean.getLikes().get(i).getName());
			}
		}
		gv_like.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The holder comes from the tag GvAdapter.getView sets; the checkbox and hobbyList
				// are toggled together, and remove drops the first equal name. Clicks only arrive
				// while gv_like is enabled, i.e. in edit mode.
				Viewholder holder = (Viewholder) view.getTag();
				if(holder.cb_isSelected.isChecked()){
					holder.cb_isSelected.setChecked(false);
					hobbyList.remove(list.get(position).getName());
				}else{
					holder.cb_isSelected.setChecked(true);
					hobbyList.add(list.get(position).getName());
				}

			}
		});
		// Everything starts read-only; tv_fix enables these fields and saveContent disables them
		// again.
		et_username.setEnabled(false);
		tv_email.setEnabled(false);

		gv_like.setEnabled(false);
		iv_photo.setEnabled(false);
		tv_phone.setEnabled(false);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before every click; the username and email cases reopen it for
		// their own field.
		hideSoftKeyboard();
		switch (v.getId()) {
		case R.id.rl_info_arrow:
			// With edits pending, the positive button calls saveContent, which returns true only
			// after validation passed and the upload started; then isContentChange becomes false
			// and the screen is left. On a validation failure, or with the negative button, the
			// user stays here.
			if(isContentChange){
				AlertDialog.Builder diglog=new AlertDialog.Builder(getActivity());
				diglog.setTitle("提示：");
				diglog.setMessage("是否对修改的信息进行保存？");
				diglog.setPositiveButton("确定", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						isContentChange = !saveContent();
						if(!isContentChange){
							MainActivity.getInstance().userInfoBack();
						}
					}
				});
				diglog.setNegativeButton("取消", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				});
				diglog.show();
			}else{
				MainActivity.getInstance().userInfoBack();
				hideSoftKeyboard();
			}
			break;
		case R.id.et_username:
			showSoftKeyboard(et_username);

			break;
			
		case R.id.tv_phone:
			// An 11-character phone value counts as already bound, so BindMobileActivity gets the
			// title extra; otherwise it opens without it. Its result returns under BINDMOBILE.
			if(tv_phone.getText().toString().trim()!=null&&tv_phone.getText().toString().trim().length()==11){
				startActivityForResult(new Intent(getActivity(), BindMobileActivity.class).putExtra("title", "更换"), BINDMOBILE);
			}else{
				startActivityForResult(new Intent(getActivity(), BindMobileActivity.class), BINDMOBILE);
			}
			break;

		case R.id.tv_email:
			showSoftKeyboard(tv_email);
			break;
		case R.id.iv_photo:
			// The PopupWindows constructor shows the popup itself, so the instance needs no
			// reference.
			new PopupWindows(getActivity(), v);
			hideSoftKeyboard();
			break;
		case R.id.tv_fix:
			// Enters edit mode: enables the fields, the grid, the avatar and the phone, disables
			// tv_fix, and turns save on with the default text colour.
			isContentChange = true;
			et_username.setEnabled(true);
			tv_email.setEnabled(true);

			gv_like.setEnabled(true);
			iv_photo.setEnabled(true);
			et_username.setFocusable(true);
			et_username.setFocusable(true);
			et_username.requestFocus();
			tv_fix.setTextColor(Color.GRAY);
			tv_fix.setEnabled(false);
			tv_phone.setEnabled(true);
			tv_save.setEnabled(true);
			tv_save.setTextColor(getResources().getColor(R.color.text_color_default));
			showSoftKeyboard(et_username);
			break;
		case R.id.tv_save:
			// Cleared whatever saveContent returns; on a validation failure the fields stay
			// enabled, because saveContent only locks them after success.
			isContentChange = false;
			saveContent();

			break;
		default:
			break;
		}

	}
	private void initLikes(){
		// Fetches the full hobby catalogue with GET; both callbacks return early once the fragment
		// has no activity.
		String url  = ConstansValues.likelist;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(getActivity()==null){
					return;
				}
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The code field is compared as the string "0"; any other value shows the
					// server's msg and leaves the grid without an adapter.
					if(jsonObject.getString("code").equals("0")){
						JSONArray array = jsonObject.getJSONArray("data");
						list = new ArrayList<HobbyEntity>();
						for(int i =0;i<array.length();i++){
							JSONObject object =array.getJSONObject(i);
							HobbyEntity entity = new HobbyEntity();
							// getString throws JSONException for a missing name, so such an entry
							// ends in the catch below rather than being skipped.
							if(object.getString("name")!=null){
								entity.setName(object.getString("name"));
								list.add(entity);
							}

						}
						// The adapter is created only after list is filled, since
						// GvAdapter.getCount reads list.size().
						adapter = new GvAdapter();
						gv_like.setAdapter(adapter);
					}else{
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(getActivity()==null){
					return;
				}
				Toast.makeText(getActivity(), "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Renders each hobby name in list with a checkbox; the checked state comes from membership in
	 * hobbyList, not from the entity's isSelected flag.
	 */
	private class GvAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder ;
			// Recycled views reuse the Viewholder stored in their tag; the grid's item-click
			// listener depends on that tag too.
			if(convertView == null){
				holder = new Viewholder();
				convertView = View.inflate(getActivity(), R.layout.gv_item_like, null);
				holder.cb_isSelected = (CheckBox) convertView.findViewById(R.id.cb_isSelected);
				holder.tv_hobby_name = (TextView) convertView.findViewById(R.id.tv_hobby_name);

				convertView.setTag(holder);
			}else{
				holder = (Viewholder) convertView.getTag();
			}

			holder.tv_hobby_name.setText(list.get(position).getName());
			// For example, list [A, B, C] with hobbyList [A, C] draws A and C checked and B
			// unchecked.
			if(hobbyList.contains(list.get(position).getName())){
				holder.cb_isSelected.setChecked(true);
			}else{
				holder.cb_isSelected.setChecked(false);
			}


			if(holder.cb_isSelected.isChecked()){
				holder.cb_isSelected.setChecked(true);
			}else{
				holder.cb_isSelected.setChecked(false);
			}

			return convertView;
		}

	}

	/**
	 * Caches an item's checkbox and name view so recycled cells and item clicks avoid repeated
	 * findViewById calls.
	 */
	class Viewholder{
		CheckBox cb_isSelected;
		TextView tv_hobby_name;
	}
	/**
	 * Posts the edited profile as a form to ConstansValues.upinfo; on success the dialog stays
	 * open until initUserBean finishes.
	 */
	private void upinfo(final String user_id,final String key,final String nickname,final String email
			,String[] likes, String mobile ){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ConstansValues.upinfo;
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("key", key);
		params.put("nickname", nickname);
		params.put("email", email);

		params.put("likes", likes);
		// The avatar goes along only if one was cropped on this screen (hasAvatar) and the bitmap
		// exists; it is JPEG-compressed at quality 100 in memory and sent as part "1.jpg".
		if(GloableValues.postToServerAvatar!=null&&hasAvatar){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GloableValues.postToServerAvatar.compress(Bitmap.CompressFormat.JPEG,100,baos);
			byte[] buffer = baos.toByteArray();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
			params.put("head", inputStream, "1.jpg","multipart/form-data");
		}
		
		// Only an 11-character mobile is sent, e.g. an 11-digit number passes through, while an
		// empty or shorter value is sent as an empty string.
		if(mobile!=null&&mobile.length()==11){
			params.put("mobile", mobile);
		}else{
			params.put("mobile", "");
		}
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code "0" re-fetches the profile, code "200" hands over to RemoteLoginUtil,
					// and any other code shows the server's msg.
					if(jsonObject.getString("code").equals("0")){
						initUserBean(user_id, key);
						tv_email.setText(email);
						et_username.setText(nickname);
					}else if(jsonObject.getString("code").equals("200")){
						dialog.dismiss();
						RemoteLoginUtil.remoteLoginToDo(getActivity());
					}else {
						dialog.dismiss();
						tv_save.setClickable(true);
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					tv_save.setClickable(true);
					Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(getActivity()==null){
					return;
				}
				dialog.dismiss();
				tv_save.setClickable(true);
				Toast.makeText(getActivity(), "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Reloads the profile with the same user_id and key and copies the returned fields into the
	 * shared bean.
	 */
	private void initUserBean(final String user_id,final String key){
		String url  = ConstansValues.myinfo;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("key", key);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getString("code").equals("0")){
						JSONObject object =jsonObject.getJSONObject("data");
						// isNull is true for a missing key and for JSON null, so such fields keep
						// their earlier values in the bean.
						if(!object.isNull("id")){
							GloableValues.currentUserBean.setId(object.getString("id"));
						}
						if(!object.isNull("username")){
							GloableValues.currentUserBean.setUserName(object.getString("username"));
						}
						if(!object.isNull("nickname")){
							GloableValues.currentUserBean.setNickName(object.getString("nickname"));
						}
						if(!object.isNull("email")){
							GloableValues.currentUserBean.setEmail(object.getString("email"));
						}
						if(!object.isNull("mobile")){
							GloableValues.currentUserBean.setMobile(object.getString("mobile"));
						}
						if(!object.isNull("usericon")){
							GloableValues.currentUserBean.setUserIconURL(object.getString("usericon"));
						}
						if(!object.isNull("likes")){
							JSONArray array = object.getJSONArray("likes");
							List<HobbyEntity> list = new ArrayList<HobbyEntity>();
							for(int i =0;i<array.length();i++){
								JSONObject object1 = array.getJSONObject(i);
								HobbyEntity entity = new HobbyEntity();
								entity.setName(object1.getString("name"));
								// Only is_like "1" marks a hobby selected; any other value leaves
								// it unselected.
								if(object1.getString("is_like").equals("1")){
									entity.setIsSelected(true);
								}else{
									entity.setIsSelected(false);
								}
								list.add(entity);
							}
							// This replaces the bean's likes, while the grid draws from the
							// fragment's list and hobbyList, which notifyDataSetChanged redraws as
							// they stand.
							GloableValues.currentUserBean.setLikes(list);
						}
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						GloableValues.currentUserStatus = true;
						// Caches the updated bean under "currentUserBean", then lets MainActivity
						// refresh its copy of the avatar.
						doCache.put("currentUserBean", GloableValues.currentUserBean);
						MainActivity.getInstance().refreshPhoto();
						Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}else if(jsonObject.getString("code").equals("200")){
						dialog.dismiss();
						RemoteLoginUtil.remoteLoginToDo(getActivity());
					}else {
						dialog.dismiss();
						tv_save.setClickable(true);
						Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					tv_save.setClickable(true);
					Toast.makeText(getActivity(), "数据解析异常", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(getActivity()==null){
					return;
				}
				tv_save.setClickable(true);
				dialog.dismiss();
				Toast.makeText(getActivity(), "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Full-screen choice popup for camera, gallery or cancel; the constructor sets it up and shows
	 * it at the bottom of the parent in one step.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.in_to_top));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// An empty drawable gives the popup a non-null background, which platform PopupWindow
			// versions of that API level need for outside touches and back to dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button camera = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button photoPic  = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button cancle = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			camera.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The file name is kept in GloableValues so onActivityResult case 2 can find
					// the photo after the camera returns.
					GloableValues.avatarFileName = SystemClock.currentThreadTimeMillis()+".jpg";
					// mkdir creates only the last directory of ConstansValues.PATH, so its parent
					// must already exist.
					if(!new File(ConstansValues.PATH).exists()){
						new File(ConstansValues.PATH).mkdir();
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ConstansValues.PATH,GloableValues.avatarFileName )));
					// Request code 2 marks camera results and gallery picks use 1; both lead into
					// startPhotoZoom, which uses 3.
					startActivityForResult(intent, 2);
					dismiss();
				}
			});
			photoPic.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, 1);
					dismiss();
				}
			});
			cancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The case is picked by requestCode alone; the camera case goes on only if the photo file
		// exists, and the crop case only with data.
		switch (requestCode) {
		case BINDMOBILE:
			if(data!=null){
				tv_phone.setText(data.getStringExtra("mobile"));
			}
			break;
			// 如果是直接从相册获取
		case 1:
			if(data!=null){
				startPhotoZoom(data.getData());
			}

			break;
			// 如果是调用相机拍照时
		case 2:

			File temp = new File(ConstansValues.PATH,GloableValues.avatarFileName);
			if(temp.exists()){
				startPhotoZoom(Uri.fromFile(temp));
			}


			break;
			// 取得裁剪后的图片
		case 3:

			if (data != null) {
				setPicToView(data);
			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */

	public void startPhotoZoom(Uri uri) {
		// The aspect ratio 7.2:10 equals the output size 216:300, since 216/300 = 0.72. With
		// return-data set, the cropped bitmap comes back in the extra "data" that setPicToView
		// reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 7.2);
		intent.putExtra("aspectY", 10.0);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 216);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */

	private void setPicToView(Intent picdata) {
		// Saves the cropped bitmap globally, shows it, and sets hasAvatar so the next upinfo
		// uploads it.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			GloableValues.postToServerAvatar = photo;
			Drawable drawable = new BitmapDrawable(photo) ;
			iv_photo.setImageDrawable(drawable);
			hasAvatar = true;
		}
	}
	void hideSoftKeyboard() {  
		// Hides the keyboard only when the window's input mode is not forced visible and a focused
		// view can give a window token.
		if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {  
			if(getActivity().getCurrentFocus()!=null)  
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()  
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}  
	}
	private void showSoftKeyboard(EditText editText) {  
		// Flag 0 asks for the keyboard without forcing it.
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText,0);
	}
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\" +
				".)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(str);

		Matcher m = p.matcher(email);

		return m.matches();
	}
	/**
	 * Checks run in order and the first failure shows a toast and returns false. Success starts
	 * the asynchronous upinfo and locks the form, so true means the request was sent, not that the
	 * server accepted it.
	 */
	public  boolean saveContent(){
		String nickname = et_username.getText().toString().trim();
		String email = tv_email.getText().toString().trim();
		String phone = tv_phone.getText().toString().trim();
		String user_id = GloableValues.currentUserBean.getId();
		String key =GloableValues.currentUserBean.getKey();
		// hobbyList is copied into an array for the likes request parameter; an empty list stops
		// the save below.
		String[] likes = new String[hobbyList.size()];
		for(int i =0;i<likes.length;i++){
			likes[i] = hobbyList.get(i);
		}
		if(nickname.length()==0){
			Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();

		}else if(email.length()==0){
			Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
		}else if(!isEmail(email)){
			Toast.makeText(getActivity(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}else if(likes.length==0){
			Toast.makeText(getActivity(), "请选择您的喜好", Toast.LENGTH_SHORT).show();
		}else if(noPhone&&phone.length()!=11){
			Toast.makeText(getActivity(), "请设置正确的电话号码", Toast.LENGTH_SHORT).show();
		}else{
			upinfo(user_id, key, nickname, email, likes,phone);
			dialog.show();
			et_username.setEnabled(false);
			tv_email.setEnabled(false);

			gv_like.setEnabled(false);
			iv_photo.setEnabled(false);
			tv_save.setEnabled(false);
			tv_fix.setEnabled(true);
			tv_phone.setEnabled(false);
			tv_save.setTextColor(Color.GRAY);
			return true;
		}
		return false;
	}

}
