/*
 * Writes one session's copy sets as a CSV file under an "exportdir" folder inside the given base
 * directory, creating the folder if needed. A static lock allows only one export at a time across
 * instances. On success, the relative path of the file is set as the task output. Failures are
 * turned into message-keyed results rather than thrown.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.csv.CSVCopySetExporter;
import com.ibm.csm.common.results.CmdResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Exports the current session copysets to a CSV file.
 */
public class ExportCopySetsCommand extends Command {

    /**
     * Static, so exports from different command instances run one after another rather than at the
     * same time.
     */
    private static final Object lock = new Object();

    private static final String FILE_SEPARATOR = System.getProperty(
        "file.separator", "/");

    private static final String DIR = "exportdir";

    private static final String CSV_FILE = "copysetexport.csv";

    private String sessionName;

    private String baseDir;

    private String newlineChars;

    /**
     * Constructor for ExportCopySetsCommand
     */
    public ExportCopySetsCommand(String sessionName, String baseDir,
        String newlineChars) {
        this.sessionName = sessionName;
        this.baseDir = baseDir;
        this.newlineChars = newlineChars;
    }

    private String buildFileName() {
        // get current time;
        Calendar calendar = new GregorianCalendar();

        // hh is the 12-hour field, and the pattern has no AM/PM marker. The name is sessionName,
        // then the timestamp, then ".csv", with no separator between the name and the time.
        String dateFormat = new String("yyyy-MM-dd-hh-mm-ss");

        String theTime = new SimpleDateFormat(dateFormat).format(calendar
            .getTime());

        return sessionName + theTime + ".csv";
    }

    private String buildPath() {
        return baseDir + FILE_SEPARATOR + DIR;
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.csm.gui.tasks.Command#doWork()
     */
    @Override
    public void doWork() {
        logger.entry("doWork");
        synchronized (lock) {
            logger.info("doWork", "Obtained Lock");
            try {

                String exportedFileName = buildFileName();
                String fullName = buildPath() + FILE_SEPARATOR
                    + exportedFileName;
                logger.info("doWork", "full name: " + fullName);
                File location = new File(buildPath());
                if (!location.exists()) {
                    logger.info("doWork", "creating directory");
                    location.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(fullName);
                if (getUser().getLocale() != null) {
                    logger.info("doWork", "Locale.getDisplayName = "
                        + getUser().getLocale().getDisplayName());
                }
                CmdResult r = CSVCopySetExporter.exportCSVToStream(getClient(),
                    sessionName, fos, newlineChars, getUser().getLocale());
                // The output is the path relative to the base directory and always uses '/',
                // unlike the full path, which uses the platform separator.
                setOutput(DIR + "/" + exportedFileName);
                addResult(r);
            } catch (CSMException csme) {
                logger.error("doWork", "CSMException occurred", csme);
                // Each failure type maps to its own message key, with the session name as the
                // insert: CSMException, I/O failure, then anything else.
                addResult(new CmdResult("IWNG6020E",
                    new String[] { sessionName }));
            } catch (IOException e) {
                logger.error("doWork", "IOException occurred", e);
                addResult(new CmdResult("IWNG6021E",
                    new String[] { sessionName }));
            } catch (Throwable t) {
                logger.error("doWork", "Exception occurred", t);
                addResult(new CmdResult("IWNG9998E",
                    new String[] { sessionName }));
            }
        }
        logger.exit("doWork");
    }
}
