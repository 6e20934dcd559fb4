/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.*), a service that is not rebuilt here
 * (and no registry reachable here serves it). Only the members the app calls; nothing leaves the
 * device: sign-in answers with one local stand-in account and sharing only writes a log line.
 */
package com.umeng.commonsdk.stateless;

import android.content.Context;

/**
 * Only holds the application context, which the app uses for its toasts. UMShareAPI.get sets it.
 */
public class UMSLEnvelopeBuild {
    public static Context mContext;
}
