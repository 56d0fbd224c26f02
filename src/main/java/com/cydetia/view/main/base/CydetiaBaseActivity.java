/*
 * Base activity that splits onCreate into fixed steps for subclasses to fill in: layout, view
 * lookup, listeners, then logic, followed by applying the theme colour views the subclass
 * registers. The activity is itself the click listener and passes each click to onClickEvent. It
 * also offers a two-button confirm dialog.
 */
package com.cydetia.view.main.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.view.other.component.skin.CustomView;

public abstract class CydetiaBaseActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	protected Activity activity;
	protected String TAG;
	protected List<CustomView> customViews;

	private boolean mCanLog = true;
	private boolean mSwipeBackEnable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		TAG = getClass().getSimpleName();
		loadLayout();
		findView();
		setListener();
		processLogic();
		// customViews is created only after processLogic, so the earlier steps must not touch it;
		// addCutomeViews fills it and each entry is applied once.
		customViews = new ArrayList<CustomView>();
		addCutomeViews();
		for (CustomView customView : customViews) {
			customView.apply();
		}
	}

	protected abstract void loadLayout();

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void processLogic();

	protected abstract void onClickEvent(View view);

	public abstract String getPageID();

	/**
	 * Lets subclasses pass this activity to setOnClickListener and handle every click in one
	 * onClickEvent.
	 */
	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	protected void addCutomeViews() {
	}

	protected void setCanLog(boolean canLog) {
		mCanLog = canLog;
	}

	protected void setSwipeBackEnable(boolean enable) {
		mSwipeBackEnable = enable;
	}

	public void showConfirmPrompt(String title, String message, String negMsg,
			DialogInterface.OnClickListener negL, String posMsg, DialogInterface.OnClickListener posL) {
		DialogUtil.showAlert(this, title, message, negMsg, negL, posMsg, posL, true);
	}
}
