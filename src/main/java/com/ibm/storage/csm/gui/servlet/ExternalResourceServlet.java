package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.util.EncodingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ExternalResourceServlet - This servlet handles requests for resources that are not stored on the server, but are stored as files on the OS where
 * the GUI is running.  
 */
public class ExternalResourceServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private Logger log = LoggerFactory.getLogger("ServletLogger", ExternalResourceServlet.class);

    private final String ROOT_NAME = "CSM";
    private final String EXPORT_DIR_NAME = "exportdir";
    private final String DIAGNOSTICS_DIR_NAME = "diagnostics";

    /**
     * 
     * Log the entry on servlet initialization.
     * 
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        log.entry("init");
    }

    /**
     * Log the entry on servlet destruction.
     * 
     */
    public void destroy() {
        super.destroy();
        log.entry("destroy");
    }

    /**
     * doGet method.
     * 
     * @param HttpServletRequest
     *            request
     * @param HttpServletResponse
     *            response
     * @throws ServletException
     *             , IOException
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        log.entry("doGet()");

        log.debug("doGet", "Request URL: " + request.getRequestURL().toString());
        log.debug("doGet", "Request URI: " + request.getRequestURI());
        log.debug("doGet", "getMethod: " + request.getMethod());
        log.debug("doGet", "getQueryString: " + request.getQueryString());

        processRequest(request, response);

        log.exit("doGet()");
    }

    /**
     * Process a request to get a file.
     * 
     * @param HttpServletRequest
     *            request
     * @param HttpServletResponse
     *            response
     */
    private void processRequest(HttpServletRequest request, HttpServletResponse response) {

        // get the part of the URI after the GUI application name.
        String requestURI = request.getRequestURI();
        log.debug("processRequest", "Requested URI: " + requestURI);

        // if nothing was requested then don't serve anything.
        if (requestURI == null) {
            log.debug("processRequest", "Problem: No URI was requested.");
            return;
        }

        // split the request URI on / and look for tokens after "CSM" to see what is expected.
        // URI example:
        // /CSM/exportdir/DR_Water_cba9d1a9-97b3-468a-bc88-83ac60427567_2013-10-07_at_17-12-31.csv

        // check to see if the string starts with "/" and if so, remove that.
        String uriSubString = requestURI;
        // Only the first "/" is removed, so "/CSM/exportdir/a.csv" yields the tokens "CSM",
        // "exportdir" and "a.csv"; without this the first token would be empty and the root check
        // below would fail.
        if (requestURI.startsWith("/")) {
            uriSubString = requestURI.replaceFirst("/", "");
        }

        String[] tokens = uriSubString.split("/");
        for (int i = 0; i < tokens.length; i++) {
            log.debug("processRequest", "token " + i + ": " + tokens[i]);
        }

        // At least three tokens are required: root, directory and file name. Tokens past the third
        // are ignored, so "/CSM/exportdir/a.csv/extra" still serves "a.csv".
        if (tokens.length < 3) {
            log.debug("processRequest", "Problem: Not enough tokens in the URI.");
            return;
        }

        // check that the tokens start with ROOT_NAME.
        // should be CSM/<type of dir>/<name of file>
        if (!ROOT_NAME.equalsIgnoreCase(tokens[0])) {
            log.debug("processRequest", "Problem: The tokens did not start with " + ROOT_NAME);
            return;
        }

        // next comes the directory that the FileServlet supports.
        String requestedDir = tokens[1];
        // Only the two fixed directory names are accepted, compared without regard to case, and
        // the value is later used unchanged as the path segment.
        if (!EXPORT_DIR_NAME.equalsIgnoreCase(requestedDir) && !DIAGNOSTICS_DIR_NAME.equalsIgnoreCase(requestedDir)) {
            log.debug("processRequest", "Problem: The requested directory is not one of our supported locations.");
            return; // error -unsupported dir.
        }

        // The name is decoded before the separator check, so an encoded separator in the URI is
        // also caught here.
        String fileName = EncodingUtils.decodeFormEncodedString(tokens[2]);
        log.debug("processRequest", "looking for file = " + fileName);

        // only plain file names inside the requested directory are served
        if (fileName != null && (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0)) {
            log.debug("processRequest", "Problem: The requested file name is not a plain file name.");
            return;
        }

        // get the directory for Common Service Manager.
        String tpcrHome = System.getenv("TPCR_HOME");
        if (tpcrHome == null) {
            log.debug("processRequest", "TPCR_HOME is not set. Going to use runtime directory.");
            tpcrHome = ".";
        }

        // Example: with TPCR_HOME "/opt/csm", the request "/CSM/exportdir/a.csv" maps to
        // "/opt/csm/exportdir/a.csv" on a Unix-like system.
        String fullPath = tpcrHome + File.separator + requestedDir + File.separator + fileName;
        File requestedFile = new File(fullPath);

        // A missing file returns without setting a status or writing a body, as do all the earlier
        // checks.
        if (!requestedFile.exists()) {
            log.debug("processRequest", "The requested file " + fullPath + " does not exist.");
            return;
        }

        // Every served file is labelled as CSV, whichever of the two directories it comes from.
        response.setContentType("text/csv");

        FileInputStream inStream = null;
        ServletOutputStream outStream = null;
        try {
            inStream = new FileInputStream(requestedFile);
            byte[] buffer = new byte[1000]; // hard-coded.
            boolean eof = false;
            outStream = response.getOutputStream();

            while (!eof) {
                // read returns -1 only at end of stream; a return of 0 is written as an empty
                // chunk and the loop keeps reading.
                int numBytes = inStream.read(buffer);
                log.debug("processRequest", "read " + numBytes + " bytes");
                if (numBytes < 0) // EOF. It is possible for this to return 0 bytes but not be at the end. So handle
                // negative.
                {
                    eof = true;
                } else {
                    outStream.write(buffer, 0, numBytes);
                }
            }
            // Flushing commits the response before the streams are closed in the finally block.
            response.flushBuffer();
        } catch (IOException ie) {
            log.error("processRequest", "There was an Exception.", ie);

        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                log.error("processRequest", "IOException closing the InputStream", e);
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                log.error("processRequest", "IOException closing the OutputStream", e);
            }

        }

    }

}
