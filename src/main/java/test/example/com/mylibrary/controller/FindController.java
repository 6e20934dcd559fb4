/*
 * Sends HTTP POST requests through OkGo in four forms: form parameters only, one file as
 * multipart, a JSON body, or a list of files as multipart. Each request gets a
 * MyStringDialogCallback built from the stored context, which shows a loading dialog while the
 * request runs and then passes the response body or error message on. Results go to the single
 * registered listener together with the caller's id, so one listener can tell which request
 * answered. The listener field is read when the response arrives, not when the request is sent; if
 * it is null then, the result is dropped.
 */
package test.example.com.mylibrary.controller;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

import test.example.com.mylibrary.http.MyStringDialogCallback;

public class FindController {
    /**
     * Passed to every callback so it can build the loading dialog and show the error toast.
     */
    private Context context;
    /**
     * One listener shared by all requests; setting a new one redirects answers of requests still
     * in flight.
     */
    private FindFragmentListener mFragmentListener;

    /**
     * 网络请求监听接口
     */
    public interface FindFragmentListener {
        /**
         * Gets the raw response body and the id that was passed to the request method.
         */
        void findSuccess(String json, int type);

        /**
         * By the time this runs, the callback has already shown the same message as a toast.
         */
        void findError(String erroMsg, int type);
    }

    public FindController(Context context) {
        this.context = context;
    }

    /**
     * 基础网络请求
     * @param prams 请求参数
     * @param url 请求链接
     * @param id 请求id
     */
    public void base(Map<String, String> prams, String url,final int id) {
        // With a null map no form parameters are added and the POST is sent with only what OkGo
        // adds itself.
        PostRequest request = OkGo.post(url);
        if (prams != null) {
            request.params(prams);
        }
        // The anonymous callback captures id, which is why the parameter is final.
        request.execute(new MyStringDialogCallback(context) {
            @Override
            protected void okgonSuccess(String json) {
                if (null != mFragmentListener) {
                    mFragmentListener.findSuccess(json, id);
                }
            }

            @Override
            protected void okgonError(String erroMsg) {
                if (null != mFragmentListener) {
                    mFragmentListener.findError(erroMsg, id);
                }
            }
        });
    }

    /**
     * 单文件上传请求
     * @param prams 请求参数
     * @param url 请求链接
     * @param file 单个文件
     * @param fileKey 文件key
     * @param id 请求id
     */
    public void baseFile(Map<String, String> prams, String url, File file, String fileKey, final int id) {
        PostRequest request = OkGo.post(url);
        // A null file is skipped, so the request still goes out with only the text parameters.
        if (file != null) {
            request.params(fileKey, file);
        }
        // Multipart is forced, so the text parameters are sent as form parts even when no file was
        // added.
        request.isMultipart(true);
        request.params(prams);
        request.execute(new MyStringDialogCallback(context) {
            @Override
            protected void okgonSuccess(String json) {
                if (null != mFragmentListener) {
                    mFragmentListener.findSuccess(json, id);
                }
            }

            @Override
            protected void okgonError(String erroMsg) {
                if (null != mFragmentListener) {
                    mFragmentListener.findError(erroMsg, id);
                }
            }
        });
    }
    /**
     * JSON请求
     *
     * @param json 请求JSON
     * @param url 请求链接
     * @param id  请求id
     */
    public void baseFile2(String json, String url, final int id) {
        PostRequest request = OkGo.post(url);
        // The JSON string becomes the request body; the returned json in the callback is the
        // response, not this argument.
        request.upJson(json);
        request.isMultipart(true);
        request.execute(new MyStringDialogCallback(context) {
            @Override
            protected void okgonSuccess(String json) {
                if (null != mFragmentListener) {
                    mFragmentListener.findSuccess(json, id);
                }
            }

            @Override
            protected void okgonError(String erroMsg) {
                if (null != mFragmentListener) {
                    mFragmentListener.findError(erroMsg, id);
                }
            }
        });
    }
    /**
     * 多文件上传请求
     * @param prams 请求参数
     * @param url 请求链接
     * @param file 多个文件
     * @param fileKey 文件key
     * @param id 请求id
     */
    public void baseFileList(Map<String, String> prams, String url, List<File> file, String fileKey,final int id) {
        PostRequest request = OkGo.post(url);
        if (file != null) {
            // Every file in the list is added under the same fileKey.
            request.addFileParams(fileKey, file);
        }
        request.isMultipart(true);
        request.params(prams);
        request.execute(new MyStringDialogCallback(context) {
            @Override
            protected void okgonSuccess(String json) {
                if (null != mFragmentListener) {
                    mFragmentListener.findSuccess(json, id);
                }
            }
            @Override
            protected void okgonError(String erroMsg) {
                if (null != mFragmentListener) {
                    mFragmentListener.findError(erroMsg, id);
                }
            }
        });
    }


    public FindFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * May be called before or after a request is started, since the callbacks look up the listener
     * only on response.
     */
    public void setFragmentListener(FindFragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }
}
