/*
 * Static helpers that read and build sequence strings laid out as two characters for the
 * control-unit type, a '0', two plant characters and then the serial. Character 1 gives the type
 * ('1' for 2107, '2' for 1750). createSequenceNumber writes this same layout back.
 */
package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

/**
 * This class parses a NI sequence number string into its various parts.
 */
public class NISequenceNumberParser
{
  
  private static final int TYPE2105_UNKNOWN = 0;
  private static final int TYPE2107 = 1;
  private static final int TYPE1750 = 2;

  private static final int CONTROL_UNIT_OFFSET = 1;
  private static final int FIRST_PLANT_NUMBER = 3;
  private static final int SECOND_PLANT_NUMBER = 4;
  
  NISequenceNumberParser()
  {
    super();
  }
  
  public static String extractSerialFromSequence(String sequence)
  {
    // The length is kept and only the first five characters become '0', so "01075AB123" becomes
    // "00000AB123".
    char[] serial = sequence.toCharArray();
    for (int i=0;i<5;i++)
    {
      serial[i] = '0';
    }
    return new String(serial);
  }
  
  public static String trimLeadingZerosFromString(String trimString, int size)
  {
    // Drops the first size characters whatever they are, and a size at or past the length gives an
    // empty string.
    if (size < trimString.length())
      return trimString.substring(size);
    return "";
  }
  
  public static String extractCUTypeFromSequence(String sequence)
  {
    char[] cUType = sequence.toCharArray();
    if ('0' == cUType[CONTROL_UNIT_OFFSET])
    {
      return "Unknown";
    }
    else if ('1' == cUType[CONTROL_UNIT_OFFSET])
    {
      return "2107";
    }
    else if ('2' == cUType[CONTROL_UNIT_OFFSET])
    {
      return "1750";
    }
    else
      return "Unknown";
  }
  
  public static String extractPlantFromSequence(String sequence)
  {
    char[] plant = sequence.toCharArray();
    char[] chars = {plant[FIRST_PLANT_NUMBER],plant[SECOND_PLANT_NUMBER]};
    if (plant[FIRST_PLANT_NUMBER] == '0' && plant[SECOND_PLANT_NUMBER] == '0')
      return "Unknown";
    return new String(chars);
  }
  
  public static String createSequenceNumber(String serialNum, String cuType, String plant)
  {
    String cuTypeInt;
    
    //Create the cuType
    if (cuType.equalsIgnoreCase("Unknown") || cuType.equalsIgnoreCase("2105"))
      cuTypeInt = "00";
    else  if (cuType.equalsIgnoreCase("1750"))
      cuTypeInt = Integer.toString(0) + Integer.toString(TYPE1750);
    else if (cuType.equalsIgnoreCase("2107"))
      cuTypeInt = Integer.toString(0) + Integer.toString(TYPE2107);
    else
      cuTypeInt = cuType;
    
    //Now check the plant
    if (plant.equalsIgnoreCase("Unknown"))
      plant = "00";
    
    //and set serial to zeros
    if (serialNum.equalsIgnoreCase(NIESSID.SEQUENCE_UNKNOWN))
      serialNum = "00000";
    
    // Serial "12345", cuType "2107" and plant "75" give "01" + "0" + "75" + "12345" =
    // "0107512345". An unrecognised cuType is used as given, so its length shifts the later
    // fields.
    return cuTypeInt+"0"+plant+serialNum;
    
  }
    
}
