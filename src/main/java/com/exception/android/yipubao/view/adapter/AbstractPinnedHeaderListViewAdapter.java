/*
 * Drives a ListView in which some rows are section headers and one header stays pinned at the top
 * while the list scrolls. Rows whose position appears in mListSectionPos are section rows and all
 * others are item rows; getView inflates and binds each kind through layouts and holders that a
 * subclass supplies. On each scroll, onScroll passes the first visible position to
 * PinnedHeaderListView. The IPinnedHeader callbacks getPinnedHeaderState and configurePinnedHeader
 * then decide whether the pinned header is hidden, shown or pushed up, and what text it carries.
 * Both callbacks write the shared mCurrentSectionPosition field.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.listviewfilter.IPinnedHeader;
import com.example.listviewfilter.ui.PinnedHeaderListView;
import com.exception.android.yipubao.domain.ListItem;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * Abstract class extending {@link BaseAdapter}, implements the pinned header
 * adapter
 *
 * 实现的关键方法{@link #getPinnedHeaderState(int)}
 */
public abstract class AbstractPinnedHeaderListViewAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, IPinnedHeader, Filterable {
    /**
     * View type ids reported to the ListView; getViewTypeCount returns TYPE_MAX_COUNT, so the
     * ListView reuses a recycled row only for a row of the same type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_MAX_COUNT = 2;

    /**
     * section position list
     */
    protected List<Integer> mListSectionPos;

    /**
     * ListItem list
     */
    protected List<ListItem> mListItems;

    /**
     * layout inflater
     */
    private LayoutInflater mLayoutInflater;

    /**
     * constructor
     *
     * @param context    context
     * @param listSecPos section position list
     * @param listItems  items list
     */
    protected AbstractPinnedHeaderListViewAdapter(final Context context,
                                                  final List<Integer> listSecPos, final List<ListItem> listItems) {
        // Both lists are kept by reference, so changes the caller makes to them appear after
        // notifyDataSetChanged.
        mLayoutInflater = LayoutInflater.from(context);
        mListSectionPos = listSecPos;
        mListItems = listItems;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public ListItem getItem(final int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids come from the item's hashCode, so items with equal hash codes share an id.
        return mListItems.get(position).hashCode();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        // A new row inflates the layout for its type, binds the holder's annotated fields to its
        // views with ViewUtils.inject, and stores the holder as the tag. A recycled row reuses
        // that tag, which fits because ListView recycles views only within one view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = mLayoutInflater.inflate(getItemViewLayout(), null);
                    holder = getItemViewHolder();
                    break;
                case TYPE_SECTION:
                    convertView = mLayoutInflater.inflate(getSectionViewLayout(), null);
                    holder = getSectionViewHolder();
                    break;
            }
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, so the holder is updated to the current
        // position on every call.
        onBindViewHolder(holder, position);
        return convertView;
    }

    protected void onBindViewHolder(ViewHolder holder, int position) {
        holder.display(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView consult isEnabled, which disables section rows so they
        // cannot be clicked.
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        return !mListSectionPos.contains(position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(final int position) {
        // Uses a linear contains check on each call; a position listed in mListSectionPos is a
        // section row.
        return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    /**
     * Shared by getPinnedHeaderState and configurePinnedHeader; each call overwrites them, so they
     * reflect only the last position asked about.
     */
    protected int mCurrentSectionPosition = 0;
    protected int mNextSectionPosition = 0;

    /**
     * 0: header gone, 1: header visible, 2: header pushed up
     */
    @Override
    public int getPinnedHeaderState(final int position) {

        // An empty list or a negative position hides the header (state 0).
        if (getCount() == 0 || position < 0) {
            return 0;
        }

        // When the position is itself a section row, the header is hidden (state 0).
        if (mListSectionPos.indexOf(position) != -1) {
            return 0;
        }

        mCurrentSectionPosition = getCurrentSectionPosition(position);
        mNextSectionPosition = getNextSectionPosition(mCurrentSectionPosition);
        // State 2 means the row is the last one before the next section. With sections [0, 5, 9],
        // position 4 gives current 0 and next 5, and because 4 == 5 - 1 it returns 2; position 3
        // returns 1.
        if (mNextSectionPosition != -1
                && position == mNextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    /**
     * Expects mListSectionPos in ascending order. With [0, 5, 9], position 3 gives 0, positions 5
     * and 7 give 5 and a position after 9 gives 9. Position 0 gives 0.
     */
    public int getCurrentSectionPosition(int position) {
        if (position > 0) {
            for (int i = 1; i <= mListSectionPos.size(); i++) {
                if (i == mListSectionPos.size() || mListSectionPos.get(i) > position) {

                    return mListSectionPos.get(i - 1);
                }
            }
        }
        return 0;
    }

    public int getNextSectionPosition(int currentSectionPosition) {
        // With [0, 5, 9], 0 gives 5 and 5 gives 9; 9 is the last section, so it gives 9 itself. A
        // value not in the list gives index -1 and therefore the first section.
        int index = mListSectionPos.indexOf(currentSectionPosition);
        return index + 1 < mListSectionPos.size() ?
                mListSectionPos.get(index + 1) : mListSectionPos.get(index);
    }

    @Override
    public void configurePinnedHeader(final View header, final int position) {
        // The header view must contain a TextView with the subclass's id. It shows the text of the
        // section row that heads the block containing the position.
        final TextView textView = (TextView) header.findViewById(getHeaderTextViewId());
        mCurrentSectionPosition = getCurrentSectionPosition(position);
        textView.setText(mListItems.get(mCurrentSectionPosition).getItemString());
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // Only a PinnedHeaderListView receives the new first visible position, so its pinned
        // header is updated on every scroll.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Base holder for rows. display records the row position, so subclasses call super.display to
     * let click handlers find their row.
     */
    public class ViewHolder {
        protected int position;

        public void display(int position) {
            this.position = position;
        }
    }

    /**
     * Subclasses must supply layouts and holders whose annotated fields match the views in those
     * layouts, because getView injects the holder into the inflated layout.
     */
    protected abstract int getSectionViewLayout();

    protected abstract int getItemViewLayout();

    protected abstract int getHeaderTextViewId();

    protected abstract ViewHolder getSectionViewHolder();

    protected abstract ViewHolder getItemViewHolder();
}
