/*
 * Holds one project's current house filter and runs the house search again whenever a filter list
 * posts a choice under this model's result code. The constructor registers on the EventBus, starts
 * the building load and runs a search with the "any" choices. LoadBuildingEvent fills the building
 * list, and LoadHouseListEvent hands the houses to the callback or shows a warning.
 * ListItemSelectedEvent changes one choice, chosen by the type of the picked data. The model keeps
 * receiving events until onDestroy unregisters it.
 */
package com.exception.android.yipubao.model.impl;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.config.RequestParams;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.AreaType;
import com.exception.android.yipubao.domain.Building;
import com.exception.android.yipubao.domain.FloorType;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.ListItem;
import com.exception.android.yipubao.domain.PriceType;
import com.exception.android.yipubao.domain.SaleState;
import com.exception.android.yipubao.event.ListItemSelectedEvent;
import com.exception.android.yipubao.event.LoadBuildingEvent;
import com.exception.android.yipubao.event.LoadHouseListEvent;
import com.exception.android.yipubao.model.IHouseFilterModel;
import com.exception.android.yipubao.task.LoadBuildingTask;
import com.exception.android.yipubao.task.LoadHouseTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the filter choices of one project's houses. It loads the buildings and the houses, takes
 * the choices that the filter lists post under its result code (told apart by the chosen item's
 * type) and searches again after each one.
 */
public class HouseFilterModel implements IHouseFilterModel {

    /**
     * What the model tells its presenter.
     */
    public interface HouseFilterPresenterCallBack {
        /** The buildings and floor ranges are ready. */
        void afterLoadFloor();

        /** A building was picked: its floor ranges can be shown. */
        void showFloorFilter();

        /** A building was picked: the floor range is to be chosen again. */
        void onResetFloorFilter();

        void onSelectedFloorItem(String selected);

        void onSelectedPriceItem(String selected);

        void onSelectedAreaItem(String selected);

        void onSelectedSaleStateItem(String selected);

        /**
         * Receives the houses of a successful search only; a failed search shows a warning and
         * does not call this.
         */
        void setData(List<House> houseList);
    }

    /**
     * Compared with the result code of every incoming event, so this model reacts only to its own
     * loads and filter lists.
     */
    private int resultCode;
    private String projectId;
    private HouseFilterPresenterCallBack callBack;

    private List<ListItem> buildingListItems = new ArrayList<>();
    /**
     * The four option lists are built once from each enum's values, in declaration order, and are
     * not rebuilt later.
     */
    private List<ListItem> floorFilterItems = toItems(FloorType.values());
    private List<ListItem> priceFilterItems = toItems(PriceType.values());
    private List<ListItem> areaFilterItems = toItems(AreaType.values());
    private List<ListItem> stateFilterItems = toItems(SaleState.values());

    /**
     * The building picked in the building list; it counts once a floor range is picked for it.
     * Null stands for every building.
     */
    private Building pickedBuilding;
    /**
     * The building actually sent in the search; null leaves the building out of the form.
     */
    private Building building;
    /**
     * Every choice starts at its "any" value, so the constructor's first search is limited only by
     * the bounds those values carry.
     */
    private FloorType floorType = FloorType.ANY;
    private PriceType priceType = PriceType.PRICE_ANY;
    private AreaType areaType = AreaType.AREA_TYPE_ANY;
    private SaleState saleState = SaleState.ANY;

    public HouseFilterModel(int resultCode, String projectId, HouseFilterPresenterCallBack callBack) {
        this.resultCode = resultCode;
        this.projectId = projectId;
        this.callBack = callBack;
        // Registration happens before the tasks start, so their replies cannot be posted while the
        // model is still unregistered.
        EventBus.getDefault().register(this);
        new LoadBuildingTask(resultCode, projectId).execute();
        loadHouses();
    }

    private static List<ListItem> toItems(Object[] values) {
        List<ListItem> items = new ArrayList<>();
        for (Object value : values) {
            items.add(new ListItem<>(value));
        }
        return items;
    }

    /**
     * Searches with the current choices; a range is sent as its bounds, "any" building or state
     * is left out (the form skips null values).
     */
    private void loadHouses() {
        Form form = Form.build()
                .add(RequestParams.House.BUILDING, building == null ? null : building.getName())
                .add(RequestParams.House.STATE, saleState == SaleState.ANY ? null : saleState.name())
                .add(RequestParams.House.LOW_FLOOR, String.valueOf(floorType.getMin()))
                .add(RequestParams.House.HIGH_FLOOR, String.valueOf(floorType.getMax()))
                .add(RequestParams.House.MIN_PRICE, String.valueOf(priceType.getMin()))
                .add(RequestParams.House.MAX_PRICE, String.valueOf(priceType.getMax()))
                .add(RequestParams.House.MIN_AREA, String.valueOf(areaType.getMin()))
                .add(RequestParams.House.MAX_AREA, String.valueOf(areaType.getMax()));
        // Server.URL_HOUSE_SEARCH is formatted with the project id, and the handler below matches
        // the reply by resultCode.
        new LoadHouseTask(resultCode, form, String.format(Server.URL_HOUSE_SEARCH, projectId)).execute();
    }

    public void onEventMainThread(LoadBuildingEvent event) {
        // A null building list leaves both the old list and the callback untouched.
        if (event.getResultCode() == resultCode && event.getBuildingList() != null) {
            // A fresh list replaces the old one instead of being appended to, so a repeated load
            // does not duplicate rows.
            buildingListItems = new ArrayList<>();
            // The first row stands for every building.
            buildingListItems.add(new ListItem<>(ResourcesHelper.getString(R.string.ui_building_any)));
            // toItems takes an Object[], hence toArray; the buildings follow the "any" row in the
            // order the event lists them.
            buildingListItems.addAll(toItems(event.getBuildingList().toArray()));
            callBack.afterLoadFloor();
        }
    }

    public void onEventMainThread(LoadHouseListEvent event) {
        if (event.getResultCode() == resultCode) {
            if (!event.isSuccess()) {
                CroutonHelper.warn(event.getMessage());
            } else {
                callBack.setData(event.getHouseList());
            }
        }
    }

    public void onEventMainThread(ListItemSelectedEvent event) {
        if (event.getResultCode() != resultCode) {
            return;
        }
        Object data = event.getData();
        // In the lists this model builds, the "any" row is the only String item. So a String means
        // every building and a Building means one building, and neither changes the search yet.
        if (data instanceof Building || data instanceof String) {
            pickedBuilding = data instanceof Building ? (Building) data : null;
            callBack.onResetFloorFilter();
            callBack.showFloorFilter();
            return;
        }
        if (data instanceof FloorType) {
            // The picked building reaches the search only here, so picking a building and then
            // closing the floor list leaves building as it was. For example, picking building B
            // and then a floor range gives a label of B's name, a space, then the range text.
            building = pickedBuilding;
            floorType = (FloorType) data;
            callBack.onSelectedFloorItem(building == null ? floorType.getString() : building.getName() + " " + floorType.getString());
        } else if (data instanceof PriceType) {
            priceType = (PriceType) data;
            callBack.onSelectedPriceItem(priceType.getString());
        } else if (data instanceof AreaType) {
            areaType = (AreaType) data;
            callBack.onSelectedAreaItem(areaType.getString());
        } else if (data instanceof SaleState) {
            saleState = (SaleState) data;
            callBack.onSelectedSaleStateItem(saleState.getString());
        } else {
            // Any other data type is ignored and starts no search.
            return;
        }
        // Each accepted choice starts a new search that carries all current choices, not only the
        // one that changed.
        loadHouses();
    }

    @Override
    public List<ListItem> getBuildingListItems() {
        return buildingListItems;
    }

    @Override
    public List<ListItem> getFloorFilterItems() {
        return floorFilterItems;
    }

    @Override
    public List<ListItem> getPriceFilterItems() {
        return priceFilterItems;
    }

    @Override
    public List<ListItem> getAreaFilterItems() {
        return areaFilterItems;
    }

    @Override
    public List<ListItem> getStateFilterItems() {
        return stateFilterItems;
    }

    @Override
    public void onDestroy() {
        // After this no events reach the model, including replies to searches still running.
        EventBus.getDefault().unregister(this);
    }
}
