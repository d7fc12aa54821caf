/*
 * Constants for moving management console data: the session option value, integer encodings of
 * false and true, and the operators, quote forms and joiners for building select strings.
 */
package com.ibm.storage.ess.ni.agent.common.convert;

public interface NIMcConstants
{

   /*******************************************************************************
    * Management console specific constants
    ******************************************************************************/

   /**
    * MC session type.
    **/

   int MC_SESSION_OPTS = 2;

   /**
    * Booleans arrive as integers; the converter treats only FALSE as false, so any other value
    * reads as true.
    */
   int FALSE = 0;

   int TRUE = 1;

   interface SelectString
   {
      String EQUALS                 = "==";

      String NOT_EQUALS             = "!=";

      String EQUALS_WITH_WILDCARDS  = "=?";

      String BACK_SLASH             = "\\";
      
      String QUOTE                  = "\"";
      
      /**
       * A backslash then a quote, the two-character form of QUOTE inside a quoted value.
       */
      String ESCAPED_QUOTE          = "\\\"";
      
      String OR                     = " OR ";

      String AND                    = " AND ";
      
   }

}
