/*
 * Withdrawal form whose bank name, account tail, available amount and limits are filled in by
 * setViews. The confirm button is enabled only while the typed amount parses to a positive number
 * no larger than the available amount. The available figure is coloured with the light_orange
 * resource through a span. The limit line comes from a format string filled with the formatted
 * amount limit and the times limit.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WithdrawActivity extends CustomActionBarActivity {
    @ViewInject(R.id.backNameTextView)
    private TextView bankNameTextView;
    @ViewInject(R.id.accountTailNumberTextView)
    private TextView accountTailNumberTextView;
    @ViewInject(R.id.amountToBeTransferredTextView)
    private TextView amountToBeTransferredTextView;
    @ViewInject(R.id.transferAmountLimitTextView)
    private TextView transferAmountLimitTextView;
    @ViewInject(R.id.transferAmountEditText)
    private EditText transferAmountEditText;

    @ViewInject(R.id.confirmTransferAmountButton)
    private Button confirmTransferAmountButton;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_tak_money);

        setViews();
    }

    private void setViews() {
        String bankName = "建行";
        String accountTailNumber = "尾号7373";
        double amountToBeTransferred = 3890.00;
        double transferAmountLimit = 50000.00;
        int transferTimesLimit = 3;

        bankNameTextView.setText(bankName);
        accountTailNumberTextView.setText(accountTailNumber);

        // Two decimals: 3890.00 becomes "3890.00", seven characters that the span later covers
        // exactly.
        String amount = String.format("%.2f", amountToBeTransferred);
        String amountPrefix = "可转账金额：";
        String amountString = amountPrefix + amount + "元";
        // The prefix is 6 characters and the amount 7, so the span runs from index 6 to 13 and
        // leaves the trailing 元 uncoloured.
        SpannableString spannableString = new SpannableString(amountString);
        // highlight the amount part of the text
        spannableString.setSpan(new ForegroundColorSpan(ResourcesHelper.getColor(R.color.light_orange)),amountPrefix.length(),amountPrefix.length()+amount.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountToBeTransferredTextView.setText(spannableString);
        String amountLimit = String.format("%.2f", transferAmountLimit);
        String timesLimit = String.valueOf(transferTimesLimit);
        // Both arguments are passed as strings, in the order amount limit then times limit.
        transferAmountLimitTextView.setText(String.format(ResourcesHelper.getString(R.string.ui_transfer_amount_limit), amountLimit, timesLimit));

        // The button state changes only after an edit, so before any typing it keeps the state the
        // layout gives it.
        transferAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enabled;
                try {
                    // Empty text, unparsable text such as "." or "abc", zero or less, and more
                    // than the available amount disable the button. Any other number enables it.
                    double value = Double.parseDouble(s.toString());
                    // Compares against amountToBeTransferred captured from setViews. For example,
                    // 3890.01 disables the button and 3890 enables it.
                    enabled = value > 0 && value <= amountToBeTransferred;
                } catch (NumberFormatException e) {
                    enabled = false;
                }
                confirmTransferAmountButton.setEnabled(enabled);
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_withdraw;
    }
}
