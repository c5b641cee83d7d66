/*
 * Fills the image grid from a list of file paths. An empty or null first entry stands for a camera
 * tile at position 0. Each image cell shows a square thumbnail sized to the cell width, and in
 * multi-select mode a checkbox that mirrors selectedImageList. Taps never edit the selection here;
 * they post an ImageClickedEvent on the default EventBus with a CAMERA, SELECT or PREVIEW option
 * and the tapped path.
 */
package com.exception.android.yipubao.image.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.image.NativeImagePresenter;
import com.exception.android.yipubao.image.event.ImageClickedEvent;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ImageListAdapter extends RecyclerViewAdapter<String> {
    private static final int VIEW_TYPE_CAMERA = 1;
    private static final int VIEW_TYPE_IMAGE = 2;
    private int itemWidth;
    private boolean single;
    /**
     * The caller's list is only read here, through contains, to decide each cell's checked state.
     */
    private List<String> selectedImageList;

    public ImageListAdapter(int width, boolean single, List<String> imageList, List<String> selectedImageList) {
        this.itemWidth = width;
        this.single = single;
        this.selectedImageList = selectedImageList;
        setData(imageList);
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        RecyclerViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_CAMERA:
                holder = new CameraViewHolder(view);
                break;
            default:
                holder = new ImageListViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only when hasCamera finds the empty marker
        // there.
        return (hasCamera() && position == 0) ? VIEW_TYPE_CAMERA : VIEW_TYPE_IMAGE;
    }

    private boolean hasCamera() {
        // An empty list has no camera tile; otherwise a null or empty first path marks one.
        return getItemCount() > 0 ? TextUtils.isEmpty(get(0)) : false;
    }

    private boolean isSelected(String path) {
        return selectedImageList.contains(path);
    }

    private void onSelected(String path) {
        EventBus.getDefault().post(new ImageClickedEvent(NativeImagePresenter.Option.SELECT, path));
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        // Both view types inflate the same cell layout; CameraViewHolder restyles it into the
        // camera tile.
        return R.layout.list_item_select_image;
    }

    class CameraViewHolder extends RecyclerViewHolder<String> {
        @ViewInject(R.id.selectedCheckBox)
        private CheckBox selectedCheckBox;
        @ViewInject(R.id.imageView)
        private ImageView imageView;

        public CameraViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The camera tile hides its checkbox and shows a centered camera icon on white instead
            // of a thumbnail.
            UIUtil.setVisibleOrGone(selectedCheckBox, false);
            itemView.setBackgroundColor(ResourcesHelper.getColor(R.color.white));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_camera2);
        }

        @Override
        public void onClick(View v) {
            // data here is the empty marker entry, since the camera tile has no file path.
            EventBus.getDefault().post(new ImageClickedEvent(NativeImagePresenter.Option.CAMERA, data));
        }
    }

    class ImageListViewHolder extends RecyclerViewHolder<String> {
        @ViewInject(R.id.selectedCheckBox)
        private CheckBox selectedCheckBox;
        @ViewInject(R.id.imageView)
        private ImageView imageView;

        public ImageListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the file by path and resizes it to a square of the cell width, e.g. 360 by 360
            // for a 1080 px wide three-column grid.
            Picasso.with(itemView.getContext()).load("file://" + data)
                    .resize(itemWidth, itemWidth)
                    .into(imageView);
            setSelectState();
            // The checkbox appears only in multi-select mode; single mode selects by tapping the
            // cell.
            UIUtil.setVisibleOrGone(selectedCheckBox, !single);
        }

        private void setSelectState() {
            // The image view's selected state and the checkbox are both set from list membership,
            // so they always match.
            boolean isSelected = isSelected(data);
            imageView.setSelected(isSelected);
            selectedCheckBox.setChecked(isSelected);
        }

        @OnClick(R.id.selectedCheckBox)
        public void onSelectedCheckBox(View view) {
            onSelected(data);
            // Re-reads the selection after posting, so the checkbox shows what selectedImageList
            // holds rather than only its own toggled state.
            setSelectState();
        }

        @Override
        public void onClick(View view) {
            // In single mode a tap selects the image; in multi mode a tap opens a preview and the
            // checkbox does the selecting.
            if(single) {
                onSelected(data);
            } else {
                EventBus.getDefault().post(new ImageClickedEvent(NativeImagePresenter.Option.PREVIEW, data));
            }
        }
    }
}
