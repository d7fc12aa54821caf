/*
 * Holds a raw Collection of I/O groups from a query. The getter lazily replaces a null collection
 * with an empty Vector and keeps it.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;

import java.util.Collection;
import java.util.Vector;

public class IOGroupQueryResult extends CliResult
{
   private Collection ioGroups = null;

   public IOGroupQueryResult()
   {
   }

   public IOGroupQueryResult(Collection list)
   {
      ioGroups = list;
   }

   public Collection getIOGroups()
   {
      if ( ioGroups == null )
         ioGroups = new Vector();
      return ioGroups;
   }
}
