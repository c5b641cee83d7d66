package com.exception.android.yipubao.model;

import com.exception.android.yipubao.domain.ListItem;

import java.util.List;

/**
 * Filters of a project's houses: the buildings, floor, price, area and sale-state choices. Each
 * choice reloads the houses.
 */
public interface IHouseFilterModel {

    public List<ListItem> getBuildingListItems();

    public List<ListItem> getFloorFilterItems();

    public List<ListItem> getPriceFilterItems();

    public List<ListItem> getAreaFilterItems();

    public List<ListItem> getStateFilterItems();

    /**
     * Stops taking events.
     */
    public void onDestroy();
}
