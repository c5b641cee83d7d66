/*
 * Binds one row for each Custom in the unsigned-commission list. Each row shows the person's name,
 * their project's name in corner brackets, an empty business field and a fixed commission label.
 * The phone and email containers each have a tap handler, and all either one does is write a log
 * line.
 */
package com.exception.android.yipubao.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Custom;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 未签约佣金列表
 */
public class UnsignedCommissionAdapter extends RecyclerViewAdapter {

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_unsigned_commission;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new UnsignedCommissionViewHolder(view);
    }

    /**
     * The adapter itself is raw, so the Custom type on this holder is not checked when items are
     * added.
     */
    class UnsignedCommissionViewHolder extends RecyclerViewHolder<Custom> {

        @ViewInject(R.id.userNameTextView)
        private TextView userNameTextView;

        @ViewInject(R.id.buildingNameTextView)
        private TextView buildingNameTextView;

        @ViewInject(R.id.businessTextView)
        private TextView businessTextView;

        @ViewInject(R.id.commissionTextView)
        private TextView commissionTextView;

        public UnsignedCommissionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            userNameTextView.setText(data.getName());
            // The project name is wrapped in brackets, so a project named A shows as 【A】. The
            // item's project must not be null.
            buildingNameTextView.setText(String.format("【%s】", data.getProject().getName()));
            // The business field is cleared on every bind, so a recycled row never keeps text from
            // an earlier item.
            businessTextView.setText("");
            commissionTextView.setText("可结佣金");
        }

        @Override
        public void onClick(View view) {
        }

        @OnClick(R.id.phoneTextViewContainer)
        private void onPhone(View view) {
            // Tapping the phone container only writes a log line.
            LogUtils.i("on phone " );
        }

        @OnClick(R.id.emailTextViewContainer)
        private void onEmail(View view) {
            // Tapping the email container only writes a log line.
            LogUtils.i("on email ");
        }
    }
}
