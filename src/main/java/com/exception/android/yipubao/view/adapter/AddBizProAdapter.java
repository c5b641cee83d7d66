/*
 * Lists business progress types as selectable rows. The SUBSCRIPTION type is shown as a row
 * holding a money input, and every other type as a text row. A click on any row goes through
 * onSelected, which asks the listener first; only if the listener agrees does it record the
 * selection and redraw all rows so the selection marks follow it. The adapter also keeps the money
 * EditText of the last bound input row, and getMoney reads the entered amount from it.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.BusinessProgressType;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddBizProAdapter extends RecyclerViewAdapter<BusinessProgressType> {

    /**
     * SUBSCRIPTION rows use TYPE_EDIT and all other types use TYPE_TEXT; buildViewHolder and
     * getItemViewLayout map these to holders and layouts and treat any other type as text.
     */
    private static final int ITEM_VIEW_TYPE_TEXT = 0;
    private static final int ITEM_VIEW_TYPE_EDIT = 1;

    /**
     * Null until the listener accepts a first selection.
     */
    private BusinessProgressType selectedItem;

    private double businessMoney;

    private OnItemSelectedListener listener;

    private Context context;

    public interface OnItemSelectedListener {
        boolean onItemSelected(BusinessProgressType item);
    }

    public AddBizProAdapter(Context context, double businessMoney, OnItemSelectedListener listener) {
        this.context = context;
        this.businessMoney = businessMoney;
        this.listener = listener;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        RecyclerViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_EDIT:
                holder = new AddBizProEditViewHolder(view);
                break;
            default:
                holder = new AddBizProTextViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    protected int getItemViewLayout(int viewType) {
        int layout;
        switch (viewType) {
            case ITEM_VIEW_TYPE_EDIT:
                layout = R.layout.item_add_biz_pro_edit;
                break;
            default:
                layout = R.layout.item_add_biz_pro_text;
                break;
        }
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (get(position)) {
            case SUBSCRIPTION:
                type = ITEM_VIEW_TYPE_EDIT;
                break;
            default:
                type = ITEM_VIEW_TYPE_TEXT;
                break;
        }
        return type;
    }

    private void onSelected(BusinessProgressType item) {
        // Clicking the row that is already selected does nothing. If the listener returns false,
        // the new selection is refused and nothing changes.
        if (selectedItem != item) {
            if (listener.onItemSelected(item)) {
                selectedItem = item;
                notifyDataSetChanged();
            }
        }
    }

    public BusinessProgressType getSelectedItem() {
        return selectedItem;
    }

    class AddBizProTextViewHolder extends RecyclerViewHolder<BusinessProgressType> {
        @ViewInject(R.id.circleImageView)
        private ImageView circleImageView;
        @ViewInject(R.id.itemTextView)
        private TextView itemTextView;
        @ViewInject(R.id.infoTextView)
        private TextView infoTextView;

        public AddBizProTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            circleImageView.setSelected(data == selectedItem);
            itemTextView.setText(data.getString());
            // VISIT rows show no amount; other text rows show the label followed by the contract
            // amount passed to the constructor.
            infoTextView.setText(data == BusinessProgressType.VISIT ? "" : "合同金额" + businessMoney);
        }

        @Override
        public void onClick(View v) {
            onSelected(data);
        }
    }

    class AddBizProEditViewHolder extends RecyclerViewHolder<BusinessProgressType> {
        @ViewInject(R.id.circleImageView)
        private ImageView circleImageView;
        @ViewInject(R.id.itemTextView)
        private TextView itemTextView;
        @ViewInject(R.id.moneyEditText)
        private EditText moneyEditText;

        public AddBizProEditViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            circleImageView.setSelected(data == selectedItem);
            itemTextView.setText(data.getString());
            // Records this row's EditText on the adapter so that getMoney can read it.
            setMoneyEditText(moneyEditText);
            moneyEditText.setFocusableInTouchMode(true);
            // The field takes focus only while its row is selected; selecting the row redraws it
            // and makes it focusable.
            moneyEditText.setFocusable(data == selectedItem);
            // Each bind replaces the focus listener. The listener shows the soft keyboard when the
            // field gains focus and hides it when the field loses focus.
            moneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        UIUtil.showSoftInput(context, moneyEditText);
                    } else {
                        UIUtil.hideSoftInput(context, moneyEditText);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            onSelected(data);
        }
    }

    /**
     * Holds the EditText of the last bound input row; it stays null until such a row is displayed.
     */
    private EditText moneyEditText;

    private void setMoneyEditText(EditText editText) {
        moneyEditText = editText;
    }

    /**
     * Requires an input row to have been displayed first, otherwise moneyEditText is still null.
     * Returns the raw text without parsing it.
     */
    public String getMoney() {
        return moneyEditText.getText().toString();
    }
}
