/*
 * Shows the houses of one project as a vertical list, with four filter tabs (floor, price, area,
 * sale state) that open a drop-down panel over the list. The project comes in as a serialized
 * argument. Only when the project is present does initView build the adapters, the presenter and
 * the EventBus registration. A tab click goes to onTabSelected, which marks that tab and asks the
 * presenter for the matching filter. The presenter gets this fragment as its view and fills the
 * panel and list through the IHouseFilterView methods. A touch on the panel, a closing tab click
 * or a BuildingInfoTagsChangeEvent returns every tab to the unselected state.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.ui.widget.recyclerview.DrawableDividerItemDecoration;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.ListItem;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.BuildingInfoTagsChangeEvent;
import com.exception.android.yipubao.event.SelectHouseEvent;
import com.exception.android.yipubao.presenter.HouseFilterPresenter;
import com.exception.android.yipubao.view.IHouseFilterView;
import com.exception.android.yipubao.view.activity.HouseDetailActivity;
import com.exception.android.yipubao.view.adapter.HouseListAdapter;
import com.exception.android.yipubao.view.adapter.ListItemAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘 -> 单元房源
 */
public class UnitDetailFragment extends DMFragment implements IHouseFilterView, View.OnTouchListener {
    /**
     * Key under which newInstance stores the Project and initView reads it back.
     */
    public static final String ARG = "ARG";

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.overLayLayout)
    private FrameLayout overLayLayout;
    @ViewInject(R.id.filterListRecyclerView)
    private RecyclerView filterListRecyclerView;
    @ViewInject(R.id.filterListLayout)
    private FrameLayout filterListLayout;

    @ViewInject(R.id.floorFilterLayout)
    private LinearLayout floorFilterLayout;
    @ViewInject(R.id.buildingRecyclerView)
    private RecyclerView buildingRecyclerView;
    @ViewInject(R.id.floorRecyclerView)
    private RecyclerView floorRecyclerView;

    private HouseListAdapter adapter;

    private HouseFilterPresenter presenter;

    private Project project;

    /**
     * The Project travels in the fragment arguments through putSerializable, so it must be
     * Serializable.
     */
    public static UnitDetailFragment newInstance(Project project) {
        UnitDetailFragment fragment = new UnitDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG, project);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView() {
        // Without a project none of the lists, the presenter or the event registration is set up.
        // The order matters: initContent creates the presenter that onTabSelected calls, and
        // tabList must exist before events can reach onTabSelected, so registration comes last.
        if (getArguments() != null && getArguments().getSerializable(ARG) != null) {
            project = (Project) getArguments().getSerializable(ARG);

            initContent();
            initTabList();
            initFilterList();
            EventBus.getDefault().register(this);
        }
    }

    private void initContent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        Drawable drawable = ResourcesHelper.getDrawable(R.drawable.divider_horizontal_1);
        recyclerView.addItemDecoration(new DrawableDividerItemDecoration(drawable));

        // The adapters and the presenter share RESULT_CODE; SelectHouseEvent handling below acts
        // only on events carrying this code.
        adapter = new HouseListAdapter(RESULT_CODE, activity);
        recyclerView.setAdapter(adapter);

        // The presenter receives this fragment as its view and the project id to filter by.
        presenter = new HouseFilterPresenter(this, project.getId(), RESULT_CODE);
    }

    @ViewInject(R.id.roomNumberTabLayout)
    private RelativeLayout roomNumberTabLayout;
    @ViewInject(R.id.priceTabLayout)
    private RelativeLayout priceTabLayout;
    @ViewInject(R.id.areaTabLayout)
    private RelativeLayout areaTabLayout;
    @ViewInject(R.id.stateTabLayout)
    private RelativeLayout stateTabLayout;

    /**
     * The order matches the INDEX_ constants: position 0 is the room-number tab (INDEX_FLOOR),
     * then price, area and state, so onTabSelected can match a tab by its position.
     */
    private List<View> tabList;

    private void initTabList() {
        tabList = new ArrayList<>();
        tabList.add(roomNumberTabLayout);
        tabList.add(priceTabLayout);
        tabList.add(areaTabLayout);
        tabList.add(stateTabLayout);
    }

    private ListItemAdapter filterListAdapter;
    private ListItemAdapter buildingListAdapter;
    private ListItemAdapter floorFilterAdapter;

    /**
     * Each RecyclerView needs its own LayoutManager, because a manager can be attached to only one
     * RecyclerView at a time.
     */
    private void initFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filterListRecyclerView.setLayoutManager(layoutManager);
        filterListAdapter = new ListItemAdapter(RESULT_CODE);
        filterListRecyclerView.setAdapter(filterListAdapter);

        LinearLayoutManager buildingLayoutManager = new LinearLayoutManager(activity);
        buildingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buildingRecyclerView.setLayoutManager(buildingLayoutManager);
        buildingListAdapter = new ListItemAdapter(RESULT_CODE);
        buildingRecyclerView.setAdapter(buildingListAdapter);

        LinearLayoutManager floorLayoutManager = new LinearLayoutManager(activity);
        floorLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        floorRecyclerView.setLayoutManager(floorLayoutManager);
        floorFilterAdapter = new ListItemAdapter(RESULT_CODE);
        floorRecyclerView.setAdapter(floorFilterAdapter);

        // Touches on the panel background or on the single filter list close the panel through
        // onTouch.
        filterListLayout.setOnTouchListener(this);
        filterListRecyclerView.setOnTouchListener(this);
    }

    @Override
    public boolean isExist() {
        // Tells the presenter whether the fragment is still attached, so callbacks can be skipped
        // after it is detached.
        return isAdded();
    }

    @Override
    public void setFloorFilter(List<ListItem> buildingListItems, List<ListItem> floorFilterItems) {
        buildingListAdapter.changeData(buildingListItems);
        floorFilterAdapter.changeData(floorFilterItems);

        // The pane is as tall as the longer of the two lists. Each row takes 40 dp plus 1 px. If
        // 40 dp converts to 80 px, 12 floors beside 5 buildings give 12 * 81 = 972 px.
        int count = buildingListItems.size() > floorFilterItems.size() ? buildingListItems.size() : floorFilterItems.size();    // 按楼层多少确定高度
        int height = UIUtil.dip2px(activity, 40) + 1;
        // MATCH_PARENT has the same value in every LayoutParams class, so the RecyclerView
        // constant works for the FrameLayout params.
        floorFilterLayout.setLayoutParams(new FrameLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, count * height));
        // The floor column stays hidden until showFloorFilter is called, while the building column
        // is already laid out.
        floorRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setFilterList(List<ListItem> filterItems) {
        // Switches the panel to single-list mode, hiding the building and floor pane, and then
        // opens it.
        filterListAdapter.changeData(filterItems);
        floorFilterLayout.setVisibility(View.GONE);
        filterListRecyclerView.setVisibility(View.VISIBLE);
        showFilterList();
    }

    @Override
    public void showBuildingList() {
        // The reverse of setFilterList: shows the building and floor pane in place of the single
        // list.
        floorFilterLayout.setVisibility(View.VISIBLE);
        filterListRecyclerView.setVisibility(View.GONE);
        showFilterList();
    }

    @Override
    public void showFloorFilter() {
        floorRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetViews() {
        // Clears all tab selection, which also asks the presenter to hide the filter.
        onTabSelected(INDEX_NONE);
    }

    @Override
    public void setFloorTypeTab(String text) {
        floorTypeTextView.setText(text);
    }

    @Override
    public void setPriceTypeTab(String text) {
        priceTypeTextView.setText(text);
    }

    @Override
    public void setAreaTypeTab(String text) {
        areaTypeTextView.setText(text);
    }

    @Override
    public void setSaleStateTab(String text) {
        stateTypeTextView.setText(text);
    }

    @Override
    public void updateView(List<House> houseList) {
        adapter.changeData(houseList);
    }

    /**
     * Remembers the open tab, so a second click on the same tab closes it instead of reopening it.
     */
    private int currentTabIndex = INDEX_NONE;

    private static final int INDEX_FLOOR = 0;
    private static final int INDEX_PRICE = 1;
    private static final int INDEX_AREA = 2;
    private static final int INDEX_STATE = 3;
    private static final int INDEX_NONE = -1;

    /**
     * INDEX_NONE (-1) equals no position, so every tab is deselected. An index outside the five
     * cases changes the selection state but calls no presenter method.
     */
    private void onTabSelected(int index) {
        currentTabIndex = index;

        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setSelected(i == index);
        }

        switch (index) {
            case INDEX_AREA:
                presenter.onAreaFilter();
                break;
            case INDEX_FLOOR:
                presenter.onFloorFilter();
                break;
            case INDEX_PRICE:
                presenter.onPriceFilter();
                break;
            case INDEX_STATE:
                presenter.onStateFilter();
                break;
            case INDEX_NONE:
                presenter.onHideFilter();
                break;
        }
    }

    @ViewInject(R.id.contentLayout)
    private FrameLayout contentLayout;

    @ViewInject(R.id.floorTypeTextView)
    private TextView floorTypeTextView;

    @ViewInject(R.id.priceTypeTextView)
    private TextView priceTypeTextView;

    @ViewInject(R.id.areaTypeTextView)
    private TextView areaTypeTextView;

    @ViewInject(R.id.stateTypeTextView)
    private TextView stateTypeTextView;

    /**
     * Tags this fragment's house list and filters, so shared events from other lists with other
     * codes are ignored.
     */
    public static final int RESULT_CODE = 10001;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_unit_detail;
    }

    private boolean isFilterShowing() {
        // Whether the panel is open is judged only by filterListLayout being VISIBLE.
        return filterListLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showFilterList() {
        // The guard stops repeated calls from replaying the slide-in animation. The overlay is
        // shown before the panel so it dims the list under it.
        if (!isFilterShowing()) {
            overLayLayout.setVisibility(View.VISIBLE);
            filterListLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_in));
            filterListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFilterList() {
        // Hides the panel with the slide-out animation, then the overlay; it does nothing if the
        // panel is already hidden.
        if (isFilterShowing()) {
            filterListLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
            filterListLayout.setVisibility(View.GONE);
            overLayLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(BuildingInfoTagsChangeEvent event) {
        // The subscription lasts until onDestroy, so events can arrive while detached; the isAdded
        // check skips them.
        if (isAdded()) {
            onTabSelected(INDEX_NONE);
        }
    }

    public void onEventMainThread(SelectHouseEvent event) {
        // Opens the house detail screen only for selections made in this fragment's list.
        if (isAdded() && event.getResultCode() == RESULT_CODE) {
            Intent intent = new Intent(activity, HouseDetailActivity.class);
            intent.putExtra("ARG_HOUSE", event.getHouse());
            startActivity(intent);
        }
    }

    @OnClick(R.id.roomNumberTabLayout)
    private void onRoomNumberTabLayout(View view) {
        // A toggle: while the floor tab (0) is open a click passes INDEX_NONE (-1), otherwise it
        // passes 0. The three handlers below follow the same rule.
        onTabSelected(currentTabIndex == INDEX_FLOOR ? INDEX_NONE : INDEX_FLOOR);
    }

    @OnClick(R.id.areaTabLayout)
    private void onAreaTabLayout(View view) {
        onTabSelected(currentTabIndex == INDEX_AREA ? INDEX_NONE : INDEX_AREA);
    }

    @OnClick(R.id.priceTabLayout)
    private void onPriceTabLayout(View view) {
        onTabSelected(currentTabIndex == INDEX_PRICE ? INDEX_NONE : INDEX_PRICE);
    }

    @OnClick(R.id.stateTabLayout)
    private void onStateTabLayout(View view) {
        onTabSelected(currentTabIndex == INDEX_STATE ? INDEX_NONE : INDEX_STATE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Releasing or cancelling a touch closes the panel. Returning true consumes every event,
        // so the touched view's own touch handling does not run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTabSelected(INDEX_NONE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. The presenter is null when no project argument
        // was given.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
