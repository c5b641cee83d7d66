/*
 * Drives the chat screens end to end through the base class's helpers. One broker opens a
 * project's broker list and sends two texts. The session is then switched by logging out and back
 * in on the real screens, so the recipient's manage-tab badge, conversation list and chat can be
 * checked. Other tests feed the shared chat manager directly and switch its connected user with
 * chatAs, or tap a received file message to open the file screen. Each step that starts a screen
 * is followed by next(), which launches the intent the app last asked for, so the steps must run
 * in this order.
 */
package com.exception.android.yipubao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.exception.android.chat.HXLoginTask;
import com.exception.android.chat.activity.ChatActivity;
import com.exception.android.chat.activity.ShowNormalFileActivity;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.home.HomeTestBase;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.LoginActivity;
import com.exception.android.yipubao.view.activity.MessageActivity;
import com.exception.android.yipubao.view.activity.ProjectDetailActivity;
import com.exception.android.yipubao.view.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The seed broker chats with a resident broker, who sees it on the manage tab and in the
 * conversation list; a message shows in the open chat; a received file downloads and opens.
 */
public class ChatTest extends HomeTestBase {

    @Test
    public void residentBrokerReadsTheMessagesOfABroker() {
        ProjectDetailActivity detail = openProject("曲江·紫薇花园");
        // Tapping the brokers layout lists the project's brokers; findText finds the name's text
        // view, and rowOf climbs up to its list row so the whole row view receives the click.
        click(detail, detail.findViewById(R.id.brokers_new_layout));
        click(detail, rowOf(findText(detail.getWindow().getDecorView(), "李娜")));
        // next() launches the chat that the row click asked for, and the chat's title is the
        // recipient's name.
        ChatActivity chat = (ChatActivity) next();
        assertEquals("李娜", chat.getTitle());
        type(chat, R.id.editText, "你好");
        click(chat, R.id.sendButton);
        type(chat, R.id.editText, "明天看房");
        click(chat, R.id.sendButton);
        // textOf writes one line per visible text view in layout order, so the two bubbles appear
        // back to back in the order they were sent.
        assertTrue(textOf(chat).contains("你好\n明天看房\n"));

        // Logging out and in again makes the recipient the current user, with the same chat
        // manager now acting for them.
        switchTo("13800000001");
        DeskTopActivity desk = deskTab("CONTENT_TAG_MANAGE");
        TextView badge = desk.findViewById(R.id.messageCountTextView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts the unread messages: two texts were sent, so it reads 2.
        assertEquals("2", badge.getText().toString());

        click(desk, R.id.messageLayout);
        MessageActivity messages = (MessageActivity) next();
        View row = firstRow(messages);
        String text = textOf(row);
        // The row shows the sender, then the newest text, then the unread count, each on its own
        // line, so the newest text is followed by 2.
        assertTrue(text, text.contains("张伟\n") && text.contains("明天看房\n2\n"));
        click(messages, row);
        chat = (ChatActivity) next();
        assertEquals("张伟", chat.getTitle());
        assertTrue(textOf(chat).contains("你好\n明天看房\n"));
        // A freshly opened desk tab hides the badge, which shows that opening the chat marked its
        // messages read.
        assertEquals(View.GONE, deskTab("CONTENT_TAG_MANAGE").findViewById(R.id.messageCountTextView).getVisibility());
    }

    @Test
    public void aMessageThatArrivesWhileTheChatIsOpenShowsAndIsRead() {
        // The chat is opened before the message is sent, so it is already showing when the message
        // arrives.
        ChatActivity chat = start(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat_target_id", "u2"));
        // chatAs switches the single chat connection to the sender, which sends to u1; switching
        // back to u1 delivers the message into the open chat.
        chatAs("u2");   // 李娜's phone sends
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("到了吗", "u1"));
        chatAs("u1");
        assertTrue(textOf(chat).contains("到了吗\n"));
        // Zero unread means the open chat marked the message read as it displayed it.
        assertEquals(0, EMChatManager.getInstance().getConversation("u2").getUnreadMsgCount());
    }

    @Test
    public void aReceivedFileDownloadsAndOpens() throws Exception {
        // A real file is written first so the file message body points at existing bytes, which
        // are compared after the download.
        File sent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "price-list.txt");
        try (FileOutputStream out = new FileOutputStream(sent)) {
            out.write("p1 prices".getBytes("UTF-8"));
        }
        ShowNormalFileActivity file = openReceivedFile(sent);
        // until idles round after round until the file screen finishes itself, and returns false
        // after about 100 rounds.
        assertTrue(until(file::isFinishing));
        Intent view = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The path in the VIEW intent's data names the downloaded copy; reading it back as UTF-8
        // must give exactly the written text.
        assertEquals("p1 prices", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void aMissingFileShowsTheFailure() {
        // Nothing is ever written at this path, so the download fails and the screen closes with a
        // failure toast.
        ShowNormalFileActivity file = openReceivedFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.pdf"));
        assertTrue(until(file::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载文件失败："));
    }

    /** The broker's phone sends the file (this app has no file picker) to 王强, who taps it in the chat. */
    private ShowNormalFileActivity openReceivedFile(File sent) {
        // The file message is built and sent while the seed broker is the chat user, and
        // setReceipt addresses it to u3.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        message.addBody(new NormalFileMessageBody(sent));
        message.setReceipt("u3");
        EMChatManager.getInstance().sendMessage(message);

        // After logging in as the receiving broker, the new conversation is the first row of the
        // message list.
        switchTo("13800000002");
        MessageActivity messages = start(MessageActivity.class);
        click(messages, firstRow(messages));
        ChatActivity chat = (ChatActivity) next();
        ListView list = chat.findViewById(R.id.listView);
        // The file message is the list's last item, and its row reads the file label followed by
        // the file name; performItemClick passes the index as both position and id.
        int last = list.getCount() - 1;
        assertEquals("[文件] " + sent.getName(), textOf(list.getChildAt(last)).trim());
        list.performItemClick(list.getChildAt(last), last, last);
        return (ShowNormalFileActivity) next();
    }

    /** This process's chat connection logs in as that user, as the app's chat login does. */
    private void chatAs(String user) {
        // Runs the app's chat login task with this user name and an empty password, then idles
        // until the task and the main looper are quiet.
        new HXLoginTask(RuntimeEnvironment.getApplication(), 0, user, "").execute();
        idle();
    }

    /** Logs out on the settings screen and logs in as another broker on the login screen. */
    private void switchTo(String phone) {
        click(start(SettingsActivity.class), R.id.logoutLayout);
        LoginActivity login = (LoginActivity) next();
        type(login, R.id.phoneEditText, phone);
        type(login, R.id.passwordEditText, SEED_PASSWORD);
        click(login, R.id.loginButton);
        assertTrue(Current.isLogin());
        // Clearing the started-activity queue drops the screen the login asked for, so a caller's
        // later next() sees only starts made after this point.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The first conversation row, laid out. */
    private View firstRow(MessageActivity messages) {
        // RecyclerView rows exist only after layout; layout measures 1080 by 20000 so every row is
        // bound, and child 0 is the top conversation.
        return layout((RecyclerView) messages.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private static View rowOf(View view) {
        // Walks up the parents until it reaches the view whose direct parent is the RecyclerView,
        // which is the row itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
