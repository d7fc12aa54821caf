package com.ibm.csm.common.version;

/**
 * The ComponentVersion represents the version of a CSM component. The product version and product build
 * label are always present. The product name is only present when invoking 
 * {@link com.ibm.csm.client.CSMConnection#getCSMServerVersion()}. 
 */
public final class ComponentVersion 
{
  /**
   * Represent the CSM 3.1 component version
   */
  public static final String VERSION_3_1 = "3.1";

  /**
   * Represent the CSM 3.3 component version
   */
  public static final String VERSION_3_3 = "3.3";

  /**
   * Represent the component name as unknown
   */
  public static final String NAME_UNKNOWN = "Unknown";
  
  /**
   * Represents the component version as unknown
   */
  public static final String VERSION_UNKNOWN = "Unknown";
  
  /**
   * Represents the component build level as unknown
   */
  public static final String BUILD_LEVEL_UNKNOWN = "Unknown";
  
  /**
   * Represents that the jar file is not known
   */
  public static final String JAR_FILE_NONE = "<None>";
  
  /**
   * The default version is the most current CSM version.
   */
  private static final String DEFAULT_VERSION = VERSION_3_3;
  
  /**
   * The name of the CSM component.
   */
  private String componentName = null;
  
  /**
   * The component version.
   */
  private String version = DEFAULT_VERSION;
  
  /**
   * The component build level.
   */
  private String buildLevel = BUILD_LEVEL_UNKNOWN;
  
  /**
   * The JAR file that the ComponentVersion is associated with.
   */
  private String jarFile = JAR_FILE_NONE;
  
  /**
   * Create an instance of a <code>ComponentVersion</code> object with 
   * unknown component version attributes.
   */
  public ComponentVersion()
  {
    // The no-argument form reports "Unknown" for name, version and build level, overriding the
    // field default of VERSION_3_3.
    this(NAME_UNKNOWN, VERSION_UNKNOWN, BUILD_LEVEL_UNKNOWN);
  }
  
  /**
   * Create an instance of a <code>ComponentVersion</code> object given
   * the specified input values.
   * 
   * @param name
   * @param version
   * @param buildLevel
   */
  public ComponentVersion(String name, String version, String buildLevel)
  {
    // The jar file defaults to JAR_FILE_NONE when it is not given.
    this(name, version, buildLevel, JAR_FILE_NONE);
  }
  
  /**
   * Create an instance of a <code>ComponentVersion</code> object given
   * the specified input values.
   * 
   * @param name
   * @param version
   * @param buildLevel
   * @param jarFile
   */
  public ComponentVersion(String name, String version, String buildLevel, String jarFile)
  {
    setName(name);
    setVersion(version);
    // Every constructor path goes through the setters, so version, build level and jar file are
    // never null afterwards; only the name may be null.
    setBuildLevel(buildLevel);
    setJarFile(jarFile);
  }
  
  /**
   * Return the name of the component.
   * @return String the component
   */
  public String getName()
  {
    return this.componentName;
  }
  
  /**
   * Sets the name of this component.
   * @param componentName The name of this component.
   */
  public void setName(String componentName)
  {
    this.componentName = componentName;
  }
  
  /**
   * Return the version of the component.
   * @return String the component version
   */
  public String getVersion()
  {
    return this.version;
  }
  
  /**
   * Sets the version of this component
   * @param version The version of this component.
   */
  public void setVersion(String version)
  {
    // A null version becomes "Unknown", not DEFAULT_VERSION, so the field initializer is always
    // overwritten by the constructors.
    if (version == null) {
      this.version = VERSION_UNKNOWN;
    } else {
      this.version = version;
    }
  }
  
  /**
   * Return the build level of the component.
   * @return String the component build level
   */
  public String getBuildLevel()
  {
    return this.buildLevel;
  }
  
  /**
   * Sets the build level of the component.
   * @param buildLevel The build level of this component.
   */
  public void setBuildLevel(String buildLevel)
  {
    if (buildLevel == null) {
      this.buildLevel = BUILD_LEVEL_UNKNOWN;
    } else {
      this.buildLevel = buildLevel;
    }
  }
  
  /**
   * Return name of the jar file that is associated with this ComponentVersion.
   * @return the jarFile
   */
  public String getJarFile()
  {
    return this.jarFile;
  }
  
  /**
   * Sets the name of the jar file associated with this ComponentVersion.
   * @param jarFile the jarFile to set
   */
  public void setJarFile(String jarFile)
  {
    if (jarFile == null)
    {
      this.jarFile = JAR_FILE_NONE;
    }
    else
    {
      this.jarFile = jarFile;
    }
  }
  
  /**
   * Return a string representation of this ComponentVersion object.
   * @return String string representation of this object
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    // The jar file is not included in this text; a null name prints as "null".
    sb.append(getName()).append(", ");
    sb.append("Version = ").append(getVersion()).append(", ");
    sb.append("Build-Number = ").append(getBuildLevel());
    return sb.toString();
  }
}
