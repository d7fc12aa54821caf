/*
 * Marks client errors raised while changing a connection; it adds no state, and each constructor
 * hands its arguments to the matching ClientException constructor unchanged.
 */
package com.ibm.replication;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.i18n.Localizable;

public class ModifyConnectionException extends ClientException implements Localizable
{
   private static final long serialVersionUID = 1L;

   public ModifyConnectionException()
   {
      super();
   }

   public ModifyConnectionException(CmdResult r)
   {
      super(r);
   }

   public ModifyConnectionException(String key, String... inserts)
   {
      super(key, inserts);
   }
}
