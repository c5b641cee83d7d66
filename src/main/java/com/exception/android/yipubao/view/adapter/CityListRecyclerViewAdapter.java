/*
 * Lists cities for selection. A header row at position 0 shows locationCity, followed by one row
 * per entry of cityList. Item holders read cityList directly at the adapter position minus
 * HEADER_VIEW_COUNT, which is why onBindViewHolder only calls display. A click on either kind of
 * row posts a ProjectCityChangeEvent carrying the chosen city and the resultCode given to the
 * constructor, so the subscriber can tell which request it answers.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.event.ProjectCityChangeEvent;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityListRecyclerViewAdapter extends RecyclerViewAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Number of rows before the first city; it is subtracted to turn adapter positions into
     * cityList indexes.
     */
    private static final int HEADER_VIEW_COUNT = 1;

    private List<ProjectCity> cityList;

    private int numColumns;

    private ProjectCity locationCity;

    private Context context;

    private int resultCode;

    public CityListRecyclerViewAdapter(Context context, List<ProjectCity> cityList,
                                       ProjectCity locationCity, int numColumns, int resultCode) {
        this.context = context;
        this.cityList = cityList;
        this.locationCity = locationCity;
        this.numColumns = numColumns;
        this.resultCode = resultCode;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        RecyclerViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new CityListHeaderViewHolder(view);
                break;
            default:
                holder = new CityListItemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Only calls display, because each holder reads its city from cityList or locationCity
        // itself.
        holder.display();
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.item_city_list_header;
                break;
            default:
                layout = R.layout.item_city_list;
                break;
        }
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only position 0 is the header; every other position is a city row.
        switch (position) {
            case 0:
                type = VIEW_TYPE_HEADER;
                break;
            default:
                type = VIEW_TYPE_ITEM;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One more than the city count to make room for the header, so an empty cityList still
        // shows the header row.
        return cityList.size() + HEADER_VIEW_COUNT;
    }

    class CityListItemViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.cityNameTextView)
        private TextView cityNameTextView;

        public CityListItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Position 3 maps to cityList.get(2) because the header occupies position 0.
            cityNameTextView.setText(cityList.get(getLayoutPosition() - HEADER_VIEW_COUNT).name);
        }

        @Override
        public void onClick(View v) {
            onSelectCity(cityList.get(getLayoutPosition() - HEADER_VIEW_COUNT));
        }
    }

    private void onSelectCity(ProjectCity city) {
        EventBus.getDefault().post(new ProjectCityChangeEvent(city, resultCode));
    }

    class CityListHeaderViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.cityNameTextView)
        private TextView cityNameTextView;

        public CityListHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // locationCity must not be null, because its name is read when the header is shown.
            cityNameTextView.setText(locationCity.name);
        }

        @Override
        public void onClick(View v) {
            onSelectCity(locationCity);
        }
    }
}
