/*
 * Declares the calls that fill a main page with projects, cities, the current city and commercial
 * items, plus an isExist check.
 */
package com.exception.android.yipubao.view;

import com.exception.android.yipubao.domain.Commercial;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectCity;

import java.util.List;

public interface IMainPageView {
    public void setItemList(List<Project> itemList);

    public void setCityList(List<ProjectCity> data);

    public void setCurrentCity(ProjectCity city);

    public void setCommercialList(List<Commercial> data);

    public boolean isExist();
}
