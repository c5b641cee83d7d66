/*
 * Delivers either the list of collected projects or an error string through the Event base class.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.CollectedProject;

import java.util.List;

/**
 * Load collections for customers result
 */
public class LoadCollectionsEvent extends Event<List<CollectedProject>> {

    public LoadCollectionsEvent(List<CollectedProject> result) {
        super(result);
    }

    public LoadCollectionsEvent(String error) {
        super(error);
    }

}
