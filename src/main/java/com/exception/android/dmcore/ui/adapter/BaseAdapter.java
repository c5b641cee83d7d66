/*
 * Backs a list adapter with a list; a null list becomes an empty ArrayList, so getCount and
 * getItem never touch null.
 */
package com.exception.android.dmcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of T; subclasses give getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;

    protected LayoutInflater layoutInflater;

    private List<T> dataList;

    public BaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The caller's list is kept, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids are not stable when the data changes.
        return position;
    }
}
