/*
 * Binds one team broker to a list row showing the name, the recommender in parentheses and the
 * commission formatted as money. The SMS and phone areas act on the broker's phone number. Unlike
 * the customer holders, these take their Context from itemView, so they do not depend on which
 * constructor was used.
 */
package com.exception.android.yipubao.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.TeamBroker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 团队成员列表ViewHolder
 */
public class TeamMemberListViewHolder extends RecyclerViewHolder<TeamBroker> {
    @ViewInject(R.id.nameTextView)
    private TextView nameTextView;

    @ViewInject(R.id.commissionTextView)
    private TextView commissionTextView;

    @ViewInject(R.id.recommendTextView)
    private TextView recommendTextView;

    @ViewInject(R.id.commissionText)
    private TextView commissionText;

    public TeamMemberListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void display() {
        nameTextView.setText(data.getName());

        // TextUtils.isEmpty treats null and "" alike, so a broker without a recommender shows a
        // blank field rather than empty parentheses.
        recommendTextView.setText(TextUtils.isEmpty(data.getRecommendName()) ? "" : "(推荐人：" + data.getRecommendName() + ")");

        commissionTextView.setText(StringUtil.formatMoney(data.getCommission()));
    }

    @OnClick(R.id.emailLayout)
    private void onEmailLayout(View view) {
        // The Context comes from the row view itself, so no Context needs to be stored in the
        // holder.
        PhoneUtil.onSendSMS(itemView.getContext(), data.getPhone());
    }

    @OnClick(R.id.phoneLayout)
    private void onPhoneLayout(View view) {
        PhoneUtil.showCallDialog(itemView.getContext(), data.getPhone());
    }

    @Override
    public void onClick(View v) {

    }
}
