package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIPersistentDataStatistics;

/**
 * This class represents the results returned by the persistent data statistics
 * method of the Application API.
 */
public class NIPersistentDataStatisticsImpl 
    extends NIResultImpl
    implements NIPersistentDataStatistics {

    private static final long serialVersionUID = 1;

    /**
     * Space and index lists are kept separately for recoverable and unrecoverable data; the fields
     * are final and the arrays are held by reference.
     */
    private final long     unrecoverableSpaceAvailable;
    private final long     recoverableSpaceAvailable;
    private final long     unrecoverableSpaceUsed;
    private final long     recoverableSpaceUsed;
    private final String[] unrecoverableIndexes;
    private final String[] recoverableIndexes;

    /**
     * Constructor.
     *
     * @param success The operation completed successfully.
     * @param errorCode The error code returned.
     * @param unrecoverableSpaceAvailable The amount of unrecoverable space left.
     * @param recoverableSpaceAvailable The amount of recoverable space left.
     * @param unrecoverableSpaceUsed The amount of unrecoverable space used.
     * @param recoverableSpaceUsed The amount of recoverable space used.
     * @param unrecoverableIndexes The list of unrecoverable indexes.
     * @param recoverableIndexes The list of recoverable indexes.
     */
    public NIPersistentDataStatisticsImpl(boolean success,
					  long errorCode,
					  long unrecoverableSpaceAvailable,
					  long recoverableSpaceAvailable,
					  long unrecoverableSpaceUsed,
					  long recoverableSpaceUsed,
					  String[] unrecoverableIndexes,
					  String[] recoverableIndexes)
    {
	super(success,errorCode);
	this.unrecoverableSpaceAvailable = unrecoverableSpaceAvailable;
	this.recoverableSpaceAvailable   = recoverableSpaceAvailable;
	this.unrecoverableSpaceUsed      = unrecoverableSpaceUsed;
	this.recoverableSpaceUsed        = recoverableSpaceUsed;
	// Arrays are stored without copying or null checks, though toString needs both of them to be
	// non-null.
	this.unrecoverableIndexes        = unrecoverableIndexes;
	this.recoverableIndexes          = recoverableIndexes;
	
    }

    /**
     * Get the amount of unrecoverable space available.
     *
     * @return The unrecoverable space available.
     */
    public long getUnrecoverableSpaceAvailable() {
	return unrecoverableSpaceAvailable;
    }

    /**
     * Get the amount of recoverable space available.
     *
     * @return The recoverable space available.
     */
    public long getRecoverableSpaceAvailable() {
	return recoverableSpaceAvailable;
    }

    /**
     * Get the amount of unrecoverable space used.
     *
     * @return The unrecoverable space used.
     */
    public long getUnrecoverableSpaceUsed() {
	return unrecoverableSpaceUsed;
    }

    /**
     * Get the amount of recoverable space used.
     *
     * @return The recoverable space used.
     */
    public long getRecoverableSpaceUsed() {
	return recoverableSpaceUsed;
    }

    /**
     * Get the list of unrecoverable indexes.
     *
     * @return The list of unrecoverable indexes.
     */
    public String[] getUnrecoverableIndexes() {
	return unrecoverableIndexes;
    }

    /**
     * Get the list of recoverable indexes.
     *
     * @return The list of recoverable indexes.
     */
    public String[] getRecoverableIndexes() {
	return recoverableIndexes;
    }

    /**
     * Only the counts of the index lists are printed, not their contents.
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("UnrecoverableSpaceAvailable = ");
        b.append(getUnrecoverableSpaceAvailable());
        b.append(", RecoverableSpaceAvailable = ");
        b.append(getRecoverableSpaceAvailable());
        b.append(", UnrecoverableSpaceUsed = ");
        b.append(getUnrecoverableSpaceUsed());
        b.append(", RecoverableSpaceUsed = ");
        b.append(getRecoverableSpaceUsed());
	b.append(", NumUnrecoverableIndexes = ");
        // This line throws NullPointerException if either index array was passed as null.
        b.append(getUnrecoverableIndexes().length);
	b.append(", NumRecoverableIndexes = ");
        b.append(getRecoverableIndexes().length);
        return b.toString();
    }

}
