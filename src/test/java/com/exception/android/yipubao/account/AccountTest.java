/*
 * Drives the login, registration, password and session flows through real activities under
 * Robolectric, with StubServer answering requests and recording the SMS codes it sends. Each test
 * types and clicks through AppTestBase helpers, then checks Current, the stored preferences or the
 * database, and which activity was asked for next. restart copies a cold start by clearing
 * UserLifecycle's user through reflection and running its init and the application's onCreate
 * again.
 */
package com.exception.android.yipubao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppContext;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.UserLifecycle;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.helper.DbHelper;
import com.exception.android.yipubao.task.AutoLoginTask;
import com.exception.android.yipubao.view.activity.ChangePasswordActivity;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.ForgotPasswordActivity;
import com.exception.android.yipubao.view.activity.GuideActivity;
import com.exception.android.yipubao.view.activity.LoginActivity;
import com.exception.android.yipubao.view.activity.RegisterActivity;
import com.exception.android.yipubao.view.activity.SettingsActivity;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import stubserver.StubServer;

/** The account jobs through their screens against the server stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * Used for registration; StubServer.codeFor returns the code that was sent to this number.
     */
    private static final String NEW_PHONE = "13911112222";

    /** The login screen that askCode left below. */
    private LoginActivity login;

    @Test
    public void registerWithTheSmsCodeLogsTheNewBrokerIn() {
        Activity register = askCode(R.id.registerButton, RegisterActivity.class, NEW_PHONE);
        String sent = register.getString(R.string.message_send_captcha);
        // until polls for the sent-code message instead of checking right after the click, because
        // the reply arrives later.
        assertTrue(until(() -> textOf(register).contains(sent)));

        // The code StubServer recorded for this phone is typed in, so the check on the code can
        // pass.
        type(register, R.id.captchaEditText, StubServer.codeFor(NEW_PHONE));
        type(register, R.id.passwordEditText, "abc12345");
        type(register, R.id.confirmPasswordEditText, "abc12345");
        type(register, R.id.inviteKeyEditText, "YPB001");
        type(register, R.id.nameEditText, "New Broker");
        click(register, R.id.actionBarMenuLayout);

        assertTrue(Current.isLogin());
        assertEquals(NEW_PHONE, Current.getCurrentUser().getPhone());
        assertTrue(register.isFinishing());
        assertEquals(DeskTopActivity.class.getName(), nextComponent());
        // Only one start was queued, for the desktop; the login screen underneath asked for
        // nothing.
        assertNull("the login screen below sent no request", nextComponent());
    }

    @Test
    public void logOutThroughSettings() {
        assertNotNull(login(SEED_PHONE, SEED_PASSWORD));
        // deskTab opens the desktop on the named tab, where the action bar menu leads to settings.
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");
        click(desk, R.id.actionBarMenuLayout);
        Activity settings = next();
        assertEquals(SettingsActivity.class, settings.getClass());

        click(settings, R.id.logoutLayout);
        assertFalse(Current.isLogin());
        // Logout also drops the stored token, so a later start has no token to check.
        assertNull(DMShared.App.getToken());
        // Both settings and the desktop under it must close, leaving only the login screen to be
        // started.
        assertTrue(settings.isFinishing() && desk.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextComponent());
    }

    @Test
    public void resetTheForgottenPasswordThenLogInWithIt() {
        Activity forgot = askCode(R.id.forgotPasswordTextView, ForgotPasswordActivity.class, SEED_PHONE);
        // Polls until StubServer holds a code for the seed phone, which shows the request reached
        // it.
        assertTrue(until(() -> StubServer.codeFor(SEED_PHONE) != null));
        type(forgot, R.id.captchaEditText, StubServer.codeFor(SEED_PHONE));
        type(forgot, R.id.passwordEditText, "new-secret");
        type(forgot, R.id.confirmPasswordEditText, "new-secret");
        click(forgot, R.id.actionBarMenuLayout);
        assertTrue(forgot.isFinishing());
        assertFalse(Current.isLogin());
        assertEquals("new-secret", DbHelper.<LoginUser>findFirst(Selector.from(LoginUser.class)).getPassword());

        // The login screen below sent no request: it stays as it is, and the user logs in on it.
        assertNull(next());
        assertFalse(textOf(login).contains(login.getString(R.string.message_login_success)));
        type(login, R.id.phoneEditText, SEED_PHONE);
        type(login, R.id.passwordEditText, "new-secret");
        click(login, R.id.loginButton);
        assertTrue(Current.isLogin());
        assertEquals(DeskTopActivity.class.getName(), nextComponent());
    }

    @Test
    public void changeThePasswordFromSettings() {
        assertNotNull(login(SEED_PHONE, SEED_PASSWORD));
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.changePasswordLayout);
        Activity change = next();
        assertEquals(ChangePasswordActivity.class, change.getClass());

        type(change, R.id.oldPasswordEditText, SEED_PASSWORD);
        type(change, R.id.newPasswordEditText, "changed1");
        type(change, R.id.confirmPasswordEditText, "changed1");
        click(change, R.id.actionBarMenuLayout);
        assertTrue(change.isFinishing());
        // After the change, DMShared holds the new password.
        assertEquals("changed1", DMShared.App.getPassword());

        // The old password must now fail at the server and the new one succeed.
        assertNull(login(SEED_PHONE, SEED_PASSWORD));
        assertNotNull(login(SEED_PHONE, "changed1"));
    }

    @Test
    public void aStartWithAStoredTokenLandsOnTheDeskTop() throws Exception {
        // The token from this login is compared after the restart, which shows the stored session
        // was reused rather than renewed.
        String token = login(SEED_PHONE, SEED_PASSWORD).getToken();
        restart();
        assertEquals(token, Current.getToken());
        assertEquals(DeskTopActivity.class.getName(), nextComponent());
    }

    @Test
    public void aStartWithATokenTheServerDroppedLandsOnTheLoginScreen() throws Exception {
        assertNotNull(login(SEED_PHONE, SEED_PASSWORD));
        // Resetting StubServer makes it refuse the stored token on the next start.
        StubServer.reset();
        restart();
        assertFalse(Current.isLogin());
        assertEquals(LoginActivity.class.getName(), nextComponent());
    }

    @Test
    public void aTokenTheServerDropsWhileTheDeskTopShowsLeadsToTheLoginScreen() throws Exception {
        assertNotNull(login(SEED_PHONE, SEED_PASSWORD));
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");
        StubServer.reset();
        // AutoLoginTask is run directly to check the token again while the desktop is showing;
        // idle lets it finish and its results reach their subscribers.
        new AutoLoginTask().execute();
        idle();
        assertFalse(Current.isLogin());
        assertTrue(desk.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextComponent());
    }

    @Test
    public void theFirstTapOnTheEyeShowsThePassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.showPasswordImageView);
        assertTrue(((TextView) login.findViewById(R.id.passwordEditText)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void emptyPhoneAndTooShortPasswordShowTheirMessages() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.loginButton);
        assertTrue(textOf(login).contains(login.getString(R.string.message_need_input_phone)));

        // The first crouton is cleared, so the next textOf check cannot pass on the old message.
        Crouton.clearCroutonsForActivity(login);
        type(login, R.id.phoneEditText, SEED_PHONE);
        type(login, R.id.passwordEditText, "12345");
        click(login, R.id.loginButton);
        assertTrue(textOf(login).contains(login.getString(R.string.message_invalid_password)));
        // The button stays enabled after a rejected input, so the user can try again.
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        assertFalse(Current.isLogin());
    }

    /** A new start: the session is read back from the stored token, the app checks it, the launcher runs. */
    private void restart() throws Exception {
        // Reads the object held in UserLifecycle's static INSTANCE field, then nulls its private
        // user field so that init has to rebuild the session from storage.
        Field instance = UserLifecycle.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object lifecycle = instance.get(null);
        Field user = UserLifecycle.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(lifecycle, null);
        Method init = UserLifecycle.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(lifecycle);
        // Runs the application's onCreate again, as a fresh start would, and idle lets the work it
        // starts finish.
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        // setFirst(false) is applied before GuideActivity starts, so this launch is not treated as
        // the first one.
        AppContext.setFirst(false);
        // Earlier queued start requests are dropped, so nextComponent sees only what this start
        // asks for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(GuideActivity.class);
    }

    /** Opens the screen that a login-screen button leads to, types the phone and asks for the SMS code. */
    private Activity askCode(int buttonId, Class<? extends Activity> screen, String phone) {
        login = start(LoginActivity.class);
        click(login, buttonId);
        Activity activity = next();
        assertEquals(screen, activity.getClass());
        type(activity, R.id.phoneEditText, phone);
        click(activity, R.id.sendCaptchaButton);
        // The send button is disabled right after the tap, before any reply arrives.
        assertFalse(activity.findViewById(R.id.sendCaptchaButton).isEnabled());
        return activity;
    }

    private String nextComponent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
