// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: displays images in views through Picasso, with a memory cache and an on-disk cache of downloads.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.util.IOUtils;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final int TIMEOUT = 15 * 1000;

    private final Context context;
    private final File diskCacheDir;
    private final int memoryCacheSize;
    private final long diskCacheSize;
    private int threadPoolSize = 3;
    private volatile boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    private Picasso picasso;
    private LruCache memoryCache;
    /** Picasso tag of every load of this instance, for pause/resume. */
    private final Object tag = new Object();
    /** The pending target of each view (Picasso keeps targets only weakly). */
    private final Map<View, Target> targets = new WeakHashMap<View, Target>();

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = diskCachePath != null ? new File(diskCachePath) : new File(context.getCacheDir(), "xBitmapCache");
        this.memoryCacheSize = memoryCacheSize;
        this.diskCacheSize = diskCacheSize;
    }

    /** The config* calls take effect when the first display builds the loader. */
    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig config) {
        this.defaultDisplayConfig = config;
        return this;
    }

    /**
     * Loads uri (http(s) URL, file path, file://, content:// or android.resource://) into the container on the
     * main thread. A null config means the default config, a null callback shows the bitmap in the view.
     */
    public <T extends View> void display(T container, final String uri, BitmapDisplayConfig config,
                                         BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig displayConfig = config != null ? config : defaultDisplayConfig;
        final BitmapLoadCallBack<T> loadCallBack = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        Target previous = targets.remove(container);
        if (previous != null) {
            picasso().cancelRequest(previous);
        }
        if (TextUtils.isEmpty(uri)) {
            loadCallBack.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
            return;
        }
        RequestCreator request = picasso().load(toUri(uri)).tag(tag);
        BitmapSize size = displayConfig.getBitmapMaxSize();
        if (!displayConfig.isShowOriginal() && size.getWidth() > 0 && size.getHeight() > 0) {
            request.resize(size.getWidth(), size.getHeight()).centerInside().onlyScaleDown();
        }
        if (!memoryCacheEnabled) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        final WeakReference<T> containerRef = new WeakReference<T>(container);
        Target target = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                T view = containerRef.get();
                if (view != null) {
                    loadCallBack.onLoadStarted(view, uri, displayConfig);
                }
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                T view = containerRef.get();
                if (view != null && forget(view, this)) {
                    // Picasso reports local files as DISK too; only downloads come from the disk cache.
                    BitmapLoadFrom loadFrom = from == Picasso.LoadedFrom.MEMORY ? BitmapLoadFrom.MEMORY_CACHE
                            : from == Picasso.LoadedFrom.DISK && uri.startsWith("http") ? BitmapLoadFrom.DISK_CACHE
                            : BitmapLoadFrom.URI;
                    loadCallBack.onLoadCompleted(view, uri, bitmap, displayConfig, loadFrom);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                T view = containerRef.get();
                if (view != null && forget(view, this)) {
                    loadCallBack.onLoadFailed(view, uri, displayConfig.getLoadFailedDrawable());
                }
            }
        };
        targets.put(container, target);
        request.into(target);
    }

    /** Drops the view's pending target; false when a newer display has replaced it. */
    private boolean forget(View view, Target target) {
        if (targets.get(view) != target) {
            return false;
        }
        targets.remove(view);
        return true;
    }

    /** The bitmap cached in memory for this uri and config, or null. */
    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        if (memoryCache == null || uri == null) {
            return null;
        }
        StringBuilder key = new StringBuilder(toUri(uri).toString()).append('\n');
        if (config != null && !config.isShowOriginal()) {
            BitmapSize size = config.getBitmapMaxSize();
            if (size.getWidth() > 0 && size.getHeight() > 0) {
                key.append("resize:").append(size.getWidth()).append('x').append(size.getHeight())
                        .append("\ncenterInside\n");
            }
        }
        return memoryCache.get(key.toString());
    }

    /** The downloaded file of this uri in the disk cache, or null. */
    public File getBitmapFileFromDiskCache(String uri) {
        if (uri == null) {
            return null;
        }
        File file = cacheFile(uri);
        return file.exists() ? file : null;
    }

    public void pauseTasks() {
        picasso().pauseTag(tag);
    }

    public void resumeTasks() {
        picasso().resumeTag(tag);
    }

    /**
     * A path starting with assets/ is parsed as a relative uri here; xUtils instead reads such a
     * path from the app's assets.
     */
    private static Uri toUri(String uri) {
        return uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
    }

    private synchronized Picasso picasso() {
        if (picasso == null) {
            Cache cache = Cache.NONE;
            if (memoryCacheEnabled) {
                memoryCache = new LruCache(memoryCacheSize);
                cache = memoryCache;
            }
            picasso = new Picasso.Builder(context)
                    .memoryCache(cache)
                    .downloader(new CachingDownloader())
                    .executor(Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "BitmapUtils");
                            thread.setDaemon(true);
                            return thread;
                        }
                    }))
                    .build();
        }
        return picasso;
    }

    private File cacheFile(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return new File(diskCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fetches http(s) images, keeping each download in the disk cache (trimmed to diskCacheSize). */
    private class CachingDownloader implements Downloader {

        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            File file = cacheFile(uri.toString());
            if (diskCacheEnabled && file.exists()) {
                return new Response(new FileInputStream(file), true, file.length());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int status = connection.getResponseCode();
            if (status >= 300) {
                connection.disconnect();
                throw new ResponseException(status + " " + connection.getResponseMessage(), networkPolicy, status);
            }
            if (!diskCacheEnabled) {
                return new Response(connection.getInputStream(), false, connection.getContentLength());
            }
            diskCacheDir.mkdirs();
            File temp = new File(diskCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                IOUtils.copy(in, out);
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("cannot write " + file);
            }
            trim(file);
            return new Response(new FileInputStream(file), false, file.length());
        }

        /** Deletes the oldest cached downloads (never other files of the folder) while they exceed diskCacheSize. */
        private void trim(File keep) {
            File[] files = diskCacheDir.listFiles(new FileFilter() {
                public boolean accept(File f) {
                    return f.getName().matches("[0-9a-f]{32}");
                }
            });
            if (files == null) {
                return;
            }
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            // Files go oldest download first, because a cache hit only reads a file and never
            // touches its modification time; xUtils' disk cache instead evicts the least recently
            // used entries.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (int i = 0; i < files.length && total > diskCacheSize; i++) {
                if (!files[i].equals(keep)) {
                    total -= files[i].length();
                    files[i].delete();
                }
            }
        }

        @Override
        public void shutdown() {
        }
    }
}
