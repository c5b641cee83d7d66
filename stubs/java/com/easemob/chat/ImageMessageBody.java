// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: the body of an image message.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
        @Override
        public ImageMessageBody createFromParcel(Parcel in) {
            return new ImageMessageBody(in);
        }

        @Override
        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    ImageMessageBody(Parcel in) {
        super(in);
    }

    /** No separate thumbnails are made: the thumbnail is the image itself. */
    public String getThumbnailUrl() {
        return remoteUrl;
    }

    @Override
    FileMessageBody newBody() {
        return new ImageMessageBody((File) null);
    }
}
