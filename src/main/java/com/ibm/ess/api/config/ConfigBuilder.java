package com.ibm.ess.api.config;

import com.ibm.ess.api.tools.IOTools;
import com.ibm.ess.api.tools.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A class that provides a static method for converting a byte buffer
 * containing E* cache information to a corresponding ESSConfig.
 *
 */

public final class ConfigBuilder {

    // Strictly a tag object used when logging.
    private static final ConfigBuilder LOGGER_OBJECT = new ConfigBuilder();

    /**
     * Create an ESSConfig instance from the passed cache information
     * byte buffer.
     * 
     * @param resultBuffer
     *            - the byte buffer.
     * @return an ESSConfig instance.
     * @throws ConfigBuildException
     *             if any problem is encountered.
     */
    public static final ESSConfig buildESSConfiguration(byte[] resultBuffer) throws ConfigBuildException {

        // Build input stream and setup for the parsing.
        ByteArrayInputStream bais = new ByteArrayInputStream(resultBuffer);

        // Create first the ESS configuration containing machine
        // identification information.
        // Read the configuration version first.
        String sequenceNumber = "undefined";
        // Defaults only survive into the ESSConfig if the try below completes; any read failure
        // throws before construction.
        long machineWWNN = -1L;
        String machineType = "undefined";
        String machineModel = "undefined";
        // Decides the capacity width and device-code mapping for every volume read later, so it
        // must be read first.
        int configurationVersion = -1;
        // Left unassigned on purpose: the catch always throws, so the compiler sees it definitely
        // assigned after the try.
        int numLSS;
        try {
            // configuration_version
            configurationVersion = IOTools.readIntFromInput(bais);
            // machine_sequence_number
            sequenceNumber = IOTools.readStringFromInput(bais);
            // machine_WWNN
            machineWWNN = IOTools.readLongFromInput(bais);
            // machine_type
            machineType = IOTools.readStringFromInput(bais);
            // machine_model
            machineModel = IOTools.readStringFromInput(bais);
            // number_of_LSS's
            numLSS = IOTools.readIntFromInput(bais);
        } catch (IOException ie) {
            Logger.error(LOGGER_OBJECT, "buildESSConfiguration()", "IOException reading result byte buffer for machine information: " + ie.getMessage());
            Logger.exception(LOGGER_OBJECT, "buildESSConfiguration()", ie);

            // The stream is closed before each throw so every exit path, normal or failing,
            // releases it.
            try {
                bais.close();
            } catch (IOException ioe) {
                // best we can do
            }

            // The exception class name is put into the message because the cause itself is not
            // chained.
            throw new ConfigBuildException(ie.getClass().getName() + ": " + "IOException reading result byte buffer for machine information: " + ie.getMessage());
        }

        // Create the ESS configuration.
        ESSConfig essConfiguration = new ESSConfig(sequenceNumber, machineWWNN, machineType, machineModel, configurationVersion);

        // For each LSS read the relevant information from the byte buffer
        // and create the corresponding configuration information.
        // (Note volumes for a particular LSS may be skipped if not requested.)
        for (int i = 0; i < numLSS; i++) {

            // Every LSS record starts with its number; -1 means the record holds nothing more, so
            // no SSID, rank or volumes follow it.
            int lssNumber = -1;
            try {
                lssNumber = IOTools.readIntFromInput(bais);
            } catch (IOException ie) {
                Logger.error(LOGGER_OBJECT, "buildESSConfiguration()", "IOException reading result byte buffer for lss number: " + ie.getMessage());
                Logger.exception(LOGGER_OBJECT, "buildESSConfiguration()", ie);
                try {
                    bais.close();
                } catch (IOException ioe) {
                    // best we can do
                }

                throw new ConfigBuildException(ie.getClass().getName() + ": " + "IOException reading result byte buffer for lss number: " + ie.getMessage());
            }

            // NOTE: ID "-1" indicates that the lss number was not requested.
            if (lssNumber == -1) {
                // The LSS was not requested - we will continue without
                // handling the LSS and it's volumes.
                continue;
            }

            // An LSS record is read in this fixed order: SSID, rank string, volume count; a
            // numVolumes of zero or less adds an LSS with no volumes.
            int SSID = -1;
            String lssRank = "undefined";
            int numVolumes = -1;

            try {
                // SSID
                SSID = IOTools.readIntFromInput(bais);
                // rank
                lssRank = IOTools.readStringFromInput(bais);
                // number_of_volumes
                numVolumes = IOTools.readIntFromInput(bais);
            } catch (IOException ie) {
                Logger.error(LOGGER_OBJECT, "buildESSConfiguration()", "IOException reading result byte buffer for lss config: " + ie.getMessage());
                Logger.exception(LOGGER_OBJECT, "buildESSConfiguration()", ie);
                try {
                    bais.close();
                } catch (IOException ioe) {
                    // best we can do
                }

                throw new ConfigBuildException(ie.getClass().getName() + ": " + "IOException reading result byte buffer for lss config: " + ie.getMessage());
            }

            // Create the LSS configuration.
            LSSConfig lssConfiguration = new LSSConfig(essConfiguration, lssNumber, SSID, lssRank);

            // The LSS is registered before its volumes are read, so an LSS with every volume
            // skipped is still present; a repeated LSS number replaces the earlier entry.
            essConfiguration.setLss(lssConfiguration);

            // For each volume read the relevant information from the byte
            // buffer and create the corresponding configuration
            // information.
            for (int j = 0; j < numVolumes; j++) {

                // Every volume record is read in full even when its number is -1, so the stream
                // stays aligned for the next record.
                int volumeNumber = -1;
                String serialNumber = "undefined";
                String label = "undefined";
                int type = -1;
                long capacity = -1L;

                boolean isAlias = false;
                boolean isAliasSFS = false;
                boolean isSE = false;

                try {

                    // master volume number
                    volumeNumber = IOTools.readIntFromInput(bais);
                    // volume_serial_num
                    serialNumber = IOTools.readStringFromInput(bais);
                    // volume_label
                    label = IOTools.readStringFromInput(bais);
                    // device_code
                    type = IOTools.readIntFromInput(bais);
                    // total capacity (v1 = 4-byte, v2 and v3 = 8-byte)
                    if (configurationVersion == 1) {
                        // Version 1 capacity is a 4-byte int widened to long, and its device code
                        // is kept as read rather than mapped.
                        capacity = IOTools.readIntFromInput(bais);
                    } else {
                        // In case of version 2 or 3, the device code read
                        // from the buffer is translated in order to present
                        // the volume with the expected device type.

                        capacity = IOTools.readLongFromInput(bais);

                        // Version 2 and 3 device codes 1, 2, 4, 5 map to the CKD 3380, CKD 3390,
                        // FB 512 and FB 520 constants; any other code becomes TYPE_UNKNOWN.
                        if (1 == type) {
                            type = VolumeConfig.TYPE_CKD_3380;
                        } else if (2 == type) {
                            type = VolumeConfig.TYPE_CKD_3390;
                        } else if (4 == type) {
                            type = VolumeConfig.TYPE_FIXED_BLOCK_512;
                        } else if (5 == type) {
                            type = VolumeConfig.TYPE_FIXED_BLOCK_520;
                        } else {
                            type = VolumeConfig.TYPE_UNKNOWN;
                        }

                        // Only version 3 records carry the extra 8-byte property block; reading it
                        // for version 2 would misalign every following record.
                        if (configurationVersion == 3) {
                            // For version 3 additional volume properties are
                            // delivered.

                            byte[] propertiesBuffer = new byte[(Integer.SIZE / 8) * 2];
                            // Two ints' worth of bytes (4 * 2 = 8); only the first two bytes are
                            // inspected, as alias and space-efficient flags equal to 1.
                            IOTools.readInputStreamWrapper((Integer.SIZE / 8) * 2, bais, propertiesBuffer);
                            // Marks the alias flag as coming from the storage system, which only
                            // version 3 provides.
                            isAliasSFS = true;
                            isAlias = (propertiesBuffer[0] == 1) ? true : false;
                            isSE = (propertiesBuffer[1] == 1) ? true : false;

                        }
                    }

                } catch (IOException ie) {
                    Logger.error(LOGGER_OBJECT, "buildESSConfiguration()", "IOException reading result byte buffer for volume config: " + ie.getMessage());
                    Logger.exception(LOGGER_OBJECT, "buildESSConfiguration()", ie);

                    try {
                        bais.close();
                    } catch (IOException ioe) {
                        // best we can do
                    }

                    throw new ConfigBuildException(ie.getClass().getName() + ": " + "IOException reading result byte buffer for volume config: " + ie.getMessage());
                }

                // NOTE: ID "-1" indicates that the volume number was not
                // requested.
                if (volumeNumber == -1) {
                    // The volume number was not requested - we will continue
                    // without handling this volume number.
                    continue;
                }

                // The volume number indexes an array of MAX_VOLUMES slots, so 256 or any negative
                // other than -1 would overflow it.
                if (volumeNumber < 0 || volumeNumber >= LSSConfig.MAX_VOLUMES) {
                    Logger.error(LOGGER_OBJECT, "buildESSConfiguration()", "Invalid volume number in result byte buffer: " + volumeNumber);

                    try {
                        bais.close();
                    } catch (IOException ioe) {
                        // best we can do
                    }

                    throw new ConfigBuildException("Invalid volume number in result byte buffer: " + volumeNumber);
                }

                // Create the volume configuration.
                VolumeConfig volumeConfiguration = new VolumeConfig(lssConfiguration, volumeNumber, serialNumber, label, type, capacity, isAlias, isAliasSFS, isSE);
                // and add it to the LSS configuration.
                lssConfiguration.setVolume(volumeConfiguration);
                // The LSS device type is overwritten by each volume, so it ends up as the type of
                // the last volume accepted.
                lssConfiguration.setDeviceType(type);

            } // end of volume loop
        } // end of LSS loop

        try {
            bais.close();
        } catch (IOException ioe) {
            // best we can do
        }

        // An empty buffer fails on the first read; a buffer with zero LSSs yields a config with no
        // LSS entries.
        return essConfiguration;

    }

}
