/*
 * Keeps the protected results array that subclasses fill and returns it from getResults.
 * toStringImpl formats that array so subclasses can append it after their own parameters.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.ni.application.results.NIRelationship;

/**
 * Parent class of all queries that return an array of NIRelationship objects.
 */
public abstract class NIRelationshipQuery extends NIQuery
{
    private static final long serialVersionUID = 1L;

    /**
     * Protected so subclasses can assign it directly; it stays null until one of them does.
     */
    protected NIRelationship results[] = null;

    public NIRelationshipQuery()
    {
        super();
    }

    public NIRelationship[] getResults()
    {
        return results;
    }

    /**
     * A null array prints "results: null". Otherwise each element goes on its own line indented by
     * three spaces, and an empty array prints "results: " alone.
     */
    protected String toStringImpl()
    {
        StringBuffer s = new StringBuffer();
        s.append("results: ");
        if (results == null)
        {
            s.append(results);
        }
        else
        {
            for (int i = 0; i < results.length; i++)
                s.append("\n   ").append(results[i]);
        }
        return s.toString();
    }
}
