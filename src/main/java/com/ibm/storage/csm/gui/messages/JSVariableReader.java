package com.ibm.storage.csm.gui.messages;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.JSFileLocator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads variable definitions out of Javascript files.
 */
public class JSVariableReader {

    private static Logger logger = LoggerFactory.getLogger("ServletLogger", JSVariableReader.class);

    /**
     * Maps "locale display name:basedir:kind:file:variable" to the value found, including cached defaults;
     * shared by all callers and never cleared.
     */
    private static Hashtable cachedResources = new Hashtable();
    private static String webContentDir = ".";
    public static String FILE_SEPARATOR = "/";

    /** Retrieve a specific variable out of a Javascript file.
     *  The result of each lookup (the default value if nothing was found) is cached.
     *  If resource is in cache it will be retrieved from cache instead of scanning the file.
     */
    public static String getVariableFromFile(String basedir, String fileName, String name,Locale lc, String defaultValue, boolean messageResource) {
        // retrieve from cache if exists
        String resource=null;
        String lcAsString = lc.getDisplayName();
        // The display name rather than the locale code forms the key, e.g. "English (United
        // States):dir:true:msgs.js:title".
        String cacheKey= lcAsString+ ":" + basedir + ":" + messageResource + ":" + fileName + ":" +name;
        Object obj= cachedResources.get(cacheKey);
        if (obj != null){
            return (String)obj;
        }
        String currentLine = null;

        InputStream inputStream;
        // get file
        if (messageResource) {
            // message file
            inputStream = JSFileLocator.getResourceStream(basedir, fileName,lc);
        } else {
            // regular collection of variables
            inputStream = JSFileLocator.getNonLocalizedResourceStream(basedir, fileName,lc);
        }
        // A missing file is cached as the default too, so later calls for the same key do not look
        // for the file again.
        if (inputStream == null) {
            //couldn't find the file.... return default value
            logger.error("JSVariableReader.getVariableFromFile", "File not found: " + basedir + " " + fileName + " " + lc);
            resource = defaultValue;
            cachedResources.put(cacheKey, resource);
            return resource;
        }

        try {
          BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            currentLine = in.readLine();
            boolean insideMultilineComment=false;
            while (currentLine != null) {
                if (insideMultilineComment && currentLine.indexOf("*/")>=0 ){
                    // the */ marks the end of the multiline comment
                    insideMultilineComment=false;
                    // only select the text after the */ marker
                    currentLine=currentLine.substring(currentLine.indexOf("*/")+2);
                }
                if (indexOfLineComment(currentLine)>=0){
                    // check if this line has "//" comment marker... only save everything before the "//"
                    currentLine=currentLine.substring(0,indexOfLineComment(currentLine));
                } else if (currentLine.indexOf("/*")>=0){
                    // check if the line starts a multi line comment....
                    insideMultilineComment=true;
                    int commentStart=currentLine.indexOf("/*");
                    int commentEnd=currentLine.indexOf("*/", commentStart+2);
                    if (commentEnd>=0){
                        insideMultilineComment=false;
                        currentLine=currentLine.substring(0,commentStart)+currentLine.substring(commentEnd+2);
                    }
                }
                currentLine=currentLine.trim();
                if (!insideMultilineComment && currentLine.length()> 0){
                    // Accepts only double-quoted string assignments such as var title = "Hello";
                    // the greedy group keeps everything up to the last quote on the line.
                    Pattern pattern = Pattern.compile("var[ \t]*([A-Za-z0-9_]*)[ \t]*=[ \t]*\"(.*)\"[ \t]*;??");
                    Matcher matcher = pattern.matcher(currentLine.subSequence(0,currentLine.length()));
                    if(matcher.matches()) {
                        // matched
                        String key=matcher.group(1);
                        String value=matcher.group(2);
                        // The value is stored under the requested key only for the line that
                        // defines the named variable.
                        // The first matching definition of the name wins; later redefinitions in
                        // the file are not read.
                        if (key.equals(name)){
                            cachedResources.put(cacheKey, value);
                            resource = value;
                            return resource;
                        }
                    } else {
                        // Lines that are not single-line string variables are logged and ignored.
                        logger.info("JSVariableReader.getVariableFromFile()","Failed line:" + currentLine);
                    }
                }
                // read the next line
                currentLine=in.readLine();
            }
        } catch(FileNotFoundException e) {
          logger.error("JSVariableReader","getVariableFromFile",e);
          resource=defaultValue;
          cachedResources.put(cacheKey, resource);
                 return resource;
        } catch(IOException e) {
          logger.error("JSVariableReader","getVariableFromFile",e);
          resource=defaultValue;
          cachedResources.put(cacheKey, resource);
                 return resource;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                logger.error("JSVariableReader","getVariableFromFile",e);
            }
        }
        // resource was not found
        logger.error("JSVariableReader.getVariableFromFile()","Variable " + name +  "not found");
        resource=defaultValue;
        cachedResources.put(cacheKey, resource);
        return resource;
    }

    private static int indexOfLineComment(String line) {
        boolean inString = false;
        for (int i = 0; i < line.length() - 1; i++) {
            char c = line.charAt(i);
            if (inString && c == '\\') {
                i++;
            } else if (c == '"') {
                inString = !inString;
            } else if (!inString && c == '/' && line.charAt(i + 1) == '/') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Retrieve specific resource using the locale of the ClientProcessor
     */
    public static String getVariableFromFile(String basedir, String fileName, String name,ClientProcessor cp, String defaultValue, boolean messageResource){
        // The client processor must be non-null; only its locale is used.
        return getVariableFromFile(basedir, fileName, name, cp.getLocale(),defaultValue,messageResource);
    }

    /** Convert the \\u escapes of a Javascript string into HTML numeric character references */
    public static String getHTMLUnicodeFromJsString(final String msg) {
        //select \\u followed by 1-4 lowercase hex digits
        Pattern pattern = Pattern.compile("\\\\u[0-9a-f]{1,4}");
        Matcher matcher = pattern.matcher(msg);
        //select the first
        boolean found = matcher.find();
        StringBuffer newMsg = new StringBuffer("");
        // check that it's the escape for a unicode character
        while (found && matcher.group(0).length() >= 2) {
            //matcher.group(0) is the the unicode for one character, prepended with \\u
            //start at char 2 to remove the \\u
            try {
                int r = Integer.parseInt((matcher.group(0)).substring(2, matcher.group(0).length()), 16);
                matcher.appendReplacement(newMsg, "&#" + Integer.toString(r, 10) + ";");
                //select the next character
                found = matcher.find();
            } catch (NumberFormatException nfe) {
                logger.info("getHTMLUnicodeFromJsString", nfe.toString() + ", Problem String = " + msg);
                // On a parse failure the loop stops and the rest of the message is copied
                // unchanged by appendTail.
                break;
            }

        }//while
        matcher.appendTail(newMsg);
        return newMsg.toString();
    }


    /** Looks up a message resource below the default base directory */
    public static String getVariableFromFile(final String ourDirectory, final String key, final Locale locale, final String defaultValue) {
        // Always reads a localized message resource from the base real directory; here the second
        // argument is the file name and the third the variable name.
        return getVariableFromFile(JSFileLocator.BASE_REAL_DIR , ourDirectory, key, locale, defaultValue, true);

    }

    /**
     * @param webContentDir The webContentDir to set.
     */
    public static void setWebContentDir(final String webContentDir) {
        JSVariableReader.webContentDir = webContentDir;
        // Ensures the stored directory ends with one separator, e.g. "web" becomes "web/", so
        // paths can be appended directly.
        if (!JSVariableReader.webContentDir.endsWith(FILE_SEPARATOR)) {
            JSVariableReader.webContentDir = JSVariableReader.webContentDir + FILE_SEPARATOR;
        }
    }

    /**
     * @return Returns the webContentDir.
     */
    public static String getWebContentDir() {
        return webContentDir;
    }
}
