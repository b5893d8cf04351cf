/*
 * Shows either a logged-in panel (avatar, nickname, exit button) or a logged-out panel (login and
 * register buttons), chosen from the shared flags in GloableValues, above three collection
 * fragments that three tab buttons switch between. onActivityCreated runs initView, which finds
 * the views and builds the button and fragment arrays and the image options, then initData, which
 * relies on all of those. Exiting clears the shared login state and the cached user entry, then
 * opens LoginActivity and finishes the host activity. Tab switching keeps bt_array and
 * fragment_array aligned by index, and currentIndex tracks the visible pair.
 */
package com.quavazo.THEONE.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.MainActivity;
import com.quavazo.THEONE.activity.LoginActivity;
import com.quavazo.THEONE.activity.RegisterActivity;
import com.quavazo.circledimageview.CircledImageView;
import com.quavazo.docache.DoCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class MyFragmentActivity extends Fragment implements
		View.OnClickListener {

	/**
	 * Only one of rl_not_login and rl_has_login is visible at a time; initData picks which one
	 * from GloableValues.currentUserStatus.
	 */
	private RelativeLayout rl_not_login;
	private RelativeLayout rl_has_login;
	private RelativeLayout rl_mine_container;

	private ImageButton bt_mine_one;
	private ImageButton bt_mine_two;
	private ImageButton bt_mine_three;

	/**
	 * bt_array and fragment_array share indices 0 to 2, so in onClick button i always goes with
	 * fragment i.
	 */
	private ImageButton[] bt_array;
	private Fragment[] fragment_array;

	private CollectLookFragment collectLookFragment;
	private CollectNewsFragment collectNewsFragment;
	private CollectShopFragment collectShopFragment;

	private CircledImageView iv2;
	private TextView tv_username;

	private DisplayImageOptions displayImageOptions;
	private ImageLoader imageLoader;

	private DoCache doCache;

	/**
	 * index is the tab just tapped. currentIndex is the visible tab; it starts at 0, matching the
	 * first fragment shown and the first button preselected.
	 */
	private int index;
	private int currentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_main, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run first because initData uses imageLoader, displayImageOptions and
		// fragment_array, which are built there. Views are looked up through the activity, which
		// works here because the fragment's view is already attached when this callback runs.
		initView();
		initData();

	}

	private void initView() {

		rl_not_login = (RelativeLayout) getActivity().findViewById(
				R.id.rl_not_login);
		rl_has_login = (RelativeLayout) getActivity().findViewById(
				R.id.rl_has_login);
		rl_mine_container = (RelativeLayout) getActivity().findViewById(
				R.id.rl_mine_container);

		bt_mine_one = (ImageButton) getActivity()
				.findViewById(R.id.bt_mine_one);
		bt_mine_two = (ImageButton) getActivity()
				.findViewById(R.id.bt_mine_two);
		bt_mine_three = (ImageButton) getActivity().findViewById(
				R.id.bt_mine_three);

		collectLookFragment = new CollectLookFragment();
		collectNewsFragment = new CollectNewsFragment();
		collectShopFragment = new CollectShopFragment();

		bt_array = new ImageButton[3];
		bt_array[0] = bt_mine_one;
		bt_array[1] = bt_mine_two;
		bt_array[2] = bt_mine_three;

		bt_array[0].setSelected(true);

		bt_array[0].setOnClickListener(this);
		bt_array[1].setOnClickListener(this);
		bt_array[2].setOnClickListener(this);

		fragment_array = new Fragment[3];

		fragment_array[0] = collectLookFragment;
		fragment_array[1] = collectNewsFragment;
		fragment_array[2] = collectShopFragment;

		doCache = DoCache.get(getActivity());

		imageLoader = ImageLoader.getInstance();
		// The app icon is shown while loading, for an empty URL and on failure. Images are cached
		// in memory and on disk, EXIF orientation is honoured, and RGB_565 decodes at 2 bytes per
		// pixel instead of 4.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_app)
				.showImageForEmptyUri(R.drawable.ic_app)
				.showImageOnFail(R.drawable.ic_app).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only the logged-in branch of initData assigns iv2 and tv_username, so that branch must have
	 * run first, and currentUserBean must be non-null. The avatar is replaced only when
	 * postToServerAvatar is set; the nickname is refreshed in both cases.
	 */
	public void refreshPhoto() {
		if (GloableValues.postToServerAvatar != null) {
			iv2.setImageBitmap(GloableValues.postToServerAvatar);

			tv_username.setText(GloableValues.currentUserBean.getNickName());
		} else {
			tv_username.setText(GloableValues.currentUserBean.getNickName());
		}

	}

	/**
	 * Chooses the panel from currentUserStatus and wires its buttons. Then, in one transaction, it
	 * adds all three collection fragments to rl_mine_container and shows only fragment_array[0].
	 */
	public void initData() {
		if (GloableValues.currentUserStatus == true) {

			rl_has_login.setVisibility(View.VISIBLE);
			rl_not_login.setVisibility(View.GONE);

			iv2 = (CircledImageView) getActivity().findViewById(R.id.iv2);
			iv2.setOval(true);
			tv_username = (TextView) getActivity().findViewById(
					R.id.tv_username);

			// The avatar URL is loaded asynchronously through the shared ImageLoader, using the
			// placeholder options from initView.
			imageLoader.displayImage(
					GloableValues.currentUserBean.getUserIconURL(), iv2,
					displayImageOptions);
			tv_username.setText(GloableValues.currentUserBean.getNickName());
			getActivity().findViewById(R.id.tv_exit).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// offerLoginStatus 0 still revokes SINA authorization; nonzero values
							// are mapped to a platform in the else branch.
							if (GloableValues.offerLoginStatus == 0) {
								final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
								// 第三方登录判断代码.........
								mController
										.deleteOauth(
												getActivity(),
												SHARE_MEDIA.SINA,
												new SocializeListeners.SocializeClientListener() {

													@Override
													public void onStart() {
													}

													@Override
													public void onComplete(
															int status,
															SocializeEntity entity) {
														// Both branches reset the same state: the login
														// flag, offerLoginStatus back to 0, the user bean
														// and the cached currentUserBean entry. They then
														// open LoginActivity and finish the host, so logout
														// goes through whatever status the revoke reports.
														if (status == 200) {
															GloableValues.currentUserStatus = false;
															GloableValues.offerLoginStatus = 0;
															GloableValues.currentUserBean = null;
															doCache.remove("currentUserBean");
															startActivity(new Intent(
																	getActivity(),
																	LoginActivity.class));
															getActivity()
																	.finish();
														} else {
															GloableValues.currentUserStatus = false;
															GloableValues.offerLoginStatus = 0;
															GloableValues.currentUserBean = null;
															doCache.remove("currentUserBean");
															startActivity(new Intent(
																	getActivity(),
																	LoginActivity.class));
															getActivity()
																	.finish();
														}
													}
												});
							} else {
								final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
								// 第三方登录判断代码.........
								SHARE_MEDIA platform = null;

								// For example, offerLoginStatus 2 selects WEIXIN and 3 selects QQ;
								// 1 maps to SINA here as well.
								switch (GloableValues.offerLoginStatus) {
								case 1:
									platform = SHARE_MEDIA.SINA;
									break;
								case 2:
									platform = SHARE_MEDIA.WEIXIN;
									break;
								case 3:
									platform = SHARE_MEDIA.QQ;
									break;
								}

								mController.deleteOauth(getActivity(),
										platform,
										new SocializeListeners.SocializeClientListener() {

											@Override
											public void onStart() {
											}

											@Override
											public void onComplete(int status,
													SocializeEntity entity) {
												// As in the status-0 path, the result of deleteOauth
												// does not change the outcome: local state and cache
												// are cleared, and LoginActivity replaces the host.
												if (status != 200) {
													GloableValues.currentUserStatus = false;
													GloableValues.offerLoginStatus = 0;
													GloableValues.currentUserBean = null;
													doCache.remove("currentUserBean");
													startActivity(new Intent(
															getActivity(),
															LoginActivity.class));
													getActivity().finish();
												} else {
													GloableValues.currentUserStatus = false;
													GloableValues.offerLoginStatus = 0;
													GloableValues.currentUserBean = null;
													doCache.remove("currentUserBean");
													startActivity(new Intent(
															getActivity(),
															LoginActivity.class));
													getActivity().finish();
												}
											}
										});
							}
						}
					});

			iv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the avatar passes navigation to the MainActivity returned by
					// getInstance so it shows the user info fragment.
					MainActivity.getInstance().showUserInfoFragment();
				}
			});

		} else {
			rl_has_login.setVisibility(View.GONE);
			rl_not_login.setVisibility(View.VISIBLE);

			// Login and register only start a new activity; unlike exit, they leave the host
			// activity running.
			getActivity().findViewById(R.id.bt_login).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}
					});

			getActivity().findViewById(R.id.bt_register).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(),
									RegisterActivity.class));
						}
					});

		}
		// 注册收藏
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.rl_mine_container, collectLookFragment)
				.add(R.id.rl_mine_container, collectNewsFragment)
				.add(R.id.rl_mine_container, collectShopFragment)
				.show(fragment_array[0]).hide(fragment_array[1])
				.hide(fragment_array[2]).commit();
	}

	/**
	 * Calls initData on the three collection fragments in look, news, shop order, including the
	 * hidden ones.
	 */
	public void refresh() {
		collectLookFragment.initData();
		collectNewsFragment.initData();
		collectShopFragment.initData();
	}

	@Override
	public void onClick(View v) {
		// Any other view id leaves index at its last value, which always equals currentIndex after
		// a previous click, so nothing changes.
		switch (v.getId()) {
		case R.id.bt_mine_one:
			index = 0;
			break;
		case R.id.bt_mine_two:
			index = 1;
			break;
		case R.id.bt_mine_three:
			index = 2;
			break;
		}
		// Example: with currentIndex 0, tapping bt_mine_three sets index to 2, hides fragment 0,
		// shows fragment 2, moves the selected state from button 0 to button 2 and stores 2.
		// Tapping the tab that is already visible skips all of this.
		if (currentIndex != index) {
			FragmentTransaction mTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			mTransaction.hide(fragment_array[currentIndex]);
			mTransaction.show(fragment_array[index]).commit();
			bt_array[currentIndex].setSelected(false);
			bt_array[index].setSelected(true);
			currentIndex = index;
		}
	}

}
