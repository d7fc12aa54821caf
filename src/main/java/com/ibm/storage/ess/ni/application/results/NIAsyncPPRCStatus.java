package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NISessionID;

import java.util.Enumeration;

/**
 * Represents information about the asynchronous PPRC running on all available PPRC master LSSs on an ESS.
 */
public interface NIAsyncPPRCStatus extends NIRawQueryResult {

    /********************************************************************************/
    /**
     * Returns the raw data.
     *
     * @return rawData
     */
    public byte[] getRawData();

    /********************************************************************************/
    /**
     * Indicates that the system is not configured for this feature.
     */
    public boolean isNotConfigured();

    /**
     * Indicates that the PPRC status is inaccessible on the subordinate LSS or there was an inaccessible LSS
     * that had a dependent data field.
     */
    public boolean inaccessibleData();
  
    /**
     * Indicates that the PPRC master status is inaccessible on the master LSS.
     */
    public boolean dataInaccessibleForMasters();
        
    /**
     * Indicates that the subordinate data was inaccessible.
     */
    public boolean subordDataInaccessible();
    
    /********************************************************************************/
    /**
     * Returns the data length.
     *
     * @return dataLength
     */
    public int getDataLength();
    
    /********************************************************************************/
    /**
     * Returns the number of active Async PPRC sessions.
     *
     * @return number
     */
    public int getNumberOfMasters();
        
    /********************************************************************************/
    /**
     * Returns an Enumeration of <code>NIAsyncPPRCMasterInfo</code> associated with this
     * <code>NIAsyncPPRCStatus</code>.
     *
     * @return NIAsyncPPRCMasterInfo
     * @see NIAsyncPPRCMasterInfo
     */    
    public Enumeration getPPRCMasterInfoEnum();
    
    /********************************************************************************/
    /**
     * Returns an  <code>NIAsyncPPRCMasterInfo</code> object
     * for the specified session ID
     *
     * @return NIAsyncPPRCMasterInfo
     * @see NIAsyncPPRCMasterInfo
     */
    public NIAsyncPPRCMasterInfo getPPRCMasterInfo(NISessionID sessionID);
        
    /********************************************************************************/
    /**
     * Returns an Enumeration of <code>NISessionID</code>s.
     *
     * @return NISessionID
     * @see com.ibm.storage.ess.ni.identifiers.NISessionID
     */
    public Enumeration getSessionIDs(); 
        
    /********************************************************************************/
    /**
     * Returns the number of master subordinate associations.
     *
     * @return number
     */
    public int getNumberMasterSubordinateAssociations();

    /********************************************************************************/
    /**
     * Returns an Enumeration of <code>NISubordinateAssociation</code> objects, one for
     * each PPRC-XD volume pair on the primary side.
     *
     * @return NISubordinateAssociation
     *
     */
    public Enumeration getMasterSubordinateAssociations();
    
    
    
} /* end NIAsyncPPRCStatus interface */
