package com.ibm.csm.common.hw.ec.svc;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.ec.ElementHelper;
import com.ibm.csm.common.iface.ECMgrInterface;

import java.util.Hashtable;
import java.util.Map;

/**
 * Provides access to SVC Elements from the Element Catalog.  The cluster
 * name must be provided before any cluster-based Element lookups are performed.  Specific Element
 * lookup methods are provided to retrieve different elements from the catalog.  
 * 
 */
public class SVCElementHelper extends ElementHelper {
	private String clusterName;
	
    public SVCElementHelper(ECMgrInterface ec) {
    	this(ec, null);
	}
    
    public SVCElementHelper(ECMgrInterface ec, String clusterName) {
		super(ec);
		this.clusterName = clusterName;
	}

    private void checkClusterName() {
		// Called before any query that builds a pattern from clusterName; a null or empty name
		// would otherwise give "%null%" or "%%", which match any cluster.
		if(null != clusterName && !"".equals(clusterName)) return;
			throw new IllegalArgumentException("Cluster name specified is invalid. Need non null and non empty string.");
	}

	/**
	 * Set the cluster name to use for Element lookups.
	 * 
	 * @param clusterName cluster to use for Element lookups 
	 */
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	
	/**
	 * Retrieve the cluster element from the Element Catalog.
	 * 
	 * @return Element for the cluster or null if the element doesn't exist
	 * @throws CSMException if the Query fails for any reason
	 */
	public Element getClusterElement() throws CSMException {
		checkClusterName();
		
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		// The LIKE-style pattern can match other clusters whose names contain this one, which is
		// why several results are checked below.
		criteria.put("elementID", "%" + clusterName.toUpperCase() + "%");
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());
		criteria.put("baseType", SVCECConstants.deviceBoxConstant());

		Entity[] ents = doQuery(criteria);
		
		if (ents.length == 0) {
			return null;
		}
		
		// Even a single match may be another cluster, so ensure that the one we return is the right one
		for(Entity e : ents) {
			if(null == e) continue;
			
			Element dbElement = (Element) e;
			String clusterNameFromDB = SVCUtils.getClusterName(dbElement.getElementID());
			// Compares names ignoring case, so only an exact cluster-name match is returned; with
			// none, the result is null.
			if(clusterName.toUpperCase().equals(clusterNameFromDB.toUpperCase())){
				return dbElement;
			}				
		}

		return null;
	}
	
	/**
	 * Retrieve the SVC cluster Element using the ID alias in the Element Catalog (internalName attribute).
	 * The cluster name of this helper is not used for the lookup.
	 * 
	 * @param id alias of the SVC cluster
	 * @return first cluster Element with matching ID alias or null if not found
	 * @throws CSMException if the Query fails for any reason
	 */
	public Element getClusterElementByIDAlias(String id) throws CSMException {
			
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		// String.valueOf makes a null id into the text "null" instead of throwing.
		criteria.put("internalName", "%" + String.valueOf(id).toUpperCase() + "%");
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());			
		criteria.put("baseType", SVCECConstants.deviceBoxConstant());
		// do not specify cluster name with Elementcatalog query.

		Entity[] ents = doQuery(criteria);			

		if (ents.length == 0) {
			return null;
		}
		
		// return only one element from the array (i.e. first element)
		return (Element) ents[0];
	}
	
	/***
	 * Get the cluster element with the specified element ID.  This is different than
	 * the {@link SVCElementHelper#getClusterElement()} that will return the cluster element
	 * of the elements that this SVCElementHelper is tied to.
	 * 
	 * @param elementID element ID of the cluster to look up
	 * @return cluster element with the given element ID or null if not found
	 * @throws CSMException if the Query fails for any reason
	 */
	public Element getClusterElementByElementID(String elementID) throws CSMException {
			
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		// A null elementID throws NullPointerException here. The ID is uppercased to match the
		// uppercased form used by the other lookups.
		criteria.put("elementID", elementID.toUpperCase());
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());			
		criteria.put("baseType", SVCECConstants.deviceBoxConstant());

		Entity[] ents = doQuery(criteria);			

		if (ents.length == 0) {
			return null;
		}
		
		// return only one element from the array (i.e. first element)
		return (Element) ents[0];
	}

	/**
	 * Retrieve the IO Group Elements in the current cluster as a nickname to
	 * Element mapping table.
	 * 
	 * @return map of IO Group Elements in the cluster keyed by their nickname
	 * @throws CSMException if the Query fails for any reason
	 */
	public Map<String, Element> getIOGroupElements() throws CSMException {
		checkClusterName();
		
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());
		criteria.put("baseType", SVCECConstants.ioGroupConstant());
		// Unlike the other cluster lookups, the name is not uppercased here, so matching depends
		// on how the catalog compares case.
		criteria.put("elementID", "%" + clusterName + "%");

		Entity[] ents = doQuery(criteria);
		return buildElementMap(NICKNAME_KEY_MAPPER, ents);
	}
	
	/***
	 * Get the IO Group with the specified element ID.
	 * 
	 * @param ioGroupID elementID to use for IOGroup lookup
	 * @return IOGroup Element with the matching elementID
	 * @throws CSMException if an error occurs
	 */
	public Element getIOGroupElementByID(String ioGroupID) throws CSMException {
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());
		criteria.put("baseType", SVCECConstants.ioGroupConstant());
		criteria.put("elementID", ioGroupID);
		
		Entity[] ents = doQuery(criteria);
		// An empty result throws ArrayIndexOutOfBoundsException instead of returning null.
		return (Element)ents[0];		
	}

	/**
	 * Retrieve the VDisk Elements in the current cluster as a nickname to
	 * Element mapping table.
	 * 
	 * @return map of VDisk Elements in the cluster keyed by their nickname
	 * @throws CSMException if the Query fails for any reason
	 */
	public Map<String, Element> getVDiskElementsByNickname() throws CSMException {
		return getVDiskElements(NICKNAME_KEY_MAPPER);
	}
	
	/**
	 * Retrieve the first SVC Element with the given internal name.
	 * 
	 * @param internalName internal name of the element
	 * @return matching Element or null if not found
	 * @throws CSMException if the Query fails for any reason
	 */
	public Element getElementByInternalName(String internalName) throws CSMException {

		Hashtable<String, String> criteria = new Hashtable<String, String>();
		// An exact match, not a pattern; a null name becomes "NULL".
		criteria.put("internalName", String.valueOf(internalName).toUpperCase());
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());
		Entity[] ents = doQuery(criteria);			

		if (ents.length == 0)
			return null;
		else return (Element) ents[0];
		
	}

	/**
	 * Retrieve the VDisk Elements in the current cluster using the supplied key mapper to map for key value.
	 * 
	 * @param mapper KeyMapper to use to map the element to the key.  the returned Map is keyed on the
	 *        resulting value from this KeyMapper.
	 * @return map of VDisk Elements in the cluster keyed by the mapper's value
	 * @throws CSMException if the Query fails for any reason
	 */
	public <T> Map<T, Element> getVDiskElements(KeyMapper<T> mapper) throws CSMException {
		checkClusterName();
		
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());
		criteria.put("baseType", SVCECConstants.volumeConstant());
		criteria.put("elementID", "%" + clusterName.toUpperCase() + "%");

		Entity[] ents = doQuery(criteria);
		return buildElementMap(mapper, ents);
	}
	
	/**
	 * Get the vDisk elements present in a specific I/O group.
	 * 
	 * @param ioGroup
	 *            IO Group element to identify VDisk elements within.
	 * @return Map containing all of the VDisk Elements that are managed by the
	 *         IO group.
	 * @throws CSMException if the Query fails for any reason
	 */
	public Map<String, Element> getVDisksForIOGroup(Element ioGroup)
			throws CSMException {
		return getVDisksForIOGroup(NICKNAME_KEY_MAPPER, ioGroup);
	}

	/**
	 * Get the vDisk elements present in a specific I/O group.
	 * 
	 * @param mapper KeyMapper to use to map the element to the key.  the returned Map is keyed on the
	 *        resulting value from this KeyMapper.
	 * @param ioGroup IO Group element to identify VDisk elements within.
	 * @return Map containing all of the VDisk Elements that are managed by the
	 *         IO group.
	 * @throws CSMException if the Query fails for any reason
	 */
	public <T> Map<T, Element> getVDisksForIOGroup(KeyMapper<T> mapper, Element ioGroup)
			throws CSMException {
		checkClusterName();
		
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		criteria.put("specificType", SVCECConstants.deviceSpecificTypeConstant());
		criteria.put("baseType", SVCECConstants.volumeConstant());
		// Limits results to the given I/O group; the elementID pattern also keeps them inside the
		// current cluster.
		criteria.put("parentID", ioGroup.getElementID());
		criteria.put("elementID", "%" + clusterName.toUpperCase() + "%");
		
		Entity[] ents = doQuery(criteria);
		return buildElementMap(mapper, ents);
	}

}
