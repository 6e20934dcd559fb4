package com.taltevel.cloudmap;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.oubowu.slideback.ActivityHelper;
import com.taltevel.cloudmap.utils.SPUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用入口: SPUtils, SlideBack's ActivityHelper and OkGo. While the system property
 * "cloudmap.server" is set, every request goes to that scheme, host and port instead.
 */
public class MyApplication extends Application {

    private static ActivityHelper activityHelper;

    public static ActivityHelper getActivityHelper() {
        return activityHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.init(this);

        activityHelper = new ActivityHelper();
        registerActivityLifecycleCallbacks(activityHelper);

        OkGo.getInstance().init(this);
        OkGo.getInstance().setOkHttpClient(serverClient());
    }

    /**
     * A client that reads the setting at each request; when it is set, it keeps path, query and body
     * and only swaps scheme, host and port.
     */
    private static OkHttpClient serverClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String setting = System.getProperty("cloudmap.server");
                        if (setting == null || setting.isEmpty()) {
                            return chain.proceed(request);
                        }
                        HttpUrl server = HttpUrl.get(setting);
                        HttpUrl url = request.url().newBuilder()
                                .scheme(server.scheme())
                                .host(server.host())
                                .port(server.port())
                                .build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }
}
