/*
 * Shows an edit form for one saved server entry (address, port and remark) and returns the user's
 * choice to the launching screen through setResult. initUI fills the fields from the launching
 * intent's extras. onClickEvent handles the three actions: back closes the screen, delete returns
 * result code 2 with the list position, and save checks the input and returns result code 1 with
 * the normalized address, port, remark and position. The original ip and port are kept in fields
 * because the delete check compares them against the cached host.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.widget.IconView;
import com.digiwin.dh.robam.R;

public class EditIpActivity extends CydetiaBaseActivity {

    private TopbarView mTopbarView;

    private EditText   mEt_server_ip;
    private EditText   mEt_port;
    private EditText   mEt_remark;

    /**
     * The address and port as they were passed in, not as edited, so the delete check looks at the
     * stored entry.
     */
    private String     mIp;
    private String     mPort;

    private TextView   mTopTitleTV;
    private TextView   mTopRightTV;

    private IconView   mTopLeftIC;

    /**
     * The entry's index in the caller's list, sent back unchanged with both the delete and the
     * save result so the caller knows which row to change.
     */
    private int        mPosition;
    private Button     mBt_delete;
    /**
     * Kept after initUI so the delete handler can read the isChecked flag later.
     */
    private Bundle     mExtras;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_add_ip);
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {
        mTopTitleTV = findViewById(R.id.topTitleTV);
        mTopTitleTV.setVisibility(View.VISIBLE);
        mTopRightTV = findViewById(R.id.topRightTV);
        mTopLeftIC = findViewById(R.id.topLeftIC);
        mBt_delete = findViewById(R.id.bt_delete);

        mTopbarView = findViewById(R.id.topbarView);

        mEt_server_ip = findViewById(R.id.et_server_ip);
        mEt_port = findViewById(R.id.et_port);
        mEt_remark  = findViewById(R.id.et_remark);

        // Runs only after every view above is found, because initUI writes text and styles into
        // them.
        initUI();
    }

    private void initUI() {
        Intent intent = getIntent();
        // The launching intent must carry extras, since the reads below call methods on mExtras
        // directly.
        mExtras = intent.getExtras();
        mIp = mExtras.getString("ip");
        mPort = mExtras.getString("port");
        String des = mExtras.getString("des");
        // A missing position reads as 0, and a missing string extra reads as null, which shows as
        // an empty field.
        mPosition = mExtras.getInt("position");

        mEt_server_ip.setText(mIp);
        mEt_port.setText(mPort);
        mEt_remark.setText(des);

        mTopTitleTV.setText(getResources().getString(R.string.ip_edit));
        mTopTitleTV.setTextSize(18);
        mTopLeftIC.setVisibility(View.VISIBLE);
        mTopRightTV.setVisibility(View.VISIBLE);
        mTopRightTV.setText(getResources().getString(R.string.ip_keep));
        mTopRightTV.setTextSize(18);
        mTopLeftIC.setBackgroundResource(R.drawable.button_back);
        mTopbarView.setBackgroundResource(R.color.color_00ace6);
    }

    @Override
    protected void setListener() {
        mTopLeftIC.setOnClickListener(this);
        mBt_delete.setOnClickListener(this);
        mTopRightTV.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.topLeftIC:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.bt_delete:
                boolean isChecked = mExtras.getBoolean("isChecked");
                String hostDisplay = mIp + ":" + mPort;
                // The host currently in use or the checked entry cannot be deleted
                if (hostDisplay.equals(CacheAppData.read(EditIpActivity.this, "mobile.host")) || isChecked) {
                    Toast.makeText(EditIpActivity.this, getResources().getString(R.string.ip_press_error),
                        Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("position", mPosition);
                    // Result code 2 means delete. The caller only receives the position of the
                    // entry to remove.
                    setResult(2, intent);
                    finish();
                    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                }
                break;
            case R.id.topRightTV:
                String strIpHead = "";
                String ipAddress = mEt_server_ip.getText().toString().trim();
                if (!ipAddress.toLowerCase().contains("http://") && !ipAddress.toLowerCase().contains("https://")) {
                    ipAddress = "http://" + ipAddress;
                }
                if (ipAddress.toLowerCase().contains("http://")) {
                    strIpHead = "http://";
                    ipAddress = ipAddress.substring(7);
                    ipAddress = strIpHead + ipAddress;
                }
                if (ipAddress.toLowerCase().contains("https://")) {
                    strIpHead = "https://";
                    ipAddress = ipAddress.substring(8);
                    ipAddress = strIpHead + ipAddress;
                }
                String strPort = mEt_port.getText().toString().trim();
                String strDes = mEt_remark.getText().toString().trim();
                // Checks the raw field rather than ipAddress, because ipAddress always has a
                // scheme by this point and is never empty.
                if (StringUtil.isEmpty(mEt_server_ip.getText().toString().trim())) {
                    showToastMsg(getResources().getString(R.string.ip_please_add));
                } else {
                    if (StringUtil.isEmpty(strPort)) {
                        strPort = "";
                    }else {
                        // An empty port is allowed and saved as "". Otherwise the port must be 1
                        // to 5 digits and no more than 65535, so "8080" passes, "70000" fails the
                        // range check, and "80a" fails the pattern.
                        if (!strPort.matches("\\d{1,5}") || Integer.parseInt(strPort) > 65535) {
                            showToastMsg(getResources().getString(R.string.ip_port_over));
                            return;
                        }
                    }
                    if (StringUtil.isEmpty(strDes)) {
                        strDes = "";
                    }else {
                        // The trimmed remark is limited to 15 characters. An error keeps the
                        // screen open so the user can fix the entry.
                        if (strDes.length() > 15) {
                            showToastMsg(getResources().getString(R.string.ip_des_limit));
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ip", ipAddress);
                    intent.putExtra("port", strPort);
                    intent.putExtra("des", strDes);
                    intent.putExtra("position", mPosition);
                    // Result code 1 means save. The caller gets the normalized address, port,
                    // remark and original position.
                    setResult(1, intent);
                    mTopTitleTV.setText("");
                    mEt_port.setText("");
                    mEt_remark.setText("");
                    finish();
                    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public String getPageID() {
        return null;
    }

    private void showToastMsg(String msgToast) {
        Toast.makeText(this, msgToast, Toast.LENGTH_SHORT).show();
    }
}
