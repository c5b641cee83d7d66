/*
 * Drives the start screens through Robolectric. On a first launch GuideActivity shows the guide
 * text, and its finish button opens LoginActivity and clears the first-start flag. A later launch
 * then finishes at once and goes straight to login. A second test checks that a last-page
 * GuideFragment still shows its start button after the activity is rebuilt.
 */
package com.exception.android.yipubao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppContext;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.view.activity.GuideActivity;
import com.exception.android.yipubao.view.activity.LoginActivity;
import com.exception.android.yipubao.view.fragment.GuideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideAndALaterStartSkipsIt() {
        GuideActivity guide = start(GuideActivity.class);
        assertFalse(guide.isFinishing());
        assertTrue(textOf(guide).contains(guide.getString(R.string.guide_text)));

        click(guide, R.id.finishButton);
        assertEquals(LoginActivity.class, next().getClass());
        assertFalse(AppContext.isFirst());

        // This relies on the first-start flag cleared above in the same test, so this launch is
        // already finishing rather than showing the guide.
        GuideActivity again = start(GuideActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void theLastGuidePageKeepsItsStartButtonWhenTheScreenIsRebuilt() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        guide.get().getFragmentManager().beginTransaction()
                .add(android.R.id.content, new GuideFragment(R.color.white, true)).commitNow();
        // recreate tears the activity down and builds it again, so the fragment found below is the
        // one the fragment manager restored, not the instance added above.
        guide.recreate();
        View page = guide.get().getFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.startButton).getVisibility());
    }
}
