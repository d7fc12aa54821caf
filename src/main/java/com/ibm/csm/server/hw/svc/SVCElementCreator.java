/*
 * Builds element-catalog Element objects for SVC clusters, I/O groups and volumes, and renames a
 * cluster across the catalog and session tables. Each ID is a device-type constant, a kind
 * constant and value segments joined by separators. The volume builder calls the I/O group
 * builder, which calls the cluster builder, so each parent ID is built exactly as the level above
 * builds its own element ID. getClusterID and getClusterElement read these IDs back.
 * changeClusterName runs one database unit of work, using namesCluster and renamed so that only
 * IDs whose third segment is the old cluster name change.
 */
package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.common.hw.base.svc.SVCCluster;
import com.ibm.csm.common.hw.base.svc.SVCIOGroup;
import com.ibm.csm.common.hw.base.svc.SVCVDisk;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.log.HWLog;

import java.util.Collection;
import java.util.Hashtable;

public class SVCElementCreator {

	/**
	 * Shared single instance, returned by getDefault and used by the static getClusterElement to
	 * rebuild cluster elements.
	 */
	private static final SVCElementCreator instance = new SVCElementCreator();
	
	public static final SVCElementCreator getDefault() {
		return instance;
	}
	
	/**
	 * The element ID ends in the cluster name, while the internal name ends in the cluster ID;
	 * both are upper-cased. For a cluster named "abc" with ID "5", the element ID becomes
	 * "<type><sep><cluster><sep>ABC" and the internal name "<type><sep><cluster><sep>5", with the
	 * constants also upper-cased.
	 */
	public Element createClusterElement(final HardwareClient client, final SVCCluster cluster) {
		Element clusterElement = new Element();
		StringBuffer clusterID = new StringBuffer(SVCECConstants.deviceTypeConstant());
		clusterID.append(StorageIdentification.SEPARATOR);
		clusterID.append(SVCECConstants.clusterConstant());
		clusterID.append(StorageIdentification.SEPARATOR);
		// The prefix is captured before the name is appended, so the internal name can reuse it
		// with the cluster ID instead.
		String intName = clusterID.toString();
		clusterID.append(cluster.getName());
		clusterElement.setInternalName((intName + cluster.getID()).toUpperCase());
		clusterElement.setElementID(clusterID.toString().toUpperCase());
		
		clusterElement.setNickname(cluster.getName());
		String clusterType = SVCECConstants.deviceTypeConstant();
		clusterElement.setSpecificType(clusterType);
		String clusterBaseType = SVCECConstants.deviceBoxConstant();
		clusterElement.setBaseType(clusterBaseType);
		clusterElement.setIsAlive(true);
		
		// A cluster element carries no capacity of its own: -1 with a null capacity type, unlike
		// volumes, which report bytes.
		clusterElement.setCapacity(-1);
		clusterElement.setCapacityType(null);
		
		// Clusters are the top of the hierarchy, so the parent ID is an empty string rather than
		// null.
		clusterElement.setParentID("");
		
		// The client may be null, as getClusterElement passes; the site location then keeps the
		// Element's default.
		if (client != null) {
			clusterElement.setSiteLocationID(client.getSiteLocationID());
		}
		
		return clusterElement;
	}
	
	/**
	 * The internal name uses the cluster ID and group ID, the element ID uses the cluster name and
	 * group ID, and both are fully upper-cased.
	 */
	public Element createIOGroupElement(final HardwareClient client, final SVCCluster cluster, final SVCIOGroup group) {
		Element groupElement = new Element();
		StringBuffer groupID = new StringBuffer(SVCECConstants.deviceTypeConstant());
		groupID.append(StorageIdentification.SEPARATOR);
		groupID.append(SVCECConstants.ioGroupConstant());
		groupID.append(StorageIdentification.SEPARATOR);
		String intName = groupID.toString() + cluster.getID() + StorageIdentification.SEPARATOR + group.getID();
		groupElement.setInternalName(intName.toUpperCase());
		
		String eid = groupID.toString() + cluster.getName() + StorageIdentification.SEPARATOR + group.getID();
		groupElement.setElementID(eid.toUpperCase());
		
		// The cluster element is rebuilt here only to take its element ID, so the group's parent
		// ID always matches what createClusterElement produces for the same cluster.
		Element parent = createClusterElement(client, cluster);
		groupElement.setParentID(parent.getElementID().toUpperCase());
		
		// The group nickname is upper-cased, unlike the cluster and volume nicknames, which are
		// kept as given.
		groupElement.setNickname(group.getName().toUpperCase());
		
		groupElement.setBaseType(SVCECConstants.ioGroupConstant());
		groupElement.setSpecificType(SVCECConstants.deviceTypeConstant());

		if (client != null) {
			groupElement.setSiteLocationID(client.getSiteLocationID());
		}
		
		return groupElement;
	}
	
	/**
	 * The internal name (cluster ID, group ID, volume ID) is fully upper-cased, but in the element
	 * ID only the cluster name is upper-cased. The group and volume IDs keep their case there.
	 */
	public Element createVDiskElement(final HardwareClient client, final SVCCluster cluster, final SVCIOGroup group, final SVCVDisk vdisk) {
		Element vdiskElement = new Element();
		String base = new StringBuffer(SVCECConstants.deviceTypeConstant())
			.append(StorageIdentification.SEPARATOR)
			.append(SVCECConstants.volumeConstant())
			.append(StorageIdentification.SEPARATOR)
			.toString();
		// The internal name is cluster ID, group ID and volume ID. getClusterID takes the cluster
		// ID from the third segment from the end.
		StringBuffer intName = new StringBuffer(base);
		intName.append(cluster.getID());
		intName.append(StorageIdentification.SEPARATOR);
		intName.append(group.getID());
		intName.append(StorageIdentification.SEPARATOR);
		intName.append(vdisk.getID());
		
		vdiskElement.setInternalName(intName.toString().toUpperCase());
		
		StringBuffer eid = new StringBuffer(base);
		eid.append(cluster.getName().toUpperCase());
		eid.append(StorageIdentification.SEPARATOR);
		eid.append(group.getID());
		eid.append(StorageIdentification.SEPARATOR);
		eid.append(vdisk.getID());
		vdiskElement.setElementID(eid.toString());
		
		// The parent comes from the I/O group builder, which itself builds the cluster element, so
		// one call walks the whole chain.
		Element parent = createIOGroupElement(client, cluster, group);
		vdiskElement.setParentID(parent.getElementID());
		
		vdiskElement.setNickname(vdisk.getName());
		
		vdiskElement.setBaseType(SVCECConstants.volumeConstant());
		vdiskElement.setSpecificType(SVCECConstants.deviceTypeConstant());
		
		// Volume capacity is taken as given and labelled in bytes. Every volume is typed as
		// fixed-block.
		vdiskElement.setCapacity(vdisk.getCapacity());
		vdiskElement.setCapacityType("Bytes");
		
		vdiskElement.setElementType("FIXEDBLK");

		if (client != null) {
			vdiskElement.setSiteLocationID(client.getSiteLocationID());
		}

		return vdiskElement;
	}

	/**
	 * Gives the same form as a cluster's element ID, built with stringSeparator, with the name
	 * upper-cased.
	 */
	public String createDeviceElementID(String clusterName)
	{
		StringBuffer elementID = new StringBuffer(SVCECConstants.deviceTypeConstant());
		elementID.append(SVCECConstants.stringSeparator());
		elementID.append(SVCECConstants.clusterConstant());
		elementID.append(SVCECConstants.stringSeparator());
		elementID.append(clusterName.toUpperCase());
		return elementID.toString(); 
	}
	/**
	 * Gets the cluster host given the elementID of a cluster or volume
	 * 
	 * @param element : must be VOLUME or CLUSTER element
	 * @return clusterID : ID of the owning cluster
	 */
	public String getClusterID(Element element)
	{
		// A null element yields null, as does an internal name with no separator.
		if (element == null)
			return null;
		
		String clusterID = null;
		String elementID = element.getInternalName();
		// Returns null when there is no separator. Cluster internal names end in the cluster ID;
		// volume internal names end in cluster ID, group ID and volume ID.
		int biDashIndex = elementID.lastIndexOf(SVCECConstants.stringSeparator());
		if (biDashIndex < 0)
		{
			return null;
		}
		else
		{
			// A volume internal name ends in cluster, group and volume IDs, so the code steps back
			// two more separators. With ':' as the separator, "T:V:7:0:12" gives a last separator
			// at 7, group separator at 5 and cluster separator at 3, so substring(4, 5) returns
			// "7".
			if (SVCECConstants.volumeConstant().equalsIgnoreCase(element.getBaseType()))
			{
				int groupIndex = elementID.lastIndexOf(SVCECConstants.stringSeparator(), biDashIndex - 1);
				int clusterIndex = groupIndex < 0 ? -1 : elementID.lastIndexOf(SVCECConstants.stringSeparator(), groupIndex - 1);
				if (clusterIndex < 0)
					return null;
				return elementID.substring(clusterIndex + 1, groupIndex);
			}
			// For any non-volume element, the text after the last separator is returned; for a
			// cluster that is its cluster ID.
			clusterID = elementID.substring(biDashIndex+1);
			return clusterID;
		}
	}
	
    
    /**
     * Null or empty input gives null; an ID without the cluster prefix throws
     * IllegalArgumentException. A name unknown to SVCMemoryMap yields a bare Element holding only
     * the ID. A known one is rebuilt with no client, so no site location is set.
     */
    public static Element getClusterElement(String the_eid) {
    	if ((the_eid == null) || ("".equalsIgnoreCase(the_eid))) {
    		return null;
    	}
    	StringBuffer clusterPrefixSb = new StringBuffer(SVCECConstants.deviceTypeConstant());
    	clusterPrefixSb.append(StorageIdentification.SEPARATOR);
    	clusterPrefixSb.append(SVCECConstants.clusterConstant());
    	clusterPrefixSb.append(StorageIdentification.SEPARATOR);
    	String clusterPrefix = clusterPrefixSb.toString();
    	// startsWith is case-sensitive, so the prefix must match the constants exactly as they are
    	// built.
    	if (!the_eid.startsWith(clusterPrefix)) {
    		throw new IllegalArgumentException("Was not passed an element id of the form " + clusterPrefix + "<clustername>. Instead received " + the_eid);
    	}
    	String clusterName = the_eid.substring(clusterPrefix.length()); 
    	SVCCluster cluster = SVCMemoryMap.getClusterByName(clusterName);
    	if (cluster == null) {
    		return new Element(the_eid);
    	}
    	return instance.createClusterElement(null, cluster);
    }

    /**
     * @param oldClusterName : old cluster name, uppercase, e.g. 'ESC'
     * @param newClusterName : new cluster name, uppercase, e.g. 'ECS'
     * @return false in every case; the outcome is only reported through the log
     */
    public boolean changeClusterName(String oldClusterName, String newClusterName) {
    	HWLog.log.entry(this, "changeClusterName(String,String)", new String[] { oldClusterName, newClusterName });
    	boolean result = false;
    	ECMgr ecMgr = new ECMgr();
    	Hashtable<String, Object> queryHashtable = new Hashtable<String, Object>();
    	queryHashtable.put("specificType", SVCECConstants.deviceTypeConstant());
    	// The LIKE pattern "%name%" also matches any other cluster whose name contains the old
    	// name; only the IDs whose cluster segment is the old name are renamed below.
    	queryHashtable.put("elementID", new StringBuffer().append("%").append(oldClusterName).append("%").toString());
    	// Queries the catalog for SVC elements whose element ID contains the old name anywhere.
    	ElementCatalogResult ecResult = ecMgr.getElement(queryHashtable);
    	System.out.println("ecResult = " + ecResult);
    	System.out.println("Found: " + ecResult.getEntities().length);
    	
    	// start of an uow pattern
    	DBCmdHandler cmdHandler = new DBCmdHandler();
    	// Autocommit is turned off so every change below commits or rolls back together; if this
    	// fails the error is only logged and the work goes on.
    	try {
    		cmdHandler.setAutoCommit(false);
    	} catch (CSMDBException e) {
    		HWLog.log.exception(this, "changeClusterName(String,String)", e);
    	}
    	try {
    		// Only an INFO_RESULT counts as a successful query. The early returns skip the commit,
    		// but the finally block still closes the handler.
    		if (ecResult.getResultType() == CmdResult.INFO_RESULT) {
    			if ((ecResult.getEntities() == null) || (ecResult.getEntities().length == 0)) {
    				HWLog.log.exit(this, "changeClusterName(String,String)", "No results found in query.");
    				return false;
    			}
    			Element[] ecResultArray = (Element[])ecResult.getEntities();
    			for (Element element : ecResultArray) {
    				String tmpElementID = element.getElementID();
    				// tmpElementID keeps the old ID, because changeElement and changeVolumes look
    				// rows up by it after the element has been renamed.
    				if (!namesCluster(tmpElementID, oldClusterName)) continue;
    				element.setElementID(renamed(element.getElementID(), oldClusterName, newClusterName));
    				// Parent and super-parent IDs get the new cluster name, and any device-box
    				// constant in them is swapped for the cluster constant.
    				element.setParentID(renamed(element.getParentID(), oldClusterName, newClusterName).replace(SVCECConstants.deviceBoxConstant(), SVCECConstants.clusterConstant()));
    				element.setSuperParentID(renamed(element.getSuperParentID(), oldClusterName, newClusterName).replace(SVCECConstants.deviceBoxConstant(), SVCECConstants.clusterConstant()));
    				// Device-box elements also have that constant swapped in their own element ID
    				// and internal name.
    				if (element.getBaseType().equalsIgnoreCase(SVCECConstants.deviceBoxConstant())) {
    					element.setElementID(element.getElementID().replace(SVCECConstants.deviceBoxConstant(), SVCECConstants.clusterConstant()));
    					element.setInternalName(element.getInternalName().replace(SVCECConstants.deviceBoxConstant(), SVCECConstants.clusterConstant()));
    				}
    				// update the ElementCatalog contents
    				ECDBCmdHandler.changeElement(cmdHandler, tmpElementID, element);
    				// update all local session volume tables
    				SessionDBCmdHandler.changeVolumes(cmdHandler, tmpElementID, element.getElementID());
    			}
    			// Strip the old cluster name from the hardware consistency group names of the drivers
    			HWLog.log.debug(this, "changeClusterName(String,String)", "Migrating driver names...");
    			// Hardware consistency group names beginning "OLD:" lose that text, so with old
    			// name "ESC", "ESC:cg1" becomes "cg1". Driver, session and sequence names stay
    			// unchanged.
    			Collection<DriverLocal> drivers = (Collection<DriverLocal>) SessionDBCmdHandler.findAllDrivers("%" + oldClusterName + "%");
    			for (DriverLocal driver : drivers) {
    				String drivercg = driver.getHwConsistencyGroupName();
    				if ((drivercg == null) || !drivercg.startsWith(oldClusterName + ":")) continue;
    				String newdrivercg = drivercg.replace(oldClusterName + ":", "");
    				SessionDBCmdHandler.changeDriver(cmdHandler, driver.getDriverName(), driver.getDriverName(), newdrivercg, null, driver.getSessionName(), driver.getSequenceName());
    			}
    			// OK, now let's check other tables that aren't a part of the element catalog and modify their volume fields if necessary...
    			HWLog.log.debug(this, "changeClusterName(String,String)", "Checking additional tables outside of the element catalog...");
    			// renamed returns an ID that names another cluster unchanged, so such copysets and
    			// points are passed to changeVolumes with equal old and new IDs.
    			Collection<CopysetLocal> copysets = SessionDBCmdHandler.findCopysetsUsingWildcard("%" + oldClusterName + "%");
    			for (CopysetLocal copyset : copysets) {
    				if ((copyset == null) || (copyset.getCopysetID() == null)) continue; // sanity check
    				String newcopysetid = renamed(copyset.getCopysetID(), oldClusterName, newClusterName);
    				SessionDBCmdHandler.changeVolumes(cmdHandler, copyset.getCopysetID(), newcopysetid);
    			}
    			Collection<PointLocal> points = SessionDBCmdHandler.findPointsUsingWildcard("%" + oldClusterName + "%");
    			for (PointLocal point : points) {
    				if ((point == null) || (point.getPointID() == null)) continue; // sanity check
    				String newpointid = renamed(point.getPointID(), oldClusterName, newClusterName);
    				SessionDBCmdHandler.changeVolumes(cmdHandler, point.getPointID(), newpointid);
    			}
    			Collection<PairLocal> pairs = SessionDBCmdHandler.findPairsUsingWildcard("%" + oldClusterName + "%");
    			// Source, target and copyset IDs of a pair are each checked and renamed on their
    			// own, since they may name different clusters.
    			for (PairLocal pair : pairs) {
    				if (pair == null) continue; // sanity check
    				if ((pair.getSourceID() != null) && namesCluster(pair.getSourceID(), oldClusterName)) {
    					String newsourceid = renamed(pair.getSourceID(), oldClusterName, newClusterName);
    					SessionDBCmdHandler.changeVolumes(cmdHandler, pair.getSourceID(), newsourceid);
    				}
    				if ((pair.getTargetID() != null) && namesCluster(pair.getTargetID(), oldClusterName)) {
    					String newtargetid = renamed(pair.getTargetID(), oldClusterName, newClusterName);
    					SessionDBCmdHandler.changeVolumes(cmdHandler, pair.getTargetID(), newtargetid);
    				}
    				if ((pair.getCopysetID() != null) && namesCluster(pair.getCopysetID(), oldClusterName)) {
    					String newcopysetid = renamed(pair.getCopysetID(), oldClusterName, newClusterName);
    					SessionDBCmdHandler.changeVolumes(cmdHandler, pair.getCopysetID(), newcopysetid);
    				}
    			}
    			// commit!
    			cmdHandler.commit();
    		} else {
    			HWLog.log.error(this, "changeClusterName(String,String)", "Failed the query to the element catalog");
    			return false;
    		}
    	}
    	catch (CSMDBException e) 
    	{
    		HWLog.log.exception(this, "changeClusterName(String,String)", e);
    		result = false;
    		try {
    			cmdHandler.rollback();
    		} catch (CSMDBException e1) {
    			HWLog.log.exception(this, "changeClusterName(String,String) [rollback]", e1);
    		}
    	}
    	finally 
    	{
    		try {
    			// Close runs on every path, including the early returns and after a rollback.
    			cmdHandler.close();
    		} catch (CSMDBException e) {
    			HWLog.log.exception(this, "changeClusterName(String,String) [close]", e);
    		}
    	}
    	HWLog.log.exit(this, "changeClusterName(String,String)");
    	return result;
    }

    /**
     * Whether the ID names the cluster in its third segment, where every cluster, I/O group and
     * volume ID holds it (TYPE:VOL:CLUSTER:group:volume).
     */
    private static boolean namesCluster(String id, String clusterName) {
    	// The limit of 4 keeps everything after the third separator in one piece. With ':' as the
    	// separator, "T:V:ESC:0:12" splits to "T", "V", "ESC", "0:12", and joining them restores
    	// the tail unchanged. The comparison is exact, so case must match.
    	String[] segments = id.split(SVCECConstants.stringSeparator(), 4);
    	return (segments.length > 2) && segments[2].equals(clusterName);
    }

    /**
     * The ID with its cluster segment renamed, upper-cased; an ID that names another cluster is
     * returned as it is.
     */
    private static String renamed(String id, String oldClusterName, String newClusterName) {
    	if (!namesCluster(id, oldClusterName)) return id;
    	String[] segments = id.split(SVCECConstants.stringSeparator(), 4);
    	// The new name is upper-cased, so with ':' as the separator renamed("T:V:ESC:0:12", "ESC",
    	// "ecs") returns "T:V:ECS:0:12".
    	segments[2] = newClusterName.toUpperCase();
    	return String.join(SVCECConstants.stringSeparator(), segments);
    }
}
