/*
 * Appends formatted log entries to one file whose path is the LogDir system property joined with
 * the name given to setFile, and keeps that file near a size limit. The file is opened lazily by
 * configure on the first output or trim. A running byte count, fileSize, is kept. When that count
 * plus the next entry would pass maxFileSize, the older part of the file is dropped by copying its
 * tail to the front and truncating. Every instance registers in a static Vector, and the heapdump
 * cleanup reads the first one's file name to find the log directory.
 */
package com.ibm.storage.ess.ni.logging;

import com.ibm.storage.ess.logging.FormattedLogEntry;
import com.ibm.storage.ess.logging.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Vector;

public class NIFileHandler extends Handler {
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; also used when setMaxsize gets a negative or non-numeric
     * value.
     */
    private static final int DEFAULT_SIZE = 3 * 1024 * 1024; /*3 MB*/

    private long maxFileSize = DEFAULT_SIZE;
    /**
     * An estimate of the file length: it is re-read from disk on configure and trim, and output
     * adds each entry's reported size to it.
     */
    private long fileSize;
    /**
     * Holds every handler ever constructed; nothing removes entries, and the heapdump task reads
     * index 0.
     */
    private static Vector handlers = new Vector();
    private PrintStream out = null;
    private boolean configured = false;
    private java.lang.String fullFileName = null;
    private java.lang.String fileName = null;
    private File outputFile = null;
    /**
     * After a trim, about 90% of maxFileSize is kept.
     */
    private static final double TRIM_FACTOR = .10;
    private static final int TRIM_BUFFER_SIZE = 1024;

    public static Vector getHandlers() {
        return handlers;
    }

    /**
     * Registration happens in the constructor, so a handler is listed before setFile gives it a
     * name.
     */
    public NIFileHandler() {
        handlers.add(this);
    }

    //  set handler filename
    public void setFile(String filename) {

        StringBuffer filename_buffer = new StringBuffer();

        /*
        * Set up the Base Directory
        */
        String base_dir = System.getProperty("com.ibm.storage.ess.ni.logging.LogDir");
        if (base_dir!=null) {
        	// If the value ends in a quote, the first two characters and the trailing quote are
        	// cut off, and each doubled backslash becomes "/". Otherwise each single backslash
        	// becomes "/", so C:\logs becomes C:/logs.
        	if (base_dir.endsWith("\"")) {
        		String newDir = base_dir.substring(2,base_dir.length()-1).replaceAll("\\\\\\\\", "/");
        		filename_buffer.append(newDir);
        	} else {
        	    filename_buffer.append(base_dir.replaceAll("\\\\", "/"));
        	}
            
            // Ensures a separator, so C:/logs plus app.log gives C:/logs/app.log.
            if (!filename_buffer.toString().endsWith("/")) {
                filename_buffer.append("/");
            }
        }

        filename_buffer.append(filename);
        this.fullFileName = filename_buffer.toString();

        String tmpString = filename_buffer.toString();
        // With no slash, lastIndexOf gives -1 and the whole string is kept as the short name.
        int lastSlash = tmpString.lastIndexOf("/");
        tmpString = tmpString.substring(lastSlash+1);
        this.fileName = tmpString;
        if (this.fileName == "") {
            System.out.println("==> fileName = null string");
            this.fileName = new String(this.fullFileName); 
        }
    }

    //trim the logfile down to 90% of maxFileSize
    public void trim() {
        trim(false);
    }

    private void writeTime() {
        out.println("[" + Calendar.getInstance().getTime() + "]");
    }
    //can be set to force trim
    public void trim(boolean force) {
       RandomAccessFile source = null;
       RandomAccessFile target = null;
       long read_loc = 0;
       byte[] data = new byte[TRIM_BUFFER_SIZE];

       if(!configured)
           configure();

       // Locks the same File object that output locks, so entries are not written while the tail
       // is being moved.
       synchronized(outputFile) {
           this.fileSize = outputFile.length();
           if(force || fileSize > maxFileSize) {
               writeTime();
               out.println("Trimming file " + fileName + ", size was " + fileSize + " bytes");
               // Re-read after the notices, so they are counted in the tail that is kept.
               fileSize = outputFile.length();
               // With a max of 3,145,728 and a size of 3,200,000: 54,272 + 314,572.8 gives offset
               // 368,844, and 2,831,156 bytes are kept. A forced trim on a small file gives a
               // negative value, clamped to 0, so nothing is dropped.
               read_loc = Math.max(0L, (long)((fileSize - maxFileSize) + (TRIM_FACTOR * maxFileSize)));
               try {
                   source = new RandomAccessFile(outputFile, "r");
               } catch (FileNotFoundException e) {
                   out.println("Error: file not found when trying to open " + fileName + " for reading");
                   e.printStackTrace(out);
                   fileSize = outputFile.length();
                   return;
               }
               try {
                   // A second handle on the same file writes from offset 0 and stays at or behind
                   // the reader, so the tail is moved forward in place.
                   target = new RandomAccessFile(outputFile, "rw");
               } catch (FileNotFoundException e) {
                   out.println("Error: file not found when trying to open " + fileName +" for reading");
                   out.println("Error: this should never happen since we were just able to find it for reading");
                   e.printStackTrace(out);
                   //abort trim
                   try {
                       source.close();
                   } catch (IOException e1) {
                       out.println("Error: exception caught when closing the reader for " + fileName +
                               " while aborting");
                       e1.printStackTrace(out);
                   }
                   fileSize = outputFile.length();
                   return;
               }

               //start moving
               try {
                   source.seek(read_loc);
                   int bytes_read = source.read(data, 0, 1024);
                   while(bytes_read > 0) {
                       target.write(data, 0, bytes_read);
                       bytes_read = source.read(data, 0, 1024);
                   }
               } catch (IOException e1) {
                   out.println("Error: IOException while trimming.... file " + fileName + " may be inconsistent");
                   e1.printStackTrace(out);
               }

               try {
                   source.close();
               } catch (IOException e) {
                   out.println("Error: IOException when closing the reader for " + fileName);
                   e.printStackTrace(out);
               }
               try {
                   // truncate file;
                   fileSize = target.getFilePointer();
                   target.setLength(fileSize);
               } catch (IOException e) {
                   out.println("Error: IOException while truncating the file " + fileName);
                   e.printStackTrace(out);
               }

               try {
                   target.close();
               } catch (IOException e) {
                   out.println("Error: IOException when closing the writer for " + fileName);
                   e.printStackTrace(out);
               }

               source = null;
               target = null;
           }
           // Runs on every call, trimmed or not, and then fileSize is re-read from disk.
           out.println("Trimming file " + fileName + " completed, size reduced to " + fileSize + "bytes");
           fileSize = outputFile.length();
       }
    }

    /**
     * Resolves the absolute path, creates missing parent directories and opens the file for
     * appending. With no file name set, or on an IOException, configured stays false and the next
     * call tries again.
     */
    private void configure() {
        if(this.fullFileName == null)
            return;

        try {
            this.outputFile = new File(this.fullFileName);
            this.outputFile = this.outputFile.getAbsoluteFile();
            this.fileSize = outputFile.length();
            File directory = this.outputFile.getParentFile();
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Append mode keeps earlier content, which matches the starting fileSize taken from
            // the existing length.
            out = new PrintStream(new FileOutputStream(this.fullFileName, true));
            this.configured = true;
        } catch (IOException e) {
            this.configured = false;
        }
    }

    /**
     * Accepted for configuration but has no effect.
     */
    public void setMaxlines(String maxlines) {
    }

    public void setMaxsize(String maxsize) {
        // The value is in KB: "2048" gives 2,097,152 bytes. The 1024L multiply keeps the result a
        // long, so large values do not overflow int. "0" makes every entry force a trim.
        try {
	    int size_n_KB = Integer.parseInt(maxsize);
            if (size_n_KB < 0) {
	        this.maxFileSize = DEFAULT_SIZE;
	    } else {
	    	this.maxFileSize = size_n_KB * 1024L;
	    }
        } catch(NumberFormatException e) {
            // default to 3 MB
            this.maxFileSize = DEFAULT_SIZE;
        }
    }

    /**
     * Expects NIStringFormattedLogEntry, as made by NIFormatter, to get the entry size. The trim
     * is forced before the write that would pass the limit. Any exception, including a failed
     * cast, reopens the file through configure, and the finally block adds the size even then.
     */
    protected void output(FormattedLogEntry entry) {
        long size = 0;
        if(!configured)
            configure();
        synchronized(this.outputFile) {
            try
            {
                size = ((NIStringFormattedLogEntry)entry).getSize();
                if(this.fileSize + size > maxFileSize)
                    this.trim(true);
                entry.writeEntry(this.out);
            }
            catch(Exception ex) {
                configure();
            }
            finally{
                this.fileSize += size;
            }
        }
    }

    protected void stop()
    {
        if(out != null)
            out.close();
    }

    /**
     * Returns the full path with the LogDir prefix, not the short fileName.
     */
    public String getFilename() {
        return fullFileName;
    }
}
