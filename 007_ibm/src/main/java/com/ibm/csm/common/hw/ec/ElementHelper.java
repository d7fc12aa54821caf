package com.ibm.csm.common.hw.ec;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.query.ElementCatalogResult;

import java.util.Hashtable;
import java.util.Map;

/**
 * <pre>
 * Base ElementHelper class.  Provide methods for querying the Element Catalog for specific Elements.
 * This base class provides all of the lower level functionality for full Element lookups, but no
 * synchronization features.  If multiple threads are used for Element lookups, an external synchronization
 * mechanism should be provided.
 * </pre>
 * 
 */
public abstract class ElementHelper {
	// Element Catalog interface to the server
	protected ECMgrInterface ec;

	/**
	 * Construct the ElementHelper.  This expects a pre-initialized ECMgrInterface and does NOT handle
	 * synchronization that might be needed for multiple threads accessing the same instance of this class.
	 * 
	 * @param ec an Element Catalog instance, initialized and connected ready for queries
	 */
	public ElementHelper(ECMgrInterface ec) {
		this.ec = ec;
	}

	/**
	 * Perform a query against an Element Catalog and return the results.  If the results do not indicate
	 * success, a CSMException is thrown.
	 * 
	 * @param criteria the query criteria for this query
	 * @return the results from the query as an array of elements
	 * @throws CSMException if the query fails for any reason
	 */
	protected Entity[] doQuery(Hashtable<String, String> criteria)
			throws CSMException {
		// Any unsuccessful result becomes a CSMException carrying the result's text, so callers
		// only ever see a successful result's entities.
		ElementCatalogResult r = ec.getElement(criteria);
		if (!r.isSuccessful()) {
			throw new CSMException(r.toString());
		}

		return r.getEntities();
	}

	/**
	 * Build a map from a list of elements using a KeyMapper to generate the map key from each element.
	 * 
	 * @param mapper object to generate the key for each element entry (must be non-null)
	 * @param elements List of elements to process
	 * @return new map of key-&lt;element&gt; pairs
	 */
	protected <T> Map<T, Element> buildElementMap(KeyMapper<T> mapper,
			Entity[] elements) {
		// Sized from the array length, which assumes mostly distinct keys; an empty array gives an
		// empty map.
		Hashtable<T, Element> newTable = new Hashtable<T, Element>(
				elements.length);
		for (Entity e : elements) {
			// Every entity is cast to Element, so a non-Element entity fails with
			// ClassCastException. Elements sharing a key overwrite one another, and the last one
			// wins. Hashtable rejects null keys, so a mapper returning null throws
			// NullPointerException.
			newTable.put(mapper.getKey((Element) e), (Element) e);
		}

		return newTable;
	}

	/**
	 * Provides a method for extracting the key value from an Element.
	 */
	public interface KeyMapper<T> {
		/**
		 * Retrieve the key from an Element
		 * 
		 * @param e Element to extract the key from
		 * @return T the key to use for this element
		 */
		T getKey(Element e);
	}

	/**
	 * KeyMapper that specifically uses the nickname attribute of an element for the key lookup
	 */
	public static final KeyMapper<String> NICKNAME_KEY_MAPPER = new KeyMapper<String>() {
		// Hashtable keys cannot be null, so elements without a nickname cannot be mapped with this
		// mapper.
		@Override
		public String getKey(Element e) {
			return e.getNickname();
		}
	};

	/**
	 * KeyMapper that specifically uses the elementID attribute of an element for the key lookup
	 */
	public static final KeyMapper<String> ELEMENTID_KEY_MAPPER = new KeyMapper<String>() {
		@Override
		public String getKey(Element e) {
			return e.getElementID();
		}
	};
}
