/*
 * Wraps OkGo's StringCallback so a request shows a loading dialog from start to finish and reduces
 * the outcome to two hooks, okgonSuccess with the body and okgonError with the message. The dialog
 * is created lazily in onStart from the constructor's context and reused if the same callback
 * starts again. On error the dialog is closed and the message is shown as a toast before
 * okgonError runs.
 */
package test.example.com.mylibrary.http;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import test.example.com.mylibrary.R;
import test.example.com.mylibrary.utils.UiUtils;
import test.example.com.mylibrary.view.CustomDialog;

public  abstract class MyStringDialogCallback extends StringCallback {
    private Context myContext;
    private CustomDialog mLoadingDialog;

    public MyStringDialogCallback(Context context) {
        this.myContext = context;

    }

    public MyStringDialogCallback() {

    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        initProgressDialog();
        // The isShowing check keeps a second start from calling show on a dialog already on
        // screen.
        if (!mLoadingDialog.isShowing()) {
            showDialogUnCancle();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (mLoadingDialog.isShowing()) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        okgonSuccess(response.body());//用于数据正确的回掉
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // Closed here before the toast and hook run; the isShowing guard in onFinish then avoids a
        // second dismiss.
        if (mLoadingDialog.isShowing()) {
            dismissProgressDialog();
        }
        // The same message is both toasted here and passed to okgonError, so subclasses need not
        // show it again.
        UiUtils.showToast(myContext,response.message());
        okgonError(response.message());
    }

    /**
     * 请求成功
     *
     * @param json 返回数据
     */
    protected abstract void okgonSuccess(String json);

    /**
     * 请求失败
     *
     * @param erroMsg 错误信息
     */
    protected abstract void okgonError(String erroMsg);

    /**
     * 初始化加载对话框
     */
    public void initProgressDialog() {
        if (mLoadingDialog == null) {
            // Built only once per callback, with the text from the loading_txt2 string resource.
            mLoadingDialog = new CustomDialog(myContext, myContext.getString(R.string.loading_txt2));
        }
    }

    public void showDialogUnCancle() {
        // If show throws, the exception is swallowed and the request goes on without a dialog.
        try {
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    public void dismissProgressDialog() {
        // The screen may be gone by the time the answer comes, and its window with it.
        try {
            mLoadingDialog.dismiss();
        } catch (Exception e) {

        }
    }

    public boolean isShowingCus() {
        return mLoadingDialog.isShowing();
    }
}
