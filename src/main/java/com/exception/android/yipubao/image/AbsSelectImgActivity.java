/*
 * Runs the shared image-picking flow for screens that implement ISelectNativeImageView. It toggles
 * paths in selectedImageList up to maxSelectCount, launches the system camera, and sends photos
 * through a preview or crop screen. Each launched screen reports back through onActivityResult
 * under its own request code. A camera photo goes to CropImageActivity when crop is set, and to
 * CameraImagePreviewActivity otherwise; the preview's returned path then re-enters onSelectImage
 * like a tapped image. Subclasses must set selectedImageList, maxSelectCount, crop and minimumSize
 * before these methods run, and they supply onComplete.
 */
package com.exception.android.yipubao.image;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.exception.android.dmcore.domain.FileType;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.FileHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.yipubao.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsSelectImgActivity extends DMActivity implements ISelectNativeImageView {

    /**
     * Threshold for isSingle: any limit at or below one counts as single-pick mode.
     */
    protected static final int DEFAULT_MAX_SELECT_COUNT = 1;

    /**
     * Distinct codes let onActivityResult tell which launched screen is returning.
     */
    protected static final int REQUEST_CODE_CAMERA_PREVIEW = 341;
    protected static final int REQUEST_CODE_IMAGE_PREVIEW  = 351;
    protected static final int REQUEST_CODE_CROP           = 331;
    protected static final int REQUEST_CODE_CAMERA         = 321;
    /**
     * When true, a picked or shot image is sent to CropImageActivity before completion.
     */
    protected boolean crop;

    /**
     * Paths chosen so far. It is used without null checks, so a subclass must create it before any
     * selection or result arrives.
     */
    protected List<String> selectedImageList;
    protected int          maxSelectCount;
    /**
     * Temp file that the camera writes into. It is set by onStartCamera and read back in
     * onCameraCallBack.
     */
    protected File         cameraOutputFile;
    /**
     * Passed on to the preview and crop screens under CropImageActivity.MINIMUM_SIZE.
     */
    protected int          minimumSize;

    /**
     * Example: maxSelectCount 1 or 0 gives true, and 3 gives false.
     */
    protected boolean isSingle() {
        return maxSelectCount <= DEFAULT_MAX_SELECT_COUNT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(String.format("on activity result. requestCode:%d, resultCode:%d, intent:%s", requestCode, resultCode, data));
        // Cancelled results are dropped, so the selection stays as it was. This class handles only
        // camera, camera preview and crop results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    onCameraCallBack(data);
                    break;
                }
                case REQUEST_CODE_CAMERA_PREVIEW: {
                    // The previewed photo is picked like a tapped image.
                    onSelectImage(data.getStringExtra(CameraImagePreviewActivity.RESULT));
                    break;
                }
                case REQUEST_CODE_CROP: {
                    onCropCallBack(data);
                    break;
                }
            }
        }
    }

    /**
     * The crop result replaces the whole selection, so completion always sees exactly the one
     * cropped path.
     */
    private void onCropCallBack(Intent data) {
        selectedImageList.clear();
        selectedImageList.add(data.getStringExtra(CropImageActivity.RESULT));
        onComplete();
    }

    /**
     * The returned intent is ignored because the camera wrote to cameraOutputFile through
     * EXTRA_OUTPUT. Nothing happens unless that file actually exists.
     */
    private void onCameraCallBack(Intent data) {
        if (cameraOutputFile != null && cameraOutputFile.exists()) {
            if (crop) {
                startCrop(cameraOutputFile.getPath());
            } else {
                Intent intent = new Intent(this, CameraImagePreviewActivity.class);
                intent.putExtra(CameraImagePreviewActivity.PATH, cameraOutputFile.getPath());
                intent.putExtra(CropImageActivity.MINIMUM_SIZE, minimumSize);
                startActivityForResult(intent, REQUEST_CODE_CAMERA_PREVIEW);
            }
        }
    }

    /**
     * Crops the first selected path. An empty or null list only logs.
     */
    protected void startCrop() {
        if (CollectionUtil.isEmpty(selectedImageList)) {
            LogUtils.d("not found image for crop.");
            return;
        }
        startCrop(selectedImageList.get(0));
    }

    /**
     * Does nothing when crop is off. The selection is cleared before launching, so a cancelled
     * crop leaves it empty, because cancelled results are dropped.
     */
    protected void startCrop(String path) {
        if (!crop) {
            LogUtils.d("need not crop image.");
            return;
        }
        selectedImageList.clear();
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra(CropImageActivity.PATH, path);
        intent.putExtra(CropImageActivity.MINIMUM_SIZE, minimumSize);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    public void onStartCamera() {
        // A fresh temp JPEG is made on each call, and its path is kept for when the camera
        // returns.
        cameraOutputFile = FileHelper.createTempFile(FileType.JPEG);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra("orientation", 0);
        // The camera saves the full image into this file's Uri rather than returning it in the
        // result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onSelectImage(String path) {
        if (StringUtil.isEmpty(path)) return;
        if (selectedImageList.contains(path)) {
            selectedImageList.remove(path);
            // The complete menu title reflects the new count against the limit.
            updateCompleteMenu(getString(R.string.ui_complete_progress, selectedImageList.size(), maxSelectCount));
        } else {
            if (selectedImageList.size() >= maxSelectCount) {
                CroutonHelper.warn(getString(R.string.message_selected_image_out_of_count, maxSelectCount));
            } else {
                selectedImageList.add(path);
                updateCompleteMenu(getString(R.string.ui_complete_progress, selectedImageList.size(), maxSelectCount));
                if (isSingle()) {
                    if (crop) {
                        startCrop();
                    } else {
                        onComplete();
                    }
                }
            }
        }
    }

    /**
     * Empty default; subclasses that offer preview override it.
     */
    @Override
    public void onStartImagePreview(String path) {

    }

    /**
     * Default returns a new empty list on each call.
     */
    protected ArrayList<String> getCurrentImageList() {
        return new ArrayList<>();
    }

    /**
     * No-op hook that receives the progress title, e.g. the formatted count of 2 of 3.
     */
    protected void updateCompleteMenu(String completeTitle) {

    }
}
