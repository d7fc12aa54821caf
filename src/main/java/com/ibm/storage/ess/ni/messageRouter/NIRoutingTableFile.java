package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.jni.mr.NIMRClientInt;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The routing table file is normally read from disk
 * and is only used when the message router starts for the first time.
 * Thereafter the in-memory routing table is used.
 * Any changes to the RT are written back to disk.
 *
 * This class provides a way to handle the maintenance of the routing table
 * file.  This file is read at startup and used to establish the routing
 * table.
 *
 * File Format:
 * <ServerName><space><primary IP addr><space><secondary IP addr><space><Domain Group ID><space><Port>
 * The entry for this server additionally carries the local base port.
 */
public class NIRoutingTableFile
{
    /**
     * this class supports writing the routing table (peers info) to a file or reading
     * what was written into the routing table.
     *
     * This class uses the NIRoutingTable to get the data to write it out
     * and uses the same structure to push values into it.
     */
    private final static int TOKENS_PER_RECORD = 5;
    private final static int TOKENS_PER_TEST_RECORD = 6;
    private final static int NUMBER_OF_IPS = 2;
    private final static int NUMBER_OF_REEF_ATTRIBUTES = 6;
    private static final int TYPE_INDEX = 1;
    private static final int SERIAL_INDEX = 3;
    private static final int MANUFACTURE_INDEX = 0;
    private static final int CLUSTER_ID_INDEX = 4;
    private static final String COMMENT_LINE = "# Server Name, Primary IP, Secondary IP, Domain Group ID, Port";

private static final Logger logger =
             NILoggerFactory.getLogger(NIRoutingTableFile.class);

    private String  fileName = null;
    private String  nodeServerName       = null;
    private String  altNodeServerName    = null;
    private InetAddress  nodeIP             = null;
    private InetAddress  altNodeIP          = null;
    private String  domainGroupID        = null;

    private boolean thisServerIdentified = false;
    private boolean thisServerChanged    = false;

    private final static String DEBUG_BASE_PORT = "debug_base_port";

    /**
     * lock for synchronizing the access to the routing table file
     */
    private static Object fileLock  = new Object();



    /**
     * Constructor.
     */
    public NIRoutingTableFile(String fName)
    {
        setFileName(fName);
    }

    /**
     * Allow the Routing Table to be refreshed when any parameter is changed.
     * An attempt is made to delete the current file and then re-created.
     */

    public void reinitializeRoutingInformation()
    {

        File f = null;
        try
        {
         f = new File(getFileName());
         if (f.exists())
         {
           if (!f.delete())
             logger.error("Unable to delete Routing Table File for reinitialization");
         }
        }
        catch (Exception e)
        {
             logger.error("Unable to create Routing Table File for reinitialization" +
                  getFileName());
      }

      // Deleting the file first makes the read below recreate it and fill it with this node's
      // current entries.
      this.readRoutingTableFile();
    }

    /**
     * Write the routing table to the given file.
     * If the file is null then a temporary file will be created and renamed
     * after the write takes place.
     */

    public void writeRoutingTableFile(File file)
    {
        synchronized (fileLock)
        {
                logger.debug_general("Saving RT to disk.");
                String fileRecord;
                File outputFile       = null;
                BufferedWriter writer = null;

                // if no destination file exists then create a tmp file.
                if (file == null)
                  outputFile = createTmpFile();
                else
                  outputFile = file;

                // open file I/O
                writer = this.getOutputStream(outputFile);

                // form the entries and write out the portions
                try
                {
                  writer.write(COMMENT_LINE, 0, COMMENT_LINE.length());
                  writer.newLine();

                  // Writes every entry of the in-memory routing table, this server's included,
                  // with one header line first.
                  for (Iterator iterator = NIRoutingTable.getRoutingTable().iterator(); iterator.hasNext();)
                  {
                    NIRoutingTableEntry nirte = (NIRoutingTableEntry) iterator.next();
                    logger.debug_general("Saving entry " + nirte.getEssServerName());
                    fileRecord = createFileRecord(nirte);
                    writer.write(fileRecord, 0, fileRecord.length());
                    writer.newLine();
                  }

                  writer.close();
                } catch (IOException e)
                {
                  logger.throwable(e);
                  return;
                }

                // if no destination file was specified then rename the tmp file
                // to the default name
                if (file == null)
                  renameFile(outputFile);
        }
    }

    /**
     * Open the file for processing and read all entries of the file.
     * This creates the table in memory based off the routing table file.
     */
    public void readRoutingTableFile()
    {
                File f = null;
                BufferedReader reader;
                String currentLine;

                // get the read stream
                reader = this.getInputStream();

                try
                {
                  if (reader != null)
                  {
                      // parse all entries in the file
                      try
                      {
                        currentLine = reader.readLine();
                        while (currentLine != null)
                        {
                          readFileRecord(currentLine);
                          currentLine = reader.readLine();
                        }
                      } catch (NIMessageRouterException imre)
                      {
                               logger.throwable(imre);
                      }  catch (Exception imre)
                      {
                               logger.warning("Error reading file");
                               logger.throwable(imre);
                      }


                      // See if the host nodes mappings had already been initialized from the file
                      if (!isThisServerIdentified())
                      {
                          logger.error(
                              "Invalid Routing Table:  host server not identified.  Creating new routing table.");
                              try
                              {
                                f = new File(getFileName());
                                if (f.exists())
                                {
                                  // The reader is closed before the file is deleted so no open
                                  // handle remains on it; it is closed again further down.
                                  reader.close();
                                  if (!f.delete())
                                    logger.error("Unable to delete Routing Table File");
                                }

                                // A newly created empty file marks this server as changed, so the
                                // block below rebuilds the local entries and writes them into this
                                // file.
                                if (!f.createNewFile())
                                  logger.error("Unable to create routing file.");
                                else
                                   this.setThisServerChanged(true);
                            }
                            catch (Exception e)
                            {
                                 logger.error("Unable to create Routing Table File" +
                                      getFileName());
                            }
                      }

                      reader.close();

                      // If this server's entry changed, rebuild the local entries
                      // and rewrite the routing table file.
                      if (isThisServerChanged())
                      {
                          initializeRoutingTable(false);
                          // Writes straight to the named file rather than through a temporary
                          // file, so a failure part way through can leave a partial routing table
                          // on disk.
                          writeRoutingTableFile(new File(getFileName()));
                      }
                }
                } catch (IOException e)
                {
                  logger.throwable(e);
                }
                try
                {
                  // make the file readable by all users
                  if (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC)
                  {
                    Runtime rt = Runtime.getRuntime();
                    rt.exec(new String[] {"chmod", "644", getFileName()});
                  }
                } catch (Exception e)
                {
                      logger.error("Exception when trying to change file permissions");
                }
    }

    // <Methods>

        ///////////////////////////////////////////////
        ////
        ////  Private
        ////
        ///////////////////////////////////////////////

    /**
     * Format a file record by using the routing table and converting to a string.
     */
    private String createFileRecord(NIRoutingTableEntry nirte)
    {
            String record = new String();
            String field;

            // write the server node name
            field = nirte.getEssServerName() + " ";
            record += field;

            // write the ip addresses for primary interface
            // if the system property has been set then get the hostname
            if (System.getProperty("essni.debug.file") == null)
            {
               // When essni.debug.file is set, host names are written instead of numeric
               // addresses; either form parses back through InetAddress.getByName.
               field = nirte.getPrimaryIP().getHostAddress() + " ";
               record += field;
               // write the ip addresses for secondary interface
               field = nirte.getSecondaryIP().getHostAddress() + " ";
               record += field;
            }
            else
            {
               field = nirte.getPrimaryIP().getHostName() + " ";
               record += field;
               // write the ip addresses for secondary interface
               field = nirte.getSecondaryIP().getHostName() + " ";
               record += field;
            }

            //  Add the Domain Group Id.
            field = nirte.getDomainGroupID() + " ";
            record += field;

            // write the port as an integer formatted
            field = Integer.toString(nirte.getEssServerPort()) + " ";
            record += field;

            // Only this server's record gets the sixth token, the local base port, which is what
            // lets readFileRecord tell the local record from remote ones on the next start.
            if (NIMessageRouterMetaData.isNodeThisServer(nirte))
            {
              field = Integer.toString(NILocalPortManager.getBasePortValue()) + " ";
              record += field;
            }
            return record;
   }

    /**
     * Add the text record as a new entry in the routing table
     */
    private void readFileRecord(String record) throws NIMessageRouterException
    {
        // if the line is a comment then ignore it
        if (record.charAt(0) == '#')
          return;

        NIRoutingTableEntry nirte = null;
        StringTokenizer stk = new StringTokenizer(record);
        // ensure that the number of tokens found resembles a valid record
        if (stk.countTokens() == TOKENS_PER_TEST_RECORD)
        {
           nirte = parseLocalRecord(stk);
        }
        else if (stk.countTokens() == TOKENS_PER_RECORD)
        {
           nirte = parseRemoteRecord(stk);
        }
        else
        {
            throw new NIMessageRouterException(
             	"MR Routing Table File Exception:  incorrect number of tokens per line");
        }

        // Update the domain group IP table
        NIDomainGroupTable.getDomainGroupTable().add(nirte.getDomainGroupID(), nirte.getEssServerName());

        // add the entry to the routing table
        NIRoutingTable.getRoutingTable().add(nirte);
    }

    /**
     * Using the string tokenizer parse through the given tokens in the line of text in the file.
     * Stuff the values found into an entry for this server and return it.
     */
    private NIRoutingTableEntry parseLocalRecord(StringTokenizer stk)
    {
        String nodeName = null;
        NIRoutingTableEntry nirte = null;
        try
        {
            // get the Server name string
            String ss = stk.nextToken();
            nodeName = ss;

            // get ip addresses for the primary
            ss = stk.nextToken();
            // parse the ip as a dotted address
            InetAddress pIP = InetAddress.getByName(ss);

            // get ip addresses for the secondary
            ss = stk.nextToken();
            // parse the ip as a dotted address
            InetAddress sIP = InetAddress.getByName(ss);

            // get Domain Group ID for the primary
            ss = stk.nextToken();
            String dgid = ss;

            // get the port value
            ss = stk.nextToken();
            // get an integer value
            int baseIntPort = Integer.parseInt(ss);
            int returnIntPort = baseIntPort;


            // construct an object with the values provided
            nirte = new NIRoutingTableEntry(nodeName, pIP, sIP, baseIntPort,
                	returnIntPort, dgid);
            // get the port value
            ss = stk.nextToken();
            // get an integer value
            int localBasePort = Integer.parseInt(ss);

            NILocalPortManager.setBasePortValue(localBasePort);

            //  Set the node data
            NIMessageRouterMetaData.setNodeData(nodeName,pIP,sIP, baseIntPort, dgid);

            // Agent types 2 and 3 accept the stored addresses as they stand; other types check
            // them against the machine's current address.
            if ( (NIAgentProperties.getAgentType() != NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC)
             &&  (NIAgentProperties.getAgentType() != NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC))
            {
            	// verify that the IP addresses match with the machine's addresses
            	try
            	{
            		InetAddress nodeIP = null;
            		// Agent type 4 takes name, IP, domain group and port from the domain
            		// information instead of from the file, so these values replace what was
            		// parsed.
            		if (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC)

            		{
                        getDomainInformation();
                        nodeIP     = this.getNodeIP();
                        nodeName   = this.getNodeServerName();
                        dgid       = this.getDomainGroupID();
                        baseIntPort = NIMessageRouterMetaData.getEssServerPort();
                        returnIntPort = baseIntPort;
            		}
            		else
            		{
                        nodeIP = getLocalIP();
            		}
            		// When the address differs, the entry is rebuilt with the current address used
            		// for both the primary and secondary IP.
            		if (!nodeIP.equals(pIP))
            		{
                        logger.warning("IP address for " + nodeName + " has changed.  " +
                        				nodeIP);

                        nirte = new NIRoutingTableEntry(nodeName, nodeIP, nodeIP,
                            baseIntPort, returnIntPort, dgid);

                        NIMessageRouterMetaData.setNodeData(nodeName, nodeIP, nodeIP,
                            baseIntPort, dgid);

                        this.setThisServerChanged(true);
            		}
            	}
            	catch (Exception e)
            	{
                  // If the check fails early, nirte still holds the entry built from the file and
                  // is returned unchanged.
                  logger.error("Unable to verify IP for " + nirte.getEssServerName());
            	}
            }
            // Reached even when the IP check failed, so a six token record always identifies this
            // server unless an address lookup fails first.
            this.setThisServerIdentified(true);

        } catch (UnknownHostException e) {
            // On an unknown host the method returns null or a partly set entry; readFileRecord
            // then either fails on the null entry or adds the partial one.
            logger.throwable(e);
        }

        return nirte;
    }

    /**
     * Determine the host IP.  This can be overridden by a
     * subclass to change the default behavior.
     */
    public InetAddress getLocalIP() throws UnknownHostException
    {
        InetAddress nodeIP;
        String localIP = System.getProperty("com.ibm.storage.ess.ni.server.LocalAddress");

        try
        {
            if ((localIP == null) || (localIP.equals("")))
            {
                if (NIAgentProperties.is1750CEC())
                {
                    getDomainInformation();
                    nodeIP     = this.getNodeIP();
                } else {
                    nodeIP = InetAddress.getLocalHost();
                }
            }
            else
            {
                nodeIP = InetAddress.getByName(localIP);
            }

        } catch (Exception e) {
                // Any failure while resolving the configured or domain address falls back to the
                // local host address, which can itself throw UnknownHostException.
                nodeIP = InetAddress.getLocalHost();
        }

        return nodeIP;
    }

    private NIRoutingTableEntry parseRemoteRecord(StringTokenizer stk)
    {
        String nodeName = null;
        NIRoutingTableEntry nirte = null;

        try
        {
            // get the Server name string
            String ss = stk.nextToken();
            nodeName = ss;

            // get ip addresses for the primary
            ss = stk.nextToken();
            // parse the ip as a dotted address
            InetAddress pIP = InetAddress.getByName(ss);

            // get ip addresses for the secondary
            ss = stk.nextToken();
            // parse the ip as a dotted address
            InetAddress sIP = InetAddress.getByName(ss);

            // get Domain Group ID for the primary
            ss = stk.nextToken();
            String dgid = ss;

            // get the port value
            ss = stk.nextToken();
            // get an integer value
            int baseIntPort = Integer.parseInt(ss);
            int returnIntPort = baseIntPort;

            // construct an object with the values provided
            nirte = new NIRoutingTableEntry(nodeName, pIP, sIP, baseIntPort,
                	returnIntPort, dgid);

            // verify that the IP addresses match with the machine's addresses
            if ( (NIAgentProperties.getAgentType() != NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC)
             &&  (NIAgentProperties.getAgentType() != NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC))
            {
	          try
	          {
                   // compare the alternate node's IP with the one read from the file
                   InetAddress nodeIP = null;
                   // With agent type 4, every remote record whose domain group is not "HMC" is
                   // checked against the alternate node, so the peer is expected to be the other
                   // cluster node.
                   if ((NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC) &&
                    (!(dgid.compareTo("HMC") == 0)))
                       {
                    getDomainInformation();
                    nodeIP     = this.getAltNodeIP();
                    nodeName   = this.getAltNodeServerName();
                    dgid       = this.getDomainGroupID();

                    if (!nodeIP.equals(pIP))
                    {
                         logger.warning("IP address for alternate node " + nodeName + " has changed.  " +
                                         nodeIP);

                         nirte = new NIRoutingTableEntry(nodeName, nodeIP, nodeIP,
                              baseIntPort, returnIntPort, dgid);
                         this.setThisServerChanged(true);
                      }
                 }
              }
              catch (Exception e)
              {
                 logger.error("Unable to verify IP for " + nirte.getEssServerName());
              }
            }
        } catch (UnknownHostException e) {
            logger.throwable(e);
        } catch (Exception e) {
            logger.throwable(e);
      }
        // May return null when parsing fails early, and readFileRecord then fails on it.
        return nirte;
    }

    private BufferedReader getInputStream()
    {
        BufferedReader ret = null;
        try
        {
            // A missing file is created and populated as a side effect, yet null is still
            // returned, so readRoutingTableFile skips parsing on that first run.
            ret = new BufferedReader(new InputStreamReader(new FileInputStream(getFileName())));
        } catch (FileNotFoundException e) {
            logger.debug_general("Creating empty routing table file" + getFileName());
            File f = null;
            try
            {
              f = new File(getFileName());
              if (!f.createNewFile())
                logger.error("Unable to create routing file.");
              else
              {
                 // Since this is the first instance of the file created
                 // populate it with the current information about this node.
                 initializeRoutingTable(true);
                 writeRoutingTableFile(f);
              }
            }
            catch (IOException ioe)
            {
                logger.error("Unable to create Routing Table File" +
                                          getFileName());
            }
      }

        return ret;
    }

    /**
     * Build the routing table entries for this node from the current domain information.
     *  @param bState true to use the default server name
     */

	private void initializeRoutingTable(boolean bState)
	{
		NIRoutingTableEntry nirte;

		InetAddress nodeIP;
		InetAddress altNodeIP;

		String serverName         = new String();
		String altNodeServerName  = null;
		String dgid               = null;

		nodeIP = null;
		altNodeIP = null;

		// Agent type 4 gets its own node and the alternate cluster node from the domain
		// information; other types get one "HMC" entry for the local host.
		if (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC)

		{
			try
			{
			    getDomainInformation();
			    nodeIP     = this.getNodeIP();
			    altNodeIP  = nodeIP;
			    serverName = this.getNodeServerName();
			    dgid       = this.getDomainGroupID();
			}
			catch (Exception e)
			{
				 // If the domain lookup fails, nodeIP and dgid stay null and a null-address entry
				 // is still added below.
				 logger.error("Unable to initialize Routing Table File for " + serverName);
			}
		}
		else
		{
			try{
			  serverName =  NIMessageRouterMetaData.getEssServerName();
			  if(bState || serverName == null || serverName.compareTo("") == 0)
			  {
			     serverName = "HMC1";
			  }
			  nodeIP = this.getLocalIP();
			  altNodeIP = nodeIP;
			  dgid = "HMC";
			}
			catch(Exception e)
			{
			  logger.error("Unable to initialize Routing Table File for " + serverName);
			}
		}

		int intBasePort = NIMessageRouterMetaData.getEssServerPort();
		int intReturnPort = intBasePort;


    // When debug_base_port is set, debug_base_port_peer must be set too, or parseInt throws on a
    // null value. The peer port is only used for the alternate node entry.
    if (System.getProperty(DEBUG_BASE_PORT) != null)
    {
        intBasePort = Integer.parseInt(System.getProperty(DEBUG_BASE_PORT));
        intReturnPort = Integer.parseInt(System.getProperty(DEBUG_BASE_PORT + "_peer"));
    }

		// construct an object with the values provided
		nirte = new NIRoutingTableEntry(serverName, nodeIP, altNodeIP,
						intBasePort, intBasePort, dgid);
		NIMessageRouterMetaData.setNodeData(serverName, nodeIP, altNodeIP, intBasePort, dgid);

        // Update the domain group IP table
        NIDomainGroupTable.getDomainGroupTable().add(nirte.getDomainGroupID(), nirte.getEssServerName());

        // add the entry to the routing table
		NIRoutingTable.getRoutingTable().add(nirte);
		// Set before the alternate entry is added, so a later failure there still counts this
		// server as identified.
		this.setThisServerIdentified(true);


		if (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC)
		{
		  // These come from the earlier getDomainInformation call; under agent type 4 they are
		  // null when that call failed.
		  altNodeIP          = this.getAltNodeIP();
		  altNodeServerName  = this.getAltNodeServerName();

		  // construct an object with the values provided
		  nirte = new NIRoutingTableEntry(altNodeServerName, altNodeIP, altNodeIP,
				intReturnPort, intReturnPort, dgid);

          // Update the domain group IP table
          NIDomainGroupTable.getDomainGroupTable().add(nirte.getDomainGroupID(), nirte.getEssServerName());

		  // add the entry to the routing table
		  NIRoutingTable.getRoutingTable().add(nirte);
		}

	}

    /**
     * Create a temporary file for the new routing table to be saved to and then
     * after writing the file and closing it we will rename the file into place.
     */
    private File createTmpFile()
    {
            File outputFile = null;
            try
            {
              // Any stale temporary file is removed first so each write starts from an empty file.
              outputFile = new File(getFileName() + "-TMP");
              if (outputFile.exists())
                outputFile.delete();

              if (!outputFile.createNewFile())
                logger.error("Unable to create tmp routing file.");
            } catch (IOException e)
              {
                logger.error("Unable to create Routing Table File for writing" +
                                          getFileName());
            }
            return outputFile;
    }

    /**
     * Create an OutputStream to write the routing table into.
     */
    private BufferedWriter getOutputStream(File file)
    {
            BufferedWriter ret = null;

            try
            {
                // On failure this returns null, and the writer in writeRoutingTableFile then fails
                // with an exception that the IOException handler does not catch.
                ret = new BufferedWriter(new OutputStreamWriter
                    (new FileOutputStream(file)));
            } catch (FileNotFoundException e)
            {
                logger.error("Unable to open Routing Table File for writing" +
                                          getFileName());
            }
            return ret;
    }

    /**
     * Rename the temporary file to the default Routing Table filename.
     */
    private void renameFile(File f)
    {
            File rtFile = new File(getFileName());

            // log an error if we can not delete the file
            if (!rtFile.delete())
               logger.error("Unable to delete original routing file.");

            // log an error if we could not rename the file
            if (!f.renameTo(rtFile))
                   logger.error("Unable to rename tmp routing file.");
    }

    private void getDomainInformation()
    {
        try
        {
            String[] clientInfo;
            String[] ips;

            // use debug values when the debug property is set
            if (System.getProperty("essni.debug.file") == null)
            {
                // Filled by the native client; index 4 is the cluster ID, and ips holds the
                // primary then the alternate node address.
                clientInfo = new String[NUMBER_OF_REEF_ATTRIBUTES];
                ips       = new String[NUMBER_OF_IPS];

                NIMRClientInt nimrci = new NIMRClientInt();
                nimrci.niMRGetEssServerEntries(clientInfo);
                nimrci.niMRGetEssServerIps(ips);
            }
            else
            {
    			clientInfo = new String[] { System.getProperty("debug_kona_plant","13"),
    							System.getProperty("debug_kona_type", "1750"),
    							System.getProperty("debug_kona_model","511"),
    							System.getProperty("debug_kona_seq","AAAAA"),
    							System.getProperty("debug_kona_id","0"),
    							System.getProperty("debug_kona_wwnn","0") };

    			ips = new String [] {InetAddress.getLocalHost().getHostName(),
    				                   InetAddress.getLocalHost().getHostName()};
            }

            logger.warning("ClientInfo Data: [0] = " + clientInfo[0] + " [1] = " + clientInfo[1] +
              " [2] = " + clientInfo[2]  + " [3] = " + clientInfo[3]  + " [4] = " + clientInfo[4] +
              " [5] = " + clientInfo[5]);

	          String theClusterID = clientInfo[4];
	          // The serial number of the NIESSID takes 0L here; the node name is this ID followed
	          // by the cluster ID.
	          NIESSID theESSID = new NIESSID(clientInfo[TYPE_INDEX], clientInfo[MANUFACTURE_INDEX], clientInfo[SERIAL_INDEX], 0L);

            // Set Node Server name.
            this.setNodeServerName(theESSID.toString() + theClusterID);

            // Set Node IP
            this.setNodeIP(InetAddress.getByName(ips[0]));

            // Set Domain Group id for Domain Group table.
            this.setDomainGroupID(theESSID.toString());

            // Set Alt Node Server name.
            if (theClusterID.compareTo("0") == 0)
                this.setAltNodeServerName(theESSID.toString() + "1");
            else
            if (theClusterID.compareTo("1") == 0)
                this.setAltNodeServerName(theESSID.toString() + "0");
            else
                logger.error("Invalid cluster ID " + theClusterID);

            // Set Alt Node IP
           this.setAltNodeIP(InetAddress.getByName(ips[1]));
        }
        catch (Exception e)
        {
            // Errors are only logged, so callers may read null or stale node fields afterwards.
            logger.throwable(e);
        }
    }

    public boolean checkDomainIP(InetAddress nodeIP, InetAddress altNodeIP)
    {
        try
        {
           String[] ips = new String[NUMBER_OF_IPS];

           // use the local host address when the debug property is set
           if (System.getProperty("NodeAgentDebug") == null)
           {
                NIMRClientInt nimrci = new NIMRClientInt();
                nimrci.niMRGetEssServerIps(ips);
           }
           else
           {
   			    ips = new String [] {InetAddress.getLocalHost().getHostAddress(),
   				                         InetAddress.getLocalHost().getHostAddress()};
           }


          // Check NodeIP
          if (nodeIP                              == null ||
              nodeIP.getHostAddress().compareTo(ips[0]) != 0 ||
              (altNodeIP != null &&
              altNodeIP.getHostAddress().compareTo(ips[1]) != 0))
          {
              return false;
          }
          return true;
        }
        catch (Exception e)
        {
                logger.throwable(e);
        }
        // Any failure while fetching the addresses counts as a mismatch.
        return false;
    }

    /**
     *  Private methods
     *
     */
    private void setFileName(String fName)
    {
        this.fileName   = fName;
    }

    private String getFileName() { return fileName; }

    private void setThisServerIdentified (boolean t)
    {
        this.thisServerIdentified = t;
    }

    private boolean isThisServerIdentified ()
    {
        return thisServerIdentified;
    }

    private void setThisServerChanged(boolean t)
    {
        this.thisServerChanged = t;
    }

    private boolean isThisServerChanged()
    {
        return thisServerChanged;
    }

    private void setDomainGroupID(String newDgid)
    {
        this.domainGroupID   = newDgid;
    }

    private String getDomainGroupID() { return domainGroupID; }

    private void setNodeIP(InetAddress newNodeIP)
    {
        this.nodeIP   = newNodeIP;
    }

    private InetAddress getNodeIP() { return nodeIP; }

    private void setAltNodeIP(InetAddress newAltNodeIP)
    {
        this.altNodeIP   = newAltNodeIP;
    }

    private InetAddress getAltNodeIP() { return altNodeIP; }

    private void setNodeServerName(String newNodeName)
    {
        this.nodeServerName   = newNodeName;
    }

    private String getNodeServerName() { return nodeServerName; }

    private void setAltNodeServerName(String newAltNodeName)
    {
        this.altNodeServerName   = newAltNodeName;
    }

    private String getAltNodeServerName() { return altNodeServerName; }

    // </Methods>

}
