/*
 * Drives the customer screens end to end through Robolectric, as the broker logged in by
 * HomeTestBase. Most tests enter through the desk-top's customer tab, tap views, and answer each
 * sub-screen an activity starts by reading the recorded intent and feeding a result back with
 * receiveResult. Project and house pickers are never created: pick() checks their request and
 * returns a Gson-built Project or House. Contact, business and progress screens are started from
 * the recorded intent, and their result intent is handed back. Saved data is checked by reopening
 * the tab or screen, so the steps within a test must run in the order written.
 */
package com.exception.android.yipubao.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listviewfilter.IPinnedHeader;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.QueryContactsEvent;
import com.exception.android.yipubao.home.HomeTestBase;
import com.exception.android.yipubao.view.activity.AddBusinessProgressActivity;
import com.exception.android.yipubao.view.activity.AddCustomActivity;
import com.exception.android.yipubao.view.activity.ContactsActivity;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.EditTextActivity;
import com.exception.android.yipubao.view.activity.FollowedCustomInfoActivity;
import com.exception.android.yipubao.view.activity.RecommendCustomInfoActivity;
import com.exception.android.yipubao.view.activity.SelectBusinessActivity;
import com.exception.android.yipubao.view.activity.SelectProjectActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

import kankan.wheel.widget.WheelView;

/**
 * The customers tab, adding and importing a customer, a followed customer's demand,
 * businesses and progress, a recommended customer's businesses.
 */
public class CustomTest extends HomeTestBase {

    /**
     * Builds every Project and House handed back as a picker result; Gson's fromJson parses
     * leniently, so the fixtures' unquoted names and single-quoted values are accepted.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void tabListsFollowedAndRecommendedCustomersAndRowsCallTextAndOpen() {
        // The tab opens on the followed list, so 赵先生 shows and the recommended 钱女士 does not.
        DeskTopActivity desk = deskTab("CONTENT_TAG_CUSTOM");
        String followed = textOf(shownList(desk));
        assertTrue(followed, followed.contains("赵先生") && followed.contains("【曲江·紫薇花园】"));
        assertFalse(followed, followed.contains("钱女士"));

        // rightLayout switches the tab to its recommended customers, and shownList then finds the
        // ItemFragment now visible.
        click(desk, desk.findViewById(R.id.rightLayout));
        RecyclerView list = shownList(desk);
        String recommended = textOf(list);
        assertTrue(recommended, recommended.contains("钱女士") && recommended.contains("孙先生"));

        View row = row(list, "钱女士");
        // The phone icon asks through a dialog before anything starts, while the message icon
        // starts an activity at once with an smsto: URI carrying the row's number.
        click(desk, row.findViewById(R.id.phoneLayout));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(desk, row.findViewById(R.id.emailLayout));
        assertEquals("smsto:13911110002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // A tap elsewhere on the row opens the recommended customer's info screen.
        click(desk, row);
        assertTrue(next() instanceof RecommendCustomInfoActivity);
    }

    @Test
    public void addedRecommendedAndFollowedCustomersShowInTheirLists() {
        // Item 1 is manual entry; the wheel's row 2 gives 别墅, and option 2 is the picker request
        // answered with a Project.
        AddCustomActivity add = openAdd(1);
        type(add, R.id.nameEditText, "周先生");
        type(add, R.id.phoneEditText, "13922220001");
        click(add, R.id.buildingTypeLayout);
        roll(2);
        assertEquals("别墅", text(add, R.id.buildingTypeTextView));
        click(add, R.id.intentBuildingLayout);
        pick(add, 2, GSON.fromJson("{id:'p1',name:'曲江·紫薇花园'}", Project.class));
        assertEquals("曲江·紫薇花园", text(add, R.id.intentBuildingTextView));
        // Saved with a name and phone, the screen finishes; with followLayout left untapped, 周先生
        // is stored as recommended and is found only after switching lists.
        click(add, R.id.actionBarMenuLayout);
        assertTrue(add.isFinishing());

        add = openAdd(1);
        type(add, R.id.nameEditText, "吴女士");
        type(add, R.id.phoneEditText, "13922220002");
        // Tapping followLayout makes this customer followed, so 吴女士 shows in the default list; a
        // followed customer's intent is a house, asked for with option 1.
        click(add, R.id.followLayout);
        click(add, R.id.intentHouseLayout);
        pick(add, 1, house());
        click(add, R.id.actionBarMenuLayout);
        assertTrue(add.isFinishing());

        // A fresh desk-top reloads the lists, so they show what the two saves stored.
        DeskTopActivity desk = deskTab("CONTENT_TAG_CUSTOM");
        assertTrue(textOf(shownList(desk)).contains("吴女士"));
        click(desk, desk.findViewById(R.id.rightLayout));
        assertTrue(textOf(shownList(desk)).contains("周先生"));
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        AddCustomActivity add = openAdd(1);
        type(add, R.id.nameEditText, "周先生");
        // With the phone left empty, the save is refused: the screen stays open and shows the
        // need-phone message.
        click(add, R.id.actionBarMenuLayout);
        assertFalse(add.isFinishing());
        assertTrue(textOf(add).contains(add.getString(R.string.message_need_input_phone)));
    }

    @Test
    public void aContactIsFoundByNameAndImportedAsACustomer() throws Exception {
        // Registers PhoneContacts under the contacts authority, so ContactsActivity's queries get
        // its fixed rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        DeskTopActivity desk = deskTab("CONTENT_TAG_CUSTOM");
        click(desk, desk.findViewById(R.id.titleMenuTextView));
        // Item 0 goes to the phone's contacts; the started intent is kept so the contacts result
        // can be matched to it later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started from the recorded intent, ContactsActivity sees the extras the desk-top put in.
        ContactsActivity contacts = start(ContactsActivity.class, request);
        ListView list = contacts.findViewById(R.id.pinnedHeaderListView);
        // The list fills after start, so the test polls. Six rows are three section headers and
        // three contacts: Li Si's two numbers make one row, and 王五 falls under W through its sort
        // key.
        assertTrue(until(() -> rows(list) == 6));
        assertEquals("L\nLi Si\nW\n王五\nZ\nZhang San\n", textOf(layout(list)));
        // With Zhang San, the last row, at the top, the pinned header names the last section.
        View header = LayoutInflater.from(contacts).inflate(R.layout.item_sticky_header, list, false);
        ((IPinnedHeader) list.getAdapter()).configurePinnedHeader(header, 5);
        assertEquals("Z", text(header, R.id.headerTextView));

        // Searching li leaves two rows, the L header and Li Si, so child 1 is Li Si; its avatar
        // selects him for import.
        type(contacts, R.id.searchEditText, "li");
        click(contacts, R.id.searchTextView);
        assertTrue(until(() -> rows(list) == 2));
        click(contacts, layout(list).getChildAt(1).findViewById(R.id.circleImageView));
        click(contacts, R.id.actionBarMenuLayout);
        assertTrue(contacts.isFinishing());

        // The desk-top receives the contacts result against the original request and starts
        // AddCustomActivity prefilled; the phone reads 13900000002, which is 139 0000 0002 with
        // its spaces removed.
        shadowOf(desk).receiveResult(request, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        AddCustomActivity add = (AddCustomActivity) next();
        assertEquals("Li Si", text(add, R.id.nameEditText));
        assertEquals("13900000002", text(add, R.id.phoneEditText));
        click(add, R.id.intentBuildingLayout);
        pick(add, 2, GSON.fromJson("{id:'p2',name:'高新·云顶国际'}", Project.class));
        click(add, R.id.actionBarMenuLayout);
        assertTrue(add.isFinishing());

        // With followLayout untapped, the imported customer also lands in the recommended list.
        desk = deskTab("CONTENT_TAG_CUSTOM");
        click(desk, desk.findViewById(R.id.rightLayout));
        assertTrue(textOf(shownList(desk)).contains("Li Si"));
    }

    @Test
    public void aClosedContactsScreenLeavesTheBus() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // setup() takes the screen to resumed, where it is subscribed for QueryContactsEvent;
        // destroying it must unsubscribe it, or later events would still reach the dead activity.
        ActivityController<ContactsActivity> contacts = Robolectric.buildActivity(ContactsActivity.class).setup();
        idle();
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(QueryContactsEvent.class));
        contacts.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(QueryContactsEvent.class));
    }

    @Test
    public void importTappedBeforeTheContactsLoadClosesWithNoResult() {
        // Only create() runs and no provider is registered, so import is tapped before any contact
        // list exists; the screen still finishes, with RESULT_CANCELED.
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).create().get();
        contacts.findViewById(R.id.actionBarMenuLayout).performClick();
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(contacts).getResultCode());
    }

    @Test
    public void followedCustomersDemandAndRemarksAreChanged() {
        // Each wheel row index gives the value asserted below: building type row 4, total price
        // row 3, area row 1.
        FollowedCustomInfoActivity info = openFollowed();
        click(info, R.id.buildingTypeLayout);
        roll(4);
        click(info, R.id.totalPriceLayout);
        roll(3);
        click(info, R.id.areaLayout);
        roll(1);
        // The remark is edited in EditTextActivity, and its result is handed back with a request
        // intent built here naming that class.
        click(info, R.id.remarkLayout);
        EditTextActivity edit = (EditTextActivity) next();
        type(edit, R.id.contentEditText, "只看南向");
        click(edit, R.id.actionBarMenuLayout);
        shadowOf(info).receiveResult(new Intent(info, EditTextActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();

        assertEquals("写字楼", text(info, R.id.buildingTypeTextView));
        assertEquals("200-300万", text(info, R.id.totalPriceTextView));
        assertEquals("60-90㎡", text(info, R.id.areaTextView));
        assertEquals("只看南向", text(info, R.id.remarkTextView));
        // Reopening the customer reads the values again, showing they were stored and not only
        // displayed.
        FollowedCustomInfoActivity again = openFollowed();
        assertEquals("写字楼", text(again, R.id.buildingTypeTextView));
        assertEquals("只看南向", text(again, R.id.remarkTextView));
    }

    @Test
    public void aBusinessIsAddedForAPickedHouseAndChosen() {
        FollowedCustomInfoActivity info = openFollowed();
        // The seeded customer starts with one business; money and commission show with two
        // decimals and a 元 suffix.
        assertEquals("1", text(info, R.id.businessCountTextView));
        assertEquals("1250000.00元", text(info, R.id.moneyTextView));
        assertEquals("（佣）18750.00元", text(info, R.id.commissionTextView));

        // The action-bar menu here asks for a house with option 1; the picked house adds a
        // business, so the count rises to 2.
        click(info, R.id.actionBarMenuLayout);
        pick(info, 1, house());
        assertEquals("2", text(info, R.id.businessCountTextView));

        // Index 1 is the business just added. Its house shows as project name, space, building,
        // hyphen and house name, and its money is the house's totalPrice of 1018510, shown as
        // 1018510.00元.
        chooseBusiness(info, 1);
        assertEquals("曲江·紫薇花园 1号楼-301", text(info, R.id.businessHouseTextView));
        assertEquals("1018510.00元", text(info, R.id.moneyTextView));
    }

    @Test
    public void progressStepsAreAddedAndShownNewestFirst() {
        FollowedCustomInfoActivity info = openFollowed();
        click(info, R.id.actionBarMenuLayout);
        pick(info, 1, house());
        chooseBusiness(info, 1);
        // Before any step, the timeline holds only the guide row at index 0, which addStep taps.
        ViewGroup timeline = info.findViewById(R.id.businessProgressContainerLayout);
        assertEquals(1, timeline.getChildCount());

        // Step row 1 is added with money 1000000, then row 2 without money.
        addStep(info, timeline, 1, "1000000");
        addStep(info, timeline, 2, null);

        // New steps go below the guide row, newest first: child 1 is the later step (签约), child 2
        // the first (认筹, still 审核中).
        assertEquals(3, timeline.getChildCount());
        assertEquals("签约", text(timeline.getChildAt(1), R.id.nameTextView));
        assertEquals("认筹", text(timeline.getChildAt(2), R.id.nameTextView));
        assertEquals("审核中", text(timeline.getChildAt(2), R.id.stateTextView));
    }

    @Test
    public void recommendedCustomerShowsItsBusinessAndProgress() {
        DeskTopActivity desk = deskTab("CONTENT_TAG_CUSTOM");
        click(desk, desk.findViewById(R.id.rightLayout));
        click(desk, row(shownList(desk), "钱女士"));
        RecommendCustomInfoActivity info = (RecommendCustomInfoActivity) next();

        // The house line starts with the project name and a space, as on the followed screen.
        assertEquals("推荐人：张伟", text(info, R.id.recommendByTextView));
        assertTrue(text(info, R.id.businessHouseTextView).startsWith("高新·云顶国际 "));
        ViewGroup timeline = info.findViewById(R.id.businessProgressContainerLayout);
        // Both children are steps, newest first, with no guide row.
        assertEquals(2, timeline.getChildCount());
        assertEquals("认筹", text(timeline.getChildAt(0), R.id.nameTextView));
        assertEquals("到访", text(timeline.getChildAt(1), R.id.nameTextView));

        click(info, R.id.businessHouseLayout);
        assertTrue(next() instanceof SelectBusinessActivity);
    }

    /** The phone's contacts as ContactsContract serves their numbers: Li Si has two. */
    public static class PhoneContacts extends TestProvider {
        /**
         * Values follow the order of COLUMNS. Contact 2 appears twice with two numbers, the first
         * written with spaces, and 王五's sort key starts with WANG.
         */
        private static final Object[][] ROWS = {
                {1L, "Zhang San", "13900000001", "ZHANG SAN"},
                {2L, "Li Si", "139 0000 0002", "LI SI"},
                {2L, "Li Si", "13900000003", "LI SI"},
                {3L, "王五", "13900000004", "WANG 王 WU 五"}};
        private static final String[] COLUMNS = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all four rows whatever the uri, selection, arguments or order,
            // holding only the asked columns in the asked order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each asked column is found by name in COLUMNS; a name not among the four
                    // gives index -1, and the array access then throws
                    // ArrayIndexOutOfBoundsException.
                    values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /** The tab's menu, then the add dialog's item (0 contacts, 1 manual). */
    private AddCustomActivity openAdd(int item) {
        // The tab's menu must show the add dialog; idle() after the item click runs it through
        // before next() is asked for the started screen.
        DeskTopActivity desk = deskTab("CONTENT_TAG_CUSTOM");
        click(desk, desk.findViewById(R.id.titleMenuTextView));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(item);
        idle();
        return (AddCustomActivity) next();
    }

    private FollowedCustomInfoActivity openFollowed() {
        DeskTopActivity desk = deskTab("CONTENT_TAG_CUSTOM");
        // 赵先生 is the seeded followed customer in the tab's default list.
        click(desk, row(shownList(desk), "赵先生"));
        return (FollowedCustomInfoActivity) next();
    }

    /** Rolls the wheel dialog shown to the given row and confirms it. */
    private void roll(int index) {
        // Takes the latest dialog as the wheel; its confirm row applies the index set on the
        // WheelView.
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        ((WheelView) wheel.findViewById(R.id.wheelView)).setCurrentItem(index);
        wheel.findViewById(R.id.wheelConfirmLayout).performClick();
        idle();
    }

    /** Answers the picker the activity just opened with the given project or house. */
    private void pick(Activity activity, int option, Serializable result) {
        // The request must name SelectProjectActivity and carry the given OPTION; a missing extra
        // reads as 0 and fails for options 1 and 2.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectProjectActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(option, request.getIntExtra("OPTION", 0));
        // The picker never runs; the object goes straight back under the RESULT extra.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("RESULT", result));
        idle();
    }

    private static House house() {
        // Its totalPrice of 1018510 is what a business on this house shows as money, and its
        // project is the seeded p1.
        return GSON.fromJson("{id:'h101',name:'301',building:'1号楼',totalPrice:1018510,project:{id:'p1',name:'曲江·紫薇花园'}}", House.class);
    }

    /** Taps the business row and chooses the business at index in SelectBusinessActivity. */
    private void chooseBusiness(FollowedCustomInfoActivity info, int index) {
        // businessHouseLayout starts SelectBusinessActivity, built from the recorded intent so it
        // gets the info screen's extras.
        click(info, R.id.businessHouseLayout);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectBusinessActivity select = start(SelectBusinessActivity.class, request);
        RecyclerView list = layout(select.findViewById(R.id.recyclerView));
        // Rows are selected through their circleImageView; the result intent is read after the
        // action-bar menu finishes the screen.
        click(select, list.getChildAt(index).findViewById(R.id.circleImageView));
        click(select, R.id.actionBarMenuLayout);
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();
    }

    /** Taps the timeline's guide row, chooses the step (row of AddBusinessProgressActivity) and completes. */
    private void addStep(FollowedCustomInfoActivity info, ViewGroup timeline, int row, String money) {
        // Child 0 of the timeline is the guide row that opens AddBusinessProgressActivity.
        click(info, timeline.getChildAt(0));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddBusinessProgressActivity add = start(AddBusinessProgressActivity.class, request);
        RecyclerView list = layout(add.findViewById(R.id.recyclerView));
        // The list is laid out again after the tap, so the chosen row's moneyEditText is found in
        // the current layout before completing.
        click(add, list.getChildAt(row));
        if (money != null) {
            ((TextView) layout(list).getChildAt(row).findViewById(R.id.moneyEditText)).setText(money);
        }
        click(add, R.id.actionBarMenuLayout);
        assertTrue(add.isFinishing());
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        idle();
    }

    /**
     * Returns -1 until an adapter is attached, so until() keeps polling instead of failing on a
     * null adapter.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
