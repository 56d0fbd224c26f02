// Stand-in for RongCloud's IM kit (io.rong.imkit.RongIM), which no registry serves: it keeps the
// app context it is started with and tells its connection listener when logout() disconnects.
package io.rong.imkit;

import android.content.Context;

public class RongIM {

	public interface ConnectionStatusListener {
		void onChanged(boolean connected);
	}

	private static RongIM sInstance;

	private final Context mContext;
	private ConnectionStatusListener mListener;

	private RongIM(Context context) {
		mContext = context.getApplicationContext();
	}

	public static void init(Context context) {
		sInstance = new RongIM(context);
	}

	/** The kit started by init(Context), or null before it. */
	public static RongIM getInstance() {
		return sInstance;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		mListener = listener;
	}

	/** Disconnects from the IM server and stops receiving its messages. */
	public void logout() {
		if (mListener != null) {
			mListener.onChanged(false);
		}
	}
}
