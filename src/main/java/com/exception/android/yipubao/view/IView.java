/*
 * Minimal generic view contract: an isExist check and setView with data of type T.
 */
package com.exception.android.yipubao.view;

public interface IView<T> {
    public boolean isExist();

    public void setView(T data);
}
