// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: the body of an image message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    @Override
    FileMessageBody newBody() {
        return new ImageMessageBody(null);
    }
}
