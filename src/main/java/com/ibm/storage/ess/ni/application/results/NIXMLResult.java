package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import java.io.File;

/**
 * Implemented by NIXMLResultImpl.
 */
public interface NIXMLResult extends NIConfigResult {
    public abstract NIResourceID getResourceID();

    /**
     * Output is a File rather than in-memory content; callers must open it.
     */
    public abstract File getXMLFile();
}
