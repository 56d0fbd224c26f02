/*
 * Home screen at the bottom of the activity stack the splash screen starts; it only sets the
 * activity_main layout and adds no views, listeners or logic of its own.
 */
package com.cydetia.view.main.ui;

import android.view.View;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.digiwin.dh.robam.R;

/**
 * 首页
 */
public class MainActivity extends CydetiaBaseActivity {

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    public String getPageID() {
        return null;
    }
}
