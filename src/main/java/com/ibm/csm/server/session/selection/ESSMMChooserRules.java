/*
 * Decides whether an ESS source volume and a candidate target volume may be paired. A pair passes
 * only if the source's specific type equals the ESS device-type constant, both element types match
 * and the capacities are equal. The private path check also needs an entry in the paths cache
 * linking the source's box:LSS key to the target's. setPaths fills that cache from a hardware
 * query through the ESS manager proxy, so isPath can return true only after setPaths has run for
 * the source's box. Targets given to the constructor or to addTargets are grouped in
 * sortedTargetList, and isCompatible turns the result code into a message key in a CmdResult.
 */
package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.ESSHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class contains all the permissible associations between a source and
 * target element when the engine type is the ESS.
 */

public class
ESSMMChooserRules extends BaseChooserRules
{
	/**
	 * Result codes of determineCompatibility and checkCompatibility; 0 means the pair is
	 * compatible, and the first failing check decides which code is returned.
	 */
	private static final int WRONG_DEVICE_TYPE        = 1;
	private static final int NO_PATH                 = 2;
	private static final int WRONG_SIZE               = 3;
	private static final int WRONG_PAIR_ELEMENT_TYPE  = 4; // e.g. fixed block to count key data

	/**
	 * Wildcard and separator used by getESSDriverQueryString to build patterns of the form
	 * name%:lss::%.
	 */
	public static final String WILDCARD  = "%";
	public static final String DOUBLECOLON = "::";

	private static final String DRIVER_HOME = new StringBuffer("local:ejb/ejb/").append("com/ibm/storage/rm/ejb/DriverLocalHome").toString();
	private static final String RM_SERVICE_LOCK =
		new StringBuffer().append("IFPAMGETSTHI").append("SLOCKWEAREINSERIOUSDOODOO").toString(); //$NON-NLS-1$

	/**
	 * Error flags raised by selectTarget when a candidate is rejected; nothing in this class sets
	 * them back to false, so they record whether any rejection of that kind has happened.
	 */
	boolean wrongDeviceTypeError     = false;
	boolean noPathError              = false;
	boolean wrongSizeError           = false;
	boolean wrongElementTypeError    = false;
	boolean markingUnavailableError  = false;
	/**
	 * Raised for both wrong-device-type and no-path rejections.
	 */
	boolean noPathForLSS             = false;

	/**
	 * True when the last collection passed to sortTargetsForPRRC was non-empty; it reflects only
	 * that call, not the combined target list.
	 */
	private boolean areTargetsinList = false;
	/**
	 * Parent IDs of pairs rejected for lack of a path, appended two at a time with duplicates
	 * kept.
	 */
	private ArrayList srcTgtLSS      = new ArrayList();

	/**
	 * Manager proxies obtained from CSM in both constructors; setPaths uses the ESS hardware
	 * manager to query paths.
	 */
	private ESSMgrInterface essHardwareProxy     = null;
	private ECMgrInterface  elementProviderProxy = null;

	private boolean isDriverHomeSet = false;
	String skipLSS                  = null;

	/**
	 * Targets grouped by the key ESSHelper.computeTargetPortionOfDriverName derives from each
	 * volume; each group is a Hashtable from the decimal volume ID string to its Element.
	 */
	private Hashtable sortedTargetList = new Hashtable();

    /**
	 * Construct a new ESSMMChooserRules object.
	 *
     * @param targetList the retrieve collection of target volumes.
     * @param elementType of source volumes.
     * @param specificType of source volumes.
	 */
    public ESSMMChooserRules(Collection targetList, String elementType, String specificType)
    {
    	// The base class receives the list as given, possibly null; the replacement below then
    	// also overwrites the inherited targets field.
    	super(targetList, elementType, specificType);

		// A null list is swapped for an empty Vector, so sorting iterates nothing and a later
		// addTargets sees an empty list and adopts its argument.
		if (targetList == null)
		{
          RMLog.log.trace(this, "constructor(targets)", "targets are null."); //$NON-NLS-1$
          Collection tempTargetList = new Vector();
          targetList = tempTargetList;

		  this.targets = tempTargetList;
		}

	    // Grouping needs only the element data, so it can run before the manager proxies are
	    // fetched.
	    sortTargetsForPRRC(targetList);

	    this.essHardwareProxy  = CSM.getEssHwMgr();
	    this.elementProviderProxy = CSM.getECMgr();
    }

    /**
     * Construct a new ESSMMChooserRules object without
     * giving an intial target list.
     *
     * @param elementType of source volumes.
     * @param specificType of source volumes.
     *
     */
    public ESSMMChooserRules(String elementType, String specificType)
    {
        // No targets yet: targets stays null and sortedTargetList stays empty until addTargets is
        // called.
        super(null, elementType, specificType);

        RMLog.log.trace(this, "constructor()", "no targets specified.");
        this.essHardwareProxy      = CSM.getEssHwMgr();
        this.elementProviderProxy  = CSM.getECMgr();

	}


	/**
	 * Returns true only when the two elements have different IDs and determineCompatibility
	 * returns 0; any other code is logged and raises the matching error flag.
	 */
	private boolean
	selectTarget(Element source, Element target)
	{
		boolean compatible = false;

		// An element is never paired with itself, and this rejection raises no error flag.
		if(source.getElementID().equals(target.getElementID()))
		{
			RMLog.log.trace(this, "selectTarget", "source and target have the same elementid.");
			return compatible;
		}

		int response = determineCompatibility(source,target);

		if (response == 0)
		{
            RMLog.log.trace(this,
                            "selectTarget",
                            new StringBuffer().append("compatible: ").append(source.getElementID()).append("   ").append(target.getElementID()).toString()); //$NON-NLS-1$
 			compatible = true;
		}
		else
			if (response == WRONG_DEVICE_TYPE)
			{
                RMLog.log.trace(this,
                                "selectTarget",
                                new StringBuffer().append("wrong device type: ").append(source.getElementID()).append("   ").append(target.getElementID()).toString()); //$NON-NLS-1$

				wrongDeviceTypeError = true;
				noPathForLSS = true;
			}
			else
				if (response == NO_PATH)
				{
					noPathError = true;
					noPathForLSS = true;
					// Order matters: the source parent goes first, so even indexes of srcTgtLSS
					// hold source parents and odd indexes hold target parents.
					srcTgtLSS.add(source.getParentID());
					srcTgtLSS.add(target.getParentID());

                    RMLog.log.trace(this,
                                    "selectTarget",
                                    new StringBuffer().append("no path: ").append(source.getElementID()).append("   ").append(target.getElementID()).toString()); //$NON-NLS-1$
				}
				else
					if (response == WRONG_SIZE)
					{
                        RMLog.log.trace(this,
                                        "selectTarget",
                                        new StringBuffer().append("wrong size: ").append(source.getElementID()).append("   ").append(target.getElementID()).toString()); //$NON-NLS-1$
						wrongSizeError = true;
					}
					else
						if (response == WRONG_PAIR_ELEMENT_TYPE)
						{
                            RMLog.log.trace(this,
                                                "selectTarget",
                                                new StringBuffer().append("wrong element type: ").append(source.getElementID()).append("   ").append(target.getElementID()).toString()); //$NON-NLS-1$
							wrongElementTypeError = true;
						}
		return compatible;
	}


	/**
	 * Method for determining if the source and target pair are compatible
	 */
	private int
	determineCompatibility(Element source, Element target)
	{
		// Checks run in a fixed order and the first failure wins, so the path cache is consulted
		// only after type and size match. For example, equal types with capacities 10 and 20 give
		// WRONG_SIZE without calling isPath. Only the source's specific type is tested; the
		// target's is not compared here.
		int response = 0;

		if (!source.getSpecificType().equals(ESSECConstants.deviceTypeConstant()))
		{
			response = WRONG_DEVICE_TYPE;
			RMLog.log.trace("ESSContinuousChooserRules", "determineCompatibility", new StringBuffer("source deviceType ").append(source.getSpecificType()).toString());
		}
		else
			if(!(source.getElementType().equals(target.getElementType())))
			{
				response = WRONG_PAIR_ELEMENT_TYPE;
				RMLog.log.trace("ESSContinuousChooserRules", "determineCompatibility", new StringBuffer("source elementType ").append(source.getElementType()).toString());
			}
			else
				if((source.getCapacity()) != (target.getCapacity()))
				{
					RMLog.log.trace("ESSContinuousChooserRules", "determineCompatibility", new StringBuffer("source capacity ").append(source.getCapacity()).toString());
					response = WRONG_SIZE;
				}
				else
					if (!isPath(source,target))
					{
						response = NO_PATH;
						RMLog.log.trace("ESSContinuousChooserRules", "determineCompatibility", new StringBuffer("no path ").append(source.getElementID()).toString());
					}


		return response;
	}

	/**
	 * Same ordered checks as determineCompatibility, but without logging and without the path
	 * check, so it never returns NO_PATH.
	 */
	private int
	checkCompatibility(Element source, Element target)
	{
		int response = 0;

		if (!source.getSpecificType().equals(ESSECConstants.deviceTypeConstant()))
		{
			response = WRONG_DEVICE_TYPE;
		}
		else
			if(!source.getElementType().equals(target.getElementType()))
			{
				response = WRONG_PAIR_ELEMENT_TYPE;
			}
			else
				if(target.getCapacity() != source.getCapacity())
				{
					response = WRONG_SIZE;
				}

		return response;
	}

	/**
	 * Checks if the pair is compatible with each other.
	 *
	 * @param source
	 * @param target
	 * @param pairType
	 * @param type
	 * @param engine
	 * @param execTime
	 *
	 * @return  CmdResult
	 */

	public CmdResult
	isCompatible(   Element source,
	                Element target,
	                String  pairType,
	                String  type,
	                String engine,
	                Date    execTime)
	{
		// Maps the checkCompatibility code to a message key: 0 gives IWNR5006I, a device or
		// element type mismatch both give IWNR5209E, and a size mismatch gives IWNR5210E. The
		// inserts on success place type before engine, while every error result places engine
		// before type.
		RMLog.log.entry("ESSContinuousChooserRules", "isCompatible", pairType + " : " + type + " : " + engine);

		CmdResult cmdResult = new CmdResult();

		int response = checkCompatibility(source,target);

		if (response == 0)
		{
			cmdResult.setMsgKey("IWNR5006I");
			cmdResult.setInserts(new String[] { source.getElementID(),
			                                      target.getElementID(),
			                                      pairType,
			                                      type,
			                                      engine });
		}
		else
			if (response == WRONG_DEVICE_TYPE)
			{
				cmdResult.setMsgKey("IWNR5209E");
				cmdResult.setInserts(new String[] { source.getElementID(),
				                                      target.getElementID(),
				                                      pairType,
				                                      engine,
				                                      type });
			}
			else
				if (response == WRONG_PAIR_ELEMENT_TYPE)
				{
					cmdResult.setMsgKey("IWNR5209E");
					cmdResult.setInserts(new String[] { source.getElementID(),
					                                      target.getElementID(),
					                                      pairType,
					                                      engine,
					                                      type });
				}
				else
					if (response == WRONG_SIZE)
					{
						cmdResult.setMsgKey("IWNR5210E");
						cmdResult.setInserts(new String[] { source.getElementID(),
						                                      target.getElementID(),
						                                      pairType,
						                                      engine,
						                                      type });
					}

        RMLog.log.trace(this,
                        "isCompatible",
                        new StringBuffer("MsgKey: ").append(cmdResult.getMsgKey()).toString());
		RMLog.log.exit("ESSContinuousChooserRules", "isCompatible", pairType + " : " + type + " : " + engine);

		return cmdResult;
	}

	/**
	 * Path cache. The outer key is the source "box:LSS" string, and its value is a Hashtable from
	 * the target "box:LSS" to the ESSPathIdentification found. Entries accumulate across setPaths
	 * calls and are never removed in this class.
	 */
	private Hashtable paths = new Hashtable();


	/**
	 * Queries every path of the source's box and caches those in an accepted state under their
	 * source and target box:LSS keys.
	 */
	private void
	setPaths(ESSVolumeIdentification source)
	{
		ESSPathStateResult result = null;

		try
		{
             RMLog.log.trace("ESSContinuousChooserRules", "setPaths", "about to query paths");
             result         = essHardwareProxy.queryAllPaths(source.getBoxName());
             RMLog.log.trace("ESSContinuousChooserRules", "setPaths", "returned from querying paths");
		}
		catch(Exception ex)
		{
			// A failed query leaves the cache as it was, so isPath keeps answering from earlier
			// results.
			RMLog.log.exception("ESSContinuousChooserRules", "setPaths", ex);
			return;
		}

		// A non-informational result is only logged; the paths it carries are still processed.
		if(result.getResultType() != CmdResult.INFO_RESULT)
		{
             RMLog.log.trace("ESSContinuousChooserRules", "setPaths", result.getMsgKey());
		}


		ESSPathIdentification[] allPaths = result.getThePaths();

		if(allPaths == null || allPaths.length == 0)
		{
             RMLog.log.trace(this, "setPaths", new StringBuffer("no paths were found for source volume: ").append(source.getElementKey()).toString()); //$NON-NLS-1$
			return;
		}

		Hashtable tgtLss          = null;
		Hashtable existingTgtLss  = null;
		String srcBxLss           = null;
		String tgtBxLss           = null;

		for(int x = 0; x < allPaths.length; x++)
		{
			// Keys are built as box name, colon, LSS, e.g. box BX with LSS 10 gives "BX:10";
			// isPath must build its keys the same way for lookups to hit.
			srcBxLss   = new StringBuffer().append(allPaths[x].getSourceBoxName()).append(":").append(allPaths[x].getSourceLSS()).toString(); //$NON-NLS-1$
			tgtBxLss   = new StringBuffer().append(allPaths[x].getTargetBoxName()).append(":").append(allPaths[x].getTargetLSS()).toString(); //$NON-NLS-1$

             RMLog.log.trace(this,
                   "setPaths",
                   new StringBuffer().append("srcBxLSS : ").append(srcBxLss).append(" tgtBxLss : ").append(tgtBxLss).toString()); //$NON-NLS-1$
		     if(allPaths[x].getState() == 1 || allPaths[x].getState() == 19)  // only paths in state 1 or 19 are cached
			 {
	             RMLog.log.trace(this, "setPaths", "a path was found.");

				// A second path between the same source and target LSS replaces the earlier one,
				// so each target key holds one path.
				if(paths.containsKey(srcBxLss))
				{
					existingTgtLss = (Hashtable)paths.get(srcBxLss);
					existingTgtLss.put(tgtBxLss,allPaths[x]);

					paths.put(srcBxLss,existingTgtLss);

				}
				else
				{
					tgtLss = new Hashtable();
					tgtLss.put(tgtBxLss,allPaths[x]);

					paths.put(srcBxLss,tgtLss);
				}
			}
		}
	}


     /**
      * Returns true only when setPaths has cached a path from the source's box:LSS to the target's
      * box:LSS. An internal name that cannot be parsed into a volume identification gives false.
      */
     private boolean
     isPath(Element source, Element target)
     {
          boolean isPathBool = false;
          ESSVolumeIdentification sourceESSVolID = null;
          ESSVolumeIdentification targetESSVolID = null;

          try
          {
               sourceESSVolID = new ESSVolumeIdentification(source.getInternalName());
               targetESSVolID = new ESSVolumeIdentification(target.getInternalName());
          }
          catch(VolumeBuildException vbe)
          {
               RMLog.log.exception("ESSContinuousChooserRules", "isPath", vbe);
               return isPathBool;
          }

          // These keys come from the volume identifications rather than from path results, so
          // getLss must render the LSS the same way getSourceLSS and getTargetLSS do in setPaths.
          String srcBxLss =
               new StringBuffer().append(sourceESSVolID.getBoxName()).append(":").append(sourceESSVolID.getLss()).toString();
          String tgtBxLss =
               new StringBuffer().append(targetESSVolID.getBoxName()).append(":").append(targetESSVolID.getLss()).toString();

        if(paths.containsKey(srcBxLss))
        {
               Hashtable tgtPaths = (Hashtable)paths.get(srcBxLss);
               if(tgtPaths.containsKey(tgtBxLss))
               {
                    isPathBool = true;
               }
        }


		RMLog.log.trace(this,
		                  "isPath",
		                  new StringBuffer("isPath between source ").append(source.getElementID()).append(" and target ").append(target.getElementID()).append(" ?:").append(isPathBool).toString());

		return isPathBool;
	}

    /**
     * Records whether the given collection has targets, then adds each target of the ESS device
     * type to sortedTargetList; groups from earlier calls stay.
     */
    private void
	sortTargetsForPRRC(Collection targetsToSort)
	{
		if (targetsToSort == null)
		{
             RMLog.log.trace(this, "sortTargetsForPPRC", "target collection is null.");
               areTargetsinList = false;
		}

		if (targetsToSort.size() == 0)
		{
             RMLog.log.trace(this, "sortTargetsForPPRC", "size of target collection is zero.");
               areTargetsinList = false;
		}
		else
               areTargetsinList = true;

		ESSVolumeIdentification tgtVolume = null;
		String lssId                      = null;
		Hashtable  volList                = null;

		Element targetElement = null;

		Iterator i = targetsToSort.iterator();

		while(i.hasNext())
		{
			targetElement = (Element)i.next();
               RMLog.log.trace(this, "sortTargetsForPPRC", new StringBuffer().append("Target Element :").append(targetElement.getElementID()).toString());

               // Non-ESS targets are skipped and never enter the grouped list.
               if (!(targetElement.getSpecificType().equals(ESSECConstants.deviceTypeConstant())))
			   {
                     RMLog.log.trace(this, "sortTargetsForPPRC", new StringBuffer().append("Target Element ").append(targetElement.getElementID()).append(" was not added to possible targets because it is not ").append(ESSECConstants.deviceTypeConstant()).toString());

				continue; // Skip this one
			   }
			try
			{
				tgtVolume =
					new ESSVolumeIdentification(targetElement.getInternalName());

				// Compute the target portion of the driver name for this volume.
				lssId = ESSHelper.computeTargetPortionOfDriverName(tgtVolume);
			}
			catch(VolumeBuildException vbe)
			{
                // An internal name that cannot be parsed skips only that target.
                RMLog.log.exception("ESSContinuousChooserRules", "sortTargetsForPPRC", vbe);
				continue;
			}
			// Adding to an existing group keeps earlier volumes; a volume with the same ID in the
			// same group replaces the earlier Element.
			if(sortedTargetList.containsKey(lssId))
			{
				volList = (Hashtable)sortedTargetList.get(lssId);
			}
			else
			{
				volList  = new Hashtable();
			}

			// The inner key is the volume ID as a decimal string, e.g. ID 12 becomes "12".
			volList.put((new Integer(tgtVolume.getVolumeID())).toString(),targetElement);
			sortedTargetList.put(lssId,volList);
		}
	}


	/**
	 * Allows for the targets to be specified after construction.
	 *
	 * @param targetVector a collection of targets
	 */
	public void
	addTargets(Collection targetVector)
	{
          // A null collection changes nothing. When the current list is null or empty, the
          // argument itself becomes the target list, so later calls add into the caller's
          // collection; otherwise its elements are appended. Only the new collection is then
          // sorted, merging into the existing groups.
          RMLog.log.trace(this, "addTargets", "Entry");
		if (targetVector == null)
		{
               RMLog.log.trace(this, "addTargets", "collection was null.");
			return;
		}

		if (this.targets == null || this.targets.size() == 0)
		{
               RMLog.log.trace(this, "addTargets", "initial target list is empty.");
			this.targets = targetVector;
		}
		else
		{
			this.targets.addAll(targetVector);
		}

		sortTargetsForPRRC(targetVector);
	}


    /**
     *  This method builds the wildcard query string used for the driver search.
     */

    private String getESSDriverQueryString(String ess)
    {
               // Expects at least three colons. The name is everything before the second colon,
               // and the text after the third colon is parsed as hexadecimal and written back in
               // decimal. For "A:B:C:1F" the colons sit at 1, 3 and 5, so the name is "A:B", 1F
               // gives 31 and the query is "A:B%:31::%". Fewer than two colons makes substring
               // throw, and non-hex text after the third colon makes parseInt throw
               // NumberFormatException.
               int secondColon = ess.indexOf(":", ess.indexOf(":")+1);
               int lastColon   = ess.indexOf(":",secondColon + 1);

               String name = ess.substring(0, secondColon);
               int lss = Integer.parseInt(ess.substring(lastColon + 1, ess.length()), 16);

               String query = new StringBuffer().append(name).append(WILDCARD).append(":").append(lss).append(DOUBLECOLON).append(WILDCARD).toString();

                RMLog.log.trace(this,
                                "getESSDriverQueryString",
                                new StringBuffer("query string for driver search is ").append(query).toString());

               return query;
    }

    /**
     * Prints the message to standard output, prefixed with the current date and time in the
     * default locale's medium format.
     */
    private static void
    debugMessage(String message)
    {
            java.util.Date d = new java.util.Date();

            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);

            String stringToPut = formatter.format(d) + " " + message;
            System.out.println(stringToPut);
    }
}
