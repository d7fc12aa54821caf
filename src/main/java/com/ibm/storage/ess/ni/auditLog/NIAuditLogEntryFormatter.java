package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogEntry;

public class NIAuditLogEntryFormatter
{
  private static final String DELIMITER = ",";
  public static final int MAX_LENGTH_INPUT = 160;
  
  /**
   * Builds one CSV record per chunk of the input parameter; every record repeats the header
   * fields, and records after the first start on a new line with source "C". Output is never
   * empty: an empty input still yields one record with an empty quoted chunk.
   */
  public static String formatEntry(NIAuditLogEntry entry)
  {
    int j = 0;
    String input = entry.getInputParameter();
    
    StringBuffer buf = new StringBuffer();
    
    String source = entry.getSource();
    String time = entry.getTime();
    String userName = entry.getUserName();
    String logLoc = entry.getLogLocation();
    String nodeid = entry.getNodeID();
    String type = entry.getType();
    String id = entry.getID();
    String idText = entry.getIDText();
    String objid = entry.getObjectID();
    String exitCode = entry.getExitCode();
    do
    {
      if (j == 0) {
        buf.append(new StringBuffer().append(source).append(",").toString());
      } else {
        buf.append(new StringBuffer().append("\nC").append(",").toString());
      }
      buf.append(new StringBuffer().append(time).append(",").toString());
      buf.append(new StringBuffer().append(userName).append(",").toString());
      buf.append(new StringBuffer().append(logLoc).append(",").toString());
      buf.append(new StringBuffer().append(nodeid).append(",").toString());
      buf.append(new StringBuffer().append(type).append(",").toString());
      buf.append(new StringBuffer().append(id).append(",").toString());
      buf.append(new StringBuffer().append(idText).append(",").toString());
      buf.append(new StringBuffer().append(objid).append(",").toString());
      buf.append(new StringBuffer().append(exitCode).append(",").toString());
      
      // Split long input at the last space so each line holds at most 160 characters
      String chunk = input.substring(j, input.length() < j + 160 ? input.length() : j + 160);
      // A full 160-character chunk with no space is kept whole and the next chunk starts right after it.
      int step = 1;
      if (j + chunk.length() < input.length()) {
        int sp = chunk.lastIndexOf(' ');
        if (sp >= 0) {
          chunk = chunk.substring(0, sp);
        } else {
          step = 0;
        }
      }
      buf.append(new StringBuffer().append("\"").append(chunk).append("\"").toString());
      // The step of 1 skips the space the split was made on. On the last chunk it only pushes j past
      // the end, which ends the loop.
      j += chunk.length() + step;
    } while (j < input.length());
    return buf.toString();
  }
}
