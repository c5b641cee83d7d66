/*
 * Checks the low-level behavior the app's tasks depend on. HttpHelper must turn a failed request
 * or a missing network into the app's own message strings, Locker must report whether it took a
 * lock, and DbHelper must throw on a duplicate save when asked. LoadConversationsTask must order
 * conversations with the system one first. The test registers itself on the event bus, and onEvent
 * keeps the last LoadConversationsEvent posted for the assertions to read.
 */
package com.exception.android.yipubao.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.exception.android.chat.HXLoginTask;
import com.exception.android.dmcore.context.exception.DbException;
import com.exception.android.dmcore.context.exception.SystemException;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppTestBase;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.context.lock.Locker;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.event.LoadConversationsEvent;
import com.exception.android.yipubao.helper.DbHelper;
import com.exception.android.yipubao.task.LoadConversationsTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

import de.greenrobot.event.EventBus;

/** The rules the jobs rest on: how HTTP failures reach the user, how conversations are ordered, locks and stored writes. */
public class PlumbingTest extends AppTestBase {

    /**
     * Holds the last conversations event received; it is null until this test registers on the bus
     * and a load task posts.
     */
    private LoadConversationsEvent loaded;

    public void onEvent(LoadConversationsEvent event) {
        loaded = event;
    }

    @Test
    public void httpFailuresBecomeTheAppsMessages() {
        // An image URL that does not exist makes the request fail with the request-failure
        // message; with no active network, the message becomes the no-network one.
        assertFailure(String.format(Server.URL_IMAGE, "missing", 1), R.string.message_request_failure);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFailure(Server.URL_PROJECT_CITY_LIST, R.string.message_not_network);
    }

    @Test
    public void theLockerTellsWhetherItTookALockHeldElsewhere() throws Exception {
        Lock lock = Locker.writeLock("plumbing");
        // Another thread takes the write lock and ends without releasing it, so the lock stays
        // held elsewhere and tryLock must return false.
        Thread holder = new Thread(() -> Locker.lock(lock));
        holder.start();
        holder.join();
        assertFalse(Locker.tryLock(lock));

        // With the interrupt flag set, lockInterruptibly returns false rather than throwing.
        // Thread.interrupted() then confirms the flag is still set and clears it, so it does not
        // affect later code.
        Thread.currentThread().interrupt();
        assertFalse(Locker.lockInterruptibly(lock));
        assertTrue(Thread.interrupted());
    }

    @Test
    public void aFailedWriteThrowsWhenTheCallerAsksForIt() {
        // The second save of the same city, with the throw flag true, must fail with DbException.
        DbHelper.save(new ProjectCity("023", "西安市"), true);
        try {
            DbHelper.save(new ProjectCity("023", "西安市"), true);
            fail();
        } catch (DbException e) {
            // the city is stored already
        }
    }

    @Test
    public void theSystemConversationComesFirstThenTheNewest() throws Exception {
        // Three senders message p7; the sleep gives the third message a later timestamp than the
        // second, so the order depends on time alone.
        send("admin", "p7");
        send("p8", "p7");
        Thread.sleep(5);
        send("p9", "p7");
        login("p7");
        EventBus.getDefault().register(this);

        new LoadConversationsTask(LoadConversationsTask.LOAD_TYPE_CONVERSATION_LIST).execute();
        idle();
        List<String> order = new ArrayList<>();
        for (EMConversation conversation : loaded.getConversationList()) {
            order.add(conversation.getUserName());
        }
        // The admin conversation leads, then the others follow newest first; getIds lists the same
        // users without admin.
        assertEquals("[admin, p9, p8]", order.toString());
        assertEquals("[p9, p8]", loaded.getIds().toString());

        new LoadConversationsTask(LoadConversationsTask.LOAD_TYPE_UNREAD_COUNT).execute();
        idle();
        // Three messages were sent to p7 and none were opened, so the unread total is 3.
        assertEquals(3, loaded.getUnReadCount());
    }

    private void login(String chatUser) {
        new HXLoginTask(RuntimeEnvironment.getApplication(), 0, chatUser, "pw").execute();
        idle();
    }

    private void send(String from, String to) {
        login(from);
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("hi", to));
    }

    private static void assertFailure(String url, int message) {
        try {
            // Posts an empty JSON object; reaching fail() means no SystemException was thrown.
            HttpHelper.postSync(url, JsonType.object());
            fail();
        } catch (SystemException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(message), e.getMessage());
        }
    }
}
