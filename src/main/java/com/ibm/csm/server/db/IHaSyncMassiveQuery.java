package com.ibm.csm.server.db;

import com.ibm.csm.server.db.exception.CSMDBException;

import java.util.List;

/**
 * The caller pages with hasMoreResults and getNextResults. It must call close() if it stops before
 * the results are exhausted.
 */
public interface IHaSyncMassiveQuery {

   /*
    * return column names of the retrieved information
    *
    * @return String[] list of result column names
    */
   public String[] getColumnNames();

   /*
    * return whether blocks of results remain in the database
    *
    * @return boolean true if more blocks exist
    */
   public boolean hasMoreResults();

   /* 
    * return the next block of results
    *
    * @return List  list of Object[]
    */
   public List getNextResults();

   /**
    * return number of columns in each result
    *
    * @return int number of columns
    */
  public int getNumColumns();

  /**
   * close transaction and all resources related
   *
   * @throws CSMDBException on error
   */
   public void close() throws CSMDBException;

}
