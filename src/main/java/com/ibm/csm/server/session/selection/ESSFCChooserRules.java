/*
 * Decides whether an ESS source element may be paired with a target, and keeps candidate targets
 * indexed by super-parent and parent ID. isCompatible first gets the source box's level through
 * getMCLevel, which caches levels in boxLevels and otherwise queries the element catalog through
 * getElementInfo. The dotted level becomes a parentage rule that the parent IDs must satisfy.
 * After that, determineCompatibility compares type and capacity, and each outcome maps to its own
 * CmdResult. Targets given to the constructor or to addTargets are filed in sortedTargetList, and
 * setTargetsByLSS or setTargetsByESS load one slice of that index into targetsToUse.
 */
package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.util.PropertyReader;
import com.ibm.schryption.Schryption;

import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
* <code>ESSFCChooserRules</code> are the rules to determine 
* whether two ESS elements are compatible
*/

public class ESSFCChooserRules extends BaseChooserRules
{

	/**
	 * Parentage rules from getParentageRule: SAME_PARENT needs equal parent and super-parent IDs,
	 * SAME_GRANDPARENT only equal super-parent IDs.
	 */
	private static final int SAME_PARENT = 0;
	private static final int SAME_GRANDPARENT = 1;
	private static final String RM_SERVICE_LOCK = "IFPAMGETSTHISLOCKWEAREINSERIOUSDOODOO";

	private PropertyReader ecpr = null;
	private String EC_PROPERTIES_FILE = "ElementCatalog";
	private ECMgrInterface elementProvider = null;
	private Schryption schr = null;

	private static final byte[] rbpk = {0};

	/**
	 * Codes returned by determineCompatibility, where 0 means compatible.
	 */
	private static final int WRONG_DEVICE_TYPE = 1;
	private static final int WRONG_SIZE = 3;

	private String lastSourceBoxUsed = "";
	private String lastSourceLSSUsed = "";
	/**
	 * Cache that maps a box ID to its level string, filled by getMCLevel.
	 */
	private Hashtable boxLevels = new Hashtable();
	private Collection targetsToUse = null;      
	/**
	 * Two levels: super-parent ID maps to a Hashtable, which maps parent ID to a Vector of target
	 * Elements.
	 */
	private Hashtable sortedTargetList = new Hashtable();  // ESS is key

	/**
	 * super receives t before the null check, so replacing null with an empty Vector only affects
	 * the indexing step.
	 */
	public ESSFCChooserRules(Collection t, String txt1, String txt2) {

		super(t, txt1, txt2);
		elementProvider = CSM.getECMgr();
  		if (t == null) {
  			t = new Vector();
  		}
  		sortTargetsForFC(t);
	}
	
	/**
	 * The target index stays empty here until addTargets is called.
	 */
	public ESSFCChooserRules(String txt1, String txt2) {
		super(null, txt1, txt2);
		elementProvider = CSM.getECMgr();
	}

 	// Source and targets are compatible as long as their types and capacities are the same
	private int determineCompatibility( Element source, Element target ) {
		RMLog.log.entry("ESSPointInTimeChooserRules","determineCompatibility", 
			source.getElementID()+" : "+target.getElementID());
		RMLog.log.entry("ESSPointInTimeChooserRules","determineCompatibility", 
			"source : "+source.getElementID()+" elementtype: "+source.getElementType()+" specifictype : "+source.getSpecificType()+" capacity : "+source.getCapacity()+" capacity type : "+source.getCapacityType());
		RMLog.log.entry("ESSPointInTimeChooserRules","determineCompatibility", 
			"target : "+target.getElementID()+" elementtype: "+target.getElementType()+" specifictype : "+target.getSpecificType()+" capacity : "+target.getCapacity()+" capacity type : "+target.getCapacityType());
		
		// Both type checks return the same code, so a mismatch in either one reads as a wrong
		// device type.
		if (!source.getSpecificType().equals(target.getSpecificType())) {
			RMLog.log.exit("ESSPointInTimeChooserRules","determineCompatibility", "wrong device type");
			return WRONG_DEVICE_TYPE;
		}

		if (!source.getElementType().equals(target.getElementType())) {
			RMLog.log.exit("ESSPointInTimeChooserRules","determineCompatibility", "wrong device type");
			return WRONG_DEVICE_TYPE;
		}

		// Capacity is checked only after both types match. If several checks fail, only the first
		// is reported.
		if ( source.getCapacity() != target.getCapacity() ) {
			RMLog.log.exit("ESSPointInTimeChooserRules","determineCompatibility", "wrong size");
			return WRONG_SIZE;
		}

		RMLog.log.exit("ESSPointInTimeChooserRules","determineCompatibility", "ARE compatible");
		return 0;
	}



	/**
	 * A failed level lookup is logged and reported as an error result.
	 */
	public CmdResult isCompatible(Element s, Element t, String sourceType, String targetType, String accessMode, Date d) {

			CmdResult cr = null;
			String id        = null;

			try {
				// Only the source's box level is looked up. The rule it gives applies to the
				// target too.
				id = getMCLevel( s, sourceType );
			}
			catch ( RMException e ) {
				RMLog.log.exception(this, "isCompatible", e );
				return new CmdResult( "IWNR5010E", new String[] { sourceType, "getElement", "Exception" }, d );
			}
			// For a level of "2.3.0" the rule is SAME_GRANDPARENT, so only the super-parent IDs
			// are compared below. For "2.1.0" both IDs must match.
			int parentageRule = getParentageRule( id );


			// check the parentage based on level
			if ( parentageRule == SAME_PARENT ) {
				if ( ( !s.getSuperParentID().equals( t.getSuperParentID() ) ) || ( !s.getParentID().equals( t.getParentID() ) ) ) {
					// not compatible
					return new CmdResult( "IWNR5207E", new String[] { s.getElementID(), t.getElementID(), sourceType, accessMode, targetType }, d );
				}
			}
			else if ( parentageRule == SAME_GRANDPARENT ) {
				if ( ( !s.getSuperParentID().equals( t.getSuperParentID() ) ) ) {
					// not compatible
					return new CmdResult( "IWNR5208E", new String[] { s.getElementID(), t.getElementID(), sourceType, accessMode, targetType }, d );
				}
			}
			
			// Parentage is checked first, so a type or size mismatch is reported only for targets
			// that pass the parentage rule.
			int compat = determineCompatibility(s, t);

			if ( compat == 0 ) {
				return new CmdResult( "IWNR5006I", new String[] { s.getElementID(), t.getElementID() }, d );
			}
			else if ( compat == WRONG_DEVICE_TYPE ) {
				return new CmdResult( "IWNR5209E", new String[] { s.getElementID(), t.getElementID(), sourceType, accessMode, targetType }, d );
			}
			else if ( compat == WRONG_SIZE ) {
				return new CmdResult( "IWNR5210E", new String[] { s.getElementID(), t.getElementID(), sourceType, accessMode, targetType }, d );
			}
			return cr;
	}


	/**
	 * Appends to existing lists without rebuilding, so addTargets can index just the new elements.
	 * An element passed twice ends up listed twice.
	 */
	private void sortTargetsForFC(Collection t) {
		Iterator list = null;
		
  		// Sort by ESS and then LSS
  		list = t.iterator();
  		Element ele = null;
  		while (list.hasNext()) {
  			ele = (Element)list.next();
  			String keyMain = ele.getSuperParentID();
  			Hashtable essTable = (Hashtable)sortedTargetList.get(keyMain);
  			Hashtable lssTable = null;
  			Vector lssList = null;
  			
  			if ( essTable == null ) {
  				// need to add the new ESS
  				RMLog.log.trace(this,"sortTargetsForFC", "new ESS found "+keyMain);
  				RMLog.log.trace(this,"sortTargetsForFC", "adding LSS "+ele.getParentID());
  				
  				// add the new ESS and lss
  				lssTable = new Hashtable();
  				lssList = new Vector();
  				lssList.add(ele);
  				lssTable.put(ele.getParentID(), lssList);
  				sortedTargetList.put(keyMain, lssTable);
  			}
  			else {
  				// see if the LSS already exists
  				RMLog.log.trace(this,"sortTargetsForFC", "new LSS found "+ele.getParentID()+" for ESS "+keyMain);
  				lssList = (Vector)essTable.get(ele.getParentID());
  				if ( lssList == null ) {
  					// need to add the new lss
  					lssList = new Vector();
  					lssList.add(ele);
  					essTable.put(ele.getParentID(), lssList);
  				}	
  				else {
  					lssList.add(ele);
  				}
  			}
  		}
  		return;
	}
	

	/**
	 * When an LSS list exists, targetsToUse refers to the stored Vector itself, so changes made
	 * through it also change the index. A missing box or an empty list sets targetsToUse to null.
	 */
	private void setTargetsByLSS(String essID, String lssID) {
		RMLog.log.trace(this,"setTargetsByLSS", "setting the target list by LSS");
		Hashtable essTable = (Hashtable)sortedTargetList.get(essID);
		if ( essTable == null ) {
    		targetsToUse = null;
    		return;
    	}
    	Vector list = (Vector)essTable.get(lssID);
    	if ( list != null && list.size() != 0 ) {
    		targetsToUse = list;
    	}
    	else {
    		targetsToUse = null;
    	} 
	}


	/**
	 * Builds a new Vector of every target under the box. The order across LSS lists follows
	 * Hashtable enumeration.
	 */
	private void setTargetsByESS(String essID) {
		RMLog.log.trace(this,"setTargetsByESS", "setting the target list by ESS");
		Hashtable essTable = (Hashtable)sortedTargetList.get(essID);
		if ( essTable == null ) {
			// There are no targets for this ID
    		targetsToUse = null;
    		return;
    	}
    	Enumeration list = essTable.elements();
    	targetsToUse = new Vector();
    	while (list.hasMoreElements()) {
    		Vector lss = (Vector)list.nextElement();
    		// copy to be safe
    		targetsToUse.addAll(lss);
    	}
	}




	/**
	 * Any exception from the catalog call is wrapped as IWNR5010E. A result type above
	 * INFO_RESULT, or no entities, also throws. If the catalog returns several elements, only the
	 * first is used.
	 */
	private Element getElementInfo(String elementID, String targetType) throws RMException {
		ElementCatalogResult result = null;
		Element element = null;
		
		// Look up the element in the element catalog
		try {
			Hashtable config = new Hashtable();
			config.put("elementID", new String[] { elementID });
			result = elementProvider.getElement(config);
		}
		catch ( Exception e ) {
			RMLog.log.exception(this, "getElementInfo", e );
			throw new RMException( "IWNR5010E", new String[] { targetType,"getElement","Exception" } );
		}
		
		if ( result.getResultType() > CmdResult.INFO_RESULT ) {
			throw new RMException( "IWNR5010E", new String[] { targetType,"getElement",result.getMsgKey() } );
		}
	
		Object[] elements = (Object[])result.getEntities();
		if ( elements == null || elements.length == 0 ) {
			throw new RMException( "IWNR5010E", new String[] { targetType,"getElement","Element not found" } );
		}
	
		// The cast succeeds only when the entity array's runtime type is Element[].
		element = ((Element[])elements)[0];
		return element;
	}


	/**
	 * Cache lookups use the source's super-parent ID, and new entries are stored under the fetched
	 * box element's ID. The level is that box element's element type.
	 */
	private String getMCLevel( Element s, String targetType ) throws RMException {
		RMLog.log.entry("ESSPointInTimeChooserRules", "getMCLevel",
			 s.getElementID()+" : "+targetType );
		String id = (String)boxLevels.get( s.getSuperParentID() );
		if ( id == null ) {
			Element boxElem = null;
			try {
				boxElem = getElementInfo( s.getSuperParentID(), targetType );
			}
			catch ( RMException e ) {
				RMLog.log.exception(this, "getMCLevel: error getting element info", e );
				throw e;
			}
			id = boxElem.getElementType();
			boxLevels.put( boxElem.getElementID(), id );
		}
		RMLog.log.exit("ESSPointInTimeChooserules", "getMCLevel", id );
		return id;
	}
	
	/**
	 * The level needs at least two dots, otherwise indexOf returns -1 and substring throws. For
	 * "1.x" the result is SAME_PARENT. For "2.1.0" it is SAME_PARENT, while "2.2.0" and up give
	 * SAME_GRANDPARENT. Any other first part gives SAME_GRANDPARENT. With a first part of "2", a
	 * non-numeric second part throws NumberFormatException.
	 */
	private int getParentageRule( String level ) {
		RMLog.log.entry("ESSPointInTimeChooserRules", "getParentageRule", level );
		int rule = SAME_PARENT;

		// Dot separated string
		String idLevel1 = null;
		String idLevel2 = null;

		idLevel1 = level.substring( 0, level.indexOf( "." ) );
		RMLog.log.trace(this, "getParentageRule", "version: "+idLevel1);

		// How many chars in the first part?
		idLevel2 = level.substring( idLevel1.length() + 1, level.indexOf( ".", idLevel1.length() + 1 ) );
		RMLog.log.trace(this, "getParentageRule", "release: "+idLevel2);

		if ( idLevel1.equals( "1" ) ) {
			rule = SAME_PARENT;
		}
		else if ( idLevel1.equals( "2" ) ) {
			if ( new Integer( idLevel2 ).intValue() >= 2 ) {	
				rule = SAME_GRANDPARENT;
			}
		}
		else {
			// Unknown
			rule = SAME_GRANDPARENT;
		}
		RMLog.log.exit("ESSPointInTimeChooserules", "getParentageRule", String.valueOf(rule) );
		return rule;
	}	

	/**
	 * Only traces the current targets. Any exception, such as an entry that is not an Element, is
	 * logged and then swallowed.
	 */
	private void printTargetsToUse() {
		
		try {
			if ( targetsToUse != null ) {
				Iterator list = targetsToUse.iterator();
				Element target = null;

				while ( list.hasNext() ) {
					target = (Element)list.next();
					RMLog.log.trace(this, "printTargetList", "elementID:"+target.getElementID()+" element capacity:"+target.getCapacity());
				}
			}
		}
		catch (Exception e) {
			RMLog.log.exception(this, "printTargetList", e);
		}	
	}


	/**
	 * A null or empty collection is ignored. When there are no targets yet, the given collection
	 * itself becomes the target list. Only the new elements are added to the index.
	 */
	public void addTargets(Collection newTargets) {
		RMLog.log.trace(this, "addTargets", "Readding targets");
		if (newTargets == null || newTargets.size() <= 0) return;

		if (targets == null) {
			targets = newTargets;
		}
		else {
			targets.addAll(newTargets);
		}
		sortTargetsForFC(newTargets);		
	}

}
