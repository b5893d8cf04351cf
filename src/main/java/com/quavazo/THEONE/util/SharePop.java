/*
 * Dismisses itself on any button tap and then acts. A share button posts the global share title,
 * image and link to its platform through the Umeng social service and toasts the outcome. Collect
 * runs AddCollectHandler for a signed-in user or else opens LoginActivity; the handler's doTask
 * stores the AddCollectModel answer in mAddCollectEntity, and updateUI reads it.
 */
package com.quavazo.THEONE.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavazo.ModeOne.R;
import com.quavazo.THEONE.ConstansValues;
import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.activity.LoginActivity;
import com.quavazo.THEONE.entity.AddCollectEntity;
import com.quavazo.THEONE.model.AddCollectModel;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import net.cydatix.net.HandlerHelp;

/**
 * 分享/收藏弹窗: shown at the bottom as soon as it is built. The share targets send
 * GloableValues.shareTitle, sharePhotoUrl and shareUrl; 收藏 adds outer_id to the signed-in
 * user's collection of the given type. Callers extend onScSuccessListener.
 */
public class SharePop extends PopupWindow {
	private Activity activity;
	private String outer_id;
	private String type;
	private AddCollectEntity mAddCollectEntity;

	public SharePop(Activity activity, View anchor, String outer_id, String type) {
		super(View.inflate(activity, R.layout.share_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.outer_id = outer_id;
		this.type = type;
		View view = getContentView();
		// ids and platforms are matched by index, so ids[i] shares to platforms[i]; both arrays
		// must keep the same order and length.
		int[] ids = { R.id.share_pop_sina, R.id.share_pop_weixin,
				R.id.share_pop_circle, R.id.share_pop_qq, R.id.share_pop_qzone };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
		for (int i = 0; i < ids.length; i++) {
			final SHARE_MEDIA platform = platforms[i];
			view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					share(platform);
				}
			});
		}
		view.findViewById(R.id.share_pop_collect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				collect();
			}
		});
		view.findViewById(R.id.share_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// a background lets a tap outside close the popup
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void share(SHARE_MEDIA platform) {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The GloableValues share fields are read when the button is tapped, so they must be set
		// before the popup is used.
		mController.setShareContent(GloableValues.shareTitle);
		mController.setShareImage(GloableValues.sharePhotoUrl);
		// Built as ConstansValues.URL, a slash, then shareUrl: a base B and a path p give B/p, so
		// shareUrl needs no leading slash.
		mController.setShareTargetUrl(ConstansValues.URL + "/" + GloableValues.shareUrl);
		mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only eCode 200 counts as success; every other code shows the failure toast.
				Toast.makeText(activity, eCode == 200 ? "分享成功" : "分享失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void collect() {
		// When signed out the tap only opens LoginActivity; nothing is collected, so the user must
		// tap collect again after signing in.
		if (GloableValues.currentUserStatus) {
			new AddCollectHandler(activity).execute();
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	/** Called once the item is in the collection. */
	public void onScSuccessListener(Context context) {
		// Subclasses may override this; calling super keeps the toast.
		Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	/** 加入收藏异步执行 */
	class AddCollectHandler extends HandlerHelp {

		public AddCollectHandler(Context context) {
			super(context);
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// type, outer_id and the user id must be decimal integers; Integer.parseInt throws
			// NumberFormatException otherwise.
			int t = Integer.parseInt(type);
			// currentUserBean is read here, after the tap; collect starts the handler only while
			// currentUserStatus is true, and RemoteLoginUtil clears that flag and the bean
			// together.
			mAddCollectEntity = new AddCollectModel(activity).getList(
					Integer.parseInt(GloableValues.currentUserBean.getId()),
					GloableValues.currentUserBean.getKey(),
					Integer.parseInt(outer_id), t, t);
		}

		@Override
		public void doTaskAsNoNetWork(Message msg) throws Exception {
			Toast.makeText(activity, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void updateUI() {
			// A null answer, such as getList returning null, shows the network toast.
			if (mAddCollectEntity == null) {
				Toast.makeText(activity, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
			} else if (mAddCollectEntity.getCode() == 0) {
				// Code 0 means the item was collected.
				onScSuccessListener(activity);
			} else if (mAddCollectEntity.getCode() == 200) {
				// Code 200 means the account is in use on another device.
				RemoteLoginUtil.remoteLoginToDo(activity);
			} else {
				// Any other code shows the server's msg text.
				Toast.makeText(activity, mAddCollectEntity.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
