/*
 * Sets up app-wide services when the process starts: crash reporting, the cache, the optional
 * RongCloud IM, Crosswalk web view preferences and the iFlytek speech utility. It keeps shared
 * state that screens reach through this instance: topic and menu presets, with a tag-name-to-icon
 * map rebuilt from the menus. It counts started activities to tell when the app comes back from
 * the background. After a configured interval away, it logs in again in the background with the
 * cached username and password. If the refresh token it gets back differs from the stored one, it
 * shows an alert whose button logs the user out.
 */
package com.cydetia.view.other.context;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.im.util.DjIMContext;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.digiwin.dh.robam.R;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.chromium.base.ApplicationStatus;
import org.xwalk.core.XWalkPreferences;

public class GlobalApplication extends BaseApplication {

	/**
	 * Set at the start of onCreate, so getContext returns null until then.
	 */
	private static Context mContext;

	private List<IWXBindListener> wxListeners = new ArrayList<IWXBindListener>();
	private List<TopicPreset> topicPresetList;
	private List<PresetMenu> presetMenuList;
	private Map<String, String> tagNamesToIcons;

	private IProcessScanListener scanListener = null;

	private Intent data;

	/**
	 * Number of activities started but not yet stopped; zero means no activity of this app is
	 * visible.
	 */
	private int activityCount = 0;

	/**
	 * Time the app last came back to the foreground.
	 */
	private long firstTime = 0;

	/**
	 * Time the last visible activity stopped; stays 0 until then, so the first non-splash start
	 * counts as a long time away and passes the interval check.
	 */
	private long lastTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this;

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(mContext);

		// 初始化Bugly崩溃上报
		CrashReport.initCrashReport(getApplicationContext());

		DJCacheUtil.init();

		// The add methods clear and refill these same list instances, so a list taken from a
		// getter earlier shows later updates.
		topicPresetList = new ArrayList<TopicPreset>();
		presetMenuList = new ArrayList<PresetMenu>();

		tagNamesToIcons = new HashMap<String, String>();

		// register the application context to RongCloud
		if(Configuration.isSupport(mContext, R.string.im_switch)) {
			RongIM.init(this);
			// initialize RongCloud event
			RongCloudEvent.init(this);
			// initialize RongCloud context
			DjIMContext.init(this);
		}

		// 初始化xview插件
		initXwalkView();

		ApplicationStatus.initialize(this);
		registerActivityCallbacks();

		SpeechUtility.createUtility(this, "appid=" + mContext.getResources().getString(R.string.IFlyAppId_DJ));
	}

	public static Context getContext() {
		return mContext;
	}

	public List<TopicPreset> getTopicPresetList() {
		return topicPresetList;
	}

	/**
	 * Copies the given entries into the existing list instead of replacing the reference.
	 */
	public void addTopicPresetList(List<TopicPreset> topicPresetList) {
		this.topicPresetList.clear();
		this.topicPresetList.addAll(topicPresetList);
	}

	public List<PresetMenu> getPresetMenuList() {
		return presetMenuList;
	}

	/**
	 * Rebuilds the icon map from scratch and skips null menus and menus without a name. With
	 * duplicate names the later menu's icon wins, because put overwrites: menus A("news", i1) and
	 * B("news", i2) map "news" to i2.
	 */
	public void addPresetMenuList(List<PresetMenu> presetMenuList) {
		this.presetMenuList.clear();
		this.presetMenuList.addAll(presetMenuList);
		if(tagNamesToIcons == null) {
			tagNamesToIcons = new HashMap<String, String>();
		}
		tagNamesToIcons.clear();
		for(PresetMenu presetMenu : presetMenuList) {
			if(presetMenu != null && presetMenu.getmName() != null) {
				tagNamesToIcons.put(presetMenu.getmName(), presetMenu.getIcon());
			}

		}
	}

	public void exitToMainActivity(Context context) {

		exitToMainActivity(context, null);
	}

	/**
	 * Runs the base class exit first. Cached data is cleared only for a non-null clearType.
	 */
	public void exitApp(DJCacheUtil.ClearType clearType) {

		super.exitApp();

		if (clearType != null)
			DJCacheUtil.clear(clearType);

	}

	/**
	 * Passes null, so no cached data is cleared. A supplied intent keeps its extras and flags but
	 * is always redirected to MainActivity.
	 */
	public void exitToMainActivity(Context context, Intent intent) {

		exitApp(null);

		if (intent == null)
			intent = new Intent();

		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Returns null for a null name, an unknown name or a menu stored with a null icon.
	 */
	public String getIconByTagNames(String tagName) {
		if(tagNamesToIcons == null || tagName == null) {
			return null;
		}
		return tagNamesToIcons.get(tagName);
	}

	public List<IWXBindListener> getWxListeners() {
		return wxListeners;
	}

	/**
	 * 根据标签名称查找菜单对象
	 */
	public PresetMenu menuWithTagName(String tagName) {

		PresetMenu pm = null;

		if (StringUtil.isEmpty(tagName) || presetMenuList == null)
			return pm;

		for (PresetMenu temp : presetMenuList) {

			if (temp != null && tagName.equals(temp.getmName())) {
				pm = temp;
				break;
			}
		}
		return pm;
	}

	/**
	 * 根据标签ID查找菜单对象
	 */
	public PresetMenu menuWithTagID(String tagID) {

		PresetMenu pm = null;

		if (StringUtil.isEmpty(tagID) || presetMenuList == null)
			return pm;

		for (PresetMenu temp : presetMenuList) {

			if (temp != null && tagID.equals(temp.getmID())) {
				pm = temp;
				break;
			}
		}
		return pm;
	}


	public IProcessScanListener getScanListener() {
		return scanListener;
	}

	public void setScanListener(IProcessScanListener scanListener) {
		this.scanListener = scanListener;
	}

	public Intent getData() {
		return data;
	}

	public void setData(Intent data) {
		this.data = data;
	}

	/**
	 * Crosswalk preferences are global, so they are set once here before any XWalk view is
	 * created.
	 */
	private void initXwalkView() {
		XWalkPreferences.setValue(XWalkPreferences.SUPPORT_MULTIPLE_WINDOWS, false);
		XWalkPreferences.setValue(XWalkPreferences.ALLOW_UNIVERSAL_ACCESS_FROM_FILE, false);
		XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, false);
		XWalkPreferences.setValue(XWalkPreferences.JAVASCRIPT_CAN_OPEN_WINDOW, true);
		XWalkPreferences.setValue(XWalkPreferences.ANIMATABLE_XWALK_VIEW, false);

	}

	/**
	 * Returns the activity list held by BaseApplication.
	 */
	public LinkedList<Activity> getActivityList()
	{
		return aList;
	}


	private void registerActivityCallbacks(){
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
				// When the count drops to zero the app has gone to the background, so the time is
				// stored to measure the absence later.
				activityCount--;
				if (activityCount == 0)
				{
					lastTime = System.currentTimeMillis();
				}
			}

			@Override
			public void onActivityStarted(final Activity activity) {
				// 从后台回到前台且超过刷新间隔时，重新认证以检查令牌是否已变更
				if (activityCount == 0 && !(activity instanceof SplashActivity))
				{
					// The interval resource is in seconds and is multiplied by 1000 below. For
					// example, "1800" becomes 1,800,000 ms, so the check runs only after more than
					// 30 minutes in the background.
					long time = Long.parseLong(mContext.getResources().getString(R.string.AuthenticationRefreshTokenTime_DJ));
					firstTime = System.currentTimeMillis();
					boolean isOpen = Configuration.isSupport(mContext, R.string.AuthenticationRefreshToken_DJ);

					AccessToken mAccessToken = AccessTokenKeeper.read();

					if (mAccessToken != null && isOpen && (firstTime - lastTime) > time * 1000)
					{
						// The current refresh token is captured before the new login, so the
						// result can be compared with it.
						final String refresh_token = mAccessToken.getRefresh_token();
						final String userName = CacheAppData.read(mContext, "Username");
						final String pwd = CacheAppData.read(mContext, "Password");
						new AsyncTask<Void, Void, AccessToken>(){
							@Override
							protected AccessToken doInBackground(Void... params) {
								AccessToken accessToken = null;

								try{
									String authHost = Configuration.getAuthHost(mContext);
									// 用户名密码登录
									OauthProvider provider = ProviderFactory.getOauthProvider(mContext);

									// Any exception leaves accessToken null, which means
									// onPostExecute shows no alert.
									accessToken = provider.oauth(userName, pwd, authHost);
								}catch(Exception e){
								}

								return accessToken;
							}

							@Override
							protected void onPostExecute(AccessToken result)
							{
								// The alert appears only when the new login succeeded, an old
								// refresh token existed and the two tokens differ.
								if (result != null && refresh_token != null && !refresh_token.equals(result.getRefresh_token()))
								{
									String promptTitle = mContext.getResources().getString(R.string.alert_title_propmpt);
									String promptRelogin = mContext.getResources().getString(R.string.prompt_relogin);
									String submit = mContext.getResources().getString(R.string.btn_submit);

									DialogUtil.showAlert(activity, promptTitle, promptRelogin, null, null, submit, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											dialog.dismiss();

											// Logs out from the activity whose start triggered the
											// check.
											NormalUtils.doLogout(activity, (GlobalApplication)mContext, true);

										}
									},false);

								}
								super.onPostExecute(result);
							}
						}.execute();

					}
				}
				// Incremented for every started activity, including the splash screen, to balance
				// the decrement in onActivityStopped.
				activityCount++;
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}
		});

	}

}
