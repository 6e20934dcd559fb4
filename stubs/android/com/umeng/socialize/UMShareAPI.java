/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.*), a service that is not rebuilt here
 * (and no registry reachable here serves it). Only the members the app calls; nothing leaves the
 * device: sign-in answers with one local stand-in account and sharing only writes a log line.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-in with a platform account. It always answers, at once and on the calling thread, with one
 * fixed local stand-in account.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    /**
     * Also sets UMSLEnvelopeBuild.mContext to the application context (again on each call, so
     * it follows the current application).
     */
    public static UMShareAPI get(Context context) {
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Calls onStart, then onComplete (action 2) with openid, unionid, screen_name, iconurl and
     * gender of the stand-in account.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("openid", "local-openid");
        data.put("unionid", "local-unionid");
        data.put("screen_name", "local-user");
        data.put("iconurl", "");
        data.put("gender", "男");
        listener.onComplete(platform, 2, data);
    }
}
