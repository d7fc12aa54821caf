package com.ibm.csm.common.hw.ec.xiv;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ElementHelper;
import com.ibm.csm.common.iface.ECMgrInterface;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides an abstraction layer for querying XIV elements within the element catalog.  There is a key mapper
 * provided that will be used in conjunction with the buildElementMap method. 
 * 
 *
 */
public class XIVElementHelper extends ElementHelper
{
	/**
	 * Each pattern captures the serial in group 1, which SERIAL_GROUP relies on; a new pattern
	 * must keep the serial first.
	 */
	private static final Pattern XIV_BOX_PATTERN = Pattern.compile("XIV:BOX:(.*)");
	/**
	 * The groups are greedy, so for "XIV:POOL:A:B:C" group 1 is "A:B" and group 2 is "C".
	 */
	private static final Pattern XIV_POOL_PATTERN = Pattern.compile("XIV:POOL:(.*):(.*)");
	private static final Pattern XIV_VOLUME_PATTERN = Pattern.compile("XIV:VOL:(.*):" + "(.*)");	
	/**
	 * The patterns are tried in this order and the first full match wins; their prefixes differ,
	 * so at most one can match.
	 */
	private static final Pattern[] ELEMENT_PATTERNS = { XIV_BOX_PATTERN, XIV_POOL_PATTERN, XIV_VOLUME_PATTERN };
	private static final int SERIAL_GROUP = 1;
	
	private String boxSerial;
	
	/**
	 * Constructor.
	 * 
	 * @param ec an element catalog instance.
	 * @param boxSerial the box serial the helper will be performing actions on.
	 */
	public XIVElementHelper(ECMgrInterface ec, String boxSerial)
	{
		super(ec);
        // An empty or null serial would produce a box ID with nothing after the last separator and
        // a "%%" wildcard in getVolumeElements.
        if (null == boxSerial || "".equals(boxSerial))
        {
            throw new IllegalArgumentException("Box serial specified is invalid. Need non null and non empty string.");
        }		
		this.boxSerial = boxSerial;	
	}
	
	/**
	 * Generate an ID for a box element for a specific XIV Storage Subsystem 
	 * based on its serial number. 
	 * 
	 * XIV:BOX:XIV_0028C
	 * 
	 * @param serialNumber the box serial number the element is for.
	 * @return the element id. 
	 */
	public static String createBoxElementID(String serialNumber)
	{
		// The serial is upper-cased, so IDs built from "xiv_0028c" and "XIV_0028C" are equal.
		return XIVECConstants.deviceTypeConstant() + ECConstants.stringSeparator()
			+ ECConstants.deviceBoxConstant() + ECConstants.stringSeparator()
			+ serialNumber.toUpperCase();
	}

    /**
     * The device type of an XIV-family system from the product ID it reports, upper-cased as the
     * command line takes it ("A14" gives "XIV"); an unknown product ID gives the XIV device type.
     *
     * @param productID the product ID
     * @return the device type
     */
    public static String getXIVType(String productID)
    {
        String type = XIVECConstants.getProductIDToDeviceTypeMap().get(productID);
        return (type == null ? XIVECConstants.deviceTypeConstant() : type).toUpperCase();
    }

    /**
     * Parses the specified element id to find the serial number
     * 
     * @param elementID the XIV element ID 
     * @return serial number to associated with the specified element. 
     */
    public static String getSerialNumberFromID(String elementID)
    {
        if (elementID == null)
        {
            throw new IllegalArgumentException("Null value cannot be specified for elementID");
        }
        
        // The whole ID must match one pattern; "XIV:BOX:X1" yields "X1", while an ID with any
        // other prefix is rejected.
        Matcher matcher = findMatcher(elementID);
        if (matcher != null)
        {
            return matcher.group(SERIAL_GROUP);
        }
        else
        {
            throw new IllegalArgumentException("Unable to determine the format of " + elementID);
        }
    }

    /**
     * Returns null rather than throwing, so that getSerialNumberFromID can report the ID that
     * failed.
     */
    private static Matcher findMatcher(String elementID)
    {
        for (Pattern p : ELEMENT_PATTERNS)
        {
            Matcher m = p.matcher(elementID);
            if (m.matches())
            {
                return m;
            }
        }
        return null;
    }	

    /***
     * Returns the box element associated with the box serial
     * @return the box element associated with the serial.
     *         If the element cannot be found, null will be returned.
     * @throws CSMException if the query failed.
     */
    public Element getBoxElement() throws CSMException
    {
        Hashtable<String, String> constraints = new Hashtable<String, String>();
        // The exact box ID together with the specific type should match at most one element. If
        // several match, only the first is used.
        constraints.put("elementID", XIVElementHelper.createBoxElementID(boxSerial));
        constraints.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
        
        Entity[] entities = doQuery(constraints);
        return entities.length == 0 ? null : (Element) entities[0];
    }
    
    /***
     * Returns all the pool elements for the box being managed
     * 
     * @return a map of XIV pool elements, keyed by their nickname. 
     * @throws CSMException if the query failed.
     */
    public Map<String, Element> getPoolElements() throws CSMException
    {
        Hashtable<String, String> constraints = new Hashtable<String, String>();
        constraints.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
        constraints.put("baseType", XIVECConstants.poolConstant());
        // Limits the pool search to direct children of this box.
        constraints.put("parentID", XIVElementHelper.createBoxElementID(boxSerial));

        Entity[] entities = doQuery(constraints);
        // Pools are keyed by nickname, so two pools with the same nickname leave only one entry.
        return buildElementMap(ElementHelper.NICKNAME_KEY_MAPPER, entities);
    }
    
    /**
     * Return the pool element for a specific name.
     * 
     * @param poolName the name of the pool.
     * @return the pool element, or null if it cannot be found.
     * @throws CSMException if the query failed.
     */
    public Element getPoolElementForName(String poolName) throws CSMException
    {
        Hashtable<String, String> constraints = new Hashtable<String, String>();
        constraints.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
        // Limits the pool search to direct children of this box.
        constraints.put("parentID", XIVElementHelper.createBoxElementID(boxSerial));
        constraints.put("baseType", XIVECConstants.poolConstant());
        constraints.put("nickname", poolName);
        
        Entity[] entities = doQuery(constraints);
        return entities.length == 0 ? null : (Element) entities[0];        
    }   
    
    /**
     * Returns all the volume elements for a device 
     *  
     * @return a map of volume elements, keyed by their nickname.
     * @throws CSMException if the query failed
     */
    public Map<String, Element> getVolumeElementsByNickname() throws CSMException
    {
        return getVolumeElements(ElementHelper.NICKNAME_KEY_MAPPER);
    }
    
    /**
     * Returns a volume element for a specific name 
     *  
     * @param nickname the name to query 
     * @return the element associated with the name. If the element cannot
     *         be found, null is returned.
     * @throws CSMException if the query failed.
     */    
    public Element getVolumeElementByNickname(String nickname) throws CSMException
    {
        Hashtable<String, String> constraints = new Hashtable<String, String>();
        constraints.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
        // Volumes sit under pools, so this constraint names the box as their ancestor, not as
        // their direct parent.
        constraints.put("SUPER_PARENTID", XIVElementHelper.createBoxElementID(boxSerial));
        constraints.put("baseType", XIVECConstants.volumeConstant());
        constraints.put("nickname", nickname);
        
        Entity[] entities = doQuery(constraints);
        return entities.length == 0 ? null : (Element) entities[0];
    }    
    
    /**
     * This method returns a map of volume elements for the specified pool name 
     *  
     * @param poolName the name of the pool
     * @return A Map containing all the volumes within the pool
     * @throws CSMException if the query failed
     */
    public Map<String, Element> getVolumeElementsByPoolName(String poolName) throws CSMException
    {
        Element poolElement = getPoolElementForName(poolName);
        // A pool that is not on the box has no volumes.
        return poolElement == null ? new Hashtable<String, Element>() : getVolumeElementsByPoolID(poolElement.getElementID());
    }
    
    /**
     * Retrieves the volumes assigned to the specified pool and constructs a map
     * keyed by ID.
     * 
     * @param poolID the ID of the pool
     * @return a map of volume elements keyed by their IDs.
     * @throws CSMException If the query failed.
     */
    public Map<String, Element> getVolumeElementsByPoolID(String poolID) throws CSMException
    {
        Hashtable<String, String> constraints = new Hashtable<String, String>();
        constraints.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
        constraints.put("baseType", XIVECConstants.volumeConstant());
        constraints.put("parentID", poolID);
        // Keyed by element ID, so volumes sharing a nickname within the pool all keep their own
        // entry.
        return buildElementMap(ElementHelper.ELEMENTID_KEY_MAPPER, doQuery(constraints));        
    }    
    
    
    /**
     * Returns a mapped set of volume elements where the key mapper is defined as follows:
     * 
     * 1) Get an element for a volume by ID
     * 
     * Map<String, Element> elements = helper.getVolumeElements(ElementHelper.ELEMENTID_KEY_MAPPER);
     * String key = ... //some element id
     * Element volumeElement = elements.get(key); 
     * 
     * 
     * 2) Get an element for a volume by name
     * 
     * Map<String, Element> elements = helper.getVolumeElements(ElementHelper.NICKNAME_KEY_MAPPER);
     * String key = ...	//some volume name
     * Element volumeElement = elements.get(key);
     * 
     * @param <T> Uses as the key for the mapped collection.
     * @param mapper Provides key generation for the mapped collection.
     * @return the mapped set of volume elements for the box being managed
     * @throws CSMException if the query failed
     */
    public <T> Map<T, Element> getVolumeElements(KeyMapper<T> mapper) throws CSMException
    {
        Hashtable<String, String> constraints = new Hashtable<String, String>();
        constraints.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
        constraints.put("baseType", XIVECConstants.volumeConstant());
        // Wildcard match on the upper-cased serial: any volume whose ID contains it is returned,
        // for example serial "x1" builds "%X1%".
        constraints.put("elementID", "%" + boxSerial.toUpperCase() + "%");
        
        Entity[] entities = doQuery(constraints);
        return buildElementMap(mapper, entities);
    }
}
