package com.ibm.csm.server.hw.svc.db;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.hw.svc.SVCElementCreator;
import com.ibm.csm.server.log.RMLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This class handles the migration of the SVC database.
 */
public class DatabaseMigrator {

	/**
	 * The element catalog from which we can get information about
	 * the server contained in the database
	 */
	private static ECMgr elementCatalog = new ECMgr();

	/**
	 * Calculates whether or not the specified string is an IPv4 address
	 *
	 * @param address The address to validate
	 *
	 * @return true if the address is an IPv4 address, false otherwise
	 */
	public static boolean isIPv4Address(String address) {
		return address.matches("\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b");
	}

	/**
	 * Migrates the SVC Hardware Manager database to the new
	 * schema
	 */
	public void migrateDatabase() {
		RMLog.log.entry(this, "migrateDatabase()");

		RMLog.log.info(this, "migrateDatabase()", "\t\t\t@@@@@@@@@ BEGINNING DATABASE MIGRATION @@@@@@@@@");

		// Any failure inside the migration is logged there and not rethrown, so this method always
		// reaches the completion log line.
		migrateServerMappings(ServerMappingHelper.getAllServerLocations());

		RMLog.log.info(this, "migrateDatabase()", "\t\t\t@@@@@@@@@ COMPLETED DATABASE MIGRATION @@@@@@@@@");
		RMLog.log.exit(this, "migrateDatabase()");
	}

	/**
	 * Migrates the SVCCluster:location tuples specified into the new schema.
	 * Clusters whose name is an IPv4 address are renamed to the nickname stored
	 * in the element catalog and bound to a new location; the old mappings are removed.
	 *
	 * @param serverLocationMappings The locations to migrate the clusters from. If no
	 * nickname can be found in the element catalog, the old mapping is simply removed.
	 *
	 * @return Map containing a kv pair of ServerLocationMapping:List(ClusterServerMapping),
	 * this is one to many because one location could have many clusters associated.
	 */
	public Map<ServerLocationMapping, List<ClusterServerMapping>> migrateServerMappings(Collection<ServerLocationMapping> serverLocationMappings) {

		Map<ServerLocationMapping, List<ClusterServerMapping>> toReturn = new HashMap<ServerLocationMapping, List<ClusterServerMapping>>();

		// A null or empty input returns an empty map without opening any database handler.
		if (serverLocationMappings == null) {
			RMLog.log.warning(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "ServerMappings specified are null");
			return toReturn;
		}

		if (serverLocationMappings.size() == 0) {
			RMLog.log.info(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "No ServerMappings to migrate.");
			return toReturn;
		}

		DBCmdHandler handler = new DBCmdHandler();
		ECDBCmdHandler ecHandler = null;

		try {

			for (ServerLocationMapping serverLocationMapping : serverLocationMappings) {
				// First, we need to go through each cluster in each server location and
				// check if the cluster name is an IPv4 address and if it is, we need to
				// set the cluster name to the name it's stored in the element catalog

				boolean updated = false;

				// get the clusters from the location
				List<ClusterServerMapping> clusterServerMappings = ServerMappingHelper.getClustersFromServerLocation(serverLocationMapping.getServerLocation());

				// The clusters list was read before any change, so inserts and deletes made in
				// this loop do not alter what is iterated.
				for (ClusterServerMapping clusterServerMapping : clusterServerMappings) {

					RMLog.log.debug(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "Checking the cluster '" + clusterServerMapping.getClusterName() + "' " + "controlled by '" + clusterServerMapping.getServerLocation() + "'");

					// Only clusters whose name is a dotted IPv4 address are migrated; any other
					// name is left untouched, and if none match, the location row is kept.
					if (isIPv4Address(clusterServerMapping.getClusterName())) {
						RMLog.log.debug(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "Migrating cluster '" + clusterServerMapping.getClusterName() + "'");
						// we need to migrate this one, so look up the cluster in the element catalog
						// and change its name to the name we get back from the EC
						// we have to do this around the elementID because that IS the IPv4 address
						// that we're looking for

						// the new location is the cluster's IPv4 address
						ServerLocationMapping newMapping = new ServerLocationMapping(clusterServerMapping.getClusterName(), "admin", "", serverLocationMapping.getUniqueName(), serverLocationMapping.getNotificationPort(), serverLocationMapping.getSiteLocationID());

						Hashtable filter = new Hashtable();
						filter.put("specificType", SVCECConstants.deviceTypeConstant());
						filter.put("baseType", SVCECConstants.deviceBoxConstant());
						filter.put("elementID", new StringBuffer().append("%").append(clusterServerMapping.getClusterName()).append("%").toString());

						ElementCatalogResult result = elementCatalog.getElement(filter);
						// Any non-zero result type is treated as a failure; the old mapping is
						// dropped and the location is marked for removal anyway.
						if (result.getResultType() != CmdResult.INFO_RESULT) {
							RMLog.log.error(this, "migrateServerMappings(Collection<ServerLocationMapping>)", result.toString());
							// go ahead and delete this mapping as we can't update it
							ServerMappingHelper.removeClusterFromLocation(clusterServerMapping.getClusterName(), serverLocationMapping.getServerLocation());
							// Setting updated here means the whole location row will be deleted
							// even though no replacement mapping was made for this cluster.
							updated = true;
							continue;
						}

						if (result.getEntities() == null || result.getEntities().length == 0) {
							RMLog.log.warning(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "Could not find element for cluster " + clusterServerMapping.getClusterName());
							// go ahead and delete this mapping as we can't update it
							ServerMappingHelper.removeClusterFromLocation(clusterServerMapping.getClusterName(), serverLocationMapping.getServerLocation());
							updated = true;
							continue;
						}

						// getEntities() is assumed to hold Element instances; anything else throws
						// ClassCastException, which ends the whole loop in the outer catch.
						String clusterName = ((Element[]) result.getEntities())[0].getNickname();
						if (clusterName == null || "".equals(clusterName)) {
							RMLog.log.warning(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "Unable to find a name for the cluster in the element catalog - will have to pick up when attached");
							// go ahead and delete this mapping as we can't update it
							ServerMappingHelper.removeClusterFromLocation(clusterServerMapping.getClusterName(), serverLocationMapping.getServerLocation());
							updated = true;
							continue;
						}

						ClusterServerMapping newClusterServerMapping = new ClusterServerMapping(clusterName, newMapping.getServerLocation());


						// The location row is created only when no row exists with the same name,
						// ignoring case, so two clusters sharing an address share one location
						// row.
						RMLog.log.trace(this, "migrateServerMappings(Collection<ServerLocationMapping>)", "Looking for server location: " + newMapping.getServerLocation());
						// add the new mapping
						if (ServerMappingHelper.getServerLocation(newMapping.getServerLocation()) == null)
							ServerMappingHelper.createServerLocation(handler, newMapping);

						// The new binding is added before the old one is removed, so a failure
						// between the two steps leaves both rows rather than neither.
						ServerMappingHelper.addClusterToLocation(newClusterServerMapping.getClusterName(), newClusterServerMapping.getServerLocation());

						// also tell the adapter
						SVCElementCreator.getDefault().changeClusterName(newClusterServerMapping.getServerLocation(), newClusterServerMapping.getClusterName());

						// delete the old
						ServerMappingHelper.removeClusterFromLocation(clusterServerMapping.getClusterName(), serverLocationMapping.getServerLocation());
						updated = true;
					}
				}

				// The old location row is removed only after all of its clusters have been
				// handled; the returned map lists the clusters as they were before migration.
				if (updated) {
					// remove the current mapping
					ServerMappingHelper.removeServerLocation(handler, serverLocationMapping.getServerLocation());
					toReturn.put(serverLocationMapping, clusterServerMappings);
				}

			}

			// wipe the old ELEMENT stuff after migration
			ecHandler = new ECDBCmdHandler();
			// This runs only if every location was processed without a throw; an earlier exception
			// skips the element cleanup.
			ecHandler.deleteElement("SVC:BOX:");

		} catch (Throwable t) {
			RMLog.log.exception(this, "migrateServerMappings(Collection<ServerLocationMapping>)", t);
		} finally {
			// handler is never null here; the check on ecHandler matters because it is created
			// only just before the element cleanup.
			if (handler != null) {
				try {
					handler.close();
				} catch (CSMDBException e) {
					RMLog.log.exception(this, "migrateServerMappings(Collection<ServerLocationMapping>)", e);
				}
			}
			if (ecHandler != null) {
				try {
					ecHandler.close();
				} catch (CSMDBException e) {
					RMLog.log.exception(this, "migrateServerMappings(Collection<ServerLocationMapping>)", e);
				}
			}
		}
		return toReturn;
	}
}
