package com.ibm.ess.api.command;

/**
 * This is the concrete class that can be used for the input to the
 * CommandManager.executeCCWBuffer().  This supports the following
 * PPRC command:
 * <pre>
 * 0x62 = Establish PPRC Pair 
 * </pre>
 */
public class PPRCResume extends PPRCEstablish
{
  public PPRCResume(int[] machineLocation,
                    String sourceBoxName,
                    int sourceLssNumber,
                    int[] sourceVolumeIDs,
                    int sourceSsid,
                    String targetBoxName,
                    int targetLssNumber,
                    int[] targetVolumeIDs,
                    int targetSsid,
                    int options)
  throws CommandCreationException
  {
    // PPRCEstablish receives a new array, not the caller's, as machineLocation: the caller's
    // values with 8 appended. A null array throws NullPointerException.
    super(getOptions(machineLocation),
                sourceBoxName,
                sourceLssNumber,
                sourceVolumeIDs,
                sourceSsid,
                targetBoxName,
                targetLssNumber,
                targetVolumeIDs,
                targetSsid,
                options);
  }
  

  // Returns a copy of the given array with option 8 appended.
  private static int[] getOptions(int[] machineLocation)
  {
  
    final int[] newOptions;
    int[] myData = null;
    final int selector = 8;
    final int length = machineLocation.length;
    
    // An empty input gives {8}; {1, 2} gives {1, 2, 8}.
    if (length == 0)
    {
      newOptions = new int[] {selector};  
    }
    else
    {
      newOptions = new int[length + 1];
      System.arraycopy(machineLocation, 0, newOptions, 0, length);
      newOptions[length] = selector;
    }

    return newOptions;
  }
}
