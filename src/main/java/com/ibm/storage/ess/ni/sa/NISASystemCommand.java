/*
 * Runs an external command in a chosen working directory, feeds an optional input file to its
 * stdin, copies stdout and stderr to optional files, and returns the exit code. Before sending any
 * input, exec starts one daemon OutputThread for each output stream, so a child blocked on a full
 * output pipe cannot stall the feed. It then waits for the process and joins both threads so the
 * output files are complete on return. Failures to start the process, open a redirect file or find
 * the input file surface as the nested Exception.
 */
package com.ibm.storage.ess.ni.sa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class NISASystemCommand {

	private String[] cmd;
	private File workingDirectory;
	private Process process;
	private File inFile;
	private File outFile;
	private File errFile;

	private OutputThread outThread;
	private OutputThread errThread;

	/**
	 * This nested checked type shadows java.lang.Exception inside the class, so an unqualified
	 * Exception here means this type.
	 */
	public static class Exception extends java.lang.Exception {
		private static final long serialVersionUID = 6363464561002912514L;

		public Exception(String m) {
			super(m);
		}
	}

	public NISASystemCommand(
			String[] cmd, File directory, File inFile, File outFile, File errFile) {
		// Only null is rejected here; an empty array is rejected later, in exec.
		if ( cmd == null ) {
			throw new IllegalArgumentException( "null command" );
		}
		this.cmd = cmd;
		workingDirectory = directory;
		this.inFile = inFile;
		this.outFile = outFile;
		this.errFile = errFile;
	}

	public int exec() throws Exception {
		if ( cmd.length == 0 ) {
			throw new IllegalArgumentException( "empty command" );
		}
		try {
			process = Runtime.getRuntime().exec( cmd, null, workingDirectory );
		} catch (IOException e) {
			throw new Exception( "exec failed" );
		}
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			outThread =
				new OutputThread( out, outFile );
		} catch ( IOException e ) {
			throw new Exception( "stdout redirection failed" );
		}
		outThread.start();
		BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		try {
			errThread =
				new OutputThread( err, errFile );
		} catch ( IOException e ) {
			throw new Exception( "stderr redirection failed" );
		}
		errThread.start();
		// Input is written only after both readers are running. PrintWriter suppresses write
		// errors, so a child that exits early does not raise here.
		if ( inFile != null ) {
			PrintWriter in = new PrintWriter(new OutputStreamWriter(process.getOutputStream()));
			BufferedReader input;
			try {
				input = new BufferedReader(new FileReader( inFile ));
			} catch ( FileNotFoundException e ) {
				throw new Exception( "input file not found: " + inFile );
			}
			while ( true ) {
				String line;
				try {
					line = input.readLine();
				} catch ( IOException e ) {
					break;
				}
				if ( line == null ) {
					break;
				} else {
					in.println( line );
				}
			}
			// Closing stdin sends end of file, which interactive commands such as ftp need before
			// they finish.
			in.close();
			try {
				input.close();
			} catch ( IOException e ) {
				// do nothing
			}
		}
		// This value is returned only if waitFor is interrupted. An interrupt during either join
		// still returns the real code, but the output files may be incomplete.
		int rc = -13;
		try {
			rc = process.waitFor();
			outThread.join();
			errThread.join();
		} catch ( InterruptedException e ) {
			// suppress interrupted exception
		}
		return rc;
	}

	private class OutputThread extends Thread {

		BufferedReader in;
		PrintWriter out;

		OutputThread(BufferedReader in, File f) throws IOException {
			this.in = in;
			if ( f != null ) {
				// FileWriter truncates an existing file. With a null file the stream is still read
				// and discarded, which keeps the child's pipe from filling.
				out = new PrintWriter( new FileWriter( f ) );
			}
			// A daemon reader never keeps the JVM alive if the stream never ends.
			setDaemon( true );
		}

		public void run() {
			while ( true ) {
				String line;
				try {
					line = in.readLine();
				} catch ( IOException e ) {
					break;
				}
				if ( line == null ) {
					break;
				} else {
					if ( out != null ) {
						out.println( line );
					}
				}
			}
			try {
				in.close();
			} catch ( IOException e ) {
				// do nothing
			}
			if ( out != null ) {
				out.close();
			}
		}

	}

	/**
	 * Sample run: ftp reads its commands from the file cmd, stdout goes to the file out, and
	 * stderr is discarded. The paths are relative to the JVM's current directory, because the
	 * working directory is null.
	 */
	public static void main( String[] argv ) {
		NISASystemCommand cmd =
			new NISASystemCommand( new String[] { "ftp", "-i", "-v", "-n" },
				null, new File( "cmd" ), new File( "out" ), null );
		try {
			int rc = cmd.exec();
			System.out.println( "rc = " + rc );
		} catch ( NISASystemCommand.Exception e ) {
			System.out.println( "Error: " + e.getMessage() );
		}
	}
}
