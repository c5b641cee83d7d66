/*
 * Lets the user crop an image file and returns the path of the saved crop under RESULT. The caller
 * passes PATH and, optionally, MINIMUM_SIZE. The decoded image is placed in a CropImageView that
 * takes that size as its minimum width and height. Tapping the action bar menu item saves the
 * cropped bitmap to a new temp JPEG and finishes with RESULT_OK, which AbsSelectImgActivity
 * receives under REQUEST_CODE_CROP.
 */
package com.exception.android.yipubao.image;

import android.content.Intent;
import android.os.Bundle;

import com.edmodo.cropper.CropImageView;
import com.exception.android.dmcore.domain.FileType;
import com.exception.android.dmcore.helper.FileHelper;
import com.exception.android.dmcore.util.BitmapUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class CropImageActivity extends CustomActionBarActivity {

    public static final String PATH                            = "PATH";
    public static final String RESULT                          = "RESULT";
    public static final String MINIMUM_SIZE                    = "MINIMUM_SIZE";
    public static final int    DEFAULT_MINIMUM                 = 80;
    @ViewInject(R.id.cropImageView)
    private CropImageView cropImageView;

    private String path;
    private int minimumSize;

    @Override
    protected void initIntent() {
        Intent intent = getIntentOrGoBackIfIsNull();
        path = intent.getStringExtra(PATH);
        // An empty path or a path to a missing file sends the user back.
        if (StringUtil.isEmpty(path) || !new File(path).exists()) {
            onGoBack();
        }
        // Falls back to 80 when the caller passes no MINIMUM_SIZE.
        minimumSize = intent.getIntExtra(MINIMUM_SIZE, DEFAULT_MINIMUM);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_crop_image);
        setActionBarMenuText(R.string.ui_complete);
        cropImageView.setImageBitmap(BitmapUtil.decodeFile(path));
        // minimumSize becomes the view's minimum height and width.
        cropImageView.setMinimumHeight(minimumSize);
        cropImageView.setMinimumWidth(minimumSize);
    }

    @Override
    protected void onActionBarMenu() {
        // The base handling runs first, then the crop is saved.
        super.onActionBarMenu();
        onComplete();
    }

    private void onComplete() {
        // The saved path is whatever BitmapUtil.save returns for the new temp JPEG.
        String result = BitmapUtil.save(cropImageView.getCroppedImage(), FileHelper.createTempFile(FileType.JPEG, true).getPath());
        Intent intent = new Intent();
        intent.putExtra(RESULT, result);
        setResult(RESULT_OK, intent);
        // Closes directly with finish after setting the result.
        finish();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_crop_image;
    }
}
