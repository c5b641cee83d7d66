/*
 * Shows the project and commercial lists for one selected city, with a city picker that drops down
 * from the action-bar title. MainPagePresenter drives the flow: each resume asks it for the city
 * list, which comes back through setCityList and rebuilds the picker. Choosing a city, from the
 * picker or from the presenter via setCurrentCity, updates the title and asks the presenter for
 * that city's data, which returns through setItemList and setCommercialList into the adapter.
 * currentCity is shared by these paths, and presenter is null until initView has built it, so
 * loads requested before then are deferred.
 */
package com.exception.android.yipubao.view.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.ui.widget.recyclerview.DrawableDividerItemDecoration;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.Commercial;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.presenter.MainPagePresenter;
import com.exception.android.yipubao.view.IMainPageView;
import com.exception.android.yipubao.view.adapter.MainPageRecyclerViewAdapter;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MainPageFragment extends DMFragment implements IMainPageView, View.OnTouchListener {

    /**
     * Handed to MainPagePresenter at construction; nothing else here reads it.
     */
    public static final int RESULT_CODE = 10401;

    /**
     * Cells per picker row; setCityListView uses it for the row step, the inner loop bound and the
     * cell width.
     */
    private static final int CITY_LIST_NUM_COLUMNS = 4;

    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.cityListScrollView)
    private ScrollView cityListScrollView;
    @ViewInject(R.id.cityListContainer)
    private LinearLayout cityListContainer;

    private MainPageRecyclerViewAdapter adapter;
    private MainPagePresenter presenter;
    private ProjectCity currentCity;

    private Context context;
    // The picker's scroll position when a touch went down on it; -1 when none did.
    private int downScrollY = -1;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_main_page;
    }

    @Override
    protected void initView() {
        // Kept for inflating picker headers, building cells and measuring screen width after
        // initView.
        context = activity;

        actionBarBackLayout.setVisibility(View.GONE);
        actionBarMenuLayout.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DrawableDividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_4)));

        adapter = new MainPageRecyclerViewAdapter(activity);
        recyclerView.setAdapter(adapter);

        presenter = new MainPagePresenter(this, RESULT_CODE);
        // A sticky LocChangedEvent reaches setCurrentCity while the presenter is being built.
        if (currentCity != null) {
            // onSelectCity skipped the load because presenter was still null, so it is done here
            // once.
            presenter.loadProjects(currentCity.code);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the picker is rebuilt each time the fragment returns to the
        // foreground.
        presenter.loadProjectCity();
    }

    @Override
    public boolean isExist() {
        // Lets the presenter check that the fragment is still attached before it delivers results.
        return isAdded();
    }

    @Override
    public void setCurrentCity(ProjectCity city) {
        // city must be non-null, since onSelectCity reads its name and code.
        currentCity = city;
        onSelectCity();
    }

    @Override
    public void setCityList(List<ProjectCity> cityList) {
        // With no service cities, the title stops being clickable, so onTitleClicked never opens
        // the picker.
        if (CollectionUtil.isEmpty(cityList)) {
            enableCityList(false);
        } else {
            setCityListDialog(cityList);
        }
    }

    private void setCityListDialog(List<ProjectCity> cityList) {
        // Cleared first because every resume calls this again; without it the sections would pile
        // up.
        cityListContainer.removeAllViews();

        // 位置城市
        TextView locationCityHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.item_city_list_header_textview, null);
        locationCityHeader.setText(R.string.ui_location_city);
        cityListContainer.addView(locationCityHeader);
        List<ProjectCity> locationCityList = new ArrayList<>();
        // The location section always holds exactly one entry, the city from Current.
        locationCityList.add(Current.getCity());
        setCityListView(locationCityList);

        // 服务城市
        TextView serviceCityHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.item_city_list_header_textview, null);
        serviceCityHeader.setText(R.string.ui_service_city);
        cityListContainer.addView(serviceCityHeader);
        setCityListView(cityList);

        enableCityList(true);
        // Setting the listener again on each rebuild replaces the previous one rather than adding
        // another.
        cityListScrollView.setOnTouchListener(this);
    }

    private void setCityListView(List<ProjectCity> cityList) {
        int padding = UIUtil.dip2px(context, 8);
        // Ten paddings are subtracted: the row's left and right padding plus a left and right
        // margin on each of the four cells. Example: 8dp at density 2 is 16px, so on a 1080px
        // screen (1080 - 160) / 4 gives 230px per cell.
        int textViewWidth = (UIUtil.getWidth(context) - padding * 2 * 5) / CITY_LIST_NUM_COLUMNS;


        // Steps four cities per row; for six cities, row 0 takes indexes 0 to 3 and row 4 takes 4
        // and 5, leaving the last row short.
        for (int i = 0; i < cityList.size(); i += CITY_LIST_NUM_COLUMNS) {
            LinearLayout lineLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineLayout.setLayoutParams(layoutParams);
            lineLayout.setBackgroundColor(ResourcesHelper.getColor(R.color.white));
            lineLayout.setPadding(padding, padding, padding, padding);
            lineLayout.setWeightSum(CITY_LIST_NUM_COLUMNS);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; i + j < cityList.size() && j < CITY_LIST_NUM_COLUMNS; j++) {
                TextView cityTextView = new TextView(context);

                // Declared final so the click listener below can capture this row's city.
                final ProjectCity city = cityList.get(i + j);
                cityTextView.setText(city.name);
                cityTextView.setTextSize(14);
                cityTextView.setBackgroundResource(R.drawable.background_selector_city);
                cityTextView.setPadding(padding, padding, padding, padding);
                cityTextView.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams cityLayoutParams = new LinearLayout.LayoutParams(textViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                cityLayoutParams.setMargins(padding, 0, padding, 0);
                cityTextView.setLayoutParams(cityLayoutParams);
                cityTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through setCurrentCity so the title and the project load follow the
                        // choice before the picker closes.
                        setCurrentCity(city);
                        hideCityList();
                    }
                });
                lineLayout.addView(cityTextView);
            }
            cityListContainer.addView(lineLayout);
        }
    }


    private void enableCityList(boolean enable) {
        if (enable) {
            Drawable arrowDown = ResourcesHelper.getDrawable(R.drawable.background_selector_white_arrow_up_and_down);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or nothing would show.
            arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
            actionBarTitleTextView.setCompoundDrawables(null, null, arrowDown, null);
        }
        LogUtils.i("ennable city list " + enable);
        // This flag is what gates onTitleClicked, so false leaves the picker unreachable.
        actionBarTitleTextView.setClickable(enable);
    }

    private void onSelectCity() {
        actionBarTitleTextView.setText(currentCity.name);
        // Null only while initView is still constructing the presenter; initView then performs the
        // load itself.
        if (presenter != null) {
            presenter.loadProjects(currentCity.code);
        }
    }

    @Override
    public void setItemList(List<Project> projects) {
        // Presenter results can arrive after the fragment is detached; they are dropped then.
        if(isAdded()) {
            adapter.setBuildingList(projects);
        }
    }

    @Override
    public void setCommercialList(List<Commercial> commercialList) {
        if(isAdded()) {
            adapter.setCommercialList(commercialList);
        }
    }

    private void showCityList() {
        cityListScrollView.setVisibility(View.VISIBLE);
        cityListContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
        actionBarTitleTextView.setSelected(true);
    }

    private void hideCityList() {
        cityListContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
        cityListScrollView.setVisibility(View.GONE);
        actionBarTitleTextView.setSelected(false);
    }

    private boolean isCityListShowing() {
        // The scroll view's visibility is the only record of whether the picker is open.
        return (cityListScrollView.getVisibility() == View.VISIBLE);
    }

    @OnClick(R.id.actionBarTitleTextView)
    private void onTitleClicked(View v) {
        if (isCityListShowing()) {
            hideCityList();
        } else {
            showCityList();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch that went down on the picker and did not scroll it closes the picker.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: a touch that goes down at scrollY 0 and lifts at 0 closes the picker,
                // while a drag that ends at 120 leaves it open.
                downScrollY = v.getScrollY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getScrollY() == downScrollY) {
                    hideCityList();
                }
                // Resetting to -1 means a later up with no matching down never matches, since
                // scrollY is never negative.
                downScrollY = -1;
                break;
        }

        // Returning false leaves the ScrollView to handle the event, so scrolling keeps working.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if initView never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
