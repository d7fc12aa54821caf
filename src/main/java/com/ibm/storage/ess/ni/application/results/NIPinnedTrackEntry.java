package com.ibm.storage.ess.ni.application.results;

import java.io.Serializable;

/**
 * One pinned track of a pinned track data result.
 */
public interface NIPinnedTrackEntry extends Serializable {
}
