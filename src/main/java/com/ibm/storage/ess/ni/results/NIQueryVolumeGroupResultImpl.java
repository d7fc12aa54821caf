/*
 * Reports volume group IDs and their types for one volume ID, along with the volume's data type,
 * on top of the status and code from NIResultImpl. Group IDs and group types are held in two
 * Vectors read in step: the type at position i belongs to the group at position i, and
 * getVolumeGroupType relies on this to find a type.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryVolumeGroupResult;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>
 * Description: Response from NIQueryVolumeGroup command.
 * </p>
 */
public class NIQueryVolumeGroupResultImpl extends NIResultImpl implements 
											NIQueryVolumeGroupResult, Serializable 
{
	private static final long serialVersionUID = 1L;

    protected NIVolumeID 		volIds;
    protected NIDataType    	dataTypes;
    protected Vector	vgIds;
	protected Vector vgTypes;
	
    public NIQueryVolumeGroupResultImpl(NIVolumeID volIds, NIDataType dataTypes,
        Vector vgIds, Vector vgTypes, boolean successful, int code) 
    {
        super(successful, code);
        this.volIds = volIds;
        this.dataTypes = dataTypes;
        this.vgIds = vgIds;
        this.vgTypes = vgTypes;
    }
    
    public NIVolumeID getVolumeID()
    {
    	return this.volIds;
    }
    
    public NIDataType getDataType()
    {
    	return this.dataTypes;
    }
    
    public NIVolumeGroupID[] getVolumeGroupIDs() 
    {
    	// Copies the Vector into a new typed array. A null Vector gives an empty array, and the
    	// loop guard then never reads it.
    	NIVolumeGroupID[] volGroupIDs = new NIVolumeGroupID[vgIds == null ? 0 : vgIds.size()];
    	
    	for (int x=0; (vgIds!=null && x<volGroupIDs.length); x++)
    	{
    		volGroupIDs[x]=(NIVolumeGroupID)vgIds.get(x);
    	}
    	
    	return volGroupIDs;
    }

	public NIVolumeGroupType getVolumeGroupType(NIVolumeGroupID vgId) 
	{
		// indexOf matches by equals. With groups {A, B} and types {T1, T2}, asking for B gives
		// index 1 and so T2. An ID not in the list gives -1, and elementAt then throws
		// ArrayIndexOutOfBoundsException.
		int indx = vgIds.indexOf(vgId);
		NIVolumeGroupType volumeGroupType = (NIVolumeGroupType)vgTypes.elementAt(indx);
		
		return volumeGroupType;
	}

	public String toString()
    {
        return super.toString() +
                    "; Volume ID: " + this.volIds +
                    "; Data type: " + this.dataTypes +
                    "; Volume groups: " + this.vgIds +
                    "; Vol group types: " + this.vgTypes;
    }
    
}
