package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupMask;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 *
 * <p>Title: NIVolumeGroupMaskImpl</p>
 *
 * <p>Description: The implementation of the NIVolumeGroupMask.</p>
 *
 */
public class NIVolumeGroupMaskImpl
    extends NIVolumeGroupVolumeListImpl
    implements NIVolumeGroupMask
{
  private static final long serialVersionUID = -3653699556191682850L;

  /**
   * Constructor. Establishes an empty mask.
   */
  public NIVolumeGroupMaskImpl()
  {
    super();
  }

  /**
   * This constructor creates a mask from a vector of volume IDs.  A max of
   * 255*256 volumes are allowed in the mask.
   *
   * @param volIDs a string of VolumeID objects in the proper order
   * @exception NIParameterInvalidServerException if the number of volumes is > 255*256
   * or if any of the volumes are duplicated in the array
   */
  public NIVolumeGroupMaskImpl(NIVolumeID[] volIDs)
      throws NIParameterInvalidServerException
  {
    // The base list is filled before the count is checked, so an oversized array fails only after
    // it has been copied.
    super(volIDs);
    if(volIDs.length > 255*256)
    {
      String text = "Number of volumes supplied, "+volIDs.length+
                    ", is greater than max allowed";
      throw new NIParameterInvalidServerException((byte)0x02,(Object)volIDs,text);
    }
  }

  /**
   * Adds a new volume to the mask.
   *
   * @param volID the volume ID to add to the mask.
   * @return the result of the base list's add, or 2 if the mask is full
   */
  public synchronized int add(NIVolumeID volID)
  {
    int rc = 1;
    // The limit is 255*256 = 65280 volumes.
    if(this.size() < (255*256))
    {
      // Below the limit, the base list's add decides the result code.
      rc = super.add(volID);
    }
    else
    {
      //List is full
      rc = 2;
    }
    return rc;
  }

  public String toString()
  {
    StringBuffer toReturn = new StringBuffer("NIVolumeGroupMaskImpl: [");
    toReturn.append(super.toString());
    toReturn.append("]");
    return toReturn.toString();
  }

}
