/*
 * Places children left to right and wraps to a new row when the next child would pass the right
 * edge, with an 8dp gap between neighbours and between rows. onMeasure adds up row heights to size
 * the view, and onLayout repeats the same wrapping to place children. When the laid-out width
 * matches the measured width, both passes start new rows at the same children. GONE children take
 * no space in either pass.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * [简要描述]:自动换行布局：子View按行排列，一行放不下时换到下一行
 */
public class WarpLinearLayout extends ViewGroup {

	private int spacing;// 子View之间的横竖间距(px)

	public WarpLinearLayout(Context context) {
		this(context, null);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp turned into pixels, for example 16px at density 2; the value is truncated rather
		// than rounded.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an UNSPECIFIED width the limit is Integer.MAX_VALUE, so the children never wrap.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A row breaks only if it already holds a child, so a child wider than maxWidth still
			// gets a row of its own. Example: maxWidth 100 and two children 50 wide: 50 + 8 + 50 =
			// 108 > 100, so the second child starts row two.
			if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
				height += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? spacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// No gap is added after the last row, so only its height counts here.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		usedWidth += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > paddingLeft means the row already holds a child, like lineWidth > 0 in
			// onMeasure; x already includes the gap after the previous child.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
