/*
 * Lets the user pick images from the device's albums and hands the chosen paths back to the
 * caller. initIntent reads the selection limit, crop flag and already-selected paths from the
 * intent. initView then builds a three-column grid and has a NativeImagePresenter, given this
 * activity, load the album list. Album data arrives through setAlbumList and setImageList, and
 * loading progress through the loading hooks. An album popup opens from the toggle row and dims
 * the screen until it is dismissed. onComplete returns the selected paths under RESULT with
 * RESULT_OK, or returns RESULT_CANCELED when nothing is selected.
 */
package com.exception.android.yipubao.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.exception.android.dmcore.domain.NativeAlbum;
import com.exception.android.dmcore.ui.dialog.LoadingDialog;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.image.adapter.ImageListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SelectImgActivity extends AbsSelectImgActivity {
    /**
     * Keys of the intent extras read in initIntent; RESULT is the key under which onComplete
     * returns the chosen paths.
     */
    public static final String MAX_SELECT_COUNT = "MAX_SELECT_COUNT";
    public static final String CROP = "CROP";
    public static final String SELECTED_IMAGE_PATH_LIST = "SELECTED_IMAGE_PATH_LIST";
    public static final String RESULT = "RESULT";
    public static final String MINIMUM_SIZE = "MINIMUM_SIZE";
    /**
     * Also divides the screen width to give each thumbnail's side, so a 1080 px wide screen gives
     * 360 px cells.
     */
    public static final int NUM_COLUMNS = 3;
    @ViewInject(R.id.imageListRecyclerView)
    private RecyclerView imageListRecyclerView;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;
    @ViewInject(R.id.albumNameTextView)
    private TextView albumNameTextView;
    @ViewInject(R.id.previewTextView)
    private TextView previewTextView;
    @ViewInject(R.id.toggleAlbumLinearLayout)
    private LinearLayout toggleAlbumLinearLayout;
    private NativeImagePresenter presenter;
    /**
     * Album whose images fill the grid; set by setImageList and read by getCurrentImageList.
     */
    private NativeAlbum currentAlbum;
    private NativeAlbumListPopupWindow albumListPopupWindow;
    private ImageListAdapter imageListAdapter;
    /**
     * Holds only the dialog from the latest onLoadingStart, which is the one onLoadingFinished and
     * onDestroy dismiss.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_image_0;
    }

    @Override
    protected void initIntent() {
        Intent intent = getIntentOrGoBackIfIsNull();
        maxSelectCount = intent.getIntExtra(MAX_SELECT_COUNT, DEFAULT_MAX_SELECT_COUNT);
        crop = intent.getBooleanExtra(CROP, false);
        // Cropping works on one image, so crop mode overrides any requested limit with 1.
        if (crop) {
            maxSelectCount = 1;
        }
        selectedImageList = CollectionUtil.safe(intent.getStringArrayListExtra(SELECTED_IMAGE_PATH_LIST));
        // Leaves when no room for another pick remains, e.g. a limit of 9 with 9 paths already
        // selected, or when the limit is 0 or less.
        if (maxSelectCount <= selectedImageList.size() || maxSelectCount < 1) {
            onGoBack();
        }
        // The minimum crop size is read only in crop mode; otherwise minimumSize is left as it
        // was.
        if (crop) {
            minimumSize = intent.getIntExtra(MINIMUM_SIZE, CropImageActivity.DEFAULT_MINIMUM);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        initPopupWindow();
        GridLayoutManager layoutManager = new GridLayoutManager(this, NUM_COLUMNS);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        imageListRecyclerView.setLayoutManager(layoutManager);
        // The presenter is created and starts loading only after the grid has its layout manager,
        // so setImageList can attach an adapter straight away.
        presenter = new NativeImagePresenter(this);
        presenter.loadAlbumList();
    }

    private void initActionBar() {
        View actionBarView = LayoutInflater.from(context).inflate(R.layout.actionbar_select_image, null);
        // Injects the action bar's annotated fields and click handlers from the inflated bar view,
        // since these views are not in the content layout.
        ViewUtils.inject(this, actionBarView);
        setActionBarView(actionBarView);
        // In single mode the complete menu is disabled; otherwise it shows the count selected so
        // far against the limit.
        if (isSingle()) {
            actionBarMenuLayout.setEnabled(false);
        } else {
            actionBarMenuLayout.setEnabled(true);
            updateCompleteMenu(getString(R.string.ui_complete_progress, selectedImageList.size(), maxSelectCount));
        }
    }

    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View view) {
        onComplete();
    }

    private void initPopupWindow() {
        // Full width and 70% of the screen height, e.g. 1344 px on a 1920 px tall screen.
        albumListPopupWindow = new NativeAlbumListPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, (int) (UIUtil.getHeight(this) * 0.7));
        albumListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showPopupWindow, however the popup is closed.
                UIUtil.brighten(SelectImgActivity.this);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isExist() {
        // Reports the activity as alive until finishing starts, so late loading callbacks can skip
        // touching the UI.
        return !isFinishing();
    }

    @Override
    public void onLoadingStart() {
        loadingDialog = new LoadingDialog(this, R.string.message_is_loading);
        loadingDialog.show();
    }

    @Override
    public void onLoadingFinished() {
        // Skips dismissal once the activity is finishing, or if no dialog was ever shown or it is
        // already closed.
        if (isExist() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setImageList(NativeAlbum album) {
        this.currentAlbum = album;
        List<String> imageList = album.getImageList();
        // The first album creates the adapter with the grid cell width; later albums only swap its
        // data. The adapter keeps the same selectedImageList object that onComplete returns, so it
        // reads the current selection whenever it draws.
        if (imageListAdapter == null) {
            int width = UIUtil.getWidth(context) / NUM_COLUMNS;
            imageListAdapter = new ImageListAdapter(width, isSingle(), imageList, selectedImageList);
            imageListRecyclerView.setAdapter(imageListAdapter);
        } else {
            imageListAdapter.changeData(imageList);
        }
        this.albumNameTextView.setText(album.getName());
    }

    @Override
    public void setAlbumList(List<NativeAlbum> albumList) {
        albumListPopupWindow.setData(albumList);
    }

    @OnClick(R.id.toggleAlbumLinearLayout)
    public void onToggle(View view) {
        showPopupWindow();
    }

    @Override
    public boolean onHideDialog() {
        // Returns true only when the album popup was open and has been closed by this call.
        boolean dismissed = false;
        if (albumListPopupWindow != null && albumListPopupWindow.isShowing()) {
            albumListPopupWindow.dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    public void showPopupWindow() {
        // Showing only when hidden keeps the screen from being darkened twice for one popup.
        if (albumListPopupWindow != null && !albumListPopupWindow.isShowing()) {
            albumListPopupWindow.setAnimationStyle(R.style.DM_Animation_PopupWindow_BottomUp);
            albumListPopupWindow.showAsDropDown(toggleAlbumLinearLayout, 0, 0);
            UIUtil.darken(this);
        }
    }

    @Override
    protected ArrayList<String> getCurrentImageList() {
        return (ArrayList<String>) currentAlbum.getImageList();
    }

    @Override
    protected void updateCompleteMenu(String content) {
        // The complete menu is disabled in single mode, so its text is left unchanged.
        if (!isSingle()) {
            actionBarMenuText.setText(content);
        }
    }

    @Override
    public void onComplete() {
        // An empty selection returns RESULT_CANCELED with no data, instead of an empty path list.
        if (CollectionUtil.isEmpty(selectedImageList)) {
            setResult(Activity.RESULT_CANCELED);
            onGoBack();
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(RESULT, (ArrayList<String>) selectedImageList);
            setResult(Activity.RESULT_OK, data);
            onGoBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's work tied to this activity.
        presenter.onDestroy();
        // A screen that finishes while loading closes its loading dialog here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        onGoBack();
    }
}
