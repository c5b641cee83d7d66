/*
 * Lists the houses of one Project under four filter tabs (floor, price, area, sale state) whose
 * panels drop down over the list. Tab clicks go through onTabSelected to the HouseFilterPresenter,
 * which calls back through the IHouseFilterView methods to fill the plain filter list or the
 * building and floor pair, show or hide the panel, set tab labels and push the houses.
 * currentTabIndex holds the open tab, INDEX_NONE when closed; tapping the open tab again, touching
 * the panel, or a tag change event closes it. The project and resultCode come from arguments set
 * in newInstance, and setProject swaps the project and rebuilds the presenter and adapters.
 */
package com.exception.android.yipubao.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.exception.android.yipubao.event.OnBackEventInProjectList;
import com.exception.android.yipubao.presenter.HouseFilterPresenter;
import com.exception.android.yipubao.view.IHouseFilterView;
import com.exception.android.yipubao.view.adapter.HouseListAdapter;
import com.exception.android.yipubao.view.adapter.ListItemAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘中的可销售房源列表
 *
 */
public class HouseListFragment extends DMFragment implements IHouseFilterView, View.OnTouchListener {

	/**
	 * No tab selected and the filter panel hidden.
	 */
	private static final int INDEX_NONE = -1;

	/**
	 * These values are indexes into tabList, whose order initTabList fixes to match.
	 */
	private static final int INDEX_FLOOR = 0;// 楼层
	private static final int INDEX_PRICE = 1;// 价格
	private static final int INDEX_AREA = 2;// 面积
	private static final int INDEX_STATE = 3;// 销售状态

	/**
	 * Bundle keys shared by newInstance and initView.
	 */
	private static final String ARG_DATA = "ARG_DATA";
	private static final String ARG_RESULT_CODE = "ARG_RESULT_CODE";

	@ViewInject(R.id.actionBarBackLayout)
	private LinearLayout actionBarBackLayout;// 头部返回按钮
	@ViewInject(R.id.actionBarTitleTextView)
	private TextView actionBarTitleTextView;// 头部标题
	@ViewInject(R.id.actionBarMenuLayout)
	private LinearLayout actionBarMenuLayout;// 头部菜单

	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;// 列表

	@ViewInject(R.id.roomNumberTabLayout) 
	private RelativeLayout roomNumberTabLayout;// 楼层选择tab
	@ViewInject(R.id.areaTabLayout)
	private RelativeLayout areaTabLayout;// 面积选择tab
	@ViewInject(R.id.priceTabLayout)
	private RelativeLayout priceTabLayout;// 价格区间选择tab
	@ViewInject(R.id.stateTabLayout)
	private RelativeLayout stateTabLayout;// 销售状态选择tab

	@ViewInject(R.id.areaTypeTextView)
	private TextView areaTypeTextView;// 面积tab 面积文本
	@ViewInject(R.id.priceTypeTextView)
	private TextView priceTypeTextView;// 价格tab 价格文本
	@ViewInject(R.id.floorTypeTextView)
	private TextView floorTypeTextView;// 楼层tab 楼层文本
	@ViewInject(R.id.stateTypeTextView)
	private TextView stateTypeTextView;// 销售状态tab 销售状态文本

	@ViewInject(R.id.overLayLayout)
	private FrameLayout overLayLayout;// 蒙层

	@ViewInject(R.id.filterListLayout)
	private FrameLayout filterListLayout;// 过滤器布局

	@ViewInject(R.id.buildingRecyclerView)
	private RecyclerView buildingRecyclerView;// 楼号列表

	@ViewInject(R.id.floorFilterLayout)
	private LinearLayout floorFilterLayout;// 楼层选择布局
	@ViewInject(R.id.floorRecyclerView)
	private RecyclerView floorRecyclerView;// 楼层列表

   @ViewInject(R.id.filterListRecyclerView)
   private RecyclerView filterListRecyclerView;// 过滤器列表

	/**
	 * Index i holds the tab for constant i, so onTabSelected can mark the selection by position.
	 */
	private List<View> tabList;

	private int currentTabIndex = INDEX_NONE;// 默认不选中

	private HouseFilterPresenter presenter;
	private HouseListAdapter adapter;

	private ListItemAdapter filterListAdapter;// 过滤列表
	private ListItemAdapter buildingListAdapter;// 楼号列表
	private ListItemAdapter floorFilterAdapter;// 楼层过滤列表

	private Project project;
	/**
	 * Handed unchanged to every adapter and to the presenter.
	 */
	private int resultCode;

    public static HouseListFragment newInstance(int resultCode, Project project) {
        HouseListFragment fragment = new HouseListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RESULT_CODE, resultCode);
        args.putSerializable(ARG_DATA, project);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_select_house;
	}

	@Override
	protected void initView() {
        // Without arguments no view is set up and the fragment is not registered on the EventBus.
        if (getArguments() != null) {
            resultCode = getArguments().getInt(ARG_RESULT_CODE);
            project = (Project) getArguments().getSerializable(ARG_DATA);
            setDataAndUpdateView();
            // Receives BuildingInfoTagsChangeEvent in onEventMainThread until onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
        }
	}

    public void setProject(Project project) {
        // The old presenter is ended before initContent creates one for the new project id.
        presenter.onDestroy();
        this.project = project;
        setDataAndUpdateView();
    }

    public void setDataAndUpdateView() {
        actionBarTitleTextView.setText(project.getName());
        actionBarMenuLayout.setVisibility(View.GONE);
        // initContent must come first: it creates the adapter and presenter that the later steps
        // and callbacks use.
        initContent();
        initTabList();
        initFilterList();
    }

	private void initContent() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// setProject runs this again on the same list, which keeps its first divider.
		if (recyclerView.getItemDecorationCount() == 0) {
			recyclerView.addItemDecoration(new DrawableDividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_1)));
		}

		adapter = new HouseListAdapter(resultCode, activity);
		recyclerView.setAdapter(adapter);
		// The presenter is bound to this project's id; a new project needs a new presenter, as
		// setProject does.
		presenter = new HouseFilterPresenter(this, project.getId(), resultCode);
	}

	private void initTabList() {
		tabList = new ArrayList<>();
		tabList.add(roomNumberTabLayout);
		tabList.add(priceTabLayout);
		tabList.add(areaTabLayout);
		tabList.add(stateTabLayout);
	}

    private void initFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filterListRecyclerView.setLayoutManager(layoutManager);
        filterListAdapter = new ListItemAdapter(resultCode);
        filterListRecyclerView.setAdapter(filterListAdapter);

        LinearLayoutManager buildingLayoutManager = new LinearLayoutManager(activity);
        buildingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buildingRecyclerView.setLayoutManager(buildingLayoutManager);
        buildingListAdapter = new ListItemAdapter(resultCode);
        buildingRecyclerView.setAdapter(buildingListAdapter);

        LinearLayoutManager floorLayoutManager = new LinearLayoutManager(activity);
        floorLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        floorRecyclerView.setLayoutManager(floorLayoutManager);
        floorFilterAdapter = new ListItemAdapter(resultCode);
        floorRecyclerView.setAdapter(floorFilterAdapter);

        // A touch on the panel's background or on the filter list closes the open tab through
        // onTouch.
        filterListLayout.setOnTouchListener(this);
        filterListRecyclerView.setOnTouchListener(this);
    }

	/**
	 * 是否存在
	 */
	@Override
	public boolean isExist() {
		return isAdded();
	}

    @Override
    public void setFloorFilter(List<ListItem> buildingListItems, List<ListItem> floorFilterItems) {
        buildingListAdapter.changeData(buildingListItems);
        floorFilterAdapter.changeData(floorFilterItems);

        // Panel height fits the longer of the two lists at one 40dp row plus 1 px each; with 3
        // buildings, 8 floors and 40dp as 80 px, the height is 8 * 81 = 648 px.
        int count = buildingListItems.size() > floorFilterItems.size() ? buildingListItems.size() : floorFilterItems.size();
        int itemHeight = UIUtil.dip2px(activity, 40) + 1;
        floorFilterLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, count * itemHeight));
        // The floor list stays invisible until showFloorFilter, while still holding its space.
        floorRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setFilterList(List<ListItem> filterItems) {
        filterListAdapter.changeData(filterItems);
        // Switches the panel to plain list mode by hiding the building and floor layout.
        floorFilterLayout.setVisibility(View.GONE);
        filterListRecyclerView.setVisibility(View.VISIBLE);
        showFilterList();
    }

    @Override
    public void showBuildingList() {
        // Switches the panel to building and floor mode.
        floorFilterLayout.setVisibility(View.VISIBLE);
        filterListRecyclerView.setVisibility(View.GONE);
        showFilterList();
    }

    @Override
    public void showFloorFilter() {
        floorRecyclerView.setVisibility(View.VISIBLE);
    }

	/**
	 * 重置Tabs
	 */
	@Override
	public void resetViews() {
		// INDEX_NONE deselects every tab and tells the presenter to hide the filter.
		onTabSelected(INDEX_NONE);
	}

	/**
	 * 设置楼层Tab
	 */
	@Override
	public void setFloorTypeTab(String text) {
		floorTypeTextView.setText(text);
	}

	/**
	 * 设置价格Tab
	 */
	@Override
	public void setPriceTypeTab(String text) {
		priceTypeTextView.setText(text);
	}

	/**
	 * 设置面积Tab
	 */
	@Override
	public void setAreaTypeTab(String text) {
		areaTypeTextView.setText(text);
	}

	/**
	 * 设置销售状态Tab
	 */
	@Override
	public void setSaleStateTab(String text) {
		stateTypeTextView.setText(text);
	}

	/**
	 * 更新数据列表
	 */
	@Override
	public void updateView(List<House> houseList) {
		adapter.changeData(houseList);
	}

	/**
	 * 选择筛选条件
	 */
	private void onTabSelected(int index) {
		currentTabIndex = index;
		// With INDEX_NONE no position equals -1, so every tab is deselected.
		for (int i = 0; i < tabList.size(); i++) {
			tabList.get(i).setSelected(i == index);
		}

		// Each tab delegates to its presenter call; the presenter then fills and shows the panel
		// through this view's callbacks.
		switch (index) {
		case INDEX_FLOOR:
			presenter.onFloorFilter();
			break;
		case INDEX_PRICE:
			presenter.onPriceFilter();
			break;
		case INDEX_AREA:
			presenter.onAreaFilter();
			break;
		case INDEX_STATE:
			presenter.onStateFilter();
			break;
		case INDEX_NONE:
			presenter.onHideFilter();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断过滤器是否正在显示
	 */
	private boolean isFilterShowing() {
		return filterListLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 显示过滤器
	 */
	@Override
	public void showFilterList() {
		// The guard keeps repeated calls from replaying the drop animation on a panel already
		// shown.
		if (!isFilterShowing()) {
			overLayLayout.setVisibility(View.VISIBLE);
			// The animation is attached before the panel becomes visible so it plays on entry.
			filterListLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_in));
			filterListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏过滤器
	 */
	@Override
	public void hideFilterList() {
		// Hiding is skipped when the panel is not showing, so no exit animation runs for nothing.
		if (isFilterShowing()) {
			filterListLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
			filterListLayout.setVisibility(View.GONE);
            overLayLayout.setVisibility(View.GONE);
		}
	}

    /**
     * 楼盘信息标签变化时重置筛选
     */
    public void onEventMainThread(BuildingInfoTagsChangeEvent event) {
        // Events reaching a fragment that is not added are ignored.
        if (isAdded()) {
            onTabSelected(INDEX_NONE);
        }
    }

    @OnClick(R.id.roomNumberTabLayout)
    private void onRoomNumberTabLayout(View view) {
        // Tapping the open tab closes it; tapping any other tab opens that one instead.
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

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        EventBus.getDefault().post(new OnBackEventInProjectList());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event passed to this listener, but only the finger lifting
        // or a cancel closes the filter.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            onTabSelected(INDEX_NONE);
            break;
        }
        return true;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops receiving tag change events and ends the presenter once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
		presenter.onDestroy();
	}

	/**
	 * 是否完成了回退
	 */
	@Override
	public boolean onBackPressed() {
		// Reports every back press as already handled.
		return true;
	}
}
