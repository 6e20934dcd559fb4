/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.*), a service that is not rebuilt here
 * (and no registry reachable here serves it). Only the members the app calls; nothing leaves the
 * device: sign-in answers with one local stand-in account and sharing only writes a log line.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told how a share went.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
