package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;

/**
 * <p>Title: NIArraySiteImpl</p>
 * <p>Description: Describes a physical grouping of disks
 * that have the same capacity, rpm and interface rate </p>
 * @see NIArraySite
 */
public class NIArraySiteImpl extends NIResourceImpl implements NIArraySite {
	
   /**
    * Array site resource: a group of disks with the same capacity, rpm and interface rate. Setters
    * record their own name through addChangedMethod before assigning.
    */
   private static final long serialVersionUID = 1L;
   protected NIArraySiteID id;
   protected NIArrayID arrayID;
   protected String[] diskSerialNumbers;
   protected int deviceAdapterPair;
   protected int diskCapacity;
   protected int diskRPM;
   protected String diskInterfaceType;
   protected long diskInterfaceRate;
   /**
    * Defaults to -1, so an object built with the empty constructor keeps -1 until set. toXml
    * writes any value whose text is "-1" as an empty attribute.
    */
   protected int diskClass = -1;
   protected int requiredSpares;
   protected int arraySiteStatus;
   protected int arrayPosition;
   /**
    * Set only by the thirteen-argument constructor or setDualLoop. setDualLoop records no changed
    * method.
    */
   protected int dualLoop;

   /**
    * This constructor leaves dualLoop at 0. The serial-number array reference is stored as given,
    * not copied.
    */
   public NIArraySiteImpl(
      NIArraySiteID id,
      NIArrayID arrayID,
      String[] diskSerialNumbers,
      int deviceAdapterPair,
      int diskCapacity,
      int diskRPM,
      String diskInterfaceType,
      long diskInterfaceRate,
      int diskClass,
      int requiredSpares,
      int arraySiteStatus,
      int arrayPosition) {
         this.id = id;
         this.arrayID = arrayID;
         this.diskSerialNumbers = diskSerialNumbers;
         this.deviceAdapterPair = deviceAdapterPair;
         this.diskCapacity = diskCapacity;
         this.diskRPM = diskRPM;
         this.diskInterfaceType = diskInterfaceType;
         this.diskInterfaceRate = diskInterfaceRate;
         this.diskClass = diskClass;
         this.requiredSpares = requiredSpares;
         this.arraySiteStatus = arraySiteStatus;
         this.arrayPosition = arrayPosition;
   }
   
   public NIArraySiteImpl (
	   NIArraySiteID id,
	   NIArrayID arrayID,
	   String[] diskSerialNumbers,
	   int deviceAdapterPair,
	   int diskCapacity,
	   int diskRPM,
	   String diskInterfaceType,
	   long diskInterfaceRate,
	   int diskClass,
	   int requiredSpares,
	   int arraySiteStatus,
	   int arrayPosition,
	   int dualLoop)
	   {
		   // Shares the twelve-field assignments. dualLoop is assigned afterwards because
		   // this(...) must come first.
		   this(id, arrayID, diskSerialNumbers, deviceAdapterPair,
			   diskCapacity, diskRPM, diskInterfaceType, diskInterfaceRate,
			   diskClass, requiredSpares, arraySiteStatus, arrayPosition);
		   this.dualLoop = dualLoop;
		   
	   }

  /**
   * Empty constructor
   */
  public NIArraySiteImpl() {
     // empty constructor
  }

  /**
   * Sets the Array Site ID
   * @param id identifier for the object
   */
  public void setID(NIResourceID id) {
     // Throws ClassCastException for any NIResourceID that is not an NIArraySiteID. Unlike the
     // other setters, this records no changed method.
     this.id = (NIArraySiteID)id;
  }

  /**
   * Sets the array that contains Array Site
   * @param arrayID the array
   */
  public void setArrayID(NIArrayID arrayID) {
     addChangedMethod("setArrayID");
     this.arrayID = arrayID;
  }

  /**
   * Sets array disks serial numbers
   * @param diskSerialNumbers array of disks serial numbers
   */
  public void setDiskSerialNumbers(String[] diskSerialNumbers) {
     addChangedMethod("setDiskSerialNumbers");
     // Keeps the caller's array reference, so later edits to that array show through
     // getDiskSerialNumbers.
     this.diskSerialNumbers = diskSerialNumbers;
  }

  /**
   * Sets device adapter pair
   * @param deviceAdapterPair device adapter pair
   */
  public void setDeviceAdapterPair(int deviceAdapterPair) {
     addChangedMethod("setDeviceAdapterPair");
     this.deviceAdapterPair = deviceAdapterPair;
  }

  /**
   * Sets the disk Capacity
   * @param diskCapacity capacity of disk
   */
  public void setDiskCapacity(int diskCapacity) {
     addChangedMethod("setDiskCapacity");
     this.diskCapacity = diskCapacity;
  }

  /**
   * Sets the RPM of disk
   * @param diskRPM rpm
   */
  public void setDiskRPM(int diskRPM) {
     addChangedMethod("setDiskRPM");
     this.diskRPM = diskRPM;
  }

  /**
   * Sets the disk interface type
   * @param diskInterfaceType disk interface type
   */
  public void setDiskInterfaceType(String diskInterfaceType) {
     addChangedMethod("setDiskInterfaceType");
     this.diskInterfaceType = diskInterfaceType;
  }

  /**
   * Sets the disk interface rate
   * @param diskInterfaceRate disk interface rate
   */
  public void setDiskInterfaceRate(long diskInterfaceRate) {
     addChangedMethod("setDiskInterfaceRate");
     this.diskInterfaceRate = diskInterfaceRate;
  }

  /**
   * Sets the disk class
   * @param diskClass class of disks
   */
  public void setDiskClass(int diskClass) {
     addChangedMethod("setDiskClass");
     this.diskClass = diskClass;
  }

  /**
   * Sets required spares
   * @param requiredSpares required spares
   */
  public void setRequiredSpares(int requiredSpares) {
     addChangedMethod("setRequiredSpares");
     this.requiredSpares = requiredSpares;
  }

  /**
   * Sets Array site status
   * @param arraySiteStatus status of array site
   */
  public void setArraySiteStatus(int arraySiteStatus) {
     addChangedMethod("setArraySiteStatus");
     this.arraySiteStatus=arraySiteStatus;
  }

  /**
   * Sets position of the array site
   * @param arrayPosition position of the array site
   */
  public void setArrayPosition(int arrayPosition) {
     addChangedMethod("setArrayPosition");
     this.arrayPosition = arrayPosition;
  }

  /**
   * Returns array site ID
   * @return array site ID
   */
  public NIResourceID getID() {
     return id;
  }

  /**
   * Returns the array ID
   * @return array ID
   */
  public NIArrayID getArrayID() {
     return arrayID;
  }

  /**
   * Gets the array disks serial numbers
   * @return array disks serial numbers
   */
  public String[] getDiskSerialNumbers() {
     // Returns the stored array itself, so callers can change this object's contents through it.
     return diskSerialNumbers;
  }

  /**
   * Gets the device adapter pair
   * @return device adapter pair
   */
  public int getDeviceAdapterPair() {
     return deviceAdapterPair;
  }

	/**
	* Returns capacity of array site disks
	* @return capacity of array disks
	*/
	public int getDiskCapacity() {
		return diskCapacity;
	}

	/**
	 * Returns rpm of array site disks
	 * @return rpm of array disks
	 */
	public int getDiskRPM() {
		return diskRPM;
	}

  /**
   * Returns disks interface type
   * @return disks interface type
   */
  public String getDiskInterfaceType() {
     return diskInterfaceType;
  }

  /**
   * Returns disks interface rate
   * @return disks interface rate
   */
  public long getDiskInterfaceRate() {
     return diskInterfaceRate;
  }

  /**
   * Returns disks class
   * @return disks class
   */
  public int getDiskClass() {
     return diskClass;
  }

  /**
   * Returns required disk spares
   * @return required disk spares
   */
  public int getRequiredSpares() {
     return requiredSpares;
  }

  /**
   * Returns array site status
   * @return array site status
   */
  public int getArraySiteStatus() {
     return arraySiteStatus;
  }
  /**
   * Returns position of the array site
   * @return position of the array site
   */
  public int getArrayPosition() {
     return arrayPosition;
  }
  
  // a deserialized disk class of 0 is mapped to 1
  private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
  {
      // Fields must be read in before the check, or diskClass would still hold its default. Only 0
      // is remapped, to 1; -1 and other values are kept.
      inputStream.defaultReadObject();
      if( diskClass == 0 )
      {
    	  diskClass = 1;
      }
  	  
  }


  /**
   * Returns textual representation of the object
   * @return textual representation of the object
   */
  public String toString() {
     // A null array prints as "{ }". For example, {"A","B"} prints as "{ A B }".
     StringBuffer arraySiteInfo = new StringBuffer("{ ");
     if(diskSerialNumbers != null)
     {
  	     for(int i=0; i < diskSerialNumbers.length; i++)
  	        arraySiteInfo.append( diskSerialNumbers[i] + " " );
     }
     arraySiteInfo.append("}");

     StringBuffer buf = new StringBuffer("NIArraySite: [");
     buf.append("id = " + id+ ", ");
     buf.append("arrayID = " + arrayID + ", ");
     buf.append("diskSerialNumbers = " + arraySiteInfo + ", ");
     buf.append("deviceAdapterPair = " + deviceAdapterPair + ", ");
     buf.append("diskCapacity = " + diskCapacity + ", ");
     buf.append("diskRPM = " + diskRPM + ", ");
     buf.append("diskInterfaceType = " + diskInterfaceType + ", ");
     buf.append("diskInterfaceRate = " + diskInterfaceRate + ", ");
     buf.append("diskClass = " + diskClass + ", ");
     buf.append("requiredSpares = " + requiredSpares + ", ");
     buf.append("arraySiteStatus = " + arraySiteStatus + ", ");
     buf.append("arrayPosition = " + arrayPosition + ", ");
     buf.append("dualLoop = " + dualLoop + "]");
     return buf.toString();
  }
  /* Builds an ArraySite XML element from the declared non-array fields */
 public String toXml() {
    Field[] fields;
    String output;

    // Only fields declared by the runtime class are listed, so inherited NIResourceImpl fields
    // never appear. Reflection does not promise an order, so attribute order may vary.
    fields = getClass().getDeclaredFields();
    Object value;

    output = "<ArraySite ";
    for (int ix = 0; ix < fields.length; ix++) {
       try {
             // Array-typed fields such as diskSerialNumbers are never emitted.
             if (!fields[ix].getType().isArray() &&
                   (fields[ix].isAccessible() ||
                   (fields[ix].getName()!="serialVersionUID"))) {
                value = fields[ix].get(this);
                // ID objects become numeric attributes rather than being named after the field.
                // For example, an array number of 3 gives arrayNumber="3".
                if (value instanceof NIArrayID) {
                   int arrayNumber = ((NIArrayID)value).getArrayNumber();
                   output += "arrayNumber=\""+ arrayNumber +"\" ";
                   continue;
                }
                if (value instanceof NIArraySiteID) {
                   int arraySiteNumber =
                         ((NIArraySiteID)value).getArraySiteNumber();
                   output += "number=\""+ arraySiteNumber +"\" ";
                   continue;
                }
                // A null field produces no attribute at all.
                if (value != null) {
                   output +=fields[ix].getName();
                   if (value.toString().equals("-1"))
                      output += "=\"\" ";
                   else
                      output +="=\"" + xmlEncode(value.toString()) + "\" ";
                }
             }
       } catch (NullPointerException e) {
          // A NullPointerException while handling a field writes that field as an empty attribute,
          // and the loop goes on.
          output +=fields[ix].getName();
          output +="=\"\" ";
       } catch(IllegalAccessException f) {
          // A field that cannot be read is printed to stdout and skipped.
          System.out.println(f.toString());
       }
    }
 // The result is a single empty element, for example <ArraySite number="5" arrayNumber="3"
 // diskRPM="15000" .../>.
 return (output += "/>");
 }

/**
 * Gets the DualLoop
 * @return Returns the DualLoop
 */
public int getDualLoop()
{
	return dualLoop;
}
/**
 * Sets the DualLoop
 * @param DualLoop The DualLoop to set
 */
public void setDualLoop(int DualLoop)
{
	this.dualLoop = DualLoop;
}


}
