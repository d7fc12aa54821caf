/*
 * Defines what each session kind provides: type codes, option and action names, and methods to
 * process a session, write it out, and manage its volumes, volume pairs, port pairs, options and
 * commands.
 */
package com.ibm.csm.migration.dscli;

import java.io.PrintWriter;

public interface DSSession {

  /**
   * Type codes that DSSessionManager.makeNewSession compares against, ignoring case, to pick the
   * session class.
   */
  public static String FC = "fc";
  public static String GM = "gm";
  public static String MM = "mm";

  public static String CGINTERVAL = "cginterval";
  public static String COORDINATE = "coordinate";
  public static String DRAIN = "drain";

  public static String ADD = "add";
  public static String REMOVE = "remove";

  public void process();

  public void emit(PrintWriter out, PrintWriter log);

  public String getName();

  public String getType();

  public DSVolume[] getVolumes();

  public void setVolume(DSVolume volume);

  public void removeVolume(DSVolume volume);

  public DSVolumePair getVolumePair(String key);

  public DSVolumePair[] getVolumePairs();

  public void setVolumePair(DSVolumePair volumePair);

  public void removeVolumePair(DSVolumePair volumePair);

  public DSPortPair[] getPortPairs();

  public void setPortPair(DSPortPair portPair);

  public void removePortPair(DSPortPair portPair);

  public String[] getOptions();

  public void setOption(String name, String accessType);

  public String[] getRMCommands();

  public void setRMCommand(String command);

  public String[] getDSCommands();

  public void setDSCommand(String command);

  public void removeDSCommand(String command);
}
