/*
 * Turns image ids, paths and resource ids into URIs, and loads images into views through one
 * shared xUtils BitmapUtils with a 10 MB memory cache and a 500 MB disk cache. A bare id, meaning
 * a string with no '/', '\\' or ':', is formatted into Server.URL_IMAGE together with a size;
 * anything with a scheme or a path is used as given. Setup happens once, when the class loads: the
 * private constructor captures the application context, builds the default display config, then
 * creates the BitmapUtils and a scroll listener that share it. saveImage2File reads images back
 * out of those same caches.
 */
package com.exception.android.yipubao.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.helper.FileHelper;
import com.exception.android.dmcore.util.BitmapUtil;
import com.exception.android.dmcore.util.FileUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.config.Server;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageHelper {

    public static final String URI_SCHEME_FILE = "file://";
    public static final String URI_SCHEME_HTTP = "http://";
    public static final String URI_SCHEME_ASSET = "asset://";
    public static final String URI_SCHEME_CONTENT = "content://";
    public static final String URI_SCHEME_RES = "res://";
    /**
     * A format that takes the image id and a size string, used by getImageUrl.
     */
    public static final String URI_ID_FORMAT = Server.URL_IMAGE;
    private static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
    private static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;
    private static final String IMAGE_WIDTH_HEIGHT_FORMAT = "%d/%d";
    /**
     * Created before the static fields below; those fields have no initializers, so the values the
     * constructor assigns are not reset afterwards. getResourceUri relies on the context stored
     * here.
     */
    private static final ImageHelper INSTANCE = new ImageHelper();
    private static final int BITMAP_THREAD_POOL_SIZE = 10;
    private static BitmapUtils imageUtils;
    private static PauseOnScrollListener pauseOnScrollListener;
    private static Context context;
    private static BitmapDisplayConfig defaultDisplayConfig;


    public static String getAvatarUrl(String avatarId) {

        // An empty id falls back to the bundled default avatar; otherwise it requests the server
        // image at size 200.
        return TextUtils.isEmpty(avatarId) ? getResourceUri(R.drawable.ic_default_avatar).toString() : ImageHelper.getImageUrl(avatarId, 200);
    }

    public static Uri getUri(String uri) {

        return getUri(uri, R.drawable.ic_icon);
    }

    public static Uri getUri(String uri, int emptyResourceId) {

        if (TextUtils.isEmpty(uri)) {

            return getResourceUri(emptyResourceId);
        } else if (uri.contains("\\") ||
                uri.contains(":")) {

            return Uri.parse(uri);
        } else if (uri.contains("/")) {

            return Uri.parse(URI_SCHEME_FILE + uri);
        } else {

            uri = getImageUrl(uri, 0);
            return Uri.parse(uri);
        }
    }

    public static Uri getResourceUri(int resourceId) {

        return getResourceUri(resourceId, context.getPackageName());
    }

    public static Uri getResourceUri(int resourceId, String packageName) {

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resourceId);
    }

    public static String getImageUrl(String id, int size) {

        // The size is turned into a string before formatting, so 0 fills the size slot as "0".
        return String.format(URI_ID_FORMAT, id, size + "");
    }


    private ImageHelper() {

        context = DMApplication.getContext();
        init();
    }

    public static BitmapUtils getImageUtils() {

        return imageUtils;
    }

    private static String safeUrl(String url, BitmapDisplayConfig imageDisplayConfig) {

        if (!(url.contains("/")) &&
                !(url.contains("\\")) &&
                !(url.contains(":"))) {

            if (imageDisplayConfig == null) {

                url = String.format(Server.URL_IMAGE, url, "0");
            } else {

                BitmapSize size = imageDisplayConfig.getBitmapMaxSize();
                if (size == BitmapSize.ZERO) {

                    url = String.format(Server.URL_IMAGE, url, "0");
                } else if (size.getHeight() == size.getWidth()) {

                    url = String.format(Server.URL_IMAGE, url, size.getHeight() + "");
                } else {

                    url = String.format(Server.URL_IMAGE, url, String.format(IMAGE_WIDTH_HEIGHT_FORMAT, size.getWidth(), size.getHeight()));
                }
            }
        }

        return url;
    }

    public static PauseOnScrollListener getPauseOnScrollListener() {

        return pauseOnScrollListener;
    }

    private void init() {

        initDefaultBitmapDisplayConfig();
        imageUtils = createBitmapUtils();
        // The arguments false, true mean loading keeps running during normal scrolling and pauses
        // only while a list flings.
        pauseOnScrollListener = new PauseOnScrollListener(imageUtils, false, true);
    }

    private void initDefaultBitmapDisplayConfig() {

        defaultDisplayConfig = new BitmapDisplayConfig();
        defaultDisplayConfig.setShowOriginal(true);
        // Any image that fails to load shows the launcher icon.
        defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
    }

    private BitmapUtils createBitmapUtils() {

        // The disk cache lives in the folder that FileHelper.getCacheFolder returns.
        BitmapUtils imageUtils = new BitmapUtils(context, FileHelper.getCacheFolder().getPath(), MEMORY_CACHE_SIZE, DISK_CACHE_SIZE);
        imageUtils.configThreadPoolSize(BITMAP_THREAD_POOL_SIZE);
        imageUtils.configDiskCacheEnabled(true);
        imageUtils.configMemoryCacheEnabled(true);
        imageUtils.configDefaultDisplayConfig(defaultDisplayConfig);

        return imageUtils;
    }

    public static <V extends View> void display(V imageView, String url) {

        display(imageView, url, 0, 0, null);
    }

    public static <V extends View> void display(V imageView, String url, BitmapLoadCallBack<V> callBack) {

        display(imageView, url, 0, 0, callBack);
    }

    public static <V extends View> void display(V imageView, String url, int widthHeight) {

        display(imageView, url, widthHeight, widthHeight, null);
    }

    public static <V extends View> void display(V imageView, String url, int width, int height) {

        display(imageView, url, width, height, null);
    }

    public static <V extends View> void display(V imageView, String url, int widthHeight, BitmapLoadCallBack<V> callBack) {

        display(imageView, url, widthHeight, widthHeight, callBack);
    }

    public static <V extends View> void display(V imageView, String url, int width, int height, BitmapLoadCallBack<V> callBack) {

        // A null view or an empty url is logged and ignored, so nothing is loaded and the callback
        // is never called.
        if (imageView == null) {

            LogUtils.wtf("view is null, url:" + url);
            return;
        }

        if (TextUtils.isEmpty(url)) {

            LogUtils.wtf("url is null.");
            return;
        }

        // A bare id is turned into a server URL with its size here, before the display config is
        // chosen.
        url = convertUrl(url, width, height);

        BitmapDisplayConfig imageDisplayConfig;
        // Zero in either dimension uses the shared default config, which shows images at their
        // original size.
        if (width == 0 || height == 0) {

            imageDisplayConfig = defaultDisplayConfig;
        } else {

            // The default is cloned so that setting a size limit here does not change the config
            // shared by every other call.
            imageDisplayConfig = defaultDisplayConfig.cloneNew();
            imageDisplayConfig.setShowOriginal(false);
            imageDisplayConfig.setBitmapMaxSize(BitmapUtil.bitmapSize(width, height));
        }

        display(imageView, url, imageDisplayConfig, callBack);
    }

    private static <V extends View> void display(V imageView, String url, BitmapDisplayConfig imageDisplayConfig, BitmapLoadCallBack<V> callBack) {

        imageUtils.display(imageView, url, imageDisplayConfig, callBack);
    }

    private static String convertUrl(String uri, int width, int height) {

        // A null value passes through unchanged, as does any value containing '/', '\\' or ':'.
        if (uri != null &&
                !(uri.contains("/")) &&
                !(uri.contains("\\")) &&
                !(uri.contains(":"))) {

            if (width == 0 || height == 0) {

                uri = String.format(Server.URL_IMAGE, uri, "0");
            } else {

                // Only one size is sent, and it is the smaller side: width 120 and height 80
                // request size 80.
                uri = width <= height ? String.format(Server.URL_IMAGE, uri, width) : String.format(Server.URL_IMAGE, uri, height);
            }
        }

        return uri;
    }

    /**
     * Copies a cached image to the target file, trying the memory cache before the disk cache.
     *
     * @param imageId    image id or url
     * @param targetFile the file to write the image to
     * @return 1 on success, -1 if the image is not cached, -2 on an I/O error,
     * -8 if the target file is null, -9 if the id is null, -10 if the image utils are not ready
     */
    public static int saveImage2File(String imageId, File targetFile) {

        int result;
        // The checks run in this order, and the first one that fails sets the code.
        if (imageUtils == null) {
            result = -10;
        } else if (imageId == null) {
            result = -9;
        } else if (targetFile == null) {
            result = -8;
        } else {
            try {
                if (!targetFile.exists()) {
                    // The target file is created before the cache lookup, so it exists even when
                    // the result ends as -1.
                    targetFile.createNewFile();
                }
                // Converts with 0,0 like display(view, url), so the lookup uses the size-0 URL. An
                // image shown with a width and height was requested under a different URL.
                String url = convertUrl(imageId, 0, 0);

                Bitmap bitmap = imageUtils.getBitmapFromMemCache(url, null); // get bitmap from memory images cache.
                // Success is assumed up front; only a disk-cache miss or an IOException changes
                // it.
                result = 1;
                if (bitmap != null) { // get bitmap from memory images cache first.
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    try {
                        // PNG is lossless, so the 90 quality value has no effect. The finally
                        // block closes the stream even if compress throws.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    } finally {
                        fileOutputStream.close();
                    }

                } else {
                    File bitmapFile = imageUtils.getBitmapFileFromDiskCache(url);
                    // get bitmap from disk if it can't get bitmap from memory.
                    if (bitmapFile != null) {

                        // The cached file's bytes are copied as they are, with no re-encoding.
                        FileUtil.fileChannelCopy(bitmapFile, targetFile);
                    } else {
                        result = -1;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O error from createNewFile, the output stream or the copy gives -2.
                result = -2;
            }
        }

        return result;
    }
}
