/*
 * Command-line check for CSVWriter that writes a comment, two four-field rows, an empty row and a
 * third row to the named file, then closes the writer.
 */
package com.ibm.csm.common.csv;

import java.io.FileOutputStream;
import java.io.IOException;

public class CSVWriterTester 
{
	public static void main( String [] args )
	{
		if( args.length != 1 )
		{
			System.out.println( "Usage: java CSVWriterTester filename" );
			return;
		}
		
		String [] name = { "Alice", "Bob", "Carol", "Dave" };
		String [] code = { "GM", "FC", "MM", "HSIB" };
		String [] prefPlat = { "Pc", "Mac", "z/OS", "Wii" };
		
		try{
			CSVWriter w = new CSVWriter( new FileOutputStream( args[ 0 ] ) );
			w.writeComment( "Hello World" );
			w.writeRow( name );
			w.writeRow( code );
			w.writeEmptyRow(); 
			w.writeRow( prefPlat );
			w.close();
		}catch( IOException e ){
			// A failure in opening or writing prints the trace and ends the run.
			e.printStackTrace();
		}
	}
}
