package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablish;
import com.ibm.storage.ess.ni.services.NIFlashCopyService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class NIFlashCopyServiceMethods
{
  private NIFlashCopyService service;

  public NIFlashCopyServiceMethods( NIFlashCopyService service )
  {
  
    this.service = service;
  }
  
  
  /**
   * Establishes (create) one or more FlashCopy relationships between pairs of logical volumes.
   * The pairs are grouped by ESS and by even/odd source LSS, and each group is
   * sent from its own thread.
   */
  public NICopyResult[] establish( NIResourceIDPair[] pairs, NIFlashCopyEstablish[] options,
      long sequence )
  throws NIUnavailableServerException,
      NIServerException,
      NIUnsupportedException,
      NIUnauthorizedServerException
  {
    // Produces one group per ESS, split into even and odd source LSS.
    NIResourceIDPair baseSets[][][] = parse( pairs );
    
    //
    // now we need to create a thread to send the ops to each server
    //
    Vector threads = new Vector();

    NIEstablishThread thread;
    // Empty or null groups get no thread, so the thread count can be below twice the ESS count.
    for( int ess = 0; ess < baseSets.length; ess++ )
    {
      for( int server = 0; server < baseSets[ess].length; server++ )
      {
        if( (baseSets[ess][server] != null) && (baseSets[ess][server].length > 0) )
        {
          thread = new NIEstablishThread( baseSets[ess][server], options, sequence );
          thread.start();
          threads.add( thread );
        }
      }
    }
    
    int len = threads.size();
    //
    // now we just need to gather up
    // the results of each thread in the
    // order the threads were started
    //
    NICopyResult rv[] = new NICopyResult[pairs.length];
    NICopyResult trv[];
    int index = 0;
    // Results are joined in thread start order, which follows the grouping rather than the input
    // order. Pairs returned may therefore be reordered against the request.
    for( int x = 0; x < len; x++ )
    {
      thread = (NIEstablishThread)threads.get( x );
      // Blocks until that thread ends and rethrows its server exception, so the first failed group
      // aborts the whole call.
      trv = thread.getResults();

      for( int y = 0; y < trv.length; y++ )
      {
        rv[index++] = trv[y];
      }
    }
    
    return rv;
  }

  /**
   * We need to break this up into a lovely nested array
   * [i][j] where i indexes the ESS and j is 0,1 for
   * even and odd lss
   */
  private NIResourceIDPair[][][] parse( NIResourceIDPair[] pairs )
  {
    Hashtable baseSets = new Hashtable();
    Vector[] temp;
    int i;

    int len = pairs.length;
    for( int x = 0; x < len; x++ )
    {
      NILSSID lss = ((NIVolumeID)pairs[x].getSource()).getLSS();
      NIESSID essID    = lss.getESS();
      // Even LSS numbers go to slot 0, odd ones to slot 1; e.g. LSS 0x11 falls in slot 1.
      i = lss.getLSSNumber() % 2;
      temp = (Vector[])baseSets.get( essID );
      if( temp == null )
      {
        temp = new Vector[2];
        // Keyed by ESS ID, so that type's equality decides which pairs share a group.
        baseSets.put( essID, temp );
      }
      
      if( temp[i] == null )
      {
        temp[i] = new Vector();
      }

      temp[i].add( pairs[x] );

    }
    //
    // now convert to [][][]
    //
    Set entries = baseSets.entrySet();
    // Hashtable iteration order is unspecified, so the ESS order in the result is not the input
    // order.
    NIResourceIDPair[][][] rv = new NIResourceIDPair[entries.size()][][];
    Iterator iterator = entries.iterator();
    i = 0;
    while( iterator.hasNext() )
    {
      rv[i] = new NIResourceIDPair[2][];
      temp = (Vector[])((Map.Entry)iterator.next()).getValue();
      // a side without any pairs stays null
      rv[i][0] = temp[0] == null ? null : (NIResourceIDPair[])temp[0].toArray(new NIResourceIDPair[0]);
      rv[i][1] = temp[1] == null ? null : (NIResourceIDPair[])temp[1].toArray(new NIResourceIDPair[0]);
      i++;
    }
    return rv;
  }
  
  private class NIEstablishThread extends Thread
  {
    private NIResourceIDPair[] volumes;
    private NIFlashCopyEstablish[] options;
    private long sequenceNum;
    private NICopyResult[] results;
    private NIServerException exceptionCaught;
    // true until run() has finished, so getResults() waits even if run() has not started yet
    private boolean running = true;
    
    public NIEstablishThread( NIResourceIDPair[] pairs, 
      NIFlashCopyEstablish[] options, long sequence )
    {
      volumes       = pairs;
      this.options     = options;
      sequenceNum   = sequence;
    }

    public void run()
    {
      synchronized( this)
      {
        running = true;
      }
      try
      {
        // Only NIServerException is held for the caller; any other throwable ends the thread with
        // results still null.
        results = service.establish( volumes, options, sequenceNum );
      }
      catch( NIServerException nie )
      {
        exceptionCaught = nie;
      }
      finally
      {
        synchronized( this )
        {
          running = false;
          notifyAll();
        }
      }
    }
    
    public synchronized NICopyResult[] getResults() throws NIServerException
    {
      // A single wait is trusted to end the run; a spurious wakeup would return results that are
      // still null.
      if( running )
      {
        try
        {
          wait();
        }
        catch( InterruptedException e )
        {
          // Interruption is turned into a generic server exception, and the thread may still be
          // running.
          exceptionCaught = new NIServerException(0);
        }
      }
      if( exceptionCaught != null )
      {
        throw exceptionCaught;
      }
      return results;
    }
  }
}
