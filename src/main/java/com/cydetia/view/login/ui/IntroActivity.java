/*
 * Shows a multi-page guide whose background and image name arrays come from the launching intent.
 * When the guide finishes or Back is pressed, exit decides what comes next. The intro video is
 * shown next only if a raw resource named media exists and the configured intro order is
 * "GuideThanVideo". Otherwise the screen just closes, with no transition animation.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cydetia.view.login.view.IntroView;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.util.ResourceUtils;
import com.digiwin.dh.robam.R;

public class IntroActivity extends CydetiaBaseActivity {

    private IntroView    introView;
    private String[] backGroundStr;
    private String[] imageViewStr;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_intro);
        setCanLog(false);
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {
        introView = findViewById(R.id.intro_view);
    }

    @Override
    protected void setListener() {
        introView.setOnClickFinishListener(new IntroView.OnFinishListener() {
            @Override
            public void onFinish(IntroView introView) {
                exit();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void processLogic() {
        // The arrays arrive as the "background" and "image" extras, which IntroVideoActivity fills
        // from resource arrays.
        backGroundStr = getIntent().getStringArrayExtra("background");
        imageViewStr = getIntent().getStringArrayExtra("image");
        introView.setBackGroundAndImage(backGroundStr, imageViewStr);
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is consumed here and runs the same exit path as finishing the guide, so it
            // never reaches the base handler.
            case KeyEvent.KEYCODE_BACK:
                exit();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    

    private void exit() {
        // A result of 0 means no raw resource named media was found.
        int introVideoId = ResourceUtils.getResourceID(mContext, "media", "raw", 0);

        // When the guide is shown before the video, continue to the intro video
        if (introVideoId != 0 && Configuration.getIntroSort(mContext).equals("GuideThanVideo")) {
            startActivity(new Intent(mContext, IntroVideoActivity.class));
            // Zero animation ids turn off the transition between the guide and the video.
            overridePendingTransition(0, 0);
            finish();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }
    

    @Override
    public String getPageID() {
        return null;
    }

    
}
