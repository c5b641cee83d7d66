/*
 * Commission screen: shows the total and frozen commission and three tabs (follow, recommend,
 * team). Each tab is a child ItemFragment with its own CommissionListAdapter. Picking a tab
 * highlights its label, asks the presenter for that tab's list, hides the empty view and swaps in
 * the tab's fragment. The presenter then calls back through the setXxxCommission methods, which
 * fill the matching fragment and show the empty view when the list on screen is empty. Totals
 * reload on every resume, and the take-money button checks the amount and bank card before asking
 * the presenter to withdraw.
 */
package com.exception.android.yipubao.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.util.ActivityUtil;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.Commission;
import com.exception.android.yipubao.domain.CommissionDetail;
import com.exception.android.yipubao.presenter.CommissionPresenter;
import com.exception.android.yipubao.view.ICommissionView;
import com.exception.android.yipubao.view.activity.AddBankCardActivity;
import com.exception.android.yipubao.view.adapter.CommissionListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金
 */
public class CommissionFragment extends DMFragment implements ICommissionView {

    /**
     * These indices are also positions in fragmentList, so they must match the order in which
     * initFragments adds the fragments.
     */
    public static final int INDEX_FOLLOW = 0;
    public static final int INDEX_RECOMMEND = 1;
    public static final int INDEX_TEAM = 2;

    @ViewInject(R.id.contentContainer)
    private FrameLayout contentContainer;

    @ViewInject(R.id.commissionTextView)
    private TextView commissionTextView;

    @ViewInject(R.id.frozenCommissionTextView)
    private TextView frozenCommissionTextView;

    @ViewInject(R.id.takeMoneyTextView)
    private TextView takeMoneyTextView;

    @ViewInject(R.id.followTextView)
    private TextView followTextView;

    @ViewInject(R.id.recommendTextView)
    private TextView recommendTextView;

    @ViewInject(R.id.teamTextView)
    private TextView teamTextView;

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView titleTextView;

    @ViewInject(R.id.infoTextView)
    private TextView infoTextView;

    @ViewInject(R.id.titleMenuTextView)
    private TextView menuTextView;

    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;

    @ViewInject(R.id.emptyTipTextView)
    private TextView emptyTipTextView;

    // 佣金
    private double commission = 0;

    private FragmentManager fragmentManager;
    private List<ItemFragment> fragmentList;
    /**
     * Null until the first switchContent. The setters compare it by identity to decide whether the
     * arriving list is the one on screen.
     */
    private Fragment currentFragment;

    /**
     * One adapter per tab, so each tab keeps its own rows while hidden.
     */
    private CommissionListAdapter followAdapter;
    private CommissionListAdapter recommendAdapter;
    private CommissionListAdapter teamAdapter;

    // 佣金Presenter
    private CommissionPresenter presenter;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_commission;
    }

    @Override
    protected void initView() {
        // initFragments and the presenter must both exist before onSelect runs, since it reads
        // fragmentList and calls the presenter.
        infoTextView.setEnabled(false);
        titleTextView.setText(R.string.ui_tab_commission);
        menuTextView.setText(R.string.ui_bank_card);

        // 初始化 Fragment
        initFragments();
        // 初始化佣金Presenter
        presenter = new CommissionPresenter(this);

        //默认加载第一个tab
        onSelect(INDEX_FOLLOW);

        emptyTipTextView.setText(R.string.ui_empty_tip_commission);
    }

    /**
     * 初始化 Fragment
     */
    private void initFragments() {
        followAdapter = new CommissionListAdapter();
        recommendAdapter = new CommissionListAdapter();
        teamAdapter = new CommissionListAdapter();

        fragmentManager = getChildFragmentManager();
        fragmentList = new ArrayList<>();
        // Insertion order sets the tab index: follow is 0, recommend 1, team 2.
        fragmentList.add(new ItemFragment(activity, followAdapter));
        fragmentList.add(new ItemFragment(activity, recommendAdapter));
        fragmentList.add(new ItemFragment(activity, teamAdapter));
    }

    /**
     * 切换 tab
     *
     * @param index 指定加载的 fragment
     */
    private void onSelect(int index) {
        // Picking a tab always triggers a load, even when it is already shown. An index outside 0
        // to 2 matches no case and then fails in fragmentList.get.
        switch (index) {
            case INDEX_FOLLOW:
                followTextView.setSelected(true);
                recommendTextView.setSelected(false);
                teamTextView.setSelected(false);

                presenter.loadFollowCommission();
                break;
            case INDEX_RECOMMEND:
                followTextView.setSelected(false);
                recommendTextView.setSelected(true);
                teamTextView.setSelected(false);

                presenter.loadRecommendCommission();
                break;
            case INDEX_TEAM:
                followTextView.setSelected(false);
                recommendTextView.setSelected(false);
                teamTextView.setSelected(true);

                presenter.loadTeamCommission();
                break;
        }
        // The empty view stays hidden until the new tab's list arrives, and the setters show it
        // again if needed.
        emptyView.setVisibility(View.GONE);
        switchContent(index);
    }

    /**
     * 切换 index 对应的 Fragment
     *
     * @param index
     */
    private void switchContent(int index) {
        // The fragment that ActivityUtil returns becomes the current one and is what the setters
        // test against.
        currentFragment = ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, currentFragment, fragmentList.get(index));
    }

    /**
     * 提示无金额可提现
     */
    private void showNoMoneyToTakeDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("确定")
                .setMessage("没有可提现佣金！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * dialog 提示添加银行卡
     */
    private void showNoBankCardDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("确定")
                .setMessage("没有绑定银行卡！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAddBankCard(AddBankCardActivity.OPT_ADD_CARD);
                    }
                })
                .show();
    }

    /**
     * 确认 提现 dialog
     *
     * @param cardNum
     * @param commission
     */
    private void showConfirmDialog(String cardNum, double commission) {
        new AlertDialog.Builder(activity)
                .setTitle("确定")
                .setMessage("确定向尾号" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + "的银行卡提现" + commission + "吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 提现
                        presenter.takeCommission();
                    }
                })
                .show();
    }

    /**
     * 设置 佣金
     *
     * @param commission 佣金
     */
    @Override
    public void setCommission(Commission commission) {
        // The raw total is kept so that the take-money check can compare it without parsing the
        // formatted text.
        this.commission = commission.getTotal();
        commissionTextView.setText("￥" + StringUtil.formatMoney(commission.getTotal()));
        // A frozen amount of 0 shows nothing; otherwise the text is ￥, the formatted amount and
        // 审核中.
        frozenCommissionTextView.setText(commission.getFreezeCommission() == 0 ? "" : "￥" + StringUtil.formatMoney(commission.getFreezeCommission()) + " 审核中");
        // The take-money button is enabled once totals have arrived.
        takeMoneyTextView.setEnabled(true);
    }

    /**
     * 配置 跟进佣金
     *
     * @param commissionList 跟进 佣金
     */
    @Override
    public void setFollowCommission(List<CommissionDetail> commissionList) {
        // The empty view follows the shown tab's list only. Each tab's data is only requested
        // when that tab is selected.
        if (currentFragment == fragmentList.get(INDEX_FOLLOW)) {
            UIUtil.setVisibleOrGone(emptyView, commissionList == null || commissionList.size() == 0);
        }
        fragmentList.get(INDEX_FOLLOW).setList(commissionList);
    }

    /**
     * 配置 推荐佣金
     *
     * @param commissionList 推荐 佣金
     */
    @Override
    public void setRecommendCommission(List<CommissionDetail> commissionList) {
        if (currentFragment == fragmentList.get(INDEX_RECOMMEND)) {
            UIUtil.setVisibleOrGone(emptyView, commissionList == null || commissionList.size() == 0);
        }
        // The list is stored even when this tab is hidden, so switching to it later shows the
        // rows.
        fragmentList.get(INDEX_RECOMMEND).setList(commissionList);
    }

    /**
     * 配置 团队佣金
     *
     * @param commissionList 团队 佣金
     */
    @Override
    public void setTeamCommission(List<CommissionDetail> commissionList) {
        if (currentFragment == fragmentList.get(INDEX_TEAM)) {
            UIUtil.setVisibleOrGone(emptyView, commissionList == null || commissionList.size() == 0);
        }
        fragmentList.get(INDEX_TEAM).setList(commissionList);
    }

    @Override
    public void setError(String info) {
        // Errors from the presenter are shown as a warning crouton.
        CroutonHelper.warn(info);
    }

    /**
     * 判断 该 Fragment 是否存在
     *
     * @return
     */
    @Override
    public boolean isExist() {
        // Reports whether this fragment is currently added to its activity.
        return isAdded();
    }

    @OnClick(R.id.takeMoneyTextView)
    private void onTakeMoneyLayout(View view) {
        // The total is still 0 until the first totals arrive, so an early tap shows the no-money
        // dialog. The amount is checked before the bank card.
        if (commission == 0) {
            // 弹出 提示对话框
            showNoMoneyToTakeDialog();
        } else if (Current.getCurrentUser().getBankCard() == null) {
            // 弹出 dialog 提示 去绑定银行卡
            showNoBankCardDialog();
        } else {
            // 弹出 dialog 确认提现
            showConfirmDialog(Current.getCurrentUser().getBankCard().getCardNum(), commission);
        }
    }

    @OnClick(R.id.followTextView)
    private void onFollow(View view) {
        onSelect(INDEX_FOLLOW);
    }

    @OnClick(R.id.recommendTextView)
    private void onRecommend(View view) {
        onSelect(INDEX_RECOMMEND);
    }

    @OnClick(R.id.teamTextView)
    private void onTeam(View view) {
        onSelect(INDEX_TEAM);
    }

    @OnClick(R.id.titleMenuTextView)
    private void onTitleMenu(View view) {
        // OPT_ADD_CARD is also used by the no-card dialog. AddBankCardActivity reads it as "ARG_OPT".
        onAddBankCard(AddBankCardActivity.OPT_ADD_CARD);
    }

    /**
     * 跳转到 添加银行卡页面
     *
     * @param option 添加银行卡的情况
     */
    private void onAddBankCard(int option) {
        Intent intent = new Intent(activity, AddBankCardActivity.class);
        // The chosen option is passed to AddBankCardActivity under the extra key ARG_OPT.
        intent.putExtra("ARG_OPT", option);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Totals are reloaded on every resume, so they refresh when the user comes back from
        // adding a card or from another screen.
        super.onResume();
        // 更新用户的佣金信息
        presenter.loadCommission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown; nothing should call it
        // after this point.
        presenter.destroy();
    }
}
