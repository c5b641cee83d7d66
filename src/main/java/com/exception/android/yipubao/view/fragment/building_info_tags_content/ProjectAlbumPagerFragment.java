/*
 * Shows one album's image URLs as a two-column grid of square thumbnails and opens a full-screen
 * browser at the tapped image. initView computes the thumbnail width from the screen width, sets a
 * vertical GridLayoutManager and fills BuildingAlbumAdapter with the list passed through
 * newInstance. Touches on the grid become OperatingEvent posts on EventBus, marking when a drag
 * starts and ends, while the grid still handles each touch itself.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.ui.widget.SquareLayout;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.OperatingEvent;
import com.exception.android.yipubao.image.ImageBrowserActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 居室图.(相册中单个分类显示区域)
 * <p>
 * 1, 该界面需要呈现相册中的某个分类.
 * 2, 采用网格方式显示.
 * 3, 以2列显示.
 * 4, 图片放大显示.
 */
public class ProjectAlbumPagerFragment extends DMFragment implements View.OnTouchListener {

    /**
     * newInstance casts the list to Serializable to store it under this key, so the caller must
     * pass a serializable list.
     */
    public static final String ARG_IMAGE_LIST = "ARG_IMAGE_LIST";
    public static final int NUM_COLUMNS = 2;
    /**
     * Set on each cell's ImageView in getItemView so that display can find it with
     * findViewWithTag.
     */
    private static final String TAG_IMAGE_VIEW = "TAG_IMAGE_VIEW";

    // 界面数据.
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.imageCountTextView)
    private TextView imageCountTextView;

    private List<String> imageList;
    private BuildingAlbumAdapter adapter;
    /**
     * Pixel size each thumbnail is resized to, used for both width and height; it is set in
     * initView.
     */
    private int itemWidth;

    // 数据.
    private boolean isOperating = false;

    public static ProjectAlbumPagerFragment newInstance(List<String> imageList) {
        ProjectAlbumPagerFragment fragment = new ProjectAlbumPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_IMAGE_LIST, (Serializable) imageList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_project_album_pager;
    }

    @Override
    protected void initView() {
        imageList = (List<String>) getArguments().getSerializable(ARG_IMAGE_LIST);
        if (imageList != null) {
            // Subtracts three gaps per row, the outer left, the outer right and the two half-gaps
            // in the middle. For example, if getWidth gives 1080 and dip2px gives 30, itemWidth =
            // (1080 - 30 * 3) / 2 = 495.
            itemWidth = (UIUtil.getWidth(activity) - UIUtil.dip2px(activity, 10.0F) * (NUM_COLUMNS + 1)) / NUM_COLUMNS;

            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, NUM_COLUMNS);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new BuildingAlbumAdapter();
            adapter.changeData(imageList);
            recyclerView.setAdapter(adapter);
            // The label reads 共有图片：N张, where N is the list size.
            imageCountTextView.setText("共有图片：" + imageList.size() + "张");
            recyclerView.setOnTouchListener(this);
        }
    }

    /**
     * Posts OperatingEvent(true) only on the first MOVE of a gesture and OperatingEvent(false) on
     * UP or CANCEL. A plain tap therefore posts only false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isOperating) {
                    isOperating = true;
                    onOperating();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isOperating = false;
                onOperating();
                break;
        }
        // Returning false leaves the event to the RecyclerView, so scrolling and item clicks still
        // work.
        return false;
    }

    private void onOperating() {
        EventBus.getDefault().post(new OperatingEvent(isOperating));
    }

    class BuildingAlbumViewHolder extends RecyclerViewHolder<String> {

        public BuildingAlbumViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Loads the URL in data, resized to an itemWidth square, into the tagged ImageView
            // inside the cell.
            Picasso.with(itemView.getContext()).load(data).resize(itemWidth, itemWidth).into((ImageView) itemView.findViewWithTag(TAG_IMAGE_VIEW));
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
            intent.putExtra("IMAGE_PATH_LIST", (ArrayList<String>) imageList);
            // The layout position matches the index in imageList because the adapter is filled
            // with that list in order.
            intent.putExtra("IMAGE_INDEX", getLayoutPosition());
            startActivity(intent);
        }
    }

    class BuildingAlbumAdapter extends RecyclerViewAdapter {
        /**
         * 第一列样式
         */
        private static final int VIEW_TYPE_LEFT = 0;
        /**
         * 第二列样式
         */
        private static final int VIEW_TYPE_RIGHT = 1;

        /**
         * Both view types use the same holder; the type only decides the margins in getItemView.
         */
        @Override
        protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
            return new BuildingAlbumViewHolder(view);
        }

        @Override
        protected View getItemView(Context context, int viewType) {
            // 是个正方形的容器.
            SquareLayout squareLayout = new SquareLayout(context);
            LinearLayout.LayoutParams squareLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 边距
            int space = UIUtil.dip2px(context, 10.0F);
            // 中间两个方向都是一半.
            // 第一个 左 上 右 下
            // 第二个 左 上 右 下
            if (viewType == VIEW_TYPE_LEFT) {
                // Left cells get the full gap on the left and half on the right, and right cells
                // the reverse. With space 30 a row reads 30, cell, 15 + 15, cell, 30, which is the
                // 3 * space subtracted in initView.
                squareLayoutParams.setMargins(space, space, space / 2, 0);
            } else {
                squareLayoutParams.setMargins(space / 2, space, space, 0);
            }
            squareLayout.setLayoutParams(squareLayoutParams);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            // CENTER_CROP fills the square cell without distorting the image.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(TAG_IMAGE_VIEW);
            squareLayout.addView(imageView);
            return squareLayout;
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions go to the left column and odd ones to the right; for example,
            // position 3 gives 3 % 2 = 1, which is VIEW_TYPE_RIGHT.
            return position % NUM_COLUMNS == 0 ? VIEW_TYPE_LEFT : VIEW_TYPE_RIGHT;
        }
    }
}
