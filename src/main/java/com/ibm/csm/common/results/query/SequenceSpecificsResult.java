/*
 * Carries the details for one sequence of a session as an array of SequenceSpecifics, or else a
 * message key with inserts and nested results from the command result base. Sequence and session
 * names can be set only through the two-string constructor, because their setters are private.
 * toString() prints the message form when the result type is above INFO_RESULT or no details array
 * is set. Otherwise it lists each non-null detail under the sequence and session names.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class SequenceSpecificsResult extends RMCmdResult
{
	private static final long	serialVersionUID	= 1716813198110508L;
	
	/**
	 * Stays null until setSeqSpecifics is called, and while null, toString prints the message
	 * form.
	 */
	SequenceSpecifics[]			seqSpecifics		= null;
	private String				sequenceName		= null;
	private String				sessionName			= null;
	
	public SequenceSpecificsResult()
	{
	}
	
	public SequenceSpecificsResult( String SeqName, String SessName )
	{
		this.setSequenceName( SeqName );
		this.setSessionName( SessName );
	}
	
	public SequenceSpecificsResult( Date commonDate )
	{
		super( commonDate );
	}
	
	public SequenceSpecificsResult( String msgKey, String[] msgInserts )
	{
		super( msgKey, msgInserts );
	}
	
	public SequenceSpecificsResult( String msgKey, String[] msgInserts, CmdResult[] results )
	{
		super( msgKey, msgInserts, results );
	}
	
	public SequenceSpecificsResult( String msgKey, String[] msgInserts, CmdResult[] results, Date commonDate )
	{
		super( msgKey, msgInserts, results, commonDate );
	}
	
	public SequenceSpecificsResult( String msgKey, String[] msgInserts, Date commonDate )
	{
		super( msgKey, msgInserts, commonDate );
	}
	
	public SequenceSpecifics[] getSeqSpecifics()
	{
		return seqSpecifics;
	}
	
	public void setSeqSpecifics( SequenceSpecifics[] sSpecifics )
	{
		this.seqSpecifics = sSpecifics;
	}
	
	public String getSequenceName()
	{
		return sequenceName;
	}
	
	public String getSessionName()
	{
		return sessionName;
	}
	
	private void setSequenceName( String string )
	{
		sequenceName = string;
	}
	
	private void setSessionName( String string )
	{
		sessionName = string;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer( "" );
		
		// This allows toString to print results for normal operation and
		// error messages
		if( this.getResultType() > INFO_RESULT || seqSpecifics == null )
		{
			// Stays true only when the RMMessages bundle loads; false prints the raw key and
			// inserts in place of the formatted text.
			boolean errors = true;
			ResourceBundle rb = null;
			try
			{
				rb = ResourceBundle.getBundle( "RMMessages" );
			}
			catch( MissingResourceException mre )
			{
				sb.append( "Error accessing resource bundle: Message text cannot be printed" );
				errors = false;
			}
			CmdResult[] crs = this.getResults();
			if( crs != null )
			{
				for( int i = 0; i < crs.length; ++i )
				{
					sb.append( crs[i].toString() );
				}
			}
			// Do not handle null or empty cases here. Handle it in through
			// normal class operation.
			if( getMsgKey() != null )
			{
				if( errors )
				{
					// Fills the bundle's pattern for the key with the inserts as returned by
					// RMUtil.insertDate for the common date.
					sb.append( MessageFormat.format( rb.getString( this.getMsgKey() ), RMUtil.insertDate( this.getInserts(),
					        this.getCommonDate() ) )
					        + System.getProperty( "line.separator" ) );
				}
				else
				{
					sb.append( "MsgKey = " + getMsgKey() + " Inserts = " + getInserts()
					        + System.getProperty( "line.separator" ) );
				}
			}
		}
		else
		{
			try
			{
				sb.append( "\tSequence Name = " + this.getSequenceName() + System.getProperty( "line.separator" ) );
				sb.append( "\t\tSession Name = " + this.getSessionName() + System.getProperty( "line.separator" ) );
				
				// Counts only non-null entries: [a, null, b] prints two entries, each followed by
				// a separator, while an empty array or an array of nulls prints the no-specifics
				// line.
				int specificsCount = 0;
				// check whether the getSeqSpecifics() returns a result
				if( seqSpecifics != null )
				{
					for( int i = 0; i < seqSpecifics.length; ++i )
					{
						if( seqSpecifics[i] != null )
						{
							sb.append( "\t\t" ).append( seqSpecifics[i].toString() ).append(
							        System.getProperty( "line.separator" ) );
							sb.append( " ====================== " );
							
							++specificsCount;
						}
					}
				}
				
				if( specificsCount == 0 )
				{
					sb.append( "\tNo specifics for this sequence. " );
				}
			}
			catch( Exception e )
			{
				// Any exception drops the partial text and returns one error line with the
				// exception message.
				return "There was an error while creating Sequence Specifics String: " + e.getMessage();
			}
		}
		return sb.toString();
	}
	
}// end SequenceSpecificsResult
