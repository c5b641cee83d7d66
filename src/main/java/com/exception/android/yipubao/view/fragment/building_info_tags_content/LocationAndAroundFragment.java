/*
 * Shows a project's location on a Baidu map and searches points of interest around it by category.
 * initView hides the map, creates the POI search and first searches the project's own name
 * city-wide. SearchListener takes the first hit as the project's position in latLng, marks it, and
 * then runs the search for the currently selected category. Later tab events tagged 102 rerun the
 * category search, nearby within 2000 m of latLng once it is known. Each successful result clears
 * the map and redraws the project marker and that result's POI markers; the map view follows the
 * fragment's lifecycle and the search object is destroyed with it.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.TabSelectedEvent;
import com.exception.android.yipubao.view.adapter.ChildFragmentTabsAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 位置和周边.
 */
public class LocationAndAroundFragment extends DMFragment {

    public static final String ARG = "ARG";

    @ViewInject(R.id.mapView)
    private MapView mapView;
    @ViewInject(R.id.aroundListImageView)
    private ImageView aroundListImageView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Category labels from a string array; a tab's index is also the position of the keyword
     * searched for it.
     */
    private List<String> tabs;
    private ChildFragmentTabsAdapter tabsAdapter;
    /**
     * Index of the selected category tab; it stays 0 until a tab event with a different index
     * arrives.
     */
    private int selectedIndex;
    private Project building;
    private BaiduMap baiduMap;
    /**
     * Project position taken from the first hit of a search; once set it is never cleared, so
     * every later search is a nearby one around it.
     */
    private LatLng latLng;
    private PoiInfo poiInfo;
    /**
     * Results of both the city-wide and the nearby searches arrive in SearchListener.
     */
    private PoiSearch mPoiSearch;
    //初次搜索标识
    private boolean isFirst;
    //楼盘位置搜索中
    private boolean isSearchingProject;

    public static LocationAndAroundFragment newInstance(Project building) {
        LocationAndAroundFragment fragment = new LocationAndAroundFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG, building);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_location_and_around;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        if (getArguments() != null && getArguments().getSerializable(ARG) != null) {
            building = (Project) getArguments().getSerializable(ARG);
            if (building == null) {
                return;
            }

            selectedIndex = 0;
            tabs = Arrays.asList(ResourcesHelper.getStringArray(R.array.ui_building_position_and_around_tabs));
            // 102 is the tag that onEventMainThread accepts, which keeps this strip's tab events
            // apart from other strips such as the album's 101.
            tabsAdapter = new ChildFragmentTabsAdapter(activity, 102, tabs, selectedIndex);
            recyclerView.setAdapter(tabsAdapter);
            initMapView();

            // The project's own search goes out first; its result fixes latLng, and only then does
            // the selected category's search go out (city-wide if the project was not found).
            searchCurrentProject();
            // Registration happens only when a project argument was present, so without one no tab
            // events are received.
            EventBus.getDefault().register(this);
        }
    }

    // 搜索地图楼盘位置
    private void searchCurrentProject() {
        String key = building.getName();
        // The flag makes the result handler chain one follow-up category search after this name
        // search.
        isSearchingProject = true;
        onSearch(key);
    }

    // 初始化地图
    private void initMapView() {
        isFirst = true;
        // The map stays hidden until the first successful search result makes it visible; if every
        // search fails it is never shown.
        mapView.setVisibility(View.GONE);
        baiduMap = mapView.getMap();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new SearchListener());
    }

    //添加图标
    private void addOverlay(LatLng latLng, int iconId, boolean isMoveCamera) {
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconId));
        baiduMap.addOverlay(option);
        if (isMoveCamera) {
            // Centres the camera on the marker at zoom level 16.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16.0f));
        }
    }

    private void switchContent(int position) {
        // The tab label itself is the search keyword.
        String key = tabs.get(position);
        onSearch(key);
    }

    // 根据关键字搜索
    private void onSearch(String key) {
        if (latLng == null) {
            // Without a known position the search covers the project's whole city, taken from
            // building.getCity().name.
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(building.getCity().name).keyword(key));
        } else {
            mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(key).radius(2000).location(latLng));
        }
    }

    /**
     * A POI overlay that, besides the default click handling, shows the clicked POI's name in an
     * info window.
     */
    private class AroundPoiOverlay extends PoiOverlay {
        public AroundPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            super.onPoiClick(i);
            // i indexes the overlay's POI list, the same list addToMap drew, so allPois.get(i) is
            // the tapped POI.
            List<PoiInfo> allPois = getPoiResult().getAllPoi();
            showInfoWindow(allPois.get(i));
            return true;
        }
    }

    // 在地图上显示对应标签
    private void showInfoWindow(PoiInfo info) {
        LatLng p = info.location;
        TextView infoWindowView = new TextView(activity);
        infoWindowView.setTextColor(ResourcesHelper.getColor(R.color.white));
        infoWindowView.setPadding(16, 8, 16, 8);
        infoWindowView.setBackgroundResource(R.drawable.background_round_alpha);
        infoWindowView.setText(info.name);
        // The label is anchored at the POI's own location, with -47 passed as the window's y
        // offset.
        InfoWindow infoWindow = new InfoWindow(infoWindowView, p, -47);
        baiduMap.showInfoWindow(infoWindow);
    }

    class SearchListener implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A success redraws the map and a failure warns and clears it; in both cases a pending
            // project search then triggers the category search.
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (isFirst) {
                    isFirst = false;
                    mapView.setVisibility(View.VISIBLE);
                }
                // Clearing first removes the previous project marker, POI markers and info window
                // before this result is drawn.
                baiduMap.clear();
                //尚未确定楼盘位置时取第一个结果
                if (poiResult.getTotalPoiNum() > 0 && latLng == null) {
                    // Normally the name search sets latLng here; if it found nothing, the first
                    // hit of the next successful category search becomes latLng instead.
                    poiInfo = poiResult.getAllPoi().get(0);
                    latLng = poiInfo.location;
                }
                if (latLng != null) {
                    addOverlay(latLng, R.drawable.icon_marka, true);
                }
                PoiOverlay poiOverlay = new AroundPoiOverlay(baiduMap);
                // Replaces the previous marker listener so taps go to this result's overlay; the
                // project marker added above is not part of its data.
                baiduMap.setOnMarkerClickListener(poiOverlay);
                poiOverlay.setData(poiResult);
                poiOverlay.addToMap();
            } else {
                CroutonHelper.warn("检索失败");
                baiduMap.clear();
            }
            // This runs once, after the name search, whether that search succeeded or failed;
            // switchContent then searches the selected tab's keyword.
            if (isSearchingProject) {
                isSearchingProject = false;
                switchContent(selectedIndex);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    }

    private void scrollTo(int toPosition) {
        recyclerView.scrollToPosition(toPosition);
    }

    /**
     * 点击指定项.(为了保持tab切换)
     */
    public void onEventMainThread(TabSelectedEvent event) {
        // The tag filters out events from other tab strips, and isAdded drops events that arrive
        // after the fragment is detached.
        if (isAdded() && event.getTag() == 102) {
            int index = event.getIndex();
            scrollTo(index);
            // Tapping the current tab again only scrolls the strip; only a new index triggers a
            // fresh search.
            if (selectedIndex != index) {
                selectedIndex = index;
                switchContent(selectedIndex);
            }
        }
    }


    @OnClick(R.id.aroundListImageView)
    private void onAroundListImageView(View view) {
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // MapView is given the fragment's resume, pause and destroy calls so it can follow the
            // fragment's lifecycle.
            mapView.onDestroy();
        }
        if (mPoiSearch != null) {
            // Releases the search object created in initMapView.
            mPoiSearch.destroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
