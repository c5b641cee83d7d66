/*
 * Binds one recommended customer to a list row with the customer's name and the project name in 【】
 * brackets. The SMS and phone areas act on the customer's phone number. Tapping the row opens
 * RecommendCustomInfoActivity with the whole Custom under "ARG_CUSTOM". That screen opens only
 * when the holder was built with a Context; the one-argument constructor leaves it null.
 */
package com.exception.android.yipubao.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.view.activity.RecommendCustomInfoActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 已推荐客户列表ViewHolder
 */
public class RecommendCustomListViewHolder extends RecyclerViewHolder<Custom> {
    @ViewInject(R.id.buildingNameTextView)
    private TextView buildingNameTextView;

    @ViewInject(R.id.userNameTextView)
    private TextView userNameTextView;

    /**
     * Used both for the SMS and call helpers and for starting the detail screen.
     */
    private Context context;

    public RecommendCustomListViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
    }

    /**
     * Without a Context, tapping the row has no effect.
     */
    public RecommendCustomListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void display() {
        userNameTextView.setText(data.getName());

        // An empty string replaces the bracket text when the customer has no project.
        buildingNameTextView.setText(data.getProject() == null ? "" : String.format("【%s】", data.getProject().getName()));
    }

    @OnClick(R.id.emailLayout)
    private void onEmail(View view) {
        PhoneUtil.onSendSMS(context, data.getPhone());
    }

    @OnClick(R.id.phoneLayout)
    private void onPhone(View view) {
        PhoneUtil.showCallDialog(context, data.getPhone());
    }

    @Override
    public void onClick(View v) {
        // Navigation needs a Context, so the tap is ignored when none was supplied.
        if (context != null) {
            Intent intent = new Intent(context, RecommendCustomInfoActivity.class);
            intent.putExtra("ARG_CUSTOM", data);
            context.startActivity(intent);
        }
    }
}
