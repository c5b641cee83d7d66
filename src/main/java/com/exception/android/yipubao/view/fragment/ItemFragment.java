package com.exception.android.yipubao.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.widget.recyclerview.DrawableDividerItemDecoration;
import com.exception.android.yipubao.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项Fragment
 *
 */
@SuppressLint("ValidFragment")
public class ItemFragment<T> extends DMFragment {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * True when data arrived while the fragment was not added, was hidden or had no adapter. The
     * stored list is pushed to the adapter on the next resume or unhide.
     */
    private boolean isChanged = false;
    private List<T> dataList = new ArrayList<>();

    private Context context;
    private RecyclerViewAdapter adapter;

    public ItemFragment() {
        super();
    }

    /**
     * Context and adapter live only in fields. An instance built with the no-arg constructor has a
     * null adapter.
     */
    public ItemFragment(Context context, RecyclerViewAdapter adapter) {
        super();
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DrawableDividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_1)));

        recyclerView.setAdapter(adapter);
    }

    public void setList(List<T> dataList) {
        this.dataList = dataList;
        // While the fragment is not added, is hidden or has no adapter (an instance built with the
        // no-arg constructor), the list is only stored and flagged, and the adapter is not touched.
        if (!isAdded() || isHidden() || adapter == null) {
            isChanged = true;
        } else {
            adapter.changeData(dataList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter can be null here for an instance built with the no-arg constructor.
        if (adapter != null && isChanged) {
            adapter.changeData(dataList);
            isChanged = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter can be null here for an instance built with the no-arg constructor.
        if (!hidden && adapter != null && isChanged) {
            adapter.changeData(dataList);
            isChanged = false;
        }
    }
}
