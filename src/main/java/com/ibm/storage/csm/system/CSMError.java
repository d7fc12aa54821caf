package com.ibm.storage.csm.system;

import com.ibm.storage.csm.gui.util.XMLUtils;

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
    * Name and text are escaped as XML attribute values.
    */
   public String getSerializedXML () {
      StringBuffer buf = new StringBuffer("<error");
      buf.append( " name=\"" + XMLUtils.escapeString(name) + "\"" );
      buf.append( " text=\"" + XMLUtils.escapeString(text) + "\"" );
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
