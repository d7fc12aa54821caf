package com.ibm.ess.api.client;

import com.ibm.ess.api.tools.Logger;

final class ZOSInitRoutine extends Thread
{

   /**
    * Single shared instance, created lazily by getInitRoutine under a lock on the class object.
    */
   private static ZOSInitRoutine zosInitRoutine;

   /**
    * Set at the start of run and cleared by stopThread; it is not volatile, so a clear from
    * another thread is not guaranteed to be seen by the loop.
    */
   private boolean threadRunning = false;

   private final ZOSSocketCommunicationHandler commandRouter;

   /**
    * Static, so the finished flag is shared by every handler and the discovery command is sent at
    * most once per class loader.
    */
   private static final ZOSInitRoutineLock initRoutineLock = new ZOSInitRoutineLock();

   private ResourceMonitorThread resMon;

   /**
    * Invoke this constructor only through getInitRoutine
    */
   private ZOSInitRoutine(ZOSSocketCommunicationHandler commandRouter1)
   {
      Logger.info(this, "constructor", "entry");
      commandRouter = commandRouter1;
      // The resource monitor is started from the constructor, so it runs as soon as the single
      // instance exists, even if z/OS use is turned off later.
      resMon = new ResourceMonitorThread(this);
      resMon.setDaemon(true);
      resMon.start();
      Logger.info(this, "constructor", "exit");
   }

   /**
    * Runs the z/OS discovery once: sends an initial z/OS command through the communication handler and, on an
    * unexpected return code, turns off z/OS use globally. Only the first run does the work.
    */
   public void run()
   {
      Logger.info(this, "run", "entry");
      threadRunning = true;

      // The loop body always returns on its first pass, so this loop runs at most once in
      // practice.
      while (threadRunning)
      {
         Logger.info(this, "run", "threadRunning");
         if (!threadRunning)
         {
            break;
         }

         // A zeroed 64-byte buffer with a header length of 0 is sent, so the full 64 bytes go out
         // as the command data.
         byte[] ccw1Bytes = new byte[64];
         int ckdHeaderLength = 0;

         // When z/OS is disabled globally or on this handler, the thread exits without marking the
         // init finished, so a later instance could still run it.
         if (!ZOSSocketCommunicationHandler.isUseZOSGlobally() || !commandRouter.isUseZOS())
         {
            return;
         }

         // The check and the set of the finished flag are done under one lock, so concurrent runs
         // cannot both send the command.
         synchronized (initRoutineLock)
         {
            // make sure this is the one and only time this is run
            if (!initRoutineLock.isInitRoutineFinished())
            {
               Logger.info(this, "run()", "SendzOSCommand has started");

               int rc = commandRouter.SendzOSCommand(ckdHeaderLength, ccw1Bytes.length, ccw1Bytes);

               // Return code 913 re-enables z/OS on this handler. A return code of 0 leaves both
               // flags unchanged; any other code also disables z/OS for all handlers.
               if (rc == 913)
               {
                  // return code 913: keep using z/OS on this handler
                  commandRouter.setUseZOS(true);
               } 
               else if (rc != 0)
               {
                  // any other failure: mark the init as done and stop using z/OS globally
                  initRoutineLock.setInitRoutineFinished(true);
                  ZOSSocketCommunicationHandler.setUseZOSGlobally(false);
               }

               Logger.info(this, "run()", "SendzOSCommand has completed");
               // mark the init as done so it is never repeated
               initRoutineLock.setInitRoutineFinished(true);
            }
            Logger.info(this, "run", "exit");
            return;
         }
      }
      Logger.info(this, "run", "exit");
   }

   /**
    * Synchronized so that notifyAll is legal; nothing in run waits on this monitor.
    */
   public synchronized void stopThread()
   {
      Logger.info(this, "stopThread", "entry");
      this.threadRunning = false;
      notifyAll();
      Logger.info(this, "stopThread", "exit");
   }

   static Class zosInitRoutineClass;

   /**
    * Returns the one shared routine. The handler passed in is used only on the first call; later
    * calls return the existing instance and ignore their argument.
    */
   protected static final ZOSInitRoutine getInitRoutine(ZOSSocketCommunicationHandler _commandRouter)
   {
      Class lockingClass = null;
      // The cached class field is read and written without a lock; a race only causes a second
      // lookup, which returns the same Class object.
      if (zosInitRoutineClass == null)
      {
         lockingClass = ZOSInitRoutine.loadClass("com.ibm.ess.api.client.ZOSInitRoutine");
         zosInitRoutineClass = lockingClass;
      } else
      {
         lockingClass = zosInitRoutineClass;
      }
      // need to synchronize on the class to ensure only one gets made during a multi-threaded start
      synchronized (lockingClass)
      {
         if (zosInitRoutine == null)
         {
            zosInitRoutine = new ZOSInitRoutine(_commandRouter);
            zosInitRoutine.start();
         }
      }
      return zosInitRoutine;

   }

   /**
    * The routine is referenced from a static field, so it stays reachable and this finalizer does
    * not run while the class is loaded.
    */
   public void finalize()
   {
      stopThread();
      resMon.stopThread();
   }

   /**
    * A daemon-like monitor that logs memory and thread counts every SLEEP_TIME milliseconds and
    * asks for a GC when free memory is low.
    */
   private static class ResourceMonitorThread extends Thread
   {

      /**
       * Not volatile; stopThread's write may not be seen promptly by the loop.
       */
      private boolean threadFinished;

      public static final int SLEEP_TIME = 5000;

      /**
       * Free memory is compared in bytes, so 50000000 is roughly 48 MiB.
       */
      public static final int MEMORY_GC_THRESHOLD = 50000000;

      private final ZOSInitRoutine routine;

      private ResourceMonitorThread(ZOSInitRoutine zosInitRoutine)
      {
         this.routine = zosInitRoutine;
         threadFinished = false;
      }

      public void run()
      {
         while (!this.threadFinished)
         {
            try
            {
               Runtime runtime = Runtime.getRuntime();

               long free = runtime.freeMemory();
               Logger.info(this, "run()", "Free memory = " + free);
               Logger.info(this, "run()", "Max memory = " + runtime.maxMemory());
               Logger.info(this, "run()", "Current Thread's thread group count = " + Thread.activeCount());
               Logger.info(this, "run()", "Total Active Thread Count = " + getThreadCount(Thread.currentThread().getThreadGroup()));
               
               // freeMemory covers only the currently allocated heap, so this can trigger even
               // when the heap could still grow toward maxMemory.
               if (free < MEMORY_GC_THRESHOLD)
               {
                  System.gc();
               }
            } catch (Exception e)
            {
               Logger.exception(this, "run()", e);
            }

            try
            {
               Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e)
            {
               Logger.exception(this, "run()", e);
            }
         }
         
      }

      /**
       * Climbs to the root thread group and counts its active threads, so the result covers the
       * whole JVM. If access to a parent group is denied, it counts the group reached so far.
       */
      private int getThreadCount(ThreadGroup _tg)
      {
         ThreadGroup tg = null;
         
         try 
         {
            if (_tg.getParent() != null)
            {
                tg = _tg.getParent();
                return getThreadCount(tg);
            }
         } catch (SecurityException se)
         {
            Logger.exception(this, "getThreadCount()", se);            
         }
         return _tg.activeCount(); 
      }

      public void stopThread()
      {
         this.threadFinished = true;
      }
   }

   /**
    * Holder for the one-time flag; its methods synchronize on the instance, which is also the lock
    * run holds around the check.
    */
   private static class ZOSInitRoutineLock
   {

      private boolean hasInitRoutineFinished;

      private ZOSInitRoutineLock()
      {
         hasInitRoutineFinished = false;
      }

      /**
       * Checks if the init routine has finished
       * @return true if the finished, otherwise false.
       */
      synchronized boolean isInitRoutineFinished()
      {
         return hasInitRoutineFinished;
      }

      /**
       * @param b sets the finished status of the init routine
       */
      synchronized void setInitRoutineFinished(boolean b)
      {
         hasInitRoutineFinished = b;
      }

   }

   /**
    * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
    * used in a static context.
    */
   static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      } 
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
