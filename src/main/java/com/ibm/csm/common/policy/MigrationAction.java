package com.ibm.csm.common.policy;

/**
 * Policy action that runs one step of a volume migration on the pairs of a sequence.
 */
public class MigrationAction extends Action
{
   private static final long serialVersionUID = 1L;

   /** The steps of a migration, in the order a migration runs them. */
   public static enum MigrationActionCommand {
      /**
       * Keep these in run order, as stated above: the primary steps come before the secondary
       * ones.
       */
      PREPARE_PRIMARY_MIGRATION,
      MIGRATE_PRIMARY,
      CLEAN_PRIMARY_MIGRATION,
      PREPARE_SECONDARY_MIGRATION,
      VALIDATE_SECONDARY_MIGRATION,
      MIGRATE_SECONDARY,
      CLEAN_SECONDARY_MIGRATION
   }

   private final String sequenceName;
   private final MigrationActionCommand command;

   /**
    * Each action runs one step on one sequence, so a whole migration needs one action per step.
    */
   public MigrationAction(String sequenceName, MigrationActionCommand command)
   {
      this.sequenceName = sequenceName;
      this.command = command;
   }

   public String getSequenceName()
   {
      return sequenceName;
   }

   public MigrationActionCommand getCommand()
   {
      return command;
   }

   public String toString()
   {
      return "MigrationAction sequenceName: " + sequenceName + " command: " + command + System.getProperty("line.separator");
   }
}
