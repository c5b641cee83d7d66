/*
 * A minimal contract that some presenters implement, with one no-argument setView method.
 */
package com.exception.android.yipubao.presenter;

public interface Presenter {
    public void setView();
}
