/*
 * Reports the outcome of a storage configuration query for one extent pool. It pairs the status
 * and code kept by the parent result with the pool ID, an auxiliary volume ID and a list of
 * further IDs. The constructor hands the pool ID, status and code to the parent and keeps its own
 * copies of the three IDs. The getters return them as given, and toString joins status,
 * hexadecimal code and the IDs on one line.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NISefcStorageConfigResult;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;

import java.util.List;

/**
 * Implementation of the NISefcStorageConfigResult class.
 * NISefcStorageConfigResultImpl is a wrapper for the results of StorageConfig queries
 *
 */
public class NISefcStorageConfigResultImpl extends NIConfigResultImpl implements NISefcStorageConfigResult
{
	private static final long serialVersionUID = 1L;

	private boolean success = false;
	private long errorCode = 1;
    private NIExtentPoolID   extentPoolId;
    private NIAuxVolumeID    ravId;
    private List             lstVravIds;

	public NISefcStorageConfigResultImpl(boolean     status,
										 long        message,
										 NIExtentPoolID extPoolId,
                 NIAuxVolumeID ravId,
                 List lstVravIds)
	{
				
		super(extPoolId, status, message);
    this.extentPoolId = extPoolId;
    this.ravId = ravId;
    this.lstVravIds = lstVravIds;
	}


	/**
	 * @return extent pool ID
	 */
	public NIExtentPoolID getExtentPoolId()
	{
		return this.extentPoolId;
	}

	public NIAuxVolumeID getRavId()
	{
		return ravId;
	}

	public List getVravIds()
	{
		return lstVravIds;
	}
	
	/**
     * @return String representation of the object
     */
    public String toString()
    {
		// convert to a more easily readable form
		StringBuffer     bfrBuffer;
        bfrBuffer = new StringBuffer("Successful: " + this.isSuccessful() + "; Return code: "
       		                          + Integer.toHexString(this.getCode()) + "; extPoolId=" + extentPoolId + ", ravId=" + ravId
                              + ", vravIds=");
        // A null list prints as null, while an empty list prints as "[ ]"; each element is
        // followed by a space, so two IDs a and b give "[ a b ]".
        if (lstVravIds == null) {
          bfrBuffer.append("null");
        }
        else {
          bfrBuffer.append("[ ");
          int cvrv = lstVravIds.size();
          for (int iVrv = 0; iVrv < cvrv; iVrv++) {
            bfrBuffer.append(lstVravIds.get(iVrv) + " ");
          }
          bfrBuffer.append("]");
        }

        return bfrBuffer.toString();
    } // end of toString

}
