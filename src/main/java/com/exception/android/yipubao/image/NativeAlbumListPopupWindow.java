/*
 * Shows albums in a vertical RecyclerView with divider lines, backed by an AlbumListAdapter that
 * setData refills. The popup is focusable and dismisses when touched outside, sized by the width
 * and height the caller passes.
 */
package com.exception.android.yipubao.image;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.exception.android.dmcore.domain.NativeAlbum;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.widget.recyclerview.DrawableDividerItemDecoration;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.image.adapter.AlbumListAdapter;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class NativeAlbumListPopupWindow extends PopupWindow {

    private RecyclerView  contentView;
    private Context       context;
    private AlbumListAdapter adapter;

    public NativeAlbumListPopupWindow(Context context, int width, int height) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the popup's size comes from setWidth and setHeight instead of
        // layout params.
        contentView = (RecyclerView) inflater.inflate(
                R.layout.layout_recycler_view,
                null);
        contentView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        contentView.addItemDecoration(new DrawableDividerItemDecoration(ResourcesHelper.getDrawable(R.drawable.divider_horizontal_1)));
        ViewUtils.inject(this, contentView);
        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // Outside-touch dismissal in PopupWindow depends on a background being set on older
        // Android versions.
        setBackgroundDrawable(ResourcesHelper.getDrawable(R.color.white));
        setOutsideTouchable(true);
        adapter = new AlbumListAdapter();
        contentView.setAdapter(adapter);
    }

    /**
     * Replaces the adapter's album list, e.g. with the event list whose first entry is the
     * all-images album.
     */
    public void setData(List<NativeAlbum> nativeAlbumList) {
        adapter.setData(nativeAlbumList);
    }
}
