package com.ibm.storage.csm.system;

/**
 * this class represents a server side error.  the error contains a message and an error name.
 * This will be used by the gui front end to display to the user.
 */
public class CSMError {

   private String name, text;

   public CSMError ( String errName, String errText ) {
      name   = errName;
      text   = errText;
   }

   /**
    * Name and text are inserted without escaping, so a quote, '<' or '&' in either yields
    * malformed XML.
    */
   public String getSerializedXML () {
      StringBuffer buf = new StringBuffer("<error");
      buf.append( " name=\"" + name + "\"" );
      buf.append( " text=\"" + text + "\"" );
      buf.append( ">" );
      buf.append( "</error>\n");
      return buf.toString();
   }

   public String getName () {
      return name;
   }

   public String getText () {
      return text;
   }
}
