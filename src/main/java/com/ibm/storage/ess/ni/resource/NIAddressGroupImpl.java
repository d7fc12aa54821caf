/*
 * Holds the attributes of one address group (its ID, device type, logical volume number range,
 * subsystem count and configured volume count) and renders them as text or as one XML element.
 * Values come in through the utility constructor or through setters. Each setter except setID
 * passes its own name to the inherited addChangedMethod before it stores the value. toXml walks
 * the class's declared fields by reflection, gives the ID and device type special attribute forms,
 * and writes the other non-null values as encoded strings.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;

import java.lang.reflect.Field;

public class NIAddressGroupImpl extends NIResourceImpl 
    implements NIAddressGroup
{
    

  private static final long serialVersionUID = 1L;

    /**
     * The NIResourceID for this NIAddressGroup.
     */
    protected NIAddressGroupID id;
    

    /** 
     * Identifes the type of device(s) which are associated with this
     * group.
     */
    protected NIDeviceType deviceType;
    

    /** 
     * The first valid volume number associated with this group. This
     * is a valid logical volume number.
     */
    protected int baseLogicalVolumeNumber;
    

    /** 
     * The number of unique volume numbers in this group. This is used
     * in connection with baseLogicalVolumeNumber.
     */
    protected int numLogicalVolumeNumbers;
    

    /** 
     * The number of logical subsystem images associated with this
     * group.
     */
    protected int numLogicalSubsystem;
    

    /** 
     * The number of volumes which are configured for use within this
     * group. This number is the number of logical volume numbers which
     * have actual volumes bound to them for this group. This is a point
     * in time value based on when the AddressGroup was accessed.
     */
    protected int numConfiguredVolumes;
    

    /** Default constructor */
    public NIAddressGroupImpl() {}
    
    /** Utility constructor */
    public NIAddressGroupImpl( NIAddressGroupID initId, 
            NIDeviceType initDeviceType, 
            int initBaseLogicalVolumeNumber, 
            int initNumLogicalVolumeNumbers, 
            int initNumLogicalSubsystem, 
            int initNumConfiguredVolumes )
    {
        // The arguments are stored as given, with no range or null checks, so a null initId or
        // initDeviceType is kept, prints as "null" in toString and is left out of toXml.
        id = initId;
        deviceType = initDeviceType;
        baseLogicalVolumeNumber = initBaseLogicalVolumeNumber;
        numLogicalVolumeNumbers = initNumLogicalVolumeNumbers;
        numLogicalSubsystem = initNumLogicalSubsystem;
        numConfiguredVolumes = initNumConfiguredVolumes;
        
    }
    
    /**
     * Returns the stored NIAddressGroupID widened to NIResourceID; it is null after the default
     * constructor until setID or the utility constructor sets it.
     */
    public NIResourceID getID()
    {
        return(id);
    }
    
    public NIDeviceType getDeviceType()
    {
        return(deviceType);
    }
    
    public int getBaseLogicalVolumeNumber()
    {
        return(baseLogicalVolumeNumber);
    }
    
    public int getNumLogicalVolumeNumbers()
    {
        return(numLogicalVolumeNumbers);
    }
    
    public int getNumLogicalSubsystem()
    {
        return(numLogicalSubsystem);
    }
    
    public int getNumConfiguredVolumes()
    {
        return(numConfiguredVolumes);
    }
    
    public void setBaseLogicalVolumeNumber( int initBaseLogicalVolumeNumber )
    {
        // Each tracked setter records its own method name with addChangedMethod before the
        // assignment; setID is the one setter here that does not.
        addChangedMethod("setBaseLogicalVolumeNumber");
        baseLogicalVolumeNumber = initBaseLogicalVolumeNumber;
    }
    
    public void setDeviceType( NIDeviceType initDeviceType )
    {
        addChangedMethod("setDeviceType");
        deviceType = initDeviceType;
    }
    
    public void setID( NIResourceID initID )
    {
        // The cast throws ClassCastException for any NIResourceID that is not an NIAddressGroupID,
        // and id is then left unchanged.
        id = (NIAddressGroupID) initID;
    }
    
    public void setNumConfiguredVolumes( int initNumConfiguredVolumes )
    {
        addChangedMethod("setNumConfiguredVolumes");
        numConfiguredVolumes = initNumConfiguredVolumes;
    }
    
    public void setNumLogicalSubsystem( int initNumLogicalSubsystem )
    {
        addChangedMethod("setNumLogicalSubsystem");
        numLogicalSubsystem = initNumLogicalSubsystem;
    }
    
    public void setNumLogicalVolumeNumbers( int initNumLogicalVolumeNumbers )
    {
        addChangedMethod("setNumLogicalVolumeNumbers");
        numLogicalVolumeNumbers = initNumLogicalVolumeNumbers;
    }
  
   public String toString()
   {
     // Fields are written in a fixed order, with id and deviceType shown by their own toString; a
     // default-constructed object gives "id = null, deviceType = null" and 0 for every count.
     StringBuffer sb = new StringBuffer();
     sb.append("NIAddressGroup: [");
     sb.append("id = " + id + ", ");
     sb.append("deviceType = " +  deviceType + ", "); 
     sb.append("baseLogicalVolumeNumber = " +  baseLogicalVolumeNumber + ", "); 
     sb.append("numLogicalVolumeNumbers = " +  numLogicalVolumeNumbers + ", ");
     sb.append("numLogicalSubsystem = " +  numLogicalSubsystem + ", ");
     sb.append("numConfiguredVolumes = " +  numConfiguredVolumes + "]");
     
     return  sb.toString();  
   }
   
   public String toXml()
   {
         // getDeclaredFields returns fields in no particular order, so the order of attributes in
         // the element is not fixed.
         Field[] methodFields = this.getClass().getDeclaredFields();
         String xmlAllDevices = "";
         String combinedXml = "<AddressGroup ";
         Object methodName = null;
    
         for (int i = 0; i < methodFields.length; i++){
             
           try {
               // Skip array-typed fields
               if (methodFields[i].getType().isArray()) continue;
                   
             if (methodFields[i].isAccessible() || methodFields[i].getName() != "serialVersionUID"){

                 // Primitive int fields come back boxed as Integer, so they match neither
                 // instanceof test and are handled by the generic branch.
                 methodName = methodFields[i].get(this);
                 
                 if (methodName instanceof NIAddressGroupID) {
                      
                     // The ID is not written under its field name but as a number attribute
                     // holding getAddressGroupNumber(), e.g. number="5".
                     int number = ((NIAddressGroupID) methodName).getAddressGroupNumber();
                     combinedXml = combinedXml + "number=\"" + number + "\" ";
                      
                 }
                 else if (methodName instanceof NIDeviceType) {
                     String deviceType = "";
                     
                     // Only the FB and CKD subclasses are mapped; any other NIDeviceType yields
                     // deviceType="".
                     if (methodName instanceof NIDeviceTypeFB){  deviceType = "FB";}
                     else if (methodName instanceof NIDeviceTypeCKD) {deviceType = "CKD";}
                     
                     combinedXml = combinedXml + methodFields[i].getName();
                     combinedXml = combinedXml + "=\"" + deviceType + "\" ";
                     
                 }
                 else {
                      
                     // A null field value matches none of the instanceof tests and lands here, so
                     // it is left out of the element entirely.
                     if (methodName != null) {
                               combinedXml = combinedXml + methodFields[i].getName();
                               // The text "-1" is written as an empty attribute, so
                               // numLogicalSubsystem = -1 gives numLogicalSubsystem=""; any other
                               // value goes through the inherited xmlEncode.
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
               
                         // A NullPointerException while handling a field still emits that field,
                         // under its declared name, with an empty value, and the loop moves on to
                         // the next field.
                         combinedXml = combinedXml + methodFields[i].getName();
                         combinedXml = combinedXml + "=\"\" ";                          
           
           }
           catch (IllegalAccessException ex) {
         
               // A field that cannot be read is reported on standard output and left out of the
               // element.
               System.out.println( ex.toString() );
           }  
        }
        // The element closes itself, e.g. <AddressGroup number="5" deviceType="FB"
        // numConfiguredVolumes="12" ... />.
        combinedXml = combinedXml + "/>";
        return (combinedXml);
        
   }  
}
