// Stand-in for the listviewfilter pinned-header list (com.example.listviewfilter), which no registry serves: what the
// adapter of a PinnedHeaderListView tells it about the header.
package com.example.listviewfilter;

import android.view.View;

public interface IPinnedHeader {

    int PINNED_HEADER_GONE = 0;
    int PINNED_HEADER_VISIBLE = 1;
    int PINNED_HEADER_PUSHED_UP = 2;

    /** One of the PINNED_HEADER_ states for the first visible position. */
    int getPinnedHeaderState(int position);

    /** Fills the header for the section of position. */
    void configurePinnedHeader(View header, int position);
}
