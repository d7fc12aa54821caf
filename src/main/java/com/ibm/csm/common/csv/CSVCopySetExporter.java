package com.ibm.csm.common.csv;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This class holds methods that handle outputting {@link CopySet} objects in CSV format to an OutputStream.
 */
public class CSVCopySetExporter
{
	/**
	 * Builds CSV output for the specified session and outputs it to the given stream.
	 *
	 * @param client The {@link CSMClient} currently in use to communicate with the CSM server.
	 * @param session The name of the session for which copysets are to be output.
	 * @param stream The OutputStream to output the copysets.
	 * @param csvDelimiter The separator to use between the values of a row.
	 * @param locale The locale to use.
	 * 
	 * @return A {@link CmdResult} object describing the outcome of the export.
	 * 
	 * @throws CSMException
	 * @throws IOException
	 */
	public static CmdResult exportCSVToStream( CSMClient client, String session, OutputStream stream, String csvDelimiter, Locale locale )
			throws CSMException, IOException
	{

		SessionMgrInterface sessionMgr = client.getSessionMgr();

		SessionInfo sessionInfo = sessionMgr.getSessionInfo( session );

		// IWNR1598E is the one error result let through; any other nonzero result type ends the
		// export and is returned as is.
		if ( sessionInfo.getResultType() != CmdResult.INFO_RESULT &&
				!sessionInfo.getMsgKey().equals( "IWNR1598E" ) )
		{
			// Every early return closes the stream, so the caller never has to close it whether or
			// not a file was written.
			stream.close();
			return sessionInfo;
		}

		CopysetInfo copysetsInfo = sessionMgr.getAllCopysets( session );

		if ( copysetsInfo.getResultType() != CmdResult.INFO_RESULT )
		{
			stream.close();
			return copysetsInfo;
		}

		CopySet[] copySets = copysetsInfo.getCopysets();

		// A null array is an error, but an empty one is not checked here: the export then still
		// writes the three comments, blank line and role header with no data rows.
		if ( copySets == null )
		{
			stream.close();
			return new CmdResult( "IWNR1302E", session ); // no copy sets
		}

		// order the copy sets by ID so the output order is stable
		Arrays.sort( copySets, new CopySetComparator() );

		// The writer is built only after all server checks pass, so a failed export leaves no
		// partial CSV in the stream.
		CSVWriter csvWriter = new CSVWriter( stream, csvDelimiter );

		// A null locale falls back to the JVM default, so the creation timestamp always formats;
		// the standard output path has no such fallback.
		if ( locale == null )
		{
			locale = Locale.getDefault();
		}

		// output the header comments
		csvWriter.writeComment( session );

		String timeToCreate = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, locale ).format( new Date() ); // date/time the file was created

		csvWriter.writeComment( sessionInfo.getCopyRules().getName() ); // the rule displayed as a string
		csvWriter.writeComment( timeToCreate );
		csvWriter.writeEmptyRow(); // blank line

		// The role header must come before the data rows, since each row's values line up by
		// position with these roles.
		csvWriter.writeRow( sessionInfo.getCopyRules().getRoles() ); // the first row is the header (role)

		for ( CopySet cp : copySets )
		{
			// write each copyset in its own row
			csvWriter.writeRow( buildStringArrayFromCopySet( cp ) );
		}
		// Closing the writer is left to the end so all rows are written before the stream closes.
		csvWriter.close();

		return new CmdResult( "IWNR1301I", session );
	}

	/**
	 * Prints the copysets of the specified session in CSV format, separated by commas, to the standard output.
	 *
	 * @param client The {@link CSMClient} currently in use to communicate with the CSM server.
	 * @param session The name of the session for which to output the copysets.
	 * @param locale The locale to use.
	 * 
	 * @return A {@link CmdResult} object describing the outcome of the output.
	 * 
	 * @throws CSMException
	 * @throws IOException
	 */
	public static CmdResult outputCSVToStream( CSMClient client, String session, Locale locale ) throws CSMException, IOException
	{
		SessionMgrInterface sessionMgr = client.getSessionMgr();

		SessionInfo sessionInfo = sessionMgr.getSessionInfo( session );

		if ( sessionInfo.getResultType() != CmdResult.INFO_RESULT &&
				!sessionInfo.getMsgKey().equals( "IWNR1598E" ) )
		{
			return sessionInfo;
		}

		CopysetInfo copysetsInfo = sessionMgr.getAllCopysets( session );

		if ( copysetsInfo.getResultType() != CmdResult.INFO_RESULT )
		{
			return copysetsInfo;
		}

		CopySet[] copySets = copysetsInfo.getCopysets();

		if ( copySets == null )
		{
			return new CmdResult( "IWNR1302E", session ); // no copy sets
		}

		// Unlike the stream export, an empty copy set list returns the IWNR1303W warning and
		// prints nothing.
		if ( copySets.length == 0 )
		{
			return new CmdResult( "IWNR1303W", session );
		}

		// print the header comments
		System.out.println( '#' + session );

		String timeToCreate = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, locale ).format( new Date() ); // date/time the file was created

		System.out.println( '#' + sessionInfo.getCopyRules().getName() ); // the rule displayed as a string
		System.out.println( '#' + timeToCreate );
		System.out.println();

		String[] header = sessionInfo.getCopyRules().getRoles();

		System.out.println( arrayToString( header ) ); // the first row is the header (role)

		for ( CopySet cp : copySets )
		{
			// write each copyset in its own row
			String[] c = buildStringArrayFromCopySet( cp );
			System.out.println( arrayToString( c ) );
		}

		// The trailing blank line is printed only after a full listing, not on any early return.
		System.out.println();
		return new CmdResult( "IWNR1301I", session );
	}

	/**
	 * Build an array of elements represented by the copy set specified.  This is used when printing out the copy sets, to build an
	 * array of correctly formatted elements for each row.  It matches the number of elements to the number of roles.  So, for example, if 
	 * the copy set has element1, element2, and element3 and three roles, role1, role2, and role3, the array can be used
	 * to write a 'row' under role1, role2, and role3 with element1, element2, and element3.  This method assumes that the copy set
	 * is valid.
	 *
	 * @param cp The {@link CopySet} object to be converted to a String array.
	 * 
	 * @return An array of elements in the same order as the copy set.
	 */
	public static String[] buildStringArrayFromCopySet( CopySet cp )
	{
		List<Element> elementArray = cp.getElements();

		String[] stringArray = new String[elementArray.size()];

		String stringSep = ECConstants.stringSeparator();

		for ( int i = 0, n = elementArray.size(); i < n; i++ )
		{
			Element e = elementArray.get( i );

			// Only XIV and SVC elements have their last ID segment swapped for the nickname; other
			// types keep the raw element ID.
			if ( XIVECConstants.deviceSpecificTypeConstant().equals( e.getSpecificType() ) ||
					SVCECConstants.deviceSpecificTypeConstant().equals( e.getSpecificType() ) )
			{
				// for XIV and SVC, add the nickname to the CSV
				String elementID = e.getElementID();
				// The ID is cut at its last separator, so "XIV:VOL:7830441:100999" with nickname
				// "testvol_01" becomes "XIV:VOL:7830441:testvol_01"; an ID without the separator
				// gives index -1 and substring throws.
				String prefixID = elementID.substring( 0, elementID.lastIndexOf( stringSep ) );

				StringBuilder idBuilder = new StringBuilder( prefixID );
				idBuilder.append( stringSep ).append( e.getNickname() );

				stringArray[i] = idBuilder.toString();

			}
			else
			{
				stringArray[i] = e.getElementID();
			}
		}

		return stringArray;
	}

	/**
	 * Converts the array to a comma-separated string.
	 *
	 * @param thisArray The array to be converted.
	 * 
	 * @return A comma-separated string representation of the array.
	 */
	private static String arrayToString( String[] thisArray )
	{
		StringBuffer arrayBuffer = new StringBuffer( "" );
		// The loop stops one short of the end so no comma trails the last value; {"a","b","c"}
		// gives "a,b,c" and an empty array gives "".
		for ( int i = 0, n = thisArray.length - 1; i < n; i++ )
		{
			arrayBuffer.append( thisArray[i] );
			arrayBuffer.append( ',' );
		}

		if ( thisArray.length > 0 )
		{
			arrayBuffer.append( thisArray[thisArray.length - 1] );
		}

		return arrayBuffer.toString();
	}

	/**
	 * Small class used to compare two {@link CopySet}s.
	 */
	private static class CopySetComparator implements Comparator<CopySet>
	{
		@Override
		public int compare( CopySet copySet1, CopySet copySet2 )
		{
			// Nulls sort before any copy set, and two nulls count as equal.
			if ( null == copySet1 && null == copySet2 )
			{
				return 0;
			}
			else if ( null == copySet1 )
			{
				return -1;
			}
			else if ( null == copySet2 )
			{
				return 1;
			}

			// Non-null copy sets are ordered by the natural order of their IDs.
			return copySet1.getCopySetID().compareTo( copySet2.getCopySetID() );
		}
	}
}
