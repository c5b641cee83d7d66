package com.exception.android.dmcore.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RecyclerViewAdapter: display() shows data, onClick(View) handles a tap on the row.
 * The adapter injects the holder's @ViewInject fields and @OnClick methods from the row view.
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected T data;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Sets the row's data and shows it.
     */
    public void bind(T data) {
        this.data = data;
        display();
    }

    public abstract void display();

    @Override
    public void onClick(View v) {
    }
}
