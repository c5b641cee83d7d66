package com.exception.android.yipubao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.exception.android.yipubao.context.AppContext;
import com.exception.android.yipubao.context.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * Starts the app as its host would, for tools/start.sh (not a test: surefire runs it only when asked
 * with -Dtest=Start). The launcher comes up through the manifest; each step in -Dstart.clicks, an id to
 * tap, id=text to type, the tag of a tab to select or a text shown to tap, runs in turn; the text of the screen shown is printed and a PNG of it saved. The app's data is kept in
 * -Dstart.state between starts.
 */
@Config(application = Start.StartApplication.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    private static final File STATE = new File(System.getProperty("start.state", "target/app-state"));

    /** The app, with the data of the last start put back before it starts. */
    public static class StartApplication extends AppContext {
        @Override
        public void onCreate() {
            copy(new File(STATE, "data"), getDataDir());
            super.onCreate();
        }
    }

    @Before
    @Override
    public void resetApp() {
        // keeps the stored session and the server's data: this is a start, not a test
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = follow(start(Class.forName(info.activityInfo.name).asSubclass(Activity.class)));
        for (String step : System.getProperty("start.clicks", "").split(" +")) {
            String[] idAndText = step.split("=", 2);
            int id = activity.getResources().getIdentifier(idAndText[0], "id", activity.getPackageName());
            View shown = id == 0 ? shown(activity, step) : null;
            if (idAndText.length == 2) {
                type(activity, id, idAndText[1]);
            } else if (shown != null) {
                // a text the screen shows (a list row, a category): taps the nearest clickable view holding it
                shown.performClick();
                idle();
                activity = follow(activity);
            } else if (id == 0 && activity.findViewById(android.R.id.tabhost) != null) {
                // a tab's tag (DeskTopActivity's CONTENT_TAG_*): selects it, as a tap on its indicator would
                ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(step);
                idle();
            } else if (!step.isEmpty()) {
                click(activity, id);
                activity = follow(activity);
            }
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(textOf(activity));
        save(activity);
        shadowOf(Looper.getMainLooper()).idle();
        copy(RuntimeEnvironment.getApplication().getDataDir(), new File(STATE, "data"));
    }

    /** Starts the activities the app asked for, in the order it asked (the shadow hands the newest first), and returns the last. */
    private Activity follow(Activity activity) throws ClassNotFoundException {
        Deque<Intent> asked = new ArrayDeque<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            asked.push(intent);
        }
        for (Intent intent : asked) {
            activity = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        }
        return asked.isEmpty() ? activity : follow(activity);
    }

    /** The nearest clickable view holding the first view that shows text, or null if none shows it. */
    private static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.isEmpty() ? null : found.get(0);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void save(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: " + file);
        } catch (Throwable e) {
            System.out.println("no screen image: " + e);
        }
    }

    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            try {
                if (file.isDirectory()) {
                    target.mkdirs();
                    copy(file, target);
                } else {
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
