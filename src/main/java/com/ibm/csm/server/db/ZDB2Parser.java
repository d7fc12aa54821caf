package com.ibm.csm.server.db;

import com.ibm.csm.server.log.RMLog;

/* This class is used to parse the SQL statements
 * and transform SQL statements into the ZOS DB2 style
 */
public class ZDB2Parser {

   /**
    * Only static methods are used, so the class is never instantiated.
    */
   private ZDB2Parser() {
   }

   /*
    * parses the sql statement changing the expression " row_number() over (order by " with
    * " ( select count(*) from " ... " where ... where ... order by ..) as TEMP_TAB2 "
    *
    * @param sqlin the SQL statement to parse
    */
   public static String parseForSqlRN(String sqlin) {
      String replaceElems = " elems ";
      String replaceObjs = " objs ";
      // Every " elems " is renamed to " objs ", because the later lookups search for "select *
      // from objs".
      String sql = new String(sqlin).replaceAll(replaceElems, replaceObjs);
      // first we need to find out what to order by
      
      // find the word as rn
      int posOfRn = sql.lastIndexOf(" as rn");

      // go back till we find a non close-parenthese and a non space
      // characters
      int posOfdot = posOfRn;
      // This skips back past ')' and spaces before "as rn". For "order by tb1.name) as rn", it
      // stops on 'e'.
      while(sql.charAt(posOfdot) == ')' || sql.charAt(posOfdot) == ' ') {
	 posOfdot--;
      }
      // posOfdot is now just after the last real character 
      posOfdot++;

 
      // go back to find the first space or "." to get name of 'tb1.field'
      int posOfOrder = posOfdot;
      // This stops at '.' or a space, so "tb1.name" gives wantedName "name".
      while(sql.charAt(posOfOrder) != '.' && sql.charAt(posOfOrder) != ' ') {
	 posOfOrder--;
      }
      posOfOrder++;
 
      // wanted name is from posOfOrder to posOfdot
      String wantedName = sql.substring(posOfOrder,posOfdot);

      // select clause that replaces "select * from objs"
      String secondHalf = null;

     // go back to find row_number, then to find comma
     int posOfNum = sql.lastIndexOf("row_number");
     while(sql.charAt(posOfNum) != ',') posOfNum--;

     // now go to just after 'as rn'
     int posOfAs = (sql.lastIndexOf("as rn") + 5);

     // drop the row_number expression between posOfNum and posOfAs
     String firstHalf = new String(sql.substring(0,posOfNum) + sql.substring(posOfAs));

     /* for lastresults and results tables where column names are different */
     if(firstHalf.indexOf("select lastResultMsgKey, lastResultInserts, lastResultTime") != -1) {
	// Because this is a rewrite of the select list, sourceID is added to the outer select.
	firstHalf = firstHalf.replaceAll("select lastResultMsgKey, lastResultInserts, lastResultTime",
					    "select lastResultMsgKey, lastResultInserts, lastResultTime, sourceID");

	secondHalf =
	new String( " SELECT  TB1.lastResultMsgKey, TB1.lastResultInserts, TB1.lastResultTime, RN " +
		    " FROM objs TB1, ");
     } else if (firstHalf.indexOf("SOURCENICKNAME") != -1) {
	secondHalf =
	    new String(
		"SELECT TB1.SOURCEID, TB1.TARGETID, TB1.STATE1, TB1.DRIVERID, TB1.PENDINGSTATE," +
		" TB1.SESSIONNAME, TB1.SEQUENCENAME, TB1.ISNEW, TB1.TIMESTAMP1, TB1.ISSHADOWING," +
		" TB1.ISCONSISTENT, TB1.LASTRESULTTYPE, TB1.LASTRESULTMSGKEY," +
		" TB1.LASTRESULTINSERTS, TB1.LASTRESULTTIME, TB1.PENDINGREASONCODE," +
		" TB1.ISINHWCONSISTENCYGROUP, TB1.DIRECTION, TB1.COPYSETID, RN," +
		" TB1.SOURCENICKNAME, TB1.TARGETNICKNAME" +
		" FROM objs TB1, ");
     } else {
        secondHalf =
	new String( " SELECT  TB1.*, RN " +
		    " FROM objs TB1, ");
     }
 
     // The row number is computed as 1 plus the count of rows with a smaller key. Rows with equal
     // keys get the same RN.
     String thirdHalf =
       new String( " TABLE ( "+
		   " SELECT (COUNT(*)+1) AS RN " +
                   "  FROM objs TB2 "+
                   " WHERE "+
                   " TB2."+ wantedName +
                   " < TB1."+ wantedName +
                   " ) AS TEMP_TAB2 ");

     // now find where select * from objs occurs and insert the new replacement
     int posSelect = firstHalf.indexOf("select * from objs");
     // If "select * from objs" does not appear, posSelect is -1 and substring throws.
     firstHalf = new String(firstHalf.substring(0,posSelect)+secondHalf+thirdHalf + firstHalf.substring(posSelect+"select * from objs".length()));

     /* return result */
     RMLog.log.trace("ZDB2Parser", "parseForSqlRM", "ZOS DB2 SQL statement transformation: " + firstHalf);
     return firstHalf;
   }
}
