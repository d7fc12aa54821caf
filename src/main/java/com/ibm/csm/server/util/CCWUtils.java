/*
 * Builds CCW box names from an ESS type, plant of manufacture and sequence, replacing out-of-range
 * parts with defaults.
 */
package com.ibm.csm.server.util;

public class CCWUtils {

  public static String parseEssName(String rawEssName) {
    // ESS names may have the form num.serialnum; return the part after the first '.', else the name unchanged
    int csm_essName_delimPos = rawEssName.indexOf('.');
    if (csm_essName_delimPos > -1) {
      rawEssName = rawEssName.substring(csm_essName_delimPos + 1);
    }
    return rawEssName;
  }

  /**
   * The name is '0', the type digits, '0', the plant and the sequence, so type 2, plant "AB" and
   * sequence "12345" give "020AB12345". A negative type becomes 0, and a plant that is null or not
   * two characters becomes "00".
   */
  public static String buildCCWBoxName(int essType, String plantOfManufacture, String essSequence) {
    StringBuffer ccwName = new StringBuffer();
    essType = validateEssType(essType);
    plantOfManufacture = validatePlantOfManufacture(plantOfManufacture);
    essSequence = validateEssSequence(essSequence);
    ccwName.append('0');
    ccwName.append(essType);
    ccwName.append('0');
    ccwName.append(plantOfManufacture);
    ccwName.append(essSequence);
    return ccwName.toString();
  }

  private static int validateEssType(int essType) {
    // negative types fall back to 0
    if (essType < 0) {
      essType = 0;
    }
    return essType;
  }

  private static String validatePlantOfManufacture(String pom) {
    if (null == pom || pom.length()!=2) {
      pom = "00";
    }
    return pom;
  }

  /**
   * A sequence longer than five characters that contains '.' keeps only the part after the first
   * dot, so "1.123456" becomes "123456". "1.23" stays unchanged.
   */
  private static String validateEssSequence(String essSequence) {
    if (essSequence.length() > 5 && 
        essSequence.indexOf('.') >= 0) {
      essSequence = parseEssName(essSequence);
    }
    return essSequence;
  }
}
