package com.ibm.storage.csm.gui.servlet.table;

/**
 * Is told of the changes made to a {@link CachedTable} it observes.
 */
public interface CachedTableObserver
{
    /**
     * Called after the observed table changed; 0 means the table was deleted.
     */
    public void update(int action);
}
