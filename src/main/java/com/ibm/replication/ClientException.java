/*
 * Carries a message key and insert strings for localized reporting instead of relying only on the
 * exception text. The constructors fill key and inserts differently: the no-argument form and the
 * Throwable form use IWNR2999E with no inserts, and a CmdResult supplies both from the command
 * result.
 */
package com.ibm.replication;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.i18n.Localizable;

/**
 * Generic exception from the clients.
 */

public class ClientException extends Exception implements Localizable
{
   private static final long serialVersionUID = 1L;

   public static final String NOT_CONNECTED   = "Not connected to server";

   private final String key;
   private final String[] inserts;

   public ClientException()
   {
      this("IWNR2999E");
   }

   public ClientException(CmdResult r)
   {
      super(r.toString());

      this.key = r.getMsgKey();
      this.inserts = r.getInserts();
   }

   public ClientException(String key, String... inserts)
   {
      this.key = key;
      // A null varargs array becomes an empty one, so getInserts never returns null from this
      // path.
      this.inserts = inserts == null ? new String[0] : inserts;
   }

   public ClientException(Throwable cause)
   {
      super(cause);

      this.key = "IWNR2999E";
      this.inserts = new String[0];
   }

   public String getMsgKey()
   {
      return this.key;
   }

   public String[] getInserts()
   {
      return this.inserts;
   }
}
