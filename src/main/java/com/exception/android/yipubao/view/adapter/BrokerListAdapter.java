/*
 * Shows brokers as rows with an avatar and a name, and opens a chat with the broker when a row is
 * clicked.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.Broker;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class BrokerListAdapter extends RecyclerViewAdapter {

    private Context context;

    public BrokerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new BrokerListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_broker_list;
    }

    class BrokerListViewHolder extends RecyclerViewHolder<Broker> {

        @ViewInject(R.id.avatarImageView)
        private RoundedImageView avatarImageView;
        @ViewInject(R.id.nameTextView)
        private TextView nameTextView;
        @ViewInject(R.id.levelTextView)
        private TextView levelTextView;

        public BrokerListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The avatar URL is built from the broker's avatar value and loaded by Picasso, which
            // scales the image to 120 by 120 pixels before placing it in the rounded image view.
            Picasso.with(itemView.getContext()).load(ImageHelper.getAvatarUrl(data.getAvatar()))
                    .resize(120, 120).into(avatarImageView);
            nameTextView.setText(data.getName());
        }

        @Override
        public void onClick(View v) {
            // Starts a chat through Current.onChat with the broker's id and the broker object,
            // using the context given to the constructor.
            Current.onChat(context, data.getId(), data);
        }
    }
}
