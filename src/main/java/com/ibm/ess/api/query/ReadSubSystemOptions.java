/*
 * Constants naming eight option codes, numbered 0 through 7 with no gaps or repeats. The class has
 * no state or behavior, so adding an option means taking the next unused number.
 */
package com.ibm.ess.api.query;

public class ReadSubSystemOptions 
{
    public static final int READ_SUBSYSTEM_CKD_VOLUME_ADDRESSED = 0;
    
    public static final int READ_SUBSYSTEM_FIXED_BLOCK_VOLUME_ADDRESSED = 1;
    
    public static final int READ_SUBSYTEM_REMOTE_PPRC_VOL_SPECIFIED = 2;
    
    public static final int READ_SUBSYTEM_REPORT_CASCADING_PRIMARY_VOLUME_INFO = 3;
    
    public static final int READ_SUBSYSTEM_RESET_RESTART_XD = 4;
    
    public static final int LSS_OR_BOX_INFORMATION = 5;
    public static final int READ_SUBSYSTEM_REPORT_LARGE_VOL = 6;
    public static final int PPRC_QUERY_DATA_LIMITED = 7;
    
}
