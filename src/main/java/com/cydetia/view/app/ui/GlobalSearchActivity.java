/*
 * Runs a search screen that pairs a list of past search terms, kept in a local database, with an
 * embedded XWalkView page that shows results. A term typed, spoken, scanned or tapped from history
 * reaches searchByKeyWord, which calls a JavaScript function in the loaded page. If the page has
 * not finished loading, the request is only recorded in searchKey, isNeedSearch and isNeedInsert,
 * and onLoadFinished replays it. History reads, inserts and deletes run in a GlobalSearchAsync
 * task chosen by a type code. A list result comes back to onPostExecute, which reverses it, keeps
 * at most ten entries and rebuilds the history chips through buildNameList.
 */
package com.cydetia.view.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.app.model.GlobalSearch;
import com.cydetia.view.app.provider.impl.GlobalSearchDBProviderImpl;
import com.cydetia.view.app.util.VoiceUtils;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.other.component.webview.manager.impl.BasicJavaScript;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSProductParam;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.listener.ReloadListener;
import com.cydetia.view.other.view.HintView;
import com.cydetia.view.other.view.WarpLinearLayout;
import com.cydetia.view.other.widget.IconView;
import com.digiwin.dh.robam.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class GlobalSearchActivity extends CydetiaBaseActivity {

    private TextView searchCancelTV;
    private IconView searchClearContentIV, global_scanInput;
    private HintView hintView;
    private WarpLinearLayout warpLinearLayout;
    private LinearLayout searchHistoryView;
    /**
     * History entries currently shown, at most ten; onPostExecute replaces it, sometimes with a
     * subList view of globalSearchListAll.
     */
    private List<GlobalSearch> globalSearchList = new ArrayList<>();
    /**
     * Full list from the last history query, reversed in place; stays null until a list task
     * completes, and the delete task removes exactly these records.
     */
    private List<GlobalSearch> globalSearchListAll;
    private GlobalSearchDBProviderImpl globalSearchDBProvider;
    /**
     * Task type codes passed to executeAsyncTask; doInBackground switches on them to pick insert,
     * list or delete.
     */
    private static final int GLOBAL_SEARCH_INSERT = 1;// 插入
    private static final int GLOBAL_SEARCH_LIST = 2;// 检索
    private static final int GLOBAL_SEARCH_DELETE = 3;// 删除
    /**
     * Screen width in pixels and density factor, read in findView; buildNameList uses both to cap
     * the width of each history chip.
     */
    private int deviceWidth;
    private float density = 0.0f;
    /**
     * Cached script text built on the first call to readCydetiaJJS and reused on every later page
     * load.
     */
    private String cydetiaJSStr;
    private XWalkView webView;
    /**
     * Pending-search state shared by the click handlers and the page callbacks: the last requested
     * key, whether a search waits for page load, whether the page has loaded, and whether the key
     * should be saved to history.
     */
    private String searchKey = null;
    private boolean isNeedSearch = false;
    private boolean isPageFinished = false;
    private boolean isNeedInsert = false;
    private EditText searchContentET;
    private InputMethodManager inputManager;
    /**
     * Text taken from the edit box or from voice input, consumed by startSearch.
     */
    private String term;

    @Override
    public String getPageID() {
        return null;
    }

    @Override
    protected void onClickEvent(View v) {
        // The clear-all row, the scan icon, the cancel text and the clear/voice icon share this
        // handler.
        switch (v.getId()) {
            case R.id.ll_global_clear:
                // Deletes every record held in globalSearchListAll on a background thread, then
                // renders the empty state.
                executeAsyncTask(GLOBAL_SEARCH_DELETE);
                break;
            case R.id.global_scanInput:
                Intent scanIntent = new Intent(mContext, QrcodeScanActivity.class);
                scanIntent.putExtra("needReturn", "directReturn");
                scanIntent.putExtra("no_invite", true);
                // Request code 4 is the only one onActivityResult handles; there it reads the
                // scanned text from the "text" extra.
                startActivityForResult(scanIntent, 4);
                break;
            case R.id.global_searchCancelTV:
                finish();
                break;
            case R.id.global_searchClearContentIV:
                // The same icon does two jobs, matching the glyph set in afterTextChanged: with an
                // empty box it starts voice input, otherwise it clears the box.
                String content = searchContentET.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    // The keyboard is hidden before voice input begins so it does not stay over
                    // the screen.
                    inputManager.hideSoftInputFromWindow(searchContentET.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    
                    VoiceUtils voiceUtils = VoiceUtils.getInstance(this, "女声");
                    
                    voiceUtils.voiceToText(this, new VoiceUtils.GetVoiceTextListener() {

                        @Override
                        public String getVoiceText(String voiceText) {
                            // Only non-empty recognized text fills the box and goes through
                            // startSearch like a typed term, so it is also saved to history.
                            if (StringUtil.isNotEmpty(voiceText)) {
                                searchContentET.setText(voiceText);
                                term = voiceText;
                                startSearch();
                            }
                            return voiceText;
                        }
                    });
                } else {
                    // After clearing, the shown list is emptied and history is reloaded, so
                    // buildNameList hides the web view and shows history or the empty hint.
                    searchContentET.getText().clear();
                    globalSearchList.clear();
                    executeAsyncTask(GLOBAL_SEARCH_LIST);
                }
                break;
        }

    }

    @Override
    protected void findView() {
        warpLinearLayout = findViewById(R.id.warpContent);
        searchCancelTV = findViewById(R.id.global_searchCancelTV);
        searchClearContentIV = findViewById(R.id.global_searchClearContentIV);
        global_scanInput = findViewById(R.id.global_scanInput);
        searchContentET = findViewById(R.id.global_searchContentET);
        // Input method service used to hide the keyboard before a search or voice input and to
        // show it after a scan.
        inputManager = (InputMethodManager) searchContentET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        hintView = findViewById(R.id.global_hintView);
        searchHistoryView = findViewById(R.id.ll_global_search_history);
        webView = findViewById(R.id.global_webView);
        // 获取屏幕的宽度和密度
        DisplayMetrics metric = new DisplayMetrics();
        // Example: a 1080 px wide screen with density 3.0 stores deviceWidth 1080 and density 3.0.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        deviceWidth = metric.widthPixels;
        density = metric.density;

    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_search_global);
        setSwipeBackEnable(false);//设置是否支持右滑退出Activity
    }

    @Override
    protected void setListener() {
        searchCancelTV.setOnClickListener(this);
        searchClearContentIV.setOnClickListener(this);
        searchContentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard search action, IME_NULL, which hardware Enter sends, and
                // KEYCODE_SEARCH compared with actionId; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == KeyEvent.KEYCODE_SEARCH) {
                    term = searchContentET.getEditableText().toString();
                    startSearch();
                    return true;
                }
                return false;
            }

        });
        searchContentET.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The icon stays visible in both cases and only its glyph changes; onClickEvent
                // decides what a tap does by re-reading the box content.
                if (StringUtil.isEmpty(s.toString())) {
                    searchClearContentIV.setVisibility(View.VISIBLE);
                    searchClearContentIV.setText(R.string.common_iconLeft26_meetingArrange);
                } else {
                    searchClearContentIV.setVisibility(View.VISIBLE);
                    searchClearContentIV.setText(R.string.icon_stroke_close);
                }
            }
        });
        searchContentET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every time the box gains focus, history is reloaded from the database;
                // onActivityResult requests focus to trigger this after a scan.
                if (hasFocus) {
                    executeAsyncTask(GLOBAL_SEARCH_LIST);
                }
            }
        });
        findViewById(R.id.ll_global_clear).setOnClickListener(this);
        global_scanInput.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        // doInBackground uses this provider directly, so it must exist before any history task
        // runs.
        globalSearchDBProvider = new GlobalSearchDBProviderImpl(this);
        hintView.setBlankIconAndText(R.string.icon_search,
                this.mContext.getResources().getString(R.string.global_search_empty));

        //初始化语音识别工具实例并提交热词
        try {
            // Voice initialization errors are swallowed so the search page still loads.
            VoiceUtils.getInstance(activity, "女声").submitUserWords();
        } catch(Exception e){
        }

        // Starts the page load; until onLoadFinished sets isPageFinished, searches are deferred.
        loadWebViewSettings();
    }

    private void showProgressDialog(boolean isShowing) {
        if (isShowing) {
            ProgressLoading.progressShow(this, getString(R.string.processing_loading), true);
        } else {
            ProgressLoading.progressHide();
        }
    }

    private void searchByKeyWord(String searchKey, boolean isNeedInsert) {
        // Without a network nothing is sent to the page; the error hint's reload retries with the
        // stored searchKey.
        if (NetUtil.hasNetwork(this)) {
            hintView.hide();
            inputManager.hideSoftInputFromWindow(searchContentET.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchHistoryView.setVisibility(View.GONE);
            webView.clearCache(false); // 清空缓存
            webView.setVisibility(View.VISIBLE);
            // 转义关键字，避免引号破坏JS字符串
            String escapedKey = String.valueOf(searchKey).replace("\\", "\\\\").replace("'", "\\'");
            // Calls the page's constructSearchEnter with the key; this needs the page loaded,
            // which is why callers check isPageFinished first.
            webView.load("javascript:constructSearchEnter('" + escapedKey + "')", null);
            // The insert task reads the field searchKey rather than this parameter, so callers set
            // the field before calling.
            if (isNeedInsert) {
                executeAsyncTask(GLOBAL_SEARCH_INSERT);
            }
        } else {
            showNetError();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadWebViewSettings() {
        XWalkSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        // Appends the app's WebViewUserAgent text, through its string form, to the default user
        // agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + new WebViewUserAgent(mContext));
        webView.setResourceClient(new XWalkResourceClient(webView) {
            @Override
            public void onLoadStarted(XWalkView view, String url) {
                super.onLoadStarted(view, url);
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                // 初始化JS服务
                Map<String, String> checkMap = new HashMap<>();
                checkMap.put("msg", "ok");
                try {
                    // The injected script runs only when da is truthy in the page.
                    webView.load("javascript:if(da){" + readCydetiaJJS(mContext) + "}", null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    checkMap.put("msg", "error");
                }
                webView.load("javascript:if(da){da.check('" + JSONUtil.toJSON(checkMap) + "')}", null);
                isPageFinished = true;
                // A search requested before the page finished loading was only recorded (flag,
                // key, progress dialog). It runs here on the next load finish only, once the
                // injected script is in place, and then the dialog is dismissed.
                if (isNeedSearch) {
                    isNeedSearch = false;
                    searchByKeyWord(searchKey, isNeedInsert);
                    showProgressDialog(false);
                }
                super.onLoadFinished(view, url);
            }

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
                super.onReceivedLoadError(view, errorCode, description, failingUrl);
                // Load and SSL errors both switch to the net-error hint and dismiss any progress
                // dialog left by a deferred search.
                showNetError();
                showProgressDialog(false);
            }

            @Override
            public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
                super.onReceivedSslError(view, callback, error);
                showNetError();
                showProgressDialog(false);
            }
        });
        //injs js与android原生代码的交互 特殊处理项 隐藏OnInputFoucs
        BasicJavaScript injsJavascript = new BasicJavaScript(this, null) {

            @Override
            @JavascriptInterface
            public void onInputFoucs(String inputID, String type, String inputValue) {
                return;
            }
        };
        webView.addJavascriptInterface(injsJavascript, "injs");
        // Second bridge exposed as "dj"; setupSupportMethod registers the two method names the
        // page may call, and each is handled by its own override below.
        webView.addJavascriptInterface(new DJJavascriptImpl(this, webView) {
            @Override
            public void setupSupportMethod() {
                Set<String> methods = new HashSet<>();
                methods.add("showFeedDetail");
                methods.add("showProduct");
                this.addSupportMethods(methods);
            }

            @Override
            public void showFeedDetailIn(JSFeedParam param) {
                // A null feed parameter is ignored and no detail screen opens.
                if (param != null) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("feedID", param.getFeedID());
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void showProductIn(JSProductParam param) {
                Intent webIntent = new Intent(mContext, WebActivity.class);
                webIntent.putExtra("category", 21);
                // Product page URL carries the product ID, the cached community ID and the access
                // token as query parameters.
                String webUrl = Configuration.getWebUrl(mContext, R.string.product_path) + "?productId=" + param.getProductID()
                        + "&companyID=" + DJCacheUtil.readCommunityID() + "&access_token=" + DJCacheUtil.readToken();
                webIntent.putExtra("web_url", webUrl);
                mContext.startActivity(webIntent);
            }
        }, "dj");
        // Search page URL is the web host plus the search path, with companyID and personID query
        // parameters from the cache.
        String url = Configuration.getWebHost(this) + getString(R.string.global_search);
        url += "?companyID=" + DJCacheUtil.readCommunityID() + "&personID=" + DJCacheUtil.readPersonID();
        webView.load(url, null);
    }

    private String readCydetiaJJS(Context context) throws IOException {
        // The asset is read only once and kept in cydetiaJSStr, so later page loads reuse the cached
        // text. read returns -1 at end of stream, which ends the loop.
        if (cydetiaJSStr == null) {
            // Assets are opened through the given context; an IOException here propagates to
            // onLoadFinished, which reports "error".
            InputStream in = context.getResources().getAssets().open("js/jdajiaAndroid.js");
            byte buff[] = new byte[1024];
            ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
            try {
                do {
                    int numread = in.read(buff);
                    // A read of -1 at end of stream, or zero, ends the copy loop.
                    if (numread <= 0)
                        break;
                    fromFile.write(buff, 0, numread);
                } while (true);
            } finally {
                in.close();
            }
            // The asset text is placed between a statement that creates a script element named
            // newscript and one that appends it to document.body.
            String js = "var newscript = document.createElement(\"script\");";
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            js += fromFile.toString();
            js += "document.body.appendChild(newscript);";
            cydetiaJSStr = js;
        }
        return cydetiaJSStr;
    }

    // 构建搜索内容列表
    private void buildNameList() {
        // An empty list shows the empty hint and hides both the web view and the history block;
        // otherwise the chips are rebuilt.
        final int menuSize = globalSearchList.size();
        if (menuSize <= 0) {
            hintView.setVisibility(View.VISIBLE);
            hintView.showEmptyMessage();
            webView.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.GONE);
        } else {
            // Old chips must be removed first, or each refresh would add a second copy of every
            // entry.
            warpLinearLayout.removeAllViews();//必须,刷新时清空缓存的View
            hintView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.VISIBLE);
            for (int i = 0; i < menuSize; i++) {
                //动态生成历史搜索记录的TextView
                final GlobalSearch globalSearch = globalSearchList.get(i);
                TextView tv = new TextView(this);
                // Example: 1080 px width and density 3.0 give a maximum of 1080 - 60 = 1020 px;
                // longer names are cut in the middle.
                tv.setMaxWidth(deviceWidth - (int) (20 * density));
                tv.setSingleLine(true);//单行显示
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);//中间缩进
                tv.setText(globalSearch.getsName());
                // Padding is in raw pixels, while text size is in dp.
                tv.setPadding(10, 10, 10, 10);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setBackgroundResource(R.drawable.bg_track_gray_globalsearch);
                warpLinearLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A history tap sets isNeedInsert to false, so the term is not saved
                        // again, and takes the same deferred path as startSearch when the page is
                        // still loading.
                        searchKey = globalSearch.getsName();
                        isNeedInsert = false;
                        if (isPageFinished) {
                            searchByKeyWord(globalSearch.getsName(), false);
                        } else {
                            isNeedSearch = true;
                            showProgressDialog(true);
                        }
                        // Setting the text also fires afterTextChanged, which switches the icon to
                        // the close glyph.
                        searchContentET.setText(globalSearch.getsName());
                    }
                });
            }
        }
    }

    private void showNetError() {
        hintView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        searchHistoryView.setVisibility(View.GONE);
        hintView.showNetError();
        // Reload retries with the current searchKey and isNeedInsert; if the network is still
        // missing, the same error shows again.
        hintView.setReloadListener(new ReloadListener() {
            @Override
            public void reloadData() {
                super.reloadData();
                searchByKeyWord(searchKey, isNeedInsert);
            }
        });
    }

    @Override
    protected void addCutomeViews() {
        super.addCutomeViews();
        // Cancel text takes the theme's titleColor, with topbar_blue as the default.
        customViews.add(new CustomView(searchCancelTV, 1, ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue)));
    }

    class GlobalSearchAsync extends MAsyncTask<Integer, Void, Object> {
        /**
         * Set through setTaskType before execute, since execute is called without parameters.
         */
        private int taskType;
        private DataCallbackHandler handler;

        public GlobalSearchAsync(DataCallbackHandler<Integer, Void, Object> handler) {
            super(handler);
            this.handler = handler;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            // Template record carrying the cached user and community IDs; it is the query for find
            // and, with the name set, the record that save stores.
            GlobalSearch findGlobalSearch = new GlobalSearch();
            findGlobalSearch.setUid(DJCacheUtil.readPersonID());
            findGlobalSearch.setcID(DJCacheUtil.readCommunityID());
            switch (taskType) {
                case GLOBAL_SEARCH_INSERT:
                    // An insert saves the searched key only when find with the same user,
                    // community and name returns nothing, so repeating a search adds no duplicate
                    // record.
                    findGlobalSearch.setsName(searchKey);
                    List<GlobalSearch> list = globalSearchDBProvider.find(findGlobalSearch);
                    if (null != list && list.size() != 0) {
                        //存在记录
                    } else {
                        globalSearchDBProvider.save(findGlobalSearch);
                    }
                    break;
                case GLOBAL_SEARCH_LIST:
                    // The list result reaches onPostExecute, which sorts and caps it.
                    return globalSearchDBProvider.find(findGlobalSearch);
                case GLOBAL_SEARCH_DELETE:
                    // Only records from the last loaded full list are deleted; the shown list is
                    // then cleared and returned, so onPostExecute renders the empty state.
                    if (globalSearchListAll != null && globalSearchListAll.size() > 0) {
                        for (GlobalSearch model : globalSearchListAll) {
                            globalSearchDBProvider.delete(model);
                        }
                    }
                    globalSearchList.clear();
                    return globalSearchList;
            }
            // Insert, and any unknown type, falls through to the base implementation's result.
            return super.doInBackground(params);
        }

        @Override
        protected Object doBackground(Integer... params) {
            return null;
        }

        protected void onPostExecute(Object object) {
            // Only List results change the screen; the insert branch's result from the base class
            // is not a List here.
            if (object instanceof List) {
                globalSearchListAll = (List<GlobalSearch>) object;
                int listSize = globalSearchListAll.size();
                if(listSize > 0 ){
                    // Reversal is done in place on the full list; with 12 records, the ten shown
                    // are the last ten from find in reverse order, as a subList view of
                    // globalSearchListAll.
                    Collections.reverse(globalSearchListAll);//倒序
                    //只拿出前10条记录
                    if(listSize > 10){
                        globalSearchList = globalSearchListAll.subList(0, 10);
                    } else {
                        globalSearchList = globalSearchListAll;
                    }
                } else {
                    globalSearchList = new ArrayList<>();
                }
                buildNameList();
            }
            super.onPostExecute(object);
        }

        protected void setError(AppException ex) {
            super.setError(ex);
            // Errors also go to the handler given in the constructor, which here only calls its
            // super implementation.
            handler.onError(ex);
        }
    }

    private void executeAsyncTask(int type) {
        GlobalSearchAsync globalSearchAsync = new GlobalSearchAsync(new DataCallbackHandler<Integer, Void, Object>() {

            @Override
            public boolean onPreExecute() {
                return super.onPreExecute();
            }


            @Override
            public void onError(AppException ex) {
                super.onError(ex);
            }

        });
        globalSearchAsync.setTaskType(type);
        // A new task object is built for every request; the type travels through the setter, not
        // through execute's parameters.
        globalSearchAsync.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 4:
                // Only a non-empty "text" extra fills the box; a cancelled scan or an empty result
                // leaves it unchanged.
                if (data != null && StringUtil.isNotEmpty(data.getStringExtra("text"))) {
                    searchContentET.setText(data.getStringExtra("text"));
                    // Focus listeners fire only on a change, so if the box already has focus,
                    // history is not reloaded here.
                    searchContentET.requestFocus();//获取焦点，以触发setOnFocusChangeListener事件
                    searchContentET.setSelection(searchContentET.getText().length());
                    // The keyboard is toggled open only when the input method reports itself
                    // inactive.
                    boolean isOpen = inputManager.isActive();
                    if (!isOpen) {
                        // 自动软键盘
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startSearch() {
        // searchKey and isNeedInsert are set before the emptiness check, so a deferred search or a
        // reload later uses this term with saving enabled.
        this.searchKey = term;
        isNeedInsert = true;
        // A term that is empty or only whitespace shows a toast and starts no search.
        if (StringUtil.isNotEmpty(term.trim())) {
            if (isPageFinished) {
                searchByKeyWord(term, true);
            } else {
                // The search waits until onLoadFinished, which runs it and dismisses this dialog.
                isNeedSearch = true;
                showProgressDialog(true);
            }
        } else {
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.text));
        }

    }

}
