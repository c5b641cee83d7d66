/*
 * Declares the calls that drive a house filter screen. There are four tab-text setters, a filter
 * list to fill, show or hide, a floor filter that takes two item lists, a refresh with a House
 * list, a reset, a building list and a liveness check.
 */
package com.exception.android.yipubao.view;

import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.ListItem;

import java.util.List;

public interface IHouseFilterView {

    public void showBuildingList();

    public boolean isExist();

    public void setAreaTypeTab(String text);

    public void setSaleStateTab(String text);

    public void setPriceTypeTab(String text);

    public void setFloorTypeTab(String text);

    public void setFilterList(List<ListItem> data);

    public void hideFilterList();

    public void showFilterList();

    public void updateView(List<House> houseList);

    public void setFloorFilter(List<ListItem> floorDatas, List<ListItem> typeDatas);

    public void showFloorFilter();

    public void resetViews();
}
