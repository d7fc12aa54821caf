/*
 * Rewrites a query that numbers rows with row_number() over (order by t.<column>) as rn inside
 * with objs as (...) select * from objs. The new form computes RN as a correlated COUNT(*)+1 over
 * the same column. Positions are found by fixed substrings, so every one of them must be present.
 */
package com.ibm.csm.server.db;

import com.ibm.csm.server.log.RMLog;

public class ZDB2Parser {
	
	private ZDB2Parser(){
		//hide constructor.. all methods are static
	}

	public static String parseForSqlRN(String sqlStatement)
	{

		// The rebuilt select always refers to objs, so the name elems is renamed first.
		String newSql = new String(sqlStatement).replaceAll(" elems "," objs ");
		String ret = "";
		//THIS ALL HARDCODED AND ORDERED ...

		int posAsRn = newSql.lastIndexOf(" as rn");
		// For "(order by t.col) as rn" the scan starts on the space before as, steps back over ")
		// " and stops on l. posAsRn then lands on ')', and the next loop yields sOrderColumn =
		// col.
		while(newSql.charAt(posAsRn)==')' ||newSql.charAt(posAsRn)==' ')
		{
			posAsRn--;
		}
		posAsRn += 1;

		int posOrderColumn = posAsRn;
		while(newSql.charAt(posOrderColumn)!='.' && newSql.charAt(posOrderColumn)!=' ')
		{
			posOrderColumn--;
		}
		posOrderColumn += 1;

		String sOrderColumn = newSql.substring(posOrderColumn, posAsRn);

		int posStart = newSql.lastIndexOf("row_number");

		while(newSql.charAt(posStart) != ',' )
		{
			posStart--;
		}
		// Cutting from the comma before row_number to just past the last "as rn" turns "select
		// t.*, row_number() ... as rn from" into "select t.* from".
		posAsRn = newSql.lastIndexOf("as rn") + 5;

		// Statement with the row_number() column removed
		String tempHolder = new String(newSql.substring(0,posStart) + newSql.substring(posAsRn));

		// Last result clause from the state table
		if(tempHolder.indexOf("select lastResultMsgKey, lastResultInserts, lastResultTime") != -1)
		{
			tempHolder = tempHolder.replaceAll("select lastResultMsgKey, lastResultInserts, lastResultTime",
					"select lastResultMsgKey, lastResultInserts, lastResultTime, sourceID");

			ret = new String(" SELECT  TB1.lastResultMsgKey, TB1.lastResultInserts, TB1.lastResultTime, RN  FROM objs TB1, ");
		}
		// server volume lists
		else if(tempHolder.indexOf("SOURCENICKNAME") != -1)
		{
			// the select list is spelled out column by column
			ret = new String(
						  "SELECT TB1.SOURCEID, TB1.TARGETID, TB1.STATE1, TB1.DRIVERID, TB1.PENDINGSTATE, TB1.SESSIONNAME, "
						+ "TB1.SEQUENCENAME, TB1.ISNEW, TB1.TIMESTAMP1, TB1.ISSHADOWING, TB1.ISCONSISTENT, TB1.LASTRESULTTYPE, "
						+ "TB1.LASTRESULTMSGKEY, TB1.LASTRESULTINSERTS, TB1.LASTRESULTTIME, TB1.PENDINGREASONCODE, TB1.ISINHWCONSISTENCYGROUP, "
						+ "TB1.DIRECTION, TB1.COPYSETID, RN, "
						+ "TB1.SOURCENICKNAME, TB1.TARGETNICKNAME FROM objs TB1, ");
		}

		else
		{
			ret = new String(" SELECT  TB1.*, RN  FROM objs TB1, ");
		}


		// RN is computed by counting the rows that order before each row
		ret += " TABLE ( ";
		// RN is one more than the count of rows with a smaller value, so the values 10, 20, 30 get
		// 1, 2, 3, and equal values share a number.
		ret += " SELECT (COUNT(*)+1) AS RN   FROM objs TB2 ";
		ret += " WHERE ";
		ret += " TB2." + sOrderColumn +  " <" + " TB1." + sOrderColumn +  " ) AS TEMP_TAB2 ";

		// 18 is the length of "select * from objs". That text is replaced by the new select and
		// join, so the trailing where rn between clause filters on the computed RN.
		posStart = tempHolder.indexOf("select * from objs");
		ret = (String)tempHolder.substring(0,posStart) + ret + (String)tempHolder.substring(posStart+18);
		ret = new String(ret);

		RMLog.log.trace("ZDB2Parser", "parseForSqlRM", "ZOS DB2 SQL statement transformation: " + ret);
		return ret;
	}
}
