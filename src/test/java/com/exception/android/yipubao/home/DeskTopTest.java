/*
 * Exercises the desk-top activity through Robolectric as the seed broker: the fragment each tab
 * shows, the double back press that exits, the home project list for the located or chosen city,
 * and the city picker's touch handling. The located city and the network are set before start
 * through system properties and the connectivity shadow. The properties are cleared afterwards so
 * the tests after it see the default location. touch() feeds raw motion events to reach the
 * picker's scroll and tap handling.
 */
package com.exception.android.yipubao.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.fragment.CommissionFragment;
import com.exception.android.yipubao.view.fragment.CustomFragment;
import com.exception.android.yipubao.view.fragment.MainPageFragment;
import com.exception.android.yipubao.view.fragment.ManageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The desk-top: tabs, the located city's projects, choosing another city, a city without projects.
 */
public class DeskTopTest extends HomeTestBase {

    @Test
    public void tabTagPicksTheTabAndEachTabOpensItsFragmentAndBackTwiceLeaves() {
        // The tag given to deskTab picks the starting tab, here the manage tab.
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");
        assertTrue(shown(desk) instanceof ManageFragment);

        // Robolectric's TabHost shadow keeps the indicators out of the TabWidget, so tabs are picked through the host.
        FragmentTabHost tabHost = desk.findViewById(android.R.id.tabhost);
        // Tabs 0 to 2 hold these fragments and titles, index for index.
        Class<?>[] fragments = {MainPageFragment.class, CustomFragment.class, CommissionFragment.class};
        String[] titles = {"首页", "客户", "佣金"};
        for (int i = 0; i < fragments.length; i++) {
            tabHost.setCurrentTab(i);
            idle();
            assertTrue(fragments[i].isInstance(shown(desk)));
            // The title is read from the current tab spec's indicator view.
            View indicator = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorAsView();
            assertEquals(titles[i], text(indicator, R.id.tabIconTextView));
        }

        // The first back press only warns with a toast; the second finishes the desk-top and kills
        // the process.
        desk.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(desk.isFinishing());
        desk.onBackPressed();
        assertTrue(desk.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void homeListsTheProjectsOfTheLocatedCity() {
        // The default located city is 西安市, so its three projects show and 朝阳·望京新城 does not.
        DeskTopActivity desk = start(DeskTopActivity.class);

        assertEquals("西安市", text(desk, R.id.actionBarTitleTextView));
        String rows = textOf(homeList(desk));
        assertTrue(rows, rows.contains("曲江·紫薇花园") && rows.contains("高新·云顶国际") && rows.contains("浐灞·半岛"));
        assertTrue(rows, rows.contains("城南") && rows.contains("均价："));
        assertFalse(rows, rows.contains("朝阳·望京新城"));
    }

    @Test
    public void choosingAnotherCityListsItsProjects() {
        DeskTopActivity desk = start(DeskTopActivity.class);
        // Tapping the title opens the city list; choosing a city hides it, retitles the bar and
        // lists that city's projects.
        click(desk, desk.findViewById(R.id.actionBarTitleTextView));
        View cityList = desk.findViewById(R.id.cityListScrollView);
        assertEquals(View.VISIBLE, cityList.getVisibility());

        TextView beijing = findText(desk.findViewById(R.id.cityListContainer), "北京市");
        assertNotNull(findText(desk.findViewById(R.id.cityListContainer), "上海市"));
        click(desk, beijing);

        assertEquals(View.GONE, cityList.getVisibility());
        assertEquals("北京市", text(desk, R.id.actionBarTitleTextView));
        String rows = textOf(homeList(desk));
        assertTrue(rows, rows.contains("朝阳·望京新城"));
        assertFalse(rows, rows.contains("曲江·紫薇花园"));
    }

    /**
     * A screen 160dp high makes the city list taller than its view, so it can scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h160dp")
    public void aScrollOnTheCityPickerKeepsItOpenAndATapOnAHeaderClosesIt() {
        DeskTopActivity desk = start(DeskTopActivity.class);
        click(desk, desk.findViewById(R.id.actionBarTitleTextView));
        View cityList = desk.findViewById(R.id.cityListScrollView);

        // Dragging from y 60 up to 0 scrolls the list instead of closing it.
        touch(cityList, 60, 40, 20, 0);
        assertTrue(cityList.getScrollY() > 0);
        assertEquals(View.VISIBLE, cityList.getVisibility());

        View header = findText(cityList, "服务城市");
        // The header's top is in content coordinates, so the scroll is subtracted to hit it in
        // view coordinates; 5 px down lands inside it.
        touch(cityList, header.getTop() + 5 - cityList.getScrollY());
        assertEquals(View.GONE, cityList.getVisibility());
    }

    @Test
    public void aLocatedCityWithoutProjectsShowsAnEmptyList() {
        // The located city comes from these properties; 咸阳市 has no seeded projects.
        System.setProperty("baidu.loc.city", "咸阳市");
        System.setProperty("baidu.loc.citycode", "029");
        try {
            DeskTopActivity desk = start(DeskTopActivity.class);

            assertEquals("咸阳市", text(desk, R.id.actionBarTitleTextView));
            RecyclerView list = homeList(desk);
            // A single item remains, and no project name is among the rows.
            assertEquals(1, list.getAdapter().getItemCount());
            assertNull(findText(list, "曲江·紫薇花园"));
        } finally {
            // Cleared even on failure, so later tests locate the default city again.
            System.clearProperty("baidu.loc.city");
            System.clearProperty("baidu.loc.citycode");
        }
    }

    @Test
    public void aFailedProjectLoadIsShown() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the project load fails and the screen shows the not-network
        // message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DeskTopActivity desk = start(DeskTopActivity.class);
        assertTrue(textOf(desk).contains(desk.getString(R.string.message_not_network)));
    }

    @Test
    public void distancesUseTheLocationFoundAfterTheFirstAsk() {
        // Returns -1 until a location is known; once the desk-top has located, this point is 0 m
        // away.
        assertEquals(-1, LocHelper.distance(34.2230, 108.9480));
        start(DeskTopActivity.class);
        assertEquals(0, LocHelper.distance(34.2230, 108.9480));
    }

    /** A finger put down on the view at x 10 and the first y, moved through the other ys and lifted. */
    private void touch(View view, float... ys) {
        // ys needs at least one value; the moves start at the down point, and the lift is at the
        // last y.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (float y : ys) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
        idle();
    }

    private static Object shown(DeskTopActivity desk) {
        // The fragment held in the tab content container.
        return desk.getSupportFragmentManager().findFragmentById(R.id.desktopTabContent);
    }
}
