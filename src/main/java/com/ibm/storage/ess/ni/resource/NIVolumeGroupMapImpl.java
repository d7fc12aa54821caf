package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupMap;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Vector;

/**
 *
 * <p>Title: NIVolumeGroupMapImpl</p>
 *
 * <p>Description: The implementation of the NIVolumeGroupMap.</p>
 *
 */
public class NIVolumeGroupMapImpl
    extends NIVolumeGroupVolumeListImpl
    implements NIVolumeGroupMap
{
  private static final long serialVersionUID = 6950264445164264752L;

  /**
   * Constructor.  Establishes an empty map.
   */
  public NIVolumeGroupMapImpl()
  {
    // A map always holds exactly 256 slots, and a null slot is an empty position.
    super(256);
    for(int i=0; i<256; i++)
    {
      this.volumeList.add(null);
    }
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
  public NIVolumeGroupMapImpl(NIVolumeID[] volIDs)
      throws NIParameterInvalidServerException
  {
    super(256);
    String text;
    if(volIDs.length <= 256)
    {
      //check to see if we have any duplicates...
      for(int i=0; i<volIDs.length; i++)
      {
        // Nulls are allowed repeatedly as placeholders; only a non-null volume seen earlier counts
        // as a duplicate.
        if((volIDs[i] == null) || (this.volumeList.indexOf(volIDs[i]) == -1))
        {
          this.volumeList.add(volIDs[i]);
        }
        else
        {
          text = "Duplicate volume supplied: "+volIDs[i];
          throw new NIParameterInvalidServerException((byte)0x02,(Object)volIDs,text);
        }
      }
      //insert the padding nulls
      int rem = 256 - volIDs.length;
      for(int j=0; j<rem; j++)
      {
        this.volumeList.add(null);
      }
    }
    else
    {
      text = "Number of volumes supplied, "+volIDs.length+
                    ", is greater than max allowed";
      // More than 256 volumes are rejected before any slot is filled.
      throw new NIParameterInvalidServerException((byte)0x02,(Object)volIDs,text);
    }
  }

  /**
   * Adds a new volume to the map.  If you know the index of the volume in the map,
   * you can instead insert a volume using the setElementAt() method.  This method
   * puts the volume into the first empty slot.
   *
   * @param volID the volume ID to add to the map.
   * @return 1 on success or if the volume is already mapped, 2 if the map
   * is full, 3 for a null volume.
   */
  public synchronized int add(NIVolumeID volID)
  {
    int rc = 1;
    // size() counts only non-null slots, so this is the number of mapped volumes, not the number
    // of slots.
    if(this.size() < 256)
    {
      if(volID != null)
      {
        // A volume that is already mapped is left where it is and still returns 1.
        if(this.volumeList.indexOf(volID) == -1)
        {
          //Find the next slot for this element
          int index = this.volumeList.indexOf(null);
          // Because fewer than 256 volumes are mapped, a null slot exists and the index is never
          // -1.
          this.volumeList.setElementAt(volID,index);
        }
      }
      else
      {
        rc = 3;
      }
    }
    else
    {
      rc = 2;
    }
    return rc;
  }

  /**
   * Removes a volume from the map.
   * If you know the index of the volume in the map,
   * you can access it directly using the elementAt() method.
   *
   * @param volID The volumeID object to remove.
   * @return false if the volID was null
   */
  public synchronized boolean remove(NIVolumeID volID)
  {
    boolean isRemoved = true;

    if(volID != null)
    {
      // The slot is set to null rather than removed, so every other volume keeps its position; an
      // unmapped volume still returns true.
      int removeLoc = this.volumeList.indexOf(volID);
      if(removeLoc >= 0)
        this.volumeList.setElementAt(null,removeLoc);
    }
    else
    {
      // bogus value for volID
      isRemoved = false;
    }
    return (isRemoved);
  }

  /**
   * This method returns true if the volID is mapped, otherwise false.
   * @param volID volume id
   * @return status of contains
   */
  public synchronized boolean contains(NIVolumeID volID)
  {
    boolean isContained = false;

    if(volID != null)
    {
      isContained = this.volumeList.contains(volID);
    }
    else
    {
      isContained = false;
    }
    return isContained;
  }

  /**
   * Returns the number of volumes defined in this map.  All slots in the map
   * containing null are ignored.
   *
   * @return number of volumes defined in this map
   */
  public synchronized int size()
  {
    int size = 0;
    for(int j=0; j<this.volumeList.size(); j++)
    {
      if(this.volumeList.get(j) != null)
      {
        size++;
      }
    }
    return size;
  }

  /**
   * This method traverses the map and eliminates all null entries.  The map is
   * then resized to the proper size (256 elements) for subsequent
   * calls to the server.
   */
  public synchronized void compressMap()
  {
    //Drop the empty slots, then pad back up to 256
    for(int i=(this.volumeList.size() - 1); i>=0; i--)
    {
      if(this.volumeList.get(i) == null)
        this.volumeList.remove(i);
    }
    int rem = 256 - this.volumeList.size();
    for(int j=0; j<rem; j++)
    {
      this.volumeList.add(null);
    }
  }

  /**
   * Returns all the elements in the map, including the null entries.
   *
   * @return a vector (256 elements) of entries
   */
  public synchronized Vector getMapContents()
  {
    // A clone is returned, so callers cannot change the slots, though the volume objects are
    // shared.
    return (Vector)(this.volumeList.clone());
  }

  /**
   * This method returns all the defined volumes (non-empty) in this volume group.  The empty
   * locations are skipped and the volumes keep their order in the map.
   *
   * @return volumeList all volumes in the group
   */
  public synchronized Vector getVolumesInVolumeGroup()
  {
    Vector volumeList = new Vector(this.size());
    for(int i=0; i<this.volumeList.size(); i++)
    {
      Object volume = this.volumeList.get(i);
      if(volume != null)
      {
        volumeList.add(volume);
      }
    }
    return volumeList;
  }

  public String toString()
  {
    StringBuffer toReturn = new StringBuffer("NIVolumeGroupMapImpl: [");
    toReturn.append(super.toString());
    toReturn.append("]");
    return toReturn.toString();
  }

}
