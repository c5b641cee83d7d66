package com.exception.android.yipubao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class AddBankCardActivity extends CustomActionBarActivity {
    /**
     * Intent extra key holding an int option; only its presence (any value other than -1) is
     * checked.
     */
    public static final String ARG_OPT = "ARG_OPT";
    /**
     * A value callers can pass under ARG_OPT; any non -1 value keeps the screen open.
     */
    public static final int OPT_ADD_CARD = 1;
    @ViewInject(R.id.cardNumberEditText)
    private EditText cardNumberEditText;
    @ViewInject(R.id.bankEditText)
    private EditText bankEditText;
    @ViewInject(R.id.nameEditText)
    private EditText nameEditText;
    /**
     * Holds the ARG_OPT value read in initIntent.
     */
    private int option;

    @Override
    protected void initIntent() {
        super.initIntent();
        // -1 is the "missing" sentinel, so a caller that explicitly passes -1 is also rejected.
        option = getIntent().getIntExtra(ARG_OPT, -1);
        if (option == -1) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_my_bank_card);
        // No card means an empty form with an "add" menu; an existing card switches the menu to
        // "change" and fills the three fields.
        if (Current.getCurrentUser().getBankCard() == null) {
            setActionBarMenuText(R.string.ui_add);
        } else {
            setActionBarMenuText(R.string.ui_change);
            setCardInfo();
        }
    }

    private void setCardInfo() {
        // Only reached when getBankCard() is non-null, so the repeated getters cannot hit a null
        // card here.
        cardNumberEditText.setText(Current.getCurrentUser().getBankCard().getCardNum());
        bankEditText.setText(Current.getCurrentUser().getBankCard().getCardAddress());
        nameEditText.setText(Current.getCurrentUser().getBankCard().getUserName());
    }

    /**
     * 校验&更新
     */
    private void onCommit() {
        String cardNum = cardNumberEditText.getText().toString();
        String cardAddress = bankEditText.getText().toString();
        String userName = nameEditText.getText().toString();

        // TextUtils.isEmpty checks only null or zero length, so a field holding just spaces passes
        // this check.
        if (TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardAddress) || TextUtils.isEmpty(userName)) {
            CroutonHelper.warn("请正确填写");
        } else {
            // A submit identical to the stored card skips the network. For example, with a stored
            // card "6222", "BankA", "Li" and the same three values typed, it goes straight back.
            // With no stored card, or any one field differing, the request is sent.
            if (Current.getCurrentUser().getBankCard() != null &&
                    cardNum.equals(Current.getCurrentUser().getBankCard().getCardNum()) &&
                    cardAddress.equals(Current.getCurrentUser().getBankCard().getCardAddress()) &&
                    userName.equals(Current.getCurrentUser().getBankCard().getUserName())) {
                onGoBack();
            } else {
                onAddBankCard(cardNum, cardAddress, userName);
            }
        }
    }

    /**
     * 增，改 银行卡
     *
     * @param cardNum
     * @param cardAddress
     * @param userName
     */
    private void onAddBankCard(String cardNum, String cardAddress, String userName) {
        // Starts from the token form provided by Current and adds the three card fields under the
        // keys the server endpoint reads.
        final Form form = Current.tokenForm()
                .add("cardNum", cardNum)
                .add("cardAddress", cardAddress)
                .add("userName", userName);
        // The HTTP post is issued from doInBackground. The task itself returns null; the outcome
        // is handled only through the ServerCallBack.
        new DMTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                HttpHelper.post(Server.URL_ADD_BANKCARD, form, new ServerCallBack<LoginUser>() {

                    @Override
                    public void onSuccess(LoginUser data) {
                        // Only the success path is handled here; no failure override is defined in
                        // this callback.
                        onAddBankCardSuccess(data);
                    }

                    @Override
                    protected Type getType() {
                        // Tells the callback to deserialize the response body as a LoginUser,
                        // which becomes the onSuccess argument.
                        return JsonType.loginUser();
                    }
                });
                return null;
            }

        }.execute();
    }

    /**
     * Shows a notice, then publishes the server's updated user so other EventBus subscribers can
     * refresh. It then calls onJumpDelay with a null target and a 1000 ms delay.
     */
    private void onAddBankCardSuccess(LoginUser user) {
        CroutonHelper.info("添加成功 ");
        EventBus.getDefault().post(new UpdateUserInfoEvent(user));
        // Relies on the inherited context field being this Activity instance.
        Current.onJumpDelay((Activity) context, null, 1000L);
    }

    @Override
    protected void onActionBarMenu() {
        // The menu button is the only entry point for validation and submission.
        onCommit();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_bank_card;
    }
}
