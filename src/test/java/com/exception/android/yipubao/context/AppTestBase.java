package com.exception.android.yipubao.context;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UserLoginEvent;
import com.exception.android.yipubao.helper.DbHelper;
import com.exception.android.yipubao.task.LoginTask;
import com.exception.android.yipubao.view.activity.DeskTopActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import stubserver.StubServer;

/**
 * Base of the app's tests: the server stand-in runs on this machine and the app points at it; each test
 * starts on the seed data, with a fresh event bus holding the session, nobody logged in and a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed broker of stubs/server/seed.json. */
    protected static final String SEED_PHONE = "13800000000";
    protected static final String SEED_PASSWORD = "123456";

    protected static final int PORT;

    static {
        try {
            PORT = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("server.host", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(PORT));
    }

    protected final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void resetApp() throws Exception {
        StubServer.reset();
        // The sandbox keeps static state from test to test.
        UserLifecycle session = UserLifecycle.getInstance();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().registerSticky(session, Integer.MAX_VALUE);
        session.onLogout(false);
        Method init = DbHelper.class.getDeclaredMethod("init");
        init.setAccessible(true);
        Field instance = DbHelper.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        init.invoke(instance.get(null));
        // The chat stand-in keeps every user's conversations and listeners in its static instance.
        for (String name : new String[]{"store", "registrations"}) {
            Field field = EMChatManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(EMChatManager.getInstance());
            if (value instanceof Map) ((Map<?, ?>) value).clear(); else ((List<?>) value).clear();
        }
        EMChatManager.getInstance().logout();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Crouton.cancelAllCroutons();
    }

    /** Logs in through the app's own LoginTask and session. */
    protected LoginUser login(String phone, String password) {
        new LoginTask(phone, password).execute();
        idle();
        UserLoginEvent event = EventBus.getDefault().getStickyEvent(UserLoginEvent.class);
        return event == null ? null : event.getData();
    }

    /**
     * Runs the app's background tasks and the main looper until both are quiet. The clock moves on
     * 100 ms a round, so delayed posts (jumps, Picasso's batches) run too.
     */
    protected void idle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            boolean busy = executor.runAll() > 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the app last asked for, or returns null. */
    @SuppressWarnings("unchecked")
    protected Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The desk-top opened on the tab of this tag (DeskTopActivity.TAB_TAG). */
    protected DeskTopActivity deskTab(String tag) {
        return start(DeskTopActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeskTopActivity.class)
                .putExtra(DeskTopActivity.TAB_TAG, tag));
    }

    /** Idles until the condition holds (work on other threads: the HTTP stand-in, Picasso); false after ~100 rounds. */
    protected boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        return condition.getAsBoolean();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view measured and laid out 1080 x 20000, tall enough for every row of a list. */
    protected static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    /** The text that the window shows, in order, one line per visible text view (a hint in brackets). */
    protected static String textOf(Activity activity) {
        return textOf(activity.getWindow().getDecorView());
    }

    public static String textOf(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            text.append('[').append(((TextView) view).getHint()).append("]\n");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** A provider that only answers what a subclass overrides (query, insert) and changes nothing. */
    public abstract static class TestProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
