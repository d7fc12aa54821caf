package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.identifiers.NIRankID;

import java.io.Serializable;

/**
 * Serializable holder that pairs a rank with its extent pool and its total and used capacity in
 * GB.
 */
public class NIRankClientData implements Serializable {

    private static final long serialVersionUID = 1L;

    private NIRank       rank;
    private NIRankID     rankId;
    private NIExtentPool extentPool;
    private double       totalStorageGB;
    private double       usedStorageGB;
    
    /**
    * Create client data for a rank.
    * 
    * @param rank
    * @param extentPool
    * @param totalStorageGB
    * @param usedStorageGB
    */
    protected NIRankClientData(NIRank rank, NIExtentPool extentPool, double totalStorageGB, double usedStorageGB) {

        super();

        this.rank           = rank;
        // rank must be non-null; its ID is read once here and cached, so later calls to getRankID
        // do not ask the rank again.
        this.rankId         = (NIRankID)rank.getID();
        this.extentPool     = extentPool;
        this.totalStorageGB = totalStorageGB;
        this.usedStorageGB  = usedStorageGB;

    }

    /**
    * Returns the NIRank for this rank data.
    */
    public NIRank getRank() {
        return rank;
    }

    /**
    * Returns the NIRankID for this rank.
    */
    public NIRankID getRankID() {
        return rankId;
    }

    /**
    * Returns the NIExtentPool for this rank data.
    */
    public NIExtentPool getExtentPool() {
        return extentPool;
    }

    /**
    * Returns the total storage in GB.
    */
    public double getTotalStorageGB() {
        return totalStorageGB;
    }
    
    /**
    * Returns the used storage in GB.
    */
    public double getUsedStorageGB() {
        return usedStorageGB;
    }


    /**
     * Always returns an empty string, since nothing is appended to the buffer.
     */
    public String toString() {

        StringBuffer buf = new StringBuffer();

        return buf.toString();

    }

}
