package com.ibm.csm.server.db;

import com.ibm.csm.server.ha.db.SqlStatement;
import com.ibm.csm.server.log.RMLog;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * DBCmdFileParser parses a database command file into SQL statements.
 * <P>
 * In the file:
 * <LI>Lines beginning with "--" are comments and are skipped.
 * <LI>Text following "--" on a line is dropped.
 * <LI>Statements are separated by ";" and may span several lines.
 *
 * <P>
 */
public final class DBCmdFileParser 
{
	private static final String CMDFILE_COMMENT = "--";
	
	/**
	 * parseCmdFile() parses a DB command file and returns the SQL statements it contains.
	 * <P>
	 *
	 * @param reader The FileReader to read from
	 * @return SqlStatement[] the array of parsed SQL statements, or null if the reader is null
	 *         or could not be read
	 */
	public static final SqlStatement[] parseCmdFile(FileReader reader)
	{
		SqlStatement[] sqlStatements = null;
		StringBuffer strbuf = new StringBuffer(512);
		StringTokenizer strtok; // Tokenizer to get cmd strings separated by ";"
		String rawSqlStatement; // Unedited SQL statement
		int nIndex = -1; // Helper val to remove comments of the form "--"
		RMLog.log.entry("DBCmdFileParser", "parseCmdFile");

		if (reader == null)
		{
			return null;
		}
		
		LineNumberReader lineReader = new LineNumberReader(reader);

		try
		{
			while ( (rawSqlStatement = lineReader.readLine()) != null)
			{
				rawSqlStatement = rawSqlStatement.trim();

				// Skip empty lines and commented lines
				if ((rawSqlStatement.length() == 0)
					|| (rawSqlStatement.startsWith(CMDFILE_COMMENT)))
				{
					continue;
				}
				// Cut out the commented section of a line that starts with a non-comment statement.
				if ((nIndex = rawSqlStatement.indexOf(CMDFILE_COMMENT)) != -1)
				{
					// Keeps all text before "--", with no expectation of whitespace
					// preceding the comment; "abc--x" becomes "abc".
					rawSqlStatement = new String(rawSqlStatement.substring(0, nIndex));			
				}

				// Append line to buffer. Add a blank to prevent words from being combined.
				strbuf.append(rawSqlStatement).append(" ");
			}

			// Now separate each SQL statement into its own SqlStatement instance
			strtok = new StringTokenizer(strbuf.toString().trim(), ";");
			List queries = new ArrayList(strtok.countTokens());
			
			while (strtok.hasMoreTokens())
			{
				String query = strtok.nextToken().trim();
				// Drops pieces made only of blanks, such as the text after a trailing ";".
				if( query.length() > 0 )
				{
					queries.add(new SqlStatement(query, null));
				}
			}
			
			sqlStatements = (SqlStatement[])queries.toArray(new SqlStatement[queries.size()]);
			RMLog.log.exit("DBCmdFileParser", "parseCmdFile", sqlStatements);
			return sqlStatements;
		}
		catch(IOException ioE)
		{
			RMLog.log.exception("DBCmdFileParser", "parseCmdFile", ioE);
			return null;
		}
	}// End parseCmdFile() 
}
