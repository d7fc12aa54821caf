package com.ibm.ess.api.command.options;

/**
 * This interface provides a list of flags that describe options related to
 * the establish command.
 * 
 *
 */
public interface FlashCopyEstablishOptions
{

   /**
    * Flash copy freeze
    */
   public static final int FC_OPTION_FLASH_COPY_FREEZE = -2;

   /**
    * Flash copy restart; when set, the NOCOPY flag is not sent
    */
   public static final int FC_OPTION_FLASH_COPY_RESTART = -3;

   /**
    * If this option is not set then the destage mode will be
    * set to COMMIT.  So by default we set this to COMMIT, but the
    * user can set it to ACCELERATED
    */
   public static final int FC_OPTION_ACCEL_DESTAGE_MODE = 1;

   /**
    * Established without background copy
    */
   public static final int FC_OPTION_NOCOPY = 4;

   /**
    * NO Flash Copy on line to host target
    */
   public static final int FC_OPTION_NO_ONLINE_TARGET = 5;

   /**
    * Flash Copy Start change recording
    */
   public static final int FC_OPTION_START_CHANGE_RECORDING = 7;

   /**
    * Flash Copy Inhibit target writes
    */
   public static final int FC_OPTION_INHIBIT_TARGET_WRITES = 8;

   /**
    * Primary flash copy persistent option
    */
   public static final int FC_OPTION_PERSISTENT_FC = 9;

   /**
    * Set to allow target volume of FlashCopy as PPRC Primary.
    */
   public static final int FC_OPTION_ALLOW_TARGET_AS_PPRC_PRIMARY = 10;

   /**
    * Restore function
    */
   public static final int FC_OPTION_RESTORE_FUNCTION = 12;

   /**
    * Revertible FlashCopy relationship (extended option)
    */
   public static final int FC_OPTION_REVERTIBLE = 0x1a;
   
   /**
    * Set if the source volume should be inhibited against updates (extended option)
    */
   public static final int FC_OPTION_INHIBIT_SOURCE_WRITES = 0x1b;
   
   /**
    * Fast reverse restore (extended option)
    */
   public static final int FC_OPTION_FAST_REVERSE_RESTORE = 0x1d;
   
   /**
    * Set to allow space-efficient volumes as targets of this FlashCopy relationship
    */
   public static final int FC_OPTION_PERMIT_SPACE_EFFICIENT_TARGET = 0x1e;
   
   /**
    * Set to abort the establish if a space-efficient volume runs out of space.
    */
   public static final int FC_OPTION_FAIL_FC_SPACE_EFF_OUT_OF_SPACE = 0x1f;
}
