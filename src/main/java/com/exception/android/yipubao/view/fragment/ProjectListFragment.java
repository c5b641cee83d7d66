/*
 * Shows the projects of one chosen city and a pop-down picker for changing that city. initView
 * reads the result code from the arguments and builds the presenter. It then selects
 * Current.getCity(), which sets the title and asks the presenter to load that city's projects.
 * setProjectList and setCityList are the IProjectView callbacks that fill the list and build the
 * picker. Tapping the title toggles the picker, and choosing a city selects it and reloads. The
 * back button posts an event on EventBus, and the presenter is released in onDestroy.
 */
package com.exception.android.yipubao.view.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.event.OnBackEventInProjectList;
import com.exception.android.yipubao.presenter.ProjectPresenter;
import com.exception.android.yipubao.view.IProjectView;
import com.exception.android.yipubao.view.adapter.ProjectListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends DMFragment implements IProjectView, View.OnTouchListener {
    /**
     * Number of cells in each picker row; it is also each row's weight sum and the divisor for a
     * cell's width.
     */
    private static final int CITY_LIST_NUM_COLUMNS = 4;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;
    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.cityListScrollView)
    private ScrollView cityListScrollView;
    @ViewInject(R.id.cityListContainer)
    private LinearLayout cityListContainer;
    private ProjectListAdapter adapter;
    /**
     * Key under which newInstance stores the result code and initView reads it back.
     */
    private static final String ARG_RESULT_CODE = "ARG_RESULT_CODE";
    private ProjectPresenter presenter;
    private ProjectCity currentCity;
    /**
     * Passed to both the presenter and the list adapter.
     */
    private int resultCode;
    /**
     * Set from the activity in initView; the inflating and pixel-conversion code below relies on
     * it being set.
     */
    private Context context;
    // The picker's scroll position when a touch went down on it; -1 when none did.
    private int downScrollY = -1;


    /**
     * Keeping the result code in the arguments Bundle lets it survive the platform re-creating the
     * fragment.
     */
    public static ProjectListFragment newInstance(int resultCode) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RESULT_CODE, resultCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_select_project;
    }

    @Override
    protected void initView() {
        // Must be set first, because setCurrentCity below can lead to views being built that read
        // context.
        context = activity;
        actionBarMenuLayout.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The presenter has to exist before setCurrentCity, since onSelectCity calls
        // presenter.loadProjects.
        if (getArguments() != null) {
            resultCode = getArguments().getInt(ARG_RESULT_CODE);
            presenter = new ProjectPresenter(this, resultCode);
            setCurrentCity(Current.getCity());
        }
    }

    @Override
    public boolean isExist() {
        // Lets callers check that the fragment is still attached before pushing data into its
        // views.
        return isAdded();
    }

    @Override
    public void setCurrentCity(ProjectCity city) {
        // Storing the city and then calling onSelectCity both retitles the screen and reloads its
        // projects.
        currentCity = city;
        onSelectCity();
    }

    @Override
    public void setCityList(List<ProjectCity> cityList) {
        // With no cities the picker is never built, and the title gets neither its arrow nor its
        // clickable state.
        if (!CollectionUtil.isEmpty(cityList)) {
            setCityListDialog(cityList);
        }
    }

    private void setCityListDialog(List<ProjectCity> cityList) {
        // Clearing first makes a repeated call rebuild the picker instead of appending a second
        // copy.
        cityListContainer.removeAllViews();
        // The header layout's root is cast to TextView, so that layout must have a TextView as its
        // root.
        View locationCityHeader = LayoutInflater.from(context).inflate(R.layout.item_city_list_header_textview, null);
        ((TextView) locationCityHeader).setText(R.string.ui_location_city);
        cityListContainer.addView(locationCityHeader);
        // The located city is wrapped in a one-item list so it is laid out in the same grid as the
        // service cities.
        List<ProjectCity> locationCityList = new ArrayList<>();
        locationCityList.add(Current.getCity());
        setCityListView(locationCityList);
        View serviceCityHeader = LayoutInflater.from(context).inflate(R.layout.item_city_list_header_textview, null);
        ((TextView) serviceCityHeader).setText(R.string.ui_service_city);
        cityListContainer.addView(serviceCityHeader);
        setCityListView(cityList);
        enableCityList();
        // Taps on the picker's empty area are handled by onTouch, which can close the picker.
        cityListScrollView.setOnTouchListener(this);
    }

    private void setCityListView(List<ProjectCity> cityList) {
        int padding = UIUtil.dip2px(context, 8);
        // Ten gaps of padding are subtracted: the row's left and right padding, plus a left and
        // right margin for each of the 4 cells. Example: a 360px screen with padding = 16 gives
        // (360 - 160) / 4 = 50px per cell.
        int minWidth = (UIUtil.getWidth(context) - padding * 2 * 5) / CITY_LIST_NUM_COLUMNS;
        // Each pass builds one row from up to 4 cities; 10 cities give rows starting at i = 0, 4
        // and 8.
        for (int i = 0; i < cityList.size(); i += CITY_LIST_NUM_COLUMNS) {
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setBackgroundColor(ResourcesHelper.getColor(R.color.white));
            linearLayout.setPadding(padding, padding, padding, padding);
            linearLayout.setWeightSum(CITY_LIST_NUM_COLUMNS);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The bound i + j < size ends a short last row early; in the 10-city case the row at i
            // = 8 gets 2 cells.
            for (int j = 0; i + j < cityList.size() && j < CITY_LIST_NUM_COLUMNS; j++) {
                TextView textView = new TextView(context);
                ProjectCity city = cityList.get(i + j);
                textView.setText(city.name);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.background_selector_city);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Cells take the fixed width minWidth rather than sharing the row by weight.
                LinearLayout.LayoutParams cityLayoutParams = new LinearLayout.LayoutParams(minWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                cityLayoutParams.setMargins(padding, 0, padding, 0);
                textView.setLayoutParams(cityLayoutParams);
                // The listener keeps its own city, so tapping a cell selects that city, reloads
                // its projects and closes the picker.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCurrentCity(city);
                        hideCityList();
                    }
                });
                linearLayout.addView(textView);
            }
            cityListContainer.addView(linearLayout);
        }
    }

    private void enableCityList() {
        // setCompoundDrawables draws nothing useful unless the drawable has bounds, so they are
        // set to its minimum size.
        Drawable drawable = ResourcesHelper.getDrawable(R.drawable.background_selector_white_arrow_up_and_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        actionBarTitleTextView.setCompoundDrawables(null, null, drawable, null);
        // Only from this point does a tap on the title reach onTitleClicked and toggle the picker.
        actionBarTitleTextView.setClickable(true);
    }

    @Override
    public void setProjectList(List<Project> projectList) {
        // The adapter is built on the first result; later results only swap its data.
        if (adapter == null) {
            adapter = new ProjectListAdapter(resultCode);
            recyclerView.setAdapter(adapter);
        }
        adapter.changeData(projectList);
    }

    private void onSelectCity() {
        // Requires a non-null currentCity and presenter.
        actionBarTitleTextView.setText(currentCity.name);
        presenter.loadProjects(currentCity.code);
    }

    private void showCityList() {
        cityListScrollView.setVisibility(View.VISIBLE);
        // The slide-in animation runs on the container, while visibility is switched on the
        // surrounding scroll view.
        cityListContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_in));
        // The title stays selected while the picker is open; hideCityList clears it again.
        actionBarTitleTextView.setSelected(true);
    }

    private void hideCityList() {
        // The slide-out animation is set before the scroll view is hidden.
        cityListContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_out));
        cityListScrollView.setVisibility(View.GONE);
        actionBarTitleTextView.setSelected(false);
    }

    /**
     * The scroll view's visibility is the only record of whether the picker is open.
     */
    private boolean isCityListShowing() {
        return cityListScrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * A click on the scroll view itself, outside any city cell, closes the picker.
     */
    @OnClick(R.id.cityListScrollView)
    private void onCityListScrollView(View view) {
        hideCityList();
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBackLayout(View view) {
        // This fragment does no navigation itself; any subscriber to this event on the default bus
        // handles going back.
        EventBus.getDefault().post(new OnBackEventInProjectList());
    }

    @OnClick(R.id.actionBarTitleTextView)
    private void onTitleClicked(View view) {
        // A title tap opens a closed picker and closes an open one.
        if (isCityListShowing()) {
            hideCityList();
        } else {
            showCityList();
        }
    }

    /**
     * Lifting or cancelling a touch that went down on the picker's scroll view and did not scroll
     * it closes the picker. Returning false still lets the ScrollView scroll and handle clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: a touch goes down at scrollY 120. Lifting at 120 means the picker was
                // not scrolled, so it closes. Lifting at 300 after a fling keeps it open.
                downScrollY = v.getScrollY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getScrollY() == downScrollY) {
                    hideCityList();
                }
                // Resets to -1 so the next gesture starts without a stale position.
                downScrollY = -1;
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when the fragment had no arguments.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
