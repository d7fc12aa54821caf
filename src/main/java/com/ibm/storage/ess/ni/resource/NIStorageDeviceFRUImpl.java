/*
 * Holds one disk drive field-replaceable unit: its enclosure, adapter pair, interface, capacity,
 * speed, usage, class, array-site placement, serial numbers and service data, with id, location,
 * rack number and state passed to NIFRUImpl. The constructors fill these fields and tag the id
 * with the NIStorageDeviceFRU interface type. The two constructors that take timeIn and timeOut
 * delegate to the full constructor, which clears those times, and then set them. Each setter
 * reports its own name through addChangedMethod before assigning. toXml renders the fields by
 * reflection as attributes of one StorageDeviceFRU element, toString lists them by name, and
 * readObject adjusts diskClass after deserialization.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;

public class NIStorageDeviceFRUImpl
  extends NIFRUImpl
  implements NIStorageDeviceFRU
{
  private static final long serialVersionUID = 1L;
  protected int diskIdentifier;
  protected int fruEnclNumber;
  protected int deviceAdapterPairID;
  /**
   * The caller's array is stored and returned as is by getInterfaceIdentifier, not copied; toXml
   * leaves it out because it is an array, while toString prints its elements.
   */
  protected int[] interfaceIdentifier;
  protected int diskCapacity;
  protected int diskRPM;
  protected String diskInterfaceType;
  protected int diskInterfaceRate;
  protected int diskUsage;
  /**
   * -1 means no class is set: toXml writes any field whose text is "-1" as an empty attribute, and
   * readObject turns a deserialized 0 into 1 but keeps -1.
   */
  protected int diskClass = -1;
  protected int arraySitePosition;
  /**
   * toXml writes this field as an arraySiteNumber attribute rather than under its own name.
   */
  protected NIArraySiteID arraySite;
  protected String migrationDiskSerialNumber;
  protected String diskSerialNumber;
  protected String ddmName;
  protected NIEnclosureID enclosureID;
  protected int serviceState;
  protected int dualLoop;
  protected int temperatureStatus;
  /**
   * timeIn and timeOut have no setters; only the constructors that take them as parameters leave
   * them non-null, and every other constructor nulls them or keeps the null default.
   */
  protected String timeIn;
  protected String timeOut;
  /**
   * Both start as empty strings rather than null, so toXml, which skips null values, still writes
   * them as empty attributes; ddmType is assigned only by the constructors that take it.
   */
  protected String manufacturer = "";
  protected String ddmType = "";
  
  /**
   * Set only by the full constructor, directly or through the delegating constructor that forwards
   * them; the other constructors leave them null.
   */
  protected String ecLevel;
  protected String firmwareLevel;
  
  /**
   * Takes enclosureID before fruEnclNumber, the reverse of the full constructor it delegates to,
   * and passes null EC and firmware levels. diskIdentifier is not a parameter, so it stays 0.
   */
  public NIStorageDeviceFRUImpl(NIFRUID id, String location, int rackNumber, int state, NIEnclosureID enclosureID, int fruEnclNumber, int deviceAdapterPairID, int[] interfaceIdentifier, int diskCapacity, int diskRPM, String diskInterfaceType, int diskInterfaceRate, int diskUsage, int diskClass, int arraySitePosition, NIArraySiteID arraySite, String diskSerialNumber, int dualLoop, String migrationDiskSerialNumber, int temperatureStatus, int serviceState, String ddmName, String ddmType, String timeIn, String timeOut)
  {
    this(id, location, rackNumber, state, fruEnclNumber, enclosureID, deviceAdapterPairID, interfaceIdentifier, diskCapacity, diskRPM, diskInterfaceType, diskInterfaceRate, diskUsage, diskClass, arraySitePosition, arraySite, diskSerialNumber, dualLoop, migrationDiskSerialNumber, temperatureStatus, serviceState, ddmName, ddmType, null, null);
    // Assigned after the this(...) call because the full constructor sets both times to null;
    // without these two lines the times passed in would be lost.
    this.timeIn = timeIn;
    this.timeOut = timeOut;
  }
  
  /**
   * Same path as the constructor above, but it also forwards ecLevel and firmwareLevel.
   */
  public NIStorageDeviceFRUImpl(NIFRUID id, String location, int rackNumber, int state, NIEnclosureID enclosureID, int fruEnclNumber, int deviceAdapterPairID, int[] interfaceIdentifier, int diskCapacity, int diskRPM, String diskInterfaceType, int diskInterfaceRate, int diskUsage, int diskClass, int arraySitePosition, NIArraySiteID arraySite, String diskSerialNumber, int dualLoop, String migrationDiskSerialNumber, int temperatureStatus, int serviceState, String ddmName, String ddmType, String timeIn, String timeOut, String ecLevel, String firmwareLevel)
  {
    this(id, location, rackNumber, state, fruEnclNumber, enclosureID, deviceAdapterPairID, interfaceIdentifier, diskCapacity, diskRPM, diskInterfaceType, diskInterfaceRate, diskUsage, diskClass, arraySitePosition, arraySite, diskSerialNumber, dualLoop, migrationDiskSerialNumber, temperatureStatus, serviceState, ddmName, ddmType, ecLevel, firmwareLevel);
    this.timeIn = timeIn;
    this.timeOut = timeOut;
  }
  
  /**
   * Takes a diskIdentifier but no enclosure id, service or DDM data: those fields are set to 0 or
   * null, ddmType keeps its empty default, and ecLevel and firmwareLevel stay null.
   */
  public NIStorageDeviceFRUImpl(NIFRUID id, String location, int rackNumber, int state, int diskIdentifier, int fruEnclNumber, int deviceAdapterPairID, int[] interfaceIdentifier, int diskCapacity, int diskRPM, String diskInterfaceType, int diskInterfaceRate, int diskUsage, int diskClass, int arraySitePosition, NIArraySiteID arraySite, String diskSerialNumber)
  {
    super(id, location, rackNumber, state);
    
    this.diskIdentifier = diskIdentifier;
    this.fruEnclNumber = fruEnclNumber;
    this.deviceAdapterPairID = deviceAdapterPairID;
    this.interfaceIdentifier = interfaceIdentifier;
    this.diskCapacity = diskCapacity;
    this.diskRPM = diskRPM;
    this.diskInterfaceType = diskInterfaceType;
    this.diskInterfaceRate = diskInterfaceRate;
    this.diskUsage = diskUsage;
    this.diskClass = diskClass;
    this.arraySitePosition = arraySitePosition;
    this.arraySite = arraySite;
    this.diskSerialNumber = diskSerialNumber;
    this.dualLoop = 0;
    this.migrationDiskSerialNumber = null;
    this.temperatureStatus = 0;
    this.serviceState = 0;
    this.ddmName = null;
    this.enclosureID = null;
    this.dualLoop = 0;
    this.temperatureStatus = 0;
    this.timeIn = null;
    this.timeOut = null;
    // Called on the parameter, so a null id ends construction with a NullPointerException at the
    // latest here.
    id.setType(NIStorageDeviceFRU.class);
  }
  
  /**
   * No-argument form that only tags the inherited id, if any, with the interface type. All attributes keep
   * their field defaults, so diskClass is -1.
   */
  public NIStorageDeviceFRUImpl()
  {
    if (id != null)
      this.id.setType(NIStorageDeviceFRU.class);
  }
  
  /**
   * Full constructor: assigns every attribute except diskIdentifier, which stays 0, and clears
   * timeIn and timeOut, which the time-carrying constructors set again after calling it.
   */
  public NIStorageDeviceFRUImpl(NIFRUID id, String location, int rackNumber, int state, int fruEnclNumber, NIEnclosureID enclosureID, int deviceAdapterPairID, int[] interfaceIdentifier, int diskCapacity, int diskRPM, String diskInterfaceType, int diskInterfaceRate, int diskUsage, int diskClass, int arraySitePosition, NIArraySiteID arraySite, String diskSerialNumber, int dualLoop, String migrationDiskSerialNumber, int temperatureStatus, int serviceState, String ddmName, String ddmType, String ecLevel, String firmwareLevel)
  {
    super(id, location, rackNumber, state);
    
    this.fruEnclNumber = fruEnclNumber;
    this.enclosureID = enclosureID;
    this.deviceAdapterPairID = deviceAdapterPairID;
    this.interfaceIdentifier = interfaceIdentifier;
    this.diskCapacity = diskCapacity;
    this.diskRPM = diskRPM;
    this.diskInterfaceType = diskInterfaceType;
    this.diskInterfaceRate = diskInterfaceRate;
    this.diskUsage = diskUsage;
    this.diskClass = diskClass;
    this.arraySitePosition = arraySitePosition;
    this.arraySite = arraySite;
    this.diskSerialNumber = diskSerialNumber;
    this.dualLoop = dualLoop;
    this.migrationDiskSerialNumber = migrationDiskSerialNumber;
    this.temperatureStatus = temperatureStatus;
    this.serviceState = serviceState;
    this.ddmName = ddmName;
    this.ddmType = ddmType;
    this.ecLevel = ecLevel;
    this.firmwareLevel = firmwareLevel;
    
    this.timeIn = null;
    this.timeOut = null;
    id.setType(NIStorageDeviceFRU.class);
  }
  
  public int getDiskIdentifier()
  {
    return this.diskIdentifier;
  }
  
  public int getEnclosureNumber()
  {
    return this.fruEnclNumber;
  }
  
  public int getDeviceAdapterPairID()
  {
    return this.deviceAdapterPairID;
  }
  
  public int getDiskCapacity()
  {
    return this.diskCapacity;
  }
  
  public int getDiskRPM()
  {
    return this.diskRPM;
  }
  
  public String getDiskInterfaceType()
  {
    return this.diskInterfaceType;
  }
  
  public int getDiskInterfaceRate()
  {
    return this.diskInterfaceRate;
  }
  
  public int getDiskUsage()
  {
    return this.diskUsage;
  }
  
  public int getArraySitePosition()
  {
    return this.arraySitePosition;
  }
  
  public NIArraySiteID getArraySite()
  {
    return this.arraySite;
  }
  
  public String getMigrationDiskSerialNumber()
  {
    return this.migrationDiskSerialNumber;
  }
  
  public String getDiskSerialNumber()
  {
    return this.diskSerialNumber;
  }
  
  public int getDiskClass()
  {
    return this.diskClass;
  }
  
  public void setDiskIdentifier(int diskIdentifier)
  {
    // Records the setter's name through the inherited addChangedMethod before the field changes;
    // every setter in this class follows this pattern with its own name.
    addChangedMethod("setDiskIdentifier");
    this.diskIdentifier = diskIdentifier;
  }
  
  /**
   * Pairs with getEnclosureNumber; both use the numeric fruEnclNumber, which is separate from the
   * enclosureID object.
   */
  public void setFRUEnclosureNumber(int fruEncNbr)
  {
    addChangedMethod("setFRUEnclosureNumber");
    this.fruEnclNumber = fruEncNbr;
  }
  
  public void setDeviceAdapterPairID(int devAdapterPairId)
  {
    addChangedMethod("setDeviceAdapterPairID");
    this.deviceAdapterPairID = devAdapterPairId;
  }
  
  public void setDiskCapacity(int diskCapacity)
  {
    addChangedMethod("setDiskCapacity");
    this.diskCapacity = diskCapacity;
  }
  
  public void setDiskRPM(int diskRpm)
  {
    addChangedMethod("setDiskRPM");
    this.diskRPM = diskRpm;
  }
  
  public void setDiskInterfaceType(String diskInterfaceType)
  {
    addChangedMethod("setDiskInterfaceType");
    this.diskInterfaceType = diskInterfaceType;
  }
  
  public void setDiskInterfaceRate(int diskInterfaceRate)
  {
    addChangedMethod("setDiskInterfaceRate");
    this.diskInterfaceRate = diskInterfaceRate;
  }
  
  public void setDiskUsage(int diskUsage)
  {
    addChangedMethod("setDiskUsage");
    this.diskUsage = diskUsage;
  }
  
  public void setDiskClass(int diskClass)
  {
    addChangedMethod("setDiskClass");
    this.diskClass = diskClass;
  }
  
  public void setArraySitePosition(int arraySitePosition)
  {
    addChangedMethod("setArraySitePosition");
    this.arraySitePosition = arraySitePosition;
  }
  
  public void setArraySite(NIArraySiteID arraySiteId)
  {
    addChangedMethod("setArraySite");
    this.arraySite = arraySiteId;
  }
  
  public void setMigrationDiskSerialNumber(String migrDDMSerialNumber)
  {
    addChangedMethod("setMigrationDiskSerialNumber");
    this.migrationDiskSerialNumber = migrDDMSerialNumber;
  }
  
  public void setDiskSerialNumber(String ddmSerialNumber)
  {
    addChangedMethod("setDiskSerialNumber");
    this.diskSerialNumber = ddmSerialNumber;
  }
  
  public int[] getInterfaceIdentifier()
  {
    return this.interfaceIdentifier;
  }
  
  public String getDdmName()
  {
    return this.ddmName;
  }
  
  public int getServiceState()
  {
    return this.serviceState;
  }
  
  public void setDdmName(String ddmName)
  {
    addChangedMethod("setDdmName");
    this.ddmName = ddmName;
  }
  
  public void setServiceState(int serviceState)
  {
    addChangedMethod("setServiceState");
    this.serviceState = serviceState;
  }
  
  public NIEnclosureID getEnclosureID()
  {
    return this.enclosureID;
  }
  
  public void setEnclosureID(NIEnclosureID enclosureID)
  {
    addChangedMethod("setEnclosureID");
    this.enclosureID = enclosureID;
  }
  
  /**
   * Builds a self-closing StorageDeviceFRU element by reflection over the fields declared by the
   * runtime class and by its superclass, one attribute per field. Arrays, serialVersionUID, names
   * starting with "class" and null values are skipped. An NIFRUID becomes a sequenceNum attribute
   * holding its serial number, and an NIArraySiteID becomes arraySiteNumber.
   */
  public String toXml()
  {
    String outline = "";
    Class nextClass = getClass();
    
    Field[] fields = nextClass.getDeclaredFields();
    outline = outline + "<StorageDeviceFRU ";
    // covers the fields of this class and of its direct superclass
    for (int c = 0; c < 2; c++)
    {
      for (int i = 0; i < fields.length; i++)
      {
        try
        {
          if ((!fields[i].getType().isArray()) && (fields[i].getName() != "serialVersionUID") && (!fields[i].getName().startsWith("class")))
          {
            Object aField = fields[i].get(this);
            if ((aField instanceof NIFRUID))
            {
              String serialNumber = ((NIFRUID)aField).getSerialNumber();
              outline = outline + "sequenceNum=\"" + serialNumber + "\" ";
            }
            else if ((aField instanceof NIArraySiteID))
            {
              int arraySiteNumber = ((NIArraySiteID)aField).getArraySiteNumber();
              outline = outline + "arraySiteNumber=\"" + arraySiteNumber + "\" ";
            }
            else if (aField != null)
            {
              outline = outline + fields[i].getName();
              // Checked before the hex case, so any value printing as -1, such as the default
              // diskClass or a diskIdentifier of -1, yields an empty attribute.
              if (aField.toString().equals("-1")) {
                outline = outline + "=\"\" ";
              } else if (fields[i].getName().equals("diskIdentifier")) {
                // diskIdentifier is written in hexadecimal with no prefix: 255 becomes
                // diskIdentifier="ff".
                outline = outline + "=\"" + Integer.toHexString(((Integer)aField).intValue()) + "\" ";
              } else {
                // All other values are written as their toString text passed through xmlEncode.
                outline = outline + "=\"" + xmlEncode(aField.toString()) + "\" ";
              }
            }
          }
        }
        catch (NullPointerException e)
        {
          // A NullPointerException while reading or formatting a field still emits that field's
          // name, with an empty value.
          outline = outline + fields[i].getName();
          outline = outline + "=\"\" ";
        }
        catch (IllegalAccessException e)
        {
          // A field that reflection cannot read is reported on standard output and left out of the
          // element.
          System.out.println(e.toString());
        }
      }
      // Moves one level up the hierarchy; the outer loop stops after two passes, so fields of
      // higher ancestors are not rendered.
      nextClass = nextClass.getSuperclass();
      fields = nextClass.getDeclaredFields();
    }
    outline = outline + "/>";
    return outline;
  }
  
  public int getDualLoop()
  {
    return this.dualLoop;
  }
  
  public void setDualLoop(int dualLoop)
  {
    addChangedMethod("setDualLoop");
    this.dualLoop = dualLoop;
  }
  
  public void setTemperatureStatus(int temperatureStatus)
  {
    addChangedMethod("setTemperatureStatus");
    this.temperatureStatus = temperatureStatus;
  }
  
  public String getTimeIn()
  {
    return this.timeIn;
  }
  
  public String getTimeOut()
  {
    return this.timeOut;
  }
  
  public String getDDMType()
  {
    return this.ddmType;
  }
  
  public String getPartNumber()
  {
    // Reads the part number from the inherited id, so it requires a non-null id.
    return this.id.getPartNumber();
  }
  
  public String getECLevel()
  {
    return this.ecLevel;
  }
  
  public String getFirmwareLevel()
  {
    return this.firmwareLevel;
  }
  
  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    stream.defaultReadObject();
    // Runs after default deserialization: a diskClass of 0 from the stream is changed to 1, and
    // every other value is kept.
    if (this.diskClass == 0) {
      this.diskClass = 1;
    }
  }
  
  public String toString()
  {
    String interfaceIdentifierString = null;
    // Formats the array as a bracketed list: for {3, 7} the loop appends "3, ", then the length
    // check adds the last element, giving "[3, 7]". An empty array gives "[]", and a null array
    // prints as null.
    if (this.interfaceIdentifier != null)
    {
      String tempString = "[";
      for (int x = 0; x < this.interfaceIdentifier.length - 1; x++) {
        tempString = tempString + this.interfaceIdentifier[x] + ", ";
      }
      if (this.interfaceIdentifier.length != 0) {
        tempString = tempString + this.interfaceIdentifier[(this.interfaceIdentifier.length - 1)];
      }
      interfaceIdentifierString = tempString + "]";
    }
    // Lists the inherited id, rack number and state first, then this class's fields in a fixed
    // order.
    StringBuffer out = new StringBuffer("NIStorageDeviceFRU: [");
    
    out.append("id = " + this.id + ", ");
    out.append("rackNumber = " + this.rackNumber + ", ");
    out.append("state = " + this.state + ", ");
    out.append("diskIdentifier = " + this.diskIdentifier + ", ");
    out.append("fruEnclNumber = " + this.fruEnclNumber + ", ");
    out.append("deviceAdapterPairID = " + this.deviceAdapterPairID + ", ");
    out.append("interfaceIdentifier = " + interfaceIdentifierString + ", ");
    out.append("diskCapacity = " + this.diskCapacity + ", ");
    out.append("diskRPM = " + this.diskRPM + ", ");
    out.append("diskInterfaceType = " + this.diskInterfaceType + ", ");
    out.append("diskInterfaceRate = " + this.diskInterfaceRate + ", ");
    out.append("diskUsage = " + this.diskUsage + ", ");
    out.append("diskClass = " + this.diskClass + ", ");
    out.append("arraySitePosition = " + this.arraySitePosition + ", ");
    out.append("arraySite = " + this.arraySite + ", ");
    out.append("migrationDiskSerialNumber = " + this.migrationDiskSerialNumber + ", ");
    out.append("diskSerialNumber = " + this.diskSerialNumber + ", ");
    out.append("ddmName = " + this.ddmName + ", ");
    out.append("enclosureID = " + this.enclosureID + ", ");
    out.append("serviceState = " + this.serviceState + ", ");
    out.append("dualLoop = " + this.dualLoop + ", ");
    out.append("temperatureStatus = " + this.temperatureStatus + ", ");
    out.append("timeIn = " + this.timeIn + ", ");
    out.append("timeOut = " + this.timeOut + ", ");
    out.append("ddmType = " + this.ddmType + ", ");
    out.append("ecLevel = " + this.ecLevel + ", ");
    
    out.append("firmwareLevel = " + this.firmwareLevel + "]");
    
    return out.toString();
  }
}
