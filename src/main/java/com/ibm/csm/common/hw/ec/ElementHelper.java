package com.ibm.csm.common.hw.ec;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.query.ElementCatalogResult;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class provides an abstraction layer for querying elements within the element catalog.  There is a key mapper
 * provided that will be used in conjunction with the buildElementMap method. 
 * 
 *
 */
public abstract class ElementHelper
{
	/**
	 * Picks the key under which buildElementMap stores each element.
	 */
	public interface KeyMapper<T>
	{
		T getKey(Element e);
	}
	
	/**
	 * Catalog used by both doQuery forms; subclasses may read it directly.
	 */
	protected ECMgrInterface ec;
	
	public ElementHelper(ECMgrInterface ec)
	{
		this.ec = ec;
	}
	
	public static final KeyMapper<String> NICKNAME_KEY_MAPPER = new KeyMapper<String>()
	{
		public String getKey(Element e)
		{
			return e.getNickname();
		}
	};
	
	public static final KeyMapper<String> ELEMENTID_KEY_MAPPER = new KeyMapper<String>()
	{
		public String getKey(Element e)
		{
			return e.getElementID();
		}
	};
	
	/**
	 * Query the element catalog using the specified set of constraints.
	 * 
	 * @param constraints the query constraints
	 * @return the matching entities
	 * @throws CSMException if the query failed
	 */
	protected Entity[] doQuery(Hashtable<String, String> constraints)
		throws CSMException
	{
		// An unsuccessful result becomes a CSMException carrying the result's text; a successful
		// query with no matches returns an empty array, not an exception.
		ElementCatalogResult result = ec.getElement(constraints); 
		if (!result.isSuccessful())
		{
			throw new CSMException(result.toString());
		}
		return result.getEntities();
	}
	
	/**
	 * Query the element catalog using the specified ID.
	 * 
	 * @param elementID the ID of the element
	 * @return the first matching element
	 * @throws CSMException if the query failed or found no element
	 */
	protected Element doQuery(String elementID)
		throws CSMException
	{

		java.util.Hashtable<String, String> criteria = new java.util.Hashtable<String, String>();
		criteria.put("elementID", elementID);
		ElementCatalogResult result = ec.getElement(criteria);
			
		// Unlike the constraint query, an empty result is treated as a failure here, so callers
		// never get null.
		if (!result.isSuccessful() || 0 == result.getEntities().length)
		{
			throw new CSMException(result.toString());
		}
		
		// When more than one entity matches, only the first is returned.
		return (Element)result.getEntities()[0];
	}
	
	/**
	 * Build a map of elements based on the specified mapper and array of entities. 
	 * 
	 * @param <T> the key type
	 * @param keyMapper provides the key for each element
	 * @param entities the entities to map
	 * @return the element map.
	 */
	protected <T> Map<T, Element> buildElementMap(KeyMapper<T> keyMapper, Entity[] entities)
	{
		// Elements whose keys collide overwrite each other, and the last one wins. Hashtable
		// rejects null keys, so an element whose mapper returns null makes put throw
		// NullPointerException.
		Hashtable<T, Element> map = new Hashtable<T, Element>(entities.length);
		
		for (Entity e : entities)
		{
			// Every entity must be an Element, otherwise the cast throws ClassCastException.
			T key = keyMapper.getKey((Element)e);
			map.put(key, (Element)e);
		}
		
		return map;
	}
	
	

}
