/*
 * Holds int constants that give byte widths for text fields and counts of repeated items, grouped
 * by the kind of record they describe. As interface fields they are implicitly public, static and
 * final. Classes that implement the interface, such as NIEventExtractor and
 * NIExtentPoolChangedEventImpl, can therefore name them unqualified. Because they are compile-time
 * constants, the compiler copies their values into each class that uses them, so changing a value
 * means recompiling every such class.
 */
package com.ibm.storage.ess.ni.event.extensions;

public interface NIEventExtractionConstants {
    /**
     * Passed as lengthInBytes to NIEventExtractor.extractString, a _STRLEN value caps how many
     * bytes are read. Reading stops earlier at the first zero byte, so a value that fills its
     * whole width is still read in full, up to the cap.
     */
    public static final int NI_SERIAL_NUMBER_STRLEN                      = 16;
    /**
     * The example RAID-5 uses 6 of the 8 bytes, so a shorter value like this must be ended by a
     * zero byte to stop reading before the spare bytes.
     */
    public static final int NI_RAID_TYPE_STRLEN                          = 8;    /* RAID-5 */
    public static final int NI_MTMS_STRLEN                               = 17;
    public static final int NI_ARRAY_SITE_CFG_STRLEN                     = 16;
    /**
     * The examples on this and the next two lines leave spare room: 300GB uses 5 of 7 bytes, 10K
     * uses 3 of 5, and FC-AL uses 5 of 8.
     */
    public static final int NI_DISK_CAPACITY_STRLEN                      = 7;    /* 300GB */
    public static final int NI_DISK_RPM_STRLEN                           = 5;    /* 10K */
    public static final int NI_DISK_INTERFACE_TYPE_STRLEN                = 8;    /* FC-AL */
    public static final int NI_EXTENT_POOL_NAME_STRLEN                   = 32;
    /**
     * From here to the subsystem ID, each example fills its width exactly: 0000 is 4 of 4, 00 is 2
     * of 2, 123456 is 6 of 6, FBA is 3 of 3 and 45A0 is 4 of 4. No byte is left for a terminator,
     * so the length cap alone ends the read.
     */
    public static final int NI_VOLUME_NUMBER_STRLEN                      = 4;    /* 0000 */
    public static final int NI_LSS_STRLEN                                = 2;    /* 00 */
    public static final int NI_VOLUME_NAME_STRLEN                        = 16;
    public static final int NI_CKD_VOLUME_SN_STRLEN                      = 6;    /* 123456 */
    public static final int NI_LSS_GROUP_STRLEN                          = 2;    /* 10 */
    public static final int NI_DEVICE_TYPE_STRLEN                        = 3;    /* FBA */
    public static final int NI_SUBSYSTEM_ID_STRLEN                       = 4;    /* 45A0 */
    /**
     * Sixteen x characters fill all 16 bytes, and the same holds for the node name on the next
     * line.
     */
    public static final int NI_WWPN_STRLEN                               = 16;   /* xxxxxxxxxxxxxxxx */
    public static final int NI_WWNN_STRLEN                               = 16;   /* xxxxxxxxxxxxxxxx */
    public static final int NI_SCSI_HOST_PORT_NAME_STRLEN                = 32;
    public static final int NI_SCSI_HOST_PORT_DESC_STRLEN                = 256;
    public static final int NI_SCSI_HOST_PORT_PROFILE_STRLEN             = 32;   /* Host_OS_Type */
    /**
     * Ends in SIZE rather than STRLEN, unlike its neighbours, so it should not be assumed to be a
     * text length when passed to a string reader.
     */
    public static final int NI_SCSI_HOST_PORT_MASK_SIZE                  = 96;
    public static final int NI_SCSI_HOST_PORT_TYPE_STRLEN                = 16;   /* fc-al */
    public static final int NI_INTERFACE_ID_STRLEN                       = 4;    /* 001A */
    public static final int NI_VOLUME_GROUP_NAME_STRLEN                  = 32;   /* This is the nickname */
    public static final int NI_ERROR_CODE_STRLEN                         = 8;
    public static final int NI_LOCATION_CODE_STRLEN                      = 80;
    /**
     * The pattern in the comment is 26 characters long, so the width of 27 leaves exactly one byte
     * after it, enough for a terminating zero.
     */
    public static final int NI_TIMESTAMP_STRLEN                          = 27;   /* YYYY-MM-DDTHH:MM:SS.MMMMMM */
    /**
     * A width of 1 means a read returns either a single character or, if that byte is zero, an
     * empty string.
     */
    public static final int NI_ADDRESS_GROUP_STRLEN                      = 1;    /* 1 */
    public static final int NI_SSID_STRLEN                               = 4;    /* 8001 */
    public static final int NI_STORAGE_PLEX_USER_NAME_STRLEN             = 32;
    public static final int NI_STORAGE_PLEX_USER_DESC_STRLEN             = 256;
    public static final int NI_STORAGE_PLEX_ACCOUNT_STRLEN               = 32;
    /**
     * xxx.xxx.xxx.xxx is exactly 15 characters, so a full value uses every byte. Compare
     * NI_SP_SNMP_IP_ADDR_STRLEN at 255 and NI_IP_ADDRESS_STRLEN at 16, which is one byte longer
     * than this.
     */
    public static final int NI_STORAGE_PLEX_SNMP_ADDR_STRLEN             = 15;   /* xxx.xxx.xxx.xxx */
    public static final int NI_STORAGE_PLEX_EMAIL_ADDR_STRLEN            = 20;
    /**
     * A count of repeated entries, not a byte width. The same is true of NI_DAYS_OF_THE_WEEK,
     * NI_SFI_NUM_LIC_FEATURE_KEYS, NI_DA_NUM_INTERFACE_IDS and the NI_NUM_ constants.
     */
    public static final int NI_STORAGE_PLEX_MAX_SNMP_ADDRS               = 2;    /* max number of SNMP trap IP addresses */
    public static final int NI_STORAGE_PLEX_RELAY_HOST_STRLEN            = 32;
    public static final int NI_STORAGE_PLEX_DIAL_HOME_NUMBERS_STRLEN     = 20;
    /**
     * Much wider than the 15-byte STORAGE_PLEX address field above, so values of the two fields
     * are not interchangeable without checking length.
     */
    public static final int NI_SP_SNMP_IP_ADDR_STRLEN                    = 255;
    public static final int NI_SP_COMPANY_NAME_STRLEN                    = 64;
    public static final int NI_SP_COUNTRY_STRLEN                         = 64;
    public static final int NI_SP_COUNTRY_CODE_STRLEN                    = 3;
    public static final int NI_SP_AREA_CODE_STRLEN                       = 6;
    public static final int NI_SP_TELEPHONE_NUM_STRLEN                   = 10;
    public static final int NI_SP_EXTENSION_STRLEN                       = 6;
    public static final int NI_SP_MAILING_ADDR_STRLEN                    = 128;
    public static final int NI_SP_CITY_STRLEN                            = 32;
    public static final int NI_SP_STATE_PROVINCE_STRLEN                  = 32;
    public static final int NI_SP_POSTAL_CODE_STRLEN                     = 10;
    public static final int NI_SP_BUILDING_LOCATION_STRLEN               = 128;
    public static final int NI_SP_CONTACT_NAME_STRLEN                    = 64;
    public static final int NI_SP_CONTACT_EMAIL_ADDR_STRLEN              = 128;
    public static final int NI_SP_SMTP_ADDRESS_STRLEN                    = 255;
    /**
     * A count of 7 entries, not a string width, despite sitting among the _STRLEN constants.
     */
    public static final int NI_DAYS_OF_THE_WEEK                          = 7;
    public static final int NI_TIME_STRLEN                               = 8;
    public static final int NI_STORAGE_FACILITY_USER_NAME_STRLEN         = 32;
    public static final int NI_STORAGE_FACILITY_USER_DESC_STRLEN         = 256;
    public static final int NI_STORAGE_FACILITY_MANUFACTURER_STRLEN      = 16;
    public static final int NI_STORAGE_FACILITY_STOCK_SYMBOL_STRLEN      = 3;
    public static final int NI_STORAGE_FACILITY_EC_LEVEL_STRLEN          = 10;
    public static final int NI_STORAGE_FACILITY_MANUFACTURE_DATE_STRLEN  = 7;
    public static final int NI_SFI_USER_NAME_STRLEN                      = 32;
    public static final int NI_SFI_USER_DESC_STRLEN                      = 256;
    /**
     * A count of 256 entries, while the neighbouring user-name and description widths of 32 and
     * 256 are byte lengths.
     */
    public static final int NI_SFI_NUM_LIC_FEATURE_KEYS                  = 256;
    public static final int NI_SFI_LPAR_TYPE_STRLEN                      = 12;
    public static final int NI_SFI_META_SN_STRLEN                        = 16;
    public static final int NI_SFI_IP_STRLEN                             = 10;
    public static final int NI_DOMAIN_NAME_STRLEN                        = 10;
    public static final int NI_SERVER_LPAR_ID_STRLEN                     = 17;
    public static final int NI_SERVER_LPAR_NAME_STRLEN                   = 17;
    public static final int NI_SERVER_SN_STRLEN                          = 12;
    public static final int NI_SERVER_LIC_VERSION_STRLEN                 = 15;
    public static final int NI_SERVER_BUNDLE_VERSION_STRLEN              = 15;
    public static final int NI_SERVER_MCP_VERSION_STRLEN                 = 15;
    public static final int NI_SERVER_BUNDLE_NAME_STRLEN                 = 15;
    /**
     * The storage enclosure group uses an EC-level width of 8, where most other hardware groups in
     * this interface use 10.
     */
    public static final int NI_STORAGE_ENCLOSURE_SERIAL_STRLEN           = 12;
    public static final int NI_STORAGE_ENCLOSURE_RACK_NUM_STRLEN         = 3;
    public static final int NI_STORAGE_ENCLOSURE_NUMBER_STRLEN           = 3;
    public static final int NI_STORAGE_ENCLOSURE_LOCATION_STRLEN         = 80;
    public static final int NI_STORAGE_ENCLOSURE_EC_LEVEL_STRLEN         = 8;
    public static final int NI_STORAGE_ENCLOSURE_FEATURE_CODE_STRLEN     = 4;
    public static final int NI_STORAGE_ENCLOSURE_PART_NUMBER_STRLEN      = 8;
    public static final int NI_STORAGE_ENCLOSURE_PACK_ID_STRLEN          = 2;
    /**
     * The only constant in its group without a _STRLEN suffix, though its value of 15 is used like
     * the other widths.
     */
    public static final int NI_STORAGE_ENCLOSURE_IPN_NUMBER              = 15;
    /**
     * These NI_NUM_ values are item counts. Multiplied together they give totals: for example,
     * NI_NUM_ARRAY_SITES_PER_ARRAY 2 times NI_NUM_DISKS_PER_ARRAY_SITE 8 gives 16.
     */
    public static final int NI_NUM_ARRAYS_PER_RANK                       = 8;
    public static final int NI_NUM_ARRAY_SITES_PER_ARRAY                 = 2;
    public static final int NI_NUM_INTERFACES_PER_SCSI_HOST_PORT         = 4;
    public static final int NI_NUM_DISKS_PER_ARRAY_SITE                  = 8;
    public static final int NI_NUM_INTERFACES_PER_STORAGE_ENCLOSURE      = 4;
    /**
     * A count of 256, which is also the number of distinct values one byte can hold, 0 through
     * 255.
     */
    public static final int NI_NUM_VOLUMES_PER_LSS                       = 256;
    public static final int NI_SCSI_HOST_PROFILE_STRLEN                  = 32;
    public static final int NI_SCSI_HOST_NAME_STRLEN                     = 32;
    public static final int NI_SCSI_HOST_DESC_STRLEN                     = 256;
    public static final int NI_FICON_HOST_NAME_STRLEN                    = 32;
    public static final int NI_FICON_HOST_DESC_STRLEN                    = 256;
    public static final int NI_SPARE_POOL_SERIAL_NUM_STRLEN              = 16;
    public static final int NI_SPARE_POOL_PART_NUM_STRLEN                = 8;
    public static final int NI_SPARE_POOL_INTERFACE_TYPE_STRLEN          = 8;
    public static final int NI_SLOT_BAFFLE_PART_NUM_STRLEN               = 8;
    public static final int NI_FCIC_PART_NUM_STRLEN                      = 8;
    public static final int NI_FCIC_SERIAL_NUM_STRLEN                    = 12;
    public static final int NI_FCIC_EC_LEVEL_STRLEN                      = 10;
    public static final int NI_FCIC_FIRMWARE_LEVEL_STRLEN                = 32;
    public static final int NI_FCIC_CONNECT_IDENTIFIERS_STRLEN           = 80;
    /**
     * Part number 8, serial number 12, EC level 10 and firmware level 32 repeat across many
     * hardware groups here, such as FCIC, DDM, DA, HA and IRC card.
     */
    public static final int NI_DDM_PART_NUM_STRLEN                       = 8;
    public static final int NI_DDM_SERIAL_NUM_STRLEN                     = 12;
    public static final int NI_DDM_EC_LEVEL_STRLEN                       = 10;
    public static final int NI_DDM_FIRMWARE_LEVEL_STRLEN                 = 32;
    public static final int NI_DDM_DISK_SERIAL_NUM_STRLEN                = 16;
    public static final int NI_DDM_DISK_MANUFACTURER_STRLEN              = 16;
    public static final int NI_DDM_DISK_INTERFACE_TYPE_STRLEN            = 8;
    public static final int NI_DDM_NAME_STRLEN                           = 10;
    /**
     * Matches NI_TIMESTAMP_STRLEN at 27, leaving one byte after a 26-character timestamp.
     */
    public static final int NI_DDM_TIMESTAMP_STRLEN                      = 27;
    public static final int NI_DA_PART_NUM_STRLEN                        = 8;
    public static final int NI_DA_SERIAL_NUM_STRLEN                      = 12;
    public static final int NI_DA_LOGICAL_NAME_STRLEN                    = 7;
    public static final int NI_DA_EC_LEVEL_STRLEN                        = 10;
    public static final int NI_DA_FIRMWARE_LEVEL_STRLEN                  = 32;
    public static final int NI_DA_FEATURE_CODE_STRLEN                    = 4;
    public static final int NI_DA_NUM_INTERFACE_IDS                      = 4;
    public static final int NI_HA_PORT_LOGICAL_NAME_STRLEN               = 12;
    public static final int NI_HA_PORT_PORT_SPEED_STRLEN                 = 8;
    public static final int NI_HA_PORT_PORT_FIRMWARE_LEVEL_STRLEN        = 32;
    public static final int NI_HA_PORT_ANON_SCSI_PORT_PROFILE_STRLEN     = 32;
    public static final int NI_HA_PORT_ESCON_ADDR_GROUP_STRLEN           = 1;
    public static final int NI_HA_LOGICAL_NAME_STRLEN                    = 12;
    public static final int NI_HA_ENCLOSURE_NUM_STRLEN                   = 3;
    public static final int NI_HA_PART_NUM_STRLEN                        = 8;
    public static final int NI_HA_SERIAL_NUM_STRLEN                      = 12;
    public static final int NI_HA_EC_LEVEL_STRLEN                        = 10;
    public static final int NI_HA_FIRMWARE_LEVEL_STRLEN                  = 32;
    public static final int NI_HA_FEATURE_CODE_STRLEN                    = 4;
    public static final int NI_HA_INTERFACE_IDENTIFIER_STRLEN            = 10;
    public static final int NI_HA_FUNCTION_STRLEN                        = 24;
    public static final int NI_HA_NUM_OF_PORTS_STRLEN                    = 1;
    public static final int NI_HA_FRU_NUM_STRLEN                         = 16;
    public static final int NI_HA_MFG_NUM_STRLEN                         = 16;
    public static final int NI_BATTERY_NAME_STRLEN                       = 16;
    public static final int NI_BATTERY_BORN_ON_DATE_STRLEN               = 8;
    public static final int NI_BATTERY_REMAIN_LIFE_STRLEN                = 4;
    public static final int NI_BATTERY_PART_NUM_STRLEN                   = 8;
    public static final int NI_BATTERY_SERIAL_NUM_STRLEN                 = 12;
    public static final int NI_BATTERY_EC_LEVEL_STRLEN                   = 10;
    public static final int NI_BATTERY_MANUFACTURER_STRLEN               = 16;
    public static final int NI_PSF_ENCLOSURE_NUM_STRLEN                  = 3;
    public static final int NI_PSF_PART_NUM_STRLEN                       = 8;
    public static final int NI_PSF_SERIAL_NUM_STRLEN                     = 12;
    public static final int NI_PSF_EC_LEVEL_STRLEN                       = 10;
    /**
     * Firmware level is 10 bytes for this group, against 32 in the FCIC, DDM, DA, HA, rear
     * operator panel and IRC card groups.
     */
    public static final int NI_PSF_FIRMWARE_LEVEL_STRLEN                 = 10;
    public static final int NI_PSF_MANUFACTURER_STRLEN                   = 16;
    public static final int NI_STOR_ENCL_MIDPLANE_RACK_NUM_STRLEN        = 3;
    public static final int NI_STOR_ENCL_MIDPLANE_ENCLOSURE_NUM_STRLEN   = 3;
    /**
     * Part number here is 7 bytes, one fewer than the 8 used by the other part-number widths.
     */
    public static final int NI_STOR_ENCL_MIDPLANE_PART_NUM_STRLEN        = 7;
    public static final int NI_SFP_ENCLOSURE_NUM_STRLEN                  = 3;
    public static final int NI_SFP_PART_NUM_STRLEN                       = 8;
    public static final int NI_SFP_SERIAL_NUM_STRLEN                     = 12;
    public static final int NI_SFP_EC_LEVEL_STRLEN                       = 10;
    public static final int NI_SFP_LOGICAL_NAME_STRLEN                   = 7;
    public static final int NI_FRONT_OP_PANEL_PART_NUM_STRLEN            = 8;
    public static final int NI_REAR_OP_PANEL_PART_NUM_STRLEN             = 8;
    public static final int NI_REAR_OP_PANEL_SERIAL_NUM_STRLEN           = 12;
    public static final int NI_REAR_OP_PANEL_EC_LEVEL_STRLEN             = 10;
    public static final int NI_REAR_OP_PANEL_FIRMWARE_LEVEL_STRLEN       = 32;
    public static final int NI_REAR_OP_PANEL_LOGICAL_NAME_STRLEN         = 7;
    public static final int NI_REAR_OP_PANEL_MANUFACTURER_STRLEN         = 16;
    public static final int NI_LOGICAL_SUBSYSTEM_STRLEN                  = 2;
    public static final int NI_LOGICAL_SUBSYSTEM_ADDR_GROUP_STRLEN       = 1;
    /**
     * Two bytes, while NI_SSID_STRLEN is 4, so the two SSID widths cannot be used in place of each
     * other.
     */
    public static final int NI_LOGICAL_SUBSYSTEM_SSID_STRLEN             = 2;
    /**
     * Both this and NI_PROBLEM_RESERVED_STRLEN are 255, the largest value an unsigned byte can
     * hold.
     */
    public static final int NI_PROBLEM_DESCRIPTION_STRLEN                = 255;
    public static final int NI_PROBLEM_DEBUGGING_INFO_STRLEN             = 64;
    public static final int NI_PROBLEM_RESERVED_STRLEN                   = 255;
    public static final int NI_PROBLEM_CRU_ID_STRLEN                     = 12;
    public static final int NI_PROBLEM_CRU_PACK_ID_STRLEN                = 2;
    public static final int NI_PROBLEM_CRU_PART_NUM_STRLEN               = 8;
    public static final int NI_PROBLEM_CRU_REPLACED_STRLEN               = 1;
    public static final int NI_NETWORK_PORT_SPEED_STRLEN                 = 8;
    public static final int NI_NETWORK_PORT_DHCP_HOSTNAME_STRLEN         = 128;
    /**
     * Sixteen bytes, one more than the 15 of NI_STORAGE_PLEX_SNMP_ADDR_STRLEN.
     */
    public static final int NI_IP_ADDRESS_STRLEN                         = 16;
    public static final int NI_NETWORK_PORT_MAC_ADDR_STRLEN              = 12;
    public static final int NI_LOCATION_CRU_SERIAL_STRLEN                = 16;
    public static final int NI_CRU_ID_STRLEN                             = 12;
    public static final int NI_CRU_PACK_ID_STRLEN                        = 2;
    public static final int NI_CRU_PART_NUM_STRLEN                       = 8;
    public static final int NI_CRU_RELEVANT_STRLEN                       = 1;
    public static final int NI_CRU_DEBUGGING_INFO_STRLEN                 = 16;
    /**
     * At 256 this is among the widest fields, equal to the description and reserved widths
     * elsewhere.
     */
    public static final int NI_CRU_INFO_RESERVED_STRLEN                  = 256;
    public static final int NI_IRC_CARD_PART_NUM_STRLEN                  = 8;
    public static final int NI_IRC_CARD_SERIAL_NUM_STRLEN                = 12;
    public static final int NI_IRC_CARD_EC_LEVEL_STRLEN                  = 10;
    public static final int NI_IRC_CARD_FIRMWARE_LEVEL_STRLEN            = 32;
                               
}
