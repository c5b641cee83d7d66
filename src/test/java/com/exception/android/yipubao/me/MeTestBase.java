/*
 * Gives the me tests a fake image store and helpers for the picker and crop flow. Before each
 * test, a content provider under MediaStore's authority receives three 120×90 PNGs from the cache
 * dir, and images records their paths newest first. openPicker builds the picker and runs its
 * album service's onHandleIntent directly, because Robolectric only records started services.
 * pickAndCrop chains caller, picker and crop activity, passing each result back by hand.
 */
package com.exception.android.yipubao.me;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.image.CropImageActivity;
import com.exception.android.yipubao.image.LoadNativeImageService;
import com.exception.android.yipubao.image.SelectImgActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The phone's MediaStore holds three PNG images (in two albums); helpers walk the picker and the crop screen.
 */
public abstract class MeTestBase extends AppTestBase {

    /**
     * Paths newest first: index 0 is photo2, in the same order as the provider's query.
     */
    protected final List<String> images = new ArrayList<>();

    @Before
    public void fillMediaStore() throws Exception {
        // Registered before any insert or query, so the inserts here and the picker's queries both
        // reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "photo" + i + ".png");
            ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // photo0 goes to the Camera bucket, photo1 and photo2 to Download.
            values.put(MediaStore.Images.Media.BUCKET_ID, i == 0 ? "camera" : "download");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, i == 0 ? "Camera" : "Download");
            // Dates 1000, 1001 and 1002 make the last file the newest.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Inserting at index 0 keeps the list in the provider's descending-date order.
            images.add(0, file.getPath());
        }
    }

    /** Starts the picker the caller asked for and lets its album service run, as Android would. */
    protected ActivityController<SelectImgActivity> openPicker(IntentForResult request) throws Exception {
        ActivityController<SelectImgActivity> picker = Robolectric.buildActivity(SelectImgActivity.class, request.intent).setup();
        // The picker's setup started LoadNativeImageService, and its intent is taken here to run
        // the service by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        LoadNativeImageService loader = Robolectric.buildIntentService(LoadNativeImageService.class, service).create().get();
        // onHandleIntent is protected, so it is called through reflection on the test thread, and
        // idle then delivers what the service posted.
        Method handle = LoadNativeImageService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(loader, service);
        idle();
        return picker;
    }

    /** The picker's grid laid out tall enough for all tiles; tile 0 is the camera. */
    protected static RecyclerView grid(SelectImgActivity picker) {
        return layout(picker.findViewById(R.id.imageListRecyclerView));
    }

    /**
     * Taps the caller's view that opens the picker (crop mode), picks the newest image, crops it with "done",
     * and hands the results back down the chain. Returns the cropped file's path.
     */
    protected String pickAndCrop(Activity caller, int viewId) throws Exception {
        click(caller, viewId);
        IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<SelectImgActivity> picker = openPicker(pick);
        // Tile 1 is the newest image, photo2, because tile 0 is the camera.
        grid(picker.get()).getChildAt(1).performClick();
        idle();
        // In crop mode a picked tile opens the crop screen for a result instead of returning.
        IntentForResult crop = shadowOf(picker.get()).getNextStartedActivityForResult();
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        click(cropper.get(), R.id.actionBarMenuLayout);
        assertEquals(RESULT_OK, shadowOf(cropper.get()).getResultCode());
        Intent cropped = shadowOf(cropper.get()).getResultIntent();
        // The cropper is torn down before its result is handed to the picker.
        cropper.pause().stop().destroy();
        shadowOf(picker.get()).receiveResult(crop.intent, RESULT_OK, cropped);
        idle();
        Intent picked = shadowOf(picker.get()).getResultIntent();
        // Receiving the crop result makes the picker set its own result and finish.
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        shadowOf(caller).receiveResult(pick.intent, RESULT_OK, picked);
        idle();
        // The path comes from the crop result, so callers can compare it with what was uploaded.
        return cropped.getStringExtra(CropImageActivity.RESULT);
    }

    /** MediaStore's images table: rows inserted through the ContentResolver, queried by mime type, newest first. */
    public static class MediaProvider extends TestProvider {
        /**
         * Rows in insertion order; each insert stores a copy of the given values.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The id is the row's 1-based position, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The same fixed columns are returned whatever projection is asked for.
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : rows) {
                // The selection text is ignored. Only args are matched against each row's mime
                // type, and null args return every row.
                if (args == null || Arrays.asList(args).contains(row.getAsString(MediaStore.Images.Media.MIME_TYPE))) {
                    found.add(row);
                }
            }
            // b minus a puts larger dates first: with 1000 to 1002 the order is photo2, photo1,
            // photo0.
            Collections.sort(found, (a, b) -> b.getAsInteger(MediaStore.Images.Media.DATE_MODIFIED)
                    - a.getAsInteger(MediaStore.Images.Media.DATE_MODIFIED));
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Columns a row never received come back as null.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }
}
