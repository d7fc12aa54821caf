/*
 * Finds, for each locale the JVM knows, the most specific localized folder under theme/js/ in the
 * web application, then builds paths and resource streams that put that folder between a base
 * directory and a file name. setServletContext must run first, because the folder checks and
 * stream lookups read the shared static context. initializeAvailableLocales fills the shared
 * localePrefixes table that the path builders read; a locale with no entry gets the path without a
 * locale folder.
 */
package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletContext;

public final class JSFileLocator {

    private static Logger logger = LoggerFactory.getLogger("ServletLogger", JSFileLocator.class);

    private static final String SEPARATOR = "_";
    private static String BASE_DIR = "theme/js/";
    public static String BASE_REAL_DIR = "theme/js/"; // relative to context
    private static final String FILE_SEPARATOR = "/";
    /**
     * Maps Locale.toString() to the folder name found for it, such as fr_CA to fr.
     */
    private static Properties localePrefixes = new Properties();
    private static ServletContext context = null;

    public static void setServletContext(ServletContext application) {
        context = application;
    }

    /**
     * Tries the full locale string, then language_country, then the language alone, and records
     * the first folder found. For example, fr_CA with only a theme/js/fr folder maps to fr. A
     * locale with no matching folder gets no entry and is only reported on standard output.
     */
    public static final void initializeAvailableLocales() {
        Locale allLocales[] = Locale.getAvailableLocales();
        for (int i = 0; i < allLocales.length; ++i) {
            String fullFolderName = allLocales[i].toString();

            // check for the full locale folder
            if (doesFolderExist(allLocales[i].toString())) {
                localePrefixes.setProperty(fullFolderName, allLocales[i].toString());
            } else {

                // fall back to language_country, then to the language folder
                fullFolderName = allLocales[i].getLanguage() + SEPARATOR + allLocales[i].getCountry();
                if (doesFolderExist(fullFolderName)) {
                    localePrefixes.setProperty(allLocales[i].toString(), fullFolderName.toString());
                } else if (doesFolderExist(allLocales[i].getLanguage())) {
                    localePrefixes.setProperty(allLocales[i].toString(), allLocales[i].getLanguage());
                } else {
                    System.out.println("locale " + allLocales[i] + " is not installed.");
                }
            }
        }
        localePrefixes.list(System.out);

    }

    /**
     * A leading slash is added because ServletContext.getResource expects paths that start with
     * one. A malformed path counts as a missing folder.
     */
    private static final boolean doesFolderExist(String title) {

        try {
            String locTitle = BASE_REAL_DIR + title;
            if (!locTitle.startsWith(FILE_SEPARATOR)) {
                locTitle = FILE_SEPARATOR + locTitle;
            }
            URL loc = context.getResource(locTitle);
            if (loc != null) {
                System.out.println(title + " located at " + loc);
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static final String getFileLocation(String fileName, Locale locale) {
        return getFileLocation(BASE_DIR, fileName, locale);
    }

    /**
     * With fr_CA mapped to fr, base theme/js/ and file a.js, this opens /theme/js/fr/a.js. With no
     * mapping, it opens /theme/js/a.js. The result may be null if no such resource exists.
     */
    public static final InputStream getResourceStream(String baseDir, String fileName, Locale locale) {
        StringBuffer buff = new StringBuffer(baseDir);
        String token = localePrefixes.getProperty(locale.toString());
        if (token != null) {
            buff.append(token).append(FILE_SEPARATOR);
        }
        buff.append(fileName);

        if (!buff.toString().startsWith(FILE_SEPARATOR)) {
            buff.insert(0, FILE_SEPARATOR);
        }
        return context.getResourceAsStream(buff.toString());
    }

    /**
     * The locale argument is ignored, so the path is always the base directory followed by the
     * file name.
     */
    public static final InputStream getNonLocalizedResourceStream(String baseDir, String fileName, Locale locale) {
        StringBuffer buff = new StringBuffer(baseDir);
        buff.append(fileName);

        if (!buff.toString().startsWith(FILE_SEPARATOR)) {
            buff.insert(0, FILE_SEPARATOR);
        }
        return context.getResourceAsStream(buff.toString());
    }

    /**
     * Unlike the stream methods, this adds no leading slash, so the result stays relative to the
     * given base directory.
     */
    public static final String getFileLocation(String baseDir, String fileName, Locale locale) {
        StringBuffer buff = new StringBuffer(baseDir);
        String token = localePrefixes.getProperty(locale.toString());
        if (token != null) {
            buff.append(token).append(FILE_SEPARATOR);
        }
        buff.append(fileName);
        return buff.toString();
    }

    /**
     * Returns help/ followed by the locale folder and a slash, such as help/fr/, or just help/ for
     * an unmapped locale.
     */
    public static final String getHelpDirectoryForLocale(Locale locale) {
        return getFileLocation("help/", "", locale);
    }

}
