package com.ibm.csm.server.ha;

import com.ibm.csm.log.ILog;
import com.ibm.csm.server.ha.db.DbMessage;

import java.util.LinkedList;
import java.util.ListIterator;

/**
* The observer which writes to a buffer rather than directly to 
* destination - used to queue elements for later use.  Note: the
* MAX_RECORDS member variable needs to be adjusted when more elements
* are added.  
**/
public class BufferedIncidentStream  {

	 /**
	  * The oldest entry is dropped once this count is exceeded, so an incident past the limit
	  * pushes out the earliest one.
	  */
	 private int MAX_RECORDS = 8;   // should fit all unique incidents which can occur at any one time

	 /**
	  * Dedicated lock object; every access to recordList goes through it.
	  */
	 private Object recordsLock = new Object();
     private LinkedList recordList = new LinkedList(); // FIFO queue
     private ILog log = null;

	 public BufferedIncidentStream( ILog log ) {
	 	this.log = log;
	 }

	 public BufferedIncidentStream( ILog log, int maxRecords ) {
	 	this.log = log;
	 	this.MAX_RECORDS = maxRecords;
	 }
     
     /** reset (deletes) all buffered messages **/
     public void clear() {
       synchronized( recordsLock ) { 
         recordList.clear();
       }
     }

     /**
      * Appends at the tail. With the limit at 8, the 9th write evicts the first record, so the
      * buffer never holds more than the limit.
      */
     public void write( HaObject incidentData ) {

       synchronized( recordsLock ) {
         recordList.addLast( incidentData );
         if ( recordList.size() > MAX_RECORDS ) {
           recordList.removeFirst();
         }
       }
     }

     /** adjusts storage capacity, dropping the oldest messages that no longer fit **/
     public void setMaximumRecords( int MAX_RECORDS ) {
       // Zero is accepted and leaves the buffer holding at most the newest record after the next
       // write, despite the message text.
       if ( MAX_RECORDS < 0 ) {
         throw new IllegalArgumentException( "Maximum number of records must be positive." );
       }

       synchronized( recordsLock ) { 
         // if shrinking the max records, may have to make room
         while ( recordList.size() > MAX_RECORDS ) {
           recordList.removeFirst(); // remove oldest
         }
       }

       // Assigned outside the lock, so a write racing with this call may still compare against the
       // old limit.
       this.MAX_RECORDS = MAX_RECORDS;
     }

     /**
      * Logs the buffered contents and then discards them; nothing is delivered elsewhere.
      */
     public void flush() {
       log.trace( this, "flush()", toString() );
       this.clear();  // removing all incidents
     }

    /**
     * Lists the buffered incidents, oldest first, one per line.
     * @return the buffer contents as text.
     **/
	 public String toString() {
       String lineSep = System.getProperty( "line.separator", "\n" );
	   StringBuffer sb = new StringBuffer( "   --------------- BUFFERED INCIDENT STREAM -----------------   ").append(lineSep);

       // The count and the iteration happen under one lock so they describe the same snapshot.
       synchronized( recordsLock ) { 

         sb.append( " CURRENT INCIDENT COUNT: ")
           .append( recordList.size() )            // number of elements
           .append( lineSep );

		 ListIterator li = recordList.listIterator();
		 while( li.hasNext() ) {
		   HaObject record = (HaObject)li.next();

		   // DbMessage entries are printed in the detailed form; all other entries use their plain
		   // toString.
		   if ( record instanceof DbMessage ) { // add more detail

			 sb.append( " - " )
               .append( ((DbMessage)record).toString( true ) )
               .append( lineSep );
         
		   } else { // just simple message display elements

		     sb.append( " - " )
			 	 .append( record )
                 .append( lineSep );
		   }

		 } // end while( li...

       } // end synchronized

      return sb.toString();  // return buffer as string
	 }



}
