/*
 * Stores byte arrays as files named by an index string, in one of two directories: a recoverable
 * one with a 5 MiB budget and an unrecoverable one with a 5 GiB budget. The constructor picks the
 * directories from the agent type, creates them if needed, and starts each in-memory budget at its
 * total minus the lengths of the files already there. A save checks the chosen directory's budget,
 * writes a temp file, then copies it over the index file, moving any old file aside so it can be
 * put back. Reads and removals find files by name across both directories, unrecoverable first.
 * Every public method is synchronized, so budgets and directory contents change one call at a
 * time.
 */
package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.common.NIConfigServiceAgent;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataReadResult;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataStatistics;
import com.ibm.storage.ess.ni.application.results.NIPersistentDataWriteResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIPersistentDataReadResultImpl;
import com.ibm.storage.ess.ni.results.NIPersistentDataStatisticsImpl;
import com.ibm.storage.ess.ni.results.NIPersistentDataWriteResultImpl;
import com.ibm.storage.ess.ni.services.NIPersistentDataService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NIPersistentDataServiceAgent
    extends NIConfigServiceAgent
    implements NIPersistentDataService
{

    private final static Logger logger = 
        NILoggerFactory.getLogger(NIPersistentDataServiceAgent.class);

    /**
     * Fixed directories used only for the ONLINE_2107_MC agent type; workstation types build
     * theirs from a system property instead.
     */
    private final static String HMC_PERSITENT_UNRECOVERABLE_DIR  = 
        "/extra/var/essni/uPersist";
    private final static String HMC_PERSITENT_RECOVERABLE_DIR  = 
        "/var/essni/rPersist";

    /**
     * The int product 5*1024*1024 = 5,242,880 fits in an int and is widened by the 1024L factor,
     * giving 5,368,709,120 bytes (5 GiB).
     */
    private final static long TOTAL_UNRECOVERABLE_BYTES_AVAILABLE  = 
        (5 * 1024 * 1024) * 1024L;
    /**
     * 5*1024*1024L = 5,242,880 bytes (5 MiB), the total for the recoverable directory.
     */
    private final static long TOTAL_RECOVERABLE_BYTES_AVAILABLE  = 
        5 * 1024 * 1024L;

    /**
     * Budgets are counted from file lengths found at startup, reduced on each save, and credited
     * back when a file is removed or replaced.
     */
    private long unrecoverableSpaceAvailable;
    /**
     * Nothing in the constructor clamps this at zero, so files larger than the total at startup
     * leave it negative and every later save is refused.
     */
    private long recoverableSpaceAvailable;

    /**
     * Both directories stay null when the constructor returns early for an unsupported agent type.
     */
    private File unrecoverableDir;
    private File recoverableDir;

    /**
     * <p>
     * Construct the &quot;NI Persistent Data Service&quot; interface.
     * </p>
     */
    public NIPersistentDataServiceAgent() 
    {
        super();

        String unrecoverableDirName;
        String recoverableDirName;

	// Only ONLINE_2107_MC and the two workstation types set the directory names; any other type
	// logs an error and returns before directories and budgets are set.
	switch(NIAgentProperties.getAgentType()) {
        case NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC:
            unrecoverableDirName = HMC_PERSITENT_UNRECOVERABLE_DIR;
            recoverableDirName = HMC_PERSITENT_RECOVERABLE_DIR;
            
            break;
        case NIAgentProperties.AGENT_TYPE.OFFLINE_WORKSTATION:
        case NIAgentProperties.AGENT_TYPE.SIMULATED_WORKSTATION:
            String home = System.getProperty("db2j.system.home");
            unrecoverableDirName = home + File.separator + "uPersist";
            recoverableDirName = home + File.separator + "rPersist";

            break;
        default:
            logger.error("NIPersistentDataServiceAgent running somewhere other than OLC or the 2107 HMC.  Calls to this service will fail!");
            return;
	}

	unrecoverableDir = new File(unrecoverableDirName);
	recoverableDir = new File(recoverableDirName);

        // mkdirs also creates any missing parent directories, so listFiles below has a directory
        // to list.
        if (unrecoverableDir.exists() == false) {
            unrecoverableDir.mkdirs();
        }
        if (recoverableDir.exists() == false) {
            recoverableDir.mkdirs();
        }

        File[] unrecoverables = unrecoverableDir.listFiles();

        unrecoverableSpaceAvailable = TOTAL_UNRECOVERABLE_BYTES_AVAILABLE;

        for (int i = 0; i < unrecoverables.length; i++) {
            unrecoverableSpaceAvailable -= unrecoverables[i].length();
        }

        File[] recoverables = recoverableDir.listFiles();

        // Example: two existing recoverable files of 1,000 and 500 bytes leave 5,242,880 - 1,500 =
        // 5,241,380 bytes available.
        recoverableSpaceAvailable = TOTAL_RECOVERABLE_BYTES_AVAILABLE;

        for (int i = 0; i < recoverables.length; i++) {
            recoverableSpaceAvailable -= recoverables[i].length();
        }
    }

    /**
     * Rejects an index that is not a bare file name, returns a failure result rather than throwing
     * when data exceeds the chosen directory's remaining budget, and otherwise writes through a
     * temp file and adjusts that budget by the net change in file size. Every IOException is
     * rethrown as NIServerException code 2.
     */
    public synchronized NIPersistentDataWriteResult savePersistentData(byte[] data, String index, boolean recoverable) throws NIServerException 
    {
        if (!isPlainFileName(index)) {
            logger.error( "Persistent data index is not a plain file name: " + index );
            throw new NIServerException(2, "Persistent data index is not a plain file name.");
        }

        File root;

        // The check ignores the length of any file this save would replace, so new data must fit
        // in the remaining space on its own.
        if (recoverable == true) {
            root = recoverableDir;
            if (data.length > recoverableSpaceAvailable) {
                /* Ooops, not enough room.
                 */
                 
                return new NIPersistentDataWriteResultImpl(false, -1098841600L, index);
            }
            
        } else {
            root = unrecoverableDir;
            if (data.length > unrecoverableSpaceAvailable) {
                /* Ooops, not enough room.
                 */
            
                return new NIPersistentDataWriteResultImpl(false, -1098841600L, index);
            }
        }
        
        File indexFileTempName;

        try {
            indexFileTempName = saveToTemp(index, root, data);
        } catch ( IOException e ) {
            logger.error( "IOException while writing temp file for index: " + index );
            logger.throwable( e );
            throw new NIServerException(2, "IOException when writing temp file.");
        }

        File indexFile;
        long previousLength;

        try {
            indexFile = new File(root, index);
            // File.length returns 0 for a file that does not exist, so a save under a new index
            // credits nothing back.
            previousLength = indexFile.length();
            // If the copy fails, the previous contents are put back. The temp
            // file stays on disk until the JVM exits.
            copyFromTemp(indexFileTempName, indexFile);
        } catch ( IOException e ) {
            logger.error( "IOException when copying data from temp file (" + indexFileTempName.getName() + ") to index file (" + index + ")." );
            logger.throwable( e );
            throw new NIServerException(2, "IOException when copying data from temp file to index file.");
        }

        // Charges the length actually on disk, which equals data.length after a complete copy,
        // and credits the length of any file it replaced.
        if (recoverable == true) {
            // Example: replacing a 300-byte file with 1,000 bytes adds 300 - 1,000 = -700 to the
            // budget.
            recoverableSpaceAvailable += previousLength - indexFile.length();
        } else {
            unrecoverableSpaceAvailable += previousLength - indexFile.length();
        }

        logger.debug_general("Saved " + data.length + " bytes for persistent data index: " + index);

        return new NIPersistentDataWriteResultImpl(true, 0L, index);
    }

    /**
     * File.getName returns the part after the last separator, so an index such as "a/b" has name
     * "b", differs from itself and is rejected; "." and ".." pass that test and are excluded
     * explicitly.
     */
    private static boolean isPlainFileName(String index) {
        return !index.equals(".")
            && !index.equals("..")
            && new File(index).getName().equals(index);
    }

    /**
     * Writes data to a uniquely named file ending in .update inside the target directory and
     * returns that file; it is registered for deletion at JVM exit before anything is written.
     */
    private File saveToTemp(String index, File directory, byte[] data) throws IOException {
        File indexFileTempName;

        BufferedOutputStream indexFileWriter = null;

        try {
            // createTempFile needs a prefix of at least three characters, so a shorter index is
            // padded.
            indexFileTempName = File.createTempFile(index.length() < 3 ? index + "___" : index, ".update", directory);
            indexFileTempName.deleteOnExit();
            indexFileWriter = new BufferedOutputStream(new FileOutputStream(indexFileTempName));

            indexFileWriter.write(data);
            // Closing flushes the buffered stream, so the whole array is on disk before the file
            // is returned for copying.
            indexFileWriter.close();

            return indexFileTempName;
        } catch ( IOException e ) {
            // The stream is closed before rethrowing so a failed write does not leave the file
            // handle open.
            if (indexFileWriter != null) {
                indexFileWriter.close();
            }
            throw e;
        }
    }

    /**
     * Replaces indexFile with a byte-by-byte copy of tempSaved; the moved-aside file is named
     * after the temp path plus ".previous" and sits in the same directory, so renameTo stays
     * inside one directory.
     */
    private void copyFromTemp(File tempSaved, File indexFile) throws IOException {
        // The existing index file is moved aside first and put back if the copy fails.
        File previous = new File(tempSaved.getPath() + ".previous");
        // When no index file exists yet nothing is moved, and previous never comes into being.
        if (indexFile.exists() && !indexFile.renameTo(previous)) {
            throw new IOException("Could not move aside index file " + indexFile.getName());
        }
        try {
            indexFile.delete();
            indexFile.createNewFile();
            FileInputStream indexFileTempNameReader = new FileInputStream(tempSaved);
            FileOutputStream indexFileWriter = new FileOutputStream(indexFile);

            int c;
            // read returns each byte as an int from 0 to 255 and -1 at end of file, so the loop
            // stops only at the end of the temp file.
            while ((c = indexFileTempNameReader.read()) != -1) {
                indexFileWriter.write(c);
                indexFileWriter.flush();
            }

            indexFileTempNameReader.close();
            indexFileWriter.close();
        } catch ( IOException e ) {
            // previous exists only if an old index file was renamed above; the partial copy is
            // deleted first so the rename back has a free target.
            if (previous.exists()) {
                indexFile.delete();
                previous.renameTo(indexFile);
            }
            throw e;
        }

        // Reached only after a complete copy: the old contents and the temp file are no longer
        // needed.
        previous.delete();
        tempSaved.delete();
    }

    /**
     * Deletes the file getFile finds for index and credits its length to the budget of the
     * directory it sat in, judged by comparing its parent with recoverableDir. An unknown index is
     * not an error, and no credit is given if delete returns false.
     */
    public synchronized void removePersistentData(String index) {
        File fileToDelete = getFile(index);

        if (fileToDelete != null) {
            // The length is read before deleting, because a deleted file reports a length of 0.
            long length = fileToDelete.length();
            if (fileToDelete.delete()) {
                if (fileToDelete.getParentFile().equals(recoverableDir)) {
                    recoverableSpaceAvailable += length;
                } else {
                    unrecoverableSpaceAvailable += length;
                }
            }
            logger.debug_general("Deleted file for persistent data index: " + index);
        } else {
            logger.debug_general("Deleted file not needed for persistent data index: " + index);
        }
    }
        
    /**
     * Returns the first regular file whose name equals index, searching the unrecoverable
     * directory before the recoverable one, or null if neither has it; if both hold the same
     * index, reads and removals reach only the unrecoverable copy.
     */
    private File getFile(String index) {
        File[] files = unrecoverableDir.listFiles();

        for (int i = 0; i < files.length; i++) {
            if ((files[i].isFile() == true) &&
                (files[i].getName().equals(index))) {
                return files[i];
            }
        }

        files = recoverableDir.listFiles();

        for (int i = 0; i < files.length; i++) {
            if ((files[i].isFile() == true) &&
                (files[i].getName().equals(index))) {
                return files[i];
            }
        }
        
        return null;
    }

    /**
     * Returns a failure result, not an exception, when no file has this index; otherwise reads the
     * file into an array sized by its length, and reports it as recoverable only if its parent is
     * recoverableDir.
     */
    public synchronized NIPersistentDataReadResult retrievePersistentData(String index) throws NIServerException 
    {
        File indexFile = getFile(index);

        if (indexFile == null) {
            return new NIPersistentDataReadResultImpl(false, -1098841856L, index, false, null);
        }

        byte[] data;
        try {
            BufferedInputStream indexFileReader = new BufferedInputStream(new FileInputStream(indexFile));
            data = new byte[(int) indexFile.length()];
            indexFileReader.read(data);
            indexFileReader.close();
        } catch ( IOException e ) {
            logger.error( "IOException when reading data from index file (" + indexFile.getName() + ")." );
            logger.throwable( e );
            throw new NIServerException(2, "IOException when reading data from index file.");
        }
        
        boolean recoverable = false;
          
        if (indexFile.getParentFile().equals(recoverableDir)) {
            recoverable = true;
        }

        logger.debug_general("retrieved " + data.length + " bytes of persistent data from index: " + index);

        return new NIPersistentDataReadResultImpl(true, 0L, index, recoverable, data);
    }

    /**
     * Used bytes are total minus remaining, e.g. 5,242,880 - 5,241,380 = 1,500 recoverable bytes;
     * unlike getIndexes, list() returns every entry name, including any .update temp files.
     */
    public synchronized NIPersistentDataStatistics getPersistentDataStatistics() 
    {
        String[] unrecoverableIndexes = unrecoverableDir.list();
        String[] recoverableIndexes = recoverableDir.list();

        NIPersistentDataStatisticsImpl rv = 
            new NIPersistentDataStatisticsImpl(
                true,
                0L, 
                unrecoverableSpaceAvailable,
                recoverableSpaceAvailable,
                TOTAL_UNRECOVERABLE_BYTES_AVAILABLE - unrecoverableSpaceAvailable,
                TOTAL_RECOVERABLE_BYTES_AVAILABLE - recoverableSpaceAvailable,
                unrecoverableIndexes,
                recoverableIndexes);

        logger.debug_general("Returned statistics for persistent data: " + rv);

        return rv;
    }

    /**
     * Collects regular-file names from both directories, unrecoverable first, that start with
     * prefix; null or empty matches all, and a name present in both directories appears twice.
     */
    public synchronized String[] getIndexes( String prefix )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException
    {
        List indexes = new ArrayList();
        File[] files = unrecoverableDir.listFiles();

        for (int i = 0; i < files.length; i++) {
            if ((files[i].isFile() == true)
                && (prefix == null
                    || prefix.equals( "" ) 
                    || files[i].getName().startsWith( prefix ))) {
                indexes.add( files[i].getName() );
            }
        }

        files = recoverableDir.listFiles();

        for (int i = 0; i < files.length; i++) {
            if ((files[i].isFile() == true)
                && (prefix == null
                    || prefix.equals( "" )
                    || files[i].getName().startsWith( prefix ))) {
                indexes.add( files[i].getName() );
            }
        }

        logger.debug_general( "Returning " + indexes.size() + " indexes." );

        return ((String[]) indexes.toArray( new String[0] ));
    }
}
