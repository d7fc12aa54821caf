package com.ibm.csm.common.csv;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.SessionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This class holds methods that handle converting CSV input and validating it into {@link CopySetMatches} objects.
 */
public class CSVCopySetImporter
{
	protected CSMClient client = null;
	protected String session = null;
	protected AbstractCSVReader reader = null;
	protected InputStream is = null;

	/**
	 * Creates an instance of CSVCopySetImporter object with a {@link CSMClient} to communicate with the server and an
	 * InputStream to read the CSV input data.
	 * 
	 * @param client The {@link CSMClient} currently in use to communicate with the CSM server.
	 * @param session The session name being used.
	 * @param is The InputStream to read the CSV format data.
	 */
	public CSVCopySetImporter( CSMClient client, String session, InputStream is )
	{
		this.client = client;
		this.session = session;
		this.is = is;
	}

	/**
	 * Parses the copy sets from the input stream and does validation on the copysets
	 * using the server capabilities. The returned CopySetMatches list will have a message key which represents
	 * the overall status of the file.
	 * 
	 * @return A {@link CopySetMatches} object with a list of the parsed and validated copysets.
	 * 
	 * @throws com.ibm.csm.common.CSMException
	 * @throws java.io.IOException
	 */
	public CopySetMatches parseAndValidateCopySetsFromCSV() throws CSMException, IOException
	{
		// A missing client or input stream returns the same IWNE9419E result as the later checks,
		// before any reader is built.
		if ( client == null || is == null )
		{
			return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );
		}

		this.reader = new CSVReader( is );

		SessionMgrInterface sessionMgr = client.getSessionMgr();

		ECMgrInterface ecMgr = client.getECMgr();

		if ( reader == null ||
				sessionMgr == null || ecMgr == null ||
				session == null || session.equals( "" ) ||
				reader == null )
		{
			return new CopySetMatches( new CopySet[0], "IWNE9419E", new String[0] );
		}

		SessionInfo sessionInfo = null;
		try
		{
			sessionInfo = sessionMgr.getSessionInfo( session );
		}
		catch ( CSMException e )
		{
			throw e;
		}

		// Any session result whose key ends in "E" counts as invalid except IWNR1598E, matching
		// the exporter's one allowed error.
		if ( sessionInfo.getMsgKey().endsWith( "E" ) && !sessionInfo.getMsgKey().equals( "IWNR1598E" ) )
		{
			return new CopySetMatches( new CopySet[0], "IWNE9423E", new String[0] ); // invalid session
		}

		// get roles data from the copy rules
		String[] roles = sessionInfo.getCopyRules().getRoles();

		// get the header from the copy set file
		// which should have role names in it and the same name
		// as the role names in the copy rules, it should also
		// be the same size as the header or larger.
		String[] header;

		try
		{
			header = reader.readRow();
			if ( header == null )
			{
				return new CopySetMatches( new CopySet[0], "IWNE9453E", new String[0] ); // means file doesn't have anything
			}
		}
		catch ( IOException e )
		{
			throw e;
		}

		// this value will store the location of each role
		// in the first row
		int[] roleMap = new int[roles.length];
		int neededColumns = roles.length;

		// The header may have extra columns but never fewer than the roles; extra columns are
		// ignored by the role map below.
		if ( roles.length > header.length )
		{
			return new CopySetMatches( new CopySet[0], "IWNE9454E", new String[0] ); // copy set file has too few values 
		}

		for ( int i = 0, n = roles.length; i < n; i++ )
		{
			roleMap[i] = -1;
			for ( int k = 0, m = header.length; k < m; k++ )
			{
				// Roles match header names ignoring case, and the first matching column wins if a
				// name repeats.
				if ( roles[i].equalsIgnoreCase( header[k] ) )
				{
					roleMap[i] = k; // if there is a match, store the index to pick out the elements
					neededColumns = Math.max( neededColumns, k + 1 );
					break;
				}
			}

			if ( roleMap[i] == -1 ) // means no match found
			{
				return new CopySetMatches( new CopySet[0], "IWNE9450E", new String[] { roles[i] } );
			}
		}

		// Stays 1 only while every server match returns IWNE9436I; one other key, or any skipped
		// row, leaves it at 0 or unchanged as shown.
		int overallAccuracy = 1;

		String[] currentLevel = new String[roles.length];

		ArrayList<CopySetMatches> matchList = new ArrayList<CopySetMatches>();

		ArrayList<CopySetMatches> blankList = new ArrayList<CopySetMatches>();

		String[] fileRow;

		try
		{
			while ( ( fileRow = reader.readRow() ) != null )
			{
				// Rows with fewer values than roles, or too few to reach a role's column, are not
				// sent to the server; their values go into a warning with each one led by a space.
				if ( fileRow.length < neededColumns )
				{
					StringBuffer badRow = new StringBuffer( "" );
					for ( int i = 0; i < fileRow.length; i++ )
					{
						badRow.append( ' ' ).append( fileRow[i] );
					}
					CopySetMatches wrongFormatData = new CopySetMatches( new CopySet[0], "IWNE9451W", new String[] { badRow.toString() } );
					blankList.add( wrongFormatData );
				}
				else
				{
					for ( int i = 0, n = currentLevel.length; i < n; i++ )
					{
						// Values are picked by role order, not file order, so the server always
						// gets elements lined up with the copy rules' roles.
						currentLevel[i] = fileRow[roleMap[i]]; // this maps each element to the correct role
					}

					try
					{
						CopySetMatches copySetMatch = ecMgr.getCopySetMatches( session, currentLevel ); // passes the roles and elements to the server
						// A null match is dropped and leaves the overall accuracy untouched.
						if ( copySetMatch != null )
						{
							matchList.add( copySetMatch );
							if ( !copySetMatch.getMsgKey().equals( "IWNE9436I" ) )
							{
								overallAccuracy = 0;
							}
						}
					}
					catch ( CSMException e )
					{
						throw e;
					}
				}
			}
		}
		catch ( IOException e )
		{
			throw e;
		}

		CopySetMatches[] matchListArray = matchList.toArray( new CopySetMatches[matchList.size()] );
		CopySetMatches[] blankListArray = blankList.toArray( new CopySetMatches[blankList.size()] );

		CopySetMatches matches = new CopySetMatches( matchListArray, blankListArray );

		// see if the overall accuracy of the copy set file is good
		if ( overallAccuracy == 1 )
		{
			matches.setMsgKey( "IWNE9425E" );
			matches.setInserts( new String[0] );
		}

		return matches;

	}
}
