/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib). No registry reachable here serves that
 * library, so this small class gives only the members the app calls.
 */
package com.luck.picture.lib.entity;

/**
 * One picked picture or video: where it is and its MIME type. Nothing is compressed here, so the
 * compressed path is the path itself.
 */
public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public String getCompressPath() {
        return path;
    }
}
