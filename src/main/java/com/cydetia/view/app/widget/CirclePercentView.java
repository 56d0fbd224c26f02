/*
 * Draws a ring progress indicator: a full background circle, a centred percentage, an optional
 * part/total line and an arc swept clockwise from the top. setProgress(allCount, partCount,
 * loadType) turns a count into progress scaled by max. It then either shows that value at once or
 * resets the displayed value to 0, so that the timer started in the constructor counts it up one
 * step per tick. The timer thread and setProgress(int, int, int) share progress and showProgress
 * while synchronized on the view. Each tick posts a message to a Handler, which invalidates the
 * view on the thread that built it, and onDetachedFromWindow cancels the timer.
 */
package com.cydetia.view.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.PhoneUtil;
import com.digiwin.dh.robam.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * [简要描述]:(设置：颜色，字体大小，字体样式加粗，文字颜色，文字大小)，最大值，当前值，实心/空心
 *
 */
public class CirclePercentView extends View {
	/**
	 * 时间间隔
	 */
	private int Frequency = 20;

	/**
	 * 画笔对象
	 */
	private Paint paint = new Paint();
	/**
	 * This is a separate paint for text, so its size and stroke changes don't alter the ring
	 * paint.
	 */
	private Paint scorepaint = new Paint();

	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 字的颜色
	 */
	private int textColor;

	/**
	 * 字的大小
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 是否显示中间的进度
	 */
	private boolean textIsDisplayable;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int style;

	/**
	 * When textIsDisplayable is true, these are drawn as "part/total" below the percentage.
	 */
	private int allCount;
	private int partCount;

	private Handler mHandler;
	private Timer mTimer;

	/**
	 * This is the value actually drawn. It trails progress while the timer counts up, and it is
	 * the number shown in the percent label.
	 */
	private int showProgress;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public CirclePercentView(Context context) {
		this(context, null);
	}

	public CirclePercentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值

		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);

		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);

		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);

		mTypedArray.recycle();

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Only what 1 triggers a redraw, and this is the message the timer sends.
				if (msg.what == 1) {
					CirclePercentView.this.invalidate();
				}
			}
		};
		// The first tick fires at once, then every Frequency (20) ms. Counting 0 up to 100 takes
		// 100 ticks, about 2 s. The timer only ever increments and never lowers showProgress. It
		// is cancelled when the view leaves its window.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Locking on the view stops the compare-and-increment from interleaving with
				// setProgress resetting showProgress.
				synchronized (CirclePercentView.this) {
					if (showProgress < progress) {
						showProgress = showProgress + 1;
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		}, 0, Frequency);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops the timer thread from ticking once the view leaves its window.
		mTimer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centreX = getWidth() / 2; // 获取圆心的x坐标
		int centreY = getHeight() / 2; // 获取圆心的y坐标
		// The radius comes from half the width minus half the stroke, so the ring's outer edge
		// touches the left and right sides. For example, width 200 and roundWidth 10 give radius
		// 95.
		int radius = (int) (centreX - roundWidth / 2); // 圆环的半径
		/**
		 * 画圆圈
		 */
		paint.setColor(roundColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centreX, centreY, radius, paint); // 画出圆环

		/**
		 * 画字
		 *
		 */
		scorepaint.setStrokeWidth(0);
		scorepaint.setColor(textColor);
		scorepaint.setAntiAlias(true);
		scorepaint.setTypeface(Typeface.DEFAULT);
		scorepaint.setFakeBoldText(false);
		String percent = showProgress + "%";
		scorepaint.setTextSize(textSize);

		float widthText = scorepaint.measureText(percent);
		// The baseline sits a quarter of textSize below the centre to roughly centre the digits
		// vertically. For example, textSize 40 at centreY 100 draws at y 110.
		canvas.drawText(percent, centreX - widthText / 2, centreY + textSize / 4, scorepaint);

		if (textIsDisplayable) {
			String progressStr = partCount + "/" + allCount;
			scorepaint.setTextSize(PhoneUtil.dip2px(getContext(), 14));
			float textWidth = scorepaint.measureText(progressStr);
			// This line is drawn at three quarters of the view's height, below the percentage.
			canvas.drawText(progressStr, centreX - textWidth / 2, (getHeight() * 3) / 4, scorepaint);
		}

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		paint.setStrokeCap(Paint.Cap.ROUND); // 圆弧两头圆角

		RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius); // 用于定义的圆弧的形状和大小的界限
		// This is the fraction of the full circle to sweep. For example, showProgress 25 with max
		// 100 gives 0.25, which is 90 degrees.
		float percentCircle = showProgress / (max * 1.0f);
		paint.setStyle(Paint.Style.STROKE);
		// A start angle of -90 puts the arc's start at the top, and a positive sweep runs
		// clockwise.
		canvas.drawArc(oval, -90, 360 * percentCircle, false, paint); // 根据进度画圆弧
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 *
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Zero is accepted. Progress values already set are not rescaled to the new max.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int allCount, int partCount, int loadType) {
		if (allCount < 0 || partCount < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		this.allCount = allCount;
		this.partCount = partCount;

		int progress = 0;
		if (allCount != 0) {
			// Float division avoids integer truncation before scaling. For example, 3 of 8 with
			// max 100 gives 37.5, which the cast turns into 37.
			progress = (int) ((partCount / (allCount * 1.0f)) * max);
		}
		// This caps progress when partCount exceeds allCount. For example, 12 of 10 with max 100
		// would otherwise give 120.
		if (progress > max) {
			progress = max;
		}

		// The dynamic load type restarts the display at 0 so the timer animates up to the new
		// value. Any other type jumps straight to it.
		if (Constants.CIRCLE_PERCENT_DYNAMIC == loadType) {
			showProgress = 0;
		} else {
			showProgress = progress;
		}

		if (progress <= max) {
			this.progress = progress;
			// postInvalidate lets this method be called from a thread other than the UI thread.
			postInvalidate();
		}

	}

	/**
	 * [简要描述]:设置进度
	 *
	 * @param progress
	 *            0-100之间
	 */
	public void setProgress(Integer progress) {
		// This sets the target and the displayed value together, so no count-up runs. It is not
		// synchronized and it calls invalidate, so it belongs on the UI thread. Unboxing a null
		// argument throws.
		this.progress = progress;
		this.showProgress = progress;
		invalidate();
	}

	/**
	 * [简要描述]:设置圆圈颜色
	 *
	 * @param cricleColor
	 */
	public void setCricleColor(int cricleColor) {
		// This setter, like the other colour and size setters, doesn't redraw, so the change shows
		// at the next onDraw.
		this.roundColor = cricleColor;
	}

	/**
	 * [简要描述]:设置圆弧颜色
	 *
	 * @param cricleProgressColor
	 */
	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	/**
	 * [简要描述]:设置文字颜色
	 *
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * [简要描述]:设置文字大小
	 *
	 * @param textSize
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	/**
	 * [简要描述]:设置进度条统一颜色
	 *
	 *
	 * @param progressColor
	 */
	public void setProgressColor(int progressColor) {
		// Unlike the single-colour setters, this one redraws at once.
		this.roundProgressColor = progressColor;
		this.textColor = progressColor;
		invalidate();
	}
}
