/*
 * Drives a list in which at most one row is chosen, with the choice held as a row index in
 * selectedIndex rather than read from the items. Each row shows the item's text and, when the item
 * asks for it, a circle that appears selected only on the chosen row. Tapping a circle goes
 * through onSelected, which flips the selected flags on the old and new items, moves the index and
 * redraws every row.
 */
package com.exception.android.yipubao.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.ListItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class SingleChoiceListItemAdapter extends RecyclerViewAdapter<ListItem> {

    private int selectedIndex = 0;

    public SingleChoiceListItemAdapter(List<ListItem> lists, int selectedIndex) {
        setData(lists);
        // An out-of-range start index falls back to the first row, so with three items both 5 and
        // -1 become 0. The list must not be null, since its size is read here.
        this.selectedIndex = (selectedIndex < 0 || selectedIndex >= lists.size()) ? 0 : selectedIndex;
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_add_business_progress;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new SingleChoiceListItemViewHolder(view);
    }

    class SingleChoiceListItemViewHolder extends RecyclerViewHolder<ListItem> {

        @ViewInject(R.id.nameTextView)
        private TextView nameTextView;

        @ViewInject(R.id.circleImageView)
        private ImageView circleImageView;

        public SingleChoiceListItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            nameTextView.setText(data.getItemString());
            UIUtil.setVisibleOrGone(circleImageView, data.isShowCircle());
            // Selection is drawn from the adapter's index, not from the item's own flag, so the
            // two stay in step only through onSelected.
            circleImageView.setSelected(getSelectedIndex() == getLayoutPosition());
        }

        @Override
        public void onClick(View view) {
        }

        @OnClick(R.id.circleImageView)
        private void onCircleImageView(View view) {
            onSelected(getLayoutPosition());
        }
    }

    public ListItem getSelectedItem() {
        return get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Tapping the row that is already chosen changes nothing. Otherwise the new item is flagged
     * before the old one is cleared.
     */
    private void onSelected(int index) {
        if (selectedIndex != index) {
            get(index).setSelected(true);
            get(selectedIndex).setSelected(false);
            selectedIndex = index;
            // A full refresh is used so that both the old and the new circle are redrawn.
            notifyDataSetChanged();
        }
    }
}
