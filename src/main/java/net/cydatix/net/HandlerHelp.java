package net.cydatix.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavazo.THEONE.util.NetWorkUtil;

/**
 * Runs doTask off the UI thread and then updateUI on it; without network doTaskAsNoNetWork runs on
 * the UI thread instead, and a doTask that throws leads to error() on the UI thread.
 */
public abstract class HandlerHelp {
	protected Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HandlerHelp(Context context) {
		this.context = context;
	}

	public void execute() {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						doTaskAsNoNetWork(Message.obtain());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return;
		}
		new Thread() {
			@Override
			public void run() {
				boolean ok = true;
				try {
					doTask(Message.obtain());
				} catch (Exception e) {
					e.printStackTrace();
					ok = false;
				}
				final boolean done = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (done) {
							updateUI();
						} else {
							error();
						}
					}
				});
			}
		}.start();
	}

	public abstract void doTask(Message msg) throws Exception;

	public abstract void doTaskAsNoNetWork(Message msg) throws Exception;

	public abstract void updateUI();

	public void error() {
	}
}
