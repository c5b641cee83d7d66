/*
 * Drives the app's house screens in Robolectric against server seed data. Each test either opens a
 * project's detail activity and its houses tab, or starts the project picker with an option extra.
 * It then clicks views and checks row counts and texts. Filters are applied by opening a tab and
 * tapping a row in the list that drops down. Picker results reach the opener only through
 * returnResult, which copies the picker's result code and intent into the opener's shadow and then
 * idles so queued work runs before the assertions.
 */
package com.exception.android.yipubao.houses;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.home.HomeTestBase;
import com.exception.android.yipubao.view.activity.AddCustomActivity;
import com.exception.android.yipubao.view.activity.HouseDetailActivity;
import com.exception.android.yipubao.view.activity.ProjectDetailActivity;
import com.exception.android.yipubao.view.activity.SelectProjectActivity;
import com.exception.android.yipubao.view.fragment.HouseListFragment;
import com.exception.android.yipubao.view.fragment.ProjectListFragment;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.UnitDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A project's houses, filtered, a house's detail, and the project / house picker, on the
 * seed project 曲江·紫薇花园: 24 houses in 1号楼 and 2号楼, floors 3 to 26, unit prices 11380 to 12760,
 * areas 62.4 to 143.6㎡.
 */
public class HousesTest extends HomeTestBase {

    /**
     * openHouses looks this name up by exact match, and every expected count below belongs to this
     * project.
     */
    private static final String SEED_PROJECT = "曲江·紫薇花园";

    @Test
    public void eachFilterNarrowsTheHousesAndOneMatchingNothingEmptiesTheList() {
        View houses = openHouses(SEED_PROJECT).getView();
        // Counts are children of the laid-out houses list, so each check sees the rows that exist
        // after the last filter has settled.
        assertEquals(24, count(houses));

        choose(houses, R.id.areaTabLayout, R.id.filterListRecyclerView, string(R.string.ui_area_type_3));
        // The test expects filters to add up: the area choice keeps 18 of 24, and each later
        // choice narrows that set rather than the full list.
        assertEquals(18, count(houses));
        assertEquals(string(R.string.ui_area_type_3), text(houses, R.id.areaTypeTextView));
        // Tapping a row also closes the dropdown, which the GONE visibility shows.
        assertEquals(View.GONE, houses.findViewById(R.id.filterListLayout).getVisibility());

        // The building tab drops its own building list rather than the shared filter list, and the
        // floor band is then tapped in a second list without reopening the tab.
        choose(houses, R.id.roomNumberTabLayout, R.id.buildingRecyclerView, "1号楼");
        tap(houses, R.id.floorRecyclerView, string(R.string.ui_floor_type_middle));
        assertEquals(4, count(houses));
        // Building and floor band are joined into one label, separated by a single space.
        assertEquals("1号楼 " + string(R.string.ui_floor_type_middle), text(houses, R.id.floorTypeTextView));

        choose(houses, R.id.stateTabLayout, R.id.filterListRecyclerView, string(R.string.ui_sale_state_3));
        // 1202 is sold through the seed customer's signed business.
        assertEquals(2, count(houses));
        // Text of all rows joined; it is also the assertion message, so a failure prints what was
        // listed.
        String rows = textOf(list(houses, R.id.recyclerView));
        // Both remaining rows must be on the first floors of building one, and no row may show the
        // first sale-state label.
        assertTrue(rows, rows.contains("1201") && rows.contains("1202") && !rows.contains(string(R.string.ui_sale_state_1)));

        choose(houses, R.id.priceTabLayout, R.id.filterListRecyclerView, string(R.string.ui_unit_filter_price_3));
        // No remaining house falls in the third price band, so the list empties while the label
        // still shows the chosen band.
        assertEquals(0, count(houses));
        assertEquals(string(R.string.ui_unit_filter_price_3), text(houses, R.id.priceTypeTextView));
    }

    @Test
    public void aFailedHouseSearchIsShown() {
        UnitDetailFragment houses = openHouses(SEED_PROJECT);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next search cannot go out, and the activity is expected to
        // show the no-network message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        choose(houses.getView(), R.id.areaTabLayout, R.id.filterListRecyclerView, string(R.string.ui_area_type_3));
        assertTrue(textOf(houses.getActivity()).contains(string(R.string.message_not_network)));
    }

    @Test
    public void aHouseOpensItsDetail() {
        UnitDetailFragment houses = openHouses(SEED_PROJECT);
        // Row 0 is house 301. Its expected total is area times unit price: 89.5 × 11380 =
        // 1,018,510, shown as 101.85 in units of ten thousand.
        click(houses.getActivity(), list(houses.getView(), R.id.recyclerView).getChildAt(0));
        HouseDetailActivity detail = (HouseDetailActivity) next();
        String shown = textOf(detail);
        assertTrue(shown, shown.contains("301") && shown.contains("89.5㎡") && shown.contains("11380.0")
                && shown.contains("101.85万元") && shown.contains("南北通透") && shown.contains("两室两厅一卫"));
        // Opened from the houses tab, the detail hides the action-bar menu that the picker flow
        // uses to confirm a house.
        assertEquals(View.GONE, detail.findViewById(R.id.actionBarMenuLayout).getVisibility());
    }

    @Test
    public void pickerReturnsTheChosenProjectToItsOpener() {
        // The recommend section holds the intent-building field, and tapping it starts the picker
        // for a result with the option set to project selection.
        AddCustomActivity opener = start(AddCustomActivity.class);
        click(opener, R.id.recommendLayout);
        click(opener, R.id.intentBuildingLayout);
        IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(SelectProjectActivity.OPTION_SELECT_PROJECT, request.intent.getIntExtra(SelectProjectActivity.OPTION, 0));

        // Robolectric only records the requested activity, so the test builds the picker itself
        // from the captured intent.
        SelectProjectActivity picker = start(SelectProjectActivity.class, request.intent);
        tap(fragment(picker, ProjectListFragment.class).getView(), R.id.recyclerView, SEED_PROJECT);
        // In project mode a project tap finishes the picker at once, with no house step.
        assertTrue(picker.isFinishing());
        returnResult(opener, request, picker);
        assertEquals(SEED_PROJECT, text(opener, R.id.intentBuildingTextView));
    }

    @Test
    public void pickerStepsBackFromHousesToProjectsAndReturnsTheChosenHouse() {
        AddCustomActivity opener = start(AddCustomActivity.class);
        // The follow section holds the intent-house field, which asks the picker for a house
        // instead of a project.
        click(opener, R.id.followLayout);
        click(opener, R.id.intentHouseLayout);
        IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(SelectProjectActivity.OPTION_SELECT_HOUSE, request.intent.getIntExtra(SelectProjectActivity.OPTION, 0));

        SelectProjectActivity picker = start(SelectProjectActivity.class, request.intent);
        View projects = fragment(picker, ProjectListFragment.class).getView();
        tap(projects, R.id.recyclerView, "高新·云顶国际");
        // In house mode a project tap shows the house list fragment inside the same picker, titled
        // with that project.
        HouseListFragment houseList = fragment(picker, HouseListFragment.class);
        assertTrue(houseList.isVisible());
        assertEquals("高新·云顶国际", text(houseList.getView(), R.id.actionBarTitleTextView));

        // The house list's back button hides the list and leaves the picker running.
        click(picker, houseList.getView().findViewById(R.id.actionBarBackLayout));
        assertTrue(houseList.isHidden());
        assertFalse(picker.isFinishing());

        // The same fragment instance is shown again for a second project and reloads its rows, 24
        // for the seed project.
        tap(projects, R.id.recyclerView, SEED_PROJECT);
        assertTrue(houseList.isVisible());
        assertEquals(SEED_PROJECT, text(houseList.getView(), R.id.actionBarTitleTextView));
        assertEquals(24, count(houseList.getView()));

        click(picker, list(houseList.getView(), R.id.recyclerView).getChildAt(0));
        HouseDetailActivity detail = (HouseDetailActivity) next();
        // Confirming in the house detail finishes both the detail and the picker, so the chosen
        // house travels back in the picker's result.
        click(detail, R.id.actionBarMenuLayout);
        assertTrue(detail.isFinishing() && picker.isFinishing());
        returnResult(opener, request, picker);
        assertEquals("301", text(opener, R.id.intentHouseTextView));
    }

    @Test
    public void backLeavesThePickerThatCameBackToTheFrontOnItsProjects() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectProjectActivity.class)
                .putExtra(SelectProjectActivity.OPTION, SelectProjectActivity.OPTION_SELECT_HOUSE);
        // Built with a controller instead of start so the test can drive the lifecycle steps
        // itself.
        ActivityController<SelectProjectActivity> controller = Robolectric.buildActivity(SelectProjectActivity.class, intent).setup();
        idle();
        SelectProjectActivity picker = controller.get();
        tap(fragment(picker, ProjectListFragment.class).getView(), R.id.recyclerView, SEED_PROJECT);
        // The first back only leaves the house list and returns to projects.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());

        // After a stop and restart, as when the picker comes back to the front, it is expected to
        // show projects again, so the next back finishes it.
        controller.pause().stop().start().resume();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerRotatedOnEitherListKeepsSteppingBetweenThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectProjectActivity.class)
                .putExtra(SelectProjectActivity.OPTION, SelectProjectActivity.OPTION_SELECT_HOUSE);
        // recreate rebuilds the activity as on rotation. It runs once before any project is chosen
        // and once while the house list shows.
        ActivityController<SelectProjectActivity> controller = Robolectric.buildActivity(SelectProjectActivity.class, intent).setup().recreate();
        idle();
        tap(fragment(controller.get(), ProjectListFragment.class).getView(), R.id.recyclerView, SEED_PROJECT);
        assertTrue(fragment(controller.get(), HouseListFragment.class).isVisible());

        // recreate keeps the controller but creates a new activity, so the fragments are looked up
        // again on the new instance.
        SelectProjectActivity picker = controller.recreate().get();
        idle();
        HouseListFragment houseList = fragment(picker, HouseListFragment.class);
        click(picker, houseList.getView().findViewById(R.id.actionBarBackLayout));
        assertTrue(houseList.isHidden());
        assertTrue(fragment(picker, ProjectListFragment.class).isVisible());
    }

    /** Opens the project's detail screen as its home row does, then its houses tab. */
    private UnitDetailFragment openHouses(String name) {
        // Fetches projects for city code 023 synchronously, so the Project put in the extra
        // carries the server's fields.
        List<Project> projects = HttpHelper.postSync(Server.URL_PROJECT_LIST, Form.build().add("cityCode", "023"), JsonType.projectList());
        for (Project project : projects) {
            if (name.equals(project.getName())) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
                ProjectDetailActivity detail = start(ProjectDetailActivity.class, intent.putExtra(ProjectDetailActivity.BUILDING, project));
                // This layout opens the houses tab, and its fragment is then found among the
                // activity's fragments.
                click(detail, R.id.unit_detail_layout);
                return fragment(detail, UnitDetailFragment.class);
            }
        }
        // An unknown name becomes a test failure that names the project.
        throw new AssertionError("no project " + name);
    }

    private void returnResult(FragmentActivity opener, IntentForResult request, FragmentActivity picker) {
        // Must run after the picker has set its result. The opener receives that code and intent
        // as if the picker had returned, and idle lets the opener update its views.
        shadowOf(opener).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Returns the first fragment of the type among the manager's fragments, hidden ones included,
     * so callers check isVisible or isHidden themselves.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens a filter tab and taps the row showing text in the list that drops down. */
    private void choose(View root, int tabId, int listId, String text) {
        // The tab's dropdown has to be open before the row is looked up in the list under the same
        // root.
        click(null, root.findViewById(tabId));
        tap(root, listId, text);
    }

    /** Taps the row of the list that shows text. */
    private void tap(View root, int listId, String text) {
        click(null, row(list(root, listId), text));
    }

    /** The list laid out tall enough to hold every row. */
    private static RecyclerView list(View root, int id) {
        return layout(root.findViewById(id));
    }

    private static int count(View houses) {
        // Counts children of the houses recycler after it is laid out; an empty result gives 0.
        return list(houses, R.id.recyclerView).getChildCount();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
