// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: the chat manager together with the chat server it
// talks to, here one in-process store of every user's conversations that delivers a sent message to its receiver.
package com.easemob.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    /** user name -> that user's conversations keyed by partner name. */
    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
    private final CopyOnWriteArrayList<Registration> registrations = new CopyOnWriteArrayList<Registration>();
    private volatile String currentUser;

    private static class Registration {
        final EMEventListener listener;
        String owner;   // the user logged in when it registered, or the next to log in
        final EnumSet<EMNotifierEvent.Event> events;

        Registration(EMEventListener listener, String owner, EnumSet<EMNotifierEvent.Event> events) {
            this.listener = listener;
            this.owner = owner;
            this.events = events;
        }
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * The password is ignored in this stub, so any non-empty user name logs in once EMChat is
     * initialized, unlike the Easemob service, which checks the user name and password before
     * login succeeds.
     */
    public void login(String user, String password, EMCallBack callback) {
        if (EMChat.getInstance().getAppContext() == null) {
            callback.onError(EMError.NOT_INITED, "EMChat is not initialized");
        } else if (TextUtils.isEmpty(user)) {
            callback.onError(EMError.INVALID_USER_NAME, "empty user name");
        } else {
            conversationsOf(user);
            currentUser = user;
            for (Registration registration : registrations) {
                if (registration.owner == null) {
                    registration.owner = user;
                }
            }
            callback.onSuccess();
        }
    }

    public void logout() {
        currentUser = null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        String user = currentUser;
        return user == null ? new Hashtable<String, EMConversation>() : conversationsOf(user);
    }

    public EMConversation getConversation(String username) {
        String user = currentUser;
        return user == null ? new EMConversation(username) : conversationOf(user, username);
    }

    /** Not sent when nobody is logged in or the message has no receipt. */
    public void sendMessage(EMMessage message) {
        String from = currentUser;
        String to = message.to;
        if (from == null || TextUtils.isEmpty(to)) {
            return;
        }
        message.from = from;
        message.direct = EMMessage.Direct.SEND;
        message.unread = false;
        if (message.getBody() instanceof FileMessageBody) {
            FileMessageBody body = (FileMessageBody) message.getBody();
            if (body.remoteUrl == null && body.localUrl != null) {
                body.remoteUrl = Uri.fromFile(new File(body.localUrl)).toString();
            }
        }
        conversationOf(from, to).addMessage(message);
        EMMessage received = message.copyForReceiver(userDir(to).getAbsolutePath());
        conversationOf(to, from).addMessage(received);
        notify(to, new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, received));
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        unregisterEventListener(listener);
        EnumSet<EMNotifierEvent.Event> wanted = EnumSet.noneOf(EMNotifierEvent.Event.class);
        wanted.addAll(Arrays.asList(events));
        registrations.add(new Registration(listener, currentUser, wanted));
    }

    public void unregisterEventListener(EMEventListener listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    /** Copies a plain path, a file:// url or an http(s) url to localPath on a background thread. */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(remoteUrl, localPath, headers, callback);
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(EMError.FILE_DOWNLOAD_FAILED, e.toString());
                }
            }
        }).start();
    }

    private void copy(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) throws Exception {
        File target = new File(localPath);
        InputStream in;
        long total;
        if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
            URLConnection connection = new URL(remoteUrl).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 300) {
                throw new java.io.IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
            }
            total = connection.getContentLength();
            in = connection.getInputStream();
        } else {
            File source = new File(remoteUrl.startsWith("file://") ? Uri.parse(remoteUrl).getPath() : remoteUrl);
            if (source.getCanonicalFile().equals(target.getCanonicalFile()) && source.isFile()) {
                callback.onProgress(100, null);
                return;
            }
            total = source.length();
            in = new FileInputStream(source);
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            callback.onProgress(0, null);
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    callback.onProgress(progress, null);
                }
            }
            if (lastProgress != 100) {
                callback.onProgress(100, null);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private synchronized Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            store.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String partner) {
        Hashtable<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(partner);
            if (conversation == null) {
                conversation = new EMConversation(partner);
                conversations.put(partner, conversation);
            }
            return conversation;
        }
    }

    private File userDir(String user) {
        Context context = EMChat.getInstance().getAppContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(root, "easemob/" + user);
    }

    /** Events reach the listeners the receiver registered, on the main thread. */
    private void notify(String user, final EMNotifierEvent event) {
        Handler main = new Handler(Looper.getMainLooper());
        for (final Registration registration : registrations) {
            if (user.equals(registration.owner) && registration.events.contains(event.getEvent())) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (registrations.contains(registration)) {
                            registration.listener.onEvent(event);
                        }
                    }
                });
            }
        }
    }
}
