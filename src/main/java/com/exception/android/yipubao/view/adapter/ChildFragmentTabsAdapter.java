/*
 * Draws a row of text tabs, each a TextView one fifth of the screen wide, and highlights the tab
 * at selectedIndex with a darker color and larger text. A click selects the tab, redraws all tabs
 * and posts a TabSelectedEvent carrying this adapter's tag and the tab position. The tag lets
 * subscribers tell which tab strip sent the event. setSelectedIndex changes the highlight from
 * outside without posting an event.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.TabSelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChildFragmentTabsAdapter extends RecyclerViewAdapter {

    private Context context;

    private int selectedIndex;

    private int columnWidth;

    private int tag;

    public ChildFragmentTabsAdapter(Context context, int tag, List<String> tabs,
                                    int selectedIndex) {
        this.context = context;
        this.tag = tag;
        setData(tabs);
        this.selectedIndex = selectedIndex;
        // One fifth of the width that UIUtil.getWidth reports; for a width of 1080 each tab is 216
        // wide.
        columnWidth = UIUtil.getWidth(context) / 5;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new BuildingAlbumTabsViewHolder(view);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(Context context, int viewType) {
        // Tabs are created in code instead of being inflated from a layout, with a fixed column
        // width and a height that fills the parent.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(columnWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        return textView;
    }

    class BuildingAlbumTabsViewHolder extends RecyclerViewHolder {

        public BuildingAlbumTabsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            ((TextView) itemView).setText((String) data);
            ((TextView) itemView).setTextColor(ResourcesHelper.getColor(getPosition() == selectedIndex ?
                    R.color.black : R.color.light_black));
            ((TextView) itemView).setTextSize(getPosition() == selectedIndex ? 18 : 16);
        }

        @Override
        public void onClick(View v) {
            onSelected(getPosition());
            // The event is posted after the redraw is requested; receivers can compare the tag to
            // ignore events from other tab strips.
            EventBus.getDefault().post(new TabSelectedEvent(tag, getPosition()));
        }
    }

    public void onSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
