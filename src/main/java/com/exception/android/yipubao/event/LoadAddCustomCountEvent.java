/*
 * Carries either a Boolean result or an error string through the Event base class.
 */
package com.exception.android.yipubao.event;

/**
 * 报备结果
 */
public class LoadAddCustomCountEvent extends Event<Boolean> {

    public LoadAddCustomCountEvent(Boolean result) {
        super(result);
    }

    public LoadAddCustomCountEvent(String error) {
        super(error);
    }

}
