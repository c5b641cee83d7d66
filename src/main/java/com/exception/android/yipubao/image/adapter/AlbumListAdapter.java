/*
 * Lists the device albums, with a cover thumbnail, name and image count for each and a mark on the
 * selected one. Tapping a row makes that album the only selected one, redraws the list and posts a
 * SelectAlbumEvent carrying the album on the default EventBus.
 */
package com.exception.android.yipubao.image.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.domain.NativeAlbum;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.image.event.SelectAlbumEvent;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class AlbumListAdapter extends RecyclerViewAdapter<NativeAlbum> {
    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new AlbumListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.list_item_native_album;
    }

    /**
     * Clears every other album's flag, so exactly one stays marked: tapping position 2 of 4 leaves
     * only item 2 selected.
     */
    private void onSelected(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            get(i).setSelected(i == position);
        }
        // A full refresh redraws both the previously marked row and the new one before the event
        // goes out.
        notifyDataSetChanged();
        EventBus.getDefault().post(new SelectAlbumEvent(get(position)));
    }

    class AlbumListViewHolder extends RecyclerViewHolder<NativeAlbum> {
        @ViewInject(R.id.coverImageView)
        private ImageView coverImageView;
        @ViewInject(R.id.nameTextView)
        private TextView nameTextView;
        @ViewInject(R.id.imageCountTextView)
        private TextView imageCountTextView;
        @ViewInject(R.id.selectedImageView)
        private ImageView selectedImageView;

        public AlbumListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            nameTextView.setText(data.getName());
            Picasso.with(itemView.getContext()).load("file://" + data.getCoverPath()).resize(60, 60).into(coverImageView);
            imageCountTextView.setText(ResourcesHelper.getString(R.string.ui_image_count, data.getCount()));
            // The check mark is shown only on the selected album and removed from the layout
            // otherwise.
            UIUtil.setVisibleOrGone(selectedImageView, data.isSelected());
        }

        @Override
        public void onClick(View v) {
            onSelected(getPosition());
        }
    }
}
