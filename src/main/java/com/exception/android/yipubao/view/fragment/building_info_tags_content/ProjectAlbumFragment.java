/*
 * Shows a project's photo albums as a horizontal tab strip above a ViewPager, with one tab for
 * each ProductImageType. initView builds the tab labels and the matching type names in the same
 * order, then asks ProjectAlbumPresenter to load albums for those types and the project id. The
 * presenter delivers them through setView, which builds the pager, links page swipes back to the
 * tab strip and only then registers for tab events tagged 101. Tab and page stay in step through
 * selectedIndex.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.ProductImageType;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.TabSelectedEvent;
import com.exception.android.yipubao.presenter.ProjectAlbumPresenter;
import com.exception.android.yipubao.view.IView;
import com.exception.android.yipubao.view.adapter.BuildingAlbumPagerAdapter;
import com.exception.android.yipubao.view.adapter.ChildFragmentTabsAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册.
 * 方法:
 * 1, 获取相关的相册并呈现.
 * 2, 可切换不同的相册类型.
 */
public class ProjectAlbumFragment extends DMFragment implements IView<List<List<String>>> {

    public static final String ARG = "ARG";

    // UI数据
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.contentViewPager)
    private ViewPager contentViewPager;

    private Project building;
    private int selectedIndex = 0;
    private ChildFragmentTabsAdapter tabsAdapter;
    private BuildingAlbumPagerAdapter pagerAdapter;
    private ProjectAlbumPresenter presenter;

    public static ProjectAlbumFragment newInstance(Project building) {
        ProjectAlbumFragment fragment = new ProjectAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG, building);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        if (getArguments() != null && getArguments().getSerializable(ARG) != null) {
            building = (Project) getArguments().getSerializable(ARG);

            // names and values are filled in the same enum order, so tab i and the type requested
            // at position i are the same ProductImageType.
            List<String> names = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (ProductImageType type : ProductImageType.values()){
                names.add(ResourcesHelper.getString(type.getResId()));
                values.add(type.name());
            }

            // 101 is the tag that onEventMainThread accepts.
            tabsAdapter = new ChildFragmentTabsAdapter(activity, 101, names, selectedIndex);
            recyclerView.setAdapter(tabsAdapter);

            presenter = new ProjectAlbumPresenter(this);
            presenter.loadProjectAlbums(values, building.getId());
        }
    }

    @Override
    public boolean isExist() {
        // Reports whether the fragment is attached; setView makes the same isAdded check itself.
        return isAdded();
    }

    @Override
    public void setView(List<List<String>> albums) {
        // Albums that arrive after the fragment is detached are dropped, because building the
        // pager needs getChildFragmentManager and the views.
        if (isAdded()) {
            pagerAdapter = new BuildingAlbumPagerAdapter(getChildFragmentManager(), albums);
            contentViewPager.setAdapter(pagerAdapter);
            // A swipe updates selectedIndex and the tab highlight, so a later tab event with that
            // same index is treated as no change.
            contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectedIndex = position;
                    tabsAdapter.setSelectedIndex(position);
                    scrollTo(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Puts the strip and the pager on selectedIndex, which is 0 on the first call.
            scrollTo(selectedIndex);
            switchContent(selectedIndex);
            // Registering here rather than in initView means tab taps made before the albums load
            // are not handled.
            EventBus.getDefault().register(this);
        }
    }

    private void switchContent(int position) {
        // When the page actually changes, ViewPager calls onPageSelected, which repeats the tab
        // highlight and the scroll.
        contentViewPager.setCurrentItem(position);
    }

    private void scrollTo(int toPosition) {
        recyclerView.scrollToPosition(toPosition);
    }

    /**
     * 点击指定项.(为了保持tab切换)
     */
    public void onEventMainThread(TabSelectedEvent event) {
        if (isAdded() && event.getTag() == 101) {
            int index = event.getIndex();
            scrollTo(index);
            // Tapping the tab that is already selected only scrolls the strip.
            if (selectedIndex != index) {
                selectedIndex = index;
                switchContent(selectedIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter exists only when a project argument was given.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_building_album;
    }
}
