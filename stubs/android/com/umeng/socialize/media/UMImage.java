/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.*), a service that is not rebuilt here
 * (and no registry reachable here serves it). Only the members the app calls; nothing leaves the
 * device: sign-in answers with one local stand-in account and sharing only writes a log line.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share thumbnail. Nothing is sent anywhere, so the picture is not kept.
 */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
