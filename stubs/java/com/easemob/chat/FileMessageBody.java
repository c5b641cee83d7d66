// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: a body that carries a file (local copy and "remote" url).
package com.easemob.chat;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public abstract class FileMessageBody extends MessageBody implements Parcelable {

    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody(File file) {
        if (file != null) {
            fileName = file.getName();
            localUrl = file.getAbsolutePath();
        }
    }

    FileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }

    abstract FileMessageBody newBody();

    /** The receiver gets the sender's file as its remote url and a local path of its own to download to. */
    @Override
    MessageBody copyForReceiver(String receiverDir) {
        FileMessageBody body = newBody();
        body.fileName = fileName;
        body.secret = secret;
        body.remoteUrl = remoteUrl != null ? remoteUrl : Uri.fromFile(new File(localUrl)).toString();
        body.localUrl = new File(receiverDir, System.currentTimeMillis() + "_" + fileName).getAbsolutePath();
        return body;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }
}
