package com.ibm.csm.server.session.driver;

/**
 * This helper adds only its own overload of computeDriverName; the parsing constants and other
 * helpers come from ESSHelper.
 */
public class ESSAsynchronousHelper extends ESSHelper
{
    /**
     * Get the driver name for the ESS Asynchronous Mirror Driver.
     * 
     * The given driver name is returned unchanged.
     * 
     * @param sessionD is the database id for the session this driver will be in
     * @param sequenceD is the database id for the sequence this driver will be in
     * @param driverName is the name of the driver
     * @return String is the driver name
     */
    public static String computeDriverName(Object sessionD, Object sequenceD, String driverName)
    {
        // The session and sequence ids are ignored, so the same driver name maps to the same
        // driver in any session.
        return driverName;
    }
}
