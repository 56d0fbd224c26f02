/*
 * Shows a full-screen loading image and closes itself after a delay, or sooner when the skip
 * button is tapped. processLogic posts one delayed SKIP_DELAY message to mHandler, and handling
 * that message finishes the activity. The delay comes from a string resource given in seconds and
 * falls back to 3 seconds when that string is empty.
 */
package com.cydetia.view.login.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.digiwin.dh.robam.R;

public class IntroDelayShowActivity extends CydetiaBaseActivity {

    /**
     * The message id the handler reacts to. Any other id is ignored.
     */
    private static final int  SKIP_DELAY = 1;

    private ImageView         iv_ad_view;
    private TrackBackGroundButton tbgb_skip;

    /**
     * Created with the activity, so it is bound to the thread that built the activity, and finish
     * runs there when the delayed message arrives.
     */
    private Handler           mHandler   = new Handler() {
                                             @Override
                                             public void handleMessage(Message msg) {
                                                 super.handleMessage(msg);
                                                 switch (msg.what) {
                                                     case SKIP_DELAY:


                                                         finish();
                                                         break;

                                                     default:
                                                         break;
                                                 }
                                             }
                                         };

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_intro_delay_show);
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {

        iv_ad_view = findViewById(R.id.iv_ad_view);
        tbgb_skip = findViewById(R.id.tbgb_skip);

    }

    @Override
    protected void processLogic() {

        iv_ad_view.setBackgroundResource(R.drawable.loading_bg);

        String  introDelaySeconds = mContext.getResources().getString(R.string.intro_delay_seconds);

        // Close after the configured number of seconds, or after 3 seconds by default
        if(StringUtil.isNotEmpty(introDelaySeconds)){
            // The resource must hold a whole number of seconds, which is turned into milliseconds;
            // for example "5" gives 5000 ms.
            mHandler.sendEmptyMessageDelayed(SKIP_DELAY, Integer.parseInt(introDelaySeconds) * 1000 );
        }else{
            mHandler.sendEmptyMessageDelayed(SKIP_DELAY, 3000);
        }
    }

    @Override
    protected void setListener() {
        tbgb_skip.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {

        switch (view.getId()) {

            case R.id.tbgb_skip:

                // Closes at once. The delayed message stays queued and is handled later.
                finish();

                break;
        }

    }

    @Override
    public String getPageID() {
        return null;
    }
}
