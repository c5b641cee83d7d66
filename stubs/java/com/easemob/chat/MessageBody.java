// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: the body of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
    /** The body the receiver's copy of a message carries. */
    abstract MessageBody copyForReceiver(String receiverDir);
}
