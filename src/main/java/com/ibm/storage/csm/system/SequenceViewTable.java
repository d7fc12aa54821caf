package com.ibm.storage.csm.system;

import com.ibm.csm.common.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Each sort order is built on first request from the default ordering and kept in sortedSequences,
 * keyed by sort key name, so later calls for the same key reuse the sorted list.
 */
public class SequenceViewTable {
    private Hashtable sortedSequences = new Hashtable();
    private String sequence = "";
    /**
     * Shared by every instance and filled once when the class loads. Keys match the public sort
     * key constants below.
     */
    private static Hashtable comparators = new Hashtable();
    
    static
    {
        // The comparators are read through an instance here, so adding a sort order means adding
        // both a field there and an entry here.
        SequenceViewComparators sget = new SequenceViewComparators();
        comparators.put( "SourceAscending", sget.SOURCE_SORT_ASCENDING );
        comparators.put( "SourceDescending", sget.SOURCE_SORT_DESCENDING );
        comparators.put( "TargetAscending", sget.TARGET_SORT_ASCENDING );
        comparators.put( "TargetDescending", sget.TARGET_SORT_DESCENDING );
        comparators.put( "StateAscending", sget.STATE_SORT_ASCENDING );
        comparators.put( "StateDescending", sget.STATE_SORT_DESCENDING );
        comparators.put( "StatusAscending", sget.STATUS_SORT_ASCENDING );
        comparators.put( "StatusDescending", sget.STATUS_SORT_DESCENDING );
    }
    
    //known sort keys
    public static final String SourceAscendingKey = "SourceAscending";
    public static final String SourceDescendingKey = "SourceDescending";
    public static final String TargetAscendingKey = "TargetAscending";
    public static final String TargetDescendingKey = "TargetDescending";
    public static final String StateAscendingKey = "StateAscending";
    public static final String StateDescendingKey = "StateDescending";
    public static final String StatusAscendingKey = "StatusAscending";
    public static final String StatusDescendingKey = "StatusDescending";
    
    //default sort key
    public static final String DEFAULT_SORT_KEY = "StatusDescending";
    
    /**
    * Creates a new instance of SequenceViewTable 
    * and sets the name/value pairs
    */
    public SequenceViewTable( String name_in, Pair[] pairs_in )
    {
        setSequence(name_in);
        setPairs(pairs_in);
    }
    
    //gets the comparator for the given sort key name
    private Comparator getComparator(String sortname)
    {
        System.out.println("getting " + sortname);
        // An unknown name gives null, and Collections.sort with a null comparator falls back to
        // the elements' natural ordering.
        return (Comparator)comparators.get(sortname);
    }
    
    /**
    * Gets the name of the sequence
    * @return String
    */
    public String getSequence()
    {
        return sequence;
    }
    
    /**
    * Sets the name of the sequence
    */
    public void setSequence( String name_in )
    {
        sequence = name_in;
    }
    
    /**
    * Sets the name/value pairs of the sequence.
    * The pairs have to be sorted by some criteria before being added
    * in order to form the sequence list
    */
    public void setPairs( Pair[] pairs_in )
    {
        /**
        * create an ArrayList for convenient sorting
        */
        ArrayList pairsList = new ArrayList();
        // A null array throws here. An empty array stores an empty default list.
        for ( int i = 0; i < pairs_in.length; i++ )
            pairsList.add( pairs_in[i] );
        
        /**
        * default out of box view is sorted in descending order by status, so
        * I must sort list here so there won't be any discrepancies when the
        * user wants to sort by the same sort criteria
        */
        Collections.sort(pairsList, getComparator(DEFAULT_SORT_KEY));
        // Drops lists cached under other keys, so they are rebuilt from the new pairs.
        sortedSequences.clear();
        sortedSequences.put( DEFAULT_SORT_KEY, pairsList );
    }
    
    /**
    * Gets the name/value pairs of the sequence, sorted by status
    */
    public Pair[] getPairsInSequence()
    {
        return getPairsInSequence( DEFAULT_SORT_KEY );
    }
    
    /**
    * Gets the name/value pairs of the sequence, sorted by sort_key
    */
    public Pair[] getPairsInSequence( String sort_key )
    {
        List sequence = (List)sortedSequences.get( sort_key );
        
        // Sorting a copy of the default list, not the caller's array, keeps the default order
        // intact and lets ties start from the status order.
        if ( sequence == null )
        {/**
            * requested sequence is not in the hash table, sort the default list
            * and find the Pair[] that is correct according to the sort here
            */
            List defaultSequence = (List)sortedSequences.get(DEFAULT_SORT_KEY);
            // Throws if setPairs never stored a default list.
            sequence = new ArrayList(defaultSequence);
            
            /**
            * sort the new sub set
            */
            Collections.sort( sequence, getComparator(sort_key) );
            sortedSequences.put(sort_key, sequence);
        }
        
        Pair[] paired = new Pair[sequence.size()];
        return (Pair[])sequence.toArray(paired);
    }
    
    /**
    * returns a section of the sequence, sorted by status
    * range starts at start and ends at end
    */
    public Pair[] getSequenceRange( int start, int end )
    {
        return getSequenceRange( DEFAULT_SORT_KEY, start, end );
    }
    
    /**
    * returns a section of the sequence, sorted by sort_key
    * range starts at start and ends at end
    */
    public Pair[] getSequenceRange( String sort_key, int start, int end )
    {
        //given bad data
        if ( start < 0 )
            start = 0;
        // A negative end always lands here, after start was raised to 0.
        if ( start > end )
            return new Pair[0];
        
        //start and end are positive, so look at sequence
        Pair[] spairs = getPairsInSequence( sort_key );
        
        // end is inclusive and clamped to the length. With 5 pairs, start 1 and end 3 copy 3
        // items, indices 1 to 3, while start 1 and end 9 copy indices 1 to 4.
        if ( start < spairs.length )
        {
        //know this is safe
            if ( start == end )
            {//only return one element
                // A single index that is in range returns one element.
                return new Pair[]{ spairs[start] };
            }
            
            //if end is larger than the size of the sequence, pick beginning
            //of array to the end of the array of spairs
            if ( end >= spairs.length )
                end = spairs.length;
            else
                end++; //end item is inclusive, so have to add 1
            
            //size of source array has to be equal to size of destination array
            Pair[] newarray = new Pair[ end - start ];
            
            //copy array
            System.arraycopy( spairs, start, newarray, 0, newarray.length );
            
            return newarray;
        }
        
        //bad start
        return new Pair[0];
    }
    
    /**
     * Whole sequence in the given order, with no range applied.
     */
    public Pair[] getSequenceRange( String sort_key )
    {
        return getPairsInSequence( sort_key );
    }
}
