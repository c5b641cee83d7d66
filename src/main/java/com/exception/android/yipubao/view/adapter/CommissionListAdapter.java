/*
 * Shows commission records as rows, each with a summary line, the creation time and the formatted
 * amount.
 */
package com.exception.android.yipubao.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.CommissionDetail;
import com.exception.android.yipubao.domain.CommissionStatus;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommissionListAdapter extends RecyclerViewAdapter {
    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new CommissionListViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_commission_list;
    }

    class CommissionListViewHolder extends RecyclerViewHolder<CommissionDetail> {
        @ViewInject(R.id.timeTextView)
        private TextView timeTextView;
        @ViewInject(R.id.stateTextView)
        private TextView stateTextView;
        @ViewInject(R.id.commissionTextView)
        private TextView commissionTextView;

        public CommissionListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The summary reads name(project house status), where the record's status is converted
            // to a CommissionStatus and shown through that value's string resource.
            stateTextView.setText(data.getName() + "(" + data.getProjectName() + " " + data.getHouseName() + " " + ResourcesHelper.getString(CommissionStatus.convert(data.getStatus()).getResId()) + ")");
            // The creation time is shown to the minute, in yyyy-MM-dd HH:mm form.
            timeTextView.setText(CalendarUtil.format(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // The amount is formatted by StringUtil.formatMoney.
            commissionTextView.setText(StringUtil.formatMoney(data.getValue()));
        }

        @Override
        public void onClick(View v) {

        }
    }
}
