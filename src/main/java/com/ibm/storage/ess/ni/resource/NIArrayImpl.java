/*
 * Holds the attributes of one array (its ID, owning rank, serial number, RAID type, array sites
 * and their configuration entries, disk characteristics and status values) and renders them as
 * text or as one XML element. Values are set through the utility constructor or through setters.
 * Each setter other than setID reports its own name to the inherited addChangedMethod before it
 * stores the value. On deserialization, readObject replaces a diskClass of 0 with 1. toXml reads
 * the declared fields by reflection, condenses the configuration entries into one code, and writes
 * the site IDs as numbered attributes.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType10;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;

public class NIArrayImpl extends NIResourceImpl 
    implements NIArray
{
    
    private static final long serialVersionUID = 1L;
    /**
     * The NIResourceID for this NIArray.
     */
    protected NIArrayID id;

    /** 
     * The related rankID of the Rank that this Array is a member of.
     */
    protected NIRankID rankID;
    

    /** 
     * Serial of the array. This is a system
     * unique number referencing a particular array.
     */
    protected String serialNumber;
    

    /** 
     * The raid type associated with this
     * array (5 or 10).
     */
    protected NIRaidType raidType;
    

    /** 
     * Array site configuration position information.
     */
    protected NIArraySiteConfiguration[] arraySiteConfiguration;
    

    /** 
     * The array site ID from which this array was
     * formed.
     */
    protected NIArraySiteID[] arraySite;
    

    /** 
     * The associated DAPair the array is connected
     * to.
     */
    protected int deviceAdapterPairID;
    

    /** 
     * The capacity of the physical disks comprising
     * this array.
     */
    protected int diskCapacity;
    

    /** 
     * The speed of the disks in the array (in RPMs)
     */
    protected int diskRPM;
    

    /** 
     * The interface type of the disks in the array.
     */
    protected String diskInterfaceType;
    

    /** 
     * The speed of the disk interface in the array
     */
    protected int diskInterfaceRate;
    

    /** 
     * The device class of this array
     */
    protected int diskClass = -1;
    

    /** 
     * The state of the array.
     */
    protected int arrayStatus;
    

    /** 
     * The position of the given array within the
     * parent rank.
     */
    protected int rankPosition;
    

    /** 
     * The state of the data contained on this array.
     */
    protected int dataState;
    
    /** Utility constructor */
    public NIArrayImpl( NIArrayID initID, 
            NIRankID initRankID, 
            String initSerialNumber, 
            NIRaidType initRaidType, 
            NIArraySiteConfiguration[] initArraySiteConfiguration, 
            NIArraySiteID[] initArraySiteID, 
            int initDeviceAdapterPairID, 
            int initDiskCapacity, 
            int initDiskRPM, 
            String initDiskInterfaceType, 
            int initDiskInterfaceRate, 
            int initDiskClass, 
            int initArrayStatus, 
            int initRankPosition, 
            int initDataState )
    {
        // Both arrays are stored by reference, not copied, so later changes a caller makes to them
        // show here; no argument is checked for null or range.
        arraySite = initArraySiteID;
        raidType = initRaidType;
        id = initID;
        rankID = initRankID;
        serialNumber = initSerialNumber;
        arraySiteConfiguration = initArraySiteConfiguration;
        deviceAdapterPairID = initDeviceAdapterPairID;
        diskCapacity = initDiskCapacity;
        diskRPM = initDiskRPM;
        diskInterfaceType = initDiskInterfaceType;
        diskInterfaceRate = initDiskInterfaceRate;
        // The passed diskClass replaces the -1 set by the field initializer; readObject only
        // affects deserialized objects, so a 0 passed here stays 0.
        diskClass = initDiskClass;
        arrayStatus = initArrayStatus;
        rankPosition = initRankPosition;
        dataState = initDataState;
        
    }
    
    /** Default constructor */
    public NIArrayImpl() {}

    /**
     * Returns id widened to NIResourceID; it is null after the default constructor until set.
     */
    public NIResourceID getID()
    {
        return(id);
    }
    
    public NIRankID getRankID()
    {
        return(rankID);
    }
    
    public String getSerialNumber()
    {
        return(serialNumber);
    }
    
    public NIRaidType getRaidType()
    {
        return(raidType);
    }
    
    public NIArraySiteConfiguration[] getArraySiteConfiguration()
    {
        // The stored array itself is returned, so writes into it change this object's state
        // without a setter and without addChangedMethod being called.
        return(arraySiteConfiguration);
    }
    
    public NIArraySiteID[] getArraySites()
    {
        return(arraySite);
    }
    
    public int getDeviceAdapterPairID()
    {
        return(deviceAdapterPairID);
    }
    
    public int getDiskCapacity()
    {
        return(diskCapacity);
    }
    
    public int getDiskRPM()
    {
        return(diskRPM);
    }
    
    public String getDiskInterfaceType()
    {
        return(diskInterfaceType);
    }
    
    public int getDiskInterfaceRate()
    {
        return(diskInterfaceRate);
    }
    
    public int getDiskClass()
    {
        return(diskClass);
    }
    
    public int getArrayStatus()
    {
        return(arrayStatus);
    }
    
    public int getRankPosition()
    {
        return(rankPosition);
    }
    
    public int getDataState()
    {
        return(dataState);
    }
    
    public void setID( NIResourceID initID )
    {
        // Throws ClassCastException if initID is not an NIArrayID; unlike the other setters, no
        // change name is recorded.
        id = (NIArrayID) initID;
    }
    
    public void setRankID( NIRankID initRankID )
    {
        // Records the setter's name through the inherited addChangedMethod before the field is
        // assigned, as every setter below does.
        addChangedMethod("setRankID");
        rankID = initRankID;
    }
    
    public void setSerialNumber( String initSerialNumber )
    {
        addChangedMethod("setSerialNumber");
        serialNumber = initSerialNumber;
    }
    
    public void setRaidType( NIRaidType initRaidType )
    {
        addChangedMethod("setRaidType");
        raidType = initRaidType;
    }
    
    public void setArraySiteConfiguration( NIArraySiteConfiguration[] initArraySiteConfiguration )
    {
        addChangedMethod("setArraySiteConfiguration");
        arraySiteConfiguration = initArraySiteConfiguration;
    }
    
    public void setArraySiteIDs( NIArraySiteID[] initArraySiteID )
    {
        addChangedMethod("setArraySiteIDs");
        // Stores into the arraySite field, which getArraySites returns and which toString and
        // toXml print.
        arraySite = initArraySiteID;
    }
    
    public void setDeviceAdapterPairID( int initDeviceAdapterPairID )
    {
        addChangedMethod("setDeviceAdapterPairID");
        deviceAdapterPairID = initDeviceAdapterPairID;
    }
    
    public void setDiskCapacity( int initDiskCapacity )
    {
        addChangedMethod("setDiskCapacity");
        diskCapacity = initDiskCapacity;
    }
    
    public void setDiskRPM( int initDiskRPM )
    {
        addChangedMethod("setDiskRPM");
        diskRPM = initDiskRPM;
    }
    
    public void setDiskInterfaceType( String initDiskInterfaceType )
    {
        addChangedMethod("setDiskInterfaceType");
        diskInterfaceType = initDiskInterfaceType;
    }
    
    public void setDiskClass( int initDiskClass )
    {
        addChangedMethod("setDiskClass");
        diskClass = initDiskClass;
    }
    
    public void setDiskInterfaceRate( int initDiskInterfaceRate )
    {
        addChangedMethod("setDiskInterfaceRate");
        diskInterfaceRate = initDiskInterfaceRate;
    }
    
    public void setArrayStatus( int initArrayStatus )
    {
        addChangedMethod("setArrayStatus");
        arrayStatus = initArrayStatus;
    }
    
    public void setRankPosition( int initRankPosition )
    {
        addChangedMethod("setRankPosition");
        rankPosition = initRankPosition;
    }
    
    public void setDataState( int initDataState )
    {
        addChangedMethod("setDataState");
        dataState = initDataState;
    }
    /**
     * Runs during deserialization, when this class's field initializers and constructors do not
     * run, so diskClass holds the stream's value, or 0 if the stream carries none.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    	// read the properties of the object
    	in.defaultReadObject();

    	// A deserialized diskClass of 0 is rewritten to 1; any other value, including -1, is kept.
    	if( diskClass == 0x0000){
    		
    		diskClass = 1;
    		
    	}
    } 
   public String toString()
   {
     StringBuffer sb = new StringBuffer();
     sb.append("NIArray: [");
     // DCList stays null when arraySiteConfiguration is null and is then printed as "null";
     // otherwise each entry's toString is joined with spaces, e.g. entries A and B give "{ A B }".
     String DCList = null;
     if (arraySiteConfiguration != null) {
         DCList = "{ ";
         for (int i=0; i < arraySiteConfiguration.length; i++){
             
             String dc = new String((arraySiteConfiguration[i].toString()));
             DCList = DCList + dc + " "; 
         }
         DCList = DCList + "}";
     }
     sb.append("id = " +  id + ", "); 
     
     // A null or empty arraySite is printed as null. At most the first two sites are printed, so a third
     // or later site is omitted.
     if (arraySite == null || arraySite.length == 0){
        sb.append("arraySite = null, ");
     }
     else if (arraySite.length < 2){
        sb.append("arraySite = " +  arraySite[0] + ", ");
     }
     else {
              sb.append("arraySite1 = " +  arraySite[0] + ", ");
              sb.append("arraySite2 = " +  arraySite[1] + ", ");
     }
     sb.append("raidType = " +  raidType + ", ");
     sb.append("rankID = " +  rankID + ", ");
     sb.append("serialNumber = " +  serialNumber + ", ");
     // Prints the DCList text built above rather than the array reference.
     sb.append("arraySiteConfiguration = " +  DCList + ", ");  
     sb.append("deviceAdapterPairID = " +  deviceAdapterPairID + ", ");
     sb.append("diskCapacity = " +  diskCapacity + ", ");
     sb.append("diskRPM = " +  diskRPM + ", ");
     sb.append("diskInterfaceType = " +  diskInterfaceType + ", ");
     sb.append("diskInterfaceRate = " +  diskInterfaceRate + ", ");
     sb.append("diskClass = " +  diskClass + ", ");
     sb.append("arrayStatus = " +  arrayStatus + ", ");
     sb.append("rankPosition = " +  rankPosition + ", ");
     sb.append("dataState = " +  dataState + "]");
     
     return  sb.toString();  
   }
   
   public String toXml()
   {
         // getDeclaredFields returns fields in no particular order, so the attribute order in the
         // element can vary.
         Field[] methodFields = this.getClass().getDeclaredFields();
         String xmlAllDevices = "";
         String combinedXml = "<Array ";
         Object methodName = null;
    
         for (int i = 0; i < methodFields.length; i++){
             
           try {
               // Array-typed fields are handled here by name; others are skipped
               if (methodFields[i].getType().isArray()) {
                   
                   if (methodFields[i].getName().equals("arraySiteConfiguration")) {
                       // If arraySiteConfiguration is null, reading its length throws
                       // NullPointerException before anything is appended, so the catch below
                       // writes arraySiteConfiguration="" in place of a configuration attribute.
                       NIArraySiteConfiguration[]  DCCFGlist = (NIArraySiteConfiguration[]) methodFields[i].get(this);
                       int numSpares = 0;
                       int numParities = 0;
                       
                       // Spare and parity counts are summed over all entries, and the pair of
                       // totals picks the code; e.g. two entries with one spare and no parity each
                       // give 2 and 0, so configuration="3".
                       for (int j=0; j< DCCFGlist.length; j++) {
                           
                           numSpares += DCCFGlist[j].getNumSpares();
                           numParities += DCCFGlist[j].getNumParity();
                          }
                       combinedXml = combinedXml + "configuration=\"";
                       // Only the totals (2,0), (0,0), (1,1) and (0,1) have a code; any other
                       // pair, such as (2,1), writes configuration="".
                       if (numSpares == 2 && numParities == 0){
                           
                           combinedXml = combinedXml + "3\" ";
                       }
                       else if (numSpares == 0 && numParities == 0){
                           
                           combinedXml = combinedXml + "4\" ";
                       }
                       else if (numSpares == 1 && numParities == 1){
                           
                           combinedXml = combinedXml + "6\" ";
                       }
                       else if (numSpares == 0 && numParities == 1){
                           
                           combinedXml = combinedXml + "7\" ";
                       }
                       else {
                           
                           combinedXml = combinedXml + "\" ";
                       }
                   }
                   if (methodFields[i].getName().equals("arraySite")) {
                       // The first site is written as arraySite and every later one as arraySite2,
                       // each holding getArraySiteNumber(); a null list goes to the
                       // NullPointerException handler and yields arraySite="".
                       NIArraySiteID[]  list = (NIArraySiteID[]) methodFields[i].get(this);
                       String siteNumber = null;
                       for ( int k = 0; k < list.length; k++){
                       
                          if (k == 0){
                              siteNumber = " arraySite";
                          }
                          else {
                                  siteNumber = " arraySite2";
                              }     
                           combinedXml = combinedXml + siteNumber + "=\"" + list[k].getArraySiteNumber() + "\" ";
                       }
                   }
                   // Array fields never reach the generic branch below, so an array field other
                   // than the two named ones is left out.
                   continue;
               }
               if (methodFields[i].isAccessible() || methodFields[i].getName() != "serialVersionUID"){

                 // Primitive fields come back boxed and reach the generic branch; a null reference
                 // value matches no instanceof test and is omitted.
                 methodName = methodFields[i].get(this);
                 
                 if (methodName instanceof NIArrayID) {
                      
                     // The ID is written as a number attribute, not under its field name.
                     int number = ((NIArrayID) methodName).getArrayNumber();
                     combinedXml = combinedXml + "number=\"" + number + "\" ";
                      
                 }
                 else if (methodName instanceof NIRankID) {
                      
                     // The owning rank is written as rankNumber from getRankNumber(), not as
                     // rankID; a null rankID is omitted.
                     int rankNumber = ((NIRankID) methodName).getRankNumber();
                     combinedXml = combinedXml + "rankNumber=\"" + rankNumber + "\" ";
                      
                 }
                 else if (methodName instanceof NIRaidType) {
                     String raidType = "";
                     
                     // NIRaidType10 maps to raid10 and NIRaidType5 to raid5; any other NIRaidType
                     // gives raidType="".
                     if (methodName instanceof NIRaidType10){  raidType = "raid10";}
                     else if (methodName instanceof NIRaidType5) {raidType = "raid5";}
                     
                     combinedXml = combinedXml + methodFields[i].getName();
                     combinedXml = combinedXml + "=\"" + raidType + "\" ";
                     
                 }
                 else {
                      
                     if (methodName != null) {
                               combinedXml = combinedXml + methodFields[i].getName();
                               // A value whose text is "-1" becomes an empty attribute; a
                               // default-constructed array keeps diskClass at -1 and so writes
                               // diskClass="".
                               if (methodName.toString().equals("-1")) {
                                   combinedXml = combinedXml + "=\"\" "; 
                               }
                               else{
                                   combinedXml = combinedXml + "=\"" + xmlEncode( methodName.toString() ) + "\" ";  
                               }
                     }
                 }
             }
           }
           catch (NullPointerException npe){
               
                         // A NullPointerException while handling a field emits that field's
                         // declared name with an empty value, and the loop continues.
                         combinedXml = combinedXml + methodFields[i].getName();
                         combinedXml = combinedXml + "=\"\" ";                          
           
           }
           catch (IllegalAccessException ex) {
           }  
        }
        // The element closes itself; a field that throws IllegalAccessException is left out with
        // no output.
        combinedXml = combinedXml + "/>";
        return (combinedXml);
        
   }  
}
