// Stand-in for the Easemob chat SDK (com.easemob), which can't be had: a listener of chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
