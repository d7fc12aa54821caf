package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.results.NIConfigCreatedResultImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains commonly used utility methods for building configuration
 * and query results and for locating the database of an ESS.
 */
public class NIOlcCommon
{
   /**
    * This is the shared instance that callers use; the constructor is private.
    */
   public static NIOlcCommon c = new NIOlcCommon();
   
   public static final String INVALID_ESSID = "invalid ess id";
   public static final String NOT_SUPPORTED = "This feature is not supported by the OLC";
   
   private NIOlcCommon()
   {
   }
   
   /**
    * 
    * Returns an NIConfigCreatedResult instance. Passed in success is based on given val.
    * 
    * @param ccID instance ID, used when creating a result instance.
    * @param escrow an object that represents the terms of the agreement.
    * @param val indicates whether or not to accept or fail the configuration.
    * @return an NIConfigCreatedResult instance
    */
   public NIConfigResult handleConfig(NIResourceID ccID, NIEscrow escrow, boolean val)
   {
      // An escrow-based rejection always carries result code 1.
      return val ? acceptConfig(ccID, escrow) : failConfig(ccID, escrow, 1L);
   }

   /**
    * 
    * Returns a failed NIConfigCreatedResult instance. 
    * 
    * @param ccID instance ID, used for creating a new result instance.
    * @param param an object that represents the terms of the agreement.
    * @param result a result code that pertains to the reason for failure.
    * @return a NIConfigCreatedResult instance
    */
   public NIConfigResult failConfig(NIResourceID ccID, NIEscrow param, long result)
   {
      // The escrow is closed with the result before the IOU is issued. The cast relies on the
      // issued IOU being the matching result type.
      param.close(new NIConfigCreatedResultImpl(ccID, false, result));
      return (NIConfigResult) param.issueIou();
   }
   
   /**
    * 
    * Returns an accepted (success) NIConfigCreatedResult instance.
    * 
    * @param ccID instance ID, used for creating a new result instance.
    * @param param an object that represents the terms of the agreement.
    * @return an NIConfigCreatedResult instance.
   */
   public NIConfigResult acceptConfig(NIResourceID ccID, NIEscrow param)
   {
      param.close(new NIConfigCreatedResultImpl(ccID, true, 0L));
      return (NIConfigResult) param.issueIou();
   }

   /**
    * 
    * Returns a failed NIConfigCreatedResult instance
    * 
    * @param ccID instance ID, used when creating a result instance.
    * @param result a result code that describes the reason for failure.
    * @return an NIConfigCreatedResult instance
    */
   public NIConfigResult failConfig(NIResourceID ccID, long result)
   {
      // These overloads take no escrow: they build the result directly and hand it back without
      // closing anything.
      return new NIConfigCreatedResultImpl(ccID, false, result);
   }
   
   /**
    * Returns an accepted (success) NIConfigCreatedResult instance.
    * 
    * @param ccID instance ID, used for creating a new result instance.
    * @return an NIConfigCreatedResult instance.
   */
   public NIConfigResult acceptConfig(NIResourceID ccID)
   {
      return new NIConfigCreatedResultImpl(ccID, true, 0L);
   }
   
   /**
    * 
    * Returns an NIConfigCreatedResult instance. Passed in success is based on given val.
    * 
    * @param ccID instance ID, used when creating a result instance.
    * @param val indicates whether or not to accept or fail the configuration.
    * @return an NIConfigCreatedResult instance
    */
   public NIConfigResult handleConfig(NIResourceID ccID, boolean val)
   {
      // A rejection without an escrow always carries result code 2, unlike code 1 in the escrow
      // variant.
      return val ? acceptConfig(ccID) : failConfig(ccID, 2L);
   }
   
   /**
    * Returns an NIConfigQueryResult instance.
    * 
    * @param result The list of instances that is a result of the configuration.
    * @param escrow An object that describes the terms of the agreement.
    * @return an NIConfigQueryResult instance.
    */
   public NIConfigQueryResult handleQuery(List result, NIEscrow escrow)
   {
      escrow.close(new NIConfigQueryResultImpl(result, true, 0L));
      return (NIConfigQueryResult) escrow.issueIou();
   }
   
   /**
    * Returns failed NIConfigQueryResult instance.
    * 
    * @param result A result code that describes the reason for failure.
    * @param escrow An object that describes the terms of the agreement.
    * @return NIConfigQueryResult An instance of NIConfigQueryResult.
    */
   public NIConfigQueryResult handleFailedQuery(long result, NIEscrow escrow)
   {
      // A failed query still returns an empty list, never null, so callers can iterate the result
      // without a null check.
      escrow.close(new NIConfigQueryResultImpl(new ArrayList(), false, result));
      return (NIConfigQueryResult) escrow.issueIou();
   }
   
   /**
    * Returns the Database associated with the plex of the ESS ID
    * 
    * @param essID the ESS to retrieve the Database for
    * @return the database if the essID is valid, INVALID_ESSID if otherwise
    */
   public static String getDatabase(NIESSID essID)
   {
      // Every link of the chain is checked for null. Any missing link yields the INVALID_ESSID
      // marker, so callers compare against that string instead of checking for null.
      return (essID == null || essID.getStorageFacility() == null
            || essID.getStorageFacility().getStoragePlex() == null
            || essID.getStorageFacility().getStoragePlex().getEnterprise() == null
            || essID.getStorageFacility().getStoragePlex().getEnterprise().getDatabase() == null)
            ? INVALID_ESSID : 
               essID.getStorageFacility().getStoragePlex().getEnterprise().getDatabase();
   }
   
   /**
    * Returns the databases helper the corresponding plex of the ESS which is associated with the given ESSID
    * 
    * @param essID
    * @return the database helper corresponding to the essID passed in if the essID is valid, null if otherwise 
    */
   public static NIOlcDatabaseSchemaHelper getDatabaseHelper(NIESSID essID)
   {
      NIOlcDatabaseSchemaHelper dbHelper = null;
      String dbName = getDatabase(essID);
      
      // A name equal to the marker text is treated as invalid even if a database really had that
      // name.
      if (!dbName.equals(INVALID_ESSID))
      {
         // If the database cannot be opened, no helper is pooled and null is returned.
         dbHelper = (NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(dbName);
         if (dbHelper != null && !essExists(dbHelper, essID))
         {
            // A helper whose database does not contain this ESS is released here, so the caller
            // never receives or needs to release it.
            dbHelper.release();
            dbHelper = null;
         }
      }

      return dbHelper;
   }
   
   /**
    * Strips the leading character (the '$' marking a working database) from the name.
    */
   public static String getRealDatabaseName(String database)
   {
      // For example, "$ent1" becomes "ent1". The method expects a non-empty name; an empty string
      // throws.
      return database.substring(1);
   }
   
   private static boolean essExists(NIOlcDatabaseSchemaHelper helper, NIESSID essID)
   {
      // The ESS exists only when the lookup by its single ID returns at least one row.
      return helper.getEssByID(new NIESSID[]{essID}).size() != 0;
   }
}
