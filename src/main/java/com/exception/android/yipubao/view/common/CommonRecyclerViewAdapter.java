/*
 * A general-purpose adapter that is given a holder class and a layout resource instead of being
 * subclassed. Each holder is built by reflection: with no Context, the holder's public constructor
 * taking just a View is used; with a Context, the one taking a View and then a Context. If a
 * reflection step throws a caught exception, the stack trace is printed and an empty default
 * holder is returned, so that row shows the layout with no bound data.
 */
package com.exception.android.yipubao.view.common;

import android.content.Context;
import android.view.View;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * recyclerViewAdapter通用类
 */
public class CommonRecyclerViewAdapter extends RecyclerViewAdapter {

    private Context context;
    /**
     * Stored from a raw Class, so nothing checks at compile time that it really extends
     * RecyclerViewHolder.
     */
    private Class<RecyclerViewHolder> holderClass;
    private int resource;

    /**
     * With no Context, holders are built through the constructor that takes a single View.
     */
    public CommonRecyclerViewAdapter(Class holderClass, int resource) {
        this(null, holderClass, resource);
    }

    public CommonRecyclerViewAdapter(Context context, Class holderClass, int resource) {
        this.context = context;
        this.holderClass = holderClass;
        this.resource = resource;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        try {
            Constructor<RecyclerViewHolder> constructor;
            if (context == null) {
                // getConstructor only finds public constructors. A non-static inner class takes
                // its enclosing instance as an extra first parameter, so it does not match this
                // signature.
                constructor = holderClass.getConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } else {
                constructor = holderClass.getConstructor(View.class, Context.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view, context);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after one of the reflection exceptions above. Exceptions of other kinds
        // pass straight through.
        return new DefaultRecyclerViewHolder(view);
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return resource;
    }

    /**
     * Fallback holder whose display and onClick do nothing.
     */
    class DefaultRecyclerViewHolder extends RecyclerViewHolder {

        public DefaultRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {

        }

        @Override
        public void onClick(View view) {

        }
    }
}
