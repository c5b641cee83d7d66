/*
 * Scans the device's MediaStore for JPEG and PNG images and groups them into albums by bucket id.
 * It then posts a LoadAlbumListEvent that carries the caller's request code. IntentService runs
 * the work on a worker thread, one intent at a time, and only ACTION_ALBUM_LIST with a
 * REQUEST_CODE extra is acted on. Albums build up in nativeAlbumMap, while every image also goes
 * into an all-images album that is placed first in the posted list. The event is posted whether or
 * not any images were found.
 */
package com.exception.android.yipubao.image;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.domain.FileType;
import com.exception.android.dmcore.domain.NativeAlbum;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.image.event.LoadAlbumListEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadNativeImageService extends IntentService {

    public static final  String           ACTION_ALBUM_LIST = "ACTION_ALBUM_LIST";
    public static final  String           REQUEST_CODE      = "REQUEST_CODE";
    /**
     * Selection arguments for the three mime_type placeholders in the query, in the same order.
     */
    private static final String[]         MIME_TYPE         = {FileType.JPEG.mimeType(), FileType.PNG.mimeType(), FileType.JPG.mimeType()};
    private              Map<String, NativeAlbum> nativeAlbumMap;
    private              NativeAlbum allNativeAlbum;
    private int requestCode;

    public LoadNativeImageService() {
        // The string is the worker thread's name.
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // -1 marks a missing extra; an intent without a request code is ignored.
        requestCode = intent.getIntExtra(REQUEST_CODE, -1);
        if (action != null && requestCode != -1) {
            switch (action) {
                case ACTION_ALBUM_LIST:
                    loadAlbumList();
            }
        }
    }

    private void loadAlbumList() {
        // Both collections are rebuilt on every request, so one scan's albums never leak into the
        // next.
        nativeAlbumMap = new HashMap<>();
        allNativeAlbum = new NativeAlbum();
        allNativeAlbum.setName(ResourcesHelper.getString(R.string.ui_all_image));
        allNativeAlbum.add("");
        // 查询图片
        Cursor query = DMApplication.getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                "mime_type=? or mime_type=? or mime_type=?",
                MIME_TYPE,
                "date_modified desc");
        // The query is sorted newest-modified first, so the first path seen for a bucket, which
        // becomes its cover, is that bucket's most recently modified image.
        if (query != null && !query.isClosed() && query.getCount() > 0) {
            LogUtils.d("find image count:" + query.getCount());
            // getColumnIndexOrThrow throws if a column is absent, rather than returning -1.
            int imagePathIndex = query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 文件夹名称
            int albumNameIndex = query.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // 文件夹ID
            int albumIdIndex = query.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            while (query.moveToNext()) {
                // A failing row is logged and skipped, and the scan carries on with the next one.
                try {
                    String albumId = query.getString(albumIdIndex);
                    String albumName = query.getString(albumNameIndex);
                    String path = query.getString(imagePathIndex);
                    processPath(albumId, albumName, path);
                } catch (Throwable e) {
                    LogUtils.d("process:" + query.getCount());
                }
            }
            postMessage();
        } else {
            LogUtils.d("un find image.");
            postMessage();
        }
        // The cursor is closed after the event has been posted.
        if (query != null) {
            query.close();
        }
    }

    /**
     * Example: rows (A, x.jpg), (B, y.jpg), (A, z.jpg) give album A holding x and z with cover x,
     * album B holding y, and the all-images album holding x, y and z.
     */
    private void processPath(String albumId, String albumName, String path) {
        NativeAlbum nativeAlbum = null;
        if (nativeAlbumMap.containsKey(albumId)) {
            nativeAlbum = nativeAlbumMap.get(albumId);
        }
        if (nativeAlbum == null) {
            nativeAlbum = new NativeAlbum();
            nativeAlbum.setId(albumId);
            nativeAlbum.setCoverPath(path);
            nativeAlbum.setName(albumName);
        }
        nativeAlbum.add(path);
        nativeAlbumMap.put(albumId, nativeAlbum);
        allNativeAlbum.add(path);
    }

    private void postMessage() {
        // HashMap values come out in no set order, so only the first entry, the all-images album,
        // has a fixed position.
        List<NativeAlbum> albumList = CollectionUtil.list(nativeAlbumMap.values());
        albumList.add(0, allNativeAlbum);
        // The request code lets listeners ignore events they did not ask for.
        EventBus.getDefault().post(new LoadAlbumListEvent(requestCode, albumList));
    }
}
