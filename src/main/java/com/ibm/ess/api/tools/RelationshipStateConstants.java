/*
 * Defines two separate integer code sets, one naming why a PPRC pair is suspended and one naming
 * the pair state; the sets reuse the same numbers, so a bare int cannot tell which set it came
 * from.
 */
package com.ibm.ess.api.tools;

/**
 * Suspend reasons and PPRC pair states.
 */
public interface RelationshipStateConstants {
    //Generic SUSPEND reasons
    public static final int INVALID_STATE                                  = -1;
    public static final int PPRC_SUSPEND_REASON_UNKNOWN                    =  0;
    /**
     * The value 2 is not assigned among the suspend reasons, which run 0, 1, then 3 to 12.
     */
    public static final int PPRC_SUSPEND_REASON_NOT_SUSPENDED              =  1;
    
    public static final int PPRC_SUSPEND_REASON_HOST_PRIMARY               =  3;
    public static final int PPRC_SUSPEND_REASON_HOST_SECONDARY             =  4;
    public static final int PPRC_SUSPEND_REASON_UPDATE_SECONDARY           =  5;
    public static final int PPRC_SUSPEND_REASON_INTERNAL_CONDITIONS_BOTH   =  6;
    public static final int PPRC_SUSPEND_REASON_SIMPLEX_SECONDARY          =  7;
    public static final int PPRC_SUSPEND_REASON_INTERNAL_CONDITIONS_SECONDARY = 8;
    public static final int PPRC_SUSPEND_REASON_POWER                      =  9;
    public static final int PPRC_SUSPEND_REASON_FREEZE                     = 10;
    public static final int PPRC_SUSPEND_REASON_VOL_NOT_CONFIGURED         = 11;
    public static final int PPRC_SUSPEND_REASON_VOL_NOT_IN_PPRC_RELATIONSHIP = 12;
    
    //Pprc Pair states
    public static final int STATE_PPRC_NOT_PART_OF_REMOTE_COPY_PAIR    =  0;
    /**
     * Each nonzero state is a distinct power of two, primary states at 1, 2 and 4 and secondary
     * states at 8, 16 and 32, so each occupies its own bit.
     */
    public static final int STATE_PPRC_FULL_DUPLEX                     =  1;  
    public static final int STATE_PPRC_COPY_PENDING                    =  2;
    public static final int STATE_PPRC_SUSPENDED                       =  4;  
    
    public static final int STATE_PPRC_SECONDARY_FULL_DUPLEX           =  8;
    public static final int STATE_PPRC_SECONDARY_COPY_PENDING          = 16;                
    public static final int STATE_PPRC_SECONDARY_SUSPENDED             = 32;   
    
}
