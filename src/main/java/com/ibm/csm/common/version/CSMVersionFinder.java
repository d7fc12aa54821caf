package com.ibm.csm.common.version;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The CSMVersionFinder class is used to lookup and retrieve the component versions for one or more components specified by component name.
 * Component versions comprises of the component version number and build level. If the version of the component is unknown, a default
 * version object is returned.
 * <br></br><br></br>
 * <p>The components targeted by CSMVersionFinder are:</p>
 *   <ul>
 *     <li>csmclient</li>
 *     <li>csmserver</li>
 *   </ul>
 *   The first two entries represent the CSMClient and the CSMServer, respectively. All other entries
 *   represent component versions that are obtained from the manifest files in the product jar files.
 */
public final class CSMVersionFinder 
{
  /**
   * The CSM server name.
   */
  public static final String SERVER_COMPONENT_NAME = "csmserver";
  
  /**
   * The CSM client name.
   */
  public static final String CLIENT_COMPONENT_NAME = "csmclient";
  
  /**
   * The location of manifest files within a jar file.
   */
  private static final String MANIFEST_FILE = "/META-INF/MANIFEST.MF";
  
  /**
   * The attribute name for the build-number value in a manifest file.
   */
  private static final Attributes.Name BUILD_NUMBER_KEY = new Attributes.Name("Build-Number");

  /**
   * The attribute name for the version value in a manifest file.
   */
  private static final Attributes.Name VERSION_KEY = new Attributes.Name("Version");

  /**
   * A table of component versions loaded by the CSMVersionFinder.
   */
  private static final Hashtable componentVersions = new Hashtable();

  /**
   * The globally unique instance of the CSMVersionFinder.
   */
  private static final CSMVersionFinder instance = new CSMVersionFinder();
  
  /**
   * Hidden constructor invoked by the static initializer.
   */
  private CSMVersionFinder() 
  {
    // Runs during static initialization, after componentVersions is created because it is declared
    // earlier; moving the declarations would make this fail.
    findComponentVersions();
  }
  
  /**
   * Retrieve the component version for the specified component name.
   * 
   * @param componentName The name of the component.
   * @return ComponentVersion the component version.
   */
  public static final ComponentVersion getComponentVersion(String componentName)
  {
    ComponentVersion cv = (ComponentVersion)componentVersions.get(componentName);
    
    // If the component version is unknown, return the default component version.
    if (cv == null) {
      // A new default is returned each time and is not stored, so unknown names never enter the
      // table.
      cv = new ComponentVersion();
    }
    
    return cv;
  }
  
  /**
   * Load the manifest files located on the provided class path.
   * 
   * @param clazz
   * @return ComponentVersion[]
   */
  public static final ComponentVersion[] loadComponentVersions(Class clazz)
  {
    ComponentVersion[] cvfiles = instance.getComponentVersionsFromManifest(clazz);
    for (int i = 0; i < cvfiles.length; i++)
    {
      // Entries with the same name replace those loaded earlier, so the last jar loaded wins.
      componentVersions.put(cvfiles[i].getName(), cvfiles[i]);
    }
    
    return cvfiles;
  }
  
  /**
   * Find the component versions from the manifest information available for this class.
   * The data for each of the manifest entries are stored in the componentVersions <code>map</code> object.
   *
   */
  private final void findComponentVersions()
  {
    ComponentVersion[] cvfiles = getComponentVersionsFromManifest(CSMVersionFinder.class);
    for (int i = 0; i < cvfiles.length; i++)
    {
      componentVersions.put(cvfiles[i].getName(), cvfiles[i]);
    }
  }
  
  /**
   * Load the component versions from one or more manifest files.  Return the 
   * component versions to the caller as an array.
   * 
   * @return ComponentVersion[] an array of component versions
   */
  private ComponentVersion[] loadVersions()
  {
    ArrayList al = new ArrayList();
    
    Enumeration resources = null;
    try
    {
      // Every manifest visible to the class loader is scanned, not only the one in this class's
      // jar.
      resources = getClass().getClassLoader().getResources(MANIFEST_FILE);
    }
    catch (IOException ioe)
    {
      // resources == null
    }
    
    if (resources == null)
    {
      // An empty array is returned, never null, when the resources cannot be listed.
      return (ComponentVersion[])al.toArray(new ComponentVersion[al.size()]);
    }
    
    while (resources.hasMoreElements()) 
    {
      URL url = (URL) resources.nextElement();
      InputStream is = null;
      try
      {
        is = url.openStream();
        Manifest mf = new Manifest(is);
        Attributes a = mf.getMainAttributes();
        String bsn = a.getValue("Bundle-SymbolicName");
        // Bundle manifests identify the server and client by symbolic name; any other bundle falls
        // through to the per-section lookup.
        if (bsn != null && ("com.ibm.replication.server".equals(bsn) || "com.ibm.replication.gui".equals(bsn)))
        {
          String buildlevel = a.getValue("Bundle-BuildLevel");
          String version    = a.getValue("Bundle-Version");
          
          String name = null;
          if (bsn.equals("com.ibm.replication.server"))
          {
            name = SERVER_COMPONENT_NAME;
          }
          else
          {
            name = CLIENT_COMPONENT_NAME;
          }
          al.add(new ComponentVersion(name, version, buildlevel));
        }
        else
        {
          // Otherwise look at the per-component manifest sections
          Map map = mf.getEntries();
          Attributes attrs = (Attributes)map.get(CLIENT_COMPONENT_NAME);
          if (attrs != null)
          {
             String buildlevel = attrs.getValue(BUILD_NUMBER_KEY);
             String version = attrs.getValue(VERSION_KEY);
             al.add(new ComponentVersion(CLIENT_COMPONENT_NAME, version, buildlevel));
          }
          attrs = (Attributes)map.get(SERVER_COMPONENT_NAME);
          if (attrs != null)
          {
             String buildlevel = attrs.getValue(BUILD_NUMBER_KEY);
             String version = attrs.getValue(VERSION_KEY);
             al.add(new ComponentVersion(SERVER_COMPONENT_NAME, version, buildlevel));
          }
        }
      }
      catch (IOException ioe)
      {
        // Skip manifests that cannot be read
      }
      finally
      {
        if (is != null)
        {
          try
          {
            is.close();
          }
          catch (IOException ioe) 
          { 
            // Ignore 
          }
        }
      }
    }
    return (ComponentVersion[])al.toArray(new ComponentVersion[al.size()]);
  }
  
  /**
   * Loads component version information from the MANIFEST.MF file of the
   * specified class's jar file.
   * 
   * @param clazz
   * @return ComponentVersion[]
   */
  private ComponentVersion[] getComponentVersionsFromManifest(Class clazz)
  {
    Manifest mf = null;
    
    // Before anything else, check for the installArea property.
    if (System.getProperty("com.ibm.lwi.installArea") != null) 
    {
      // When this property is set, all manifests on the class path are scanned instead of the one
      // next to the class.
      return loadVersions();
    }
      
    // Get the manifest file given the clazz argument
    try
    {
      // For a class named a.b.C this builds "/a/b/C", which resolves from the class path root
      // rather than the class's package.
      String resourceName = '/' + clazz.getName();
      resourceName = resourceName.replace('.', '/');
      URL url = clazz.getResource(resourceName + ".class");
      if (url == null)
      {
        return new ComponentVersion[0];
      }
      // A URL inside a jar looks like "jar:file:x.jar!/a/b/C.class"; with no "!" the class did not
      // come from a jar, so no manifest is read.
      int barLoc = url.toString().indexOf("!");
      if (barLoc < 0) 
      { 
        return new ComponentVersion[0];
      }
      String prefix = url.toString().substring(0, barLoc);
      URL manifestUrl = new URL(prefix + "!" + MANIFEST_FILE);
      // This stream is never closed here.
      InputStream is = manifestUrl.openStream();
      mf = new Manifest(is);
    }
    catch (Exception e)
    {
      return new ComponentVersion[0];
    }
    
    if (mf == null)
    {
      return new ComponentVersion[0];
    }
    
    ArrayList al = new ArrayList();
    Map map = mf.getEntries();
    String version = null;
    String buildlevel = null;
    Set keys = map.keySet();
    Iterator keysIterator = keys.iterator();
    while (keysIterator.hasNext())
    {
      String key = (String)keysIterator.next();
      // Only manifest sections whose names start with these prefixes are reported as components;
      // the section name becomes the component name.
      if (key.startsWith("CSM") || key.startsWith("csm") || key.startsWith("ess"))
      {
        Attributes attrs = (Attributes)map.get(key);
        buildlevel = attrs.getValue(BUILD_NUMBER_KEY);
        version = attrs.getValue(VERSION_KEY);
        al.add(new ComponentVersion(key, version, buildlevel));
      }
    }
    return (ComponentVersion[])al.toArray(new ComponentVersion[al.size()]);
  }  
}
