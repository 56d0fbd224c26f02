/*
 * VideoView that measures itself from the width and height given through setMeasure, not from the
 * video's own size.
 */
package com.cydetia.view.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 按 setMeasure 给定的宽高测量自身的 VideoView
 */
public class CustomVideoView extends VideoView {

    private int mWidth;
    private int mHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The values are only read in onMeasure, so they apply from the next measure pass.
     */
    public void setMeasure(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wish under UNSPECIFIED, caps it under AT_MOST and takes the spec
        // size under EXACTLY; before setMeasure both wishes are 0.
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }
}
