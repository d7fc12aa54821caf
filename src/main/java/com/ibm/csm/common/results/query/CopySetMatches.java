package com.ibm.csm.common.results.query;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains an array of of CopySet objects matched to a set of criteria.
 * <br><b>Result Type Codes</b>
 * <br>2 = inconsistent result (message but also data)
 * <br>1 = message and 
 * <br>0 = data
*/
public final class CopySetMatches extends CmdResult {

	private static final long serialVersionUID = 17168131981100502L;

	/**
	 * num_valid and num_invalid are derived from copysets and must be recomputed by processArray
	 * whenever the array changes.
	 */
	CopySet[] copysets = new CopySet[0];
	int num_valid;
	int num_invalid;
	CmdResult[] messages = null;
		
	/**
	 * Creates an CopySetMatches result with no parameters
	 */
	public CopySetMatches()
	{
		super();
	}
	
	/**
	 * Creates an CopySetMatches result with an array of CopySets
	 * 
	 * @param copysets array of CopySets
	 */
	public CopySetMatches(CopySet[] copysets) {
		// Leaves the field null when null is passed; processArray then leaves both counts at zero,
		// but getTotalCount would throw.
		this.copysets = copysets;
		processArray();
	}
	
	/**
	 * Creates an CopySetMatches result with an array of CopySets
	 * 
	 * @param copysets array of CopySets
	 * @param msgKey	key for message
	 * @param inserts	list of inserts for message
	 */
	public CopySetMatches(CopySet[] copysets, String msgKey, String[] inserts)
	{
		super(msgKey, inserts);
		this.copysets = copysets;
		processArray();
	}
	
	/**
	 * This constructor will take an array of CopySetMatches objects and process them
	 * into a single CopySetMatches object.
	 * 
	 * @param matchResults
	 */
	public CopySetMatches(CopySetMatches[] matchResults) {
		super();
		processMatches(matchResults);
	}

	/**
	 * Combines an array of CopySetMatches objects into a single CopySetMatches object
	 * and then replaces the other messages with the given results.
	 * 
	 * @param matchResults
	 * @param errors
	 */
	public CopySetMatches(CopySetMatches[] matchResults, CopySetMatches[] errors) {
		super();
		processMatches(matchResults);
		// Replaces, rather than adds to, the messages gathered by processMatches from results that
		// had no copysets.
		this.messages = errors;
	}

	/**
	 * Merges the copysets of all given CopySetMatches objects into this object.
	 * Entries without copysets are kept as other messages. There can be
	 * duplicates introduced into this object
	 * 
	 * @param matchResults
	 */
	private void processMatches(CopySetMatches[] matchResults) {
		// Every element of matchResults must be non-null and have a non-null copysets array and
		// message key, or this throws NullPointerException.
		int numCopySets = 0;
		CopySet[] results = null;
		boolean foundInfo = false;
		boolean foundError = false;
		boolean foundWarning = false;
		
		//the loop gets the total number of copysets
		for (int i = 0; i < matchResults.length; i++) {
			numCopySets += matchResults[i].copysets.length;
		}
		// Sized from the first pass so the second pass can copy without growing, e.g. inputs of 2,
		// 0 and 3 copysets give 5 slots.
		results = new CopySet[numCopySets];
		int cnt = 0;
		for (int j = 0; j < matchResults.length; j++) {
			if (matchResults[j].copysets.length > 0) {
				for (int i = 0; i < matchResults[j].copysets.length; i++) {
					results[cnt + i] = matchResults[j].copysets[i];
				}
			} else {
				// Grows the messages array by copying it each time, keeping earlier entries in
				// order.
				ArrayList messages = new ArrayList();
				if (this.messages != null) {
					for (CmdResult msg : this.messages) {
						messages.add(msg);
					}
				}
				messages.add(matchResults[j]);
				this.messages = (CmdResult[])messages.toArray(new CmdResult[messages.size()]);
			}
			// set up a flag if we find an error
			if (matchResults[j].getMsgKey().endsWith("E")) {
				foundError = true;
			} else if (matchResults[j].getMsgKey().endsWith("W")) {
				foundWarning = true;
			} else if (matchResults[j].getMsgKey().equals("IWNE9408I") || matchResults[j].getMsgKey().equals("IWNE9400I")) {
				foundInfo = true;
			}
            // Advances the write offset after the copy so the next input's copysets follow on
            // directly.
            cnt += matchResults[j].copysets.length;
		}
		// Only informational inputs give the informational key; an error together with anything
		// else gives the mixed warning key.
		if (foundInfo && (!foundWarning && !foundError)) {
			this.setMsgKey("IWNE9408I");
		} else if (foundError && (foundInfo || foundWarning)){
			this.setMsgKey("IWNE9422W");
		} else if (foundWarning) {
			this.setMsgKey("IWNE9431W");
		} else if (!foundInfo) {
			// Also reached when matchResults is empty; if only errors were seen, the key set by
			// the constructor is kept.
			this.setMsgKey("IWNE9452E");
		}
		this.setInserts(new String[0]);
		// Goes through the setter so the valid and invalid counts match the merged array.
		this.setCopySets(results);
		processArray();
	}

	/**
	 * Sets the copysets for this object
	 * 
	 * @param	copysets an array of CopySet objects
	 */
	public void setCopySets(CopySet[] copysets)
	{
		this.copysets = copysets;
		processArray();
	}

	/**
	 * Gets the array of Copyset objects
	 *
	 * @return copysets found to match query
	 */
	public CopySet[] getCopySets()
	{
		return this.copysets;
	}

	/**
	* Gets the number of CopySet objects in the total Set
	* 
	* @return total number of CopySet objects in the total Set
	*/
	public int getTotalCount()
	{
		return copysets.length;
	}

   /**
	* Gets the number of invalid CopySet objects in the total Set
	* 
	* @return total number of invalid CopySet objects in the total Set
	*/
	public int getInvalidCount()
	{
		return num_invalid;
	}

   /**
	* Gets the number of valid CopySet objects in the total Set
	* 
	* @return total number of valid CopySet objects in the total Set
	*/
	public int getValidCount()
	{
		return num_valid;
	}

	/**
	 * Gets the messages for any nested command results
	 * 
	 * @return	The messages included with nested command results
	 */
	public CmdResult[] getOtherMessages()
	{
		return messages;
	}

	/**
	* Just calculates the number of valid/invalid CopySets in the Array
	*/
	private void processArray()
	{
		num_valid = 0;
		num_invalid = 0;
		if (copysets != null)
		{
			for (int i = 0; i < this.copysets.length; i++)
			{
				if(this.copysets[i].isValid() == true)
				{
					num_valid++;
				}
			}
			
			// Every entry that is not valid counts as invalid, so valid plus invalid always equals
			// the array length.
			num_invalid = (this.copysets.length - num_valid);
		}
	}
	
	/**
	 * Converts the Copyset Information result to a String.
	 * 
	 * @return	String containing resolved copyset information.
	 */
	public String toString()
	{
		
	  StringBuffer rString = new StringBuffer("");
	  
	  int copyset_count = 0;
	  Object inserts;
	  
	  try {
		  ResourceBundle resources = ResourceBundle.getBundle("ECMessage");
		  // Always true here; a missing bundle is handled by the outer catch instead.
		  boolean foundBundle = true;
		  // build the header messages
		  if (this.getMsgKey() != null) {
			  if (foundBundle) {
				  inserts = RMUtil.insertDate(this.getInserts(), getBaseDate());
				  rString.append(MessageFormat.format(resources.getString(this.getMsgKey()), (Object[]) inserts) + System.getProperty("line.separator"));
			  } else {
				  rString.append(this.getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
			  }
		  }
		  // now the summary lines
		  for (int j = 0; j < this.copysets.length; j++) {
			  CmdResult result  = this.copysets[j].getLastResult();
			  if (result != null) {
				  rString.append(MessageFormat.format(resources.getString(result.getMsgKey()), RMUtil.insertDate(result.getInserts(), result.getBaseDate())) 
						  + System.getProperty("line.separator"));
			  }
		  }
	  } catch (MissingResourceException mre) {
		  rString.append("Error accessing resource bundle: Message text cannot be printed");
	  } catch (Exception e) {
		  e.printStackTrace();
		  return "There was an error while creating Copyset Information String: " + e.getMessage();
	  }
	  return rString.toString();	  
	}
}
