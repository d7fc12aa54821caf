/*
 * Exercises the log factory by getting shared loggers for two configured names. To each it writes
 * entry, info, a run of debug lines, warn, error, debug and exit records. An inner class logs one
 * more error under its own owner class.
 */
package com.ibm.storage.csm.gui.log;

public class LoggerTest
{
    private static int NUM_ENTRIES = 250;
    public LoggerTest()
    {
        Logger l;
        // The ConsoleLogger name is requested twice; the factory caches base loggers by name, so
        // both requests share one underlying logger and handler.
        l = LoggerFactory.getLogger("ServletLogger", LoggerTest.class);
        testLogger(l);
        new AnotherTest().runMyTest();
        l = LoggerFactory.getLogger("ConsoleLogger", LoggerTest.class);
        testLogger(l);
    }
    
    private void testLogger(Logger l)
    {
        l.entry("testLogger");
        l.info("testLogger", "Now running a log test with "+NUM_ENTRIES+" number of entries.");
        // Writes NUM_ENTRIES debug records, numbered 0 to 249.
        for (int i=0; i<NUM_ENTRIES; i++) {
            l.debug("testLogger", "Test log entry #"+i);
        }
        l.warn("testLogger", "Test warning");
        l.error("testLogger", "Test error");
        l.debug("testLogger", "Test debug");
        l.exit("testLogger");
    }
    
    private class AnotherTest
    {
        public void runMyTest()
        {
            Logger l = LoggerFactory.getLogger("ConsoleLogger", AnotherTest.class);
            l.error("runMyTest", "fortunately, this is a fake error");
        }
    }
    
    /**
     * Run a debug test of these classes.
     */
    public static void main(String args[])
    {
        System.out.println("Current working directory is: "+System.getProperty("user.dir"));
        
        // All logging happens inside the constructor, so constructing the object runs the test.
        LoggerTest test = new LoggerTest();
    }
}
