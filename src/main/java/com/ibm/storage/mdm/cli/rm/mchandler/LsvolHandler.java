package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.replication.util.ElementIDUtils;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class LsvolHandler extends RmMetaClassHandler
{

	public LsvolHandler()
	{
		super("RM_Lsvol");
	}

	public MetaInstance[] lsvol(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] volumeNames) throws MetaProcessException
	{
		final String METHOD = "lsvol";
		CSMCLILog.log.entry(this, METHOD);

		// get devtype and validate
		String devType = mm.getParamByName("devtype").getValue().toUpperCase();
		if (!devType.equals(""))
			RmGlobal.validateDeviceType(mm, devType);

		// get device and validate
		String devID = mm.getParamByName("dev").getValue().toUpperCase();
		if (devID.length() > 0)
			RmGlobal.validateDevice(mm, devID);

		// validate volume IDs
		if (volumeNames != null && volumeNames.length > 0)
		{
			for (int i = 0; i < volumeNames.length; i++)
			{
				// Old-style SVC volume IDs are converted before validation and before they become
				// element ID filters.
				volumeNames[i] = RmGlobal.convertOldSVCVolID(volumeNames[i]);
				RmGlobal.validateVolume(mm, volumeNames[i]);
			}
		}
		else
		{
			// An empty array becomes null so that no elementID filter is added and all volumes are
			// listed.
			volumeNames = null;
		}

		Hashtable<String, String[]> queryParms = new Hashtable<String, String[]>();
		queryParms.put("baseType", new String[] { ECConstants.volumeConstant().toUpperCase() });

		if (devType.length() > 0)
			addSpecificTypeToHashtable(queryParms, devType);

		if (!devID.equals(""))
			addSuperParentToHashtable(queryParms, devID);

		if (volumeNames != null)
			addElementIDstoHashtable(queryParms, volumeNames);
	
		// validate protection related parameters
		boolean protect = (mm.getParamByName("protect").getValue().equalsIgnoreCase("true"));
		boolean unprotect = (mm.getParamByName("unprotect").getValue().equalsIgnoreCase("true"));
		// Protect and unprotect cannot both be requested; the filter below would then drop every
		// volume.
		validateProtectionParameters(protect,unprotect,mm);

		MetaInstance[] rval = null;
		CmdResult cmdResult = null;
		try
		{
			ECMgrInterface ecMgr = getEcMgr();
			CSMCLILog.log.trace(this, METHOD, "calling get element with dev type = " + devType + ", devID = " + devID + " and volume names = " + Arrays.toString(volumeNames));
			cmdResult = ecMgr.getElement(queryParms);

			if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
			{
				CSMCLILog.log.trace(this, METHOD, "get element call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}

			ElementCatalogResult results = (ElementCatalogResult) cmdResult;

			Entity[] entities = results.getEntities();

			// if there are no entities, then something went wrong
			validateEntities(entities, mm);

			HashMap<String, Element> pools = queryForPoolsIfNeeded(devType, devID, mm, entities);

			// all successful, construct each of the MetaInstances from the
			// entities
			ArrayList<MetaInstance> vols = new ArrayList<MetaInstance>(entities.length);
			MetaInstance mi;
			Element volume;
			String dev;
			String lssIO;
			String type;
			for (Entity entity : entities)
			{
				volume = (Element) (Object) entity;
				// any non-volume entities would not have the string parsing
				// done below, so ignore them
				if (ECConstants.volumeConstant().equals(volume.getBaseType()))
				{
					
					dev = null;
					lssIO = null;
					
					try
					{
						type = getTypeForVolume(volume);
						if (SVCUtils.isSVCEntity(type))
						{
							if (devType.equals("") || type.equalsIgnoreCase(devType))
							{
								dev = getSVCDevice(volume);
								lssIO = getSVCIOGroup(volume);
							}
							else
							{
								// ignore this entity since the devType didn't
								// match
								continue;
							}
						}
						else if (type.equalsIgnoreCase("ESS") || type.equalsIgnoreCase("DS6000") || type.equalsIgnoreCase("DS8000"))
						{
							// Requesting ESS matches only ESS volumes; any other requested type,
							// including DS, matches both DS6000 and DS8000 volumes.
							if ((devType.equals("") || (devType.equalsIgnoreCase("ESS") ? type.equalsIgnoreCase("ESS") : !type.equalsIgnoreCase("ESS"))))
							{
								dev = getESSDevice(volume);
								lssIO = getESSDSLSS(volume);
							}
							else
							{
								// ignore this entity since the devType didn't
								// match
								continue;
							}
						}
						else if (XIVUtils.isXIVStorageSystemType(type))
						{
							if (devType.equals("") || type.equalsIgnoreCase(devType))
							{
								dev = getXIVDevice(volume);
								lssIO = getPoolNameForXIV(volume, pools);
							}
							else
							{
								// ignore this entity since the devType didn't
								// match
								continue;
							}
						}
						else
						{
							// there are lots of other entities that we need to
							// throw out
							CSMCLILog.log.trace(this, METHOD, "ignoring " + volume.getElementID());
							continue;
						}
					}
					catch (NoSuchElementException nse)
					{
						// these are all supposed to be volumes, so not having enough tokens
						// means the element ID has an unexpected form; skip it
						CSMCLILog.log.trace(this, METHOD,  Arrays.toString(nse.getStackTrace()));
						CSMCLILog.log.trace(this, METHOD, "Not enough elements in string tokenizer: " + volume.getElementID());
						continue;
					}
					
					// filter out any elements not protected/unprotected as requested
					if (protect && !volume.isProtected())
						continue;
					
					if (unprotect && volume.isProtected())
						continue;
					
					mi = buildMetaInstance(mc, volume, pools, dev, lssIO); 
					vols.add(mi);
				}
			}
			
			// validate the filtered entities still has entries
			validateMetaInstances(vols,mm);

			rval = vols.toArray(new MetaInstance[vols.size()]);
			// Volumes are sorted by volume_id, with hex runs compared by value.
			Arrays.sort(rval, new SortHelper());
		}
		catch (CSMException exception)
		{
			CSMCLILog.log.exception(this, METHOD, exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, METHOD);
		return rval;
	}
	
	private void validateMetaInstances(ArrayList<MetaInstance> vols, MetaMethod mm) throws MetaProcessException
	{
		final String METHOD = "validateMetaInstances";
		if (vols.size() == 0)
		{
			CSMCLILog.log.trace(this, METHOD, "no volumes passed filtering");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsvol.lsvol.1", new String[] { RmGlobal.getTimestamp() });
			
		}	

	}

	private void validateProtectionParameters(boolean protect, boolean unprotect, MetaMethod mm) throws MetaProcessException
	{
		final String METHOD = "validateProtectionParameters";
		if (protect && unprotect)
		{
			CSMCLILog.log.trace(this, METHOD, "both exclusive protect values were specified");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsvol.lsvol.3", new String[] { RmGlobal.getTimestamp() });
		}
	}

	private void addElementIDstoHashtable(Hashtable<String, String[]> hashtable, String[] volumeNames)
	{
		final String METHOD = "addElementIDstoHashtable";
		
		String[] volumeIds = new String[volumeNames.length]; 
		for (int i=0; i<volumeNames.length; i++)
		{
			volumeIds[i] = ElementIDUtils.elementStringToUpperCase(volumeNames[i]);
		}
		
		CSMCLILog.log.trace(this, METHOD, "putting volumeName element of " + Arrays.toString(volumeIds));
		hashtable.put("elementID", volumeIds);
	}

	private void addSuperParentToHashtable(Hashtable<String, String[]> hashtable, String devID)
	{
		final String METHOD = "addSuperParentToHashtable";
		hashtable.put("SUPER_PARENTID", new String[] { devID });
		CSMCLILog.log.trace(this, METHOD, "putting devID element of " + devID);
	}

	private void addSpecificTypeToHashtable(Hashtable<String, String[]> hashtable, String devType)
	{
		final String METHOD = "addSpecificTypeToHashtable";
		String type = devType;
		// DS is sent to the element query as ESS, so the query returns ESS, DS6000 and DS8000
		// volumes; the handler loop then narrows them by the requested type.
		if (devType.equalsIgnoreCase("DS"))
		{
			type = "ESS";
		}
		if (SVCUtils.isSVCEntity(devType))
		{
			type = RmGlobal.SVC_TYPE;
		}
		if (XIVUtils.isXIVStorageSystemType(devType))
		{
			type = "XIV";
		}
		
		hashtable.put("specificType", new String[] { type });
		CSMCLILog.log.trace(this, METHOD, "putting devType element of " + devType);
	}

	private String getSVCIOGroup(Element volume) throws NoSuchElementException
	{
		// The I/O group is the fourth colon-separated token of the parent ID, not of the element
		// ID, so the parent ID needs at least four tokens.
		StringTokenizer st = new StringTokenizer(volume.getParentID(), ":");		
		st.nextToken();
		st.nextToken();
		st.nextToken();
		String lssIO = st.nextToken();
		return lssIO;
	}

	private String getESSDSLSS(Element volume) throws NoSuchElementException
	{
		StringTokenizer st = new StringTokenizer(volume.getElementID(), ":");
		
		st.nextToken();
		st.nextToken();
		st.nextToken();
		// The LSS is the first two characters of the fourth token; a token shorter than two
		// characters throws StringIndexOutOfBoundsException, which the caller does not catch.
		String lssIO = st.nextToken().substring(0,2);
		return lssIO;
	}

	private String getSVCDevice(Element volume) throws NoSuchElementException
	{
		StringTokenizer st = new StringTokenizer(volume.getElementID(), ":");
		String dev = null;
		String type = st.nextToken();
		st.nextToken();
		// The device is the first and third tokens joined by a colon; the second token is skipped.
		dev = type + ":" + st.nextToken();
		return dev;
	}

	private String getESSDevice(Element volume) throws NoSuchElementException
	{
		// The second colon token is split on dots and only its first two dot parts are kept, so a
		// token such as "a.b.c" gives "a.b".
		StringTokenizer st = new StringTokenizer(volume.getElementID(), ":");
		st.nextToken();
		String dev = st.nextToken();
		
		StringTokenizer ss = new StringTokenizer(dev, ".");
		
		dev = ss.nextToken();
		dev = dev + ".";	
		dev = dev + ss.nextToken();
		
		return dev;
	}

	private String getXIVDevice(Element volume)
	{
		return volume.getSuperParentID();
	}

	private String getTypeForVolume(Element volume) throws NoSuchElementException
	{
		String type = null;
		StringTokenizer st = new StringTokenizer(volume.getElementID(), ":");
		type = st.nextToken();
		return type;
	}
	
	private void validateEntities(Entity[] entities, MetaMethod mm) throws MetaProcessException
	{
		final String METHOD = "validateEntities";
		if (entities == null || entities.length == 0)
		{
			CSMCLILog.log.trace(this, METHOD, "no entities were returned");
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsvol.lsvol.1", new String[] { RmGlobal.getTimestamp() });
		}
	}

	private String getPoolNameForXIV(Element volume, HashMap<String, Element> pools)
	{
		final String METHOD = "getPoolNameForXIV";
		String lssIO;
		Element pool = pools.get(volume.getParentID());
		if (pool != null)
		{
			lssIO = pool.getNickname();
		}
		else
		{
			// there is no pool for this volume, somehow
			CSMCLILog.log.warning(this, METHOD, "Pool not found:" + volume.getParentID());
			// With no matching pool the parent ID is shown so the column is not empty.
			lssIO = volume.getParentID(); 
		}

		return lssIO;
	}


	protected MetaInstance buildMetaInstance(MetaClass mc, Element volume, HashMap<String, Element> pools, String dev, String lssIO) throws MetaProcessException
	{
		String nickname = volume.getNickname();
		String deviceType = volume.getSpecificType();

		Capacity c = Capacity.fromElement(volume);
		String capacityType = c.getDefaultUnits();
		// call a helper routine to get a volume format
		String volFormat = getVolumeFormat(volume, deviceType);
		String locked = getLockedString(volume.getLocked());

		// Capacity counted in cylinders means a CKD volume; every other capacity type is shown as
		// FB.
		String volumeType = c.getType() == CapacityType.CYLINDERS ? "ckd" : "fb";
		String strCapacity = c.localizedStringNoUnits(Locale.getDefault(), null);

		boolean protectedVol = volume.isProtected();

		MetaInstance mi = createMetaInstance(mc, new String[] {
				"nickname", nickname,
				"volume_id", volume.getElementID(),
				"dev", dev, 
				"manufacturer", volume.getManufacturer(),
				"vol_type" , volumeType,
				"protected", protectedVol ? "Yes" : "No",
				"volfmt", volFormat, 
				"lss_node", lssIO, 
				"size", strCapacity, 
				"size_unit", capacityType, 
				"space_efficient", getSpaceEfficientString(volume.getSpaceEfficientType()), 
				"is_z_attached", volume.isZAttached() ? "Yes" : "No", 
				"device_num",  volume.getDeviceNum(), 
				"locked", locked, 
				"devtype", deviceType });
		
		return mi;
	}

	private String getVolumeFormat(Element volume, String deviceType)
	{
		String volFormat = volume.getElementType();
		// An SVC volume whose element type is the literal text "null" shows the SVC type as its
		// format instead.
		if (deviceType.equalsIgnoreCase(RmGlobal.SVC_TYPE) && volFormat.equalsIgnoreCase("null"))
			volFormat = RmGlobal.SVC_TYPE;
			
		return volFormat;
	}

	private HashMap<String, Element> queryForPoolsIfNeeded(String devType, String devID, MetaMethod mm, Entity[] entities) throws MetaProcessException, CSMException
	{
		final String METHOD = "queryForPoolsIfNeeded";

		CmdResult cmdResult;
		ElementCatalogResult poolResults;
		Element element;
		Entity[] poolEntities;
		
		HashMap<String, Element> pools = new HashMap<String, Element>();

		// The map stays empty when pools are not needed; getPoolNameForXIV then falls back to the
		// raw parent ID.
		if (needsToQueryForPools(devType, devID,entities))
		{
			Hashtable<String, String[]> hashtable = new Hashtable<String, String[]>();
			hashtable.put("baseType", new String[] { ECConstants.poolConstant() });
			
			// fetch all pools at once
			ECMgrInterface ecMgr = getEcMgr();
			cmdResult = ecMgr.getElement(hashtable);
		
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
			{
				CSMCLILog.log.trace(this, METHOD, "get element call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
	
			poolResults = (ElementCatalogResult) cmdResult;
			poolEntities = poolResults.getEntities();
	
			CSMCLILog.log.debug(this, METHOD, "Pools found = " + poolEntities.length);
	
			for (Entity entity : poolEntities)
			{
				element = (Element) (Object) entity;
		
				if (ECConstants.poolConstant().equals(element.getBaseType()))
				{
					// Pools are keyed by element ID so XIV volumes can look up their pool by their
					// parent ID.
					pools.put(element.getElementID(), element);
				}
			}
		}

		return pools;
	}

	private boolean needsToQueryForPools(String devType, String devID, Entity[] entities)
	{
		Element e;
		// if the device type was set and this is not the xiv type OR
		// a devID was set and it is not an xiv entity, do not get all pools at this time
		if (!XIVUtils.isXIVStorageSystemType(devType) && !devType.equalsIgnoreCase("")){
			return false;
		}
		
		if (!devID.equalsIgnoreCase("") && !XIVUtils.isXIVEntity(devID)){
			return false;
		}

		// only query for pools if there are XIV entities in the list of volumes.
		// search thru until you find an XIV volume
		for (Entity entity : entities)
		{
			if ((Object) entity instanceof Element)
			{
				e = (Element) (Object) entity;
				if (XIVECConstants.deviceSpecificTypeConstant().equalsIgnoreCase(e.getSpecificType()))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	protected String getModifiedString(Element.ModifiedType modified)
	{
		switch (modified)
		{
		case NO:
			return RmGlobal.getProperty("No".toUpperCase());
		case YES:
			return RmGlobal.getProperty("Yes".toUpperCase());
		case UNKNOWN:
			return RmGlobal.getProperty("UNKNOWN");
		case NA:
			// NA yields null, so the field has no value in the output.
			return null;
		default:
			return null;
		}
	}

	protected String getLockedString(Element.LockedType locked)
	{
		switch (locked)
		{
		case NO:
			return RmGlobal.getProperty("No".toUpperCase());
		case YES:
			return RmGlobal.getProperty("Yes".toUpperCase());
		case UNKNOWN:
			return RmGlobal.getProperty("UNKNOWN");
		case NA:
			return null;
		default:
			return null;
		}
	}

	protected ECMgrInterface getEcMgr()
	{
		return getRmGlobal().getECClientProxy();
	}

	/*
	 * ***************************************************************************
	 * ** ** helper class to sort the Meta Instances in order.
	 * ***************************************************************************
	 * *
	 */
	private static class SortHelper implements Comparator<MetaInstance>, Serializable
	{

		private static final long serialVersionUID = -3785069002711848673L;

		public int compare(MetaInstance value1, MetaInstance value2)
		{
			// Every instance built by buildMetaInstance sets volume_id, so the property is
			// expected to be present on both sides.
			String lhs = value1.getProperties().get("volume_id").getValue();
			String rhs = value2.getProperties().get("volume_id").getValue();

			return LsvolHandler.compareNumberString(lhs, rhs);
		}
	}

	/*
	 * ***************************************************************************
	 * ** ** Compares two strings, treating runs of hex digits as numbers and
	 * using the dictionary sort for the other characters
	 * ***************************************************************************
	 * *
	 */
	public static int compareNumberString(String lhs, String rhs)
	{

		boolean inNumber = false;
		// -1 means no hex run has been read yet on that side; the first hex digit resets it to 0
		// before accumulating.
		int numl = -1;
		int numr = -1;
		int indexl = 0;
		int indexr = 0;

		while (indexl < lhs.length() && indexr < rhs.length())
		{
			String lhsChar = lhs.substring(indexl, indexl + 1);
			String rhsChar = rhs.substring(indexr, indexr + 1);

			// check to see if the char at this spot is numeric. if it is then
			// convert it into its numeric value
			// - we're interested in the numeric value of the substring as a
			// whole, but within this loop we don't care what the actual
			// numbers are
			if (lhsChar.matches("[0-9A-Fa-f]") && indexl > 0)
			{
				inNumber = true;

				if (numl == -1)
					numl = 0;

				// Each hex digit shifts the value one place, so a run "1F" gives 16*1 + 15 = 31. A
				// long run overflows int and the comparison is then made on the wrapped values.
				numl = (16 * numl) + Integer.valueOf(lhs.substring(indexl, indexl + 1), 16);
				indexl++;
			}
			// check to see if the char at this spot is numeric. if it is then
			// convert it into its numeric value
			// - we're interested in the numeric value of the substring as a
			// whole, but within this loop we don't care what the actual
			// numbers are
			else if (rhsChar.matches("[0-9A-Fa-f]") && indexr > 0)
			{
				inNumber = true;

				if (numr == -1)
					numr = 0;

				numr = (16 * numr) + Integer.valueOf(rhs.substring(indexr, indexr + 1), 16);
				indexr++;
			}
			// previous char was a number, if the number at the end is
			// different, then return the result of the numeric comparison
			else if (inNumber)
			{
				inNumber = false;

				if (numl != numr)
					return Integer.valueOf(numl).compareTo(Integer.valueOf(numr));
				else
				{
					numl = -1;
					numr = -1;
				}
			}
			else
			{
				if (lhs.charAt(indexl) != rhs.charAt(indexr))
				{
					// the two characters are different so return the difference
					// of basic alphanumeric values
					return lhsChar.compareTo(rhsChar);
				}
				indexl++;
				indexr++;
			}
		}

		// if the strings end with numeric values, then we must deal with
		// those...
		while (indexl < lhs.length() && lhs.substring(indexl, indexl + 1).matches("[0-9A-Fa-f]"))
		{
			inNumber = true;

			if (numl == -1)
				numl = 0;

			numl = (16 * numl) + Integer.valueOf(lhs.substring(indexl, indexl + 1), 16);
			indexl++;
		}

		while (indexr < rhs.length() && rhs.substring(indexr, indexr + 1).matches("[0-9A-Fa-f]"))
		{
			inNumber = true;

			if (numr == -1)
				numr = 0;

			numr = (16 * numr) + Integer.valueOf(rhs.substring(indexr, indexr + 1), 16);
			indexr++;
		}

		// if they ended with number values and their number values were
		// different, then the numeric difference is the one to use
		if (inNumber && numl != numr)
			return Integer.valueOf(numl).compareTo(Integer.valueOf(numr));
		else
			return lhs.compareTo(rhs);
	}
	
	public String getSpaceEfficientString(Element.SpaceEfficientType se)
	{
		if (se == Element.SpaceEfficientType.NO)
		{
			return "No";
		}
		else if (se == Element.SpaceEfficientType.ESE)
		{
			return "ESE";
		}
		else if (se == Element.SpaceEfficientType.TSE)
		{
			return "TSE";
		}
		else
			return "Yes";
	}
}
