package com.ibm.csm.server.hw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.events.SiteLocationEvent;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.hw.db.SiteLocationHelper;
import com.ibm.csm.server.log.HWLog;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

/**
 * Base for hardware managers that share one site location table; all instances pool their
 * SiteLocationHelper into one static list, so usage counts cover every hardware type.
 */
public abstract class HardwareManager 
{
	// The list of site location helpers
	private static final List	siteLocHelperList = new Vector(4);

	/**
	 * Each subclass's helper is added at most once, so creating several managers of one type does
	 * not count its mappings twice.
	 */
	public HardwareManager() 
	{
		// Register the site location helper for this type of HardwareManager
		synchronized(siteLocHelperList)
		{
			// Called from the base constructor, so a subclass must return its helper without
			// relying on its own fields, which are not yet set.
			SiteLocationHelper	siteLocHelper = getSiteLocationHelper();
			if(!siteLocHelperList.contains(siteLocHelper))
			{
				siteLocHelperList.add(siteLocHelper);
			}
		}
	}
	
	/**
	 * Gets the site location ID for the site name.
	 * @param db The ECDBCmdHandler to use
	 * @param siteName The site name to search for or add
	 * @return The site location ID for the site name or 0 if the name is 
	 * an empty string or -1 if the name is null.
	 */
	protected final int getSiteLocationID(ECDBCmdHandler db, String siteName)
	{
		// Returns -1 for null, 0 for blank, otherwise the ID of the existing or newly inserted row
		// for the trimmed name.
		int siteLocationID = -1;
		if (siteName == null) 
			return siteLocationID;
		else if(siteName.trim().length() == 0)
			return 0;
		
		// Save or search for the site name that we are using
		synchronized(ECDBCmdHandler.LOCK_SITE_LOCATION)
		{
			// Find and insert run under one lock so two callers with the same name cannot both
			// insert it.
			SiteLocation siteLoc = ECDBCmdHandler.findSiteLocationByName(db, siteName.trim());

			// Check for a site location with the same name
			if(siteLoc != null)
			{
				// A site location exists in the database with this name
				siteLocationID = siteLoc.getSitelocationID();
			}
			else
			{
				// The specified name is not in the database, so add the site location
				siteLocationID = ECDBCmdHandler.insertSiteLocation(db, siteName.trim());
			}
		} // END synchronized
		return siteLocationID;
	}

	/**
	 * Checks for the site location name to update or already been updated.
	 * CAUTION: ALWAYS GET THE LOCK: ECDBCmdHandler.LOCK_SITE_LOCATION.
	 * If the database element type is known also lock the element type specific lock.
	 * @param db The ECDBCmdHandler to use
	 * @param siteLocationID The current site location ID
	 * @param siteLocationName The new site location name
	 * @return The site location ID for the updated site location name 
	 * or 0 if the name is an empty string or -1 if the name is null or the update failed.
	 */
	protected final int checkSiteLocationUpdate(ECDBCmdHandler db, 
			int siteLocationID, String siteLocationName)
	{
		// A null name yields -1; unlike getSiteLocationID, a blank name is handled further down,
		// under the lock.
		int siteLocID = -1;
		if (siteLocationName == null) 
			return siteLocID;
		
		siteLocationName = siteLocationName.trim();
		
		// Save or search for the site name that we are using
		synchronized(ECDBCmdHandler.LOCK_SITE_LOCATION)
		{
			SiteLocation dbSiteLoc = null;
			
			SiteLocation nameSiteLoc = ECDBCmdHandler.findSiteLocationByName(db, siteLocationName);
			// If the name already maps to the current ID, nothing changes and that ID is returned.
			if(nameSiteLoc != null  && nameSiteLoc.getSitelocationID() == siteLocationID)
			{
				// A site location for the name exists and updated
				return nameSiteLoc.getSitelocationID();
			}
				
			// Using a positive site ID, find the site location in the database
			if(siteLocationID > 0)
			{
				// Only positive IDs are looked up; for 0 or negative IDs dbSiteLoc stays null.
				dbSiteLoc = ECDBCmdHandler.findSiteLocationByID(db, siteLocationID);
				if(dbSiteLoc == null)
				{
					HWLog.log.error(this, "checkSiteLocationUpdate", "Unable to find site location in the database for ID " 
							+ siteLocationID);
					return -1;
				}
			}
			
			// Check if exactly one HW object uses the site location
			boolean useSite = isSingleHwMappingUsage(db, siteLocationID);

			// A blank name clears the location, deleting the old row only when this mapping is its
			// sole user, and returns 0.
			if(siteLocationName.length() == 0)
			{
				if(dbSiteLoc != null && useSite)
					removeSiteLocation(db, siteLocationID, dbSiteLoc.getSiteName());
				return 0;
			}
			else if(nameSiteLoc == null && useSite)
			{
				// When the new name is unused and only this mapping uses the old row, that row is
				// renamed in place so the ID stays the same.
				if(!ECDBCmdHandler.updateSiteLocationName(db, siteLocationID, siteLocationName))
				{
					HWLog.log.error(this, "checkSiteLocationUpdate", 
							"Failed updating the site location name to " + siteLocationName +" for ID " 
							+ siteLocationID);
					return -1;
				}
				
				// Send updated site location name to the EC
				EventService.postEvent(new SiteLocationEvent(1, siteLocationID,
						dbSiteLoc.getSiteName(), siteLocationID, siteLocationName), true);
				
				// Send updated site location name for any storage devices 
				// so their replicated site locations will also be updated
				List deviceEList = ECDBCmdHandler.findElementBySiteLocationIDAndBaseType(siteLocationID, ECConstants.deviceBoxConstant());
				// Every device box on this location gets an event carrying the new name, so its
				// replicated copy is updated as well.
				int size = deviceEList.size();
				
				DeviceBoxEvent[] dbEvent = new DeviceBoxEvent[size];
				for(int i=0; i<size; i++)
				{
					Element element = (Element)deviceEList.get(i);
					
					com.ibm.csm.common.SiteLocation siteLocation = new com.ibm.csm.common.SiteLocation(siteLocationID, siteLocationName);
					dbEvent[i] = new DeviceBoxEvent(5, element.getSpecificType(), 
							element.getElementID(), 0, siteLocation);
				}
				DeviceBoxBulkEvent dbbEvent = new DeviceBoxBulkEvent(dbEvent);
				HWLog.log.info(this, "checkSiteLocationUpdate", 
						"Raising event for updated site location name: " + dbbEvent.toString());
				EventService.postEvent(dbbEvent);
				
				return siteLocationID;
			}
			else if(nameSiteLoc != null && useSite)
			{
				// The name already exists under another ID and the old row has no other user, so
				// the old row is removed and the mapping moves to the existing ID.
				removeSiteLocation(db, siteLocationID, dbSiteLoc.getSiteName());
				return nameSiteLoc.getSitelocationID();
			}
			else if(nameSiteLoc != null)
			{
				// The old row still has other users, so it is kept and the existing ID for the
				// name is returned.
				return nameSiteLoc.getSitelocationID();
			}
			else
			{
				// The specified name is not in the database, so add the site location
				siteLocID = ECDBCmdHandler.insertSiteLocation(db, siteLocationName);
			}
		} // END synchronized
		return siteLocID;
	}

	/**
	 * Deletes the row and posts a removal event only on success; failure is logged and nothing is
	 * sent.
	 */
	private final void removeSiteLocation(ECDBCmdHandler db, int siteLocationID, String siteLocationName)
	{
		if(ECDBCmdHandler.removeSiteLocation(db, siteLocationID))
		{
			// Remove site location from the EC
			EventService.postEvent(new SiteLocationEvent(2, siteLocationID, 
					siteLocationName), true);
		}
		else
		{
			HWLog.log.error(this, "removeSiteLocation", 
					"Failed deleting the site location for ID " + siteLocationID);
		}
	}
	
	/**
	 * Removes the site location if only one hardware mapping uses it.
	 * CAUTION: ALWAYS GET THE LOCK: ECDBCmdHandler.LOCK_SITE_LOCATION.
	 * If the database element type is known also lock the element type specific lock.
	 * @param db DB to use
	 * @param siteLocationID The site location ID to remove
	 * @return false if the site location could not be found in the database, otherwise true
	 */
	protected final boolean checkSiteLocationRemove(ECDBCmdHandler db, int siteLocationID)
	{
		// Save or search for the site name that we are using
		synchronized(ECDBCmdHandler.LOCK_SITE_LOCATION)
		{
			// Check if exactly one HW object uses the site location
			if(siteLocationID > 0 && isSingleHwMappingUsage(db, siteLocationID))
			{
				// Reached only with a positive ID that exactly one mapping uses.
				SiteLocation dbSiteLoc = ECDBCmdHandler.findSiteLocationByID(db, siteLocationID);
				if(dbSiteLoc == null)
				{
					HWLog.log.error(this, "checkSiteLocationRemove", "Unable to find site location in the database for ID " 
							+ siteLocationID);
					return false;
				}

				if(ECDBCmdHandler.removeSiteLocation(db, siteLocationID))
				{
					// Remove site location from the EC
					EventService.postEvent(new SiteLocationEvent(2, siteLocationID, 
							dbSiteLoc.getSiteName()), true);
				}
				else
				{
					HWLog.log.error(this, "checkSiteLocationRemove", 
							"Failed deleting the site location for ID " + siteLocationID);
				}
			}
			else if(siteLocationID > 0) // print only when siteLocationID is > 0
			{
				HWLog.log.debug(this, "checkSiteLocationRemove", "The site location with ID " 
						+ siteLocationID + " was not removed since there was more than one hardware mapping using it");
			}
		} // END synchronize
		// Also true when nothing was removed, e.g. ID 0 or a location shared by several mappings.
		return true;
	}
	
	/**
	 * Gets the site location name with the specified ID.
	 * @param siteLocationID The site location ID to search for
	 * @return A SiteLocation object or null if a name was not found or if there was an exception encountered.
	 */
	protected final com.ibm.csm.common.SiteLocation getSiteLocationName(int siteLocationID)
	{
		// IDs of 0 or below skip the database and return null.
		com.ibm.csm.common.SiteLocation siteLocation = null;
		if (siteLocationID > 0)
		{
	        ECDBCmdHandler db = new ECDBCmdHandler();
	        
	        try
	        {
	            try
	            {
	            	// Reads uncommitted data; failure to set the level is logged and the read
	            	// still goes ahead.
	            	db.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	            }
	            catch(Exception e)
	            {
		            HWLog.log.exception(this, "getSiteLocationName:setTransactionIsolation", e);
		        }

		        SiteLocation dbSiteLoc = ECDBCmdHandler.findSiteLocationByID(db, siteLocationID);
	            
				if(dbSiteLoc == null)
				{
					HWLog.log.error(this, "getSiteLocationName", "Unable to find site location in the database for ID " 
							+ siteLocationID);
				}
				else
				{
					siteLocation = new com.ibm.csm.common.SiteLocation(siteLocationID, dbSiteLoc.getSiteName());
				}
	        }
	        catch(Throwable t)
	        {
	            HWLog.log.exception(this, "getSiteLocationName:Throwable", t);
	        }
	        finally
	        {
	            try
	            {
	                db.close();
	            }
	            catch(Exception e)
	            {
		            HWLog.log.exception(this, "getSiteLocationName:db.close", e);
		        }
	        }
		}
		return siteLocation;
	}

	/**
	 * True only when the counts from all registered helpers add up to exactly 1, e.g. 1+0 is true
	 * while 0 or 1+1 is false.
	 */
	private final boolean isSingleHwMappingUsage(ECDBCmdHandler db, int siteLocationID)
	{
		boolean useSite = false;
		int count = 0;
		
		// The same lock as registration, so the list does not change while counting.
		synchronized(siteLocHelperList)
		{
			int size = siteLocHelperList.size();
			for(int i=0; i<size; i++)
			{
				SiteLocationHelper siteLocHelper = (SiteLocationHelper) siteLocHelperList.get(i);
				count += siteLocHelper.getSiteLocationCount(db, siteLocationID);
			}
			useSite = (count == 1);
		}
		return useSite; 
	}
	
	protected abstract SiteLocationHelper getSiteLocationHelper();
}
