package com.exception.android.yipubao.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.ProjectDetailActivity;
import com.exception.android.yipubao.view.fragment.ItemFragment;

import org.junit.Before;

import static org.junit.Assert.assertNotNull;

/**
 * The seed broker logged in; helpers to reach the home list and a project through the app's screens.
 */
public abstract class HomeTestBase extends AppTestBase {

    @Before
    public void loginSeedBroker() {
        assertNotNull(login(SEED_PHONE, SEED_PASSWORD));
    }

    /** The home list of the desk-top, laid out tall enough to hold every row. */
    protected RecyclerView homeList(DeskTopActivity desk) {
        return layout(desk.findViewById(R.id.recyclerView));
    }

    /** Opens the desk-top, taps the home row of the named project and returns its detail screen. */
    protected ProjectDetailActivity openProject(String name) {
        DeskTopActivity desk = start(DeskTopActivity.class);
        click(desk, row(homeList(desk), name));
        return (ProjectDetailActivity) next();
    }

    /** The row of the list that shows text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + textOf(list));
    }

    /** The list the screen shows (a visible ItemFragment, in the desk-top's tab if any), laid out tall. */
    protected static RecyclerView shownList(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.desktopTabContent);
        for (Fragment f : (host == null ? activity.getSupportFragmentManager() : host.getChildFragmentManager()).getFragments()) {
            if (f instanceof ItemFragment && f.isVisible()) {
                return layout((RecyclerView) f.getView());
            }
        }
        throw new AssertionError("no list shown");
    }

    /** The first visible or hidden TextView under root showing exactly text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void click(Activity activity, View view) {
        view.performClick();
        idle();
    }
}
