/*
 * Holds one element's identity, hierarchy, type, capacity, protection and location attributes,
 * built through a chain of constructors that trim incoming strings and intern most of them. Its
 * text form comes from componentString, which Entity.toString calls; it joins most fields with
 * Entity.SEPARATOR and is cached in a SoftReference. Every setter clears that cache so the next
 * toString rebuilds it. equals and hashCode compare that text, so two Elements are equal exactly
 * when every field in the string matches, while children, protection, site name and manufacturer
 * play no part. Entity orders Elements by elementID, ignoring case.
 */
package com.ibm.csm.common;

import com.ibm.csm.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class Element extends Entity {
	
    private static final long serialVersionUID = 17168135462871861L;

    public static final String ELEMENTID = "elementID";
	public static final String INTERNALNAME = "internalName";

	public static final String PARENTID = "parentID";
	public static final String NICKNAME = "nickname";

	public static final String BASETYPE = "baseType";
	public static final String SPECIFICTYPE = "specificType";

	public static final String CAPACITY = "capacity";
	public static final String CAPACITYTYPE = "capacityType";

	public static final String ISALIVE = "isAlive";
	
	public static final String SUPER_PARENTID = "SUPER_PARENTID";		
	public static final String ELEMENTTYPE = "ELEMENTTYPE";

	public static final String PARENT = "PARENT";
	/**
	 * Default superParentID. Like PARENT, BASETYPE and SPECIFICTYPE, it is a placeholder value
	 * that remains until a constructor or setter receives a non-null value.
	 */
	public static final String NO_SUPER_PARENT = "SUPER_PARENT";		
	
	/**
	 * Same strings as BASETYPE and SPECIFICTYPE.
	 */
	public static final String DBASETYPE = "baseType";
	public static final String DSPECIFICTYPE = "specificType";
	
	public static final String ELEMENT = "element";

	public static final String ISZATTACHED = "ISZATTACHED";

	public static final String MANUFACTURER = "MANUFACTURER";
	public static final String MANUFACTURER_IBM = "IBM";
	public static final String MANUFACTURER_EMC = "EMC";
	public static final String MANUFACTURER_HITACHI = "HTC";
	public static final String MANUFACTURER_UNKNOWN = "UNK";
	public static final String DEFAULT_MANUFACTURER = MANUFACTURER_IBM;

	/**
	 * Type of space efficient. 
	 */
	public static enum SpaceEfficientType
	{
		/**
		 * Each constant carries an explicit int code, independent of its ordinal, which getValue
		 * and lookup use.
		 */
		NO(0), SE(1), TSE(2), ESE(3);

		private int value;
		/**
		 * Filled once in the static block, mapping each code to its constant.
		 */
		private static final Map<Integer,SpaceEfficientType> ordinalMap = 
			new HashMap<Integer,SpaceEfficientType>();

		static
		{
			for(SpaceEfficientType obj : EnumSet.allOf(SpaceEfficientType.class))
				ordinalMap.put(obj.getValue(), obj);
		}

		private SpaceEfficientType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Maps a code back to its constant and falls back to NO for any code not listed; e.g. 3
		 * gives ESE and 7 gives NO.
		 */
		public static SpaceEfficientType lookup(int arg_value)
		{
			SpaceEfficientType ret_obj = ordinalMap.get(arg_value);
			if(ret_obj == null)
			{
				ret_obj = NO;
			}
			return ret_obj;
		}
	};

	/**
	 * Cached componentString result. It is transient, so it is rebuilt after deserialization, and
	 * soft, so the collector may drop it under memory pressure, in which case it is also rebuilt.
	 */
	private transient SoftReference<String> compStringValue = null;

	private String elementID = null;
	private String internalName = null;
	private String parentID = PARENT;
	private String nickname = null;
	private String baseType = BASETYPE;
	private String specificType = SPECIFICTYPE;
	private boolean isAlive = true;
	/**
	 * -1 until a constructor or setCapacity supplies a value.
	 */
	private long capacity = -1;
	private String capacityType = null;
	private Element[] children = null;
	private String superParentID = NO_SUPER_PARENT;
	private String elementType = null;
	private boolean isProtected = false;
	private String protectionBy = null;
	private int siteLocationID = 0;
	private String siteLocationName = null;
	private Element.SpaceEfficientType spaceEfficient = Element.SpaceEfficientType.NO;
	private int grainsize = 0;
	private boolean isZAttached = false;
	private String manufacturer = DEFAULT_MANUFACTURER;

	public Element() 
	{
	}
	
	public Element(String elementID) 
	{
		this.elementID = elementID;
	}

	/**
	 * Null arguments keep the field defaults instead of overwriting them. IDs and the nickname are
	 * trimmed, and the parent and type strings are also interned through StringUtil; capacityType
	 * is stored as given.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType) 
	{
		if(elementID!=null)	
			this.elementID = elementID.trim();
			
		if(parentID!=null)	
			this.parentID = StringUtil.intern(parentID.trim());
		
		if(nickname!=null)	
			this.nickname = nickname.trim();
		
		if(baseType!=null)	
			this.baseType = StringUtil.intern(baseType.trim());
		
		if(specificType!=null)
			this.specificType = StringUtil.intern(specificType.trim());
		
		this.isAlive = isAlive;
		this.capacity = capacity;
		this.capacityType = capacityType;
	}

	/**
	 * Same handling as the eight-argument form, plus children, which is stored as the given array
	 * without copying.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType, Element[] children) 
	{
		if(elementID!=null)	
			this.elementID = elementID.trim();
			
		if(parentID!=null)	
			this.parentID = StringUtil.intern(parentID.trim());
		
		if(nickname!=null)	
			this.nickname = nickname.trim();
		
		if(baseType!=null)	
			this.baseType = StringUtil.intern(baseType.trim());
		
		if(specificType!=null)
			this.specificType = StringUtil.intern(specificType.trim());

		this.isAlive = isAlive;
		this.capacity = capacity;
		this.capacityType = capacityType;
		this.children = children;
	}

	/**
	 * Repeats the field handling of the shorter forms rather than delegating, then applies the
	 * same null-keeps-default, trim and intern rule to superParentID and elementType.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType, Element[] children,
			String superParentID, String elementType) 
	{
		if(elementID!=null)	
			this.elementID = elementID.trim();
			
		if(parentID!=null)	
			this.parentID = StringUtil.intern(parentID.trim());
		
		if(nickname!=null)	
			this.nickname = nickname.trim();
		
		if(baseType!=null)	
			this.baseType = StringUtil.intern(baseType.trim());
		
		if(specificType!=null)
			this.specificType = StringUtil.intern(specificType.trim());
		
		this.isAlive = isAlive;
		this.capacity = capacity;
		this.capacityType = capacityType;
		this.children = children;
		
		if(superParentID!=null)	
			this.superParentID = StringUtil.intern(superParentID.trim());

		if(elementType!=null)
			this.elementType = StringUtil.intern(elementType.trim());
}
	
	/**
	 * Delegates to the eleven-argument form, then trims internalName when it is not null.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType, Element[] children,
			String superParentID, String elementType, String internalName) 
	{
		this(elementID, parentID, nickname, baseType, specificType, isAlive, capacity, 
			 capacityType, children, superParentID, elementType);

		if(internalName!=null)	
			this.internalName = internalName.trim();
		
	}

	/**
	 * Chains to the eleven-argument constructor, so internalName is trimmed here. manufacturer is
	 * interned without trimming, and a null manufacturer keeps DEFAULT_MANUFACTURER;
	 * spaceEfficient is stored as given.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType, Element[] children,
			String superParentID, String elementType, String internalName, 
			boolean isProtected, String protectionBy, int siteLocationID, String siteLocationName, SpaceEfficientType spaceEfficient,
			boolean isZAttached, String manufacturer) 
	{
		this(elementID, parentID, nickname, baseType, specificType, isAlive, capacity, 
				 capacityType, children, superParentID, elementType);
		
		if(internalName!=null)	
			this.internalName = internalName.trim();

		this.isProtected = isProtected;
		
		if(protectionBy!=null)	
			this.protectionBy = StringUtil.intern(protectionBy.trim());
		
		this.siteLocationID = siteLocationID;
		
		if(siteLocationName!=null)	
			this.siteLocationName = StringUtil.intern(siteLocationName.trim());

		this.spaceEfficient = spaceEfficient;
		this.isZAttached = isZAttached;
		
		if(manufacturer!=null)	
			this.manufacturer = StringUtil.intern(manufacturer);
	}

	/**
	 * Builds everything through the form taking a SpaceEfficientType, which leaves grainsize at 0,
	 * and then sets grainsize.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType, Element[] children,
			String superParentID, String elementType, String internalName, 
			boolean isProtected, String protectionBy, int siteLocationID, String siteLocationName, SpaceEfficientType spaceEfficient,
			int grainSize, boolean isZAttached, String manufacturer) 
	{
		this(elementID, parentID, nickname, baseType, specificType, isAlive, capacity, 
				 capacityType, children, superParentID, elementType, internalName, isProtected, protectionBy, 
				 siteLocationID, siteLocationName, spaceEfficient, isZAttached, manufacturer);
		
		this.grainsize = grainSize;
	}

	/**
	 * Boolean variant: true maps to SE and false to NO, so TSE and ESE cannot be set here. Unlike
	 * the SpaceEfficientType form, it always replaces the default manufacturer with
	 * StringUtil.intern's result for the argument, null included.
	 */
	public Element(String elementID, String parentID, String nickname,
			String baseType, String specificType, boolean isAlive,
			long capacity, String capacityType, Element[] children,
			String superParentID, String elementType, String internalName, 
			boolean isProtected, String protectionBy, int siteLocationID, String siteLocationName, 
			boolean isSpaceEfficient, boolean isZAttached, String manufacturer) 
	{
		this(elementID, parentID, nickname, baseType, specificType, isAlive, capacity, 
				 capacityType, children, superParentID, elementType);
		
		if(internalName!=null)	
			this.internalName = internalName.trim();

		this.isProtected = isProtected;
		
		if(protectionBy!=null)	
			this.protectionBy = StringUtil.intern(protectionBy.trim());
		
		this.siteLocationID = siteLocationID;
		
		if(siteLocationName!=null)	
			this.siteLocationName = StringUtil.intern(siteLocationName.trim());

		this.spaceEfficient = isSpaceEfficient ? SpaceEfficientType.SE : SpaceEfficientType.NO;
		this.isZAttached = isZAttached;
		this.manufacturer = StringUtil.intern(manufacturer);
	}

	public String getElementID() 
	{
		return elementID;
	}

	public String getInternalName() 
	{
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
	 * Setters follow the constructors' trimming and interning rules, except that null is stored
	 * rather than ignored; each clears the cached text so toString reflects the change.
	 */
	public void setElementID(String elementID)
	{
		if(elementID!=null)	
			this.elementID = elementID.trim();
		else
			this.elementID = elementID;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setInternalName(String internalName)
	{
		if(internalName!=null)	
			this.internalName = internalName.trim();
		else
			this.internalName = internalName;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setParentID(String parentID)
	{
		if(parentID!=null)	
			this.parentID = StringUtil.intern(parentID.trim());
		else
			this.parentID = parentID;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setBaseType(String baseType)
	{
		if(baseType!=null)	
			this.baseType = StringUtil.intern(baseType.trim());
		else
			this.baseType = baseType;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setSpecificType(String specificType)
	{
		if(specificType!=null)	
			this.specificType = StringUtil.intern(specificType.trim());
		else
			this.specificType = specificType;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setNickname(String nickname)
	{
		if(nickname!=null)	
			this.nickname = nickname.trim();
		else
			this.nickname = nickname;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setIsAlive(boolean isAlive)
	{
		this.isAlive = isAlive;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setCapacity(long capacity)
	{
		this.capacity = capacity;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setCapacityType(String capacityType)
	{
		this.capacityType = capacityType;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	/**
	 * Stores the array as given, so the caller and this Element share it.
	 */
	public void setChildren(Element[] children)
	{
		this.children = children;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setSuperParentID(String superParentID)
	{
		if(superParentID!=null)	
			this.superParentID = StringUtil.intern(superParentID.trim());
		else
			this.superParentID = superParentID;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public void setElementType(String elementType)
	{
		if(elementType!=null)	
			this.elementType = StringUtil.intern(elementType.trim());
		else
			this.elementType = elementType;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	/**
	 * Copies the existing children plus element into a new array one entry longer, so each call
	 * costs time proportional to the child count; a null element is appended as is. The cache
	 * needs no clearing because children are not part of componentString.
	 */
	public void addElementToChildren(Element element)
	{
		ArrayList<Element> newList = new ArrayList<Element>();
		if(this.children==null)
			newList.add(element);
		else
		{
			newList.addAll(Arrays.asList(this.children));
			newList.add(element);
		}
		this.children = newList.toArray(new Element[newList.size()]);
	}

	public boolean isProtected() {
		return isProtected;
	}

	

	public final String getProtectionBy() {
		return protectionBy;
	}

	@Deprecated
	public final int getSiteLocationID() {
		return siteLocationID;
	}

	@Deprecated
	public final void setSiteLocationID(int siteLocationID) {
		this.siteLocationID = siteLocationID;
		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}

	@Deprecated
	public final String getSiteLocationName() {
		return siteLocationName;
	}

	/**
	 * Interns the value as given, without trimming.
	 */
	@Deprecated
	public final void setSiteLocationName(String siteLocationName) {
		this.siteLocationName = StringUtil.intern(siteLocationName);
		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}

	/**
	 * True for SE, TSE and ESE alike; only NO counts as not space efficient.
	 */
	public boolean isSpaceEfficient() {
		return this.spaceEfficient == Element.SpaceEfficientType.NO ? false : true;
	}

	public SpaceEfficientType getSpaceEfficientType()
	{
		return spaceEfficient;
	}

	public final void setSpaceEfficient(SpaceEfficientType spaceEfficient) {
		this.spaceEfficient = spaceEfficient;
		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}

	/**
	 * true selects SE and false selects NO, so any earlier TSE or ESE value is replaced.
	 */
	public final void setSpaceEfficient(boolean isSpaceEfficient) {
		this.spaceEfficient = isSpaceEfficient ? SpaceEfficientType.SE : SpaceEfficientType.NO;
		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}

	/**
	 * Reuses the cached string while the soft reference still holds it, and otherwise rebuilds and
	 * re-caches it. Fields follow the literal "element" in a fixed order, and null fields are
	 * written as "null"; e.g. ID V1, parent P and no nickname start "element:V1:P:null:". Adding a
	 * field here changes equals, hashCode and toString for every Element.
	 */
	protected String componentString() 
	{
		String retval = null;

		if(null != compStringValue)
		{
			retval = compStringValue.get();
		}

		if(null == retval)
		{
			StringBuilder buffer = new StringBuilder("element");
			buffer.append(Entity.SEPARATOR);
			buffer.append(elementID);
			buffer.append(Entity.SEPARATOR);
			buffer.append(parentID);
			buffer.append(Entity.SEPARATOR);
			buffer.append(nickname);
			buffer.append(Entity.SEPARATOR);
			buffer.append(baseType);
			buffer.append(Entity.SEPARATOR);
			buffer.append(specificType);
			buffer.append(Entity.SEPARATOR);
			buffer.append(isAlive);	
			buffer.append(Entity.SEPARATOR);
			buffer.append(capacity);
			buffer.append(Entity.SEPARATOR);
			buffer.append(capacityType);
			buffer.append(Entity.SEPARATOR);
			buffer.append(superParentID);
			buffer.append(Entity.SEPARATOR);
			buffer.append(elementType);
			buffer.append(Entity.SEPARATOR);
			buffer.append(internalName);
			buffer.append(Entity.SEPARATOR);
			buffer.append(siteLocationID);
			buffer.append(Entity.SEPARATOR);
			buffer.append(spaceEfficient);
			buffer.append(Entity.SEPARATOR);
			buffer.append(grainsize);
			buffer.append(Entity.SEPARATOR);
			buffer.append(isZAttached);
			retval = buffer.toString();
			compStringValue = new SoftReference<String>(retval);
		}
		
		return retval;
	}

	/**
	 * Used by Entity.pktoString for ordering, which trims it and compares ignoring case.
	 */
	public String primaryKeyString() 
	{
		return elementID;
	}

	/**
	 * Reads one serialized object from data and closes the stream in the finally block;
	 * IOException and ClassNotFoundException reach the caller unchanged.
	 */
	private Object convertByteToObject(byte[] data) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = null;
		Object retVal = null;

		try 
		{
			bais = new ByteArrayInputStream(data);

			if (bais != null)
			{
				retVal = new ObjectInputStream(bais).readObject();
			}
		} 
		catch (IOException e) 
		{
			throw e;
		} 
		catch (ClassNotFoundException e) 
		{
			throw e;
		} 
		finally 
		{
			try {
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
				throw e;
			}
		}
		return retVal;
	}

	/**
	 * equals() is implemented as toString().equals().
	 */
	@Override public boolean equals(Object other)
	{
		// If the reference is null or the other object is not an instance of Element
		// then it is not equal
		if(null == other || !(other instanceof Element))
		{
			// Unlike Entity.equals, a non-Element never matches, even if its toString text is
			// identical.
			return false;
		}
		// Otherwise compare the string values of two Elements for equality
		return toString().equals(other.toString());
	}

	/**
	 * The hashCode() method is implemented as toString().hashCode().
	 */
	@Override public int hashCode()
	{
		// Consistent with equals, since both come from the same text. A setter call changes the
		// hash, so an Element should not be changed while held in a hash-based collection.
		return toString().hashCode();
	}

	public boolean isZAttached() {
		return isZAttached;
	}

	public void setZAttached(boolean isZAttached)
	{
		this.isZAttached = isZAttached;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}

	/**
	 * @return the manufacturer
	 */
	public String getManufacturer()
	{
		return manufacturer;
	}

	/**
	 * @param manufacturer the manufacturer to set
	 */
	public void setManufacturer(String manufacturer)
	{
		// Interned as given, without trimming.
		this.manufacturer = StringUtil.intern(manufacturer);
		// Clear any cached value when manufacturer is set
		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}
	
	public int getGrainsize() {
		return grainsize;
	}

	/**
	 * grainsize is part of componentString, so changing it changes equality and the hash.
	 */
	public void setGrainsize(int grainsize)
	{
		this.grainsize = grainsize;

		if(null != compStringValue)
		{
			compStringValue.clear();
		}
	}

}
