package test.example.com.mylibrary.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 界面工具: toasts and Glide image loads. A null or empty url is fine: Glide then shows the
 * error/placeholder picture, or nothing.
 */
public class UiUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void setImageSrc(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImageSrc(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * @param placeholder shown while loading and when the load fails
     */
    public static void setImageSrc2(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Same as {@link #setImageSrc2}.
     */
    public static void setImageSrc3(Context context, String url, ImageView imageView, int placeholder) {
        setImageSrc2(context, url, imageView, placeholder);
    }

    /**
     * 圆形图片
     *
     * @param defaultRes shown while loading and when the load fails
     */
    public static void setCircleImage(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }
}
