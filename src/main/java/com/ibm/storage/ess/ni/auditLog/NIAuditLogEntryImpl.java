/*
 * Holds one audit log record. Per-entry values are kept as strings, the timestamp as a Calendar,
 * and source, type, ID and description come from an NIAuditLogTableEntry. reset clears every
 * string to empty and the calendar to null; it creates the table entry only the first time and
 * resets it after that, so an instance can be reused. toString passes the entry to
 * NIAuditLogEntryFormatter, which reads it back through the getters.
 */
package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogConstants;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogEntry;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NIAuditLogEntryImpl
  implements NIAuditLogEntry, Serializable, NIAuditLogConstants
{
  private static final long serialVersionUID = 1L;
  private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogEntryImpl.class);
  private NIAuditLogTableEntry staticFields;
  private Calendar calendar;
  private String time = "";
  private String userName = "";
  private String logLocation = "";
  private String SFIID = "";
  private String objectID = "";
  private String exitCode = "";
  private String inputParam = "";
  private String outputParam = "";
  /**
   * SimpleDateFormat is not thread-safe, and this shared static instance is used by every entry,
   * so getTime formats while holding its lock.
   */
  private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:S z");
  
  public NIAuditLogEntryImpl()
  {
    // reset sets calendar to null, so setTime has to run after it. In the other order, getTime and
    // toString would fail on a null calendar.
    reset();
    setTime();
  }
  
  public String getSource()
  {
    return staticFields.getEntrySource();
  }
  
  public Calendar getCalendar()
  {
    return calendar;
  }
  
  /**
   * The result depends on calendar being set. After a bare reset it is null, so setTime must be
   * called before this or toString.
   */
  public String getTime()
  {
    synchronized (sdf) {
      return sdf.format(calendar.getTime());
    }
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public String getLogLocation()
  {
    return logLocation;
  }
  
  public String getNodeID()
  {
    return SFIID;
  }
  
  public String getType()
  {
    return staticFields.getEntryType();
  }
  
  public String getID()
  {
    return staticFields.getEntryID();
  }
  
  public String getIDText()
  {
    return staticFields.getEntryDescription();
  }
  
  public String getObjectID()
  {
    return objectID;
  }
  
  public String getExitCode()
  {
    return exitCode;
  }
  
  public String getInputParameter()
  {
    return inputParam;
  }
  
  public String getOutputParameter()
  {
    return outputParam;
  }
  
  public void setStaticFields(NIAuditLogTableEntry staticFields)
  {
    // Hands the argument to set on the table entry already held, which reset guarantees is
    // non-null; the held reference itself is never replaced.
    this.staticFields.set(staticFields);
  }
  
  public void setUserName(String user)
  {
    userName = user;
  }
  
  public void setExitCode(String code)
  {
    exitCode = code;
  }
  
  public void setInputParam(String param)
  {
    inputParam = param;
  }
  
  /**
   * Overwrites node ID, object ID, input, output and exit code together, so any earlier
   * setExitCode or setInputParam values are lost.
   */
  public void setCommandInfo(NIAuditLogCommandInfo cmdInfo)
  {
    SFIID = cmdInfo.getSFIID();
    objectID = cmdInfo.getObjectID();
    inputParam = cmdInfo.getInputParam();
    outputParam = cmdInfo.outputParam();
    exitCode = cmdInfo.getExitCode();
  }
  
  public void setTime()
  {
    calendar = Calendar.getInstance();
  }
  
  public void setLogLocation(String loc)
  {
    logLocation = loc;
  }
  
  public void reset()
  {
    // The table entry is created once and then reset in place on later calls.
    if (staticFields == null) {
      staticFields = new NIAuditLogTableEntry();
    } else {
      staticFields.reset();
    }
    time = "";
    calendar = null;
    logLocation = "";
    userName = "";
    SFIID = "";
    objectID = "";
    exitCode = "";
    inputParam = "";
    outputParam = "";
  }
  
  public String toString()
  {
    // The formatter calls length on the input parameter, so a null passed to setInputParam makes
    // this throw.
    return NIAuditLogEntryFormatter.formatEntry(this);
  }
}
