package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.agent.hmc.NIPersistentDataServiceAgent;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.olc.services.NIOlcEnterpriseService;
import com.ibm.storage.ess.ni.services.NIPersistentDataService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry point for starting and stopping the OLC database and for importing
 * its configuration.
 *
 */
public class NIOlc
{
   private static NIOlcDatabaseManager dbMgr;

   private NIOlc()
   {
   }

   /**
    * Starts the Cloudscape database.
    */
   public static void startCloudscape()
   {
      // Each call replaces dbMgr with a fresh manager and starts its thread, so stopCloudscape
      // always acts on the most recent manager.
      try
      {
         dbMgr = new NIOlcDatabaseManager();
         dbMgr.start();
      }
      catch (Exception e)
      {
         NIOlcLogger.severe("Cloudscape exception", e);
      }
   }

   /**
    * Stops the Cloudscape database.
    */
   public static void stopCloudscape()
   {
      try
      {
         // If startCloudscape was never called, dbMgr is null and the resulting
         // NullPointerException is only logged.
         dbMgr.shutdownSystem();
      }
      catch (Exception e)
      {
         NIOlcLogger.severe("Cloudscape exception", e);
      }
   }

   /**
    * This method will read the HMC's cloudscape database directly and store its
    * contents into the HMC's persistant data service.
    */
   public static void initializeHMCObjectFile()
   {
      // The master database directory is the marker. It is present only until a successful export
      // deletes it at the end of this method, so the export runs at most once per master database.
      File dotFile = new File(System.getProperty("db2j.system.home")
                                  + '/' + "$_MASTER_DB_$");
      if (dotFile.exists())
      {
         startCloudscape();

         // This blocks until the manager thread has finished initializing. The map is keyed by the
         // real database name (without '$'), and each value is that enterprise's list of plexes.
         Map map = dbMgr.exportAllStoragePlexes();

         // The database is shut down before the data is saved, so the save step below never
         // touches Cloudscape.
         stopCloudscape();

         NIPersistentDataService pds = new NIPersistentDataServiceAgent();
         boolean allSaved = true;

         for (Iterator i = map.keySet().iterator(); i.hasNext(); )
         {
            String entName = (String)i.next();
            // A map value that fails to serialize yields null and is skipped rather than saved.
            byte[] data = toByteArray(map.get(entName));

            if (data != null)
            {
               try
               {
                  // A failed save is logged, and the master directory is kept below, so the
                  // export runs again on the next start.
                  pds.savePersistentData(data, entName, true);
               }
               catch (NIServerException se)
               {
                  allSaved = false;
                  NIOlcLogger.severe("Persistent data save exception", se);
               }
            }
         }


         // This removes the master database directory and everything under it, which prevents a
         // second export on the next start.
         if (allSaved)
            deleteDirectory(dotFile);
      }
   }

   /**
    * This method deletes an entire directory, and all of the files within it;
    */
   private static boolean deleteDirectory(File dir)
   {
      if (dir.exists())
      {
         File[] files = dir.listFiles();

         // listFiles returns null for a path that is not a readable directory, which would throw
         // here.
         for (int i = 0; i < files.length; i++)
         {
            if (files[i].isDirectory())
            {
               deleteDirectory(files[i]);
            }
            else
            {
               files[i].delete();
            }
         }
      }

      // File.delete succeeds only on an empty directory, so any child that could not be deleted
      // makes this return false.
      return dir.delete();

   }

   /**
    * Returns the byte representation of the passed object.
    *
    * @param inObject Object to be serialized.
    *
    * @return Byte array containing the serialized object.
    */
   private static byte[] toByteArray(Object inObject)
   {
      // Any serialization failure, including a value that is not Serializable, is reported as null
      // instead of being thrown.
      try
      {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         ObjectOutputStream stream = new ObjectOutputStream(bytes);

         stream.writeObject(inObject);
         stream.flush();

         return bytes.toByteArray();
      }
      catch (IOException e)
      {
         return null;
      }
   }

   /**
    * Imports the storage enterprise, if present in the ni/xml directory and also
    * names the imported file to olc_imported.xml
    */
   public static void importXML()
   {
      File STANDALONE_OLC_FILE = new File(System.getProperty("user.dir") +
                                          File.separator +
                                          "xml" + File.separator +
                                          "olc.xml");

      if (!STANDALONE_OLC_FILE.exists())
         return;

      File STANDALONE_OLC_IMPORTED_FILE = new File(System.getProperty("user.dir") +
                                          File.separator +
                                          "xml" + File.separator +
                                          "olc_imported.xml");

      System.out.println("Importing file: " + STANDALONE_OLC_FILE);

      // A leftover working copy of the test enterprise is dropped first, so the import starts from
      // an empty database.
      if (NIOlcDatabaseManager.databaseExists("$" + "TestEnterprise"))
         NIOlcDatabaseManager.dropDatabase("$" + "TestEnterprise");
      NIOlcEnterpriseService service =
         new NIOlcEnterpriseService();
      try
      {
         // Failures are only printed. The file is renamed and success is reported below either
         // way, so olc.xml is never imported twice.
         service.importEnterpriseFromXML(
                           STANDALONE_OLC_FILE, new NIEnterpriseID(0, "MyDatabase"));
      }
      catch (NIUnavailableServerException e)
      {
         e.printStackTrace();
      }
      catch (NIUnsupportedException e)
      {
         e.printStackTrace();
      }
      catch (NIUnauthorizedServerException e)
      {
         e.printStackTrace();

      }
      catch (NIServerException e)
      {
         e.printStackTrace();
      }
      
      // The rename result is not checked. If it fails, olc.xml stays in place and is imported
      // again on the next call.
      STANDALONE_OLC_FILE.renameTo(STANDALONE_OLC_IMPORTED_FILE);
      System.out.println("olc.xml renamed to: " + STANDALONE_OLC_IMPORTED_FILE);
      System.out.println(" ** Configuration successfully imported ** ");
   }

}
