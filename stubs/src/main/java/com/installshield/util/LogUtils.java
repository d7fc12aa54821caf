/* Stand-in for the installer engine (com.installshield): the engine's global log; events go to standard error, or to the file named by the
 * system property "is.log.file" when it is set. */
package com.installshield.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    private static final Log LOG = new Log() {
        public synchronized void logEvent(Object source, String type, Object event) {
            String text;
            if (event instanceof Throwable) {
                StringWriter sw = new StringWriter();
                ((Throwable) event).printStackTrace(new PrintWriter(sw));
                text = sw.toString();
            } else {
                text = String.valueOf(event);
            }
            String src = source == null ? "" : source.getClass().getName();
            String line = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date())
                    + " (" + type + ") " + src + ": " + text;
            String file = System.getProperty("is.log.file");
            if (file == null) {
                System.err.println(line);
                return;
            }
            try (PrintWriter w = new PrintWriter(new FileWriter(file, true))) {
                w.println(line);
            } catch (IOException e) {
                System.err.println(line);
            }
        }
    };

    public static Log getLog() {
        return LOG;
    }
}
