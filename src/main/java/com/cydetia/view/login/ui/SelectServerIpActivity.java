/*
 * Lets the user keep a list of server addresses, add or pick one, and check the chosen one against
 * the synch service before making it the active host. The list is a JSON array of ServerBean kept
 * in the app cache under "ip". On first use, initData seeds it from the cached "mobile.host", and
 * updateIpServer lines up its first entry with the host in the bundled properties file. Picking an
 * address writes a synch URL and runs checkServerHost. If basic synch data already existed,
 * success goes on to a database table-count check, then folder and logger setup, then an app
 * update check. Check results reach the UI through a Handler, posted 3 seconds later: code 1 for
 * failure, code 2 for success.
 */
package com.cydetia.view.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.SynchBasicKeeper;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.model.database.Database;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.framework.update.UpdateManager;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.view.login.model.ServerBean;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.DensityUtil;
import com.cydetia.view.other.widget.IconView;
import com.digiwin.dh.robam.R;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 多服务器地址
 */
public class SelectServerIpActivity extends CydetiaBaseActivity {
	private TopbarView mTopbarView;
	private TextView mTopRightTV;
	private TextView mTopTitleTV;
	private IconView mTopLeftIC;
	private Context mContext;
	private ListView mLv_service_list;
	private ServiceListAdapter mServiceListAdapter;
	/**
	 * In-memory list shared with mServiceListAdapter. Adding, editing, deleting, seeding and a
	 * successful check write it back to the cache as JSON under "ip". The checked flags set in
	 * onResume are only saved by a later write.
	 */
	private ArrayList<ServerBean> mArrayList ;
	private Button mBt_add_server_ip;
	/**
	 * Classpath resource that updateIpServer reads through
	 * BaseConfiguration.class.getResourceAsStream to get the bundled "mobile.host".
	 */
	private String propertyName = "/assets/configfile.properties";
	private EditText mEt_server_ip;
	private EditText mEt_port;
	private EditText mEt_remark;
	private Button mBt_add;
	private LinearLayout mLl_add_ip;
	private LinearLayout mLl_select_ip;
	private SwipeRefreshLayout mSrl_server;

	private UpdateManager updateManager;

	/**
	 * Taken in checkHost before the network check starts. On success it decides whether
	 * checkDBVersion runs.
	 */
	private boolean mHostExist;

	private BaseApplication mApplication;
	
	/**
	 * "ip" or "ip:port" of the entry chosen in onClickEvent. It builds the synch URL and is saved
	 * as "mobile.host" after a successful check.
	 */
	private String mSelectedHost;
	/**
	 * Both cases hide the progress shown by checkServerHost. Case 1 offers quit or retry. Case 2
	 * re-enables the top bar buttons that onClickEvent disabled before the check.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProgressLoading.progressHide();
				DialogUtil.showAlert(mContext,
						mContext.getString(R.string.ip_error),
						mContext.getString(R.string.quit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mTopRightTV.setClickable(true);
								mTopLeftIC.setClickable(true);
								dialog.dismiss();
								ToastUtil.showMessage(
										mContext,
										mContext.getString(R.string.Server_Address_Not_Correct) + mSelectedHost);
								
							}

						}, mContext.getString(R.string.try_again),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mTopRightTV.setClickable(true);
								mTopLeftIC.setClickable(true);
								// checkServerHost does not set the synch URL itself, so the retry
								// rewrites it for the same host before checking again.
								CacheAppData.keep(mContext, "mobile.synch.basic", mSelectedHost + "/web/basic/synch");
								dialog.dismiss();
								checkServerHost();
							}

						}, false);
				break;
			case 2:
				ProgressLoading.progressHide();
				mTopRightTV.setClickable(true);
				mTopLeftIC.setClickable(true);
				ToastUtil.showMessage(
						mContext,
						mContext.getString(R.string.ip_set_ok) + mSelectedHost);
				overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
			}
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_selectserverip);
		mApplication = (BaseApplication) getApplication();
		// mContext and mApplication are set here because the Handler, dialogs and async callbacks
		// read them later.
		mContext = this;
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
		mLl_add_ip = findViewById(R.id.ll_add_ip);
		mLl_select_ip = findViewById(R.id.ll_select_ip);
		mTopTitleTV = findViewById(R.id.topTitleTV);
		mTopRightTV = findViewById(R.id.topRightTV);
		mTopLeftIC = findViewById(R.id.topLeftIC);
		mTopbarView = findViewById(R.id.topbarView);
		mLv_service_list = findViewById(R.id.lv_service_list);
		mLv_service_list.setDivider(null);
		mSrl_server = findViewById(R.id.srl_server);
		mEt_server_ip = findViewById(R.id.et_server_ip);
		mEt_port = findViewById(R.id.et_port);
		mEt_remark = findViewById(R.id.et_remark);
		mBt_add = findViewById(R.id.bt_add);
		// initUI creates mBt_add_server_ip inside the list footer, so it must run before
		// setListener registers a click listener on it. initData needs mLv_service_list, which is
		// found just above.
		initUI();
		initData();
		
	}

	@Override
	protected void setListener() {
		mTopRightTV.setOnClickListener(this);
		mTopLeftIC.setOnClickListener(this);
		mBt_add_server_ip.setOnClickListener(this);
		mBt_add.setOnClickListener(this);
		mSrl_server.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh reloads nothing. After 1 second it only redraws the current list and
				// stops the spinner.
				mSrl_server.postDelayed(new Runnable() {
					@Override
					public void run() {
						mServiceListAdapter.notifyDataSetChanged();
						mSrl_server.setRefreshing(false);
					}
				}, 1000);
			}
		});
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topLeftIC:
			// The screen has two modes: select (mLl_select_ip visible) and add (mLl_add_ip
			// visible). Back closes the activity in select mode and returns to select mode from
			// add mode.
			if(mLl_add_ip.getVisibility() == View.GONE && mLl_select_ip.getVisibility() == View.VISIBLE){
				finish();
				overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
			}
			if(mLl_add_ip.getVisibility() == View.VISIBLE && mLl_select_ip.getVisibility() == View.GONE){
				mLl_add_ip.setVisibility(View.GONE);
				mLl_select_ip.setVisibility(View.VISIBLE);
			
				mTopRightTV.setVisibility(View.VISIBLE);
				mBt_add.setVisibility(View.GONE);
				mTopTitleTV.setText(getResources().getString(R.string.ip_select));
			}
			break;
		case R.id.topRightTV:
			// In select mode the top right text opens add mode and shows the bt_add button in
			// place of itself.
			if(mLl_add_ip.getVisibility() == View.GONE && mLl_select_ip.getVisibility() == View.VISIBLE){
				mLl_add_ip.setVisibility(View.VISIBLE);
				mLl_select_ip.setVisibility(View.GONE);
			
				mTopRightTV.setVisibility(View.GONE);
				mBt_add.setVisibility(View.VISIBLE);
				mTopTitleTV.setText(getResources().getString(R.string.ip_add));
			}
			break;
		case R.id.bt_add:
			String ip = mEt_server_ip.getText().toString().trim();
			if(!(ip.toLowerCase().contains("http://"))&&!(ip.toLowerCase().contains("https://"))){
				ip = "http://" + ip;
			}
			if (ip.toLowerCase().contains("http://")){
				String substring = ip.substring(7);
				ip = "http://" + substring;
			}
			if(ip.toLowerCase().contains("https://")){
				String substring = ip.substring(8);
				ip = "https://" + substring;
			}
			String port = mEt_port.getText().toString().trim();
			String des = mEt_remark.getText().toString().trim();
			// The raw field is tested rather than ip, because ip is never empty after the prefix
			// is added. Blank input is rejected.
			if(StringUtil.isEmpty(mEt_server_ip.getText().toString().trim())){
				showToastMsg(getResources().getString(R.string.ip_please_add));
				return;
			}
			// An empty port is stored as "". Otherwise only numbers up to 65535 are accepted.
			if(StringUtil.isEmpty(port)){
				port = "";
			}else{
				// The regex allows at most five digits, so parseInt cannot overflow. "8080"
				// passes, while "70000" and "80a" show the port error.
				if(!port.matches("\\d{1,5}") || Integer.parseInt(port)>65535){
					showToastMsg(getResources().getString(R.string.ip_port_over));
					return;
				}
			}
			if(StringUtil.isEmpty(des)){
				des = "";
			}else{
				// The remark is limited to 15 characters. An empty remark is stored as "".
				if(des.length()>15){
					showToastMsg(getResources().getString(R.string.ip_des_limit));
					return;
				}
			}
			// A new entry starts unchecked. It is appended, the list is redrawn, and the whole
			// list is saved at once.
			ServerBean serverBean = new ServerBean();
			serverBean.setChecked(false);
			serverBean.setIp(ip);
			serverBean.setPort(port);
			serverBean.setDes(des);
			mArrayList.add(serverBean);
			mServiceListAdapter.notifyDataSetChanged();
			String js = JSONUtil.toJSON(mArrayList);
			CacheAppData.keep(this, "ip", js);

			mTopTitleTV.setText("");
			mEt_port.setText("");
			mEt_remark.setText("");
			// After a successful add the screen goes back to select mode and restores the select
			// title.
			if(mLl_add_ip.getVisibility() == View.VISIBLE && mLl_select_ip.getVisibility() == View.GONE){
				mLl_add_ip.setVisibility(View.GONE);
				mLl_select_ip.setVisibility(View.VISIBLE);
				mTopTitleTV.setVisibility(View.VISIBLE);
				mTopTitleTV.setText(getResources().getString(R.string.ip_select));
				mTopRightTV.setVisibility(View.VISIBLE);
				mBt_add.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_add_server_ip:
			// If several entries are checked, the last one wins. mSelectedHost becomes "ip" or
			// "ip:port". If none is checked, mSelectedHost keeps its earlier value.
			for(ServerBean sb :mArrayList){
				if(sb.getChecked()){
					if(StringUtil.isEmpty(sb.getPort())){
						mSelectedHost = sb.getIp();
					}else{
						mSelectedHost = sb.getIp()+ ":" + sb.getPort();
					}
				}
			}
			// The top bar stays disabled while the check runs. Only the Handler's messages enable
			// it again.
			mTopRightTV.setClickable(false);
			mTopLeftIC.setClickable(false);
			checkHost();
			break;
		default:
			break;
		}
	}

	private void initUI(){
		mTopTitleTV.setText(getResources().getString(R.string.ip_select));
		mTopTitleTV.setTextSize(18);
		mTopTitleTV.setVisibility(View.VISIBLE);
		
		mTopLeftIC.setVisibility(View.VISIBLE);
		mTopLeftIC.setBackgroundResource(R.drawable.button_back);
		
		mTopRightTV.setVisibility(View.VISIBLE);
		mTopRightTV.setText(getResources().getString(R.string.ip_add));
		mTopRightTV.setTextSize(18);
		mTopbarView.setBackgroundResource(R.color.color_00ace6);

		// The footer holds the confirm button. Its rounded 5dp background uses the theme's
		// "titleBackGroundColor", or color_00ace6 if the theme has none.
		View foot = View.inflate(this, R.layout.add_foot_view,null);
		mBt_add_server_ip = foot.findViewById(R.id.bt_add_server_ip);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.color_00ace6));
		drawable.setCornerRadius(DensityUtil.dip2px(this, 5));
		mBt_add_server_ip.setBackgroundDrawable(drawable);
		mLv_service_list.addFooterView(foot);
	}


	private void initData(){
		String jsonString = CacheAppData.read(this, "ip");
		if(StringUtil.isEmpty(jsonString)){
			ArrayList<ServerBean> servers = new ArrayList<ServerBean>();
			String ip = CacheAppData.read(this, "mobile.host");
			String port = "";
			String[] iparr = ip.split("\\/\\/");
			String subip = iparr[1];
			if(subip.contains(":")){
				String[] split = subip.split(":");
				subip = iparr[0] + "//" +split[0];
				port = split[1];
			}else{
				subip = iparr[0] + "//" +subip; 
			}
			ServerBean serverBean = new ServerBean();
			serverBean.setChecked(true);
			serverBean.setPort(port);
			serverBean.setIp(subip);
			serverBean.setDes("");
			// The seeded entry is checked and marked as the system entry. It sits at index 0,
			// which updateIpServer relies on.
			serverBean.setIsSystem(true);
			servers.add(serverBean);
			jsonString = JSONUtil.toJSON(servers);
			CacheAppData.keep(this, "ip", jsonString);
		}
		
		mArrayList = JSONUtil.parseJSON(jsonString,
				new TypeToken<ArrayList<ServerBean>>() {
				}.getType());
		// The first entry is synced before the adapter is built, so the list shows the bundled
		// host from the start.
		updateIpServer();
		mServiceListAdapter = new ServiceListAdapter(this, mArrayList);
		mLv_service_list.setAdapter(mServiceListAdapter);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		for(ServerBean sb :mArrayList){
			sb.setChecked(false);
			if((sb.getIp()+":"+sb.getPort()).equals(CacheAppData.read(this, "mobile.host")) || sb.getIp().equals(CacheAppData.read(this, "mobile.host"))){
				sb.setChecked(true);
			}
		}
		 mServiceListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public String getPageID() {
		return null;
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 replaces the entry at "position" with the edited values, unchecked. Result 2
		// removes that entry. Both need a non-null data Intent.
		if(resultCode == 1){
			Bundle extras = data.getExtras();
			String ip = extras.getString("ip");
			String port = extras.getString("port");
			String des = extras.getString("des");
			int position = extras.getInt("position");
			ServerBean serverBean = new ServerBean();
			serverBean.setChecked(false);
			serverBean.setIp(ip);
			serverBean.setPort(port);
			serverBean.setDes(des);
			mArrayList.set(position, serverBean);
		}
		if(resultCode == 2){
			Bundle extras = data.getExtras();
			int position = extras.getInt("position");
			mArrayList.remove(position);
		}
		// The list is saved after every result, including codes other than 1 and 2.
		String jsonString = JSONUtil.toJSON(mArrayList);
		CacheAppData.keep(this, "ip", jsonString);
	}


	private void showToastMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	private void updateIpServer(){
		// 先获取服务器地址
		String bundledHost;
		Properties defaultProperty = new Properties();
		try {
			// Class.forName throws outside a Dalvik/ART runtime, which skips the load. Exceptions
			// are only printed, so a failed load leaves the Properties empty.
			Class.forName("dalvik.system.VMRuntime");
			try (InputStream in = BaseConfiguration.class.getResourceAsStream(propertyName)) {
				defaultProperty.load(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bundledHost =  defaultProperty.getProperty("mobile.host");
		if(!bundledHost.equals(mArrayList.get(0).getIp()+":"+mArrayList.get(0).getPort())){
			// If entry 0 is the active host, the active host also moves to the bundled value, so
			// the two do not drift apart.
			if((mArrayList.get(0).getIp()+":"+mArrayList.get(0).getPort()).equals(CacheAppData.read(this, "mobile.host")) || mArrayList.get(0).getIp().equals(CacheAppData.read(this, "mobile.host"))){
				CacheAppData.keep(this, "mobile.host", bundledHost);
			}
			// Same "//" and ":" split as in initData, applied to the bundled host and written into
			// entry 0.
			String port = "";
			String[] iparr = bundledHost.split("\\/\\/");
			String subip = iparr[1];
			if(subip.contains(":")){
				String[] split = subip.split(":");
				subip = iparr[0] + "//" +split[0];
				port = split[1];
			}else{
				subip = iparr[0] + "//" +subip; 
			}
			mArrayList.get(0).setIp(subip);
			mArrayList.get(0).setPort(port);
			String jsonString = JSONUtil.toJSON(mArrayList);
			CacheAppData.keep(this, "ip", jsonString);
		}
	}
	
	private void checkHost(){
		// updateManager is created here because checkUpgrade uses it later. Installing an update
		// exits the app, and finishing closes this screen.
		updateManager = new UpdateManager(new UpdateManager.OnOperateListener() {
			@Override
			public void onInstall() {
				mApplication.exitApp();
			}

			@Override
			public void onFinish() {
				SelectServerIpActivity.this.finish();
			}
		}, true);

		// The synch address for mSelectedHost is written before checkServerHost, the same order the
		// retry path keeps. mHostExist is read before the check runs.
		CacheAppData.keep(mContext, "mobile.synch.basic", mSelectedHost + "/web/basic/synch");
		mHostExist = SynchBasicKeeper.exist(this);
		checkServerHost();
	}

	private void checkServerHost() {
		// The progress dialog cannot be cancelled. Only the Handler's messages hide it.
		ProgressLoading.progressShow(mContext,
				getResources().getString(R.string.checking), false);
		BaseServiceFactory.getSynchService(this).basic(new DefaultDataCallbackHandler<Void, Void, MBasicTransInfo>() {
			@Override
			public void onSuccess(MBasicTransInfo result) {
				Logger.E(TAG,"======================================================================网络服务检测成功");
				// Success posts message 2 after 3 seconds, but the database check starts at once.
				// "mobile.host" changes only here, so a failed check leaves the active host as it
				// was.
				handler.sendEmptyMessageDelayed(2, 3000);
				if(mHostExist){
					checkDBVersion();
				}
				CacheAppData.keep(mContext, "mobile.host", mSelectedHost);
				String jsonString = JSONUtil.toJSON(mArrayList);
				CacheAppData.keep(mContext, "ip", jsonString);
				super.onSuccess(result);
			}

			@Override
			public void onError(AppException e) {
				// Failure leaves the cache untouched apart from the synch URL written before the
				// check. Message 1 lets the user retry or quit.
				handler.sendEmptyMessageDelayed(1, 3000);
				super.onError(e);
			}
		});
	}

	private void checkDBVersion(){
		/**
		 * 校验数据库版本
		 */
		new MAsyncTask<Void, Void, Boolean>(null) {
			@Override
			protected Boolean doBackground(Void... params) {
				try {
					// Opens the writable database. The expected table count comes from the string
					// resource "app_db_table_count", looked up by name.
					DBHelper.getWriteConn(mContext);
					//检测数据库表数目一致性
					int app_db_table_count = Integer.parseInt(mContext.getString(mContext.getResources().getIdentifier("app_db_table_count", "string", mContext.getPackageName())));
					if (app_db_table_count != Database.size()) {
						 // A count mismatch is sent to Bugly as a caught exception, and the check
						 // fails.
						 CrashReport.postCatchedException(new Throwable("数据库表数目不匹配"+Database.size()+"<>"+app_db_table_count));
						 return false;
					}
				} catch (Exception e) {
					Logger.E(TAG,"======================================================================检测数据库",e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result){
					Logger.E(TAG,"======================================================================数据库检测成功");
					checkUpgrade();
				}else{
					//数据库表数目不一致或检测失败
					showConfirmPrompt("启动异常", "是否清除本地数据再继续使用", "退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mApplication.exitApp();
						}
					}, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Logger.E(TAG,"======================================================================重置数据库");
							DBHelper.deleteDatabase(mContext);
							checkDBVersion();
						}
					});
				}
			}
		}.execute();
	}

	private void checkUpgrade(){
		/**
		 * 文件夹，版本升级，监听。
		 */
		new MAsyncTask<Void, Void, Boolean>(null) {
			@Override
			protected Boolean doBackground(Void... params) {

				try {
					// Creates the app folders and starts file logging on the background thread.
					// Any exception ends in an exit-only prompt.
					FileUtil.initAppFolder();// 初始化需要的文件夹
					MLogger.begin(mContext);
				} catch (Exception e) {
					Logger.E(getClass().getSimpleName(), e);

					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result) {
					showConfirmPrompt("启动异常", "由于您手机的存储出异常了，导致应用退出！", null, null, "确定",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mApplication.exitApp();
						}
					});
				} else {
					Logger.E(TAG,"======================================================================环境初始化检测成功");
					// The update check runs only after the folder setup succeeds. The
					// updateManager listener handles what follows.
					updateManager.checkAppUpdate(mContext, false);
				}

			}
		}.execute();
	}

	protected Dialog alertDialog;
	@Override
	public void showConfirmPrompt(String title, String message,
			String negativeMsg, DialogInterface.OnClickListener negativeListener,
			String positiveMsg, DialogInterface.OnClickListener positiveListener) {
		// Only one prompt shows at a time, so a call made while a dialog is showing is dropped.
		// The title argument is not used: every prompt gets the alert_title_propmpt resource
		// title.
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.alert_title_propmpt))
					.setMessage(message)
					.setNegativeButton(negativeMsg, negativeListener)
					.setPositiveButton(positiveMsg, positiveListener).show();
		}
	}
}
