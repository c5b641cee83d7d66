/*
 * Shows a project's sales-method image in a zoomable PhotoView and lets the user save it to the
 * public Pictures folder. initView reads the project from the arguments and hands its sell image
 * path to ImageHelper.display with LoadCallBack. That callback shows the loading dialog when
 * loading starts and dismisses it on success or failure. The save button copies the image at the
 * same path into a new file through ImageHelper.saveImage2File.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.ui.dialog.LoadingDialog;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;

/**
 * 销售方式.
 */
public class SalesFragment extends DMFragment {

    public static final String ARG = "ARG";

    @ViewInject(R.id.photoView)
    private PhotoView photoView;
    @ViewInject(R.id.saveButton)
    private Button saveButton;

    private Project building;
    // 对话框
    private LoadingDialog loadingDialog;

    /**
     * Sell image path used both by the display in initView and by the copy in onSave; it stays
     * null when no project argument was given.
     */
    private String path;

    public static SalesFragment newInstance(Project building) {
        SalesFragment fragment = new SalesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG, building);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_sales;
    }

    @Override
    protected void initView() {
        if (getArguments() != null && getArguments().getSerializable(ARG) != null) {
            building = (Project) getArguments().getSerializable(ARG);
            // The dialog exists only when a project was given, which is why dialogShow and
            // dialogDismiss check it for null.
            loadingDialog = new LoadingDialog(activity, "加载中。。。");
            path = building.getSellImage();
            ImageHelper.display(photoView, path, new LoadCallBack());
        }
    }

    @OnClick(R.id.saveButton)
    private void onSaveButton(View view) {
        onSave();
    }

    // 保存到公共图片目录
    private void onSave(){
        try {
            // createTempFile makes a new file in the public Pictures directory, adding its own
            // generated characters between the prefix and .png. The prefix also carries the
            // current millis and a random number from 0 to 99.
            File tempFile = File.createTempFile("ypb_sale_img_" + System.currentTimeMillis() + "_" + new Random().nextInt(100), ".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            int flag = ImageHelper.saveImage2File(path, tempFile);
            // A toast with the file path appears only when saveImage2File returns 1; any other
            // result shows nothing.
            if (flag == 1) {
                Toast.makeText(activity, String.format("saved into: %s", tempFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // If creating the file fails, for example because the directory is unavailable, the
            // save-failure message is shown.
            e.printStackTrace();
            Toast.makeText(activity, R.string.message_save_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭对话框
     */
    private void dialogDismiss() {
        // The isShowing checks here and in dialogShow avoid dismissing a hidden dialog or showing
        // one twice.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 打开对话框
     */
    private void dialogShow() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    class LoadCallBack extends DefaultBitmapLoadCallBack<View> {

        @Override
        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            super.onLoadCompleted(container, uri, bitmap, config, from);
            dialogDismiss();
        }

        @Override
        public void onLoadFailed(View container, String uri, Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
            dialogDismiss();
        }

        @Override
        public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
            super.onLoadStarted(container, uri, config);
            dialogShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open by an unfinished load so it does not outlive the fragment.
        dialogDismiss();
    }
}
