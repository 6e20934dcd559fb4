/*
 * Base screen that wraps each subclass layout in a shared frame with a toolbar, a slide-to-go-back
 * layer and a loading dialog. onCreate installs the base layout, attaches the slide-back layer,
 * registers the activity with CacheActivity, passes the intent extras to initParms and builds the
 * dialog last. Subclass layouts then go through the overridden setContentView into the fl_base
 * container. Taps on the right image, right text and left text reach the abstract widgetClick
 * through onClick. MyStringCallback shows the same dialog when a request starts and hides it when
 * the request ends.
 */
package com.taltevel.cloudmap.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevel.cloudmap.MyApplication;
import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.utils.StatusBarUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.oubowu.slideback.SlideBackHelper;
import com.oubowu.slideback.SlideConfig;
import com.oubowu.slideback.widget.SlideBackLayout;

import test.example.com.mylibrary.controller.FindController;
import test.example.com.mylibrary.utils.CacheActivity;
import test.example.com.mylibrary.view.CustomDialog;

/**
 * 基类Activity
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, FindController.FindFragmentListener {
    protected final String TAG = this.getClass().getSimpleName();
    public CustomDialog mLoadingDialog;
    private FrameLayout fl_base;

    private TextView tv_left_toolbar;
    public TextView tv_right_toolbar;
    public TextView tv_toolbar_title;
    private RelativeLayout rl_toolbar;
    public ImageView iv_right;
    public FindController findController;
    private Toolbar toolbar;//标题栏

    private boolean back = false;//滑动返回是否禁用


    /**
     * Needs mSlideBackLayout, which exists only after setBack() has run in onCreate; calling this
     * earlier throws NullPointerException.
     */
    public void setBack(boolean back) {
        this.back = back;
        mSlideBackLayout.lock(this.back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // fl_base is still null here, so the override below only runs init, which installs the
        // base layout.
        setContentView(R.layout.baseactivity);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.StatusBarLightMode(this, 1);
        StatusBarUtil.StatusBarLightMode(this, 2);

        setBack();

        // Runs init a second time: the base layout is inflated again and the view fields are
        // rebound, while the existing findController is kept because it is already non-null.
        init();
        addActivity(this);
        // getExtras returns null when the intent carries no extras, so initParms must accept null.
        Bundle bundle = getIntent().getExtras();
        initParms(bundle);
        // The dialog is built last, so dialog methods called from initParms see a null
        // mLoadingDialog.
        initProgressDialog();
    }

    private SlideBackLayout mSlideBackLayout;

    public void setBack() {

        mSlideBackLayout = SlideBackHelper.attach(this, MyApplication.getActivityHelper(),
                new SlideConfig.Builder()
                        .rotateScreen( true ).edgeOnly(false).lock( back )
                        .edgePercent( 0.1f )
                        .slideOutPercent( 0.2f )
                        .create(),
                null );
    }

    private void init() {
        // Calls the superclass directly; going through the override would recurse back into init
        // while fl_base is still null.
        super.setContentView(R.layout.baseactivity);

        fl_base = (FrameLayout) findViewById(R.id.fl_base);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);

        tv_left_toolbar = (TextView) findViewById(R.id.tv_left_toolbar);
        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_right_toolbar = (TextView) findViewById(R.id.tv_right_toolbar);
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        tv_right_toolbar.setOnClickListener(this);
        tv_left_toolbar.setOnClickListener(this);

        initToobar();
        if (findController == null) {
            findController = new FindController(this);
        }
        findController.setFragmentListener(this);
    }

    private void initToobar() {
        toolbar.setNavigationIcon(R.mipmap.back_black);
        toolbar.setNavigationOnClickListener(this);
        // Replaces the listener set just above, so the navigation icon finishes the activity
        // instead of reaching widgetClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });

    }

    public void setTitleText(String titile, boolean isShowBackIcon) {
        toolbar.setNavigationIcon(R.mipmap.back_black);
        tv_toolbar_title.setText(titile);

        if(!isShowBackIcon){
            toolbar.setNavigationIcon(null);
        }
    }

    public void setToolbarVisibility(){
        // Hides the whole toolbar row; nothing in this class shows it again.
        rl_toolbar.setVisibility(View.GONE);
    }


    /**
     * Non-static, so it holds the enclosing activity and its dialog; create it from a live
     * BaseActivity.
     */
    public class MyStringCallback extends StringCallback {

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            super.onStart(request);
            // The dialog cannot be dismissed by touching outside it, so it stays until onSuccess
            // or onError dismisses it.
            showDialogUnCancle();

        }

        @Override
        public void onSuccess(Response<String> response) {
            dismissProgressDialog();


        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dismissProgressDialog();
        }
    }

    /**
     * add To Activities
     */
    public void addActivity(Activity activity) {
        CacheActivity.addActivity(activity);
    }

    public abstract void initParms(Bundle parms);

    @Override
    public void setContentView(int layoutResID) {
        // Replaces whatever subclass layout is in the container and keeps the toolbar; when
        // fl_base is null, only the base layout is installed and layoutResID itself is not
        // inflated.
        if (fl_base != null) {
            fl_base.removeAllViews();
            View.inflate(this, layoutResID, fl_base);
            onContentChanged();
        } else {
            init();
        }
    }

    @Override
    public void setContentView(View view) {
        // Needs init to have run, since fl_base is used here without a null check.
        fl_base.removeAllViews();
        fl_base.addView(view);
        onContentChanged();
    }

    @Override
    public void onClick(View view) {
        widgetClick(view);
    }


    public abstract void widgetClick(View v);


    public void setRightImage(int res) {
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(res);

    }

    public void setRightText(String content) {
        tv_right_toolbar.setVisibility(View.VISIBLE);
        tv_right_toolbar.setText(content);
        tv_right_toolbar.setOnClickListener(this);
    }

    public abstract void initView();

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    //------------------------------------------progressdialog------------------------------------------------------
    public void initProgressDialog() {
        mLoadingDialog = new CustomDialog(this, getString(R.string.loading_txt2));
    }

    public void showDialogUnCancle() {
        // Any exception, including a null dialog before initProgressDialog has run, is swallowed,
        // and no dialog appears.
        try {
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        }  catch (Exception e){

        }

    }

    public void dismissProgressDialog() {
        // Unlike showDialogUnCancle, this call catches nothing, so it throws if initProgressDialog
        // has not run.
        mLoadingDialog.dismiss();
    }

    public boolean isShowingCus() {
        return mLoadingDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    protected void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
