package com.exception.android.yipubao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppContext;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.view.activity.GuideActivity;
import com.exception.android.yipubao.view.activity.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideAndALaterStartSkipsIt() {
        GuideActivity guide = start(GuideActivity.class);
        assertFalse(guide.isFinishing());
        assertTrue(textOf(guide).contains(guide.getString(R.string.guide_text)));

        click(guide, R.id.finishButton);
        assertEquals(LoginActivity.class, next().getClass());
        assertFalse(AppContext.isFirst());

        GuideActivity again = start(GuideActivity.class);
        assertTrue(again.isFinishing());
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
    }
}
