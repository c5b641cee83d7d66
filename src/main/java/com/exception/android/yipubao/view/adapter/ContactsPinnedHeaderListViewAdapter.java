/*
 * Concrete pinned header adapter for a contacts list, using sticky header rows for sections and
 * contact rows whose circle image marks the selection. Only one contact is selected at a time.
 * onSelected clears the previous row's flag, sets the new row's flag and redraws.
 * getSelectedContacts returns the Contacts object wrapped by the selected row.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Contacts;
import com.exception.android.yipubao.domain.ListItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ContactsPinnedHeaderListViewAdapter extends AbstractPinnedHeaderListViewAdapter {

    /**
     * Index of the selected row in the list, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;

    private Contacts selectedContacts;

    public ContactsPinnedHeaderListViewAdapter(Context context, List<Integer> listSecPos,
                                               List<ListItem> listItems) {
        super(context, listSecPos, listItems);
    }

    @Override
    protected int getSectionViewLayout() {
        return R.layout.item_sticky_header;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.item_contacts;
    }

    @Override
    protected AbstractPinnedHeaderListViewAdapter.ViewHolder getSectionViewHolder() {
        return new ContactsSectionViewHolder();
    }

    @Override
    protected AbstractPinnedHeaderListViewAdapter.ViewHolder getItemViewHolder() {
        return new ContactsItemViewHolder();
    }

    @Override
    protected int getHeaderTextViewId() {
        // configurePinnedHeader looks up this id in the pinned header view, so that view must
        // contain headerTextView.
        return R.id.headerTextView;
    }

    class ContactsSectionViewHolder extends ViewHolder {
        @ViewInject(R.id.headerTextView)
        private TextView headerTextView;

        @Override
        public void display(int position) {
            super.display(position);
            // A section row shows its ListItem's text as the section title.
            headerTextView.setText(getItem(position).getItemString());
        }
    }

    class ContactsItemViewHolder extends ViewHolder {
        @ViewInject(R.id.circleImageView)
        private ImageView circleImageView;
        @ViewInject(R.id.contactNameTextView)
        private TextView contactNameTextView;

        @Override
        public void display(int position) {
            super.display(position);
            ListItem item = getItem(position);
            contactNameTextView.setText(item.getItemString());
            // The circle shows the item's selected flag, which onSelected sets.
            circleImageView.setSelected(item.isSelected());
        }

        /**
         * Uses the position recorded by display, so it selects the row this holder currently
         * shows.
         */
        @OnClick(R.id.circleImageView)
        private void onCircleImageView(View view) {
            onSelected(position);
        }
    }

    public Contacts getSelectedContacts() {
        // Casts the wrapped item to Contacts, so the selected row must wrap a Contacts object.
        return selectedIndex == -1 ? null : (Contacts) getItem(selectedIndex).getItem();
    }

    public void onSelected(int position) {
        // The bounds check skips clearing when the old index no longer fits the list, for example
        // after the items shrink. Selecting row 3 and then row 7 clears row 3's flag, sets row 7's
        // flag and leaves selectedIndex at 7.
        if (selectedIndex >= 0 && selectedIndex < getCount()) {
            getItem(selectedIndex).setSelected(false);
        }
        getItem(position).setSelected(true);
        selectedIndex = position;
        notifyDataSetChanged();
    }
}
