/*
 * Runs the CCW API server on top of ESSAPIServer. The constructor hands fixed property, key store
 * and timing defaults, plus an rsCSinterface handle, to the base class, then starts a background
 * thread that keeps rsCSinterface.statusMonitor() running and restarts it after a pause each time
 * it ends. Logins are checked by running the external odmget command, parsing its output into a
 * user-to-password table and comparing the supplied password against that table. The SSL server
 * socket factory is built lazily from a JKS key store and cached until resetServerSocketFactory
 * clears it. Both specificShutdown and finalize stop the monitor thread, and stopping it twice is
 * harmless.
 */
package com.ibm.ess.api.server.ess800;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.Logger;
import com.ibm.net.ssl.KeyManager;
import com.ibm.net.ssl.KeyManagerFactory;
import com.ibm.net.ssl.SSLContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocketFactory;

import renroZo.rsCSinterface;

/*******************************************************************************
 * The Ess800 CcwServer is the API for ESS800 CCW Function
 */
public final class Ess800CcwServer extends ESSAPIServer
{
    //
    // Constants
    //
    private static final int WAIT_TIME_STATUS_MONITOR_METHOD_MILLISECS = 5000;

    //
    // Default Values
    //
    public static final String DEFAULT_PROP_FILE = "/usr/lpp/searas/essapi/server.properties";
    public static final String DEFAULT_KEY_STORE = "/usr/lpp/searas/essapi/essapikey.jks";
    public static final String DEFAULT_KEY_STORE_PASSWORD = "password";
    /**
     * getPprcSleepDuration also returns this value unchanged, so the base class and that method
     * always agree.
     */
    public static final int DEFAULT_PPRC_SLEEP_DURATION_SECS = 3;

    //
    // Status Server
    //
    private final StatusMonitorThread statusMonitor;

    /***************************************************************************
     * main
     */
    public static void main ( String[] args )
    {
        // Construction already starts the status monitor thread, before the inherited run() is
        // entered.
        Ess800CcwServer s = new Ess800CcwServer();
        s.run();
    }

    /***************************************************************************
     * Ess800CcwServer
     */
    public Ess800CcwServer ()
    {
        // The monitor thread is started only after this base constructor has finished, because its
        // loop calls the inherited getEssCommandHandler().
        super( DEFAULT_PROP_FILE,
               DEFAULT_KEY_STORE,
               DEFAULT_KEY_STORE_PASSWORD,
               rsCSinterface.getReference(),
               DEFAULT_PPRC_SLEEP_DURATION_SECS,
               new Ess800Configuration(),
               new Ess800Logger() );

        // The thread runs for as long as the server object lives, until stopThread is called from
        // specificShutdown or finalize.
        statusMonitor = new StatusMonitorThread();
        statusMonitor.start();
    }

    /***************************************************************************
     * finalize
     */
    protected final void finalize () throws Throwable
    {
        try
        {
            // The null check covers an object that is finalized even though its constructor failed
            // before the thread was assigned.
            if ( statusMonitor != null )
            {
                statusMonitor.stopThread();
            }
        } finally
        {
            super.finalize();
        }
    }

    /**
     * runMemoryMonitor
     *
     * @return boolean
     */
    protected final boolean runMemoryMonitor ()
    {
        return true;
    }

    /***************************************************************************
     * specificShutdown
     */
    protected final void specificShutdown ()
    {
        // A failure while stopping the thread is logged and swallowed, so it does not propagate
        // out of specificShutdown.
        try
        {
            if ( statusMonitor != null )
            {
                statusMonitor.stopThread();
            }
        } catch ( Throwable t )
        {
            Logger.exception( this, "specificShutdown(): stopping status monitor thread", t );
        }
    }

    /***************************************************************************
     * getCcwServerType
     */
    protected final byte getCcwServerType ()
    {
        return 1;
    }

    /***************************************************************************
     * getPprcSleepDuration
     */
    protected final int getPprcSleepDuration ()
    {
        return DEFAULT_PPRC_SLEEP_DURATION_SECS;
    }

    /***************************************************************************
     * getPprcFreezeTimeoutSecs
     */
    protected final int getPprcFreezeTimeoutSecs ( int pathid )
    {
        // Each call fetches a fresh handle and a fresh 12-entry attribute block for the given
        // path.
        rsCSinterface remoteSession = rsCSinterface.getReference();
        int attributes[] = new int[12];

        // getAttributes fills the array in place and reports success through its boolean result;
        // on false, -1 is returned instead of any slot value.
        boolean returnCode = remoteSession.getAttributes( pathid, attributes );

        if ( !returnCode )
        {
            return -1;
        }
        else
        {
            // freeze timeout attribute
            return attributes[4];
        }
    }

    /***************************************************************************
     * isAuthorizedUser
     */
    protected final boolean isAuthorizedUser ( String connectionID, String username, String password )
    {
       // Only a fixed mask is logged in place of the supplied password.
       Logger.info( this, "isAuthorizedUser", new StringBuffer( "[" ).append( connectionID ).
                                                       append( "] Received Authentication Data; username=" ).append( username ).
                                                       append( ", password=" ).append( "*************" ).toString() );

        boolean res = false;

        // The user table is rebuilt from a fresh odmget run on every call, so changes to it apply
        // to the next login without a restart. If the command fails, the output is empty, the
        // table is empty and every login is refused.
        Hashtable result = parseOdmResults( odmgetCommand() );
        String password_from_odm = (String)result.get( username );

        // Unknown users give false. When a name appears more than once in the odmget output, the
        // last entry parsed wins, because Hashtable.put replaces the earlier value.
        if( password_from_odm == null )
        {
           res = false;
        }
        else
        {
           if( passwordsMatch( password_from_odm, password ) )
           {
              res = true;
           }
        }

        Logger.info( this, "isAuthorizedUser", new StringBuffer( "[" ).append( connectionID ).
                                                          append( "] Is Authenticate for username=" ).append( username ).
                                                          append( "; authenticated=" ).append( res ).toString() );

        return res;
    }

    /***************************************************************************
     * passwordsMatch
     */
    private static boolean passwordsMatch ( String expected, String supplied )
    {
        // A null supplied password never matches. The expected value comes from the table, and the
        // caller already checked it for null.
        if ( supplied == null )
        {
            return false;
        }
        // Differences are folded into one accumulator instead of returning at the first mismatch.
        // Example: expected "ab" and supplied "abc" start with diff = 2^3 = 1, so the result is
        // false even though the shared characters agree. Expected "ab" and supplied "ax" start
        // with diff 0, and then 'b'^'x' is nonzero.
        int diff = expected.length() ^ supplied.length();
        for ( int i = 0; i < expected.length(); i++ )
        {
            // A shorter supplied password is padded with 0. Characters of a longer one are never
            // read, but the length term has already made diff nonzero.
            char s = i < supplied.length() ? supplied.charAt( i ) : 0;
            diff |= expected.charAt( i ) ^ s;
        }
        return diff == 0;
    }

    /***************************************************************************
     * parseOdmResults
     */
    private Hashtable parseOdmResults ( String odmgetresults )
    {
        // Returns an empty or partial table rather than failing. Any exception, such as
        // NoSuchElementException when a record is cut short, stops parsing and keeps the pairs
        // already stored.
        Hashtable result = new Hashtable();

        StringTokenizer t;
        String delims = " =\t;";
        //temp variables
        String var = "";
        String value = "";

        try
        {
            t = new StringTokenizer( odmgetresults, delims );

            while( t.hasMoreTokens() )
            {
              // Passing the full delimiter set here restores it. The nextToken(";") calls at the
              // end of the previous record left the tokenizer splitting on ';' alone.
              t.nextToken( delims );
              // In each record the first, second and fourth tokens are skipped. The third is taken
              // as the user name and the fifth as its password, both still wrapped in a quote
              // character.
              t.nextToken();
              var = t.nextToken();
              t.nextToken();
              value = t.nextToken();
              // With ';' as the only delimiter, the first call returns the rest of the current
              // line after the value, and the next two skip whole lines. Empty lines produce no
              // token, so they are not counted.
              t.nextToken(";");
              t.nextToken(";");
              t.nextToken(";");
              // Strips the first and last character. A token shorter than two characters throws
              // StringIndexOutOfBoundsException, which the catch below logs, ending the parse.
              result.put( var.substring( 1, var.length() - 1 ),  //chomp the leading and trailing quote character
                          value.substring( 1, value.length() - 1 ) );
            }
        }
        catch( Exception genExc )
        {
           Logger.exception( this, "parseOdmResults", genExc );
        }

        return result;
    }

    /***************************************************************************
     * odmgetCommand
     */
    private String odmgetCommand ()
    {
        StringBuffer out = new StringBuffer();
        Process process = null;
        BufferedReader inReader = null;
        String s;

        try
        {
           // Collects the command's standard output, ending each line with ';' so that the parser
           // can use line ends as record separators.
           process = Runtime.getRuntime().exec( "odmget rsWebUsers" );
           inReader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );

           s = inReader.readLine();
           while( s != null )
           {
                out.append( s );
                out.append( ";" );
                s = inReader.readLine();
           }
        }
        catch( IOException ioExc )
        {
            Logger.exception( this, "odmgetCommand", ioExc );
        }
        finally
        {
            if( inReader != null )
                 try
                 {
                      inReader.close();
                 }
                 catch( IOException ioExc )
                 {
                      Logger.exception( this, "odmgetCommand(2)", ioExc );
                 }
            // The child process is destroyed in every case, including after an IOException.
            if( process != null )
                 process.destroy();
        }
        return out.toString();
    }

    /**
     * Opens the key store from KEY_STORE and uses KEY_STORE_PASSWORD both to load it and to
     * recover its keys in kmf.init. Any I/O or security failure is thrown to
     * getSSLServerSocketFactory, which then falls back to the default factory.
     */
    private KeyManager[] getKeyManagers() throws IOException, GeneralSecurityException
    {
        /*
         * Use secure socket layer : get the KeyManager instance
         */

        KeyManagerFactory kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );

        /*
         * provide a suitable key store for the KeyManagerFactory
         * to create the KeyManager from
         */
        InputStream ksis = new FileInputStream( KEY_STORE );
        KeyStore securityKeyStore = KeyStore.getInstance( "jks" );
        char[] password = KEY_STORE_PASSWORD.toCharArray();
        securityKeyStore.load( ksis, password );
        ksis.close();

        /*
         * initialize the Key Manager Factory to get
         * the server key store
         */
        kmf.init( securityKeyStore, password );
        return kmf.getKeyManagers();
    }

/***************************************************************************
 * StatusMonitorThread
 */
    private class StatusMonitorThread extends Thread
    {

        /**
         * Read only at the top of each loop pass. It does not stop a statusMonitor() call already
         * in progress; it only prevents the next restart.
         */
        private boolean keepGoing;
        /***************************************************************************
         * StatusMonitorThread
         */
        StatusMonitorThread()
        {
        }

        /***************************************************************************
         * run
         */
        public void run ()
        {
            // Each pass runs statusMonitor() until it returns or throws, logs that it ended,
            // waits, and then starts it again.
            keepGoing = true;
            while( keepGoing )
            {
                Logger.info( this, "run()", "Starting the Status Monitor" );
                try
                {
                    // The handler is fetched from the base class on every pass. Any Throwable,
                    // errors included, is caught so that the thread survives and retries.
                    rsCSinterface essInterface = (rsCSinterface)getEssCommandHandler();
                    essInterface.statusMonitor();

                } catch ( Throwable x )
                {
                    Logger.error( this, "run()", new StringBuffer( "StatusServer.StatusMonitorThread: Exception: " ).
                                                 append( x.getMessage() ).toString() );
                    Logger.exception( this, "run()", x );
                }

                Logger.error( this, "run()", new StringBuffer( "Status Monitor has been Terminated; will restart in " ).
                                             append( WAIT_TIME_STATUS_MONITOR_METHOD_MILLISECS ).
                                             append( " milliseconds" ).
                                             toString() );
                try
                {
                    // The 5000 ms pause stops a statusMonitor() that fails at once from restarting
                    // in a tight loop. stopThread's interrupt cuts the pause short.
                    sleep( WAIT_TIME_STATUS_MONITOR_METHOD_MILLISECS );
                } catch ( InterruptedException e )
                {
                    //ignored; stopThread() interrupts the sleep and the loop checks keepGoing
                }
            }

            Logger.info( this, "run()", "Status Monitor has been shutdown" );
        }

        /***************************************************************************
         * stopThread
         */
        public void stopThread()
        {
            // The flag is cleared before the interrupt, so when the interrupted sleep returns, the
            // loop test sees false and the thread exits.
            keepGoing = false;
            //interrupt since may be sleeping
            interrupt();
        }

    }


   /**************************************************************************
    * resetServerSocketFactory
    */
    protected final void resetServerSocketFactory()
    {
        // The next getSSLServerSocketFactory call rebuilds the factory from the key store.
        sslServerSocketFactory = null;
    }

   /**************************************************************************
    * getSSLServerSocketFactory
    */
    protected final ServerSocketFactory getSSLServerSocketFactory()
       {
          // Returns whichever factory was cached, the key store one or the default fallback, so a
          // failed build is not retried until resetServerSocketFactory is called.
          if( sslServerSocketFactory != null )
             return sslServerSocketFactory;

          try
          {

             KeyManager[] km = getKeyManagers();
             SSLContext sslContext = SSLContext.getInstance( "SSL" );
             // Null trust managers and a null random source make the context use the platform
             // defaults for both.
             sslContext.init( km, null, null );
             sslServerSocketFactory = sslContext.getServerSocketFactory();

          }
          catch (Exception genExc)
          {
             Logger.exception( "SocketConnectionMonitor", "getSSLServerSocketFactory()", genExc );

             // On any failure the platform default SSLServerSocketFactory is used and cached in
             // place of the key store one.
             sslServerSocketFactory = SSLServerSocketFactory.getDefault();
          }

          return sslServerSocketFactory;
       }

}
