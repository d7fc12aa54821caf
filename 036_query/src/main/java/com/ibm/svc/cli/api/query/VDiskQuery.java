/*
 * Builds the SVC "lsvdisk" command, with an optional filter, and turns its pipe-delimited output
 * into a result holding one VDisk per table row. parseResults keeps only the output before the
 * first blank line, parses it as a table with the inherited parseTable, and wraps each row map in
 * a VDisk.
 */
package com.ibm.svc.cli.api.query;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.VDisk;
import com.ibm.svc.cli.api.internal.CommandFailedException;
import com.ibm.svc.cli.api.query.result.VDiskQueryResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class VDiskQuery extends com.ibm.svc.cli.api.query.AbstractQuery {


  private static final String VDISK_QUERY_CLI_COMMAND = "svcinfo lsvdisk -bytes -delim '|'";
  /**
   * Stays null when the no-argument constructor is used, so no filter is added.
   */
  private String filterString = null;
  
  /**
   * Instantiates a new query instance.
   */
  public VDiskQuery(){
  }
  
  /**
   * Instantiates a new query instance which targets specific Virtual Disks based on
   * the provided SVC style filter in the parameter.
   * 
   * @param filterString A filter of the form "attrib1=val1:attr2=val2"
   * 
   */
  public VDiskQuery(String filterString){
    super();
    this.filterString = filterString;
  }
  
  /*(non-Javadoc)
   * @see com.ibm.svc.cli.api.query.AbstractQuery#getCommandStrings()
   */
  public String[] getCommandStrings() {
    
    if(filterString == null){
      return new String[]{VDISK_QUERY_CLI_COMMAND};
    }else{
      // For example, the filter "name=vd1" gives the command svcinfo lsvdisk -bytes -delim '|'
      // -filtervalue name=vd1, with the filter added as given.
      return new String[]{VDISK_QUERY_CLI_COMMAND +
          " -filtervalue " + filterString};
    }
  
  }

  /*(non-Javadoc)
   * @see com.ibm.svc.cli.api.query.AbstractQuery#parseResults(int, java.lang.StringBuffer, java.lang.StringBuffer)
   */
  public CliResult parseResults(int returnCode, StringBuffer outBuffer,
      StringBuffer errBuffer) {
    
    try {
      String resultStr = null;
      // The check is "> 0", so a blank line at the very start does not trim anything and the whole
      // output is parsed.
      if(outBuffer.indexOf("\n\n") > 0){
          resultStr = outBuffer.toString().substring(0, outBuffer.indexOf("\n\n"));
      }else{
          resultStr = outBuffer.toString();
      }
      
      // Runs after trimming and before parsing, and the exception is not caught here.
      if(hasPoke())
        throw new ArrayIndexOutOfBoundsException("VDisk Query Poke detected - throwing AIOOB Exception");
      
      
      ArrayList vDiskList = new ArrayList();
      for (Map vdiskMap: parseTable(resultStr)) {
        vDiskList.add(new VDisk(vdiskMap));
      }

      return new VDiskQueryResult(vDiskList);
    } catch (CommandFailedException cfe) {
      return new VDiskQueryResult(cfe.getMessageIdentifier(), cfe
          .getMessage());
    }
  
  }
  
  private boolean hasPoke() {
    return new File("poke/svc/.vdiskQuery").exists();
  }

  public String getCommandName() {
    return "lsvdisk";
  }


}
