package com.ibm.storage.ess.ni.util;

/**
 * Reads copy services error sense codes.
 */
public class NICSErrorCodeParser
{
    /**
     * The class has only static methods, so no instances are made.
     */
    private NICSErrorCodeParser()
    {
    }

    /**
     * An 0F error sense (0x0Fxx, status not as required) carries its reason code in the low
     * byte: 0x0F3A gives 0x3A.
     */
    public static int get0FReasonCode(int errorSense)
    {
        return errorSense & 0xff;
    }
}
