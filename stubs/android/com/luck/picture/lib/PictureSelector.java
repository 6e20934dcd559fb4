/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib). No registry reachable here serves that
 * library, so this small class gives only the members the app calls: it hands picking and preview
 * to the system's own picker and viewer.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system picker for a result from an activity or a support fragment, and reads the
 * picked items back from the result Intent.
 */
public class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;
    /** The app, whose resolver reads picked content and whose cache holds the copies. */
    private static Context context;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        context = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * Opens the item at position in the system viewer.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        LocalMedia media = medias.get(position);
        String path = media.getPath();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, media.getPictureType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // -1: no result wanted.
        start(intent, -1);
    }

    /**
     * The picked items: every URI of the result's ClipData, or else its single data URI.
     * A file: URI gives its file path; a content: URI is copied into the app's cache, with the
     * resolver's type; any other URI gives its whole text.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    list.add(toMedia(uri, data.getType()));
                }
            }
        } else if (data.getData() != null) {
            list.add(toMedia(data.getData(), data.getType()));
        }
        return list;
    }

    private static LocalMedia toMedia(Uri uri, String type) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        if ("content".equals(uri.getScheme())) {
            ContentResolver resolver = context.getContentResolver();
            String resolved = resolver.getType(uri);
            if (resolved != null) {
                type = resolved;
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                File copy = File.createTempFile("picked", "-" + uri.getLastPathSegment(), context.getCacheDir());
                try (OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                path = copy.getPath();
            } catch (IOException e) {
                // Unreadable: the upload reports the path it cannot open.
            }
        }
        if (type == null) {
            type = path.toLowerCase().endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        }
        return new LocalMedia(path, type);
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
