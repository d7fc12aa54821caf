/*
 * Hands out integer-identified client connection tokens from one pool shared by every caller.
 * getNewToken reuses the oldest returned token first, or mints the next id from a counter when no
 * returned token is waiting. returnToken puts a token back at most once. The counter and the free
 * list are static, and both pool methods are synchronized on the class. numTokensInUse derives the
 * live count from those two, and getComparator orders tokens by id.
 */
package com.ibm.storage.ess.ni.communication.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;

public class NIClientConnectionToken implements Serializable
{

    private static final Logger logger = NILoggerFactory.getLogger(NIClientConnectionToken.class);
    private static final long serialVersionUID = 1L;
    /**
     * Returned tokens waiting for reuse, oldest first; holds NIClientConnectionToken objects in a
     * raw list.
     */
    private static LinkedList availableTokens = new LinkedList();
    /**
     * Next id to mint. Ids start at 0 and only grow, so this also counts every token ever created.
     */
    private static int minAvailableToken = 0;
    
    /**
     * Get a new <code>NIClientConnectionToken</code>.
     * 
     * @return a new <code>NIClientConnectionToken</code>
     */    
    public static synchronized NIClientConnectionToken getNewToken()
    {
        NIClientConnectionToken token = null;
        if (availableTokens.isEmpty())
        {
            token = new NIClientConnectionToken(minAvailableToken++);
        }
        else
        {
            // Reuse the token returned earliest, so ids are recycled first-in first-out.
            token = (NIClientConnectionToken)availableTokens.removeFirst();
        }
        return token;
    }
    
    
    /**
     * Return a <code>NIClientConnectionToken</code>.
     * 
     * @param token  The <code>NIClientConnectionToken</code> to return
     */
    public static synchronized void returnToken(NIClientConnectionToken token)
    {
        // contains relies on equals, which compares ids, so a token returned twice is kept once.
        // Without this check the same id could be handed to two callers.
        if ( ! availableTokens.contains(token))
            availableTokens.addLast(token);
    }
    
    
    /**
     * Return the number of in-use tokens.
     *
     * @return  the number of in-use tokens.
     */
    public static int numTokensInUse()
    {
        int size = availableTokens.size();
        // Tokens ever minted minus tokens waiting in the pool. For example, ids 0 to 4 minted
        // gives a counter of 5; with 2 returned, 3 are in use.
        return (minAvailableToken - size);
    }
    
    
    private static Comparator comparator = new Comparator() {
            public int compare (Object a, Object b)
            {
                int diff = 0;
                if(a != b)
                {
                    // A null sorts before any token; the same object, or two nulls, compares as 0.
                    if (a == null)
                        diff = -1;
                    else if (b == null)
                        diff = 1;
                    else
                        diff = ((NIClientConnectionToken)a).id - ((NIClientConnectionToken)b).id;
                }
                return diff;
            }
        };

    /**
     * Return the comparator used for NIClientConnectionTokens.
     * 
     * @return  the comparator used for NIClientConnectionTokens
     */
    public static Comparator getComparator()
    {
        return comparator;
    }
    
    
    private int id;


    private NIClientConnectionToken(int id)
    {
        this.id = id;
    }

    
    /**
     * String representation of <code>NIClientConnectionToken</code>.
     * 
     * @return  String representation of <code>NIClientConnectionToken</code>
     */
    public String toString()
    {
        return "" + id;
    }
    
    
    /**
     * <code>NIClientConnectionToken</code>'s equals method
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof NIClientConnectionToken)
            return (obj.hashCode() == id);
        else
            return false;
    }


    /**
    * <code>NIClientConnectionToken</code>'s hashCode method
    */
   public int hashCode()
   {
    return id;
   }

}
