/*
 * Share screen that, during setupView, queries the installed activities accepting a plain-text
 * ACTION_SEND and opens a chooser that offers each of them with a fixed text. getShareIntent
 * builds one package-targeted intent per match, uses the first as the chooser's main intent and
 * passes the rest as initial intents. setupView starts the resulting chooser unless getShareIntent
 * returned null.
 */
package net.drarenex.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyShareActivity extends BaseNewActivity {

	/**
	 * The field initializer runs at construction, so mContext is this activity; its package
	 * manager is first used from setupView.
	 */
	private Context mContext=this;
	
	@Override
	public void setupView() {		
		Intent it=this.getShareIntent("^_^");
		// Null means no activity handles plain-text sends or no chooser was built, so nothing is
		// started.
		if (it==null) {
			return;
		}
		this.startActivity(it);
	}
	
	// Builds a chooser listing one text share intent per matching target
	private Intent getShareIntent(String shareTips)
	{
	    Intent shareIntent=new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    PackageManager packageManager=mContext.getPackageManager();
	    List<ResolveInfo> resInfo=packageManager.queryIntentActivities(shareIntent,0);
	    if (!resInfo.isEmpty())
	    {
	        List<Intent> targetedShareIntents=new ArrayList<Intent>();
	        for (ResolveInfo info:resInfo)
	        {
	            Intent targeted=new Intent(Intent.ACTION_SEND);
	            targeted.setType("text/plain");
	            targeted.putExtra(Intent.EXTRA_TEXT,shareTips);
	            targeted.addCategory(Intent.CATEGORY_DEFAULT);
	            targeted.putExtra(Intent.EXTRA_SUBJECT,"分享");
	            targeted.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            ActivityInfo activityInfo=info.activityInfo;
	            targeted.setPackage(activityInfo.packageName);
	            targetedShareIntents.add(targeted);
	        }
	        // Index 0 exists because resInfo is non-empty; with three matches, the first becomes
	        // the chooser target and the other two go to EXTRA_INITIAL_INTENTS.
	        Intent it=targetedShareIntents.remove(0);
	        it.putExtra(Intent.EXTRA_TEXT,shareTips);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.putExtra(Intent.EXTRA_SUBJECT,"分享");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        Intent chooserIntent=Intent.createChooser(it,"分享");
	        if (chooserIntent==null)
	        {
	            return null;
	        }
	        chooserIntent
	                .putExtra(Intent.EXTRA_INITIAL_INTENTS,targetedShareIntents.toArray(new Parcelable[]{}));
	        return chooserIntent;
	    }
	    return null;
	}

	@Override
	public void setContent() {
		this.setContentView(R.layout.activity_home);
	}

	@Override
	public void setModel() {
		
	}

	@Override
	public boolean getIntentValue() {
		return true;
	}

}
