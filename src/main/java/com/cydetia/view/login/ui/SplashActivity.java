package com.cydetia.view.login.ui;

import android.content.Intent;
import android.view.View;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.digiwin.dh.robam.R;

/**
 * Launcher: opens the home screen with the intro screens stacked on top of it (the delay screen
 * first, then the guide or the video as the intro order says), and closes.
 */
public class SplashActivity extends CydetiaBaseActivity {

    @Override
    protected void loadLayout() {
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        Intent intro;
        if (Configuration.getIntroSort(mContext).equals("GuideThanVideo")) {
            intro = new Intent(mContext, IntroActivity.class);
            intro.putExtra("background", getResources().getStringArray(R.array.intro_background));
            intro.putExtra("image", getResources().getStringArray(R.array.intro_logo));
        } else {
            intro = new Intent(mContext, IntroVideoActivity.class);
        }
        startActivities(new Intent[] { new Intent(mContext, MainActivity.class), intro,
                new Intent(mContext, IntroDelayShowActivity.class) });
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    public String getPageID() {
        return null;
    }
}
