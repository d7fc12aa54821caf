/*
 * Holds a raw Collection of VDisks from a query. The two-argument constructor passes the output
 * text as CliResult's third argument, and the getter substitutes and keeps an empty Vector when
 * the collection is null.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;

import java.util.Collection;
import java.util.Vector;

public class VDiskQueryResult extends CliResult
{
   private Collection vdisks = null;

   public VDiskQueryResult()
   {
   }

   public VDiskQueryResult(String returncode, String stdout)
   {
      super(returncode, null, stdout);
   }

   public VDiskQueryResult(Collection vdisks)
   {
      setVDisks( vdisks );
   }

   public void setVDisks(Collection vdisks)
   {
      this.vdisks = vdisks;
   }

   public Collection getVDisks()
   {
      if (vdisks == null)
         vdisks = new Vector();
      return vdisks;
   }
}
