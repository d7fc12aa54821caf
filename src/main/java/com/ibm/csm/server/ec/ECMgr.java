/*
 * Keeps an element catalog table in the database and answers queries on it. It looks up elements
 * by attribute filters, creates, updates and deletes them while keeping each row's parent and
 * super-parent links consistent down the tree, and sets the liveness and protection flags. It also
 * lists volume elements by nickname mask, returns site locations and builds copy-set matches for a
 * session. Most public mutators open an ECDBCmdHandler with read-uncommitted isolation and
 * auto-commit, hand it to a private overload that takes the connection, and close it in a finally
 * block. The two super-parent methods instead turn auto-commit off and commit or roll back.
 * Changes are announced through EventService as one ElementBulkEvent per call, with event code 1
 * for create, 2 update, 3 delete, 6 protect and 7 unprotect.
 */
package com.ibm.csm.server.ec;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.events.ElementBulkEvent;
import com.ibm.csm.common.events.ElementEvent;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.permission.ElementModifyPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ECResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.csm.server.session.selection.CopySetMatcher;
import com.ibm.csm.server.session.selection.CopySetMatchingRules;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Element Catalog manager
 */
public class ECMgr
		implements ECMgrInterface, CSMComponent {

	/**
	 * searches the EC for the given elements
	 * Example: <br>
	 *    Hashtable params = new Hashtable(); <br>
	 *    String[] key = new String[] { "keya", "keyb", "keyc" }; <br>
	 *    params.put("elementID", key); <br>
	 *    
	 * @see   ECDBCmdHandler
	 * @param params Hashtable containing the query
	 * @return ElementCatalogResult
	 */
	public ElementCatalogResult getElement(Hashtable params) {
		// Turns each key of params into SQL text, then runs one select per block of element IDs
		// and joins the rows of all blocks. elementID may hold many values. parentID, baseType,
		// specificType, isAlive, capacity, capacityType, SUPER_PARENTID, nickname, internalName
		// and ELEMENTTYPE each take a single value, and these filters are ANDed together. An
		// unknown key, a non-String key or value, several values for a single-valued filter, or a
		// null ID in the list returns IWNE9153E before any query runs.
		ECLog.log.entry(this, "getElement");

		// A null map is treated like an empty one. No filter is then built, so the select has no
		// WHERE clause and returns every element.
		if (params == null) {
			params = new Hashtable();
		}
		
		// where clauses for the elementID search, one per block of IDs
		String[] whereClauses = null;
		// totalQueries is how many times the do-while below runs. It stays 1 unless elementID
		// holds more than maxIDs values, and maxIDs caps how many IDs go into one IN list.
		// Example: 2500 IDs give qts = 2 and 2500 % 1000 = 500 > 0, so totalQueries = 3 and three
		// clauses hold 1000, 1000 and 500 IDs. With 2000 IDs the remainder is 0, so totalQueries =
		// 2.
		int totalQueries = 1;
		int maxIDs = 1000;
		
		String key = null;
		String[] value = null;
		
		// where collects the single-valued filters joined by AND, and stays null when none is
		// given. initializers holds bind values for ? placeholders; only the isAlive filter sets
		// it.
		String where = null;
		String sWhereParam = null;
		Object[] initializers = null;
		boolean useElementIDSearch = false;
		
		ArrayList catalogRes = new ArrayList();
		ECResult[] retResults = null;
		Enumeration keyEnum = params.keys();

		while (keyEnum.hasMoreElements()) {
			try {
				// Hashtable keys come back in no set order, so the filters are appended in
				// whatever order the enumeration yields. A key that is not a String stops the
				// search here with IWNE9153E.
				key = (String) keyEnum.nextElement();
			} catch (ClassCastException cce) {
				retResults = new ECResult[1];

				if (key != null) {
					retResults[0] = new ECResult(key.getClass().getName(), "IWNE9050E");
					ECLog.log.exception(this, "getElement:ClassCastException", cce);
				} else {
					retResults[0] = new ECResult("IWNE9234E");
					ECLog.log.exception(this, "getElement:ClassCastException:key is null", cce);
				}

				return new ElementCatalogResult("IWNE9153E", retResults);
			}

			value = null;
			Object obj = params.get(key);

			// A plain String value is wrapped in a one-element array, so every branch below
			// handles arrays only. A value of any other type ends the search with IWNE9055E naming
			// that value's class.
			if (!(params.get(key) instanceof String[])) {
				try {
					String sTemp = (String) params.get(key);
					value = new String[] { sTemp };
				} catch (ClassCastException cce) {
					retResults = new ECResult[1];

					if (obj != null) {
						retResults[0] = new ECResult(obj.getClass().getName(), "IWNE9055E");
						ECLog.log.exception(this, "getElement:ClassCastException", cce);

						return new ElementCatalogResult("IWNE9153E", retResults);
					} else if (key.equals("elementID")) {
						retResults[0] = new ECResult("IWNE9235E");
						ECLog.log.exception(this, "getElement:ClassCastException:values is null", cce);

						return new ElementCatalogResult("IWNE9153E", retResults);
					} else {
						value = null;
					}
				}
			} else {
				try {
					value = (String[]) params.get(key);
				} catch (ClassCastException cce) {
					retResults = new ECResult[1];

					if (obj != null) {
						retResults[0] = new ECResult(obj.getClass().getName(), "IWNE9055E");
						ECLog.log.exception(this, "getElement:ClassCastException", cce);

						return new ElementCatalogResult("IWNE9153E", retResults);
					} else if (key.equals("elementID")) {
						retResults[0] = new ECResult("IWNE9235E");
						ECLog.log.exception(this, "getElement:ClassCastException:values is null", cce);

						return new ElementCatalogResult("IWNE9153E", retResults);
					} else {
						value = null;
					}
				}
			}

			// The elementID branch builds one IN (...) clause per block of up to maxIDs IDs. If an
			// ID contains %, it builds a single LIKE clause instead.
			if (key.equals("elementID")) {
				useElementIDSearch = false;

				// An empty ID array leaves whereClauses null, so this key adds no ID filter at
				// all.
				if (value.length > 0) {
					int qts = value.length / maxIDs;

					if (qts == 0) {
						whereClauses = new String[1];
					} else if ((value.length % (maxIDs * totalQueries)) > 0) {
						totalQueries = qts + 1;
						whereClauses = new String[totalQueries];
					} else {
						totalQueries = qts;
						whereClauses = new String[totalQueries];
					}
				}

				int index = 0;

				for (int j = 0; j < value.length; j++) {
					// check for the case of null in the array
					if (value[j] == null) {
						retResults = new ECResult[1];
						retResults[0] = new ECResult("IWNE9235E");

						return new ElementCatalogResult("IWNE9153E", retResults);
					}

					// index is the block number of ID j: IDs 0 to 999 go into clause 0, 1000 to
					// 1999 into clause 1, and so on. Example: j = 1000 gives 1000 % 1000 == 0, so
					// index moves to 1.
					if (j == 0) {
						index = 0;
					} else if (j % maxIDs == 0) {
						index++;
					}

					// The ID is trimmed, and each single quote is doubled so it stays inside the
					// quoted SQL literal. Example: a'b becomes a''b.
					value[j] = value[j].trim();

					if (value[j].indexOf("'") > -1) {
						String tmpS = value[j];
						value[j] = tmpS.replaceAll("'", "''");
					}

					// A % turns the search into a LIKE match. This is allowed only within the
					// first block of IDs; beyond it, IWNE9059E is returned.
					if (value[j].indexOf("%") > -1) {
						// a search with a wildcard was asked
						useElementIDSearch = true;

						if (index > 0) {
							retResults = new ECResult[1];
							retResults[0] = new ECResult("elementID", "IWNE9059E");

							return new ElementCatalogResult("IWNE9153E", retResults);
						}
					}

					// Once useElementIDSearch is set, it stays true for the rest of the array, so
					// any later ID also takes the LIKE path. A LIKE clause needs the block's slot
					// to be empty, so a wildcard cannot be mixed with other IDs. Example: {"A%"}
					// gives one LIKE clause, while {"X", "A%"} finds slot 0 already holding X's IN
					// list and returns IWNE9059E.
					if (useElementIDSearch) {
						// search with like and a wildcard
						if (whereClauses[index] != null) {
							retResults = new ECResult[1];
							retResults[0] = new ECResult("elementID", "IWNE9059E");
							ECLog.log.trace(this, "getElement", "attempted to perform a search with a wildcard and another value of elementID");

							return new ElementCatalogResult("IWNE9153E", retResults);
						} else {
							whereClauses[index] = " ( EC.ELEMENTS.ELEMENTID like '" + value[j] + "' )";
						}
					} else if (whereClauses[index] == null) {
						// The first ID of a block opens the IN list and later IDs append ", 'id'".
						// Example: {"A", "B"} builds " ( ELEMENTID in ('A' , 'B'", which the loop
						// below closes with "))".
						whereClauses[index] = " ( ELEMENTID in ('" + value[j] + "' ";
					} else {
						whereClauses[index] += (", '" + value[j] + "'");
					}
				} // values

				// Only IN lists still need their closing brackets. A LIKE clause is complete as
				// built.
				if (!useElementIDSearch) {
					if (value.length > 0) {
						for (int i = 0; i < whereClauses.length; i++) {
							whereClauses[i] += "))";
						}
					}
				}
			} else if (key.equals("parentID")) {
				// This filter takes a single value. An array of two or more values returns
				// IWNE9054E naming the key, and the same rule holds for every filter below.
				if (value != null && value.length > 1) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("parentID", "IWNE9054E") });
				}

				String sValue = null;

				// Allow search using null parent id
				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "PARENTID";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "PARENTID";

				// Each filter sits in its own parentheses and is joined with AND. Example:
				// parentID P and then baseType T give " ( EC.ELEMENTS.PARENTID = 'P' ) AND (
				// EC.ELEMENTS.BASETYPE = 'T' )", though the order follows the key enumeration.
				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("baseType")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("baseType", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "BASETYPE";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "BASETYPE";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("specificType")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("specificType", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "BASETYPE";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				// The specificType value is compared against the SPECIFICTYPE1 column.
				sWhereParam = "SPECIFICTYPE1";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("isAlive")) {
				// isAlive accepts only "true" or "false", in any letter case. Anything else, or a
				// null value, returns IWNE9049E.
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("isAlive", "IWNE9054E") });
				}

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("IWNE9049E") });
				}

				String sTemp = value[0].trim();

				if (!sTemp.equalsIgnoreCase("true") && !sTemp.equalsIgnoreCase("false")) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("IWNE9049E") });
				}

				sWhereParam = "ISALIVE";
				// isAlive goes in as a bind parameter instead of a literal: true becomes 1 and
				// false becomes 0, which findElements fills into the ? placeholder.
				initializers = new Object[] { Integer.valueOf(sTemp.equalsIgnoreCase("true") ? 1 : 0) };

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = ? )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = ? )";
				}
			} else if (key.equals("capacity")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("capacity", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "CAPACITY";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "CAPACITY";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}

				continue;
			} else if (key.equals("capacityType")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("capacityType", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "CAPACITYTYPE";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "CAPACITYTYPE";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("SUPER_PARENTID")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("SUPER_PARENTID", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "SUPERPARENTID";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "SUPERPARENTID";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("nickname")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("nickname", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "NICKNAME";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "NICKNAME";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("internalName")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("internalName", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "INTERNALNAME";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "INTERNALNAME";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else if (key.equals("ELEMENTTYPE")) {
				if ((value != null) && (value.length > 1)) {
					return new ElementCatalogResult("IWNE9153E",
							new ECResult[] { new ECResult("ELEMENTTYPE", "IWNE9054E") });
				}

				String sValue = null;

				if ((value == null) || (value[0] == null) || (value.length == 0)) {
					sWhereParam = "ELEMENTTYPE";
					sValue = null;

					if (where == null) {
						where = " ( EC.ELEMENTS." + sWhereParam + " is null )";
					} else {
						where = where + " AND ( EC.ELEMENTS." + sWhereParam + " is null )";
					}

					continue;
				}

				sValue = value[0];

				if (sValue != null) {
					sValue = sValue.trim();
				}

				if (sValue.indexOf("'") > -1) {
					sValue = sValue.replaceAll("'", "''");
				}

				sWhereParam = "ELEMENTTYPE";

				if (where == null) {
					where = " ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				} else {
					where = where + " AND ( EC.ELEMENTS." + sWhereParam + " = '" + sValue + "' )";
				}
			} else {
				// Any key not listed above returns IWNE9036E with the key and the word "element"
				// as its inserts.
				retResults = new ECResult[1];
				retResults[0] = new ECResult(new String[] { key, "element" }, "IWNE9036E");
				ECLog.log.trace(this, "getElement", "incorrect key for search");

				return new ElementCatalogResult("IWNE9153E", retResults);
			}
		} // key hashtable

		Element[] elements = null;
		ArrayList elementList = new ArrayList();
		int queries = 0;

		ECDBCmdHandler ecdb = null;
		String tableName = ECDBCmdHandler.TABLE_ELEMENTS;
		String query = null;
		ecdb = new ECDBCmdHandler();

		// Read-uncommitted lets this read-only select see rows without waiting on other
		// transactions' locks. If setting it fails, the failure is only logged and the query still
		// runs.
		try {
			// keep transaction stateless
			ecdb.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception e) {
			ECLog.log.exception(this, "getElement:setTransactionIsolation", e);
		}

		try {
			// one query per block of element IDs
			do {
				// There are four query shapes, chosen by which of where and whereClauses exist.
				// Every shape selects all element columns, the site-name expression and a row
				// number ordered by elementID. whereClauses[queries] picks the block of IDs for
				// this pass.
				if (where == null && whereClauses == null) {
					query = new StringBuffer()
						.append("select ")
						.append(tableName)
						.append(".*, ")
						.append(ECDBCmdHandler.QUERY_ELEMENT_SITE_NAME)
						.append(", row_number() over (order by ")
						.append(tableName)
						.append(".elementID) as rn from ")
						.append(tableName).toString();
				} else if (where != null && whereClauses != null) {
					query = new StringBuffer()
						.append("select ")
						.append(tableName)
						.append(".*, ")
						.append(ECDBCmdHandler.QUERY_ELEMENT_SITE_NAME)
						.append(", row_number() over (order by ")
						.append(tableName)
						.append(".elementID) as rn from ")
						.append(tableName)
						.append(" WHERE ((")
						.append(where)
						.append(") and (")
						.append(whereClauses[queries])
						.append("))").toString();
				} else if (where == null && whereClauses != null) {
					query = new StringBuffer()
						.append("select ")
						.append(tableName)
						.append(".*, ")
						.append(ECDBCmdHandler.QUERY_ELEMENT_SITE_NAME)
						.append(", row_number() over (order by ")
						.append(tableName)
						.append(".elementID) as rn from ")
						.append(tableName)
						.append(" WHERE (")
						.append(whereClauses[queries])
						.append(")").toString();
				} else {
					query = new StringBuffer()
						.append("select ")
						.append(tableName)
						.append(".*, ")
						.append(ECDBCmdHandler.QUERY_ELEMENT_SITE_NAME)
						.append(", row_number() over (order by ")
						.append(tableName)
						.append(".elementID) as rn from ")
						.append(tableName)
						.append(" WHERE (")
						.append(where)
						.append(")").toString();
				}

				ECLog.log.debug(this, "getElement", new StringBuffer()
						.append("query:")
						.append(query)
						.toString());

				// The rows of each pass are appended in block order. The same initializers are
				// bound on every pass.
				elementList.addAll(ECDBCmdHandler.findElements(ecdb, query, initializers));
			} while (++queries < totalQueries);
		} catch (Throwable t) {
			// An error in any pass is logged and ends the loop. The rows gathered by earlier
			// passes are still handed on below.
			ECLog.log.exception(this, "query:Throwable", t);
		} finally {
			try {
				ecdb.close();
			} catch (Exception e) {
				ECLog.log.exception(this, "query:ECDBCmdHandler.close()", e);
			}

		}

		elements = (Element[]) elementList.toArray(new Element[elementList.size()]);

		// Finding no rows is reported as informational IWNE9152I, with one IWNE9057I entry holding
		// params.toString(), not as an error.
		if (elements.length == 0) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult(params.toString(), "IWNE9057I");

			return new ElementCatalogResult("IWNE9152I", retResults);
		}

		ECLog.log.exit(this, "getElement");

		if (catalogRes.size() > 0) {
			retResults = (ECResult[]) catalogRes.toArray(new ECResult[catalogRes.size()]);

			return new ElementCatalogResult("IWNE9153E", retResults);
		} else {
			return new ElementCatalogResult("IWNE9152I", elements);
		}
	}

	// Update elements
	
	/**
	 * <p>
	 * Updates an element.
	 * The element ID must be set; the element is looked up by element ID or internal name.
	 * </p>
	 * <p>
	 * If the parent changes, the super parent of the element's children is updated too.
	 * </p>
	 * 
	 * @param element
	 * @return    ElementCatalogResult     Status of query.
	 */
	public synchronized ElementCatalogResult updateElement(Element element) {
		// Runs the private update on a fresh auto-commit connection. It looks up the stored
		// element first and posts an update event. Any exception that escapes becomes IWNE9149E.
		ElementCatalogResult res = null;
		// These two flags tell the private overload to read the stored row and to post its own
		// event. createElement calls that overload with both set to false.
		boolean findExisting = true;
		boolean sendEvent = true;

		ECDBCmdHandler ecdb = new ECDBCmdHandler();
		try {
			// keep transaction stateless
			ecdb.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception e) {
			ECLog.log.exception(this, "updateElement(Element):setTransactionIsolation", e);
		}

		try {
			ecdb.setAutoCommit(true);
			res = updateElement(ecdb, element, findExisting, sendEvent);
		} catch (Exception e) {
			ECLog.log.exception(this, "updateElement(Element):unknown", e);
			res = new ElementCatalogResult("IWNE9149E",
					new ECResult[] { new ECResult("IWNE9149E") });
		} finally {
			if (null != ecdb)
				try {
					ecdb.close();
				} catch (Exception e) {
					ECLog.log.exception(this, "updateElement(Element):ECDBCmdHandler.close()", e);
				}
		}

		return res;
	}

	/**
	 * <p>
	 * Updates an element.
	 * The element ID must be set; the element is looked up by element ID or internal name.
	 * </p>
	 * <p>
	 * If the parent changes, the super parent of the element's children is updated too.
	 * </p>
	 * @param connection 
	 * @param element 
	 * @param findExisting look up the stored element first
	 * @param sendEvent post an element update event
	 * @return    ElementCatalogResult     Status of query.
	 */
	private synchronized ElementCatalogResult updateElement(ECDBCmdHandler connection, Element element, final boolean findExisting,
			final boolean sendEvent) {
		// Checks and fills in the element, and verifies that a new parent exists and would not
		// form a cycle. It then writes the row, may post an event, and pushes any parent or
		// super-parent change down to the children. Every failure returns IWNE9149E with its
		// ECResult entries; success returns IWNE9148I.
		ECResult[] retResults = null;

		if (element == null) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult("IWNE9221E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		String elementID = element.getElementID(); // search by

		if (elementID == null || elementID.equals("")) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult("IWNE9000E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		Element searchElement = element;

		// The stored element is looked up by element ID first, then through findElementByKey.
		// Without findExisting, the incoming element stands in for the stored one. Its parent then
		// always equals itself, so the parent-change checks and the child updates below do not
		// run.
		if (findExisting) {
			searchElement = ECDBCmdHandler.findElementByElementID(connection, elementID);

			if (searchElement == null) {
				// Check if exist by internal elementName.
				searchElement = ECDBCmdHandler.findElementByKey(connection, elementID);

				if (searchElement == null) {
					retResults = new ECResult[1];
					retResults[0] = new ECResult(elementID, "IWNE9002E");

					ECLog.log.trace(this, "updateElement(Element)", new StringBuffer()
							.append("element not found: ")
							.append(element.toString())
							.toString());

					return new ElementCatalogResult("IWNE9149E", retResults);
				}
			}
		}

		// This is the stored ID. When the lookup matched through findElementByKey it can differ
		// from the incoming ID, and that difference later triggers re-parenting of the children.
		String oldElementIDorName = searchElement.getElementID(); // id of element for children

		// sParent starts as the stored super parent and is replaced when the parent changes.
		// Comparing it with superParentID afterwards decides whether the subtree's super parent
		// must be rewritten.
		String superParentID = searchElement.getSuperParentID();
		String sParent = superParentID;

		// Missing fields get defaults that are written into the caller's object: parent "PARENT"
		// (top level), base type "baseType", internal name and nickname equal to the element ID,
		// and specific type "specificType".
		if (element.getParentID() == null || element.getParentID().trim().equals("")) {
			// set to PARENT if parent has not been specified
			element.setParentID("PARENT");
		}

		if (element.getBaseType() == null || element.getBaseType().trim().equals("")) {
			element.setBaseType("baseType");
		}

		if (element.getInternalName() == null || element.getInternalName().equals("")) {
			element.setInternalName(element.getElementID());
		}

		if (element.getSpecificType() == null || element.getSpecificType().trim().equals("")) {
			element.setSpecificType("specificType");
		}

		// An element cannot be its own parent (IWNE9022E). The check runs after the default parent
		// "PARENT" is filled in.
		if (element.getParentID().equals(element.getElementID())) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult(element.pktoString(), "IWNE9022E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		if (element.getNickname() == null || element.getNickname().trim().equals("")) {
			element.setNickname(element.getElementID());
		}

		// Nickname.
		if (element.getNickname() != null && element.getNickname().length() > 250) {
			// Nickname greater than 250 characters not allowed
			retResults = new ECResult[1];
			retResults[0] = new ECResult(element.getNickname(), "IWNE9126E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		// Base Type.
		if (element.getBaseType() != null && element.getBaseType().length() > 250) {
			// Base Type greater than 250 characters not allowed
			retResults = new ECResult[1];
			retResults[0] = new ECResult(element.getBaseType(), "IWNE9124E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		// Specific Type.
		if (element.getSpecificType() != null && element.getSpecificType().length() > 250) {
			// Specific Type greater than 250 characters not allowed
			retResults = new ECResult[1];
			retResults[0] = new ECResult(element.getSpecificType(), "IWNE9125E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		// Element Type.
		if (element.getElementType() != null && element.getElementType().length() > 250) {
			// Element Type cannot be greater than 250 characters
			retResults = new ECResult[1];
			retResults[0] = new ECResult(element.getElementType(), "IWNE9287E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		// The parent has changed. searchParentID collects the element and every ancestor met while
		// walking up. If an ancestor's parent is already in that list, the new parent lies below
		// the element, which is rejected with IWNE9041E.
		if (!searchElement.getParentID().equals(element.getParentID())) {
			// parent node changed
			Vector searchParentID = new Vector();
			searchParentID.add(element.getElementID());

			// Moving to the top level makes the element its own super parent. The "SUPER_PARENT"
			// marker holds that place until it is replaced by the element's ID further down.
			if (element.getParentID().equals("PARENT")) {
				// the element becomes a super parent
				sParent = "SUPER_PARENT";
			}

			// check if parentID exists
			if (!element.getParentID().equals("PARENT")) {
				// the new parent must be in the catalog
				searchParentID.add(element.getParentID());

				searchElement = ECDBCmdHandler.findElementByElementID(connection, element.getParentID());

				if (searchElement == null) {
					// parent not found in element catalog
					retResults = new ECResult[1];
					retResults[0] = new ECResult(new String[] { element.getParentID(), element.pktoString() }, "IWNE9007E");

					return new ElementCatalogResult("IWNE9149E", retResults);
				}

				// The new super parent is the parent's super parent. If the parent is itself top
				// level, its super-parent field holds "SUPER_PARENT", so the parent's own ID is
				// used instead.
				sParent = searchElement.getSuperParentID();
				if (sParent.equals("SUPER_PARENT")) {
					// the new parent is itself a super parent
					sParent = element.getParentID();
				}

				// Example: moving E under C, where C's parent is B and B's parent is E. The list
				// starts as {E, C}, then B is added; walking to B finds its parent E already in
				// the list, so IWNE9041E is returned.
				if (searchParentID.contains(searchElement.getParentID())) {
					retResults = new ECResult[1];
					retResults[0] = new ECResult(element.pktoString(), "IWNE9041E");

					return new ElementCatalogResult("IWNE9149E", retResults);
				}

				searchParentID.add(searchElement.getParentID());

				// The walk goes up until it reaches an ancestor whose parent is "PARENT". An
				// ancestor missing from the catalog returns IWNE9007E.
				while (!searchElement.getParentID().equals("PARENT")) {
					// walk up to the super parent, checking for cycles
					searchElement = ECDBCmdHandler.findElementByElementID(connection, searchElement.getParentID());

					if (searchElement == null) {
						// parent not found in element catalog
						retResults = new ECResult[1];
						retResults[0] = new ECResult(new String[] { element.getParentID(), element.pktoString() }, "IWNE9007E");

						return new ElementCatalogResult("IWNE9149E", retResults);
					}

					if (searchParentID.contains(searchElement.getParentID())) {
						retResults = new ECResult[1];
						retResults[0] = new ECResult(element.pktoString(), "IWNE9041E");

						return new ElementCatalogResult("IWNE9149E", retResults);
					}

					searchParentID.add(searchElement.getParentID());
				}
			}
		}

		try {
			// The element row is written before any child is touched. On the auto-commit
			// connections the public methods open, a later child failure does not undo this write.
			connection.updateElement(element);
		} catch (CSMDBException sqlE) {
			// unknown error
			retResults = new ECResult[1];
			retResults[0] = new ECResult(sqlE.getMessage(), "IWNE9999E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		if (sendEvent) {
			// send event to CR
			ElementEvent eve = new ElementEvent(2, element.getElementID(), element);
			ElementBulkEvent event = new ElementBulkEvent(new ElementEvent[] { eve });
			EventService.postEvent(event);

			ECLog.log.debug(this, "updateElement(Element)", new StringBuffer()
					.append("Successfully sent element update event for ")
					.append(element.getElementID())
					.toString());
		}

		ArrayList failure = new ArrayList();

		// If the stored ID differs from the new one, the children still point at the old ID, so
		// changeParentID moves them to the new ID and sets their super parent. Otherwise, if only
		// the super parent changed, changeSuperParentID rewrites it through the whole subtree. A
		// "SUPER_PARENT" marker resolves to this element's own ID.
		if (!oldElementIDorName.equals(element.getElementID())) {
			// ElementID or InternalName changed
			// get the children of element where parent equals old elementID
			Collection allchar = ECDBCmdHandler.findElementByParentID(connection, oldElementIDorName);

			if (sParent.equals("SUPER_PARENT")) {
				sParent = element.getElementID();
			}

			if (allchar.size() > 0) {
				ElementCatalogResult chRes = changeParentID(connection, oldElementIDorName, element.getElementID(), sParent, allchar);

				if (chRes.getResultType() == CmdResult.ERROR_RESULT)
					failure.addAll(Arrays.asList(chRes.getECresults()));
			}
		} else if (!sParent.equals(superParentID)) {
			// super parent changed
			// get the children of element
			Collection allchar = ECDBCmdHandler.findElementByParentID(connection, element.getElementID());

			if (sParent.equals("SUPER_PARENT")) {
				sParent = element.getElementID();
			}

			if (allchar.size() > 0) {
				ElementCatalogResult chRes = changeSuperParentID(connection, element.getElementID(), sParent, allchar);

				if (chRes.getResultType() == CmdResult.ERROR_RESULT)
					failure.addAll(Arrays.asList(chRes.getECresults()));
			}
		}

		// Child failures turn the result into IWNE9149E. The entries hold the child errors
		// followed by the IWNE9065I entry for the element itself, whose row was already written.
		if (failure.size() > 0) {
			failure.add(new ECResult(element.pktoString(), "IWNE9065I"));
			retResults = (ECResult[]) failure.toArray(new ECResult[failure.size()]);

			return new ElementCatalogResult("IWNE9149E", retResults);
		} else if (element.getChildren() != null && element.getChildren().length > 0) {
			retResults = new ECResult[2];
			retResults[0] = new ECResult(element.pktoString(), "IWNE9065I");
			retResults[1] = new ECResult(element.pktoString(), "IWNE9109W");

			return new ElementCatalogResult("IWNE9148I", retResults);
		}

		retResults = new ECResult[1];
		retResults[0] = new ECResult(element.pktoString(), "IWNE9065I");
		ElementCatalogResult res = new ElementCatalogResult("IWNE9148I", retResults);

		ECLog.log.info(this, "updateElement(Element)", new StringBuffer()
				.append("Element has been updated: ")
				.append(element.toString())
				.append(": result=")
				.append(res.toString())
				.toString());

		return res;
	}

	// Create elements
	
	/** 
	 * overloaded version of the create element call
	 */
	public ElementCatalogResult createElement(Element element) {
		// Wraps the single element in an array and uses the batch create.
		return createElement(new Element[] {
				element
		});
	}

	/**
	 * Add elements to the element catalog. If elements already exist, they will update.
	 * ElementID must be set for element to be added to the catalog.
	 * @param elements
	 * @return ElementCatalogResult status of query.
	 */
	public synchronized ElementCatalogResult createElement(Element[] elements) {
		// Runs the batch create on a fresh auto-commit connection. Any exception that escapes
		// becomes IWNE9145E.
		ElementCatalogResult res = null;

		ECDBCmdHandler ecdb = new ECDBCmdHandler();
		try {
			// keep transaction stateless
			ecdb.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception e) {
			ECLog.log.exception(this, "createElement(Element[]):setTransactionIsolation", e);
		}

		try {
			ecdb.setAutoCommit(true);
			res = createElement(ecdb, elements);
		} catch (Exception e) {
			ECLog.log.exception(this, "createElement(Element[]):unknown", e);
			res = new ElementCatalogResult("IWNE9145E",
					new ECResult[] { new ECResult("IWNE9145E") });
		} finally {
			if (null != ecdb)
				try {
					ecdb.close();
				} catch (Exception e) {
					ECLog.log.exception(this, "createElement(Element[]):ECDBCmdHandler.close()", e);
				}
		}

		return res;
	}
	
	/**
	 * Add elements to the element catalog. If elements already exist, they will update.
	 * ElementID must be set for element to be added to the catalog.
	 * @param connection
	 * @param elements
	 * @return ElementCatalogResult status of query.
	 */
	private synchronized ElementCatalogResult createElement(ECDBCmdHandler connection, Element[] elements) {
		// Handles each element in turn: skips nulls, fills defaults, checks sizes, resolves the
		// super parent, then inserts or updates and recurses into the children. A failing element
		// adds an error entry and the loop moves on. All create and update events are posted
		// together in one bulk event after the loop. The result is IWNE9145E if any entry is an
		// error, else IWNE9144I.
		ECLog.log.entry(this, "createElement(Element[])");

		ElementCatalogResult res = null;
		ArrayList results = new ArrayList();

		if (elements == null) {
			results.add(new ECResult("IWNE9218E"));

			return new ElementCatalogResult("IWNE9145E", (ECResult[]) results.toArray(new ECResult[results.size()]));
		}

		final int size = elements.length;
		ECLog.log.trace(this, "createElement(Element[])", new StringBuffer().append("Creating ").append(size).append(" elements").toString());

		String superParentID = null;
		// parents lists parent IDs already looked up in this batch. parent_supersuns maps each of
		// them to the super parent their children should get, so siblings in one batch query their
		// parent only once.
		Vector parents = new Vector();
		int created = 0, updated = 0;
		boolean create;

		// This snapshot of the catalog is taken once, before the loop, and is searched by internal
		// name. An element inserted earlier in the same batch is not in it, so repeating it hits
		// DuplicateKeyException and falls back to an update.
		Map currentElements = ECDBCmdHandler.findAllElementsAsMap(connection, true);
		List eventsToSend = new ArrayList();
		Hashtable parent_supersuns = new Hashtable();

		for (int i = 0; i < size; i++) {
			if (elements[i] == null)
				continue;

			String elementID = elements[i].getElementID();
			if (elementID == null || elementID.trim().equals("")) {
				// element id must be set
				results.add(new ECResult("elementID", "IWNE9000E"));
				continue;
			}

			// Set InternalNames to elementID if not set.
			if (elements[i].getInternalName() == null || elements[i].getInternalName().equals(""))
				elements[i].setInternalName(elements[i].getElementID());

			// Default the parent to PARENT.
			if (elements[i].getParentID() == null || elements[i].getParentID().trim().equals(""))
				elements[i].setParentID("PARENT");

			// The "SUPER_PARENT" default is kept only for top-level elements. For any element with
			// a parent it is overwritten from parent_supersuns.
			if (elements[i].getSuperParentID() == null || elements[i].getSuperParentID().trim().equals(""))
				elements[i].setSuperParentID("SUPER_PARENT");

			if (elements[i].getBaseType() == null || elements[i].getBaseType().trim().equals(""))
				elements[i].setBaseType("baseType");

			if (elements[i].getSpecificType() == null || elements[i].getSpecificType().trim().equals(""))
				elements[i].setSpecificType("specificType");

			// No element can be created that has a % as part of the elementID
			if (elementID.indexOf("%") > -1) {
				results.add(new ECResult(elements[i].pktoString(), "IWNE9060E"));
				continue;
			}

			// Don't let an element be its own parent
			if (elements[i].getParentID().equals(elements[i].getElementID())) {
				results.add(new ECResult(elements[i].pktoString(), "IWNE9022E"));
				continue;
			}

			// Set Nickname to elementID if it is not set.
			if (elements[i].getNickname() == null || elements[i].getNickname().trim().equals("")) {
				elements[i].setNickname(elements[i].getElementID());
			}

			// Element ID.
			if (elements[i].getElementID().length() > 250) {
				// Element ID greater than 250 characters not allowed
				results.add(new ECResult(elements[i].getElementID(), "IWNE9122E"));
				continue;
			}

			// Internal Name.
			if (elements[i].getInternalName().length() > 250) {
				// Internal name cannot be greater than 250 characters
				results.add(new ECResult(elements[i].getInternalName(), "IWNE9286E"));
				continue;
			}

			// Element Nickname.
			if (elements[i].getNickname() != null && elements[i].getNickname().length() > 250) {
				// Element Nickname cannot be greater than 250 characters
				results.add(new ECResult(elements[i].getNickname(), "IWNE9126E"));
				continue;
			}

			// Base Type.
			if (elements[i].getBaseType() != null && elements[i].getBaseType().length() > 250) {
				// Base Type cannot be greater than 250 characters
				results.add(new ECResult(elements[i].getBaseType(), "IWNE9124E"));
				continue;
			}

			// Specific Type.
			if (elements[i].getSpecificType() != null && elements[i].getSpecificType().length() > 250) {
				// Specific Type cannot be greater than 250 characters
				results.add(new ECResult(elements[i].getSpecificType(), "IWNE9125E"));
				continue;
			}

			// Element Type.
			if (elements[i].getElementType() != null && elements[i].getElementType().length() > 250) {
				// Element Type cannot be greater than 250 characters
				results.add(new ECResult(elements[i].getElementType(), "IWNE9287E"));
				continue;
			}

			// Get the superparent for an element if it is not the parent
			if (!elements[i].getParentID().equals("PARENT") && !parents.contains(elements[i].getParentID())) {
				// find out the super parent
				Element elem = ECDBCmdHandler.findElementByElementID(connection, elements[i].getParentID());

				// A parent missing from the catalog returns IWNE9007E. A top-level parent becomes
				// the super parent of its children; otherwise the children inherit the parent's
				// own super parent. Example: top-level P maps P to P, and C under super parent P
				// maps C to P.
				if (elem == null) {
					// parent not found in element catalog
					results.add(new ECResult(new String[] { elements[i].getParentID(), elements[i].toString() }, "IWNE9007E"));
					continue;
				} else {
					superParentID = elem.getSuperParentID();

					if (elem.getParentID().equals("PARENT"))
						parent_supersuns.put(elem.getElementID(), elements[i].getParentID());
					else
						parent_supersuns.put(elements[i].getParentID(), superParentID);

					parents.add(elements[i].getParentID());
				}
			}

			// found the super parent
			if (!elements[i].getParentID().equals("PARENT"))
				elements[i].setSuperParentID((String) parent_supersuns.get(elements[i].getParentID()));
			// else -- SUPER_PARENT will be set

			// Determine whether to insert or update
			create = true;
			boolean update = false;

			// An internal name missing from the snapshot is inserted. One present with a stored
			// object that is not equal is updated. An equal stored element is neither inserted nor
			// updated, but it still takes the IWNE9063I path and has its children processed.
			if (currentElements.containsKey(elements[i].getInternalName())) {
				create = false;

				Object current = currentElements.get(elements[i].getInternalName());

				if ((current != null) && !current.equals(elements[i])) {
					update = true;
				}
			}

			// Create element.
			if (create) {
				try {
					// Capacity is passed as the decimal text of the long value. The last argument
					// is the space-efficient flag.
					connection.insertElement(
							// InternalName
							elements[i].getInternalName(),
							// ElementID
							elements[i].getElementID(),
							// ElementType
							elements[i].getElementType(),
							// PARENT
							elements[i].getParentID(),
							// SUPERPARENT
							elements[i].getSuperParentID(),
							// Nickname
							elements[i].getNickname(),
							// BaseType
							elements[i].getBaseType(),
							// SpecificType
							elements[i].getSpecificType(),
							// Capacity
							new Long(elements[i].getCapacity()).toString(),
							// CapacityType
							elements[i].getCapacityType(),
							// isAlive
							elements[i].getIsAlive(),
							// SiteLocationID
							elements[i].getSiteLocationID(),
							elements[i].isSpaceEfficient());

					// Event code 1 marks a creation. It is queued here and posted with the batch.
					created++;
					eventsToSend.add(new ElementEvent(1, elements[i].getElementID(), elements[i]));
				} catch (DuplicateKeyException se) {
					// A row that already exists under this key is updated instead of failing the
					// element.
					update = true;
				} catch (CSMDBException sqlE) {
					// unknown error
					results.add(new ECResult(elements[i].pktoString(), "IWNE9014E"));
					ECLog.log.exception(this, new StringBuffer().append("createElement(Element[]):Could not create element:").append(elements[i].getInternalName()).toString(), sqlE);
					continue;
				}
			}

			// Otherwise update element.
			if (update) {
				// The update skips the lookup and its own event. Code 2 is queued here instead, so
				// the batch still posts one bulk event.
				res = updateElement(connection, elements[i], false, false);

				if (res.getResultType() == CmdResult.ERROR_RESULT)
					results.addAll(Arrays.asList(res.getECresults()));
				else {
					eventsToSend.add(new ElementEvent(2, elements[i].getElementID(), elements[i]));
					updated++;
					results.add(new ECResult(elements[i].pktoString(), "IWNE9065I"));
				}
			} else {
				//* create the log entry before creating the children!
				results.add(new ECResult(elements[i].pktoString(), "IWNE9063I"));

				// create all children
				Element[] children = elements[i].getChildren();
				// Children whose parentID does not name this element are dropped with IWNE9046E.
				// The rest go through the public createElement, which opens its own connection.
				// Java monitors are reentrant, so this nested synchronized call does not block on
				// the lock already held.
				if (children != null && children.length > 0) {
					ArrayList badChildren = new ArrayList();

					for (int j = 0; j < children.length; j++) {
						if (children[j] != null && !children[j].getParentID().equals(elements[i].getElementID())) {
							// parent id for the child does not equal designated parent id
							badChildren.add(children[j]);
							results.add(new ECResult(new String[] { children[j].getParentID(),
									children[j].pktoString(),
									elements[i].getElementID() },
									"IWNE9046E"));
						}
					}

					if (badChildren.size() > 0) {
						List allChildren = Arrays.asList(children);
						ArrayList newChildren = new ArrayList();
						newChildren.addAll(allChildren);
						newChildren.removeAll(badChildren);

						children = (Element[]) newChildren.toArray(new Element[newChildren.size()]);
					}

					res = createElement(children);

					// Only error results from the children are copied; their success entries are
					// not added here.
					if (res.getResultType() == CmdResult.ERROR_RESULT)
						results.addAll(Arrays.asList(res.getECresults()));
				}
			}
		}

		// All creates and updates of the batch go out as one ElementBulkEvent, after every row has
		// been written.
		int count = eventsToSend.size();
		if (count > 0) {
			ElementEvent[] eves = new ElementEvent[count];
			ElementBulkEvent event = new ElementBulkEvent((ElementEvent[]) eventsToSend.toArray(eves));
			EventService.postEvent(event);

			ECLog.log.debug(this, "createElement(Element[])", new StringBuffer()
					.append("Successfully sent ")
					.append(count)
					.append(" element events: created=")
					.append(created)
					.append(", updated=")
					.append(updated)
					.toString());
		}

		res = new ElementCatalogResult();
		res.setECResult((ECResult[]) results.toArray(new ECResult[results.size()]));

		// results holds success entries too, so the message key depends only on whether any entry
		// is an error.
		if (res.anyErrorMsgs()) {
			res.setMsgKey("IWNE9145E");
			ECLog.log.message(this, "writeToLog", res);
		} else {
			res.setMsgKey("IWNE9144I");
		}

		ECLog.log.exit(this, "createElement(Element[])", new StringBuffer()
				.append("Finished with ")
				.append(size)
				.append(" Elements: created=")
				.append(created)
				.append(", updated=")
				.append(updated)
				.append(": ")
				.append(res.toString())
				.toString());

		return res;
	}

	/**
	 * Change parent information of all children.
	 */
	private synchronized ElementCatalogResult changeParentID(ECDBCmdHandler connection, String oldEleID, String newEleID, String sParent, Collection allchar) {
		// Rewrites every child whose parent is oldEleID so its parent becomes newEleID and its
		// super parent becomes sParent. Then each child's own subtree is updated through
		// changeSuperParentID. The first error is returned at once; writes already made stay in
		// place.
		try {
			connection.updateElementParentInfoByParent(oldEleID, newEleID, sParent);
		} catch (CSMDBException sqlE) {
			// unknown error
			ECLog.log.exception(this, "changeParentID(String,String,String,Collection)", sqlE);

			ECResult[] retResults = new ECResult[1];
			retResults[0] = new ECResult(sqlE.getMessage(), "IWNE9999E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		Iterator iterator = allchar.iterator();
		Element temp = null;

		while (iterator.hasNext()) {
			temp = (Element) iterator.next();

			ElementCatalogResult chRes = changeSuperParentID(connection, temp.getElementID(), sParent, null);

			if (chRes.getResultType() == CmdResult.ERROR_RESULT)
				return chRes;
		}

		return new ElementCatalogResult();
	}

	/**
	 * Change super parent information of all children, recursively.
	 */
	private synchronized ElementCatalogResult changeSuperParentID(ECDBCmdHandler connection, String oldEleID, String superParentID, Collection allchar) {
		// With a null list, the children are fetched here. changeParentID passes null, while
		// callers that already queried the children pass their list in.
		if (allchar == null) {
			allchar = ECDBCmdHandler.findElementByParentID(connection, oldEleID);
		}

		try {
			// Passing oldEleID as both old and new parent keeps the children's parent ID and
			// changes only their super parent.
			connection.updateElementParentInfoByParent(oldEleID, oldEleID, superParentID);
		} catch (CSMDBException sqlE) {
			// unknown error
			ECLog.log.exception(this, "changeSuperParentID(String,String,Collection)", sqlE);

			ECResult[] retResults = new ECResult[1];
			retResults[0] = new ECResult(sqlE.getMessage(), "IWNE9999E");

			return new ElementCatalogResult("IWNE9149E", retResults);
		}

		Iterator iterator = allchar.iterator();
		Element temp = null;
		Collection allsubchar = null;

		// The walk is depth first and recurses only into children that have children of their own.
		// It stops at the first failing subtree.
		while (iterator.hasNext()) {
			temp = (Element) iterator.next();
			// get the children of the child element
			allsubchar = ECDBCmdHandler.findElementByParentID(connection, temp.getElementID());

			if (allsubchar.size() > 0) {
				ElementCatalogResult chRes = changeSuperParentID(connection, temp.getElementID(), superParentID, allsubchar);

				if (chRes.getResultType() == CmdResult.ERROR_RESULT)
					return chRes;
			}
		}

		return new ElementCatalogResult();
	}

	// Updates the life of element.

	/**
	 * Sets isAlive for the super parent and all elements below it.
	 *
	 * @param status isAlive value
	 * @param superParentID super parent ID.
	 *
	 * @return    ElementCatalogResult     Status of query.
	 */
	public synchronized ElementCatalogResult updateLifeofSuperParentAndChildren(boolean status, String superParentID) {
		// Sets isAlive on the super parent and on every element recorded under it, within one
		// transaction. The super parent is looked up by element ID, then through findElementByKey.
		ECLog.log.entry(this, "updateLifeofSuperParentAndChildren(boolean,String)", new StringBuffer()
				.append("Update life of elements to ")
				.append(status)
				.append(" for super parent ")
				.append(superParentID)
				.toString());

		ECResult[] retResults = null;

		if (superParentID == null) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult("IWNE9224E");

			return new ElementCatalogResult("IWNE9159E", retResults);
		}

		ArrayList failure = new ArrayList();

		ECDBCmdHandler connection = new ECDBCmdHandler();
		boolean rollback = false;
		try {
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			// Auto-commit is off, so both updates are committed together by the commit below, or
			// rolled back if a Throwable escapes them.
			connection.setAutoCommit(false);

			Element superParent = ECDBCmdHandler.findElementByElementID(connection, superParentID);

			if (superParent == null) {
				superParent = ECDBCmdHandler.findElementByKey(connection, superParentID);
			}

			if (superParent == null) {
				failure.add(new ECResult(superParentID, "IWNE9002E"));
			} else {
				// first update super parent
				rollback = true;
				try {
					connection.updateElementLife(superParent.getInternalName(), status);
					// The super parent and then the subtree each add an IWNE9066I entry, so full
					// success yields two entries for the same ID.
					failure.add(new ECResult(superParentID, "IWNE9066I"));
				} catch (CSMDBException sqlE) {
					// unknown error
					rollback = false;
					ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String)", sqlE);
					failure.add(new ECResult(new StringBuffer()
							.append(superParentID.toString())
							.append(": ")
							.append(sqlE.getMessage())
							.toString(), "IWNE9999E"));
				}

				if (rollback) {
					// update children
					try {
						// The children are selected by the superParentID argument as it was passed
						// in.
						connection.updateElementLifeBySuperParentID(superParentID, status);
						failure.add(new ECResult(superParentID, "IWNE9066I"));
					} catch (CSMDBException sqlE) {
						// unknown error
						ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String)", sqlE);
						failure.add(new ECResult(new StringBuffer()
								.append(superParentID)
								.append(": ")
								.append(sqlE.getMessage())
								.toString(), "IWNE9999E"));
					}
				}
			}

			// make changes to db
			connection.commit();
		} catch (Throwable t) {
			// Only a Throwable escaping the inner catches rolls back the transaction. It adds an
			// IWNE9999E entry with its message.
			ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String)", t);
			failure.add(new ECResult(t.getMessage(), "IWNE9999E"));

			try {
				connection.rollback();
			} catch (Throwable throwable) {
				ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String):rollback()", throwable);
			}
		} finally {
			try {
				connection.close();
			} catch (Throwable t) {
				ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String):close()", t);
			}
		}

		// failure collects success entries too. The message key is IWNE9159E if any entry is an
		// error, else IWNE9158I.
		ElementCatalogResult res = new ElementCatalogResult();
		res.setECResult((ECResult[]) failure.toArray(new ECResult[failure.size()]));

		if (res.anyErrorMsgs()) {
			res.setMsgKey("IWNE9159E");
			// Log errors
			ECLog.log.message(this, "writeToLog", res);
		} else {
			res.setMsgKey("IWNE9158I");
		}

		ECLog.log.exit(this, "updateLifeofSuperParentAndChildren(boolean,String)", new StringBuffer()
				.append("Updated life of elements to ")
				.append(status)
				.append(" for super parent ")
				.append(superParentID)
				.append(": ")
				.append(res.toString())
				.toString());

		return res;
	}

	/**
	 * overloaded version
	 * @param status
	 * @param elements
	 */
	public synchronized ElementCatalogResult updateLifeofElement(boolean status, String[] elements) {
		// Runs the private life update on a fresh auto-commit connection. Any exception that
		// escapes becomes IWNE9159E.
		ElementCatalogResult res = null;

		ECDBCmdHandler ecdb = new ECDBCmdHandler();
		try {
			// keep transaction stateless
			ecdb.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception e) {
			ECLog.log.exception(this, "updateLifeofElement(boolean,String[]):setTransactionIsolation", e);
		}

		try {
			ecdb.setAutoCommit(true);
			res = updateLifeofElement(ecdb, status, elements);
		} catch (Exception e) {
			ECLog.log.exception(this, "updateLifeofElement(boolean,String[]):unknown", e);
			res = new ElementCatalogResult("IWNE9159E",
					new ECResult[] { new ECResult("IWNE9159E") });
		} finally {
			if (null != ecdb)
				try {
					ecdb.close();
				} catch (Exception e) {
					ECLog.log.exception(this, "updateLifeofElement(boolean,String[]):ECDBCmdHandler.close()", e);
				}
		}

		return res;
	}
	
	/**
	 * Sets isAlive for element and all children.
	 * @param status
	 * @param elements
	 */
	private synchronized ElementCatalogResult updateLifeofElement(ECDBCmdHandler connection, boolean status, String[] elements) {
		// Handles each ID: null or blank IDs are skipped without an entry. Each element is looked
		// up by element ID, then through findElementByKey. Its own row is updated by internal
		// name, and then its descendants. If the element's own update fails, its children are left
		// unchanged.
		ECLog.log.entry(this, "updateLifeofElement(boolean,String[])", new StringBuffer().append("Update life of elements to ").append(status).toString());

		ElementCatalogResult res = null;
		ECResult[] retResults = null;

		if (elements == null) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult("IWNE9224E");

			return new ElementCatalogResult("IWNE9159E", retResults);
		}

		ArrayList failure = new ArrayList();

		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null || elements[i].trim().equals("")) {
				continue;
			}

			Element searchElement = ECDBCmdHandler.findElementByElementID(connection, elements[i]);

			if (searchElement == null) {
				searchElement = ECDBCmdHandler.findElementByKey(connection, elements[i]);

				if (searchElement == null) {
					failure.add(new ECResult(elements[i], "IWNE9002E"));
					continue;
				}
			}

			// update the element, then its children
			try {
				connection.updateElementLife(searchElement.getInternalName(), status);
				failure.add(new ECResult(elements[i], "IWNE9066I"));
			} catch (CSMDBException sqlE) {
				// unknown error
				failure.add(new ECResult(new StringBuffer()
						.append(elements[i].toString())
						.append(": ")
						.append(sqlE.getMessage())
						.toString(), "IWNE9999E"));
				continue;
			}

			// Passing null makes the helper fetch the element's direct children itself.
			res = updateLifeofElementForChildren(connection, status, searchElement.getElementID(), null);

			if (res.getResultType() == CmdResult.ERROR_RESULT)
				failure.addAll(Arrays.asList(res.getECresults()));
		} // element

		res = new ElementCatalogResult();
		res.setECResult((ECResult[]) failure.toArray(new ECResult[failure.size()]));

		if (res.anyErrorMsgs()) {
			res.setMsgKey("IWNE9159E");
			// Log errors
			ECLog.log.message(this, "writeToLog", res);
		} else {
			res.setMsgKey("IWNE9158I");
		}

		ECLog.log.exit(this, "updateLifeofElement(boolean,String[])", new StringBuffer().append("Update life of elements to ").append(status).toString());

		return res;
	}

	/**
	 * Sets isAlive for the children of an element, recursively.
	 * @param status
	 * @param parentid
	 * @param children
	 */
	private synchronized ElementCatalogResult updateLifeofElementForChildren(ECDBCmdHandler connection, boolean status, String parentid, Collection children) {
		// Sets isAlive on all direct children of parentid in one statement. It then recurses into
		// each child that has children of its own. Unlike changeSuperParentID, it collects subtree
		// errors and goes on with the remaining children. The result is IWNE9159E with those
		// entries, or IWNE9158I.
		ECLog.log.entry(this, "updateLifeofElementForChildren(boolean,String,Collection)", new StringBuffer()
				.append("Updating element children for parent ")
				.append(parentid)
				.append(", life=")
				.append(status)
				.toString());

		ElementCatalogResult res = null;
		ArrayList failure = new ArrayList();
		Collection allchar = null;

		// Callers that already fetched the children pass them in, to avoid querying the same list
		// twice.
		if (children == null) {
			// get the children of element
			allchar = ECDBCmdHandler.findElementByParentID(connection, parentid);
		} else {
			allchar = children;
		}

		try {
			// If this statement fails, the method returns IWNE9159E at once and leaves the deeper
			// levels unchanged.
			connection.updateElementLifeByParentID(parentid, status);
		} catch (CSMDBException sqlE) {
			return new ElementCatalogResult("IWNE9159E",
					new ECResult[] { new ECResult(new StringBuffer()
							.append("PARENT=")
							.append(parentid)
							.append(": ")
							.append(sqlE.getMessage())
							.toString(), "IWNE9999E") });
		}

		Iterator iterator = allchar.iterator();
		Element temp = null;
		Collection allsubchar = null;

		while (iterator.hasNext()) {
			temp = (Element) iterator.next();
			// get the children of the child element
			allsubchar = ECDBCmdHandler.findElementByParentID(connection, temp.getElementID());

			if (allsubchar.size() > 0) {
				res = updateLifeofElementForChildren(connection, status, temp.getElementID(), allsubchar);

				if (res.getResultType() == CmdResult.ERROR_RESULT)
					failure.addAll(Arrays.asList(res.getECresults()));
			}
		}

		if (failure.size() > 0) {
			return new ElementCatalogResult("IWNE9159E", (ECResult[]) failure.toArray(new ECResult[failure.size()]));
		}

		ECLog.log.exit(this, "updateLifeofElementForChildren(boolean,String,Collection)", new StringBuffer()
				.append("Updating element children for parent ")
				.append(parentid)
				.append(", life=")
				.append(status)
				.append("; command successful")
				.toString());

		return new ElementCatalogResult("IWNE9158I");
	}

	// Destroys element.

	/**
	 * overloaded version
	 * @param element
	 */
	public ElementCatalogResult destroyElement(String element) {
		// Wraps the single ID in an array and uses the batch delete.
		return destroyElement(new String[] { element });
	}

	/**
	 * Removes elements and their children from the catalog.
	 * @param elements Element IDs.
	 *
	 * @return    Status of delete.
	 */
	public synchronized ElementCatalogResult destroyElement(String[] elements) {
		// Runs the private delete on a fresh auto-commit connection. Any exception that escapes
		// becomes IWNE9147E.
		ElementCatalogResult res = null;

		ECDBCmdHandler ecdb = new ECDBCmdHandler();
		try {
			// keep transaction stateless
			ecdb.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (Exception e) {
			ECLog.log.exception(this, "destroyElement(String[]):setTransactionIsolation", e);
		}

		try {
			ecdb.setAutoCommit(true);
			res = destroyElement(ecdb, elements);
		} catch (Exception e) {
			ECLog.log.exception(this, "destroyElement(String[]):unknown", e);
			res = new ElementCatalogResult("IWNE9147E",
					new ECResult[] { new ECResult("IWNE9147E") });
		} finally {
			if (null != ecdb)
				try {
					ecdb.close();
				} catch (Exception e) {
					ECLog.log.exception(this, "destroyElement(String[]):ECDBCmdHandler.close()", e);
				}
		}

		return res;
	}
	
	/**
	 * Removes elements and their children from the catalog.
	 * @param connection
	 * @param elements Element IDs.
	 *
	 * @return    Status of delete.
	 */
	private synchronized ElementCatalogResult destroyElement(ECDBCmdHandler connection, String[] elements) {
		// Deletes each named element after its whole subtree. Null IDs are skipped, blank IDs give
		// IWNE9000E, and elements are looked up only by element ID. Delete events for children and
		// parents gather in the one eventsToSend list and go out as a single bulk event at the
		// end. The result is IWNE9147E if any entry is an error, else IWNE9146I.
		ECLog.log.entry(this, "destroyElement", "Element[]");

		ElementCatalogResult res = null;
		ECResult[] retResults = null;

		if (elements == null) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult("IWNE9219E");

			return new ElementCatalogResult("IWNE9147E", retResults);
		}

		ArrayList failure = new ArrayList();
		ArrayList deletedIDs = new ArrayList( elements.length );

		List eventsToSend = new ArrayList( elements.length );

		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null)
				continue;

			if (elements[i].trim().equals("")) {
				failure.add(new ECResult("IWNE9000E"));
				continue;
			}

			Element element = ECDBCmdHandler.findElementByElementID(connection, elements[i]);

			if (element == null) {
				failure.add(new ECResult(elements[i], "IWNE9002E"));
				continue;
			}

			String elementID = element.getElementID();

			// delete element children.
			res = destroyChildren(connection, elementID, eventsToSend);

			// If any descendant failed to delete, the element itself is kept and the child errors
			// are reported. This way it is not removed while rows beneath it may remain.
			if (res.getResultType() == CmdResult.ERROR_RESULT) {
				failure.addAll(Arrays.asList(res.getECresults()));
				continue;
			}

			try {
				connection.deleteElement(element.getInternalName());

				// Event code 3 marks a deletion. Only IDs whose delete call returned without an
				// exception are queued.
				eventsToSend.add(new ElementEvent(3, element.getElementID()));
				failure.add(new ECResult(elements[i], "IWNE9064I"));

				deletedIDs.add( elementID );
			} catch (Exception e) {
				failure.add(new ECResult(e.getMessage(), "IWNE9999E"));
			}
		}

		// set error results and log
		res = new ElementCatalogResult();
		res.setECResult((ECResult[]) failure.toArray(new ECResult[failure.size()]));

		if (res.anyErrorMsgs()) {
			res.setMsgKey("IWNE9147E");
			// Log errors
			ECLog.log.message(this, "writeToLog", res);
		} else {
			res.setMsgKey("IWNE9146I");
		}

		if (!eventsToSend.isEmpty()) {
			// send the list of delete events
			ElementBulkEvent event = new ElementBulkEvent((ElementEvent[]) eventsToSend.toArray(new ElementEvent[eventsToSend.size()]));
			EventService.postEvent(event);
		}

		ECLog.log.exit(this, "destroyElement", res);

		return res;
	}

	/**
     * Removes all children of a parent with the given parentID
	 */
	private synchronized ElementCatalogResult destroyChildren(ECDBCmdHandler connection, String parentID, List eventsToSend) {

        // Deletes the children of parentID depth first: each child's own subtree goes before the
        // child. A child whose subtree failed is kept and skipped. Delete events are added to the
        // caller's list, and the caller posts them. The result is IWNE9147E if any entry is an
        // error, else IWNE9146I; its success entries reach the caller only when there was an
        // error.
        ECLog.log.entry( this, "destroyChildren", parentID );

		// get children
		Iterator iterator = ECDBCmdHandler.findElementByParentID(connection, parentID).iterator();
		ArrayList results = new ArrayList();
		ElementCatalogResult result = null;
		Element element = null;
        String elementID;
		
		while (iterator.hasNext()) {
			element = (Element) iterator.next();
            elementID = element.getElementID();

			// check offspring.
			if (ECDBCmdHandler.findElementByParentID(connection, elementID).size() > 0) {
			    // destroy children
				result = destroyChildren(connection, elementID, eventsToSend);

				if (result.getResultType() == CmdResult.ERROR_RESULT) {
					results.addAll(Arrays.asList(result.getECresults()));

					continue;
				}
			}

			try {
				connection.deleteElement(element.getInternalName());

				eventsToSend.add(new ElementEvent(3, element.getElementID()));
                results.add(new ECResult(elementID, "IWNE9064I"));
			} catch (Exception e) {
				results.add(new ECResult(e.getMessage(), "IWNE9999E"));
			}
		}

		result = new ElementCatalogResult();
		result.setECResult((ECResult[]) results.toArray(new ECResult[results.size()]));

		if (result.anyErrorMsgs()) {
			result.setMsgKey("IWNE9147E");
			// Log errors
			ECLog.log.message(this, "writeToLog", result);
		} else {
			result.setMsgKey("IWNE9146I");
		}

        ECLog.log.exit( this, "destroyChildren", result );

		return result;
	}

	// Removes Super Parent elements.

	/**
	 * Removes the super parent and all elements below it.
	 * @param superParentID super parent ID.
	 * @return    Status of delete.
	 */
	public synchronized ElementCatalogResult destroySuperParentAndChildren(String superParentID) {
		// Deletes every element recorded under the given super parent in one statement, within one
		// transaction. Delete events are posted only for elements listed before the delete, and
		// only when no error occurred.
		ECLog.log.entry(this, "destroySuperParentAndChildren(String)", new StringBuffer().append("Destroy elements for super parent ").append(superParentID).toString());

		ECResult[] retResults = null;

		if (superParentID == null) {
			retResults = new ECResult[1];
			retResults[0] = new ECResult("IWNE9290E");

			return new ElementCatalogResult("IWNE9290E", retResults);
		}

		ArrayList failure = new ArrayList();
		// elements deleted, used for the delete events
		List elementsToDestroy = new ArrayList( 1 );
		
		ECDBCmdHandler connection = new ECDBCmdHandler();

		try {
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

			// make change atomic
			connection.setAutoCommit(false);

			// The super parent is looked up by element ID, then through findElementByKey, as the
			// life update does.
			Element superParent = ECDBCmdHandler.findElementByElementID(connection, superParentID);

			if (superParent == null) {
				superParent = ECDBCmdHandler.findElementByKey(connection, superParentID);
			}

			if (superParent == null) {
				failure.add(new ECResult(superParentID, "IWNE9002E"));
			} else {
				// get list of all elements to destroy.
				elementsToDestroy = ECDBCmdHandler.findElementBySuperParentID(superParent.getElementID());
				elementsToDestroy.add(superParent);

				// delete elements
				try {
					connection.deleteElementBySuperParentID(superParent.getElementID());
					failure.add(new ECResult(superParentID, "IWNE9291I"));
				} catch (CSMDBException sqlE) {
					// unknown error
					ECLog.log.exception(this, "destroySuperParentAndChildren(String)", sqlE);
					// After a failed delete the list is emptied, so no delete events are posted.
					// The commit below still runs.
					elementsToDestroy = new ArrayList(1);
					failure.add(new ECResult(new StringBuffer()
							.append(superParentID.toString())
							.append(": ")
							.append(sqlE.getMessage())
							.toString(), "IWNE9999E"));
				}
			}

			// make changes to db
			connection.commit();
		} catch (Throwable t) {
			ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String)", t);
			failure.add(new ECResult(t.getMessage(), "IWNE9999E"));
			// On any other Throwable the transaction is rolled back and the list is emptied, so
			// again no events are posted.
			elementsToDestroy = new ArrayList(1);

			try {
				connection.rollback();
			} catch (Throwable throwable) {
				ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String):rollback()", throwable);
			}
		} finally {
			try {
				connection.close();
			} catch (Throwable t) {
				ECLog.log.exception(this, "updateLifeofSuperParentAndChildren(boolean,String):close()", t);
			}

		}

		ElementCatalogResult res = new ElementCatalogResult();
		res.setECResult((ECResult[]) failure.toArray(new ECResult[failure.size()]));

		if (res.anyErrorMsgs()) {
			res.setMsgKey("IWNE9292E");
			// Log errors
			ECLog.log.message(this, "writeToLog", res);
		} else {
			res.setMsgKey("IWNE9291I");
		}

		// One code-3 event is built per listed element and all are posted as a single bulk event.
		// This happens after the connection is closed.
		if ( !elementsToDestroy.isEmpty() ) {
			 int count = elementsToDestroy.size();
			 ElementEvent[] events = new ElementEvent[ count ];

			 for ( int i = 0; i < count; i++ ) {
				 Element element = (Element) elementsToDestroy.get( i );
				 events[i] = new ElementEvent(3, element.getElementID());
			 }

			 // send the list of delete events
			 ElementBulkEvent event = new ElementBulkEvent( events );
			 EventService.postEvent( event );
		}

		ECLog.log.exit(this, "destroySuperParentAndChildren(String)", new StringBuffer()
				.append("Destroy elements for super parent ")
				.append(superParentID)
				.append(": ")
				.append(res.toString())
				.toString());

		return res;
	}

	// Element locking

	/**
	 * Finds the volume elements that match the nickname mask, either across the catalog
	 * or below the given elements.
	 * @param elementIDs elements to search under
	 * @param nickNameMask nickname mask, '*' and '%' are wildcards
	 */
	public ElementCatalogResult getVolumeElementsWithMask(String[] elementIDs, String nickNameMask) {
		// Returns IWNE9315E with an empty entry list when there is neither a mask nor any ID. A
		// list of IDs with a null mask is let through, and the null mask is passed to the lookups.
		if (elementIDs == null && nickNameMask == null
			|| elementIDs != null && elementIDs.length == 0 && nickNameMask == null) {
			ElementCatalogResult result = new ElementCatalogResult("IWNE9315E", new ECResult[] {
					new ECResult("IWNE9315E")
			});
			// no volume elements found
			result.setECResult(new ECResult[0]);

			ECLog.log.debug(this, "getElementWithMask()", new StringBuffer()
					.append("Invalid parameters for method: elementID=")
					.append(elementIDs == null ? "null" : "len=" + elementIDs.length)
					.append(", nicknameMask=")
					.append(nickNameMask)
					.append(": ")
					.append(result.toString())
					.toString());

			return result;
		}
		
		ECLog.log.entry( this, "getElementWithMask()", "Entering with the parameters: elementID=" + ( elementIDs == null ? "null" : "len=" + elementIDs.length ) + ", nicknameMask=" + nickNameMask );
		
		Element[] retElements = null;
		ECResult[] results = null;
		boolean success = true; // if all elements found in the catalog?

		ECDBCmdHandler ecdb = new ECDBCmdHandler();
		try {
			// Each run of * or % becomes a single SQL %. Example: "VOL**01%%" becomes "VOL%01%".
			if ( nickNameMask != null )
				nickNameMask = nickNameMask.trim().replaceAll( "(\\*+)|(\\%+)", "%" );

			// Without IDs, the whole catalog is searched for volume-type elements whose nickname
			// matches the mask. The single result entry carries the number found.
			if ( nickNameMask != null
				&& ( elementIDs == null || elementIDs.length == 0 ) ) {
				
				List volumes = ecdb.findElementsByNicknameMask( nickNameMask, ECConstants.volumeConstant(), null, false );
				
				retElements = (Element[]) volumes.toArray( new Element[ volumes.size() ] );
				results = new ECResult[] { new ECResult( new String[] { Integer.toString( retElements.length ) }, "IWNE9312I" ) };
			} // no id list is used as the search criteria
			else {
				// get the list and remove duplicates
				Map foundElements = new TreeMap();

				Element item = null;
				Element rootElement = null;
				List found;
				results = new ECResult[ elementIDs.length ];
				int cntElementVolumes;
				
				// results[i] always answers elementIDs[i]. A null ID gives IWNE9313E with its
				// index, an unknown ID gives IWNE9314E, and either one clears success.
				for ( int i = 0; i < elementIDs.length; i++ ) {
					cntElementVolumes = 0;
					
					if ( null == elementIDs[i] ) {
						success = false;
						results[i] = new ECResult( new String[] { Integer.toString( i ) }, "IWNE9313E" );
						
						ECLog.log.debug( this, "getElementWithMask()", "Element was null at index " + i + ": " + results[i].toString() );
						
						continue;
					}
					
					rootElement = ECDBCmdHandler.findElementByElementID( ecdb, elementIDs[i] );
					//* make sure its a valid selection
					if ( null == rootElement ) {
						success = false;
						results[i] = new ECResult( new String[] { elementIDs[i] }, "IWNE9314E" );
						
						ECLog.log.debug( this, "getElementWithMask()", "Element not found in db at index " + i + ": " + results[i].toString() );
						
						continue;
					}
					else if ( ECConstants.volumeConstant().equals( rootElement.getBaseType() ) ) {
						//* single volume element selection
						item = ecdb.checkElementNicknameMask( elementIDs[i], nickNameMask );
						
						// A volume root is checked against the mask by itself. On a match, the
						// root element read above is stored under the matched ID.
						if ( null != item ) {
							//* matched the nickname mask
							++cntElementVolumes;
							if ( !foundElements.containsKey( item.getElementID() ) )
								foundElements.put( item.getElementID(), rootElement );
						}
					} // volume element
					else {
						//* non-volume element selected, check parentID
						if ( "PARENT".equals( rootElement.getParentID() ) ) {
							// find it anywhere under the parent
							found = ecdb.findElementsByNicknameMask( nickNameMask, ECConstants.volumeConstant(), elementIDs[i], true );
							// For a top-level root the last argument true searches its whole
							// subtree; otherwise false limits the search to the level directly
							// below it. The per-root count includes volumes already found under
							// another root, but the map keeps only the first copy.
							cntElementVolumes += found.size();
							addElementsToMap( foundElements, found );
						}
						else {
							// find volumes under only one layer of hierarchy
							found = ecdb.findElementsByNicknameMask( nickNameMask, ECConstants.volumeConstant(), elementIDs[i], false );
							cntElementVolumes += found.size();
							addElementsToMap( foundElements, found );
						}
					} // non-volume element in tree
					
					// IWNE9312I carries the count of matching volumes for this root and the root's
					// ID.
					results[i] = new ECResult( new String[] { Integer.toString( cntElementVolumes ), elementIDs[i] }, "IWNE9312I" );
				} // element IDs
				
				retElements = (Element[]) foundElements.values().toArray( new Element[ foundElements.size() ] );
			} // volumes found in the tree under the given ids
		} catch ( Throwable t ) {
			ECLog.log.exception( this, "getElementWithMask():Throwable", t );
			// Any error returns IWNE9316E with the error message and an empty entry list.
			ElementCatalogResult result = new ElementCatalogResult( "IWNE9316E", new String[] { t.getMessage() } );
			
			//* no volumes
			result.setECResult( new ECResult[0] );
			
			ECLog.log.exit( this, "getElementWithMask()", "Internal error querying for elements with mask: " + result.toString() );
			
			return result;
		} finally {
			try { ecdb.close(); } catch ( Throwable t ) { ECLog.log.exception( this, "getElementWithMask():ecdb.close()", t ); }
		}

		ElementCatalogResult result;
		// If every ID resolved, the result is IWNE9310I with the count and the per-ID entries are
		// dropped. Otherwise IWNE9311E carries them. The found volumes are attached as entities in
		// both cases.
		if ( success )
			result = new ElementCatalogResult( "IWNE9310I", new String[] { Integer.toString( retElements.length ) } );
		else {
			result = new ElementCatalogResult( "IWNE9311E", new String[] { Integer.toString( retElements.length ) } );
			result.setECResult( results );
		}
		
		result.setEntities( retElements );

		ECLog.log.exit( this, "getElementWithMask()", result.toString() );
		
		return result;
	}

	/**
	 * Adds the elements to the map keyed by element ID, keeping existing entries
	 * @param foundElements
	 * @param found
	 */
	private static final void addElementsToMap( Map foundElements, List found ) {
		// The first element stored under an ID is kept, so earlier roots win over later ones.
		int size = found.size();
		
		Element item;
		for ( int i = 0; i < size; i++ ) {
			item = (Element) found.get( i );
			if ( !foundElements.containsKey( item.getElementID() ) )
				foundElements.put( item.getElementID(), item );
		}
	}

	/**
	 * overloaded call
	 * 
	 * @param elementIDs
	 * @param protect
	 */
	public ElementCatalogResult setElementProtection(String[] elementIDs, boolean[] protect) {
		// Same as the three-argument form with no progress listener.
		return setElementProtection(elementIDs, protect, null);
	}

	/**
	 * Sets the protection status of the elements and logs the result.
	 * @param elementIDs
	 * @param protect
	 * @param listener
	 */
	public ElementCatalogResult setElementProtection(String[] elementIDs, boolean[] protect, CommandStatusListener listener) {
		// The result of every call is written to the message log before it is returned, whether it
		// succeeded or not.
		ElementCatalogResult result = setElementProtectionInternal( elementIDs, protect, listener );
		
		ECLog.log.message( this, "setElementProtection()", result );
		
		return result;
	}

	/**
	 * Sets the protection status of each element; elements already in a session
	 * that could not be updated are reported as errors.
	 * @param elementIDs
	 * @param protect
	 * @param listener progress listener, may be null
	 */
	private ElementCatalogResult setElementProtectionInternal( String[] elementIDs, boolean[] protect, CommandStatusListener listener ) {
		// The permission check runs before any argument is looked at. protect[i] applies to
		// elementIDs[i], so both arrays must have the same nonzero length, else IWNE9304E.
		CSMAccessController.checkPermission( ElementModifyPermission.permission );

		if (elementIDs == null || protect == null
				|| elementIDs.length == 0 || elementIDs.length != protect.length
				) {
			ElementCatalogResult result = new ElementCatalogResult( "IWNE9304E", new ECResult[] {
					new ECResult("IWNE9304E")
			});

			ECLog.log.debug(this, "setElementProtection()", new StringBuffer()
					.append("Invalid parameters for method: elementID=")
					.append(elementIDs == null ? "null" : "len=" + elementIDs.length)
					.append(", isProtected=")
					.append(protect == null ? "null" : "len=" + protect.length)
					.append(": ")
					.append(result.toString())
					.toString());

			return result;
		}

		// The current user's name is passed with each protection update.
		String userName = CSMAccessController.getCurrentUser().getName();

		int cntElements = elementIDs.length;

		ECLog.log.entry(this, "setElementProtection()", "Entering with " + elementIDs.length + " elements");

		//* list as long as the elementID list, so indexes are the same
		ECResult[] results = new ECResult[cntElements];
		// success ends false if any element fails. cntError, cntSuccessLock and cntSuccessUnlock
		// feed the inserts of the final message.
		boolean success = true; // if any elements can't be protected
		int cntSuccessLock = 0;
		int cntSuccessUnlock = 0;
		int cntError = 0;
		//* events to post once all elements are processed
		List cachedEvents = new ArrayList( cntElements );

		int rowsAffected = 0;

		// report progress about every 5 percent
		int progression = 0;

		// The listener is called about every 5% of the list. Example: 200 IDs give progression 10,
		// so events fire at i = 10, 20, ..., 190. For 20 IDs or fewer, 0.05 times the count is not
		// above 1, so progression is 1 and every element after the first fires an event.
		if ( cntElements * ( 0.05 ) > 1 )
			progression = (int) ( cntElements * (0.05) );
		else
			progression = 1;

		ECDBCmdHandler ecdb = new ECDBCmdHandler();
		try {
			ecdb.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
		} catch ( Exception e ) {
			ECLog.log.exception( this, "setElementProtection():setTransactionIsolation", e );
		}
		
		try {
			for ( int i = 0; i < cntElements; i++ ) {
				//* report progress to the listener
				if ( ( listener != null )
						  && ( i > 0 ) && ( (i % progression) == 0 ) )
					listener.commandStatusEvent( new CommandStatusEvent( cntElements, i ) );

				// Null or blank IDs give IWNE9305E, with "null" as the insert for a null ID, and
				// count as errors.
				if ( ( elementIDs[i] == null )
						|| ( elementIDs[i].trim().length() == 0 ) ) {
					//* values can't be null
					results[i] = new ECResult( new String[] {
						( elementIDs[i] == null ? "null" : elementIDs[i] )
					}, "IWNE9305E" );
					ECLog.log.info( this, "setElementProtection()", results[i].toString() );
					success = false;
					++cntError;
					continue;
				} // empty elementID

				try {
					// Each element is updated on its own, with no transaction spanning the loop. A
					// database error gives IWNE9306E with the ID and the message.
					rowsAffected = ecdb.updateElementProtection( elementIDs[i], protect[i], userName );
				} catch ( CSMDBException se ) {
					ECLog.log.exception( this, "setElementProtection():updateElementProtection:" + elementIDs[i], se );
					success = false;
					results[i] = new ECResult( new String[] {
							elementIDs[i], se.getMessage()
					}, "IWNE9306E" );
					++cntError;
					continue;
				} // catch errors from the attempt to update the element

				// When no row changed, the element is checked for membership in a session. If a
				// session name comes back, IWNE9308E names it. With no name returned, the element
				// falls through and counts as a success.
				if ( rowsAffected <= 0 ) {
					//* check if the element is in a session
					String cpName = ecdb.checkElementInSession( elementIDs[i] );
		
					if ( null != cpName ) {
						success = false;
						results[i] = new ECResult( new String[] { elementIDs[i], cpName }, "IWNE9308E" );
						ECLog.log.info( this, "setElementProtection()", results[i].toString() );
						++cntError;
						continue;
					} // element is already in a session
				} // no rows affected -- check for cause

				String msgKey;
				int cacheEventKey;
				
				// Protecting uses message IWNE9302I and event code 6; unprotecting uses IWNE9303I
				// and event code 7.
				if ( protect[i] ) {
					//* protect the element
					msgKey = "IWNE9302I";
					++cntSuccessLock;
					cacheEventKey = 6;
				} // protect element
				else {
					//* Unprotect the element
					msgKey = "IWNE9303I";
					++cntSuccessUnlock;
					cacheEventKey = 7;
				} // unprotect element

				//* track the success
				results[i] = new ECResult( new String[] { elementIDs[i] }, msgKey );
				//* the database has now been updated
				cachedEvents.add( new ElementEvent( cacheEventKey, elementIDs[i] ) );
			} // for element id
		} catch ( Throwable t ) {
			// An unexpected error returns IWNE9307E with the message and the lock and unlock
			// counts so far. No per-element entries are attached and no cached events are posted.
			ECLog.log.exception( this, "setElementProtection():Throwable", t );
			ElementCatalogResult result = new ElementCatalogResult( "IWNE9307E", new String[] { t.getMessage(), Integer.toString( cntSuccessLock ), Integer.toString( cntSuccessUnlock ) } );
			ECLog.log.exit( this, "setElementProtection()", "Internal error updating element protection status: " + result.toString() );
			
			return result;
		} finally {
			try { ecdb.close(); } catch ( Throwable t ) { ECLog.log.exception( this, "setElementProtection():ecdb.close()", t ); }
		}

		//* let everyone know of the protection changes
		int cntEvents = cachedEvents.size();
		if ( cntEvents > 0 ) {
			ElementEvent[] element_events = new ElementEvent[ cntEvents ];

			ElementBulkEvent event = new ElementBulkEvent( (ElementEvent[]) cachedEvents.toArray( element_events ) );

			EventService.postEvent( event );
			
			ECLog.log.debug( this, "updateElement(Element)", "Successfully sent element protection events for " + cntEvents + " elements" );
		} // send the updates in a bulk event

		ElementCatalogResult result;
		
		// IWNE9300I carries the lock and unlock counts. IWNE9301E puts the error count first. The
		// per-element entries are attached in either case.
		if ( success )
			result = new ElementCatalogResult( "IWNE9300I", new String[] { Integer.toString( cntSuccessLock ), Integer.toString( cntSuccessUnlock ) } );
		else
			result = new ElementCatalogResult( "IWNE9301E", new String[] { Integer.toString( cntError ), Integer.toString( cntSuccessLock ), Integer.toString( cntSuccessUnlock ) } );
		result.setECResult( results );
		
		ECLog.log.exit( this, "setElementProtection()", result.toString() );
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.ECMgrInterface#getSiteLocations()
	 */
	public final ElementCatalogResult getSiteLocations() {
		// An error while reading the site locations returns IWNE9322E with the message. Otherwise
		// the result is IWNE9320I with the count and the locations attached as entities.
		List locations = new ArrayList( 1 );
		try {
			//* get the list of sitelocations from the database
			locations = ECDBCmdHandler.findAllSiteLocations();
		} catch ( Throwable t ) {
			ECLog.log.exception( this, "getSiteLocations():Throwable", t );
			ElementCatalogResult result = new ElementCatalogResult( "IWNE9322E", new String[] { t.getMessage() } );
			ECLog.log.exit( this, "getSiteLocations()", "Internal error querying site locations: " + result.toString() );
			
			return result;
		}
		
		int cntSiteLocations = locations.size();
		
		ElementCatalogResult result = new ElementCatalogResult( "IWNE9320I", new String[] { Integer.toString( cntSiteLocations ) } );
		result.setEntities( (Entity[]) locations.toArray( new Entity[ cntSiteLocations ] ) );
		
		ECLog.log.exit( this, "getSiteLocations()", result.toString() );
		
		return result;
	} // getSiteLocations()
	
	/**
	 * Startup hook of CSMComponent; nothing needs to be prepared.
	 */
	public void startup() {
		// DO NOTHING
	} // startup

	/**
	 * Shutdown hook of CSMComponent; nothing needs to be released.
	 */
	public void shutdown() {
		// DO NOTHING
	} // shutdown
	
	/**
	 * Same as the three-argument form with no progress listener.
	 */
	public CopySetMatches getCopySetMatches( String sessionName, String[] hwLSSs ) throws CSMException {
		return getCopySetMatches( sessionName, hwLSSs, null );
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.csm.common.iface.ECMgrInterface#getCopySetMatches(java.lang.String, java.lang.String[], com.ibm.csm.common.communication.CommandStatusListener)
	 */
	public CopySetMatches getCopySetMatches( String sessionName, String[] volumes, CommandStatusListener commandStatusListener ) throws CSMException {
		// Builds candidate copy sets for a session from a list of hardware element IDs. All IDs
		// must be volume IDs (containing "VOL"), or none of them. It reads the session's copy
		// rules, collects each role's site locations and fetches candidate elements per role.
		// Matching is then handed to the CopySetMatcher for the first ID's hardware type, and the
		// copy sets that come back are sorted by validity. Each rejection returns an empty
		// CopySetMatches with its message key.
		if ( ( sessionName == null ) || sessionName.equals( "" ) || ( volumes == null ) )
			return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );
		
		StringBuffer eleList = new StringBuffer();
		eleList.append( sessionName ).append( ": " );
		for ( int i = 0; i < volumes.length; i++ )
			eleList.append( "<" ).append( volumes[i] ).append( "> " );
		
		ECLog.log.entry( this, "getCopySetMatches", eleList.toString() );
		
		// check for malformed input
		String[] root_elements = new String[ volumes.length ];
		for ( int i = 0; i < volumes.length; i++ ) {
			if ( ( volumes[i] == null ) || volumes[i].equals( "" ) )
				return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );
			
			// IDs are uppercased so the "VOL" test and the type prefix do not depend on letter
			// case.
			root_elements[i] = volumes[i].toUpperCase();
		}

		boolean looking_for_volume = false;
		// The first ID sets the mode. Every later ID must agree with it, so mixing volume and
		// non-volume IDs returns IWNE9419E.
		if ( root_elements[0].indexOf( "VOL" ) != -1 )
			looking_for_volume = true;

		// check for type mismatch amongst items
		for ( int i = 1; i < root_elements.length; i++ )
			if ( looking_for_volume ) {
				if ( root_elements[i].indexOf( "VOL" ) == -1 )
					return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );
			}
			else {
				if ( root_elements[i].indexOf( "VOL" ) != -1 )
					return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );
			}

		ECLog.log.trace( this, "getCopySetMatches", "specific CopySet specified? " + looking_for_volume );

		// An unknown session gives IWNE9409E naming the session. A session without copy rules
		// gives IWNE9423E.
		SessionLocal session = SessionDBCmdHandler.findSession( sessionName );
		if ( null == session )
			return new CopySetMatches( new CopySet[0], "IWNE9409E", new String[] { sessionName } );

		CopyRules copyRules = session.getCopyRules();
		if ( null == copyRules )
			return new CopySetMatches( new CopySet[0], "IWNE9423E", new String[0] );

		// create the list for the real types
		String[] real_types = new String[ root_elements.length ];
		for ( int i = 0; i < root_elements.length; i++ ) {
			RMLog.log.trace( this, "getCopySetMatches", "hardware LSS " + i + " is " + root_elements[i] );
			
			// The hardware type is the text before the first colon. Example: "ABC:VOL:01" gives
			// "ABC". An ID with no colon returns IWNE9419E.
			int colon = root_elements[i].indexOf( ":" );
			// check for malformation
			if ( colon == -1 )
				return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );

			real_types[i] = root_elements[i].substring( 0, colon );

			RMLog.log.trace( this, "getCopySetMatches", "hardware type " + i + " is " + real_types[i] );
		}
		
		// validate the copy rules against the given parameters
		CopySetMatchingRules rules = new CopySetMatchingRules();
		
		int gcopies = copyRules.getNumVolumes();
		Hashtable sequences = copyRules.getSequences();
		String cftype = copyRules.getType();
		// Any status other than IWNE9408I from validateParameters is returned unchanged as the
		// message key.
		String status = rules.validateParameters( copyRules, sessionName, real_types, gcopies, root_elements );

		if ( !status.equals( "IWNE9408I" ) ) 
			return new CopySetMatches( new CopySet[0], status, new String[0] );

		StateMgr sessionStateMgr = CSM.getSessionMgr().getSessionStateMgr( sessionName );
		String[] roles = copyRules.getRoles();

		// retrieve the site locations (ex: site 1, site 2, site 3) associated
		// with the given roles.
		Collection siteLocations[] = new Collection[ gcopies ];
		// siteLocations[i] holds the Integer site IDs for roles[i], in the same order as the
		// copies. It is an empty list when the state manager returns no locations for that role.
		for ( int i = 0; i < gcopies; i++ ) {
			String role = roles[i];
			Enumeration enumSite = sessionStateMgr.getLocationsByRole( role );

			siteLocations[i] = new ArrayList();
			if ( enumSite != null ) {
				while ( enumSite.hasMoreElements() ) {
					Integer siteLocationID = (Integer) enumSite.nextElement();
					ECLog.log.trace( this, "getCopySetMatches", "Role: " + role + " Site Location: " + siteLocationID.toString() );
					siteLocations[i].add( siteLocationID );
				}
			}
		}

        Vector elementList[] = new Vector[ gcopies ];
        Hashtable params;
        Entity[] elementCandidates;
        List allIDs = new ArrayList();
        
        //* get the elements from the EC catalog for the given roots
        for ( int i = 0; i < gcopies; i++ ) {
            // In volume mode each root is fetched itself by elementID. Otherwise the elements
            // directly below the root are fetched with the parentID filter. A failed or empty
            // lookup for any root returns IWNE9420E naming that root.
            params = new Hashtable();

        	if ( looking_for_volume )
        		params.put( "elementID", new String[] { root_elements[i] } );
        	else
        		params.put( "parentID", new String[] { root_elements[i] } );

        	ElementCatalogResult ecr = getElement( params );
        	elementCandidates = ecr.getEntities();
        	if ( ( ecr.getResultType() == CmdResult.ERROR_RESULT ) || ( null == elementCandidates ) || ( elementCandidates.length <= 0 ) )
        		return new CopySetMatches( new CopySet[0], "IWNE9420E", new String[] { root_elements[i] } );
        	
            elementList[i] = new Vector(elementCandidates.length);

            for (int j = 0; j < elementCandidates.length; j++) {
                elementList[i].add(elementCandidates[j]);
                //* collect the elementIDs for the session search
                allIDs.add( ((Element) elementCandidates[j]).getElementID() );
            }
        } // gather the elements for the copyset matching
        
        //* sessions that use the found elements
        Map sessionList = SessionDBCmdHandler.findSessionsForPointIDs( (String[]) allIDs.toArray( new String[ allIDs.size() ] ) );

        // matcher for the hardware type
        CopySetMatcher copySetMatcher = CopySetMatcher.getCopySetMatcher( real_types[0] );
        // The matcher is chosen by the first ID's hardware type only; if none exists, IWNE9405E is
        // returned. The element IDs gathered above were used to find the sessions that already use
        // them, which are passed in as sessionList.
        if ( null == copySetMatcher )
        	return new CopySetMatches( new CopySet[0], "IWNE9405E", new String[0] );

        // match the copysets based on roles and cfType
        Collection copyset_list = copySetMatcher.doMatch( sessionName, gcopies, elementList, sessionList, sequences, commandStatusListener, siteLocations, looking_for_volume, cftype, copyRules.getUnsupportedVolumeTypes() );

        // A null collection from the matcher gives IWNE9405E. An empty one gives IWNE9424E naming
        // the first given ID.
        if ( ( copyset_list == null ) )
        	return new CopySetMatches( new CopySet[0], "IWNE9405E", new String[0] );
        else if ( copyset_list.size() == 0 )
        	return new CopySetMatches( new CopySet[0], "IWNE9424E", new String[] {
        		volumes[0]
        	} );

        boolean allErrors = true;
        boolean anyInvalid = false;
        boolean anyWarning = false;
        
        CopySet candidateCopySet;
        String msgKey;
        for ( Iterator it = copyset_list.iterator(); it.hasNext(); ) {
        	candidateCopySet = (CopySet) it.next();
        	
        	// An invalid copy set whose last result is IWNE9407E, and whose pairs are already in
        	// this session, is removed from the list. Every other invalid copy set stays in the
        	// list and is counted as invalid.
        	if ( !candidateCopySet.isValid() ) {
                if ( candidateCopySet.getLastResult().getMsgKey().equals( "IWNE9407E" ) ) {
                    //* check to see if the copyset itself is already in the session
                    if ( SessionDBCmdHandler.doesCopysetByPairsExistInSession( candidateCopySet, sessionName, sequences ) ) {
                        //* drop the matching copyset, already in the session
                        ECLog.log.debug( this, "getCopySetMatches", "Removing " + candidateCopySet.getCopysetInternalName() + ", already in session" );
                        it.remove();
                        
                        continue;
                    }
                } // not in the session, fall through to error reporting
                // there were errors in the copyset creation
                anyInvalid = true;
                continue;
        	}

        	allErrors = false;
        	if ( candidateCopySet.getLastResult().getResultType() == CmdResult.WARNING_RESULT )
        		anyWarning = true;
        } // identify bad copysets
        
        // If every candidate was removed as already in the session, the result is informational:
        // IWNE9436I in volume mode, IWNE9425I otherwise.
        if ( copyset_list.size() == 0 ) {
        	if ( looking_for_volume )
        		return new CopySetMatches( new CopySet[0], "IWNE9436I", new String[0] );
        	else
        		return new CopySetMatches( new CopySet[0], "IWNE9425I", new String[0] );
        }
        
        CopySet[] copysetList = (CopySet[]) copyset_list.toArray( new CopySet[ copyset_list.size() ] );
        
        // The message key depends on the mix. All remaining copy sets invalid gives IWNE9435E,
        // some invalid gives IWNE9422W, any warning gives IWNE9431W, and otherwise IWNE9408I.
        // Example: one invalid and two valid copy sets give IWNE9422W, and all three are returned.
        if ( allErrors )
        	msgKey = "IWNE9435E";
        else if ( anyInvalid )
        	msgKey = "IWNE9422W";
        else if ( anyWarning )
            msgKey = "IWNE9431W";
        else
            msgKey = "IWNE9408I";

        CopySetMatches match = new CopySetMatches( copysetList, msgKey, new String[0] );
        
        ECLog.log.exit( this, "getCopySetMatches", match.toString() );
		
		return match;
	} // getCopySetMatches
}
