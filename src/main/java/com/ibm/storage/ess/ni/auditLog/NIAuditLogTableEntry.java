package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogConstants;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * Detailed information about entries in audit log table.
 */
public class NIAuditLogTableEntry implements Serializable, NIAuditLogConstants {
   /** This instance's debug logger. */
   private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogTableEntry.class);

   /** Identifier for version compatibility in serialization. */
   private static final long serialVersionUID = 1L;

   /** Identifier for this audit log entry. */
   private String entryID;

   /** Description of this audit log entry associated with the source. */
   private String entryDescription;

   /** Type of entry in the audit log. */
   private String entryType;

   /** Source of the audit log entry. */
   private String entrySource;

   /**
    * Constructor for a default NIAuditLogTableEntry.
    */
   public NIAuditLogTableEntry() {
      // A default entry holds empty strings rather than nulls, so the getters and toString never
      // yield null for it.
      reset();
   }

   /**
    * Constructor with initialization.
    *
    * @param entryID identifier for this audit log entry
    * @param entryDescription description of the audit log entry
    * @param entryType type of the audit log entry
    * @param entrySource source of the audit log entry
    */
   public NIAuditLogTableEntry(String entryID, String entryDescription,
         String entryType, String entrySource) {
      // Values are stored as given; null arguments are kept, unlike the empty strings set by
      // reset.
      this.entryID = entryID;
      this.entryDescription = entryDescription;
      this.entryType = entryType;
      this.entrySource = entrySource;
   }

   /**
    * Get the key for the audit log entry.
    *
    * @return key for audit log entry
    */
   public String getKey() {
      // The entry ID doubles as the key, so two entries with the same ID map to the same key.
      return getEntryID();
   }

   /**
    * Get the ID associated with the audit log entry.
    *
    * @return audit log entry ID
    */
   public String getEntryID() {
      return entryID;
   }

   /**
    * Get the description of the audit log entry.
    *
    * @return description
    */
   public String getEntryDescription() {
      return entryDescription;
   }

   /**
    * Get the type of the audit log entry.
    *
    * @return entry type
    */
   public String getEntryType() {
      return entryType;
   }

   /**
    * Get the source of the audit log entry.
    *
    * @return entry source
    */
   public String getEntrySource() {
      return entrySource;
   }

   /**
    * Copies all values of the given NIAuditLogTableEntry into this one.
    *
    * @param proto NIAuditLogTableEntry to copy from
    */
   public void set(NIAuditLogTableEntry proto) {
      // Copies references field by field; proto must not be null, or this throws a
      // NullPointerException before any field changes.
      this.entryID = proto.getEntryID();
      this.entryType = proto.getEntryType();
      this.entrySource = proto.getEntrySource();
      this.entryDescription = proto.getEntryDescription();
   }

   /**
    * Reset all of the attributes of the table entry.
    */
   public void reset() {
      this.entryID = "";
      this.entryType = "";
      this.entrySource = "";
      this.entryDescription = "";
   }

   /**
    * Debug string representing details of the audit log entry.
    *
    * @return debug string
    */
   public String toString() {
      // Null fields print as "null" here, because string concatenation converts them that way.
      StringBuffer sb = new StringBuffer();
      sb.append("NIAuditLogTableEntry: [");
      sb.append("entryID = " + getEntryID() + ", ");
      sb.append("entryType = " + getEntryType() + ", ");
      sb.append("entrySource = " + getEntrySource() + ", ");
      sb.append("entryDescription = " + getEntryDescription() + "]");
      return sb.toString();
   }
}
