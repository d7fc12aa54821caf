package com.ibm.svc.cli.api;

import com.ibm.net.ssh.PublicKeyFile;

import java.io.File;
import java.security.PublicKey;

/**
 * This is a root level test class for the command line interface API.
 * It can run a command against a CLI instance on its own thread.
 */
public class TestCLI extends Thread
{
    /* Connection properties */
    public static final String HOST_ADDRESS = "203.0.113.10";
    /**
     * Not used by main, which reads its key from a relative path.
     */
    public static final File PUBLIC_KEY = new File("C:\\temp\\putty stuff\\tpcr.pem");
    public static final String USERNAME = "admin";
    public static final String PASSWORD = null;
    
    private CLI cli = null;
    public CliCommand command = null;
    public CliResult result = null;
    
    public TestCLI(final CLI cli, final CliCommand command)
    {
        this.cli = cli;
        this.command = command;
    }
    
    public void run()
    {
        try
        {
            this.result = cli.execute(this.command);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void main(final String[] args)
        throws Exception
    {
        // Null password, so the key file is expected to be unencrypted.
        final CLI cli = new CLI(HOST_ADDRESS, "etc/svcapi.priv", null, USERNAME);
        
        // getPublicKey returns null when the file cannot be read, and the PublicKeyFile below
        // would then get null.
        final PublicKey pub = cli.getPublicKey();
        System.out.println("Public Key = " + pub);
        
        final PublicKeyFile pkf = new PublicKeyFile(pub);
        // Writes the public half next to the private key so it can be installed on the hardware.
        pkf.store("etc/svcapi.pub");
    }
}
