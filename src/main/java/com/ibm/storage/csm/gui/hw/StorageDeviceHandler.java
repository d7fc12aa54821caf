/*
 * Answers the GUI's hardware queries (systems, subsystems, volumes, copysets and heartbeat)
 * through the CSM client, keeping the results in the shared CacheManager. rawQueryElementCatalog
 * is the hub for element lookups. It turns a constraint table into a cache regex and serves from
 * the cache when a "QUERYELEM:PARENT:<id>" marker shows that a parent's children were already
 * fetched. Otherwise it asks the element catalog and caches every returned element under its
 * toString() key. Copysets follow a similar scheme, with "COPYSETQUERY:" marker keys and
 * "COPYSET:<session>:<id->id...>" entries. The singleton instance, created by getInstance, listens
 * for ESS and SVC status events, expires the affected cache keys and queues fresh hardware
 * discovery tasks.
 */
package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementStatusListener;
import com.ibm.csm.common.events.ElementBulkEvent;
import com.ibm.csm.common.events.ElementEvent;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxBulkEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.hw.results.HWRawQueryResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.tasks.ESSHardwareDiscoveryCommand;
import com.ibm.storage.csm.gui.tasks.SVCHardwareDiscoveryCommand;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.CacheManager;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives device and element status callbacks from the client's ESS and SVC managers once the
 * singleton is built, and otherwise offers static query helpers that need no instance.
 */
public class StorageDeviceHandler implements DeviceStatusListener, ElementStatusListener
{
   /**
    * Stays null until the first getInstance call creates the one listener instance.
    */
   protected static StorageDeviceHandler instance = null;
   private static Logger logs = LoggerFactory.getLogger("ServletLogger", StorageDeviceHandler.class);
   /**
    * Shared by every static query method and assigned only in the static block below; if that
    * lookup throws, it stays null.
    */
   private static CSMClient client = null;
   public static final String RM_HEARTBEAT_KEY = "RM_HEARTBEAT";
   
   // static initialization block to initialize client variable
   static
   {
	   try
	   {
		   // The cast requires the default connection to be a CSMConnectionAgent; a
		   // ClassCastException or a failed lookup is caught and only logged.
		   client = ((CSMConnectionAgent)ConnectionFactory.getDefaultConnection()).getCSMClient();
	   } catch (Exception ex){
		   logs.error("static_initializer",ex.getMessage(), ex);
	   }
   }
   
   // can only create object from inside of the class 
   private StorageDeviceHandler()
   {
      // Registers with the ESS and SVC querying threads so that we get status of device change
      try{
         // Registering with both managers is what routes device box events to deviceStatusChange
         // and element events to elementStatusChange.
         client.getESSMgr().addDeviceStatusListener(this);
         client.getSVCMgr().addDeviceStatusListener(this);
   
         client.getESSMgr().addElementStatusListener(this);
         client.getSVCMgr().addElementStatusListener(this);
         
         // The heartbeat result is discarded here; the call only contacts the server during
         // construction.
         getHeartbeat();
      }catch (Exception e)
      {
         // Failures are logged only, so the instance is still stored and returned even if some
         // listeners were never registered.
         logs.error("StorageDeviceHandler constructor", e.getMessage(),e );
      }
   }

   //
   // convience routine to implement lazy instantiation of singleton
   //    
   public static StorageDeviceHandler getInstance()
   {
      // The instance is created on the first call, which also performs the listener registration
      // and heartbeat query in the constructor.
      if (instance == null)
         instance = new StorageDeviceHandler();      
      
      return instance;
   }  
   
   //
   // Respawn the ESS and SVC hardware discovery threads
   //
   public void deviceStatusChange (DeviceBoxBulkEvent event)
   {
      logs.debug("deviceStatusChange", "Received a device status change - respawning query threads.");
      // The event's contents are not inspected; every device change queues one new ESS and one new
      // SVC discovery command on the task manager's pool.
      CSMSystem.getTaskManager().addThreadToPool(new ESSHardwareDiscoveryCommand());
      CSMSystem.getTaskManager().addThreadToPool(new SVCHardwareDiscoveryCommand());
   }

   //Implementation for the elementStatusChange event
   public void elementStatusChange (ElementBulkEvent event) {
      logs.debug("elementStatusChange", "Received a element status change - requerying ESS/DS and SVC.");
      // Each event carries the element ID of a changed volume, which drives the cache expiry
      // below.
      ElementEvent[] evts = event.getElementEvents();

      // expire all cache for volumes within the ssid
      logs.debug("elementStatusChange", "expireCache for volumes changed");
      for (int i=0; i<evts.length; i++){
         // Removing the subsystem's parent marker forces the next rawQueryElementCatalog call with
         // that parentID to miss the cache and refetch all of the subsystem's elements from the
         // server.
         String ssid = ElementIdUtils.getSubsystemIdFromVolumeId(evts[i].getElementID());
         CacheManager.remove("QUERYELEM:PARENT:" + ssid);
         // The second removal passes the element ID wrapped as .*( ).*, a pattern for any key
         // containing that ID, so cached elements and copyset chains mentioning it are expired.
         CacheManager.remove(".*("+ evts[i].getElementID() + ").*");
      } 
       
      // Only ESS discovery is requeued for element changes; SVC discovery is not started here.
      CSMSystem.getTaskManager().addThreadToPool(new ESSHardwareDiscoveryCommand());
   }
   
   //
   // systems that take part in the given session
   //    
   public static HWQueryResult getSystems (String sessionName)
   { 
      logs.entry("getSystems(session)", "sessionName = " + sessionName);   
      HWQueryResult hwResult = null;      
     
      try
      {
         // The session manager filters on the server side, so this path never touches the cache.
         DeviceInfo devInfo = client.getSessionMgr().getSessionSystems (sessionName);
         hwResult = new HWQueryResult (devInfo.getMsgKey(), devInfo.getInserts(), devInfo.getDeviceNames()); 
      }
      catch (Exception e)
      {
         logs.error("getSystems(session)", e.getMessage(),e );     
         // Any failure, including a null client, yields a result with the fixed key IWNG9998E and
         // no inserts or device names.
         hwResult = new HWQueryResult ("IWNG9998E", null);
      }
 
      logs.exit("getSystems(session)");
      return hwResult;      
   }      
   
   
   //
   // subsystems on a device, answered from the cache where possible
   //    
   public static HWQueryResult getSubsystems (StorageDevice device)
   { 
      logs.entry("getSubsystems(device)");
     
      logs.debug("getSubsystems(device)", "querying for subsystems on device " + device.toString());
      logs.debug("getSubsystems(device)", "First checking in the cache for the information...");
      String query = null;
      
      // SVC devices are looked up by their cluster element ID as the parent; other devices use
      // their own element ID.
      if(device instanceof SVCStorageDevice)
      {
         logs.debug("getSubsystems(device)", "is truly an SVCStorageDevice");
         query = ElementIdUtils.buildQueryStringForSubsystemsInDevice(((SVCStorageDevice)device).getClusterElementID());
      }
      else
         query = ElementIdUtils.buildQueryStringForSubsystemsInDevice(device.getElementID());
      logs.debug("getSubsystems(device)", "Built subsystem query string of: " + query);
      Pattern p = Pattern.compile(query);
      // Every cached Element whose key matches the pattern counts, so any single cached subsystem
      // is enough to answer from the cache.
      List response = CacheManager.queryForAll(p, Element.class);
      logs.debug ("getSubsystems(device)", "Found " + response.size() + " in the cache.");
      // A non-empty cache hit is returned without contacting the server; only the element IDs are
      // kept, under the fixed key IWNG3000I with no inserts.
      if(response.size() > 0)
      {
         logs.debug("getSubsystems(device)", "Returning data found in the cache!");
         String[] deviceNames = new String[response.size()];
         int i=0;
                  
         for(Iterator it=response.iterator(); it.hasNext(); i++)
         {
            deviceNames[i] = ((Element)it.next()).getElementID();
         }
                     
         HWQueryResult hwResult = new HWQueryResult("IWNG3000I", new String[0], deviceNames);      
         logs.exit("getSubsystems(device)");
         return hwResult;
      }
      
      // This is reached only on a cache miss; the parentID constraint makes the query eligible for
      // the cache path in rawQueryElementCatalog.
      Hashtable constraints = new Hashtable();
      // construct entity query string
      constraints.put("baseType", device.getSubsystemType());
      constraints.put("specificType", device.getType());
      if(device instanceof SVCStorageDevice)
         constraints.put("parentID", ((SVCStorageDevice)device).getClusterElementID());
      else
         constraints.put("parentID", device.getElementID());
      
      StringBuffer buffer = new StringBuffer("Query constraints are: ");
      boolean addedOneAlready = false;
      // Hashtable enumeration order is unspecified, so the logged constraint order can vary
      // between runs.
      for(Enumeration en = constraints.keys(); en.hasMoreElements();)
      {
         if(addedOneAlready)
            buffer.append(", ");
         String key = (String)en.nextElement();
         buffer.append (key).append("=").append(constraints.get(key));
         addedOneAlready = true;
      }
      logs.debug("getSubsystems(device)", buffer.toString());
     
      // queryElementCatalog reduces the raw elements to their IDs for the caller.
      HWQueryResult result = queryElementCatalog(constraints);
      logs.exit("getSubsystems(device)");
      return result;      
   }         
   
   //
   // getSubsystems on a specific device;
   //
   public static HWQueryResult getSubsystems (String deviceID, String sessionName)
   { 
      logs.entry("getSubsystems(device,session)", "device = " + deviceID + ", sesssion = " + sessionName);   
      HWQueryResult hwResult = null;      
      
      try
      {
         // Both the session and device filters are applied by the server; the result is not
         // cached.
         DeviceInfo devInfo = client.getSessionMgr().getSessionSubSystems (sessionName, deviceID);
         hwResult = new HWQueryResult (devInfo.getMsgKey(), devInfo.getInserts(), devInfo.getDeviceNames());
      }
      catch (Exception e)
      {
         logs.error("getSubsystems(device,session)", e.getMessage(),e );   
         hwResult = new HWQueryResult ("IWNG9998E", null);   
      }
      
      logs.exit("getSubsystems(device,session)");
      return hwResult;      
   }  
   
   public static HWQueryResult getSubsystems (StorageDevice device, String sessionName)
   {
      // This overload passes getElementID even for SVCStorageDevice, unlike getSubsystems(device),
      // which uses the cluster element ID.
      return getSubsystems(device.getElementID(), sessionName);
   }
   
   //
   // detailed element data for the given subsystem IDs
   // 
   public static HWRawQueryResult getDetailedSubsystemInfo (String[] deviceIDs)
   {
      logs.entry("getDetailedSubsystemInfo(String[])");
      Hashtable constraints = new Hashtable();
      // Because elementID is a String[] here, rawQueryElementCatalog does not treat the query as
      // cacheable, so it always goes to the server with these constraints.
      constraints.put ("elementID", deviceIDs);
      
      HWRawQueryResult result = rawQueryElementCatalog(constraints);
      logs.exit("getDetailedSubsystemInfo(device, lssid)");
      return result;      
   }
   
   //
   //Volume retrieval
   //
   public static HWRawQueryResult getVolumes (String subsystemID)
   {
      logs.entry("getVolumes", "subsystemID = " + subsystemID);
      
      // The subsystem ID must contain the separator; otherwise indexOf returns -1 and substring(0,
      // -1) throws StringIndexOutOfBoundsException, which is not caught here.
      String ess_or_ds = subsystemID.substring(0, subsystemID.indexOf(ECConstants.stringSeparator()));
      
      // Any prefix beginning with "DS" is queried as specific type "ESS", so DS volumes share the
      // ESS type constraint.
      if(ess_or_ds.startsWith("DS"))
         ess_or_ds = "ESS";
      
      Hashtable constraints = new Hashtable();
      constraints.put("baseType", ECConstants.volumeConstant());
      constraints.put("specificType", ess_or_ds);
      // The parentID constraint lets rawQueryElementCatalog answer from the cache once that
      // subsystem's marker is set.
      constraints.put("parentID", subsystemID);
       
       
      HWRawQueryResult result = rawQueryElementCatalog(constraints);
      logs.exit("getVolumes");
      return result;
   }

   public static HWRawQueryResult getVolumes (String deviceID, String subsystemID, String sessionName)
   {
      logs.entry("getVolumes(subsystem,session)", "subsystemID = " + subsystemID + ", session = " + sessionName);   
      HWRawQueryResult hwResult = null;     
         

      try
      {
         // includeInternals is false, so with a device or subsystem given, a cache miss goes to
         // the server's per-device copyset query rather than the full-session fetch.
         CopysetInfo copysets = StorageDeviceHandler.getCopySets (sessionName, deviceID, subsystemID, false);
         // A non-zero result type returns the server's message with no elements.
         if(copysets.getResultType() == CmdResult.INFO_RESULT)
         {
            // The copyset IDs are used as element IDs in a String[] constraint, which always
            // bypasses the cache and queries the element catalog directly.
            if(copysets.getCopysets().length > 0)
            {
               String[] ids = new String[copysets.getCopysets().length];
               for(int i=0; i<ids.length; i++)
                  ids[i] = copysets.getCopysets()[i].getCopySetID();
               
               Hashtable constraints = new Hashtable();
               constraints.put("elementID", ids);

               hwResult = rawQueryElementCatalog(constraints);
            }
            else
            {
               // An empty copyset list keeps the server's message and inserts but supplies an
               // empty element array.
               hwResult = new HWRawQueryResult(copysets.getMsgKey(), copysets.getInserts(), new Element[0]);
            }
         }
         else
            hwResult = new HWRawQueryResult(copysets.getMsgKey(), copysets.getInserts());
      }
      catch (Exception e)
      {
         // getCopySets returns null if it catches an exception before any result exists; the call
         // on copysets then throws and lands here as IWNG9998E.
         logs.error("getSubsystems(device,session)", e.getMessage(), e);     
         hwResult = new HWRawQueryResult ("IWNG9998E", null);   
      }

      logs.exit("getVolumes(subsystem,session)");
      return hwResult;      
   }        
   
   //
   //Volume retrival end
   //
   
   //
   // copysets of a session, answered from the cache where possible
   //
   public static CopysetInfo getCopySets (String sessionName, String deviceID, String subsystemID)
   {
      // Defaults includeInternals to true, which always allows the full-session server fetch on a
      // cache miss.
      return getCopySets(sessionName, deviceID, subsystemID, true);
   }

   public static CopysetInfo getCopySets (String sessionName, String deviceID, String subsystemID, boolean includeInternals)
   {
      CopysetInfo info = null;
      try
      {
         // The marker key ignores the subsystem, so one full-session fetch marks the whole session
         // or device as cached. For example, with a null device it is "COPYSETQUERY:<session>:.*".
         String queryMarker = buildCopySetQueriesQueryString(sessionName, deviceID, null);
         Object queryAvailable = CacheManager.getObject(queryMarker);
         // The lookup pattern does include the subsystem and, when includeInternals is set, can
         // match the device anywhere in a copyset chain.
         String copySetQuery = buildCopySetQueryString(sessionName, deviceID, subsystemID, includeInternals);
         logs.debug("getCopySets", "Querying for all copysets in cache with key: " + copySetQuery + ", queryAvailable = " + queryAvailable);
         
         if(queryAvailable == null)
         {
            logs.debug("getCopySets", "Query is not available... ");
         }
         else
         {
            List cached = CacheManager.queryForAll(copySetQuery, CopySet.class);
            logs.debug("getCopySets", "Found " + cached.size() + " copysets in cache...");
            // An empty cache answer is never trusted, because a marker can exist while none of the
            // stored chains match this filter.
            if(cached.size() != 0)
            {
               logs.debug("getCopySets", "Found some copysets, will trust the cache.");
               // A cache hit is returned with the fixed key IWNE9164I, no inserts, and the current
               // time.
               info = new CopysetInfo("IWNE9164I", null, new Date(), (CopySet[])cached.toArray(new CopySet[0]));
            }
            else
            {
               logs.debug("getCopySets", "Not trusting that 0 copysets exist - querying server.");
            }
         }
         
         if(info != null)
            return info;
         
         // The full-session fetch runs only when includeInternals is set or no device or subsystem
         // filter is given; other cases take the uncached per-device query at the end.
         if(includeInternals || (deviceID == null && subsystemID == null))
         {
            logs.debug("getCopySets(session,device,subsystem)", "Now querying server for all copysets in session " + sessionName);
            info = client.getSessionMgr().getAllCopysets(sessionName);
            if(info.getResultType() == CmdResult.INFO_RESULT)
            {
               // The marker is stored only after an INFO result, so failed fetches leave later
               // calls going to the server.
               CacheManager.store(queryMarker, Boolean.TRUE);
               CopySet[] copysets = info.getCopysets();
               logs.debug("getCopySets(session,device,subsystem)", "Found " + copysets.length + " in the query.");
               // Each copyset is cached under this prefix plus its element IDs joined by "->". For
               // example, elements A then B in session S give "COPYSET:S:A->B", which the COPYSET
               // patterns are matched against.
               String keyPrefix = "COPYSET:" + sessionName + ":";
               for(int i=0; i<copysets.length; i++)
               {
                  // Copysets with a null ID are not cached, so they drop out of the result when
                  // the copysets are replaced by the cache query below.
                  if(copysets[i].getCopySetID() == null)
                  {
                     logs.debug("getCopySets", "Copyset[" + i + "] has a null id");
                  }
                  else
                  {
                     logs.debug("getCopySets", "Found " + copysets[i].getCopySetID() + " and now putting in the cache...");
                     StringBuffer buffer = new StringBuffer(keyPrefix);
                     CopySet set = new CopySet();
                     int count = 0;
                     for(Iterator it = copysets[i].getElements().iterator(); it.hasNext(); count++)
                     {
                        Element element = (Element)it.next();
                        // reuse the cached element when one exists
                        Element cachedElement = (Element)CacheManager.getObject(element.toString());
                        if(cachedElement == null)
                        {
                           cachedElement = copyElement(element);
                           CacheManager.store(cachedElement.toString(), cachedElement);
                        }
                        set.addElement(cachedElement);
                        // Every element after the first is preceded by "->", so a single-element
                        // set has no arrow.
                        if(count != 0)
                           buffer.append("->");
                        buffer.append(cachedElement.getElementID());
                     }
                     // Only the elements and the last result are carried into the cached CopySet.
                     set.setLastResult(copysets[i].getLastResult());
                     logs.debug("getCopySets", "Now storing " + buffer);
                     CacheManager.store(buffer.toString(), set);
                  }
               }
               
               logs.debug("getCopySets", "Now querying cache with " + copySetQuery);
               // The returned list comes from the filtered cache query, not the server's array, so
               // it also includes matching copysets cached by earlier calls.
               List response = CacheManager.queryForAll(copySetQuery, CopySet.class);
               CopySet[] sets = (CopySet[])response.toArray(new CopySet[response.size()]);
               logs.debug("getCopySets", "Found " + sets.length + " copysets in the cache.");
               for(int i=0; i<sets.length; i++)
                  logs.debug("getCopySets", "Found " + sets[i].getCopySetID() + " in the cache...");
               info.setCopysets(sets);
               return info;
            }
            // A non-INFO server result is returned unchanged, with no marker or entries stored.
            logs.error("getCopySets", "CopysetInfo was not an INFO Result: " + info.getMsgKey());
            return info;
         }
         
         logs.debug("getCopySets(session,device,subsystem)", "Now querying server for copysets in session " + sessionName + ", on device " + deviceID + ", and subsystem " + subsystemID);
         // The per-device server answer is returned as is and is never written to the cache.
         info = client.getSessionMgr().getSessionCopysetsByDevice(sessionName, deviceID, subsystemID);
         return info;
      }
      catch (Exception e)
      {
         logs.error("getCopySets(session,device,subsystem)", e.getMessage(), e);
         // This may be null if the exception came before any result was assigned.
         return info;
      }
   }
   
   //
   // begin sessions specific items
   //    
   public static HWQueryResult getSpecificVolume (String volumeID)
   {
      // stubbed out
      return null;
   }
   
   public static HWQueryResult getCompatibleVolumes (String deviceID, String type)
   {
      // stubbed out
      return null;
   }
   
   //
   // internal query routines
   //    
   private static HWQueryResult queryElementCatalog (Hashtable constraints)
   {
      logs.entry("queryElementCatalog");
      HWQueryResult response;
      Element[] elements = null;
      String[] elementIDs = null;
      
      HWRawQueryResult rawResponse = rawQueryElementCatalog(constraints);
      // Only ERROR_RESULT takes the error branch; any other result type keeps its elements.
      if(rawResponse.getResultType() != CmdResult.ERROR_RESULT)
      {
         elements = rawResponse.getElements();
         // A non-error response with null elements gives an empty ID list.
         elementIDs = new String[elements == null ? 0 : elements.length];
                
         // -1 in the log marks a null element array, as distinct from an empty one.
         logs.debug ("queryElementCatalog", "Found " + (elements == null ? -1 : elements.length) + " elements");
         StringBuffer buffer = new StringBuffer("Specific elements found: ");
         for(int i=0; (elements != null) && i<elements.length; i++)
         {
            if(i != 0)
               buffer.append(", ");
            buffer.append(elements[i].getElementID());
            elementIDs[i] = elements[i].getElementID();
         }
         // debug the ID's returned from the query
         logs.debug("queryElementCatalog", buffer.toString());
         // The raw response's message key and inserts are carried over, with the element IDs in
         // place of the elements.
         response = new HWQueryResult (rawResponse.getMsgKey(), rawResponse.getInserts(), elementIDs);
      }
      else
      {
         logs.error ("queryElementCatalog", "An error occurred querying for the subsystems: " + rawResponse);
         response = new HWQueryResult (rawResponse.getMsgKey(), rawResponse.getInserts());
      }
      
      logs.exit("queryElementCatalog");
      return response;
   }
   
   
   public static HWRawQueryResult rawQueryElementCatalog (Hashtable constraints)
   {
      logs.entry("queryElementCatalog");
      HWRawQueryResult hwResponse = null;
      StringBuffer buffer = new StringBuffer("CONSTRAINTS: ");
      // Each Hashtable entry prints as key=value, so the log shows the full constraint set.
      Object[] keys = constraints.entrySet().toArray(new Object[constraints.size()]);
      for(int i=0; i<keys.length; i++)
      { 
         if(i != 0)
            buffer.append(", ");
         buffer.append(keys[i]);
      }
      logs.debug("rawQueryElementCatalog", buffer.toString());
         
      // The regex is built from all of the caller's constraints, so cached answers are filtered as
      // tightly as the original request, even when the server fetch below is broader.
      String queryString = buildCacheQueryStringForElementFromParameterTable(constraints);
      boolean queryCanResideInCache = false;
      boolean queryDoesResideInCache = false;
      
      // look in the cache to see if we can fulfill the query without going to the server
      // first, check to be sure the query isn't too general: check for the 
      //    presence of the <code?parentID</code> or <code>eleentID</code> field -
      //    these are the only items that we know cause a bulk volume and subsystem query
      
      boolean hasParentIdInQuery = (constraints.get("parentID") != null);
      boolean hasElementIdInQuery = (constraints.get("elementID") != null);
      
      StringBuffer buffer2 = new StringBuffer("queryCanResideInCache = ");
         buffer2.append(queryCanResideInCache).append(", queryDoesResideInCache = ");
         buffer2.append(queryDoesResideInCache).append(", hasParentIdInQuery = ");
         buffer2.append(hasParentIdInQuery).append(", hasElementIdInQuery = ");
         buffer2.append(hasElementIdInQuery);
      logs.debug("rawQueryElementCatalog", buffer2.toString());
         
      // if yes, see if all <code>ElementID</code>(s) are in the cache. If yes,
      //   then respond with the data in the cache
      if((hasElementIdInQuery && (constraints.get("elementID") instanceof String)) || (hasParentIdInQuery))
         queryCanResideInCache = true;
      
      
      if(queryCanResideInCache)
      {
         if(hasParentIdInQuery)
         {
            String parentid = (String)constraints.get("parentID");
            StringBuffer buffer2a = new StringBuffer("QUERYELEM:PARENT:").append (parentid);
            logs.debug("rawQueryElementCatalog", "QueryMarker is " + buffer2a);              
            // A hit needs the parent marker that is set after a successful fetch for that parent
            // and removed by elementStatusChange.
            queryDoesResideInCache = (CacheManager.getObject(buffer2a.toString()) != null ? true : false);
         }
         else if(hasElementIdInQuery)
         {
            // For a single element ID, any matching cached entity is taken as a hit, without any
            // marker check.
            List response = CacheManager.queryForAll(queryString, Entity.class);
            queryDoesResideInCache = (response.size() > 0 ? true : false);
         }
      }

      logs.debug("rawQueryElementCatalog", "queryDoesResideInCache " + queryDoesResideInCache);
   
      // Take a look-see again, there can be false misses here if the queryCanResideInCache flag is set to false.
      //   -- need to think of a smart way to deal with this.
      if(queryDoesResideInCache == false && queryCanResideInCache)
      {
         // get parentid out of the constraints
         Hashtable constraintsCopy = new Hashtable();
         String parent_id = null;
         // On a miss, the fetch is widened to the whole parent so all siblings get cached and the
         // marker can be set for later queries.
         if(hasParentIdInQuery)
         {
            parent_id = (String)constraints.get("parentID");
         }
         else if(hasElementIdInQuery)
         {
            // The cast is valid because, without a parentID, a query is cacheable only when
            // elementID is a String.
            String eleid = (String)constraints.get("elementID");
            // A volume's parent is its subsystem and a subsystem's parent is its device. For any
            // other ID, parent_id stays null and the original constraints are sent instead.
            if(ElementIdUtils.isVolumeId(eleid))
               parent_id = ElementIdUtils.getSubsystemIdFromVolumeId(eleid);
            else if (ElementIdUtils.isSubsystemId(eleid))
               parent_id = ElementIdUtils.getDeviceId(eleid);
            else
               constraintsCopy.putAll(constraints);
         }
            

         logs.debug("rawQueryElementCatalog", "parentId = " + parent_id + ", basetype = " + constraints.get("baseType"));
         // Only parentID and baseType are copied, so for example getVolumes' specificType is not
         // sent to the server; the cache regex applied afterwards still filters on it.
         if(parent_id != null)
            constraintsCopy.put("parentID", parent_id);
         if(constraints.get("baseType") != null)
               constraintsCopy.put("baseType", constraints.get("baseType"));
            
            
         // store this result in the cache
         try 
         {
            ElementCatalogResult result = client.getECMgr().getElement(constraintsCopy);
            // Elements are cached only for an INFO result whose entities are an Element[]; any
            // other answer is wrapped unchanged.
            if(result.getResultType() == CmdResult.INFO_RESULT && result.getEntities() instanceof Element[])
            {
               // use the raw resultant output if we are returning an error and
               // only parse the result if we record INFO
               
               Element[] entities_orig = (Element[])result.getEntities();
               hwResponse = new HWRawQueryResult(result, entities_orig);
                  
               logs.debug("rawQueryElementCatalog", "Found " + (entities_orig != null ? entities_orig.length : -1) + " entitites.");
               
               // One timestamp is shared by every element and the marker from this fetch.
               long timestampToKeepForCacheEntries = System.currentTimeMillis();
               for(int i=0; (entities_orig != null) && i<entities_orig.length; i++)
               {
                  if(entities_orig[i] != null)
                  {
                     Element element = copyElement(entities_orig[i]);
                     
                     CacheManager.store (element.toString(), element, timestampToKeepForCacheEntries);
                  }
               }
               
               // append data to indicate that all volumes on the subsystem have been grabbed.  This is necessary when only grabbing subsystem.
               //   lookup data
               StringBuffer buffer3 = new StringBuffer("QUERYELEM:PARENT:").append(constraintsCopy.get("parentID"));
               logs.debug("rawQueryElementCatalog", "Setting query marker " + buffer3 + " as set in the cache.");
               CacheManager.store(buffer3.toString(), Boolean.TRUE, timestampToKeepForCacheEntries);
               // Setting the flag makes the next block answer from the freshly filled cache, using
               // the caller's full query regex.
               queryDoesResideInCache = true;   // assume from here on that this resides in the cache.
                  
            }
            else
            {
               logs.debug("rawQueryElementCatalog", "Query to the element catalog failed with: " + result.toString(MessageProvider.getProviderName(result)));
               // The flag stays false here, so the server block below retries with the original
               // constraints and replaces this response.
               hwResponse = new HWRawQueryResult(result);
            }
         } catch(CSMException cl)
         {
            logs.error("rawQueryElementCatalog", "Got a client exception with the query to the element catalog: ", cl);
            // After a client exception, the flag also stays false, so this response is overwritten
            // by the retry below.
            hwResponse = new HWRawQueryResult("IWNG9999E", new String[0]);   
         }
            
      }
      //
      // if response can be generated from the cache, then use the cache
      //
      if(queryDoesResideInCache)
      {
         List response = CacheManager.queryForAll(queryString, Entity.class);
         logs.debug ("rawQueryElementCatalog", "Found " + response.size() + " elements in the cache.");
         // toArray into Element[] requires every matched entity to be an Element; any other Entity
         // subtype would throw ArrayStoreException.
         Element[] elems = (Element[])response.toArray(new Element[response.size()]);
         // Cache answers always use the fixed key IWNE9164I with no inserts.
         hwResponse = new HWRawQueryResult ("IWNE9164I", new String[0], elems);
         queryDoesResideInCache = true;
      }

      if(queryDoesResideInCache == false)
      {
         logs.debug ("rawQueryElementCatalog", "Didn't find any elements in the cache... querying the server...");
         try
         {
            // This uses the caller's original constraints, including a String[] elementID, which
            // the element catalog receives as is.
            ElementCatalogResult result = client.getECMgr().getElement(constraints);
            logs.debug("rawQueryElementCatalog", "ecResult.getEntities.type = " + result.getEntities());
            // Elements are cached only for an INFO result with an Element[], but no parent marker
            // is set, so parent-scoped queries still treat this data as a miss.
            if(result.getResultType() == CmdResult.INFO_RESULT && result.getEntities() instanceof Element[])
            {
               Element[] entities_orig = (Element[])result.getEntities();
               long timestampToKeepForCacheEntries = System.currentTimeMillis();
            
               for(int i=0; (entities_orig != null) && i<entities_orig.length; i++)
               {
                  if(entities_orig[i] != null)
                  {
                     Element element = copyElement(entities_orig[i]);
                     CacheManager.store(element.toString(), element, timestampToKeepForCacheEntries);
                  }
               }
            }
            // The server's key, inserts and entities are returned whatever the result type.
            hwResponse = new HWRawQueryResult (result.getMsgKey(), result.getInserts(), result.getEntities());
         }
         catch(CSMException cl)
         {
            hwResponse = new HWRawQueryResult ("IWNG9998E", null);
            logs.error("rawQueryElementCatalog", cl.getMessage(), cl);
         }
         catch(Exception e)
         {
            hwResponse = new HWRawQueryResult ("IWNG9998E", null);
            logs.error("rawQueryElementCatalog", e.getMessage(), e);
         }
      }
      
      logs.exit("rawQueryElementCatalog");
      return hwResponse;
   }
   
   /**
    * Builds a regex over 11 colon-separated fields in a fixed order. A null field becomes ".*" and
    * a String becomes "(value:)". For example, parentID P, baseType B and specificType S give
    * "element:.*:(P:).*:(B:)(S:).*:.*:.*:.*:.*:.*".
    */
   private static String buildCacheQueryStringForElementFromParameterTable(Hashtable parameters)
   {
      StringBuffer buffer = new StringBuffer("element:");
      Object[] attributes = new Object[11];
      System.out.println("ElementID in parameter table is: " + parameters.get("elementID"));
      attributes[0] = parameters.get("elementID");
      attributes[1] = parameters.get("parentID");
      attributes[2] = parameters.get("nickname");
      attributes[3] = parameters.get("baseType");
      attributes[4] = parameters.get("specificType");
      attributes[5] = parameters.get("isAlive");
      attributes[6] = parameters.get("capacity");
      attributes[7] = parameters.get("capacityType");
      attributes[8] = parameters.get("SUPER_PARENTID");
      attributes[9] = parameters.get("ELEMENTTYPE");
      attributes[10] = parameters.get("internalName");
      
      for(int i=0; i<attributes.length; i++)
      {
         if(attributes[i] == null)
         {
            buffer.append(".*");
            // The last field gets no trailing colon, matching the field count of cached keys.
            if(i != (attributes.length-1))
               buffer.append(":");
            continue;
         }
         else if(attributes[i] instanceof String)
         {
            // The colon goes inside the group, so the value must be followed directly by a
            // separator unless it is the last field.
            buffer.append("(").append(attributes[i]);
            if(i != (attributes.length-1))
               buffer.append(":");
            buffer.append(")");
            continue;
         }
         else if (attributes[i] instanceof String[])
         {
            // Array values become alternatives with no surrounding group and no trailing colon;
            // for example, {a, b} gives "(a)|(b)". Values of any other type add nothing to the
            // pattern.
            String[] strarray = (String[])attributes[i];
            for(int j = 0; j<strarray.length; j++)
            {
               if(j != 0)
                  buffer.append("|");
               buffer.append("(").append(strarray[j]).append(")");
            }
         }
      }
      System.out.println("CACHE QUERY STRING IS: " + buffer);
      return buffer.toString();
   }
   
   /**
    * Every element stored in the cache passes through here, so cached entries are the same
    * instances as the server results that callers receive.
    */
   private static Element copyElement(Element original)
   {
      // no copy is made; the original element is returned
      return original;
   }

   public static String buildCopySetQueryString(String sessionName, String deviceID, String subsystemID)
   {
      // Without internals, the device part must come straight after "COPYSET:<session>:", so only
      // chains starting with that device's volumes match.
      return buildCopySetQueryStringHelper("COPYSET", sessionName, deviceID, subsystemID, false);
   }

   public static String buildCopySetQueryString(String sessionName, String deviceID, String subsystemID, boolean includeInternals)
   {
      return buildCopySetQueryStringHelper("COPYSET", sessionName, deviceID, subsystemID, includeInternals);
   }

   private static String buildCopySetQueriesQueryString(String sessionName, String deviceID, String subsystemID)
   {
      // The COPYSETQUERY prefix keeps the fetch markers apart from the COPYSET entries, so copyset
      // pattern queries never return a marker.
      return buildCopySetQueryStringHelper("COPYSETQUERY", sessionName, deviceID, subsystemID, false);
   }  
   
   private static String buildCopySetQueryStringHelper(String lookupType, String sessionName, String deviceID, String subsystemID, boolean includeInternals)
   {
      // With includeInternals and a device, ".*(" lets the device part match after any "->" in a
      // chain; with a null device, only ".*" is added.
      StringBuffer buffer = new StringBuffer(lookupType).append(":").append(sessionName).append(":");
      
      if(includeInternals == true)
         if(deviceID != null)
            buffer.append(".*(");
      
      if(deviceID == null)
      {
         buffer.append(".*");
      } else {
         // deviceID must split on ":" into at least three parts, since elements[0] and elements[2]
         // are used; fewer parts throw ArrayIndexOutOfBoundsException, which getCopySets catches.
         String[] elements = deviceID.split(":");
         // SVC volume IDs put the volume constant before the third device part and append the LSS
         // number in decimal without padding.
         if(elements[0].equalsIgnoreCase(SVCECConstants.deviceTypeConstant()))
         {
            buffer.append(elements[0]).append(ECConstants.stringSeparator()).append(ECConstants.volumeConstant());
            buffer.append(ECConstants.stringSeparator()).append(elements[2]).append(ECConstants.stringSeparator());
            // An empty subsystem ID is treated like null, leaving the device-wide pattern.
            if((subsystemID != null) && (!subsystemID.equalsIgnoreCase("")))
            {
               buffer.append(ElementIdUtils.getLssNum(subsystemID));
            }
            if(includeInternals)
               buffer.append(")");
            buffer.append(".*");
         } else {
            // Other devices put the third device part before the volume constant, then the LSS as
            // two-digit upper-case hex. For example, 5 gives "05" and 26 gives "1A".
            buffer.append(elements[0]).append(ECConstants.stringSeparator()).append(elements[2]).append(ECConstants.stringSeparator()).append(ECConstants.volumeConstant()).append(ECConstants.stringSeparator());
            if((subsystemID != null) && (!subsystemID.equalsIgnoreCase("")))
            {
               int lssnum = ElementIdUtils.getLssNum(subsystemID);
               String str_ssid = Integer.toHexString(lssnum).toUpperCase();
               if(str_ssid.length() < 2)
                  str_ssid = "0" + str_ssid;
               buffer.append(str_ssid);
            }
            if(includeInternals)
               buffer.append(")");
            buffer.append(".*");
         }
      }
      
      return buffer.toString();
   }
   
   
   /**
    * Wraps the server's heartbeat setting as an essheartbeat XML element whose enabled attribute
    * is the setting's string form.
    */
   public static com.ibm.storage.csm.gui.results.GUIXMLResult getHeartbeat(){
	  	GUIXMLResult result = null;

	  	try {
	  		// Only CSMException is caught; other exceptions, including a NullPointerException from
	  		// a null client, propagate to the caller, such as the constructor's catch.
	  		GetHeartbeatResult response = client.getSessionMgr().getHeartbeat();
	  		result = new GUIXMLResult(response);

	  		StringBuffer xmlBuf = new StringBuffer();
	  		xmlBuf.append(XMLUtils.createOpenTag("essheartbeat", new String[]{"enabled", response.getHeartbeat_setting()+""}));
			xmlBuf.append(XMLUtils.createCloseTag("essheartbeat"));

			result.setXMLData(xmlBuf.toString());
		}catch(CSMException e) {
			logs.error("getHeartbeat()", "Error getting heartbeat status: ", e);
			// On a CSMException, the result carries the fixed key IWNG9998E, empty inserts, and no
			// XML data.
			result = new GUIXMLResult("IWNG9998E", new String[0]);
      	}
		return result;
	  }
}
