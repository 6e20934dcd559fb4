/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.*), a service that is not rebuilt here
 * (and no registry reachable here serves it). Only the members the app calls; nothing leaves the
 * device: sign-in answers with one local stand-in account and sharing only writes a log line.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Told how a sign-in went; onComplete gets the account's data.
 */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
