/*
 * Holds the identity, type, capacity, hierarchy links and storage attributes of one element, and
 * reduces them to a colon-joined component string and an element-ID primary key. Constructors and
 * most setters trim string input, and pass IDs and type names through StringUtil.intern. A null
 * argument to a constructor keeps the field default, while a null argument to a setter stores
 * null. Each setter whose field is part of the component string clears a soft-referenced cache of
 * that string, so componentString rebuilds it on the next call. equals and the comparison helpers
 * map null or empty fields to fixed fallback values, so such fields compare alike.
 */
package com.ibm.csm.common;

import com.ibm.csm.util.StringUtil;
import com.ibm.replication.util.ElementIDUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Element extends Entity 
{
	private static final long serialVersionUID = 17168135462871861L;
	public static final String ELEMENTID           =  "elementID";
	public static final String INTERNALNAME        =  "internalName";
	public static final String PARENTID            =  "parentID";
	public static final String NICKNAME            =  "nickname";
	public static final String BASETYPE            =  "baseType";
	public static final String SPECIFICTYPE        =  "specificType";
	public static final String CAPACITY            =  "capacity";
	public static final String CAPACITYTYPE        =  "capacityType";
	public static final String ISALIVE             =  "isAlive";
	public static final String SUPER_PARENTID      =  "SUPER_PARENTID";

	public static final String ELEMENTTYPE         =  "ELEMENTTYPE";

	// reserved types
	public static final String PARENT              =  "PARENT";
	/**
	 * Default superParentID, and the value getSuperParentIDForComparison substitutes for a null or
	 * empty one, so an element whose super parent is null, empty or this value compares equal on
	 * that field.
	 */
	public static final String NO_SUPER_PARENT     =  "SUPER_PARENT";

	// default types
	public static final String DBASETYPE           =  "baseType";
	/**
	 * Field defaults for baseType and specificType, equal to the key names above; the comparison
	 * helpers also fall back to them when either field is null or empty.
	 */
	public static final String DSPECIFICTYPE       =  "specificType";

	// Element types
	public static final String ELEMENT             =  "element";

	// Z-Attached indicator for elements
	public static final String ISZATTACHED         =  "ISZATTACHED";

	// Manufacturers
	public static final String MANUFACTURER        =  "MANUFACTURER";
	public static final String MANUFACTURER_IBM    =  "IBM";
	public static final String MANUFACTURER_EMC    =  "EMC";
	public static final String MANUFACTURER_HITACHI = "HTC";
	public static final String MANUFACTURER_UNKNOWN = "UNK";
	/**
	 * Starting value of manufacturer, which constructors keep when passed a null manufacturer.
	 */
	public static final String DEFAULT_MANUFACTURER = MANUFACTURER_IBM;

	// cached result of componentString(), cleared whenever a component changes
	private transient SoftReference<String> compStringValue = null;

	/**
	 * Both fields below start at NA; the boolean setter overloads only ever produce NO or YES, so
	 * NA and UNKNOWN come only from the default or from the enum overloads.
	 */
	static public enum ModifiedType { NA, UNKNOWN, NO, YES };
	static public enum LockedType   { NA, UNKNOWN, NO, YES };

	// field data
	private String elementID = null;
	private String internalName = null;
	private String nickname = null;
	private String baseType = DBASETYPE;
	private String specificType = DSPECIFICTYPE;
	private boolean isAlive = true;
	/**
	 * Stays -1 only for the no-argument and single-ID constructors; every other constructor
	 * assigns the caller's capacity.
	 */
	private long capacity = -1;
	private String capacityType = null;
	/**
	 * Null means no children; addElementToChildren replaces this array with a longer copy rather
	 * than growing it in place.
	 */
	private Element[] children = null;      // recursive reference to other elements
	private String superParentID = NO_SUPER_PARENT;
	private String elementType = null;
	/**
	 * Default parent marker, which is also what getParentIDForComparison substitutes for a null or
	 * empty parent ID.
	 */
	private String parentID = PARENT;
	private boolean isProtected = false;

	private String protectionBy = null;
	private int siteLocationID = 0;
	private String siteLocationName = null;
	
	/**
	 * isSpaceEfficient reports true for every value except NO, so UNK also counts as space
	 * efficient.
	 */
	private SpaceEfficientType spaceEfficient = SpaceEfficientType.NO; // by default not space efficient
	private int grainsize = 0; // grain size
	private boolean isZAttached = false;

	/** The z/OS device number of an attached volume; null when the host has not reported one. */
	private String deviceNum = null;
	private String manufacturer = DEFAULT_MANUFACTURER;  // default to IBM

	private LockedType locked = LockedType.NA;
	private ModifiedType modified = ModifiedType.NA;

	// constructor
	public Element()
	{
		super();
	}

	/**
	 * Only the element ID is set, through convertOldSVCVolID rather than trim; every other field
	 * keeps its declared default.
	 */
	public Element(String elementId)
	{
		super();
		// convert potentially old style volumes to new UID style
		this.elementID = ElementIDUtils.convertOldSVCVolID(elementId);
	}

	/**
	 * A null string argument leaves the field at its default (PARENT, "baseType", "specificType")
	 * instead of null; elementID and nickname are trimmed but not interned, and capacityType is
	 * stored as given.
	 */
	public Element(String elementId, String parentID, String nickname, String baseType, String specificType, boolean isAlive, long capacity, String capacityType)
	{
		if ( elementId != null ) {
			this.elementID = elementId.trim();
		}
		if ( parentID != null ) {
			this.parentID = StringUtil.intern(parentID.trim());
		}
		if ( nickname != null ) {
			this.nickname = nickname.trim();
		}
		if ( baseType != null ) {
			this.baseType = StringUtil.intern(baseType.trim());
		}
		if ( specificType != null ) {
			this.specificType = StringUtil.intern(specificType.trim());
		}
		this.isAlive = isAlive;
		this.capacity = capacity;
		this.capacityType = capacityType;

	}

	/**
	 * The children array is stored as the caller's own array, so later changes the caller makes to
	 * it are seen by this element.
	 */
	public Element(String elementId, String parentID, String nickname, String baseType, String specificType, boolean isAlive, long capacity, String capacityType, Element children[], String superParentID, String elementType)
	{
		if ( elementId != null ) {
			this.elementID = elementId.trim();
		}
		if ( parentID != null ) {
			this.parentID = StringUtil.intern(parentID.trim());
		}
		if ( nickname != null ) {
			this.nickname = nickname.trim();
		}
		if ( baseType != null ) {
			this.baseType = StringUtil.intern(baseType.trim());
		}
		if ( specificType != null ) {
			this.specificType = StringUtil.intern(specificType.trim());
		}
		this.isAlive = isAlive;
		this.capacity = capacity;
		this.capacityType = capacityType;
		this.children = children;
		if ( superParentID != null) {
			this.superParentID = StringUtil.intern(superParentID.trim());
		}
		if ( elementType != null ) {
			this.elementType = StringUtil.intern(elementType.trim());
		}
	}

	public Element(String elementId, String parentID, String nickname, String baseType, String specificType, boolean isAlive, long capacity, String capacityType, Element children[], String superParentID, String elementType, String internalName)
	{
		this(elementId, parentID, nickname, baseType, specificType, isAlive, capacity, capacityType, children, superParentID, elementType);
		if ( internalName != null ) {
			this.internalName = internalName.trim();
		}
	}

	/**
	 * spaceEfficient and isZAttached are stored as given; manufacturer is interned but not
	 * trimmed, and a null manufacturer keeps the IBM default.
	 */
	public Element(String elementId, String parentID, String nickname, String baseType, String specificType,
			boolean isAlive, long capacity, String capacityType, Element children[], String superParentID,
			String elementType, String internalName, boolean isProtected, String protectionBy, int siteLocationID, 
			String siteLocationName, SpaceEfficientType spaceEfficient, boolean isZAttached, String manufacturer)
	{
		this(elementId, parentID, nickname, baseType, specificType, isAlive, capacity, capacityType, children, superParentID, elementType);

		if ( internalName != null ) {
			this.internalName = internalName.trim();
		}

		this.isProtected = isProtected;

		if ( protectionBy != null ) {
			this.protectionBy = StringUtil.intern(protectionBy.trim());
		}

		this.siteLocationID = siteLocationID;
		if ( siteLocationName != null ) {
			this.siteLocationName = StringUtil.intern(siteLocationName.trim());
		}

		this.spaceEfficient = spaceEfficient;
		this.isZAttached = isZAttached;
		if ( manufacturer != null ) {
			this.manufacturer = StringUtil.intern(manufacturer);
		}
	}

	public Element(String elementId, String parentID, String nickname, String baseType,
			String specificType, boolean isAlive, long capacity, String capacityType,
			Element children[], String superParentID, String elementType, String internalName,
			boolean isProtected, String protectionBy, int siteLocationID, String siteLocationName,
			SpaceEfficientType spaceEfficient, int grainsize, boolean isZAttached, String manufacturer)
	{
		this(elementId, parentID, nickname, baseType, specificType, isAlive, capacity, capacityType, children,
				superParentID, elementType, internalName, isProtected, protectionBy, siteLocationID, siteLocationName,
				spaceEfficient, isZAttached, manufacturer);
		// Runs after the delegated constructor, which leaves grainsize at 0.
		this.grainsize = grainsize;
	}

	public String getElementID()
	{
		return elementID;
	}

	public String getInternalName() {
		return internalName;
	}

	public String getParentID()
	{
		return parentID;
	}

	public String getBaseType()
	{
		return baseType;
	}

	public String getSpecificType()
	{
		return specificType;
	}

	public String getNickname()
	{
		return nickname;
	}

	public boolean getIsAlive()
	{
		return isAlive;
	}

	public long getCapacity()
	{
		return capacity;
	}

	public String getCapacityType()
	{
		return capacityType;
	}

	public Element[] getChildren()
	{
		return children;
	}

	public String getSuperParentID()
	{
		return superParentID;
	}

	public String getElementType()
	{
		return elementType;
	}

	/**
	 * Unlike the constructors, a null argument is stored as null; clearing the soft reference
	 * forces componentString to rebuild the string with the new ID on its next call.
	 */
	public void setElementID(String elementID)
	{
		if ( elementID != null ) {
			this.elementID = elementID.trim();
		} else {
			this.elementID = elementID;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setInternalName(String internalName) {
		if ( internalName != null ) {
			this.internalName = internalName.trim();
		} else {
			this.internalName = internalName;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	/**
	 * A null here stores null rather than restoring PARENT, but comparison still treats null,
	 * empty and PARENT as the same parent.
	 */
	public void setParentID(String parentID)
	{
		if ( parentID != null ) {
			this.parentID = StringUtil.intern(parentID.trim());
		} else {
			this.parentID = parentID;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setBaseType(String baseType)
	{
		if ( baseType != null ) {
			this.baseType = StringUtil.intern(baseType.trim());
		} else {
			this.baseType = baseType;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setSpecificType(String specificType)
	{
		if ( specificType != null ) {
			this.specificType = StringUtil.intern(specificType.trim());
		} else {
			this.specificType = specificType;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setNickname(String nickname)
	{
		if ( nickname != null ) {
			this.nickname = nickname.trim();
		} else {
			this.nickname = nickname;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setIsAlive(boolean isAlive)
	{
		this.isAlive = isAlive;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setCapacity(long capacity)
	{
		this.capacity = capacity;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setCapacityType(String capacityType)
	{
		this.capacityType = capacityType;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setChildren(Element[] children)
	{
		this.children = children;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setSuperParentID(String superParentID)
	{
		if ( superParentID != null ) {
			this.superParentID = StringUtil.intern(superParentID.trim());
		} else {
			this.superParentID = superParentID;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public void setElementType(String elementType)
	{
		if ( elementType != null ) {
			this.elementType = StringUtil.intern(elementType.trim());
		} else {
			this.elementType = elementType;
		}
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	/**
	 * Copies the current children plus the new element into a fresh array, so each call costs time
	 * in proportion to the child count; for example 2 children become a new array of 3. An array
	 * taken earlier from getChildren is left unchanged, and a null element is appended as it is.
	 */
	public void addElementToChildren(Element element)
	{
		ArrayList<Element> elements = new ArrayList<Element>();

		if (children == null)
		{
			elements.add(element);
		}
		else
		{
			elements.addAll(Arrays.asList(children));
			elements.add(element);
		}

		children = elements.toArray(new Element[elements.size()]);
	}

	public boolean isProtected()
	{
		return isProtected;
	}

	/**
	 * Protection is not part of the component string, so this setter and setProtectionBy leave the
	 * cache alone.
	 */
	public void setProtected(boolean isProtected)
	{
		this.isProtected = isProtected;
	}

	public final String getProtectionBy()
	{
		return protectionBy;
	}

	public void setProtectionBy(String protectionBy)
	{
		// Stored as given, whereas the long constructors trim and intern it.
		this.protectionBy = protectionBy;
	}

	/**
	 * @return the siteLocationID
	 */
	@Deprecated
	public final int getSiteLocationID()
	{
		return this.siteLocationID;
	}

	/**
	 * @param id the siteLocationID to set
	 */
	@Deprecated
	public final void setSiteLocationID(int id)
	{
		this.siteLocationID = id;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	/**
	 * @return the siteLocationName
	 */
	@Deprecated
	public final String getSiteLocationName()
	{
		return this.siteLocationName;
	}

	/**
	 * @param name the siteLocationName to set
	 */
	@Deprecated
	public final void setSiteLocationName(String name)
	{
		// Interned without trimming, unlike the constructors, which trim the site name first.
		this.siteLocationName = StringUtil.intern(name);
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public boolean isSpaceEfficient() {
		return spaceEfficient != SpaceEfficientType.NO;
	}


	public SpaceEfficientType getSpaceEfficientType() {
		return spaceEfficient;
	}

	public final void setSpaceEfficient(SpaceEfficientType spaceEfficient) {
		this.spaceEfficient = spaceEfficient;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	/**
	 * True maps only to SE; TSE, ESE and UNK can be set only through the enum overload.
	 */
	public final void setSpaceEfficient(boolean isSpaceEfficient) {
		this.spaceEfficient = (isSpaceEfficient) ? SpaceEfficientType.SE : SpaceEfficientType.NO;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}
	
	public LockedType getLocked() {
		return locked;
	}

	/**
	 * Lock and modified state appear neither in the component string nor in equals, so these
	 * setters do not clear the cache.
	 */
	public final void setLocked(LockedType locked) {
		this.locked = locked;
	}

	public final void setLocked(boolean isLocked) {
		this.locked = (isLocked) ? LockedType.YES : LockedType.NO;
	}

	public ModifiedType getModified() {
		return modified;
	}

	public final void setModified(ModifiedType modified) {
		this.modified = modified;
	}
	
	public final void setModified(boolean isModified) {
		this.modified = (isModified) ? ModifiedType.YES : ModifiedType.NO;
	}

	/**
	 * Reads the soft reference once into tmp, so a garbage collection between the check and the
	 * return cannot lose the value. On a miss it joins "element" and fourteen fields with colons,
	 * with null fields written as "null". For example, new Element("V1", null, null, null, null,
	 * true, 100, "GB") gives
	 * "element:V1:PARENT:null:baseType:specificType:100:GB:SUPER_PARENT:null:null:0:NO:0:false".
	 * isAlive, protection, manufacturer, lock and modified state are not included.
	 */
	@Override
	protected String componentString()
	{
		String tmp = null;
		if(null != compStringValue) {
			tmp = compStringValue.get();
		}

		if(null == tmp) {

			String nextValue=ELEMENT + ":" +
			elementID + ":" +
			parentID + ":" +
			nickname + ":" +
			baseType + ":" +
			specificType + ":" +
			capacity + ":" +
			capacityType + ":" +
			superParentID + ":" +
			elementType  + ":" +
			internalName + ":" +
			siteLocationID + ":" +
			spaceEfficient + ":" +
			grainsize + ":" +
			isZAttached;

			compStringValue = new SoftReference<String>(nextValue);
			return nextValue;
		} else {
			return tmp;
		}

	}

	@Override
	public String primaryKeyString()
	{
		// Null when no element ID was set, as with the no-argument constructor.
		return elementID;
	}

	/**
	 * Reads a single object from the buffer with Java serialization and rethrows any IOException
	 * or ClassNotFoundException unchanged.
	 */
	private Object convertByteToObject(byte[] buffer)
	throws IOException, ClassNotFoundException
	{
		ByteArrayInputStream bas = null;
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			bas = new ByteArrayInputStream(buffer);
			ois = new ObjectInputStream(bas);
			obj = ois.readObject();
		} catch(IOException ex) {
			throw ex;
		} catch(ClassNotFoundException ex) {
			throw ex;
		} finally {
			try {
				if(null != bas) {
					bas.close();
				}
			} catch(IOException ex) {
				throw ex;
			}
		}
		return obj;
	}

	/**
	 * Compares the primitive and enum fields and the raw element ID first, then the normalized
	 * string fields. Null or empty type names fall back to their defaults, null capacityType and
	 * elementType become "null", nickname and internalName fall back to the element ID, and the
	 * parent IDs fall back to their markers. For example, a null nickname equals a nickname of
	 * "V1" when the element ID is "V1". isAlive, children, protection, site, manufacturer, lock
	 * and modified state are ignored.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// 1. obj is null
		if(null == obj) {
			return false;
		}
		// 2. obj can be cast to an Element
		if(!(obj instanceof Element)) {
			return false;
		}

		// 3. check for equality in the main areas
		Element element = (Element)obj;

		if(capacity != element.capacity ||
				spaceEfficient != element.spaceEfficient ||
				grainsize != element.grainsize ||
				isZAttached != element.isZAttached ||
				!Objects.equals(elementID, element.elementID)) return false;

		// 4. compare the remaining elements using the comparable values that never return null
		String baseType1 = getBaseTypeForComparison();
		String baseType2 = element.getBaseTypeForComparison();
		if(!baseType1.equals(baseType2)) return false;

		String specificType1 = getSpecificTypeForComparison();
		String specificType2 = element.getSpecificTypeForComparison();
		if(!specificType1.equals(specificType2)) return false;

		String capacityType1 = getCapacityTypeForComparison();
		String capacityType2 = element.getCapacityTypeForComparison();
		if(!capacityType1.equals(capacityType2)) return false;

		String elementType1 = getElementTypeForComparison();
		String elementType2 = element.getElementTypeForComparison();
		if(!elementType1.equals(elementType2)) return false;

		String nickname1 = getNicknameForComparison();
		String nickname2 = element.getNicknameForComparison();
		if(!nickname1.equals(nickname2)) return false;

		String parentID1 = getParentIDForComparison();
		String parentID2 = element.getParentIDForComparison();
		if(!parentID1.equals(parentID2)) return false;

		String internalName1 = getInternalNameForComparison();
		String internalName2 = element.getInternalNameForComparison();
		if(!internalName1.equals(internalName2)) return false;

		String superParentID1 = getSuperParentIDForComparison();
		String superParentID2 = element.getSuperParentIDForComparison();
		if(!superParentID1.equals(superParentID2)) return false;

		return true;
	}

	/**
	 * Folds the fields in the same fixed order, starting from 1 and multiplying by 31 each step.
	 * The cast keeps only the low 32 bits of capacity, so a capacity of 4294967297 contributes 1.
	 * Null strings passed to safeHashCodeForString contribute 37.
	 */
	@Override
	public int hashCode()
	{
		int hash = 1;
		hash = hash * 31 + (int)capacity;
		hash = hash * 31 + spaceEfficient.hashCode();
		hash = hash * 31 + grainsize;
		hash = hash * 31 + ((isZAttached) ? 1 : 0);
		hash = hash * 31 + getNicknameForComparison().hashCode();
		hash = hash * 31 + Element.safeHashCodeForString(baseType);
		hash = hash * 31 + Element.safeHashCodeForString(specificType);
		hash = hash * 31 + Element.safeHashCodeForString(capacityType);
		hash = hash * 31 + Element.safeHashCodeForString(elementType);
		hash = hash * 31 + Element.safeHashCodeForString(elementID);
		hash = hash * 31 + getParentIDForComparison().hashCode();
		hash = hash * 31 + getInternalNameForComparison().hashCode();
		hash = hash * 31 + getSuperParentIDForComparison().hashCode();
		return hash;
	}

	private String getBaseTypeForComparison()
	{
		return ((null != baseType) && ("".equals(baseType) == false)) ? baseType : DBASETYPE;
	}

	private String getSpecificTypeForComparison()
	{
		return ((null != specificType) && (false == "".equals(specificType))) ? specificType : DSPECIFICTYPE;
	}

	private String getCapacityTypeForComparison()
	{
		return null == capacityType ? "null" : capacityType;
	}

	private String getElementTypeForComparison()
	{
		return null == elementType ? "null" : elementType;
	}

	/**
	 * For example, an empty nickname with a null element ID yields the string "null".
	 */
	private String getNicknameForComparison()
	{
		// return nickname if it is not null, otherwise return the elementID.
		return ((null != nickname) && (false == "".equals(nickname))) ? nickname : (null == elementID ? "null" : elementID);
	}

	private String getParentIDForComparison()
	{
		// return parentID if it is not null, otherwise return PARENT
		return ((null != parentID) && (false == "".equals(parentID))) ? parentID : PARENT;
	}

	private String getInternalNameForComparison()
	{
		// return internal name, if it is not null, otherwise return elementID
		return ((null != internalName) && (false == "".equals(internalName))) ? internalName : (null == elementID ? "null" : elementID);
	}

	private String getSuperParentIDForComparison()
	{
		// return superParentID, if it is not null, otherwise return NO_SUPER_PARENT
		return ((null != superParentID) && (false == "".equals(superParentID))) ? superParentID : NO_SUPER_PARENT;
	}

	/**
	 * Gives a fixed 37 for null, so hashCode can fold null fields without a NullPointerException.
	 */
	protected static int safeHashCodeForString(String s) {
		return (null == s) ? 37 : s.hashCode();
	}

	public boolean isZAttached() {
		return isZAttached;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setZAttached(boolean isZAttached) {
		this.isZAttached = isZAttached;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

	public String getManufacturer() {
		return manufacturer;
	}

	/**
	 * Interned without trimming; the manufacturer is not in the component string, so clearing the
	 * cache here only makes the next call rebuild the same text.
	 */
	public void setManufacturer(String manufacturer) {
		this.manufacturer = StringUtil.intern(manufacturer);
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}
	
	/**
	 * Builds the JSON form of the element from its identifying attributes.
	 */
	public Map<String, Object> buildJSONMap() {
		// Keys are the same strings as the ELEMENTID, INTERNALNAME and related constants. Capacity
		// and isAlive are boxed to Long and Boolean, null fields are kept as null values, and the
		// parent and super-parent IDs, children and attributes such as manufacturer are left out.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("elementID", getElementID());
		map.put("internalName", getInternalName());
		map.put("nickname", getNickname());
		map.put("baseType", getBaseType());
		map.put("specificType", getSpecificType());
		map.put("capacity", getCapacity());
		map.put("capacityType", getCapacityType());
		map.put("isAlive", getIsAlive());
		return map;
	}

	public int getGrainsize()
	{
		return this.grainsize;
	}
	
	/**
	 * Each constant's value equals its ordinal here, and lookup resolves by value. An unmatched
	 * int falls back to NO rather than UNK, so lookup(3) gives ESE while lookup(9) gives NO.
	 */
	public enum SpaceEfficientType {
		NO(0), SE(1), TSE(2), ESE(3), UNK(4);
		
		private int value;
	    /**
	     * Filled once by the static block below from every constant, keyed by getValue rather than
	     * by ordinal.
	     */
	    private static final Map<Integer,SpaceEfficientType> ordinalMap = new HashMap<Integer,SpaceEfficientType>();
	    static {
	      for (SpaceEfficientType type : EnumSet.allOf(SpaceEfficientType.class)) {
	        ordinalMap.put(type.getValue(), type);
	      }
	    }
		SpaceEfficientType(int value) {
			this.value= value;
		}
		public int getValue () { 
			return value; 
		}
		
		public static SpaceEfficientType lookup(int i) {
			SpaceEfficientType type = ordinalMap.get(i);
			if (type == null) {
				type = SpaceEfficientType.NO;
			}
			return type;
		}
	}

	/**
	 * Grain size is part of the component string, so the cached copy must be cleared here.
	 */
	public void setGrainsize(int grainsize)
	{
		this.grainsize = grainsize;
		if(null != compStringValue) {
			compStringValue.clear();
		}
	}

}
