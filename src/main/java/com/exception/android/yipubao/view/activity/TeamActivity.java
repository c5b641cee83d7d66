/*
 * Shows the user's team split into two tabs. Each tab is an ItemFragment around its own recycler
 * adapter of TeamMemberListViewHolder rows, and a TeamPresenter loads the data. Tapping a tab
 * marks its layout selected, asks the presenter for that team and swaps the matching fragment into
 * the container; tapping the tab already shown does nothing. The presenter sends lists back
 * through setFirstTeam and setSecondTeam and totals through setCounts, which rewrite the title and
 * tab labels. initFragments must run before onSelected, which initView ensures by its order.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.util.ActivityUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.TeamBroker;
import com.exception.android.yipubao.presenter.TeamPresenter;
import com.exception.android.yipubao.view.ITeamView;
import com.exception.android.yipubao.view.common.CommonRecyclerViewAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.exception.android.yipubao.view.fragment.ItemFragment;
import com.exception.android.yipubao.view.holder.TeamMemberListViewHolder;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends CustomActionBarActivity implements ITeamView {
    /**
     * Positions in fragmentList, and the cases that onSelected switches on.
     */
    private static final int INDEX_FIRST_TEAM = 0;
    private static final int INDEX_SECOND_TEAM = 1;

    @ViewInject(R.id.leftLayout)
    private RelativeLayout leftLayout;
    @ViewInject(R.id.rightLayout)
    private RelativeLayout rightLayout;

    @ViewInject(R.id.leftTextView)
    private TextView leftTextView;
    @ViewInject(R.id.rightTextView)
    private TextView rightTextView;

    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;
    @ViewInject(R.id.emptyTipTextView)
    private TextView emptyTipTextView;

    /**
     * -1 matches neither tab, so the first onSelected call always goes ahead.
     */
    private int currentIndex = -1;
    private List<ItemFragment> fragmentList;

    /**
     * Null before the first switch, then whatever switchContent returns, so the next switch knows
     * which fragment to replace.
     */
    private Fragment currentContent;
    private FragmentManager fragmentManager;

    private TeamPresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setActionBarTitle(R.string.ui_manage_team);

        presenter = new TeamPresenter(this);

        initFragments();

        // Shows zero in the title and both tab labels until the presenter reports real counts.
        setCounts(0, 0, 0);
        onSelected(INDEX_FIRST_TEAM);

        emptyTipTextView.setText(R.string.ui_empty_tip_team);
    }

    @Override
    public boolean isExist() {
        return !isFinishing();
    }

    @Override
    public void setError(String msg) {
        CroutonHelper.warn(msg);
    }

    @Override
    public void setFirstTeam(List<TeamBroker> teamBrokerList) {
        // The shared empty view follows the list just received: a null or empty list shows it, and
        // any entry hides it.
        UIUtil.setVisibleOrGone(emptyView, teamBrokerList == null || teamBrokerList.size() == 0);
        fragmentList.get(INDEX_FIRST_TEAM).setList(teamBrokerList);
    }

    @Override
    public void setSecondTeam(List<TeamBroker> teamBrokerList) {
        UIUtil.setVisibleOrGone(emptyView, teamBrokerList == null || teamBrokerList.size() == 0);
        fragmentList.get(INDEX_SECOND_TEAM).setList(teamBrokerList);
    }

    @Override
    public void setCounts(int totalCount, int firstCount, int secondCount) {
        LogUtils.i("set team broker count " + firstCount + " " + secondCount);

        // Appends the total in full-width parentheses; for example, a total of 5 adds （5） after
        // the team label.
        setActionBarTitle(ResourcesHelper.getString(R.string.ui_manage_team) + "（" + String.valueOf(totalCount) + "）");
        // Each tab label format takes one integer argument.
        leftTextView.setText(String.format(ResourcesHelper.getString(R.string.ui_team_1), firstCount));
        rightTextView.setText(String.format(ResourcesHelper.getString(R.string.ui_team_2), secondCount));
    }

    private void initFragments() {

        fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        // Two separate adapter instances, so each tab keeps its own list.
        fragmentList.add(new ItemFragment(this, new CommonRecyclerViewAdapter(TeamMemberListViewHolder.class, R.layout.item_team_broker_list)));
        fragmentList.add(new ItemFragment(this, new CommonRecyclerViewAdapter(TeamMemberListViewHolder.class, R.layout.item_team_broker_list)));
    }


    private void onSelected(int index) {
        if (currentIndex != index) {
            currentIndex = index;

            switch (index) {
                case INDEX_FIRST_TEAM:
                    leftLayout.setSelected(true);
                    rightLayout.setSelected(false);
                    presenter.loadFirstTeam();
                    break;
                case INDEX_SECOND_TEAM:
                    leftLayout.setSelected(false);
                    rightLayout.setSelected(true);
                    presenter.loadSecondTeam();
                    break;
                default:
                    break;
            }

            // Hidden on every tab switch and shown again only when an empty or null list arrives.
            emptyView.setVisibility(View.GONE);
            switchContent(index);
        }
    }


    private void switchContent(int index) {
        // Keeps the returned fragment as current so that the next switch replaces the right one.
        currentContent = ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, currentContent, fragmentList.get(index));
    }

    @OnClick(R.id.leftLayout)
    private void onLeftTagLayout(View v) {
        onSelected(INDEX_FIRST_TEAM);
    }

    @OnClick(R.id.rightLayout)
    private void onRightTagLayout(View v) {
        onSelected(INDEX_SECOND_TEAM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_team;
    }
}
