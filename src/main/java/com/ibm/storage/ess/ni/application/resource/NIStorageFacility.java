package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;

/**
 * This interface represents a Storage Facility.
*/
public interface NIStorageFacility extends NIResource {

    /**
     * 0xFFFFFFFF is -1 as a Java int, so this value sits apart from the POWER_ON to
     * POWER_POWER_EXCEPTION range of 0 to 4 and a getPowerState result can be told apart from any
     * known state.
     */
    public static final int POWER_INDETERMINED = 0xFFFFFFFF;

    /** <code>int POWER_ON</code> Power on */
    public static final int POWER_ON = 0;
    /** <code>int POWER_OFF</code> Power off */
    public static final int POWER_OFF = 1;
    /** <code>int POWER_TURNING_ON</code> Power turning on */
    public static final int POWER_TURNING_ON = 2;
    /** <code>int POWER_TURNING_OFF</code> Power turning off */
    public static final int POWER_TURNING_OFF = 3;
    /** <code>int POWER_POWER_EXCEPTION</code> Power problems */
    public static final int POWER_POWER_EXCEPTION = 4;
    /**
     * The 922 and 936 configuration codes share numbers, so a getConfiguration value of 1 or 2
     * means different things per model and must be read together with getModel.
     */
    public static final int CONFIGURATION_MODEL_922_CONFIGURATION_UNDEFINED = 0;
    public static final int CONFIGURATION_MODEL_922_SINGLE_STORAGE_FACILITY_IMAGE_ONLY_RIO_CABLING = 1;
    public static final int CONFIGURATION_MODEL_922_MULTIPLE_STORAGE_FACILITY_IMAGES_ENABLED_RIO_CABLING = 2;
    /**
     * Same value 0 as the 922 undefined code; a caller testing for an undefined configuration can
     * match either constant.
     */
    public static final int CONFIGURATION_MODEL_936_CONFIGURATION_UNDEFINED = 0;
    public static final int CONFIGURATION_MODEL_936_FOUR_DEDICATED_IO_INTERFACES = 1;
    public static final int CONFIGURATION_MODEL_936_SIX_DEDICATED_IO_INTERFACE = 2;
    /** <code>String ORDER_MACHINE_TYPE_1_YEAR</code> MTM of the 1 year machine type */
    public static final String ORDER_MACHINE_TYPE_1_YEAR = "2421";
    /** <code>String ORDER_MACHINE_TYPE_2_YEAR</code> MTM of the 2 year machine type */
    public static final String ORDER_MACHINE_TYPE_2_YEAR = "2422";
    /** <code>String ORDER_MACHINE_TYPE_3_YEAR</code> MTM of the 3 year machine type */
    public static final String ORDER_MACHINE_TYPE_3_YEAR = "2423";
    /** <code>String ORDER_MACHINE_TYPE_4_YEAR</code> MTM of the 4 year machine type */
    public static final String ORDER_MACHINE_TYPE_4_YEAR = "2424";

    /**
     * <code>readKey</code> Get the NIResourceID for <code>this</code>. Should be unique within the object server. Identifies data in the
     * object server. Sent to the client when requested by the client. any addresses/references to
     * servers should be valid.
     *
     * @return the NIResourceID for <code>this</code>
     */
    public NIResourceID getID();

    public String getUserName();

    public String getUserDescription();

    /**
     * Returns one of the CONFIGURATION_MODEL_922_* or CONFIGURATION_MODEL_936_* codes, whose
     * meaning depends on the model.
     */
    public int getConfiguration();

    public NISFPowerControlMode getPowerControlMode();

    public NISFPowerControlMode getRequestedPowerMode();

    /**
     * Returns one of the POWER_* codes, or POWER_INDETERMINED when the state is not one of them.
     */
    public int getPowerState();

    public void setUserName(String name);

    public void setUserDescription(String userDescription);

    public void setRequestedPowerMode(NISFPowerControlMode mode);

    public String getManufacturer();

    /**
     * Each entry uses the HH:MM:SS format described on setPowerOffTimes.
     */
    public String[] getPowerOffTimes();

    public String[] getPowerOnTimes();

    public boolean getZSeriesPowerControl();

    public String getModel();

    /**
     * Sets the array of power off universal 24 hour durations, time HH:MM:SS
     *
     * @param times
     */
    public void setPowerOffTimes(String[] times);

    /**
     * Sets the array of power on universal 24 hour durations, time HH:MM:SS
     *
     * @param times
     */
    public void setPowerOnTimes(String[] times);

    public void setZSeriesPowerControl(boolean isEnabled);

    public int getProcessorMemory();

    /**
     * Compared against the ORDER_MACHINE_TYPE_* strings, which are held as text, not numbers.
     */
    public String getOrderMachineType();
}
