/*
 * Builds an error panel from the notify_error layout, with an icon, an intro text and two buttons:
 * retry and back. initView inflates the layout, looks up the child views and attaches a click
 * handler to each button. Each handler forwards the click to the listener set through
 * setOnRetryListener or setOnBackListener. Callers reach the icon, text and buttons through the
 * getters to change their content. refreshView does nothing here.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.digiwin.dh.robam.R;

/**
 * [简要描述]:异常通知提醒View
 */
public class NotifyErrorView extends MRelativeLayout implements IRefreshView {

	/**
	 * These stay null until initView runs, and the getters return them as they are.
	 */
	private IconView errorIV;
	private TextView errorIntroTV;
	private TrackBackGroundButton retryBT;
	private TrackBackGroundButton backBT;

	public NotifyErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotifyErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyErrorView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		inflate(mContext, R.layout.notify_error, this);
		errorIV = findViewById(R.id.errorIV);
		errorIntroTV = findViewById(R.id.errorIntroTV);
		retryBT = findViewById(R.id.button_retry);
		retryBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so a listener set before or after
				// initView takes effect. With no listener set, the click is ignored.
				if (onRetryListener != null)
					onRetryListener.onRetry();
			}
		});
		backBT = findViewById(R.id.button_back);
		backBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackListener != null)
					onBackListener.onBack();
			}
		});
	}
	
	
	/********************************* 接口回调 ********************************/
	private OnRetryClickListener onRetryListener;
	/**
	 * Either listener may stay null. Setting a new one replaces the old one, and passing null
	 * stops forwarding.
	 */
	private OnBackClickListener onBackListener;
	
	public interface OnRetryClickListener {
		public void onRetry();
	}
	
	public interface OnBackClickListener {
		public void onBack();
	}

	/******************************** getter&setter ****************************/
	@Override
	public void refreshView() {
	}

	public IconView getErrorIV() {
		return errorIV;
	}

	public TextView getErrorIntroTV() {
		return errorIntroTV;
	}

	public TrackBackGroundButton getRetryBT() {
		return retryBT;
	}

	public void setOnRetryListener(OnRetryClickListener onRetryListener) {
		this.onRetryListener = onRetryListener;
	}

	public TrackBackGroundButton getBackBT() {
		return backBT;
	}

	public void setOnBackListener(OnBackClickListener onBackListener) {
		this.onBackListener = onBackListener;
	}
}
