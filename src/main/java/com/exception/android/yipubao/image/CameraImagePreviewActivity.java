/*
 * Shows a freshly taken photo and returns a path under RESULT. initIntent reads the file path from
 * PATH and goes back if the path is absent or the file is missing. The image is displayed in a
 * zoomable PhotoView. On the complete button, the screen returns either the original path, when
 * the checkbox is ticked, or the currently visible region compressed into a new temp JPEG. The
 * PhotoViewAttacher built in initView supplies that visible-region bitmap and is released in
 * onDestroy.
 */
package com.exception.android.yipubao.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.exception.android.dmcore.domain.FileType;
import com.exception.android.dmcore.helper.FileHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.BitmapUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CameraImagePreviewActivity extends DMActivity {

    /**
     * PATH carries the input file path, and RESULT carries the output path back to the caller.
     */
    public static final String PATH = "PATH";
    public static final String RESULT = "RESULT";

    @ViewInject(R.id.imagePhotoView)
    private PhotoView        imagePhotoView;
    @ViewInject(R.id.useOriginalImageCheckBox)
    private CheckBox         useOriginalImageCheckBox;
    // 照片文件
    private File             imageFile;
    private PhotoViewAttacher photoViewAttacher;

    @Override
    protected void initIntent() {
        String filePath = getIntentOrGoBackIfIsNull().getStringExtra(PATH);
        if (filePath == null) {
            onGoBack();
            return;
        }
        imageFile = new File(filePath);
        if (!imageFile.exists()) {
            onGoBack();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setDisplayHomeAsUpEnabled(true);
        // Only one image is ever shown, so the title is always the 1-of-1 fraction.
        setTitle(getString(R.string.ui_fraction_format, 1, 1));
        photoViewAttacher = new PhotoViewAttacher(imagePhotoView);
        // Starts unticked, so by default the zoomed visible region is returned. The label shows
        // the original file's size.
        useOriginalImageCheckBox.setChecked(false);
        useOriginalImageCheckBox.setText(getString(R.string.ui_original_image_size, FileHelper.size(imageFile)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Displayed in onResume, scaled to the screen's width and height.
        ImageHelper.display(imagePhotoView, imageFile.getPath(), UIUtil.getWidth(this), UIUtil.getHeight(this));
    }

    @OnClick(R.id.completeButton)
    private void onCompleteButton(View view) {
        onComplete();
    }

    /**
     * Example: the user zooms into a corner and leaves the box unticked; the attacher's
     * visible-rectangle bitmap is compressed into a new temp JPEG, and the path returned by
     * BitmapUtil.compress becomes the result.
     */
    private void onComplete() {
        Intent intent = new Intent();
        String result = imageFile.getPath();
        if (!useOriginalImageCheckBox.isChecked()) {
            Bitmap visibleRectBitmap = photoViewAttacher.getVisibleRectangleBitmap();
            String compressPath = FileHelper.createTempFile(FileType.JPEG).getPath();
            result = BitmapUtil.compress(visibleRectBitmap, compressPath);
        }
        intent.putExtra(RESULT, result);
        // RESULT_OK matters because AbsSelectImgActivity ignores any other result code.
        setResult(RESULT_OK, intent);
        onGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the attacher created in initView.
        photoViewAttacher.cleanup();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_camera_image_preview;
    }
}
