/*
 * Unpacks a zip archive into a destination directory, and also gives a static estimate of the
 * unpacked size. Callers build it with the archive path and the destination, then call extract,
 * which checks both paths, opens the archive into the shared zipFile field and passes each entry
 * to extractZipEntry. That method refuses entries whose resolved path leaves the destination and
 * creates directories. On systems other than Windows it may recreate small entries as symbolic
 * links through linkFiles; otherwise it copies the bytes and marks files that do not start with a
 * letter or digit as executable. All messages go through logEvent, which uses the given Log or,
 * without one, standard output.
 */
package com.ibm.tpcrm.install.beans;

import com.installshield.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
 * 
 * Extract a zip file to the specified directory.
 * 
 *
 */
public class FileExtractor {

    private String filename = null;
    /**
     * Null until extract opens the archive; extractZipEntry and linkFiles read entries through
     * this shared handle, so they only work while extract's loop is running.
     */
    private ZipFile zipFile = null;
    private String destination = null;
    private Log logger = null;
    /**
     * When true, every directory and file created here is registered with deleteOnExit.
     * Directories are registered before their contents, and the JVM deletes in reverse order, so
     * contents go first and each directory is empty when its turn comes.
     */
    private boolean isTemporary = true;

    /**
     * Without a logger, messages are printed to standard output by logEvent.
     */
    public FileExtractor(String filename, String destination) {
        this(filename, destination, null);
    }

    public FileExtractor(String filename, String destination, Log logger) {
	this.filename = filename;
        this.destination = destination;
        this.logger = logger;
    }

    /**
     * Estimates the size of the file after it has been extracted.  This
     * serves to provide an estimate for how much free space is needed to
     * extract the file in question.
     * The estimated size is the sum of the sizes of the file entries.  
     * This does not account for padding and directories.
     * @return the size in bytes 
     */
    public static final long estimateSizeOfExtractedFile(
        String fileName, CommandEnvironment env )
    {
        // Adds the uncompressed size of each entry; ZipEntry.getSize returns -1 when the size is
        // unknown, and such entries are skipped. Example: entries of 100, -1 and 50 bytes give
        // 150. On an IOException the error is logged through env and -1 is returned, so callers
        // must treat a negative result as failure.
        try {
            ZipFile zipFile = new ZipFile(fileName);
            long entrySize = 0;
            long fileSize = 0;
            ZipEntry thisZipEntry = null;
            for (Enumeration entries = zipFile.entries();
                entries.hasMoreElements(); ) {
                thisZipEntry = (ZipEntry)entries.nextElement();
                entrySize = thisZipEntry.getSize();
                if ( entrySize >= 0 ) {
                    fileSize += entrySize;
                }
            }
            zipFile.close();
            return fileSize;
        } catch( IOException e ) {
            env.logEvent(env, Log.ERROR, e);
        }

        return -1;
    }

    /**
     * Each precondition failure is logged and the method returns without throwing, so callers
     * cannot tell success from failure except through the log.
     */
    public void extract() {
        if(filename == null) {
	    logEvent(this, Log.DBG, "Error, no file specified.");
            return;
        }
        File theFile = new File(filename);
        if (!theFile.exists()) {
            logEvent(this, Log.DBG, 
                "Error, the specified file: " + theFile + " does not exist!");
            return;
        }
        File destinationF = new File(destination);
        // A missing destination is created with mkdir, which makes only the last path element, so
        // its parent must already exist.
        if(!destinationF.exists()) {
            destinationF.mkdir();
            if( isTemporary ) {
                destinationF.deleteOnExit();
            }
        } else {
            if(!destinationF.isDirectory()) {
		logEvent(this, Log.DBG, "Error, the destination specified is not a directory.");
                return;
            }    
        }

        // move on and unzip the content
        try {
            // Stored in the field, not a local, because extractZipEntry and linkFiles read entries
            // through it.
            zipFile = new ZipFile(theFile);
            ZipEntry thisZipEntry = null;
            for (Enumeration entries = zipFile.entries();
                entries.hasMoreElements(); ) {
                thisZipEntry = (ZipEntry)entries.nextElement();
                extractZipEntry(thisZipEntry);
            }
            zipFile.close();
        } catch (Exception e) {
            logEvent(this, Log.ERROR, e);
        } 
    }

    private void extractZipEntry(ZipEntry ze) throws Exception {
        // Entry names come from the archive and may contain ".." or absolute parts, so the
        // resolved file is checked against the destination before anything is written.
        File thisFile = new File(destination, ze.getName());
        if (!isWithinDestination(thisFile)) {
            logEvent(this, Log.DBG, "Skipping entry " + ze.getName()
                + ", it points outside of " + destination);
            return;
        }
        logEvent(this, Log.DBG, "Extracting " + ze.getName() + "...");
        if (ze.isDirectory()) {
            if (!thisFile.exists()){
                thisFile.mkdir();
                if( isTemporary ) {
                    thisFile.deleteOnExit();
                }
            }
            // no more to do
	    return;
        } else {
            if(zipFile == null) {
                logEvent(this, Log.DBG, "zipFile is not set!!! ");
                return;
            }
            // a zip need not list the folders of its files as entries of their own
            thisFile.getParentFile().mkdirs();
            
            // copy the files out of the zip
            boolean doNormalCopy = true;
            InputStream fullStream = null;
            // Entries of 2 to 49 bytes are tried as symbolic links, whose content is just the
            // target path; for example, an 11-byte entry holding "../lib/a.so" would be linked
            // rather than copied. If linkFiles returns false the entry is copied as a normal file.
            if( ze.getSize() > 1 && ze.getSize() < 50) {
                // it may be a symbolic link
                logEvent(this, Log.DBG,
                    "I really seem to think that this is a symbolic link...");
                doNormalCopy = linkFiles(ze) ? false : true;
            }

            Boolean isNativeBinary = null;
            if (doNormalCopy) {
                fullStream = zipFile.getInputStream(ze);
                // create the file
                if(!thisFile.exists()) {
                    thisFile.createNewFile();                
                }
                FileOutputStream out = new FileOutputStream(thisFile);
                int read = -1;
                // A 1 MiB buffer; read returns -1 at the end of the entry, which ends the loop.
                byte[] buffer = new byte[1024*1024];
                read = fullStream.read(buffer);
                while (read > 0) {
                    if( isNativeBinary == null ) {
                        // Only the first chunk is tested, and only its first character after
                        // decoding with the platform charset. A text file starting with "Hello"
                        // counts as text; an ELF binary starting with byte 0x7F, or a script
                        // starting with "#!", counts as native and is made executable.
                        if( Character.isLetterOrDigit(
                                (new String(buffer)).charAt(0) ) ) {
                            isNativeBinary = Boolean.FALSE;
                        } else {
                            isNativeBinary = Boolean.TRUE;
                        }
                    }
                    out.write(buffer, 0, read);
                    out.flush();
                    read = fullStream.read(buffer);
                }
                out.close();

                // make the file executable if it is a binary
                if( isNativeBinary == Boolean.TRUE && !isWindows() ) {
                    // waitFor blocks until chmod finishes, so permissions are set before the next
                    // entry is handled.
                    Runtime.getRuntime().exec(new String[] {
                        "/bin/chmod", "a+x", thisFile.getAbsolutePath()
                    }).waitFor();
                }

                if( isTemporary ) {
                    thisFile.deleteOnExit();
                }
            }
        }
    }

    /**
     * Returns true only when an ln -s command was run for the entry, which tells extractZipEntry
     * to skip the byte copy. The content must be exactly one line holding a relative target path;
     * a second line, an absolute target, a target outside the destination, or running on Windows
     * all return false.
     */
    private boolean linkFiles(ZipEntry ze) throws Exception {
        BufferedReader r = new BufferedReader(
            new InputStreamReader(zipFile.getInputStream(ze)));
        String fileName = r.readLine();
        if( isWindows() ) {
            return false;
        } else {
            String dummyLine = r.readLine();
            if( dummyLine != null ) {
                r.close();
                return false;
            }

            logEvent(this, Log.DBG, "Attempting to link " + ze.getName() +
                " to " + fileName);
            // The target is resolved against the entry's own directory inside the destination: for
            // entry "a/b/link" with target "x.so", sourceFile is destination/a/b/x.so.
            int lastDirIdx = ze.getName().lastIndexOf(File.separatorChar);
            String lastDirName = "";
            String basedir = destination;
            if( lastDirIdx < 0 ) {
                lastDirIdx = 0;
            } else {
                lastDirName = ze.getName().substring(0, lastDirIdx);
                basedir += File.separator + lastDirName;
            }
            File sourceFile = new File(basedir, fileName);
            File linkFile = new File(destination, ze.getName());
            if( new File(fileName).isAbsolute() || !isWithinDestination(
                    new File(linkFile.getParentFile(), fileName)) ) {
                logEvent(this, Log.DBG, "Not linking " + ze.getName() +
                    ", the target " + fileName + " is outside of " + destination);
                r.close();
                return false;
            }
            lastDirIdx = ze.getName().lastIndexOf('/');
            lastDirIdx++;
            if( lastDirIdx < 0 ) {
                lastDirIdx = 0;
            }
            String linkName = ze.getName().substring(lastDirIdx);

            // If the target has not been extracted yet, the link is still made as long as the
            // archive holds an entry for it, because extraction continues and will create the
            // target later.
            if( !sourceFile.exists() ) {
                String newName = buildEntryName(fileName, ze.getName());
                if( zipFile.getEntry(newName) == null ) {
                    return false;
                }
            }

            if( !isWindows() ) {
                logEvent(this, Log.DBG, "/bin/ln -s " + fileName
                    + " " + linkName
                    + ", pwd = " + linkFile.getParentFile());
                String[] cmd = new String[] {
                    "/bin/ln", "-s", fileName, linkName
                };
                Runtime p = Runtime.getRuntime();
                // Runs in the link's parent directory so the relative target and the bare link
                // name resolve there, matching how the link will be followed; the exit code is
                // logged.
                Process linkProcess = p.exec(cmd, null,
                    linkFile.getParentFile());
                int rc = linkProcess.waitFor();
                logEvent(this, Log.DBG, "rc = " + rc);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The separator is
     * added to the prefix so that "/opt/app2/x" does not count as being inside "/opt/app"; the
     * destination itself counts as inside.
     */
    private boolean isWithinDestination(File f) throws IOException {
        String base = new File(destination).getCanonicalPath();
        String path = f.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Turns a link target relative to entry currentName into an archive entry name. Each ".."
     * drops one directory of currentName and the first that many target tokens are skipped.
     * Example: target "../lib/x.so" with entry "a/b/link" keeps "a" and appends "lib/x.so", giving
     * "a/lib/x.so". When every directory is dropped, as with "../x" and "b/link", the result
     * starts with a separator: "/x".
     */
    private String buildEntryName(String fileName, String currentName)
    {
        String[] tokens = fileName.split("/");
        String[] currentTokens = currentName.split(File.separator);
        int levelsToCopy = currentTokens.length - 1;
        int numberOfRelativeLevels = 0;
        for( int i = 0; i < tokens.length; i++ ) {
            if( tokens[i].equalsIgnoreCase("..") ) {
                levelsToCopy--;
                numberOfRelativeLevels++;
            }
        }
        
        StringBuffer sb = new StringBuffer();
        for( int i = 0; i < levelsToCopy; i++ ) {
            if( i != 0 ) {
                sb.append(File.separator);
            }
            sb.append(currentTokens[i]);
        }
        
        for( int i = numberOfRelativeLevels; i < tokens.length; i++ ) {
            sb.append(File.separatorChar).append(tokens[i]);
        }
        
        return sb.toString();
    }

    /**
     * Shared by every method here; also public so other code can log through the same logger or
     * the standard-output fallback.
     */
    public void logEvent(Object obj, String arg0, Object arg1) {
        if(logger != null) {
	    logger.logEvent(obj, arg0, arg1);
        } else {
	    System.out.println(obj + " " + arg0 + " " + arg1);
        }
    }

    /**
     * Only the "os.name" prefix is tested: names beginning with "Win" or "NT" count as Windows.
     */
    private boolean isWindows() {
        String osName = System.getProperty("os.name");
        if( osName.startsWith("Win") || osName.startsWith("NT") ) {
            return true;
        } else {
            return false;
        }
    }

    private void createDirectoryForExtraction() {
        String separator = isWindows() ? "\\\\" : "/";
        String path = destination;
        String[] subdirs = path.split(separator);
        String currentPath = File.separator;
        File currentFile;
        for(int i = 0; i < subdirs.length; i++) {
            currentFile = new File(currentPath, subdirs[i]);
            if(!currentFile.exists()) {
                try {
                    currentFile.mkdir();
                } catch(Exception e) {
                }
                currentPath = currentFile.getAbsolutePath();
            }
        }
    }

    /**
     * Takes the archive path as the first argument and the destination as the second, with no
     * logger.
     */
    public static void main(String[] args) {
        FileExtractor e = new FileExtractor(args[0], args[1]);
        e.extract();
    }

}
