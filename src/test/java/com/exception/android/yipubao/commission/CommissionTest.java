/*
 * Exercises the desk-top's commission tab and the screens around it against the seeded server
 * data. It covers the totals and the three switchable lists, withdrawing, adding and changing a
 * bank card, the two-level team, and screens that are started directly. State is read back from
 * the screens with text and textOf, and from the server by logging in again. saveCard types three
 * fields, taps the action-bar menu, waits for the activity to finish, and then checks the current
 * user's card number. dialog reads whichever dialog was shown last, so it must be called right
 * after the click that raises it.
 */
package com.exception.android.yipubao.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.BankCard;
import com.exception.android.yipubao.domain.CaptchaType;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.domain.CommissionDetail;
import com.exception.android.yipubao.home.HomeTestBase;
import com.exception.android.yipubao.task.RegisterTask;
import com.exception.android.yipubao.task.SendCaptchaTask;
import com.exception.android.yipubao.view.activity.AccountActivity;
import com.exception.android.yipubao.view.activity.AddBankCardActivity;
import com.exception.android.yipubao.view.activity.BrokerInfoActivity;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.TeamActivity;
import com.exception.android.yipubao.view.activity.UnsignedCommissionActivity;
import com.exception.android.yipubao.view.activity.WithdrawActivity;
import com.google.gson.Gson;
import com.exception.android.yipubao.view.fragment.ItemFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The commission tab and its lists, withdrawing, the bank card, the team and
 * the screens only an Intent opens. The seed broker is logged in.
 */
public class CommissionTest extends HomeTestBase {

    @Test
    public void aListBuiltAsTheSystemRebuildsItTakesDataShownOrHidden() {
        // The desk-top is opened only to host the fragment through its fragment manager.
        DeskTopActivity desk = deskTab("CONTENT_TAG_COMMISSION");
        // The system rebuilds a fragment with its no-arg constructor, which leaves it no adapter.
        ItemFragment<CommissionDetail> rebuilt = new ItemFragment<>();
        FragmentManager manager = desk.getSupportFragmentManager();
        // commitNow attaches the fragment synchronously, so each setList runs on an added
        // fragment: once while shown and once while hidden. The test passes if neither call fails
        // without an adapter and the fragment is visible again after show.
        manager.beginTransaction().add(android.R.id.content, rebuilt).commitNow();
        rebuilt.setList(new ArrayList<CommissionDetail>());
        manager.beginTransaction().hide(rebuilt).commitNow();
        rebuilt.setList(new ArrayList<CommissionDetail>());
        manager.beginTransaction().show(rebuilt).commitNow();
        assertTrue(rebuilt.isVisible());
    }

    @Test
    public void tabShowsTheServersTotalsAndEachList() {
        DeskTopActivity desk = deskTab("CONTENT_TAG_COMMISSION");
        // Totals carry the yuan sign and two decimals, and the frozen amount carries a status
        // suffix.
        assertEquals("￥21690.00", text(desk, R.id.commissionTextView));
        assertEquals("￥4870.00 审核中", text(desk, R.id.frozenCommissionTextView));
        // The follow list is the one shown by default; shownList returns the list currently
        // visible.
        String follow = textOf(shownList(desk));
        assertTrue(follow, follow.contains("赵先生(曲江·紫薇花园 1号楼-1202 已通过)") && follow.contains("18750.00"));

        click(desk, desk.findViewById(R.id.recommendTextView));
        String recommend = textOf(shownList(desk));
        assertTrue(recommend, recommend.contains("孙先生(浐灞·半岛") && recommend.contains("审核中"));
        // Only some of the seeded customers belong to the recommend list, so one of them is
        // checked to be absent.
        assertFalse(recommend, recommend.contains("钱女士"));

        click(desk, desk.findViewById(R.id.teamTextView));
        String team = textOf(shownList(desk));
        assertTrue(team, team.contains("李娜(") && team.contains("王强(") && team.contains("2940.00"));
    }

    @Test
    public void withdrawingNeedsACardThenEmptiesTheAvailableAmount() {
        DeskTopActivity desk = deskTab("CONTENT_TAG_COMMISSION");
        click(desk, desk.findViewById(R.id.takeMoneyTextView));
        // With no card bound, the withdraw tap raises a dialog whose positive button leads to the
        // add-card screen.
        AlertDialog dialog = dialog("没有绑定银行卡！");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the button's start request go out before next() reads it.
        idle();
        AddBankCardActivity add = (AddBankCardActivity) next();
        saveCard(add, "6222000011112222", "建设银行高新支行", "张伟");

        click(desk, desk.findViewById(R.id.takeMoneyTextView));
        // The prompt uses the card's last four digits (2222 from 6222000011112222) and the whole
        // available total, printed as the double 21690.0.
        dialog = dialog("确定向尾号2222的银行卡提现21690.0吗？");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The withdrawal goes through the server, so until idles until the total reads zero; the
        // frozen amount must stay unchanged.
        assertTrue(until(() -> "￥0.00".equals(text(desk, R.id.commissionTextView))));
        assertEquals("￥4870.00 审核中", text(desk, R.id.frozenCommissionTextView));

        click(desk, desk.findViewById(R.id.takeMoneyTextView));
        // A third tap, with nothing left to withdraw, raises a different dialog.
        dialog("没有可提现佣金！");
    }

    @Test
    public void aChangedCardIsKeptAndAnIncompleteOneRefused() {
        // With no card saved yet, the action text reads add; once a card is saved it reads modify
        // and the form is prefilled.
        AddBankCardActivity add = openCard();
        assertEquals("添加", text(add, R.id.actionBarMenuText));
        // With only a partial number and an empty bank and name, the form refuses on its own and
        // shows a prompt.
        type(add, R.id.cardNumberEditText, "6222 0000");
        click(add, R.id.actionBarMenuLayout);
        assertTrue(textOf(add).contains("请正确填写"));
        type(add, R.id.bankEditText, "建设银行高新支行");
        type(add, R.id.nameEditText, "张伟");
        click(add, R.id.actionBarMenuLayout);
        // The number still contains a space and is too short, so the server refuses it; its
        // bad-params message must show while the activity stays open.
        String refused = add.getString(R.string.message_code_bad_params);
        // shown is an effectively final copy for the lambda, because add is reassigned further
        // down.
        AddBankCardActivity shown = add;
        assertTrue("the server's refusal shows", until(() -> textOf(shown).contains(refused)));
        assertFalse(add.isFinishing());
        saveCard(add, "6222000011112222", "建设银行高新支行", "张伟");

        add = openCard();
        assertEquals("修改", text(add, R.id.actionBarMenuText));
        assertEquals("建设银行高新支行", text(add, R.id.bankEditText));
        saveCard(add, "6217000033334444", "招商银行曲江支行", "张伟");

        // Logging in again fetches the user from the server, which proves the change was stored
        // there; reopening the form shows the new number.
        BankCard card = login(SEED_PHONE, SEED_PASSWORD).getBankCard();
        assertEquals("6217000033334444", card.getCardNum());
        assertEquals("招商银行曲江支行", card.getCardAddress());
        assertEquals("6217000033334444", text(openCard(), R.id.cardNumberEditText));
    }

    @Test
    public void teamShowsWhoRegisteredWithMyInviteKeyAndTheirs() {
        // A new broker registers with the seed broker's invite key: a captcha is requested, the
        // test waits until the server holds a code for that phone, and then registers with that
        // code.
        new SendCaptchaTask("13912345678", CaptchaType.REGISTER, 1).execute();
        assertTrue(until(() -> StubServer.codeFor("13912345678") != null));
        new RegisterTask("13912345678", "123456", StubServer.codeFor("13912345678"), "YPB001", "周敏").execute();
        idle();
        // Logging in as the seed broker again makes them the current user before the team screen
        // loads.
        login(SEED_PHONE, SEED_PASSWORD);

        TeamActivity team = start(TeamActivity.class);
        // The title counts both levels: two first-level members (one seeded and the new one) plus
        // one second-level member gives 3.
        assertEquals("我的团队（3）", text(team, R.id.actionBarTitleTextView));
        assertEquals("一级(2)", text(team, R.id.leftTextView));
        assertEquals("二级(1)", text(team, R.id.rightTextView));
        String first = textOf(shownList(team));
        assertTrue(first, first.contains("李娜") && first.contains("周敏") && !first.contains("王强"));

        click(team, R.id.rightLayout);
        RecyclerView second = shownList(team);
        assertTrue(textOf(second), textOf(second).contains("王强\n(推荐人：李娜)"));
        // Tapping the message icon on the second-level row starts an SMS intent addressed to that
        // member's phone number.
        click(team, second.getChildAt(0).findViewById(R.id.emailLayout));
        assertEquals("smsto:13800000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void withdrawConfirmIsEnabledOnlyForAUsableAmount() {
        // The confirm button starts disabled and is enabled only for a positive amount that
        // parses: 120.50 enables it, while 0.00 and a lone dot keep it disabled.
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        View confirm = withdraw.findViewById(R.id.confirmTransferAmountButton);
        assertFalse(confirm.isEnabled());
        type(withdraw, R.id.transferAmountEditText, "120.50");
        assertTrue(confirm.isEnabled());
        type(withdraw, R.id.transferAmountEditText, "0.00");
        assertFalse(confirm.isEnabled());
        type(withdraw, R.id.transferAmountEditText, ".");
        assertFalse(confirm.isEnabled());

        // Screens that only an Intent opens are checked by their titles.
        assertEquals("银行卡", text(start(AccountActivity.class), R.id.actionBarTitleTextView));
        assertEquals("经纪人详情", text(start(BrokerInfoActivity.class), R.id.actionBarTitleTextView));
        assertEquals("未签约佣金", text(start(UnsignedCommissionActivity.class), R.id.actionBarTitleTextView));
    }

    @Test
    public void unsignedCommissionsListTheCustomersGiven() {
        UnsignedCommissionActivity unsigned = start(UnsignedCommissionActivity.class);
        // setView receives one customer parsed by Gson from lenient JSON (unquoted keys, single
        // quotes) with a nested project; the row shows the name followed by the project in
        // brackets.
        unsigned.setView(Collections.singletonList(new Gson().fromJson("{name:'赵先生',project:{name:'曲江·紫薇花园'}}", Custom.class)));
        // The list needs layout before its rows exist for textOf to read.
        String rows = textOf(layout(unsigned.findViewById(R.id.recyclerView)));
        assertTrue(rows, rows.contains("赵先生\n【曲江·紫薇花园】"));
    }

    private AddBankCardActivity openCard() {
        return start(AddBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class)
                .putExtra(AddBankCardActivity.ARG_OPT, AddBankCardActivity.OPT_ADD_CARD));
    }

    private void saveCard(AddBankCardActivity add, String number, String bank, String holder) {
        type(add, R.id.cardNumberEditText, number);
        type(add, R.id.bankEditText, bank);
        type(add, R.id.nameEditText, holder);
        click(add, R.id.actionBarMenuLayout);
        // Saving goes through the server, so the helper waits until the activity finishes before
        // checking the stored card.
        assertTrue(until(add::isFinishing));
        assertEquals(number, Current.getCurrentUser().getBankCard().getCardNum());
    }

    /** The dialog shown last, checked to be showing with this message. */
    private static AlertDialog dialog(String message) {
        // The cast expects the latest dialog to be a support AlertDialog, and its message view is
        // read through the framework's message id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }
}
