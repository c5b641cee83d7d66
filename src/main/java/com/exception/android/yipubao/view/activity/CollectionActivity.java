/*
 * Lists the user's collected projects. initView sets up a vertical RecyclerView with a
 * ProjectListAdapter tagged by RESULT_CODE, starts LoadCollectionsTask, and registers on EventBus.
 * The LoadCollectionsEvent handler unwraps each CollectedProject into its Project, shows or hides
 * the empty view, and replaces the adapter data. SelectProjectEvent posts that carry this screen's
 * RESULT_CODE are logged, and the rest are ignored.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.CollectedProject;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.LoadCollectionsEvent;
import com.exception.android.yipubao.event.SelectProjectEvent;
import com.exception.android.yipubao.task.LoadCollectionsTask;
import com.exception.android.yipubao.view.adapter.ProjectListAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：收藏页面
 */
public class CollectionActivity extends CustomActionBarActivity {

    /**
     * Given to the adapter and matched in the SelectProjectEvent handler, so project selections
     * posted with other codes are skipped here.
     */
    public static final int RESULT_CODE = 10502;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;
    @ViewInject(R.id.emptyTipTextView)
    private TextView emptyTipTextView;
    private ProjectListAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setActionBarTitle(R.string.ui_manage_favorite);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProjectListAdapter(RESULT_CODE);
        recyclerView.setAdapter(adapter);
        emptyTipTextView.setText(R.string.ui_empty_tip_favorite);
        loadCollections();
        EventBus.getDefault().register(this);
    }

    private void loadCollections() {
        new LoadCollectionsTask().execute();
    }

    public void onEventMainThread(LoadCollectionsEvent event) {
        // Ignored while finishing or before the adapter exists; a failed load shows its message
        // and leaves the current list unchanged.
        if (!isFinishing() && adapter != null) {
            if (!event.isSuccess()) {
                CroutonHelper.warn(event.getMessage());
            } else {

                // Each CollectedProject is unwrapped to its Project for the shared adapter.
                List<CollectedProject> collectedProjects = event.getData();
                List<Project> projectList = new ArrayList<>();
                for (CollectedProject c : collectedProjects) {
                    projectList.add(c.getProject());
                }
                // The empty view shows only for an empty list. For example, 0 collections makes it
                // visible, while 3 collections hides it and fills the adapter.
                UIUtil.setVisibleOrGone(emptyView, projectList.size() == 0);
                adapter.changeData(projectList);
            }
        }
    }

    public void onEventMainThread(SelectProjectEvent event) {
        // Filters out events meant for other screens; a matching event is only logged with the
        // project name.
        if (!isFinishing() && event.getResultCode() == RESULT_CODE) {
            LogUtils.i("on select project in collection " + event.getProject().getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
         return R.layout.activity_collection;
    }
}
