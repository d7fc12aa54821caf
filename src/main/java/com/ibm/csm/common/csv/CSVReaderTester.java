/*
 * Command-line check for CSVReader that reads the one named file row by row and prints each field
 * followed by " | ", one line per row.
 */
package com.ibm.csm.common.csv;

import java.io.FileInputStream;

public class CSVReaderTester 
{
	public static void main( String[] args )
	{
		if( args.length != 1 )
		{
			System.out.println( "Specify filename, and only filename");
			return;
		}
			
		CSVReader r;
		String[] rD = null;
		
		try{
			r = new CSVReader( new FileInputStream( args[ 0 ] ) );
			while( ( rD = r.readRow() ) != null )
			{
				for( int i = 0; i < rD.length; i++ )
				{
					System.out.print( rD[ i ] );
					System.out.print( " | " );
				}
				System.out.println();
			}
		}catch( Exception e ){
			// Any failure, including a missing file, is printed and ends the run.
			System.out.println( e );
		}
	}
}
