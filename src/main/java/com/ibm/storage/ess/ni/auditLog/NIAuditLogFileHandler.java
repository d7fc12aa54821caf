package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogEntry;
import com.ibm.storage.ess.ni.emailer.NIEmailerClient;
import com.ibm.storage.ess.ni.logging.NIFileHandler;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;

/**
 *  NIAuditLogFileHandler  handles audit log files
 *
 */
public class NIAuditLogFileHandler
{
    /**
     * Logs under the NIAuditLogProcessor category rather than this class's own.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogProcessor.class);

    private static final String FILE_NAME = "audit.log";
    private static final String AUDIT_LOG_PROPERTY = "AuditLogFileProperty";
    private static final int DEFAULT_FILE_SIZE = 50 * 1024 * 1024; // 50 MB
    /**
     * Paths are split on "/" only, so they must use UNIX separators.
     */
    private static final String fileSeparator = "/" ;        // UNIX

    /**
     * Maximum allowable size of audit log file.
     * When the log file grows beyond this, it is truncated to 50% of this size.
     */
    private long maxFileSize = DEFAULT_FILE_SIZE;

    /**
     * Current file size
     */
    private long fileSize ;
    private PrintStream out = null;
    private File outputFile=null;
    private boolean configured = false;

    private String fullFileName = null;
    private String fileName = FILE_NAME;
    private String filePath;

    /**
     * Flags that indicate whether we notified someone that the
     * audit log file is 60%/75 full
     */
    private static boolean alert60FullNotified = false;
    private static boolean alert75FullNotified = false;

    /** Ratio of how much to keep if trimming is needed */
    private static final double TRIM_FACTOR = 0.50;
    /**
     * Fetched when the handler is built; used to look up alert entry text by message ID.
     */
    private NIAuditLogTable auditLogTable = NIAuditLogTable.getInstance();
    private static NIAuditLogFileHandler fileHandler = null;
    private static final int TRIM_BUFFER_SIZE = 1024;


    /**
     * Constructor
     */
    private NIAuditLogFileHandler(){
        setFileName();
    }


    /**
     * getInstance
     */
    public static NIAuditLogFileHandler getInstance(){
        // Not synchronized; concurrent first calls may build more than one handler.
        if ( fileHandler == null){
            fileHandler = new NIAuditLogFileHandler();
        }

        return fileHandler;
    }


    /**
     * Retrieve the name of the file
     */
    private void setFileName()
    {
        fullFileName = System.getProperty(AUDIT_LOG_PROPERTY);
        if (fullFileName != null){
            // With no slash, lastIndexOf gives -1, so the name is the whole string and the path is
            // empty.
            fileName = fullFileName.substring(fullFileName.lastIndexOf("/")+1);
            filePath = fullFileName.substring(0, fullFileName.lastIndexOf("/")+1);
        }
        else {
            // Without the property, the audit log lives in the same directory as the first
            // NIFileHandler's log file.
            String logFileName = ((NIFileHandler)NIFileHandler.getHandlers().elementAt(0)).getFilename();
            filePath = logFileName.substring(0, logFileName.lastIndexOf("/")+1);
            StringBuffer buff = new StringBuffer(filePath);
            buff.append(this.fileName);

            fullFileName = buff.toString();
        }
    }

    /**
     * Configure the file handler for outputting to the audit log file.
     */
    private void configure()
    {
        // With no file name configured, configured stays false and outputFile stays null, so later
        // synchronized blocks throw NullPointerException.
        if ( fullFileName == null )
            return ;

        try
        {
            outputFile=new File(fullFileName).getAbsoluteFile();
            fileSize=outputFile.length();

            // Create the user defined directory if it doesn't exist
            File dir = outputFile.getParentFile();
            if(!dir.exists()){
                dir.mkdirs();
            }

            // Opened in append mode so existing entries survive a restart.
            out=new PrintStream(new FileOutputStream(fullFileName,true));

            configured=true;
        }
        catch (IOException e)
        {
            configured=false;
        }
    }

    /**
     * Truncate audit log file.
     * if needed, the audit log file shall be truncated so the most current
     * messages are kept and old messages are thrown out.
     * <BR>
     * The oldest messages are at the beginning of the file.
     * <BR>
     * The audit log file can be as large as NIAuditLogFileHandler.maxFileSize
     * of bytes.  When the audit file is larger, it will be truncated
     * to NIAuditLogFileHandler.maxFileSize * 50%
     *
     * @param deleteOld Determines whether to delete old messages.  If false, the method first
     *               <UL>
     *               <LI> checks to see if the current file size warrants a trim operation
     *                    that is if the current file size is > the maximum file size that is allowed
     *                    (NIAuditLogFileHandler.maxFileSize)
     *               <LI> It then truncates the file to 50% of the maximum file size
     *                    (50%*NIAuditLogFileHandler.maxFileSize)
     *               </UL>
     *               If deleteOld is true, then the method trims the file regardless of
     *               the current file size.
     */
    public void trim(boolean deleteOld)
    {
        RandomAccessFile rinput = null;
        RandomAccessFile routput = null;
        byte[] temp = new byte[TRIM_BUFFER_SIZE];

        // configure the file on first use
        if ( !configured )
            configure();

        // lock the outputfile
        synchronized (outputFile)
        {
            fileSize = outputFile.length();

            // if the file size is > maximum size or we are asked to trim regardless of size
            // we need to trim it so that we can log this error message as well.
            if (deleteOld || (fileSize > maxFileSize) )
            {
                logger.debug_general("Trimming file " + fileName + ", size was " + fileSize + " bytes" );

                // Skips the excess plus half the limit so about half of maxFileSize remains; e.g.
                // a 60 MB file with a 50 MB limit skips 10 + 25 = 35 MB and keeps 25 MB.
                long skipAhead = Math.max(0L, (long)(fileSize - maxFileSize + maxFileSize * TRIM_FACTOR));

                try
                {
                    rinput = new RandomAccessFile(outputFile, "r");
                }
                catch (FileNotFoundException e)
                {
                    logger.error("Error: file not found when trying to open " + fileName + " for reading");
                    logger.throwable(e);

                    return;
                }

                try
                {
                    // A second handle on the same file writes from offset 0, copying the kept tail
                    // over the start; the reader is always ahead of the writer, so unread bytes
                    // are never overwritten.
                    routput = new RandomAccessFile(outputFile, "rw");
                }
                catch (FileNotFoundException e)
                {
                    logger.error("Error: file not found when trying to open " + fileName + " for reading");
                    logger.error("Error: this should never happen since we were just able to find it for reading");
                    logger.throwable(e);

                    // close this file
                    try{
                        rinput.close();
                    }
                    catch (IOException e2){
                            logger.error( "Error: exception caught when closing the reader for " + fileName + " while aborting");
                            logger.throwable(e2);
                    }

                    return;
                }

                int bytesRead = 0 ;

                try
                {
                    // go to where we want to start of the file
                    rinput.seek(skipAhead);

                    // start reading
                    bytesRead = rinput.read(temp, 0 , TRIM_BUFFER_SIZE);

                    // keep reading and writing till we reach the end
                    while ( bytesRead > 0 )
                    {
                        // write what we read
                        routput.write(temp, 0 , bytesRead);
                        //  keep reading
                        bytesRead = rinput.read(temp, 0 , TRIM_BUFFER_SIZE);
                    }
                }
                catch ( IOException e )
                {
                    logger.error("Error: IOException while trimming.... file " + fileName + " may be inconsistent");
                    logger.throwable(e);
                }

                // close the file
                try
                {
                    rinput.close();
                }
                catch (IOException e2)
                {
                    logger.error("Error: IOException when closing the reader for " + fileName);
                    logger.throwable(e2);
                }

                try
                {
                    // The writer's position after the copy is the new length; everything beyond it
                    // is old data to cut off.
                    fileSize = routput.getFilePointer();
                    routput.setLength(fileSize);
                }
                catch (IOException ex)
                {
                    logger.error("Error: IOException while truncating the file " + fileName );
                    logger.throwable(ex);
                }

                try
                {
                    routput.close();
                }
                catch (IOException ex)
                {
                    logger.error("Error: IOException when closing the writer for " + fileName );
                    logger.throwable(ex);
                }

                rinput = null;
                routput = null;
            }

            // Logged on every call, even when no trimming happened.
            logger.debug_general("Trimming file " + fileName + " completed, size reduced to " + fileSize + "bytes");

            // clean up
            fileSize = outputFile.length();
        }
    }

    /**
     * Adds the outputString in the audit log file after checking to see if the file
     * needs to be truncated.  If so the method truncates it
     *
     * @param outputString  the string to be added to the file
     *
     */
    public void output(String outputString)
    {
        NIAuditLogEntry alertEntry = null;

        // configure the file on first use
        if ( !configured )
            configure();

        synchronized (outputFile)
        {
            try
            {
                // add output String's length to current length to know what the output file's
                // length would look like after outputString is added to it.
                long requiredSize = (long)outputString.length();

                // check to see if we need to truncate the file as the file size plus the required size
                // is > maxFileSize
                if ( ( fileSize + requiredSize ) > maxFileSize )
                {
                    // will trim the file.
                    this.trim(true);

                    // reset the alert flags
                    alert60FullNotified = false;
                    alert75FullNotified = false;

                    // create an audit entry that will inform that the audit log file
                    // was trimmed and some messages were deleted.
                    alertEntry = createAlertEntry("1202");
                 }

                 // else since all is OK with the file, check to see if the file is getting full
                 else
                 {
                     // The 75% check comes first and also sets the 60% flag, so a file that jumps
                     // past 75% raises only one alert.
                     if ( (fileSize > (maxFileSize * 0.75)) && !alert75FullNotified )
                     {
                         // create an audit entry to alert  the hmc that the file is >75% full
                         alertEntry = createAlertEntry("1201");

                         // set the 75 % alert flag to true
                         alert75FullNotified = true;
                         alert60FullNotified = true;
                     }
                     else if (fileSize > (maxFileSize * 0.6) && !alert60FullNotified)
                     {
                         // create an audit entry to alert the hmc that the audit file is >60%
                         alertEntry = createAlertEntry("1200");

                         // set the 60% full alert flag to true
                         alert60FullNotified = true;
                     }
                 }

                // write the information to the output text file stream
                out.println(outputString);

  
			 // if we have to send a warning message then do it after the
			 // actual message is written
			 if ( alertEntry != null )
			 {
	
				 // format and output the message.
				 String alert = alertEntry.toString();
				 // The alert follows the entry that caused it, so the entry itself is never lost
				 // to the trim.
				 out.println( alert );
				 // Measured the same way as requiredSize.
				 fileSize += alert.length();
												
				 // we also need to make sure we send email notification out
				 this.sendEmailAlert( alertEntry  );
	
			 }

			 // add to the file size
			 fileSize += requiredSize;


            }
            catch (Exception e){
                // Any failure, including a failed email, is only logged; the caller never learns
                // the entry may be missing.
                logger.throwable(e);
            }
        }
    }


    /**
     * Outputs the audit log entry to the audit log file.
     * The method formats the audit log entry with NIAuditLogEntryFormatter
     * and passes the resulting string to output(String).
     *
     * @param logEntry  The audit log entry to be added to the audit log file
     *
     */
    public void output(NIAuditLogEntry logEntry) {
        output (NIAuditLogEntryFormatter.formatEntry(logEntry));
    }

    /**
     * Create and audit log entry that will be used to notify other sub systems on a particular
     * trigger event.  For example The audit log file is now 60%  full, 75% full etc.
     * The string passed in identifies the specific trigger event and a look up is done in the audit log table
     * using this value to retrieve specific information related to the event.
     */
    private NIAuditLogEntry createAlertEntry( String logMsgID )
    {
        // create an audit log entry
        NIAuditLogEntryImpl alertEntry = new NIAuditLogEntryImpl();

        // set the log location for this entry
        alertEntry.setLogLocation(NIAuditLogUtil.getLogLocation());

        // get the static information for this entry
        alertEntry.setStaticFields(auditLogTable.getEntry(logMsgID));

        // return the entry.
        return alertEntry;
    }


    /**
     * Send an email notification for the trigger event of the given entry.
     */
    private void sendEmailAlert(NIAuditLogEntry alertEntry){
        // Sends only the alert's ID text with an empty body.
        NIEmailerClient.getInstance().send(alertEntry.getIDText(), "");

        logger.debug_general("NIAuditLog alert sent: " + alertEntry.getIDText());
    }


    /**
     * Get the audit log files directory path.
     * Method used by NIAuditLogExportServer to find the name of the directory
     * so it can save the compressed audit file there.
     *
     * @return   audit log file path.
     */
     String getFilePath()
     {
        // Ends with "/" or is empty, as set in setFileName.
        return this.filePath;
     }


    /**
     * Copy auditFile to given OutputStream
     */
    void copyTo(OutputStream os) throws IOException
    {
        // Holding the file lock keeps writes and trims from changing the file during the copy.
        synchronized (outputFile)
        {
            FileInputStream inputFIS = new FileInputStream(outputFile);
            byte buffer[] = new byte[ TRIM_BUFFER_SIZE ];
            int len;

            while((len = inputFIS.read(buffer)) > 0)
            {
                os.write(buffer, 0, len);
            }

            inputFIS.close();
        }
    }
}
