/*
 * Lists the brokers of a project passed in the arguments. initView first sets up the list and its
 * adapter, then has a presenter load brokers by the project's id. The presenter answers through
 * the IView callback setView, which fills the adapter and shows an empty view when there are no
 * brokers. The presenter is released in onDestroy.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Broker;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.presenter.BrokerListPresenter;
import com.exception.android.yipubao.view.IView;
import com.exception.android.yipubao.view.adapter.BrokerListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class BrokersFragment extends DMFragment implements IView<List<Broker>> {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;
    @ViewInject(R.id.emptyTipTextView)
    private TextView emptyTipTextView;
    private BrokerListAdapter adapter;
    public static final String ARG = "ARG";
    private BrokerListPresenter presenter;
    private Project project;


    public static BrokersFragment newInstance(Project building) {
        BrokersFragment fragment = new BrokersFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG, building);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_brokers;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created before any loading starts, so setView always has somewhere to put
        // the results.
        adapter = new BrokerListAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Without a Project nothing is loaded, and the empty tip text is never set.
        if (getArguments() != null && getArguments().getSerializable(ARG) != null) {
            emptyTipTextView.setText(R.string.ui_empty_tip_broker);
            project = (Project) getArguments().getSerializable(ARG);
            presenter = new BrokerListPresenter(this);
            presenter.loadBrokers(project.getId());
        }
    }

    @Override
    public boolean isExist() {
        return isAdded();
    }

    @Override
    public void setView(List<Broker> data) {
        // Results that arrive after the fragment has been detached are dropped.
        if (isAdded()) {
            if (adapter != null) {
                // The empty view is shown for a null or empty list; the same data still goes to
                // the adapter.
                UIUtil.setVisibleOrGone(emptyView, data == null || data.size() == 0);
                adapter.changeData(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when no Project was supplied.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
