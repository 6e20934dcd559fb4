package com.taltevel.cloudmap.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.base.BaseActivity;
import com.taltevel.cloudmap.bean.Article;
import com.taltevel.cloudmap.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import test.example.com.mylibrary.utils.GsonUtil;
import test.example.com.mylibrary.utils.StringUtils;

/**
 * 详情页: posts the "id" and "page" extras and the user id to the "url" extra and shows the
 * reply's HTML Content in a WebView, with the "title" extra in the toolbar.
 */
public class H5TestActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        initView();
        setTitleText(getIntent().getStringExtra("title"), true);
        detail();
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Without a url there is nothing to ask for, and the page stays empty.
     */
    private void detail() {
        String url = getIntent().getStringExtra("url");
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> prams = new HashMap<>();
        prams.put("id", getIntent().getStringExtra("id"));
        prams.put("page", getIntent().getStringExtra("page"));
        prams.put("uid", SPUtils.getInstance().getString("id"));
        findController.base(prams, url, 1);
    }

    @Override
    public void findSuccess(String response, int id) {
        Log.e("response", response);
        switch (id) {
            case 1:
                Article bean = GsonUtil.GsonToBean(response, Article.class);
                if ("0000".equals(bean.getErrorCode())) {
                    webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
                } else {
                    toast(bean.getErrorContent());
                }
                break;
        }
    }

    @Override
    public void findError(String response, int id) {
        Log.e("", response);
    }
}
