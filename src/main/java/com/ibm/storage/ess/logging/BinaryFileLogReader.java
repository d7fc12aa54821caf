/*
 * Reads a binary log file named by the first argument as a series of BinaryFormattedLogEntry
 * records until end of file, then prints their combined translation.
 */
package com.ibm.storage.ess.logging;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

//
// This class reads a binary encoded file that contains the logs
// and prints the translated entries.
//
public class BinaryFileLogReader {

    public static void main(String[] args) {
        DataInputStream dis = null;
        Vector logEntries = new Vector();
        try {
            // A missing argument also lands in this catch, which prints the trace and exits with
            // status 1.
            dis = new DataInputStream(new FileInputStream(args[0]));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Could not read file");
            System.exit(1);
        }
        try {
            // The loop has no exit test and ends only through an exception thrown while reading.
            for(;;) {
                BinaryFormattedLogEntry te = new BinaryFormattedLogEntry();
                // reading stops at the end of the file
                te.readEntry(dis);
                logEntries.add(te);
            }
        } catch (java.io.EOFException eofe) {
        }catch (java.io.IOException ioe){
            System.out.println("Failure reading file");
            System.exit(1);
        }
        // An empty file prints a notice instead of translating an empty array.
        if (logEntries.size() > 0){
        BinaryFormattedLogEntry[] les = (BinaryFormattedLogEntry[])logEntries.toArray(new BinaryFormattedLogEntry[logEntries.size()]);
        System.out.print(BinaryFormattedLogEntry.translate(les));
        }else{
            System.out.println("No log entries");
        }
    }

}
