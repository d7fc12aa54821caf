/*
 * Formats ESS path identifications as text, writing each path as source box name, machine type and
 * plant joined by colons, an arrow, then the same three target fields. A list of paths starts with
 * "Paths: " and ends each path with a newline.
 */
package com.ibm.csm.server.util;

import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;

public class HWLayerUtils {

  private static final String delim = ":";
  private static final String to = "-->";

  public static String pathsToString(ESSPathIdentification[] paths) {
    StringBuffer buff = new StringBuffer("Paths: ");
    for (int i=0;i<paths.length;++i) {
      buff.append(pathToString(paths[i]));
      buff.append("\n");
    }
    return buff.toString();
  }

  public static String pathToString(ESSPathIdentification path) {
    StringBuffer sb = new StringBuffer();        
    sb.append(path.getSourceBoxName());    
    sb.append(delim).append(path.getSourceMachineType()).append(delim).append(path.getSourcePlantOfManufacture());
    sb.append(to).append(path.getTargetBoxName());
    sb.append(delim).append(path.getTargetMachineType()).append(delim).append(path.getTargetPlantOfManufacture());        
    return sb.toString();
  }
}
