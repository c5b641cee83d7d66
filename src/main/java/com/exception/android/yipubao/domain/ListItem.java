/*
 * Wraps any value as a row in a selectable list, with a selected flag and a show-circle flag, and
 * turns the value into display text. StringItem lets enums such as AreaType and PriceType supply
 * their own resolved label.
 */
package com.exception.android.yipubao.domain;

import java.io.Serializable;

public class ListItem<T> implements Serializable {
    private T item;
    private boolean isSelected;
    private boolean isShowCircle;

    /**
     * The defaults are not selected, circle shown.
     */
    public ListItem(T item) {
        this(item, false);
    }

    public ListItem(T item, boolean isSelected) {
        this(item, isSelected, true);
    }

    public ListItem(T item, boolean isSelected, boolean isShowCircle) {
        this.item = item;
        this.isSelected = isSelected;
        this.isShowCircle = isShowCircle;
    }

    public T getItem() {
        return item;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setShowCircle(boolean isShowCircle) {
        this.isShowCircle = isShowCircle;
    }

    public boolean isShowCircle() {
        return isShowCircle;
    }

    /**
     * Chooses the text in this order: StringItem.getString, then the String itself, otherwise
     * toString. A null item fails both instanceof checks, so toString is called on null and throws
     * NullPointerException.
     */
    public String getItemString() {
        return item instanceof StringItem ? ((StringItem)item).getString() : item instanceof String ? (String) item : item.toString();
    }

    public interface StringItem {
        public String getString();
    }
}
