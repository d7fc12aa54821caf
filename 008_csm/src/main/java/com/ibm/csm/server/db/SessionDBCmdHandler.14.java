package com.ibm.csm.server.db;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.db.objects.SessionSiteLocation;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.polling.PairDeviceContainer;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Database queries and result-set builders for sessions and the pairs,
 * copysets, points, drivers and locations that belong to them.
 */
public final class SessionDBCmdHandler extends DBCmdHandler {

	/**
	 * Searches for all the Session/Site rows that are 'using' a given Location
	 *
	 * @param locationID
	 * 
	 * @return Collection -> all the SessionSiteLocations with that location ID
	 * 
	 */
	public static Collection findSessionsUsingLocationID(final int locationID) {
		// Trace IN
		RMLog.log.entry("SessionDBCmdHandler", "findSessionsUsingLocationID", " "
				+ locationID);

		// get the Locations from the Database
		ResultSet rs = null;

		final List locationSites = new ArrayList();

		String sql = null;

		final DBCmdHandler dbCmdHandler = new DBCmdHandler();

		// Reads run at READ_UNCOMMITTED, so results can include changes not yet committed; if the
		// level cannot be set, the query still runs at the default level.
		try {
			dbCmdHandler
					.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (final CSMDBException csmdbe) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findSessionsUsingLocationID - "
							+ "error changing isolation level", csmdbe);
		}

		try {
			// locationID is an int, so concatenating it into the SQL cannot add quotes or other
			// SQL text.
			sql = new StringBuffer("SELECT REPMGR.SITELOCATIONS.* ")
			.append(" FROM REPMGR.SITELOCATIONS WHERE ")
			.append("SITELOCATIONID").append(" = ").append(locationID)
			.toString();

			RMLog.log.trace("SessionDBCmdHandler",
					"findSessionsUsingLocationID", sql);

			// query it!
			rs = dbCmdHandler.query(sql);

			// now extract the locations
			SessionSiteLocation locationSite = null;

			while (rs.next()) {
				locationSite = buildSessionSiteLocation(rs);

				// Rows that build to null are skipped rather than added.
				if (locationSite != null) {
					locationSites.add(locationSite);
				}
			}

		} catch (final SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findSessionsUsingLocationID", sqle);
		} catch (final CSMDBException csmdbe) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findSessionsUsingLocationID - CSMDBException", csmdbe);
		} finally {
			// close the cursor
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException sqle) {

					RMLog.log.exception("SessionDBCmdHandler",
							"findLocationsForSessionSite - ResultSet.close()",
							sqle);
				}
			}

			// close the connection
			try {
				dbCmdHandler.close();
			} catch (final CSMDBException csmdbe) {
				RMLog.log.exception("SessionDBCmdHandler",
						"findSessionsUsingLocationID - DBCmdHandler.close()",
						csmdbe);
			}
		}

		// Trace OUT
		RMLog.log.exit("SessionDBCmdHandler", "findSessionsUsingLocationID");
		// On any SQL or database error the list is returned as far as it was filled, so an empty
		// list does not prove that no session uses the location.
		return locationSites;
	}

	/**
	 * It builds the static map for the pollers based on the pairs stored in the
	 * system.
	 * 
	 * @param driverType, the driver type
	 * @param onlyIsShadowingPairs, flag for only returning the pairs that have isShadowing set to true
	 * @return A map of the format <box-><PairDeviceContainer>
	 */
	  public static final Map buildPollingPairMap(String driverType, boolean onlyIsShadowingPairs) {
	    DBCmdHandler dbch = new DBCmdHandler();
	    try {
	      dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	      RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - error changing isolation level", csmdbe);
	    }

	    final Hashtable devicesMap = new Hashtable(32);

	    try {
	      // create the query
	      StringBuffer sql = new StringBuffer("select sourceID, targetID, state1, direction,")
	              .append(" row_number() over (order by sourceID) as rn")
	              .append(" from (select distinct pair.sourceID, pair.targetID, pair.state1, pair.direction")
	              .append(" from repmgr.pair as pair,")
	              .append(" repmgr.driver as driver")
	              .append(" where pair.driverID = driver.driverID and")
	              .append(" pair.sessionname = driver.sessionname and")
	              .append(" ((pair.sourceID like 'ESS%') or ((pair.targetID like 'ESS%') and (pair.direction = 0)) or ((pair.state1 = 'Unknown') and (pair.sourceID like 'DS%')))")
	              .append( " and driver.type1 = '" ).append( String.valueOf( driverType ).replace( "'", "''" ) ).append( "'" );

	      if ( onlyIsShadowingPairs ) {
	    	  sql.append( " and pair.isShadowing = 1" );
	      }

          // The derived table needs a column list so the outer select can refer to sourceID,
          // targetID, state1 and direction.
          sql.append( " ) as result(sourceID, targetID, state1, direction)" );


	      // bring all the data
	      class QueryHelper implements IMassiveQueryHelper {
	        public Object buildObject(ResultSet rs) throws SQLException {

	          ESSVolumeIdentification targetID = null;
	          ESSVolumeIdentification sourceID = null;
	          PairDeviceContainer pdc;
	          String pairState = null;

	          try {
	            // A true direction means the stored source is the source; otherwise the columns
	            // are swapped, so the map is always keyed by the box of the actual source.
	            boolean direction = rs.getBoolean("DIRECTION");

	            if (direction) {
	              sourceID = new ESSVolumeIdentification( rs.getString("SOURCEID") );
	              targetID = new ESSVolumeIdentification(  rs.getString("TARGETID") );
	            } else {
	              targetID = new ESSVolumeIdentification( rs.getString("SOURCEID") );
	              sourceID = new ESSVolumeIdentification(  rs.getString("TARGETID") );
	            }

	            pairState = rs.getString("STATE1");
	          } catch (VolumeBuildException vbe) {
	            RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - VolumeBuildException", vbe);

	            // Volume parse failures are rethrown as SQLException, which is the only checked
	            // exception buildObject may throw.
	            throw new SQLException(vbe.getMessage());
	          } catch (Exception e) {
	            RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - Exception", e);

	            throw new SQLException(e.getMessage());
	          }

	          // The container for this box may have been already created.
	          String boxID = sourceID.getBoxName();

	          // One PairDeviceContainer per box; later rows for the same box add to the container
	          // that already exists.
	          if (devicesMap.containsKey(boxID)) {
	            pdc = (PairDeviceContainer) devicesMap.get(boxID);
	          } else {

	            pdc = new PairDeviceContainer(boxID);
	            devicesMap.put(boxID, pdc);
	          }

	          pdc.addPair(sourceID, targetID, pairState);

	          // Results are collected in devicesMap as a side effect, so the per-row return value
	          // is not used.
	          return null;
	        }
	      }

	      // bring the data
	      dbch.massiveQuery(sql.toString(), new QueryHelper());

	    } catch (CSMDBException csmdbException) {
	      RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - csmdbexception", csmdbException);
	    } finally {
	      try {
	        dbch.close();
	      } catch (CSMDBException cse) {
	        RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - closing connection", cse);
	       }
	    }

	    // On a database error this returns whatever was collected before the failure, which may be
	    // an empty map.
	    return devicesMap;
	  }
	
	/**
	 * Finds all the Sessions to which given pointIDs point to. A PointID can point to several sessionIDs.
	 * The key is the pointID, the value is the list of its sessionIDs.
	 *
	 * @param pointIDs
	 * 
	 * @return A Map with the PointID/SessionIDs
	 * 
	 */
	  public static Map findSessionsForPointIDs(String[] pointIDs) {
	    RMLog.log.entry("SessionDBCmdHandler", "findSessionsForPointIDs");

	     // A null array yields an empty map without opening a connection; null elements inside the
	     // array are skipped.
	     if (pointIDs == null) {
	        return new HashMap(0);
	     }

	     String pointID = null;

	     DBCmdHandler dbch = new DBCmdHandler();
	     try {
	       dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	       RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs - error changing isolation level", csmdbe);
	     }

	     // Every non-null requested ID gets an entry even when no session matches it, so callers
	     // see an empty list rather than a missing key; duplicate IDs share one entry.
	     Map virtualPoints = new HashMap(pointIDs.length, 1);

	     try {

	       // In order to construct the query lines of maximal length 100 will
	       // be the chunks to be included inside the in(...)
	       int numPointIDs = 0;

	       // Create the query
	       StringBuffer sql = new StringBuffer("select distinct pointid, sessionid from repmgr.point where pointid in (");

	       for( int i = 0 ; i < pointIDs.length ; i++) {
	         pointID = pointIDs[i];

	         // some of the entries may be null
	         if( pointID != null ) {
	           sql.append("'").append(pointID.replace("'", "''")).append("'");

	           // Add it to the temp hash
	           virtualPoints.put( pointID, new ArrayList(1) );

	           numPointIDs++;
	         }
	         // A batch is flushed when it reaches 100 IDs, at the last array element, or when the
	         // current entry is null; a null entry therefore ends the batch early, so 250 IDs with
	         // a null at index 50 run as queries of 50, 100 and 99 IDs.
	         if ( ( numPointIDs < 100 ) && ( i < ( pointIDs.length - 1 ) ) && ( pointID != null ) ) {
	           sql.append(", ");
	         } else if( numPointIDs > 0 ) {

	             if( pointID == null ) {
	               // After a null entry the buffer ends with ", " left by the previous ID, so the
	               // comma sits two characters from the end; removing it leaves a valid "...'x' )"
	               // list.
	               int location = sql.length()-2;

	               // Verify the last char in the sql.
	               if( sql.charAt(location) == ',' ) {
	                 sql.deleteCharAt(location);
	               }
	             }

	             sql.append(")");

	             // bring the data
	             String strSQL = sql.toString();

	             RMLog.log.trace("SessionDBCmdHandler", "findSessionsForPointIDs", strSQL);

	             ResultSet rs = null;

	             try {

	               rs = dbch.query( strSQL );
	               String sessionID = null;

	               while( rs.next() ) {
	                 // Only rows whose point ID was put in the map are kept; the map was filled
	                 // with exactly the requested IDs, so an unexpected ID from the database is
	                 // dropped.
	                 pointID = rs.getString(1);
	                 sessionID = rs.getString(2);

	                 ArrayList list = (ArrayList) virtualPoints.get( pointID );

	                 if( list != null ) {
	                   list.add( sessionID );
	                 }
	               }

	             } catch( SQLException sqle ) {
	               RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs", sqle);

	             } catch( CSMDBException csmdbe ){

	               RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs", csmdbe);

	             } finally {

	               if( rs != null ){

	                 try {
	                   rs.close();

	                 } catch( SQLException sqle ) {
	                 }
	               }

	               // init again the values for the list
	               numPointIDs = 0;
	               // The buffer is rebuilt from scratch after every flush, including after a
	               // failed query, so later batches still run and earlier results stay in the map.
	               sql = new StringBuffer("select distinct pointid, sessionid from repmgr.point where pointid in (");
	             }
	         }
	       }

	     } finally {
	       try {
	         dbch.close();

	       } catch( CSMDBException e ){
	         RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs", e);
	       }
	     }

	     RMLog.log.exit("SessionDBCmdHandler", "findSessionsForPointIDs");
	     return virtualPoints;
	  }

	/**
	 * Searches for all the CopysetIDs of the Pairs of a Session, Sequence, with a given state,
	 * having no pending state.
	 *
	 * @param sessionName
	 * @param sequenceName
	 * @param copysetIDs     The resulting copysetIDs must be in this array.
	 * @param state          Pairs must have this state.
	 * 
	 * @return Set
	 * 
	 */
	  public static Set findCopysetIDsForPairsBySequenceAndState(
	      String sessionName, String sequenceName, String[] copysetIDs, String state) {
	    RMLog.log.entry("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined");

	     if (copysetIDs == null) {
	        return new HashSet(0);
	     }

	     DBCmdHandler dbch = new DBCmdHandler();
	     try {
	       dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	       RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined - error changing isolation level", csmdbe);
	     }

	     Set validCopysetIDs = new HashSet(copysetIDs.length, 1);

	     try {

	      // In order to construct the query lines of maximal length 100 will
	      // be the chunks to be included inside the in(...)
	      int numCopysetIDs = 0;

	      // Create the query
	      String baseSql = new StringBuffer("select copysetid from repmgr.pair where sessionname = ? and sequencename = ? and state1 = '")
	              .append(String.valueOf(state).replace("'", "''")).append("' and (pendingstate = '' or pendingstate is null) and copysetid in (")
	              .toString();

	      StringBuffer sql = new StringBuffer( baseSql );

	      String copysetID = null;

	      for( int i = 0 ; i < copysetIDs.length ; i++) {
	        copysetID = copysetIDs[i];

	        // some of the entries may be null
	        if ( copysetID != null ) {
	          sql.append("'").append(copysetID.replace("'", "''")).append("'");

	          numCopysetIDs++;
	        }

	        // Same batching as in findSessionsForPointIDs: at most 100 IDs per IN list, with a
	        // flush at the last element or on a null entry.
	        if ( ( numCopysetIDs < 100 ) && ( i < ( copysetIDs.length - 1 ) ) && ( copysetID != null ) ) {
	          sql.append(", ");
	        } else if( numCopysetIDs > 0 ) {

	            if( copysetID == null ) {
	              // A null entry leaves a trailing ", " from the previous ID; the comma is two
	              // characters from the end and is removed before the list is closed.
	              int location = sql.length()-2;

	              if( sql.charAt(location) == ',' ) {
	                sql.deleteCharAt(location);
	              }
	            }

	            sql.append(")");

	            // bring the data
	            String strSQL = sql.toString();

	            RMLog.log.trace("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", strSQL);

	            ResultSet rs = null;

	            try {
	              // A batch that fails is logged and skipped, so the returned set can be partial
	              // without any exception reaching the caller.
	              rs = dbch.query( strSQL, new Object[] { sessionName, sequenceName } );
	              String id = null;
	              while( rs.next() ) {

	                id = rs.getString(1);

	                // Add it to the temp HashSet
	                validCopysetIDs.add( id );
	              }

	            } catch( SQLException sqle ) {

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", sqle);

	            } catch( CSMDBException csmdbe ){

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", csmdbe);

	            } finally {

	              if( rs != null ){

	                try {
	                  rs.close();

	                } catch( SQLException sqle ) {
	                }
	              }

	              // init again the values for the list
	              numCopysetIDs = 0;
	              // Each batch restarts from the same prefix, so every query carries the same
	              // session, sequence and state filters.
	              sql = new StringBuffer(baseSql);
	            }
	        }
	      }

	    } finally {
	      try {
	        dbch.close();

	      } catch( CSMDBException e ){
	        RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", e);
	      }
	    }

	    // Trace OUT
	    RMLog.log.exit("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined");

	    return validCopysetIDs;
	  }

	/**
	 * Searches for all the CopysetIDs of the Pairs of a Session, Sequence, with a given consistency setting,
	 * having no pending state.
	 *
	 * @param sessionName
	 * @param sequenceName
	 * @param copysetIDs     The resulting copysetIDs must be in this array.
	 * @param isConsistent          The returned pairs' consistency setting
	 * 
	 * @return Set
	 * 
	 */
	  public static Set findCopysetIDsForPairsBySequenceAndConsistency(
	      String sessionName, String sequenceName, String[] copysetIDs, boolean isConsistent) {
	    RMLog.log.entry("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency");

	     if ( copysetIDs == null ) {
	        return new HashSet(0);
	     }

	     // The database stores consistency as 0 or 1, so the boolean is mapped to an int before
	     // being put in the SQL.
	     int consistentInt  = ( isConsistent ? 1 : 0 );

	     DBCmdHandler dbch = new DBCmdHandler();
	     try {
	        dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	        RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency - error changing isolation level", csmdbe);
	     }

	     Set validCopysetIDs = new HashSet(copysetIDs.length, 1);

	     try {

	      // In order to construct the query lines of maximal length 100 will
	      // be the chunks to be included inside the in(...)
	      int numCopysetIDs = 0;

	      // Create the query
	      String baseSql = new StringBuffer("select copysetid from repmgr.pair where sessionname = ? and sequencename = ? and isconsistent = ")
          		.append(consistentInt).append(" and (pendingstate = '' or pendingstate is null) and copysetid in (").toString();

	      StringBuffer sql = new StringBuffer( baseSql );

	      String copysetID = null;

	      for( int i = 0 ; i < copysetIDs.length ; i++) {
	        copysetID = copysetIDs[i];

	        // some of the entries may be null
	        if( copysetID != null ) {
	          sql.append("'").append(copysetID.replace("'", "''")).append("'");

	          numCopysetIDs++;
	        }

	        // Same batching as the other ID lookups: up to 100 IDs per query, flushed early at a
	        // null entry.
	        if ( ( numCopysetIDs < 100 ) && ( i < ( copysetIDs.length - 1 ) ) && ( copysetID != null ) ) {
	          sql.append(", ");
	        } else if( numCopysetIDs > 0 ) {

	            if( copysetID == null ) {
	              // Removes the trailing comma left before a null entry so the IN list stays
	              // valid.
	              int location = sql.length()-2;

	              if( sql.charAt(location) == ',' ) {
	                sql.deleteCharAt(location);
	              }
	            }

	            sql.append(")");

	            // bring the data
	            String strSQL = sql.toString();

	            RMLog.log.trace("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", strSQL);

	            ResultSet rs = null;

	            try {
	              rs = dbch.query( strSQL, new Object[] { sessionName, sequenceName} );
	              String id = null;
	              while( rs.next() ) {

	                id = rs.getString(1);

	                // Add it to the temp HashSet
	                validCopysetIDs.add( id );

	              }

	            } catch( SQLException sqle ) {

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", sqle);

	            } catch( CSMDBException csmdbe ){

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", csmdbe);

	            } finally {

	              if( rs != null ){

	                try {
	                  rs.close();

	                } catch( SQLException sqle ) {
	                }
	              }

	              // init again the values for the list
	              numCopysetIDs = 0;
	              // The prefix, including the consistency filter, is reused for every batch.
	              sql = new StringBuffer(baseSql);
	            }
	        }
	      }
	    } finally {
	      try {
	        dbch.close();

	      } catch( CSMDBException e ){
	        RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", e);
	      }
	    }

	    RMLog.log.exit("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency");
	    return validCopysetIDs;
	  }

	private static SessionLocal buildSessionLocal(final ResultSet resSet)
	throws SQLException {
		SessionLocal session = null;
		String sessionName = null;
		String description = null;
		String productionRole = null;
		CopyRules policy = null;
		String state = null;
		int nmbrActiveDrivers = 0;

		String cmdBeingProcessed = null;

		boolean inUseFlag = false;
		boolean inGenerateMode = false;
		Blob blobRules = null;

		sessionName = resSet.getString("SESSIONNAME");
		description = resSet.getString("DESCRIPTION");
		productionRole = resSet.getString("PRODUCTIONROLE");
		blobRules = resSet.getBlob("COPYRULES");

		// COPYRULES holds a serialized CopyRules object, which is rebuilt from the blob.
		policy = (CopyRules) DBUtility.blobToObject(blobRules);

		state = resSet.getString("STATE");
		nmbrActiveDrivers = resSet.getInt("NUMACTIVEDRIVERS");
		inUseFlag = resSet.getBoolean("INUSE");

		inGenerateMode = resSet.getBoolean("INGENERATE");

		cmdBeingProcessed = resSet.getString("CMDBEINGPROCESSED");

		session = new SessionLocal(sessionName, description, policy, state,
				nmbrActiveDrivers, inUseFlag, inGenerateMode,
				cmdBeingProcessed, productionRole);
		return session;
	}

	private static PairLocal buildPairLocalWithNickname(final ResultSet resSet)
	throws SQLException {
		PairLocal pair = null;

		// Other vars
		Blob blobInserts = null;
		Timestamp tstmp = null;

		String lastResultMsgKey = null;
		String[] lastResultInserts = null;
		CmdResult lastResult = null;

		// Values read from the resultset
		String copysetIdDB = resSet.getString("COPYSETID");
		String sourceIDDB = resSet.getString("SOURCEID");
		String targetIDDB = resSet.getString("TARGETID");
		String stateDB = resSet.getString("STATE1");
		String driverIDDB = resSet.getString("DRIVERID");
		String pendingStateDB = resSet.getString("PENDINGSTATE");
		String sessionNameDB = resSet.getString("SESSIONNAME");
		String sequenceNameDB = resSet.getString("SEQUENCENAME");
		boolean isNewDB = resSet.getBoolean("ISNEW");
		String pairEventMapDB = resSet.getString("TIMESTAMP1");
		boolean isShadowingDB = resSet.getBoolean("ISSHADOWING");
		boolean isConsistentDB = resSet.getBoolean("ISCONSISTENT");
		lastResultMsgKey = resSet.getString("LASTRESULTMSGKEY");
		blobInserts = resSet.getBlob("LASTRESULTINSERTS");
		// LASTRESULTINSERTS holds a serialized String array.
		lastResultInserts = (String[]) DBUtility.blobToObject(blobInserts);
		tstmp = resSet.getTimestamp("LASTRESULTTIME");
		// LASTRESULTTIME must not be null here, because getTime is called on it directly.
		lastResult = new CmdResult(lastResultMsgKey, lastResultInserts,
				new Date(tstmp.getTime()));

		int pendingReasonCode = resSet.getInt("PENDINGREASONCODE");

		boolean isInHwConsistencyGroup = resSet
				.getBoolean("ISINHWCONSISTENCYGROUP");

		// DIRECTION is passed on as the source-on-box flag, the same column buildPollingPairMap
		// uses to decide which ID is the source.
		boolean isSourceOnBoxFlag = resSet.getBoolean("DIRECTION");
		String sourceNickname = resSet.getString("SOURCENICKNAME");
		String targetNickname = resSet.getString("TARGETNICKNAME");

		pair = new PairLocal(
				copysetIdDB, sourceIDDB, targetIDDB, stateDB, driverIDDB,
				pendingStateDB, sessionNameDB, sequenceNameDB, isNewDB,
				pairEventMapDB, isShadowingDB, isConsistentDB, lastResult,
				pendingReasonCode, isInHwConsistencyGroup, isSourceOnBoxFlag,
				sourceNickname, targetNickname

		);
		return pair;
	}

	/**
	 * Builds a point object from a given resultSet.
	 *
	 * @param resSet
	 * @return PointLocal
	 * 
	 * @throws SQLException
	 * 
	 */
	private static PointLocal buildPointLocal(final ResultSet resSet)
	throws SQLException {
		PointLocal point = null;
		// Values read from the resultset
		String pointIDDB = resSet.getString("POINTID");
		int pointNumberDB = resSet.getInt("POINTNUMBER");
		String sessionIDDB = resSet.getString("SESSIONID");
		String copysetIDDB = resSet.getString("COPYSETID");

		point = new PointLocal(pointIDDB, pointNumberDB, sessionIDDB,
				copysetIDDB);

		return point;
	}

	private static CopysetLocal buildCopysetLocal(final ResultSet resSet)
	throws SQLException {
		CopysetLocal copyset = null;

		String idDB = resSet.getString("COPYSETID");
		String consistencyLevel = resSet.getString("CONSISTENCYLEVEL");
		String sessionNameDB = resSet.getString("SESSIONNAME");
		boolean inGameDB = resSet.getBoolean("INGAME");
		boolean isValid = resSet.getBoolean("ISVALID");

		// lastResult is not read from the resultset
		CmdResult lastResult = null;

		boolean isVerified = resSet.getBoolean("ISVERIFIED");

		// The second constructor argument is always null in this builder.
		copyset = new CopysetLocal(idDB, null, consistencyLevel, sessionNameDB,
				inGameDB, isValid, lastResult, isVerified);

		return copyset;
	}

	private static DriverLocal buildDriverLocal(final ResultSet resSet)
	throws SQLException {
		DriverLocal driver = null;
		String driverIDDB = resSet.getString("DRIVERID");
		String typeDB = resSet.getString("TYPE1");
		boolean isShadowingDB = resSet.getBoolean("ISSHADOWING");
		String controlClassDB = resSet.getString("CONTROLCLASS");
		int numberOfPairsDB = resSet.getInt("NUMBEROFPAIRS");
		// CGINFO holds a serialized DriverControl, which is rebuilt from the blob.
		DriverControl controlDriver = (DriverControl) DBUtility
		.blobToObject(resSet.getBlob("CGINFO"));
		String sequenceNameDB = resSet.getString("SEQUENCENAME");
		String sessionNameDB = resSet.getString("SESSIONNAME");
		boolean isDefinedDB = resSet.getBoolean("ISDEFINED");
		String timestampDB = resSet.getString("TIMESTAMP1");
		boolean inUseFlagDB = resSet.getBoolean("INUSE");
		String hwConsistencyGroupName = resSet
		.getString("HWCONSISTENCYGROUPNAME");

		boolean isNewDB = resSet.getBoolean("ISNEW");

		driver = new DriverLocal(driverIDDB, typeDB, isShadowingDB,
				controlClassDB, numberOfPairsDB, controlDriver,
				sequenceNameDB, sessionNameDB, isDefinedDB, timestampDB,
				inUseFlagDB, hwConsistencyGroupName, isNewDB);
		return driver;

	}

	private static SiteLocation buildLocation(final ResultSet rs)
	throws SQLException {
		SiteLocation siteLocation = null;

		// Values read from the resultset
		String locationName = rs.getString("LOCATIONNAME");
		int locationID = rs.getInt("SITELOCATIONID");

		siteLocation = new SiteLocation(locationID, locationName);

		return siteLocation;
	}

	private static SessionSiteLocation buildSessionSiteLocation(
			final ResultSet rs) throws SQLException {
		SessionSiteLocation sessionSiteLocation = null;

		String siteName = rs.getString("SITENAME");
		int locationID = rs.getInt("SITELOCATIONID");
		String sessionName = rs.getString("SESSIONNAME");

		sessionSiteLocation = new SessionSiteLocation(locationID, siteName,
				sessionName);
		return sessionSiteLocation;
	}
}
