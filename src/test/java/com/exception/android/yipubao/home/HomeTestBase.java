package com.exception.android.yipubao.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.ProjectDetailActivity;

import org.junit.Before;

import java.util.concurrent.Callable;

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
        RecyclerView list = (RecyclerView) desk.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Opens the desk-top, taps the home row of the named project and returns its detail screen. */
    protected ProjectDetailActivity openProject(String name) {
        DeskTopActivity desk = start(DeskTopActivity.class);
        RecyclerView list = homeList(desk);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) {
                list.getChildAt(i).performClick();
                return (ProjectDetailActivity) next();
            }
        }
        throw new AssertionError("no home row for " + name);
    }

    /** The first visible or hidden TextView under root showing exactly text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Idles until the condition holds (images load on Picasso's own threads); false after ~10 s. */
    protected boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    protected void click(Activity activity, View view) {
        view.performClick();
        idle();
    }
}
