package com.ibm.storage.ess.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

//
// FileHandler writes log entries to a file, optionally rotated
// daily, monthly or yearly.
//
public class FileHandler extends Handler implements FilenameFilter,
        Comparator {

    // rotation settings and their date stamp formats
    private static final String YEARLY = "yearly";
    private static final String MONTHLY = "monthly";
    private static final String DAILY = "daily";
    private static final String NONE = "none";

    private static final String YEARLY_FORMAT = "yyyy";
    private static final String MONTHLY_FORMAT = "yyyyMM";
    private static final String DAILY_FORMAT = "yyyyMMdd";

    /**
     * Stays NONE with a null stampFormat unless setRotate names a known period, so no date stamp
     * is appended.
     */
    private String rotate = NONE;

    // number of rotated log files to keep
    private int keep = Integer.MAX_VALUE;

    private OutputStream out = null;

    private boolean configured = false;
    private String fullFileName = null;
    private String fileName = null;
    protected File outputFile = null;

    private SimpleDateFormat stampFormat = null;

    /**
     * Shared by all handlers; it holds the moment the class was loaded, so the date stamp reflects
     * that time, not each file's open time.
     */
    private static final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

    public FileHandler() {
    }
    
    FileHandler(String fileName) {
       setFile(fileName);
    }

    public void setFile(String fileName) {
        fullFileName = fileName;
        // Keeps only the part after the last '/', which accept uses to match rotated files. For
        // "logs/app" this gives "app"; a name ending in '/' falls back to the full name.
        this.fileName = fullFileName.substring(fileName.lastIndexOf("/") + 1);
        if (this.fileName.length() == 0) this.fileName = new String(fullFileName);
    }

    public void setRotate(String r) {
        if (r.equalsIgnoreCase(DAILY)) {
            rotate = DAILY;
            stampFormat = new SimpleDateFormat(DAILY_FORMAT);
        } else if (r.equalsIgnoreCase(MONTHLY)) {
            rotate = MONTHLY;
            stampFormat = new SimpleDateFormat(MONTHLY_FORMAT);
        } else if (r.equalsIgnoreCase(YEARLY)) {
            rotate = YEARLY;
            stampFormat = new SimpleDateFormat(YEARLY_FORMAT);
        } else {
            rotate = NONE;
            stampFormat = null;
        }

    }

    public void setKeep(String k) {
        try {
            keep = Integer.parseInt(k);
            if (keep < 0) keep = Integer.MAX_VALUE;
        } catch (NumberFormatException nfe) {
            keep = Integer.MAX_VALUE;
        }
    }

    /**
     * Called lazily from output, so the setters are applied before this runs. On IOException
     * configured stays false and later entries are dropped.
     */
    private void configure() {

        if (fullFileName == null) {
            return; // we cannot configure if we don't have a filename
        }

        // By this point we should have all the property values set.
        try {
            // if we are rotating append the correct format
            if (stampFormat != null) {
                // For "app" with daily rotation on 2024-03-05 the name becomes "app.20240305.log".
                fullFileName = fullFileName.concat(".");
                fullFileName = fullFileName.concat(stampFormat.format(calendar.getTime()));
                fullFileName = fullFileName.concat(".log");
            }

            // establish the file and directory
            outputFile = new File(fullFileName).getAbsoluteFile();

            // make sure the directory we will write the output to exists
            File dir = outputFile.getParentFile();
            // getParentFile is not null here because outputFile is absolute.
            if (!dir.exists()) dir.mkdirs();

            // we are rotating, so delete old rotated files beyond
            // the number we keep
            if (stampFormat != null) {
                // Runs after outputFile is set, because accept excludes the current file by
                // comparing against it.
                cleanupOldLogs(dir);
            }

            out = new FileOutputStream(fullFileName, true);
            configured = true;
        } catch (IOException e) {
            configured = false;
        }

    }

    /*
     * Sort the rotated files newest first and delete all
     * but the 'keep' newest files.
     */
    private void cleanupOldLogs(File dir) {
        File[] oldFiles = dir.listFiles(this);

        // With newest first, indexes keep and above are the oldest; for keep 3 and 5 files, the
        // last two are deleted.
        Arrays.sort(oldFiles, this);

        for (int ind = oldFiles.length - 1; ind >= keep; ind--) {
            oldFiles[ind].delete();
        }
    }

    /**
     * Check the file name and see if it is one that we used to create.
     * Only those files should be given to us for the examination.
     */
    public boolean accept(File dir, String fileName) {
        // The file must start with the name of the main log, followed by a period.
        return (fileName.startsWith(this.fileName + ".")) &&
        // The file must also have completed its rotation and be end with .log
                fileName.endsWith(".log") &&
                // the file we are using should not be included in the accept
                !outputFile.getAbsolutePath().equals(
                        dir.getAbsolutePath().concat(File.separator + fileName));
    }

    /**
     * Arguments are swapped so that a later modification time sorts first.
     */
    public int compare(Object o1, Object o2) {
        // we want newest first
        return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());
    }

    protected void output(FormattedLogEntry fle) {
        try {
            // This file may not have been open at configuration
            // e.g. the first log entry is filtered.
            if (out == null) {
                configure();
            }
            // Entries are only written once configure has succeeded.
            if (configured == true) {
                fle.writeEntry(out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void stop() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
