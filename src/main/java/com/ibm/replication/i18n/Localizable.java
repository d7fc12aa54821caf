package com.ibm.replication.i18n;

/**
 * Something that can be shown in the user's language: a message key of the message bundles and
 * the inserts for its place holders.
 */
public interface Localizable
{
   public String getMsgKey();

   /**
    * Values filled into the place holders of the message the key names.
    */
   public String[] getInserts();
}
