/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib). No registry reachable here serves that
 * library, so this small class gives only the members the app calls.
 */
package com.luck.picture.lib.config;

/**
 * Kinds of media to pick, and the kind of a MIME type.
 */
public final class PictureMimeType {

    /**
     * Pictures and videos.
     */
    public static int ofAll() {
        return 0;
    }

    /**
     * 1 for a picture type, 2 for video, 3 for audio.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
