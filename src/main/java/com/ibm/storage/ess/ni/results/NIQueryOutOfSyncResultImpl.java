/*
 * Holds out-of-sync track counts on top of the success flag and code from NIResultImpl, and merges
 * several such results into one. combine collects the arrays of successful results in order and
 * joins them into a new array that it sets on the first non-null result, then returns that result.
 * A later unsuccessful result is returned unchanged instead.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryOutOfSyncResult;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>
 * Description: Holds the number of out-of-sync tracks
 * </p>
 */
public class NIQueryOutOfSyncResultImpl extends NIResultImpl implements
    NIQueryOutOfSyncResult, Serializable
{
    private static final long serialVersionUID = 1L;
    protected long numOutOfSyncTracks[];

    public NIQueryOutOfSyncResultImpl(long[] numOutOfSyncTracks,
        boolean successful, long code) 
    {
        super(successful, code);
        this.numOutOfSyncTracks = numOutOfSyncTracks;
    }
    
    public long[] getNumOutOfSyncTracks() 
    {
        return this.numOutOfSyncTracks;
    }

	public String toString() 
	{
        String descs = null;

        // A null array prints as "null". Otherwise every element but the last gets a trailing ", "
        // and the last is added bare, so {4, 9} gives "[4, 9]" and an empty array gives "[]".
        if (this.numOutOfSyncTracks != null) {
            descs = "[";

            for (int i = 0; i < this.numOutOfSyncTracks.length - 1; i++) {
                descs += this.numOutOfSyncTracks[i] + ", ";
            }

            if (this.numOutOfSyncTracks.length != 0) {
                descs += this.numOutOfSyncTracks[this.numOutOfSyncTracks.length - 1];
            }

            descs += "]";
        }

        return super.toString() + "; # out of sync tracks: " + descs;
    }

    public Object combine(Object[] results) 
    {
        NIQueryOutOfSyncResultImpl result = null;
        boolean breakFromLoop = false;
        Vector resultNumOutOfSyncTracks = new Vector();
        int totalNumTracks = 0;

        for (int k = 0; k < results.length && !breakFromLoop; k++) {
            if (results[k] != null) {
                NIQueryOutOfSyncResultImpl tempResult = 
                    (NIQueryOutOfSyncResultImpl) results[k];

                // The first non-null entry becomes the returned object whatever its own status,
                // and its array is collected too.
                if (result == null) {
                    result = tempResult;
                    resultNumOutOfSyncTracks.add(tempResult.numOutOfSyncTracks);
                    totalNumTracks += tempResult.numOutOfSyncTracks.length;
                } else if (tempResult.isSuccessful()) {
                    resultNumOutOfSyncTracks.add(tempResult.numOutOfSyncTracks);
                    totalNumTracks += tempResult.numOutOfSyncTracks.length;
                } else {
                    // If any of them are unsuccessful, then fail the result
                    result = tempResult;
                    // Stopping here also skips the merge below, so the failing result keeps its
                    // own array.
                    breakFromLoop = true;
                }
            }
        }

        if (!breakFromLoop) {
            // Replaces the kept result's array in place with one sized to the summed lengths, so
            // arrays {3, 5} and {7} give length 3, filled below as {3, 5, 7}.
            result.numOutOfSyncTracks = new long[totalNumTracks];
            int size = resultNumOutOfSyncTracks.size();

            // Starts at -1 because every write pre-increments it, so the first element lands at
            // index 0.
            int b = -1;

            for (int k = 0; k < size; k++) {
                long[] tracks = (long[]) resultNumOutOfSyncTracks.get(k);

                for (int j = 0; j < tracks.length; j++) {
                    result.numOutOfSyncTracks[++b] = tracks[j];
                }
            }
        }

        return result;
    }

	public int getSize() {
		return this.numOutOfSyncTracks == null ? 0 : this.numOutOfSyncTracks.length;
	}
}
