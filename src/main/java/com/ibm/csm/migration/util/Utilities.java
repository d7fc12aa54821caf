package com.ibm.csm.migration.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public class Utilities {

   private static final String WEB_INF = new StringBuffer("WEB-INF").append(File.separator)
         .toString();

   private static final String DOT_JAR = ".jar";

   private static final String DOT_CLASS = ".class";

   private static final String LIB = "lib/";

   private static final String CLASSES = "classes/";

   private static final String UNIX_FILE_PATH_PREFIX = "file:";

   private static final String CSM_CLI_SCRIPT_DEFAULT_DIR = new StringBuffer(
         String.valueOf(File.separator)).append("csmcliscripts").append(File.separator).toString();

   private static final String LOG4J_PROPERTY_FILE = new StringBuffer(
         String.valueOf(File.separator)).append("properties").append(File.separator).append(
         "log4j.properties").toString();

   /**
    * Returns the absolute directory path where the "Class Files" files reside.
    * This directory path is either the WEB-INF directory in case of Web
    * Application, or the parent directory of the lib folder in case of Web
    * Application or parent directory of the OS path where the jar files are
    * placed in case of standalone installation.
    * 
    * @return the absolute directory path where the "Class Files" files reside.
    * 
    * @throws NullPointerException
    *            when the resource provided cannot be found.
    */
   public static String getHomeDir() {
      return getHomeDir(Utilities.class);
   }
   
   public static String getHomeDir(Class cls) {
      String homeDir = null;
      int dotIndex = 0;
      String cname = null;

      if (-1 != (dotIndex = cls.getName().lastIndexOf("."))) {
         cname = new StringBuffer(cls.getName().substring(dotIndex + 1, cls.getName().length()))
               .append(DOT_CLASS).toString();
      }

      // A class in the default package leaves cname null. A missing resource makes url null, so
      // the next line throws NullPointerException.
      URL url = cls.getResource(cname);
      String utilPath = url.getPath();
      try {
         // This decodes escapes such as "%20" so that index searches and returned paths match the
         // real directory names. Because UTF-8 is always supported, the catch is never reached.
         utilPath = URLDecoder.decode(utilPath, "UTF-8");
      } catch (UnsupportedEncodingException e) {
      }

      int index = utilPath.indexOf(WEB_INF);
      // If util class resides inside exploded war, then NOT_FOUND != index
      // and directory path to the parent of WEB_INF can be derived.
      if (index != -1) {
         // Directory path of the WEB-INF folder.
         homeDir = utilPath.substring(0, index);
         // The result keeps the trailing WEB-INF separator, for example ".../app/WEB-INF/".
         homeDir = new StringBuffer(String.valueOf(homeDir)).append(WEB_INF).toString();
      } else if (-1 != (index = utilPath.indexOf(CLASSES))) {
         String osName = System.getProperty("os.name");
         if (osName.startsWith("Windows")) {
            // On Windows the URL path starts with a slash before the drive letter, for example
            // "/C:/app/classes/", so the first character is dropped.
            homeDir = utilPath.substring(1, index);
         } else {
            homeDir = utilPath.substring(0, index);
         }
      } else {
         // Index found at the beginning of .jar file.
         index = utilPath.indexOf(DOT_JAR);
         if (index != -1) {
            String str = utilPath.substring(0, index);
            // If the jar resides under a lib directory, use the parent of lib;
            // otherwise use the directory containing the jar.
            index = str.lastIndexOf(LIB);
            if (index != -1) {
               // For ".../app/lib/x.jar" this keeps ".../app/", the parent of lib.
               homeDir = str.substring(0, index);
            } else {
               // If no lib directory appears in the path, the folder holding the jar is used, up
               // to and including its last separator.
               homeDir = str.substring(0, str.lastIndexOf('/') + 1);
            }
         }
      }

      // Strip off the file: prefix.
      if (homeDir != null && homeDir.startsWith(UNIX_FILE_PATH_PREFIX)) {
         // Only a leading "file:" is removed. Jar URLs begin this way, for example
         // "file:/opt/app/lib/x.jar!/...".
         homeDir = homeDir.substring(UNIX_FILE_PATH_PREFIX.length());
      }

      // This is null when the path contains none of WEB-INF, classes/ or .jar.
      return homeDir;
   }
   
   public static final String getLog4JConfigFile() {
      // If the home directory is null, this gives a path beginning with "null".
      return new StringBuffer(String.valueOf(getHomeDir())).append(LOG4J_PROPERTY_FILE).toString();
   }

   public static final String getCsmCliScriptsDir() {
      return new StringBuffer(String.valueOf(getHomeDir())).append(CSM_CLI_SCRIPT_DEFAULT_DIR)
            .toString();
   }
   
   public static final String getFileNamePart(String filePath) {
      int index = filePath.lastIndexOf(File.separatorChar);
      // Surrounding whitespace is trimmed whether or not a separator is present.
      if(index == -1) return filePath.trim();
      return filePath.substring(index + 1).trim();
   }

}
