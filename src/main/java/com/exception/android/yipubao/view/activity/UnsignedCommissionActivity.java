/*
 * Lists Custom records in a vertical RecyclerView through an UnsignedCommissionAdapter. Data
 * arrives only through setView, which needs initView to have run first so that the adapter exists.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.presenter.Presenter;
import com.exception.android.yipubao.view.IView;
import com.exception.android.yipubao.view.adapter.UnsignedCommissionAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class UnsignedCommissionActivity extends CustomActionBarActivity implements IView<List<Custom>> {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private Presenter presenter;

    private UnsignedCommissionAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_unsigned_commission);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new UnsignedCommissionAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isExist() {
        // Turns false once finishing begins, so a caller can tell the screen is closing.
        return !isFinishing();
    }

    @Override
    public void setView(List<Custom> data) {
        // Replaces the rows shown with the given list each time it is called.
        adapter.changeData(data);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_unsigned_commission;
    }
}
