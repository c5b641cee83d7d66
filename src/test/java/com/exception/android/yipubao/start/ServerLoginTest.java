/*
 * Logs in with the seeded phone and password, then with a wrong password. A success must give a
 * token that also becomes the current token. A failure must return null and leave the app's
 * wrong-password string as the message of the sticky UserLoginEvent.
 */
package com.exception.android.yipubao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UserLoginEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/** The login job runs through the app's LoginTask against the server stand-in. */
public class ServerLoginTest extends AppTestBase {

    @Test
    public void loginKeepsTheUserAndAWrongPasswordGivesTheAppsMessage() {
        LoginUser user = login(SEED_PHONE, SEED_PASSWORD);
        assertNotNull(user.getToken());
        assertEquals(user.getToken(), Current.getToken());

        // A sticky event keeps only the last UserLoginEvent posted, so the message checked next
        // comes from this failed attempt.
        assertNull(login(SEED_PHONE, "wrong-password"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_code_wrong_password),
                EventBus.getDefault().getStickyEvent(UserLoginEvent.class).getMessage());
    }
}
