package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is responsible for reading/writing the meta data to a file.
 */
public class NIMessageRouterMetaDataFile {

    /**
     * The logger for NIMessageRouter
     */
    private final static Logger logger = NILoggerFactory.getLogger(NIMessageRouter.class);

    /**
     * The logger for NIRoutingTableEntry
     */
    private final static Logger routingTableEntryLogger = NILoggerFactory.getLogger(NIRoutingTableEntry.class);

    /**
     * A String containing the name of the metadata file.
     */
    private String fileName = null;

    /**
     * The buffered writer to write to a file.
     */
    private BufferedWriter bufferedWriter = null;

    /**
     * The buffered reader to read from a file.
     */
    private BufferedReader bufferedReader = null;

    /**
     * This constructor will create an object that reads from the default metadata file.
     * 
     * @exception Exception if the file doesn't exist.
     * @exception NIMessageRouterException if it is unable to read from the file.
     */
    public NIMessageRouterMetaDataFile() throws Exception, NIMessageRouterException {
        this(false, null);
    }

    /**
     * This constructor will create an object that reads from a metadata file.
     * 
     * @param filename String containing the file name to be read in.
     * @exception Exception if the file doesn't exist.
     * @exception NIMessageRouterException if it is unable to read from the file.
     */
    public NIMessageRouterMetaDataFile(String filename) throws Exception, NIMessageRouterException {
        this(false, filename);
    }

    /**
     * This constructor will create an object that reads from the default metadata file.
     * 
     * @param recreate boolean indicating that metadata file should be deleted/recreated
     * @exception Exception if the file doesn't exist.
     * @exception NIMessageRouterException if it is unable to read from the file.
     */
    public NIMessageRouterMetaDataFile(boolean recreate) throws Exception, NIMessageRouterException {
        this(recreate, null);
    }

    /**
     * This constructor will create an object that reads from a metadata file.
     * 
     * @param recreate boolean indicating that metadata file should be deleted/recreated
     * @param filename String containing the file name to be read in.
     * @exception Exception if the file doesn't exist.
     * @exception NIMessageRouterException if it is unable to read from the file.
     */
    public NIMessageRouterMetaDataFile(boolean recreate, String filename) throws Exception, NIMessageRouterException {
        if (filename == null) {
            // With no name given, a relative name is used, so the file is resolved against the
            // process working directory.
            fileName = new String("messageRouterMetaData.txt");
        } else {
            fileName = filename;
        }

        File readFile = new File(getMessageRouterMetaDataPathFileName());

        if (recreate) {
            logger.debug_general("Metadata File deleted, and being recreated");

            // The return values of delete and createNewFile are ignored. The exists and canRead
            // checks below are what detect a failed recreate.
            readFile.delete();
            readFile.createNewFile();
        }

        // Without recreate the file must already exist. The writer below opens it in append mode,
        // which would otherwise create it silently.
        if (!readFile.exists()) {
            throw new NIMessageRouterException("Startup Exception:  Message Router metadata file does not exist.");
        }

        if (!readFile.canRead()) {
            throw new NIMessageRouterException("Startup Exception:  Message Router metadata file can not be read.");
        }

        // The writer appends, so writeData adds lines after any existing content. Only a
        // recreated, empty file ends up holding just the six fields that readData expects.
        bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(readFile, true)));
        // The reader and writer are separate streams on the same file. Data written is not visible
        // to reads until the writer is flushed, which here happens only in close().
        bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(readFile)));
    }

    /**
     * This method reads the metadata from the file into NIMessageRouterMetaData.
     * 
     * @exception IOException if there is a problem reading from the file.
     * @exception UnknownHostException if the host cannot be resolved.
     * @exception NIMessageRouterException if a value is missing in the file.
     */
    public void readData() throws IOException, UnknownHostException, NIMessageRouterException {
        String theLine = null;

        // The file is read strictly line by line in this order: server name, primary IP, secondary
        // IP, domain, raw storage plex, storage plex. This must match the order writeData uses.
        theLine = bufferedReader.readLine();

        if (theLine == null) {
            throw new NIMessageRouterException("Bad MR metadata file - NO server name set");
        }

        NIMessageRouterMetaData.setEssServerName(theLine);

        theLine = bufferedReader.readLine();

        if (theLine == null) {
            throw new NIMessageRouterException("Bad MR metadata file - NO primary IP set");
        }

        // A hostname here, instead of a literal address, causes a DNS lookup. A failed lookup
        // throws UnknownHostException after the server name has already been stored.
        InetAddress ip = InetAddress.getByName(theLine);
        NIMessageRouterMetaData.setPrimaryInetAddress(ip);

        theLine = bufferedReader.readLine();

        if (theLine == null) {
            throw new NIMessageRouterException("Bad MR metadata file - NO secondary IP set");
        }

        ip = InetAddress.getByName(theLine);
        NIMessageRouterMetaData.setSecondaryInetAddress(ip);

        theLine = bufferedReader.readLine();

        if (theLine == null) {
            throw new NIMessageRouterException("Bad MR metadata file - NO domain name set");
        }

        NIMessageRouterMetaData.setGroupDomainID(theLine);

        theLine = bufferedReader.readLine();

        if (theLine == null) {
            throw new NIMessageRouterException("Bad MR metadata file - NO raw storage plex value set");
        }

        NIMessageRouterMetaData.setRawStoragePlexName(theLine);

        theLine = bufferedReader.readLine();

        if (theLine == null) {
            throw new NIMessageRouterException("Bad MR metadata file - NO storage plex value set");
        }

        NIMessageRouterMetaData.setStoragePlexName(theLine);
    }

    /**
     * This method will write the current metadata to the file.
     */
    public void writeData() throws Exception {
        // Reads the current static metadata. A null primary or secondary IP makes the write fail
        // with NullPointerException.
        writeData(NIMessageRouterMetaData.getEssServerName(), NIMessageRouterMetaData.getPrimaryInetAddress(),
                  NIMessageRouterMetaData.getSecondaryInetAddress(), NIMessageRouterMetaData.getGroupDomainID(),
                  NIMessageRouterMetaData.getRawStoragePlexName(), NIMessageRouterMetaData.getStoragePlexName());
    }

    /**
     * This method will write the data to the file.
     * 
     * @param esservername String containing the name of the ESS server.
     * @param ip1 InetAddress containing the primary IP address of the ESS server.
     * @param ip2 InetAddress containing the secondary IP address of the ESS server.
     * @param domainGroupID String containing the group domain ID.
     * @param rawStoragePlexValue The raw storage plex value as defined in HMC code.
     * @param storagePlexValue The expanded storage plex level.
     * @return 0, or the FAIL_ code of the last value that was missing.
     */
    public int writeData(String esservername, InetAddress ip1, InetAddress ip2, String domainGroupID,
                         String rawStoragePlexValue, String storagePlexValue) throws Exception {
        int errorCode = 0;

        // A null field is replaced by "RAS unavailable" so that each line is still written and
        // readData keeps its line alignment.
        if (esservername == null) {
            esservername = NIMessageRouterMetaData.DEFAULT_STRING_FOR_RAS_VALUE;
            errorCode = NIMessageRouterMetaData.FAIL_SERVER_NAME;
        }

        // Each failure overwrites errorCode, so only the last missing field is reported. For
        // example, missing both the name and the domain returns -3.
        bufferedWriter.write(esservername);
        routingTableEntryLogger.debug_general("ServeName = " + esservername);
        bufferedWriter.newLine();

        // The code is set only when both addresses are loopback. The addresses are still written,
        // so the file stays readable.
        if (ip1.equals(NIMessageRouterMetaData.getDefaultIPAddress())
                && ip2.equals(NIMessageRouterMetaData.getDefaultIPAddress())) {
            errorCode = NIMessageRouterMetaData.FAIL_BOTH_IP;
        }

        bufferedWriter.write(ip1.getHostAddress());
        routingTableEntryLogger.debug_general("ip1 = " + ip1.getHostAddress());
        bufferedWriter.newLine();
        bufferedWriter.write(ip2.getHostAddress());
        routingTableEntryLogger.debug_general("ip2 = " + ip2.getHostAddress());
        bufferedWriter.newLine();

        if (domainGroupID == null) {
            domainGroupID = NIMessageRouterMetaData.DEFAULT_STRING_FOR_RAS_VALUE;
            errorCode = NIMessageRouterMetaData.FAIL_DOMAIN_ID;
        }

        bufferedWriter.write(domainGroupID);
        routingTableEntryLogger.debug_general("domainID = " + domainGroupID);

        bufferedWriter.newLine();

        if (rawStoragePlexValue == null) {
            rawStoragePlexValue = NIMessageRouterMetaData.DEFAULT_STRING_FOR_RAS_VALUE;
            errorCode = NIMessageRouterMetaData.FAIL_STORAGE_NAME;
        }

        bufferedWriter.write(rawStoragePlexValue);
        routingTableEntryLogger.debug_general("rawStoragePlexName = " + rawStoragePlexValue);

        bufferedWriter.newLine();

        // A missing raw plex and a missing expanded plex both report -4, so the return value
        // cannot tell them apart.
        if (storagePlexValue == null) {
            storagePlexValue = NIMessageRouterMetaData.DEFAULT_STRING_FOR_RAS_VALUE;
            errorCode = NIMessageRouterMetaData.FAIL_STORAGE_NAME;
        }

        // No newline is written after the last field. A later append would therefore join onto
        // this line.
        bufferedWriter.write(storagePlexValue);
        routingTableEntryLogger.debug_general("storagePlexName = " + storagePlexValue);

        return errorCode;
    }

    /**
     * This method closes the file.
     * 
     * @exception Exception if an exception occurs.
     */
    public void close() throws Exception {
        // Closing the writer flushes it, which is the only point where the data reaches the file.
        // If the writer's close throws, the reader is left open.
        bufferedWriter.close();
        bufferedReader.close();
    }

    /**
     * This method gets the path name of the file.
     * 
     * @return String containing the metadata file name.
     */
    private String getMessageRouterMetaDataPathFileName() {
        return fileName;
    }
}
