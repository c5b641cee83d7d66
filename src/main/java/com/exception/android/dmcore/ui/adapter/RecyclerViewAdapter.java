package com.exception.android.dmcore.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T. Subclasses give the row view (getItemViewLayout, or
 * getItemView for a view built in code) and the holder (buildViewHolder).
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<T> data = new ArrayList<>();

    /**
     * The RecyclerView a row is being created for, so the default row keeps its layout params.
     */
    private ViewGroup parent;

    protected abstract RecyclerViewHolder buildViewHolder(View view, int viewType);

    /**
     * The layout of a row of the given type; used by the default getItemView.
     */
    protected int getItemViewLayout(int viewType) {
        return 0;
    }

    protected View getItemView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(getItemViewLayout(viewType), parent, false);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = getItemView(parent.getContext(), viewType);
        RecyclerViewHolder holder = buildViewHolder(view, viewType);
        ViewUtils.inject(holder, view);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.bind(get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T get(int position) {
        return data.get(position);
    }

    /**
     * Shows the given list (kept, not copied); null shows nothing.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void changeData(List<T> data) {
        setData(data);
    }
}
