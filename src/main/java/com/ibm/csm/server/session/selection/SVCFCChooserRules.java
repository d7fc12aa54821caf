/*
 * Decides whether an SVC source and target volume may be paired. A pair passes when both specific
 * types and both capacities are equal, and, because the parentage rule is SAME_GRANDPARENT, when
 * both have the same super-parent ID. isCompatible returns a CmdResult holding IWNR5006I on
 * success or an error message key otherwise, and addTargets extends the inherited target list
 * without grouping.
 */
package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.log.RMLog;
import com.ibm.schryption.Schryption;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;

public class
SVCFCChooserRules extends BaseChooserRules
{
   /**
    * Parentage rules returned by getParentageRule; SAME_PARENT shares the value 0 with the
    * compatible result code, and isCompatible relies on that.
    */
   private static final int SAME_PARENT            = 0;
	private static final int SAME_GRANDPARENT       = 1;

	private static final String RM_SERVICE_LOCK =
new StringBuffer()
.append("IFPAMG").append("ETST").append("HIS").append("LOC").append("KW")
.append("AR").append("E").append("INS").append("ERI").append("OUSD").append("OODOO")
.toString();  //$NON-NLS-1$


	private String EC_PROPERTIES_FILE     = "ElementCatalog";

	private Schryption schr               = null;

	private static final byte[] rbpk =
	{
		'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};


	/**
	 * Result codes of determineCompatibility, with 0 meaning compatible.
	 */
	private static final int WRONG_DEVICE_TYPE      = 1;
	private static final int WRONG_SIZE             = 3;

	/**
	 * The most recent source cluster used
	 */
	private String lastSourceClusterUsed  = "";
	/**
	 * The most recent source iogroup used
	 */
	private String  lastSourceIOGROUPUsed = "";

	private Hashtable boxLevels = new Hashtable();

	private Collection targetsToUse = null;

	private Hashtable sortedTargetList = new Hashtable();


	boolean wrongDeviceTypeError        = false;


	/**
	 * Construct a new with no targets
	 */
	public SVCFCChooserRules(String elementType, String specificType)
	{
		super(null, elementType, specificType);
	}


    /**
     * Compares the source's specific type with the target's, then the capacities; the first
     * mismatch decides the code, e.g. equal types with different sizes give WRONG_SIZE.
     */
    private int determineCompatibility(Element source, Element target)
    {
        RMLog.log.entry("SVCPointInTimeChooserRules",
                        "determineCompatibility",
                        new StringBuffer().append(source.getElementID()).append(" : ").append(target.getElementID()).toString());

        if (!source.getSpecificType().equals(target.getSpecificType()))
        {
            RMLog.log.exit("SVCPointInTimeChooserRules",
                           "determineCompatibility",
                           new StringBuffer().append("wrong device type =>").append("source type = ").append(source.getSpecificType()).append(" ").append("target type = ").append(target.getSpecificType()).toString());
            return WRONG_DEVICE_TYPE;
        }
        else if (source.getCapacity() != target.getCapacity())
        {
            RMLog.log.exit("SVCPointInTimeChooserRules",
                           "determineCompatibility",
                           new StringBuffer().append("wrong size =>").append("source size = ").append(source.getCapacity()).append(" ").append("target size = ").append(target.getCapacity()).toString());
            return WRONG_SIZE;
        }

        RMLog.log.exit("SVCPointInTimeChooserRules", "determineCompatibility", "ARE compatible");
        return 0;
    }

   public CmdResult
   isCompatible(Element source, Element target, String type, String engine, String groupId, Date execTime)
   {
       // Starts from the success result so it is returned unchanged when every check passes.
       CmdResult cmdr = new CmdResult("IWNR5006I", new String[]{source.getElementID(), target.getElementID()}, execTime);

       // getParentageRule ignores its argument and returns SAME_GRANDPARENT, so the super-parent
       // check below always applies to compatible pairs.
       int mirrorScope = getParentageRule(null);

       int response    = determineCompatibility(source, target);

       // Compares the compatibility code with SAME_PARENT, which works only because both are 0.
       if (response == SAME_PARENT)
       {
          if (mirrorScope == SAME_GRANDPARENT)
          {
             // For example, matching types and sizes but super-parent IDs X and Y give IWNR5211E.
             if (!source.getSuperParentID().equals(target.getSuperParentID()))
             {
                cmdr = new CmdResult("IWNR5211E", new String[]{source.getElementID(), target.getElementID(), type, groupId, engine},  execTime);
             }
          }
       }
       else if (response == WRONG_DEVICE_TYPE)
       {
          cmdr = new CmdResult("IWNR5209E", new String[]{source.getElementID(), target.getElementID(), type, groupId, engine}, execTime);
       }
       else if (response == WRONG_SIZE)
       {
          cmdr = new CmdResult("IWNR5210E", new String[]{source.getElementID(), target.getElementID(), type, groupId, engine}, execTime);
       }

       return cmdr;
    }


	private   int getParentageRule(String driverType)
	{
		RMLog.log.entry("SVCPointInTimeChooserRules", "getParentageRule", driverType);

		int re    = SAME_GRANDPARENT;

	   return re;
	}
	/**
	 * Allows for the targets to be specified after construction.
	 *
	 * @param targetVector a collection of targets
	 */
	public void
	addTargets(Collection targetVector)
	{
          // Null or empty collections are ignored. A null target list adopts the argument itself;
          // otherwise its elements are appended, and no grouping by target is done here.
          RMLog.log.trace(this, "addTargets", "Readding targets");

       if (targetVector != null && targetVector.size() > 0)
       {
		     if (targets == null)
		         targets = targetVector;
		     else
               targets.addAll(targetVector);
       }
	}
}
