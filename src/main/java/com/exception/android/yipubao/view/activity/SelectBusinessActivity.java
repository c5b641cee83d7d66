/*
 * Single-choice picker over a list of Business records and a preselected position, both taken from
 * the launching Intent. initIntent must run before initView, because initList reads both
 * businessList and selectedIndex; without the list extra, size() would fail on null. Each row
 * joins the project name, building and house name with spaces. Confirming returns the new index
 * only when it differs from the starting one, and goes back either way.
 */
package com.exception.android.yipubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Business;
import com.exception.android.yipubao.domain.ListItem;
import com.exception.android.yipubao.view.adapter.SingleChoiceListItemAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SelectBusinessActivity extends CustomActionBarActivity {

    public static final String ARG_SELECTED_INDEX = "ARG_SELECTED_INDEX";
    public static final String ARG_BUSINESS_LIST = "ARG_BUSINESS_LIST";

    public static final String RESULT = "RESULT";

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private SingleChoiceListItemAdapter adapter;

    private int selectedIndex;

    private List<Business> businessList;

    @Override
    protected void initIntent() {
        super.initIntent();

        // Defaults to 0, so without the extra the first business is preselected.
        selectedIndex = getIntent().getIntExtra(ARG_SELECTED_INDEX, 0);
        businessList = (List<Business>) getIntent().getSerializableExtra(ARG_BUSINESS_LIST);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setActionBarMenuText(R.string.ui_confirm);
        setActionBarTitle("选择业务");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        initList();
    }


    private void initList() {
        List<ListItem> list = new ArrayList<>();
        for (int i = 0; i < businessList.size(); i++) {
            Business b=businessList.get(i);
            String name = b.getProject().getName() + " " + b.getHouse().getBuilding() + " " + b.getHouse().getName();
            // Checks only the row at the starting index. For example, selectedIndex 2 in a list of
            // four gives false, false, true, false; an index out of range checks no row.
            list.add(new ListItem(name, i == selectedIndex ? true : false));
        }

        // The adapter gets the same starting index and tracks later taps itself; onActionBarMenu
        // reads its choice back.
        adapter = new SingleChoiceListItemAdapter(list, selectedIndex);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActionBarMenu() {
        int index = adapter.getSelectedIndex();
        // An unchanged choice sets no result, so the caller gets the default cancelled result.
        if (selectedIndex != index) {
            selectedIndex = index;

            Intent intent = new Intent();
            intent.putExtra(RESULT, selectedIndex);
            setResult(Activity.RESULT_OK, intent);
        }

        onGoBack();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_business;
    }
}
