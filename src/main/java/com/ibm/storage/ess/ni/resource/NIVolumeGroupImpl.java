package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.application.resource.NIVolumeMap;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeCopyServices;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask;

import java.lang.reflect.Field;

/**
 *
 * <p>Title: NIVolumeGroupImpl</p>
 *
 * <p>Description: The implementation of an OHS NI <code>VolumeGroup</code>.</p>
 *
 */
public class NIVolumeGroupImpl
      extends NIResourceImpl
      implements NIVolumeGroup
{
  private static final long serialVersionUID = 1L;

  private final static Logger logger = NILoggerFactory.getLogger(NIVolumeGroupImpl.class);

  /**
   * The ID for this volume group.
   */
  protected NIVolumeGroupID id;

  /**
   * The user-defined name for this volume group.  This is really just a description.
   */
  protected String userName;

  /**
   * The type that this volume group supports.
   */
  protected NIVolumeGroupType type;

  /**
   * The volume map that represents this volume group.
   */
  protected NIVolumeMap volumeMap;

  /**
   * The volume list that represents this volume group.
   */
  protected NIVolumeGroupVolumeList volGroupList;

  /**
   * Creates an empty volume group.
   */
  public NIVolumeGroupImpl()
  {
    //nothing
  }

  /**
   * Creates a volume group.
   *
   * @param id the ID of the volume group.
   * @param userName the user-defined name for this volume group, or null to accept the default.  This is really just a description.
   * @param type the volume type of this volume group.
   * @param volGroupList the volume list of this volume group, or null to accept the default.
   */
  public NIVolumeGroupImpl(NIVolumeGroupID id, String userName, NIVolumeGroupType type, NIVolumeGroupVolumeList volGroupList)
  {
    // A null name is stored as an empty string, so getUserName never returns null for objects
    // built through this constructor.
    this.id = id;
    if(userName == null)
      this.userName = "";
    else
      this.userName = userName;
    this.type = type;
    // The volume map is rebuilt from the list's non-empty volumes, so the map's slots start packed
    // from index 0 in list order.
    this.volGroupList = volGroupList;
    if(this.volGroupList != null)
      this.volumeMap = new NIVolumeMap((NIVolumeID[]) volGroupList.getVolumesInVolumeGroup().toArray(new NIVolumeID[] {}));
    else
      this.volumeMap = null;
  }

  public NIResourceID getID()
  {
    return this.id;
  }

  /**
   * Gets the user-defined name of the volume group.
   *
   * @return the user-defined name of the volume group.
   */
  public String getUserName()
  {
    return this.userName;
  }

  /**
   * Gets the volume group type of this volume group.
   *
   * @return the volume group type of this volume group.
   */
  public NIVolumeGroupType getType()
  {
    return this.type;
  }

  /**
   * Gets the volume map for this volume group.
   *
   * @return the volume map for this volume group.
   */
  public NIVolumeMap getVolumeMap()
  {
    return this.volumeMap;
  }

  /**
   * Gets the volume group volume list for this volume group.
   *
   * @return the volume group volume list for this volume group.
   */
  public NIVolumeGroupVolumeList getVolumeGroupList()
  {
    return this.volGroupList;
  }

  /**
   * Sets the user-defined name for this volume group.
   *
   * @param userName the user-defined name for this volume group.
   */
  public void setUserName(String userName)
  {
    addChangedMethod("setUserName");
    this.userName = userName;
  }

  /**
   * Sets the volume map for this volume group object.
   *
   * @param volumeMap the volume map for this volume group object
   */
  public void setVolumeMap(NIVolumeMap volumeMap)
  {
    // The change is recorded before the fields are touched, so it is noted even when building the
    // list below falls back.
    addChangedMethod("setVolumeMap");
    this.volumeMap = volumeMap;
    // Without a type no list can be built, so the list is cleared instead of being left out of
    // step with the new map.
    if((volumeMap == null) || (this.type == null))
    {
      this.volGroupList = null;
    }
    else
    {
      try
      {
        this.volGroupList = NIResourceFactory.newVolumeGroupVolumeList(volumeMap.toArray(),this.type);
      }
      catch(NIParameterInvalidServerException ipv)
      {
        // When the map's volumes are rejected, the group keeps an empty list of the current type,
        // so the list and the map can disagree after this call.
        this.volGroupList = NIResourceFactory.newVolumeGroupVolumeList(this.type);
        logger.throwable(ipv);
      }
    }
  }

  /**
   * Sets the volume group volume list for this volume group object.
   *
   * @param volGroupList the volume group volume list for this volume group object.
   */
  public void setVolumeGroupList(NIVolumeGroupVolumeList volGroupList)
  {
    // Setting the list replaces the map with one built from the list's volumes, keeping the two
    // fields in step; null clears both.
    addChangedMethod("setVolumeGroupList");
    this.volGroupList = volGroupList;
    if(this.volGroupList != null)
      this.volumeMap = new NIVolumeMap((NIVolumeID[])volGroupList.getVolumesInVolumeGroup().toArray(new NIVolumeID[] {}));
    else
      this.volumeMap = null;
  }

  /**
   * No changed-method entry is recorded for an ID change, unlike the other setters.
   */
  public void setID(NIResourceID id)
  {
    // The cast throws ClassCastException for any resource ID that is not an NIVolumeGroupID.
    this.id = (NIVolumeGroupID)id;
  }

  /**
   * Sets the volume group type for this volume group object.
   *
   * @param type the volume group type for this volume group object.
   */
  public void setType(NIVolumeGroupType type)
  {
    addChangedMethod("setType");
    // The stored map and list are not rebuilt for the new type; only a later setVolumeMap uses it.
    this.type = type;
  }

  public String toString()
  {
    StringBuffer toReturn = new StringBuffer("NIVolumeGroup: [");
    toReturn.append("id = " + this.id + ", ");
    toReturn.append("userName = " + this.userName + ", ");
    toReturn.append("type = " + this.type + ", ");
    toReturn.append("volumeMap = " + this.volumeMap + ", ");
    toReturn.append("volGroupList = " + this.volGroupList + "]");
    return toReturn.toString();
  }

  /**
   * Writes the fields of this volume group as the attributes of an XML start tag.
   * @return String volume info in xml format
   */
    public String toXml()
    {
        // Only fields declared on the runtime class are read, so a subclass instance writes its
        // own fields and not these.
        Field[] fields = getClass().getDeclaredFields();
        String dataLine = "";
        String tempLine1 = "<VolumeGroup ";
        for(int i=0; i<fields.length; i++)
        {
            Object value;
            try
            {
                // The name is compared by reference, which matches here because a field name and
                // the literal are the same interned string.
                if( !(fields[i].getType().isArray())
                    && ( (fields[i].isAccessible()) 
                         || (fields[i].getName() != "serialVersionUID" ) 
                       ) 
                  )
                {
                    value = fields[i].get(this);
                    // The ID is written under the attribute name "number" rather than the field
                    // name.
                    if(value instanceof NIVolumeGroupID)
                    {
                        tempLine1 = tempLine1+"number=\"";
                        tempLine1 = tempLine1+
                            ((NIVolumeGroupID)value).getVolumeGroupNumber();
                        tempLine1 = tempLine1+"\" ";
                    }
                    //Class, logger, map and list fields are not written.
                    else if(value instanceof Class){}
                    else if(value instanceof Logger){}
                    else if(value instanceof NIVolumeMap){}
                    else if(value instanceof NIVolumeGroupVolumeList){}
                    else if(value instanceof NIVolumeGroupType)
                    {
                        // A type subclass not listed below is written as an empty attribute value.
                        String shortedTypeName = "";
                        if(value instanceof NIVolumeGroupTypeCopyServices)
                        {
                            shortedTypeName = "CopyServices";
                        }
                        else if(value instanceof NIVolumeGroupTypeFiconEsconAll)
                        {
                            shortedTypeName = "FiconEsconAll";
                        }
                        else if(value instanceof NIVolumeGroupTypeFiconEsconMask)
                        {
                            shortedTypeName = "FiconEsconMask";
                        }
                        else if(value instanceof NIVolumeGroupTypeFiconEsconMixedMask)
                        {
                            shortedTypeName = "FiconEsconMixedMask";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSI520All)
                        {
                            shortedTypeName = "SCSI520All";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSI520Map256)
                        {
                            shortedTypeName = "SCSI520Map256";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSI520Mask)
                        {
                            shortedTypeName = "SCSI520Mask";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSIAll)
                        {
                            shortedTypeName = "SCSIAll";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSIMap256)
                        {
                            shortedTypeName = "SCSIMap256";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSIMask)
                        {
                            shortedTypeName = "SCSIMask";
                        }
                        else if(value instanceof NIVolumeGroupTypeSCSIMixedMask)
                        {
                            shortedTypeName = "SCSIMixedMask";
                        }
                        tempLine1 = tempLine1+fields[i].getName();
                        tempLine1 = tempLine1+"=\""+shortedTypeName+"\" ";
                    }
                    else if(value != null)
                    {
                        tempLine1 = tempLine1+fields[i].getName();
                        // A value whose text is "-1" is written as an empty attribute.
                        if(value.toString().equals("-1"))
                        {
                            tempLine1 = tempLine1+"=\"\" ";
                        }
                        else
                        {
                            tempLine1 = 
                                tempLine1+"=\""+xmlEncode(value.toString())+"\" ";
                        }
                    }
                }
            }
            catch(NullPointerException npe)
            {
                // A null pointer while reading a value, such as an ID whose number lookup fails,
                // writes the field as an empty attribute and continues.
                tempLine1 = tempLine1+fields[i].getName();
                tempLine1 = tempLine1+"=\"\" ";
            }
            catch(IllegalAccessException e)
            {
                System.out.println(e.toString());
            }
        }
        // Only the opening tag is produced; it is never closed here.
        tempLine1 = tempLine1 + ">";
        return tempLine1;
    }
}
