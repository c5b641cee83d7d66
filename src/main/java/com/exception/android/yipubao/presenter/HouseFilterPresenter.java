/*
 * Connects a house-filter screen to its HouseFilterModel. The presenter builds the model with the
 * project id and result code and passes itself as the callback. The model then reports loaded
 * floors, chosen filter items and filtered houses back through the callback methods. Filter-bar
 * actions from the view ask the model for the area, price or sale-state item lists and show them.
 * Choosing an item sets the matching tab text and resets the views. onDestroy releases the model
 * and unregisters from the default EventBus.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.model.IHouseFilterModel;
import com.exception.android.yipubao.model.impl.HouseFilterModel;
import com.exception.android.yipubao.view.IHouseFilterView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HouseFilterPresenter implements HouseFilterModel.HouseFilterPresenterCallBack {

    private IHouseFilterView view;
    private IHouseFilterModel model;
    private String projectId;
    private int resultCode;

    public HouseFilterPresenter(IHouseFilterView view, String projectId, int resultCode) {
        this.view = view;
        this.projectId = projectId;
        this.resultCode = resultCode;
        // The view is assigned before the model is built, so a callback made while the model is
        // being built still finds it.
        model = new HouseFilterModel(resultCode, projectId, this);
    }

    @Override
    public void afterLoadFloor() {
        // Floor data that arrives after the screen has closed is dropped.
        if (view.isExist()) {
            view.setFloorFilter(model.getBuildingListItems(), model.getFloorFilterItems());
        }
    }

    @Override
    public void showFloorFilter() {
        view.showFloorFilter();
    }

    @Override
    public void onResetFloorFilter() {
    }

    @Override
    public void onSelectedFloorItem(String selected) {
        // Every selection callback follows the same two steps: it sets the tab label to the chosen
        // text, then calls resetViews.
        view.setFloorTypeTab(selected);
        view.resetViews();
    }

    @Override
    public void onSelectedPriceItem(String selected) {
        view.setPriceTypeTab(selected);
        view.resetViews();
    }

    @Override
    public void onSelectedAreaItem(String selected) {
        view.setAreaTypeTab(selected);
        view.resetViews();
    }

    @Override
    public void onSelectedSaleStateItem(String selected) {
        view.setSaleStateTab(selected);
        view.resetViews();
    }

    @Override
    public void setData(List<House> houseList) {
        if (view.isExist()) {
            view.updateView(houseList);
        }
    }

    /**
     * The floor filter opens the building list, while the other filters fill the shared filter
     * list with items from the model.
     */
    public void onFloorFilter() {
        view.showBuildingList();
    }

    public void onAreaFilter() {
        view.setFilterList(model.getAreaFilterItems());
    }

    public void onPriceFilter() {
        view.setFilterList(model.getPriceFilterItems());
    }

    public void onStateFilter() {
        view.setFilterList(model.getStateFilterItems());
    }

    public void onHideFilter() {
        view.hideFilterList();
    }

    /**
     * 在view销毁时，释放事件的注册
     */
    public void onDestroy() {
        model.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
