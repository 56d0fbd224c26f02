/*
 * Full-screen introduction pager that shows a fixed number of image pages, each built from a
 * background drawable and a foreground drawable looked up by name, with a row of dots marking the
 * current page. The page count comes from a string resource parsed as an integer. The pager holds
 * one extra page, a transparent blank one, and selecting it reports completion to the registered
 * OnFinishListener, so swiping past the last image ends the intro. Nothing is built until
 * setBackGroundAndImage is called; it inflates the layout, attaches the adapter and, through the
 * adapter's overridden notifyDataSetChanged, creates the dots.
 */
package com.cydetia.view.login.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.digiwin.dh.robam.R;

public class IntroView extends RelativeLayout {
    private ViewPager vp;
    /**
     * 一共有多少张图片，这里取值整数
     */
    private int picsNum;
    private String[] backGrounds;
    private String[] images;
    private LinearLayout dot_ll;
    private MyAdapter myAdapter;
    private Context context;
    private OnFinishListener onFinishListener;

    public IntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Parsing throws NumberFormatException if the resource text is not a plain integer. The
        // value fixes both the dot count and the number of image pages.
        picsNum = Integer.parseInt(context.getResources().getString(R.string.intro_pic_size));
    }

    public IntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroView(Context context) {
        this(context, null, 0);
    }

    /**
     * 将图片的资源文件，按序存到String数组中
     *
     * @param backGrounds
     * @param images
     */
    public void setBackGroundAndImage(String[] backGrounds, String[] images) {
        // Both arrays are indexed by page position, so each needs at least picsNum entries. They
        // must be stored before init because the adapter is created from them.
        this.backGrounds = backGrounds;
        this.images = images;
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.view_intro, this);
        vp = findViewById(R.id.vp);
        dot_ll = findViewById(R.id.dot_ll);
        myAdapter = new MyAdapter(backGrounds, images);
        vp.setAdapter(myAdapter);
        // This call is what builds the dots, through MyAdapter's override of notifyDataSetChanged.
        myAdapter.notifyDataSetChanged();
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 当滑动状态改变时调用
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            /**
             * 当当前页面被滑动时调用
             *
             * @param position
             *            当前页面，及你点击滑动的页面
             * @param positionOffset
             *            当前页面偏移的百分比
             * @param positionOffsetPixels
             *            当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 当新的页面被选中时调用
             */
            @Override
            public void onPageSelected(int position) {
                // Position picsNum is the trailing blank page: with 3 images, pages 0 to 2 show
                // images and selecting page 3 ends the intro. Returning early leaves the dots
                // unchanged.
                if (position == picsNum) {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(IntroView.this);
                    }
                    return;
                }
                // Only the dot whose index equals the selected page gets the focused drawable; all
                // others are reset to normal.
                for (int i = 0; i < dot_ll.getChildCount(); i++) {
                    dot_ll.getChildAt(i).setBackgroundResource(
                            position == i ? R.drawable.icon_dot_focused : R.drawable.icon_dot_normal);
                }
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void initDots(String[] backGrounds) {
        // Clearing first keeps the dot count equal to picsNum on every data refresh, instead of
        // adding new dots to the old ones.
        dot_ll.removeAllViews();
        for (int i = 0; i < picsNum; i++) {
            View dot = new View(getContext());
            // Each dot is 8dp square with 3dp on both sides, converted to pixels for the device
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(getContext(), 8), PhoneUtil.dip2px(getContext(), 8));
            params.leftMargin = PhoneUtil.dip2px(getContext(), 3);
            params.rightMargin = PhoneUtil.dip2px(getContext(), 3);
            // The first dot starts focused, which matches the pager's initial page 0.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.icon_dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.icon_dot_normal);
            }
            dot_ll.addView(dot, params);
        }
    }

    private class MyAdapter extends PagerAdapter {
        private String[] backGrounds;
        private String[] images;

        public MyAdapter(String[] backGrounds, String[] images) {
            this.backGrounds = backGrounds;
            this.images = images;
        }

        @Override
        public int getCount() {
            // One page past the images serves as the finishing page.
            return picsNum + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, because instantiateItem returns the view it
            // added.
            return view == object;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            if (position < picsNum) {
                // Pages below picsNum are image pages. getIdentifier resolves each array name to a
                // drawable id in this app's package, and returns 0 when no drawable has that name.
                view = inflate(getContext(), R.layout.adapter_view_intro, null);
                RelativeLayout intro_bg_rl = view.findViewById(R.id.intro_bg_rl);
                ImageView intro_logo_iv = view.findViewById(R.id.intro_logo_iv);
                ImageView intro_tv = view.findViewById(R.id.intro_tv);
                intro_bg_rl.setBackgroundDrawable(ImageUtil.openBigDrawable(context, context.getResources()
                        .getIdentifier(backGrounds[position], "drawable", context.getPackageName())));
                intro_logo_iv.setImageDrawable(ImageUtil.openBigDrawable(context, context.getResources().getIdentifier(
                        images[position], "drawable", context.getPackageName())));
                // Only the last image page shows intro_tv, and only when the intro sort setting is
                // "VideoThanGuide". Tapping it finishes the intro directly, without swiping onto
                // the blank page.
                if (position == picsNum - 1 && Configuration.getIntroSort(context).equals("VideoThanGuide")) {
                    intro_tv.setVisibility(View.VISIBLE);

                    intro_tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onFinishListener != null) {
                                onFinishListener.onFinish(IntroView.this);
                            }
                        }
                    });
                } else {
                    intro_tv.setVisibility(View.GONE);

                }

            } else {
                // The finishing page is an empty full-size view with a fully transparent
                // background.
                view = new View(getContext());
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(0x00ffffff);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved, so restoreState has nothing to
            // restore.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public void startUpdate(View view) {
        }

        @Override
        public void notifyDataSetChanged() {
            // Dots are rebuilt after the base class has processed the data change.
            super.notifyDataSetChanged();

            initDots(backGrounds);
        }
    }
    /**
     * The listener is read only when a finish happens, so it can be set before or after
     * setBackGroundAndImage. Without one, finishing does nothing.
     */
    public void setOnClickFinishListener(OnFinishListener onClickFinishListener) {
        this.onFinishListener = onClickFinishListener;
    }
    public interface OnFinishListener {
        /**
         * 当引导页结束时触发
         *
         * @param introView
         *            当前IntroView
         */
        public void onFinish(IntroView introView);
    }
}
