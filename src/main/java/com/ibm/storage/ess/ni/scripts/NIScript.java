package com.ibm.storage.ess.ni.scripts;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Role: Top-level NIScript class.  All classes with main method extend this class.
 */
public abstract class NIScript {

    protected NIServices services;
    protected NIServicesInfo info;
    protected NIAuthenticationInfo auth;
    protected String[] scriptArgs;

    /** SUCCESS = 0 */
    public static final int SUCCESS = 0;

/**
 * Creates an empty <code>NIScript</code> instance with the info
 * and services instance variables initialized to objects constructed
 * with the passed hmc1name and hmc2name parameters.
 *
 * @param hmc1name a <code>InetAddress</code> value
 * @param hmc2name a <code>InetAddress</code> value
 * @param user a <code>String</code> value
 * @param password a <code>String</code> value
 * @exception Exception if an error occurs
 */
    public NIScript(InetAddress hmc1name,  InetAddress hmc2name, String user, String password) throws Exception {
        info = new NIServicesInfo(hmc1name, hmc2name);
        auth = new NIAuthenticationInfo(user, password);
        services = new NIServices(info, auth);
    }

/**
 * Method to be overridden by subclasses with specific script code.
 *
 * @return an <code>int</code> return value code
 * @exception Exception if an error occurs
 */
    public abstract int runScript() throws Exception;

    /**
     * Main method
     *
     * @param args String[]
     * @exception Exception if an error occurs
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 5) {
            //usage statement
            printUsage();
            return;
        }

        //Set variables
        InetAddress hmc1Addr = null;
        InetAddress hmc2Addr = null;
        try {
            hmc1Addr = InetAddress.getByName(args[0]);
        } catch (UnknownHostException e) {
            System.err.println("\nERROR: Unable to find IP of HMC1: " + args[0] + "\n");
            System.err.println("SCRIPT DID NOT START.");
            return;
        }
        try {
            // The literal string "null" means no HMC2. A name that does not resolve also leaves
            // hmc2Addr null, with no error.
            if (!args[1].equals("null"))
                hmc2Addr = InetAddress.getByName(args[1]);
        } catch (UnknownHostException e) {
            /* Nothing wrong with not having an HMC2. */
        }

        String user = args[2];
        String pass = args[3];

        //Create script instance
        String scriptClass = args[4].indexOf('.') >= 0 ? args[4] : "com.ibm.storage.ess.ni.scripts." + args[4];
        NIScript myScript = (NIScript)ClassLoader.getSystemClassLoader().loadClass(scriptClass)
            .getConstructor(new Class[] {InetAddress.class, InetAddress.class, String.class, String.class}).newInstance(new Object[] {hmc1Addr, hmc2Addr, user, pass});

        // Everything after the class name is passed on to the script, so scriptArgs can be empty
        // but is never null.
        myScript.scriptArgs = new String[args.length - 5];
        System.arraycopy(args, 5, myScript.scriptArgs, 0, myScript.scriptArgs.length);

        // If runScript throws, ret stays -1, so the failure message prints and the process exits
        // with -1.
        int ret = -1;
        try {
            //run script instance's runScript method
            ret = myScript.runScript();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //let sevices class do it's work where needed.
            if (myScript.services.checkConnection())  {
                myScript.services.disconnect();
            }
        }
        if (ret != NIScript.SUCCESS) {
            System.err.println("SCRIPT \"" + myScript.getClass().getName() + "\" DID NOT SUCCEED.  RETURN CODE = " + ret);
        }
        // The process exit code is the script's return code, where 0 means success.
        System.exit(ret);
    }

    private static void printUsage() {
        //Display the usage statement
        System.err.println("Usage: java NIScript <hmc1's hostname> <hmc2's hostname> <user name> <password> <ScriptClass>");
        System.err.println();
        System.err.println("       <hmc1's hostname>  = host name or IP address of HMC1 (where ESSNI Server is running), defaults to \"localhost\"");
        System.err.println("       <hmc2's hostname>  = host name or IP address of HMC2 (where ESSNI Server is running), defaults to null");
        System.err.println("       <user name>  = user name, this field is required");
        System.err.println("       <password>  = password, this field is required");
        System.err.println("       <ScriptClass>  = the fully qualified name of the script class (must extent NIScript) to be run.  (eg. com.ibm.storage.ess.ni.script.NIConnectTest)");
    }
}
