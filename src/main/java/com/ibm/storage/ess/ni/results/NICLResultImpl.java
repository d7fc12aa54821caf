package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NICLResult;
import com.ibm.storage.ess.ni.cl.api.NICLTransfer;

import java.util.ArrayList;

/**
 * This uniquely identifies a result of a closed loop operation.
 * It is a list of zero or more transfers.
 * Zero or more of the transfers in the list may have failed.
 * 
 * @see com.ibm.storage.ess.ni.cl.api.NICLTransfer
 * 
 */
public class NICLResultImpl
        extends NIResultImpl
        implements NICLResult
{

   private static final long serialVersionUID = 1;
   private ArrayList alTransfers;
   
   /** create NICLResultImpl from a single transfer */
   public NICLResultImpl(NICLTransfer trans, boolean success, int rc) {
      super(success, rc);
      // Sized for exactly one element, because this constructor only ever holds the single
      // transfer.
      alTransfers = new ArrayList(1);
      alTransfers.add(trans);
   }
   
   /** create NICLResultImpl from an ArrayList of transfers */
   public NICLResultImpl(ArrayList array, boolean success, int rc) {
      super(success, rc);
      // The list is kept as given, not copied, so later changes by the caller show up in this
      // result.
      alTransfers = array;
   }

   /**
    * Returns the live list; changing it changes this result.
    */
   public ArrayList getTransfers() {
      return alTransfers;   
   }
   
   // return a string description of the object
   public String toString() {
      return super.toString()+"; Transfers: "+alTransfers;
   }
}
