/*
 * Declares the calls for a customer screen: follow and recommend customer lists, an error message,
 * switching add-customer on or off, a dialog request, and a liveness check.
 */
package com.exception.android.yipubao.view;

import com.exception.android.yipubao.domain.Custom;

import java.util.List;

public interface ICustomView {
    public boolean isExist();

    public void setFollowCustoms(List<Custom> data);

    public void setRecommendCustoms(List<Custom> data);

    public void setError(String error);

    public void enableAddCustom(boolean enable);

    public void showAddCustomDialog();
}
