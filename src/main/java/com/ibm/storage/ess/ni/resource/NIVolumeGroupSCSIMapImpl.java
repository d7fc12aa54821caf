package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupLunIdAndVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupSCSIMap;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Vector;

/**
 *
 * <p>Title: NIVolumeGroupSCSIMapImpl</p>
 *
 * <p>Description: The implementation of the NIVolumeGroupSCSIMap.</p>
 *
 */
public class NIVolumeGroupSCSIMapImpl
    extends NIVolumeGroupMapImpl
    implements NIVolumeGroupSCSIMap
{
  private static final long serialVersionUID = 4201819341160740508L;

  /**
   * Constructor.  Establishes an empty map.
   */
  public NIVolumeGroupSCSIMapImpl()
  {
    super();
  }

  /**
   * This constructor creates a map from a vector of volume IDs.  A max of 256
   * slots in the map are available for use.  If the volume vector contains
   * less that 256 entries, or if some of the entries in the vector are set to
   * null, the remaining slots will contain null placeholders.
   *
   * @param volIDs a string of VolumeID objects in the proper order
   * @exception NIParameterInvalidServerException if the number of volumes is > 256
   * or if any of the volumes are duplicated in the array
   */
  public NIVolumeGroupSCSIMapImpl(NIVolumeID[] volIDs)
      throws NIParameterInvalidServerException
  {
    super(volIDs);
  }

  /**
   * This method allows a volume to be added to a volume group.  The lun ID is used
   * as the index into the array where the volume is added.
   *
   * @param volID to add to the volume group
   * @param lunID where to insert the volume, between 0 and 255
   * @return 1 on success, 3 for a null volume, 4 for an invalid lun ID,
   * 5 if the slot is already used, 6 if the volume is already in the map.
   */
  public synchronized int add(NIVolumeID volID, int lunID)
  {
    int rc = 1;
    if(volID == null)
    {
      rc = 3;
    }
    else
    {
      //Verify we have a slot ID value
      if((lunID < 0) || (lunID > 255))
      {
        rc = 4;
      }
      else
      {
        //Determine if the request lun ID slot is free and
        //the vol is not already defined in another slot
        if(this.volumeList.get(lunID) == null)
        {
          if(this.volumeList.indexOf(volID) == -1)
          {
            //Use the lun ID requested
            this.volumeList.setElementAt(volID,lunID);
          }
          else
          {
            //Volume already exists in this map
            rc = 6;
          }
        }
        else
        {
          //The slot is already used
          rc = 5;
        }
      }
    }
    return rc;
  }

  /**
   * This method returns the lun ID for the specified volume.
   *
   * @param volID to look up
   * @return lunID of the volume or -1 if not in the map or null was supplied
   */
  public synchronized int getLunID(NIVolumeID volID)
  {
    int lunID = -1;
    if(volID != null)
    {
      //The slot index is the lun ID
      lunID = this.volumeList.indexOf(volID);
    }
    return lunID;
  }

  /**
   * Returns the volume ID from the volume group at the suppied lun ID.
   *
   * @param lunID to access, between 0 and 255
   * @return NIVolumeID from lun ID value or null if illegal lun id
   */
  public synchronized NIVolumeID getVolume(int lunID)
  {
    NIVolumeID volID = null;
    // Lun IDs outside 0 to 255 return null rather than raising an index error.
    if((lunID >= 0) && (lunID <= 255))
    {
      volID = (NIVolumeID)this.volumeList.get(lunID);
    }
    return volID;
  }

  /**
   * Returns a list of the lun IDs used by the volumes in the volume group.
   *
   * @return integers of used lun IDs in the map.
   */
  public synchronized int[] getLunIDsOfVolsInGroup()
  {
    // The array size is the count of non-null slots, so it fills exactly while scanning all 256
    // slots.
    int[] lunIDs = new int[this.size()];
    int j = 0;
    for(int i=0; i<this.volumeList.size(); i++)
    {
      if(this.volumeList.get(i) != null)
      {
        lunIDs[j++] = i;
      }
    }
    return lunIDs;
  }

  /**
   * Returns a list of the NIVolumeGroupLunIdAndVolume objects that comprise the map.
   *
   * @return a vector of the NIVolumeGroupLunIdAndVolume objects in the map.
   */
  public synchronized Vector getVolsAndLunIDsInGroup()
  {
    Vector volsLuns = new Vector(this.size());
    for(int i=0; i<this.volumeList.size(); i++)
    {
      NIVolumeID volID = (NIVolumeID)this.volumeList.get(i);
      if(volID != null)
      {
        // The slot index becomes the lun ID of each pair.
        volsLuns.add(new NIVolumeGroupLunIdAndVolumeImpl(volID,i));
      }
    }
    return volsLuns;
  }

  public String toString()
  {
    StringBuffer toReturn = new StringBuffer("NIVolumeGroupSCSIMapImpl: [");
    Vector v = this.getVolsAndLunIDsInGroup();
    // At most 8 volumes are listed one by one; larger maps print only a count.
    if(v.size() <= 8)
    {
      for(int i=0; i<v.size(); i++)
      {
        NIVolumeGroupLunIdAndVolume lv = (NIVolumeGroupLunIdAndVolume)v.elementAt(i);
        toReturn.append(lv.getVolumeID()).
            append(" at LUN ID ").
            append(lv.getLunID());
        if((i+1) < v.size())
          toReturn.append(", ");
      }
    }
    else
    {
      toReturn.append(v.size()).append(" volumes in list");
    }
    toReturn.append("]");
    return toReturn.toString();
  }
}
