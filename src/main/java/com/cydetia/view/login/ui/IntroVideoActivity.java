/*
 * Plays the bundled intro video and then goes on to the next intro step. Once the player is
 * prepared, the video is sized and started, and after a configurable delay mHandler shows the skip
 * button and turns on swipe detection over the whole layout. Tapping skip, swiping left, or
 * reaching the end of the video all call startIntroActivity. That method either just finishes,
 * when the guide was already shown first ("GuideThanVideo"), or opens IntroActivity with the
 * guide's resource arrays.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.login.view.CustomVideoView;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.digiwin.dh.robam.R;

public class IntroVideoActivity extends CydetiaBaseActivity implements View.OnTouchListener{

    private RelativeLayout   rl_whole;
    private TrackBackGroundButton intro_next;
    private CustomVideoView  videoview;
    private static final int VIEDEO_JUMP = 1;
    /**
     * The X position of the last finger-down, used on finger-up to measure the swipe distance.
     */
    private int iCurrentx;

    /**
     * When VIEDEO_JUMP arrives, skipping is enabled: the button becomes visible and the touch
     * listener is attached, so swipes before that do nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEDEO_JUMP:
                    intro_next.setVisibility(View.VISIBLE);
                    rl_whole.setOnTouchListener(IntroVideoActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_intro_video);
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {
        intro_next = findViewById(R.id.intro_next);
        videoview = findViewById(R.id.videoview);
        rl_whole = findViewById(R.id.rl_whole);
    }

    @Override
    protected void processLogic() {
        // The video is the raw resource named media. When it is missing, no URI is set on the
        // view.
        int videoId = ResourceUtils.getResourceID(mContext, "media", "raw", 0);
        if(videoId != 0){
            videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoId));
        }

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Gives the view the video's own width and height before relayout, so the layout
                // can size itself to the video.
                videoview.setMeasure(mp.getVideoWidth(), mp.getVideoHeight());
                videoview.requestLayout();
                videoview.start();
                String  introVideoTiming = mContext.getResources().getString(R.string.intro_video_timing);

                // Show the skip button after the configured delay, or at once
                if(StringUtil.isNotEmpty(introVideoTiming)){
                    // The string resource holds whole seconds; for example "3" shows skip controls
                    // 3000 ms after playback starts. An empty string enables them right away.
                    mHandler.sendEmptyMessageDelayed(VIEDEO_JUMP, Integer.parseInt(introVideoTiming) * 1000);
                }else{
                    mHandler.sendEmptyMessage(VIEDEO_JUMP);
                }
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Reaching the end of the video takes the same path as skipping.
                startIntroActivity();
            }
        });

    }

    @Override
    protected void setListener() {
        intro_next.setOnClickListener(this);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        // Returns true for every event, so the view keeps getting the gesture through to
        // ACTION_UP.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                iCurrentx = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe to the left of more than 300px skips the video
                if(iCurrentx-event.getX()>300){
                    startIntroActivity();
                }
            break;
        }
        return true;
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.intro_next:
                startIntroActivity();
                break;

            default:
                break;
        }
    }

    private void startIntroActivity(){
        // With "GuideThanVideo" the guide has already been shown, so the video only closes.
        // Otherwise the guide comes after the video.
        if(Configuration.getIntroSort(mContext).equals("GuideThanVideo")){
            finish();
        }else {
            Intent intent = new Intent(mContext, IntroActivity.class);
            String[] backGroundStr = mContext.getResources().getStringArray(R.array.intro_background);
            String[] imageViewStr = mContext.getResources().getStringArray(R.array.intro_logo);
            // These extras are what IntroActivity reads in processLogic to build its pages.
            intent.putExtra("background", backGroundStr);
            intent.putExtra("image", imageViewStr);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            finish();
        }
    }
    
    @Override
    public String getPageID() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Back skips the base handler and is reported as not handled.
            case KeyEvent.KEYCODE_BACK:
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    
   
}
