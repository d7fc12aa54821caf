package com.ibm.csm.server.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The implementers of this interface are used by MassiveQuery to allow
 * users to inform how objects should be built from a ResultSet.
 * 
 */
public interface IMassiveQueryHelper {
    
    /**
     * Build an object from the ResultSet provided.
     * 
     * @param resultSet The result set to build the object from
     * @return Object
     * @throws SQLException on error
     */
    public Object buildObject(ResultSet resultSet) throws SQLException;
}
