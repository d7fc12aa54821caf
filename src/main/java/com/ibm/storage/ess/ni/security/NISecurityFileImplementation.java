package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIResourceImpl;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.resource.NIUserGroupImpl;
import com.ibm.storage.ess.ni.security.common.NIPasswordRules;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;

/**
 * This class provides the interface for storing and retrieving security data
 * (such as user accounts, user groups, and security settings) to/from a file
 * database system.
 */
public class NISecurityFileImplementation extends NISecurityDatabaseHelper
{
	private static final Logger logger = NILoggerFactory.getLogger(NISecurityFileImplementation.class);
	
	/**
	 * Location where the user account data file resides.
	 */
	private static final String ACCOUNTS_FILE = NISecurityDatabaseManager.SECURITY_DATABASE_DIR+"userAccounts";

	/**
	 * Location where the user group data file resides.
	 */
	private static final String GROUPS_FILE = NISecurityDatabaseManager.SECURITY_DATABASE_DIR+"userGroups";
	
	/**
	 * Location where the security settings data file resides.
	 */
	private static final String SETTINGS_FILE = NISecurityDatabaseManager.SECURITY_DATABASE_DIR+"securitySettings";
	
	/**
	 * Location where the generated CIM user account data file will be stored.
	 */
	private static final String PATH_CIM_AGENT_ACCOUNT = "/opt/essni/etc/cimAgentUser";

	/**
	 * Used to store all of the user accounts that exist for the system.
	 */
	private Vector accountsList;
	
	/**
	 * This user account is generated for the purpose of authenticating requests from CIM.
	 */
	private NIUserAccountImpl cimUserAccount;

	/**
	 * Number of user accounts that the account list vector was originally
	 * constructed to hold.
	 */
	private static final int SIZE_OF_ACCT_LIST = 200;

	/**
	 * Used to store all of the user groups that exist for the system.
	 */
	private Vector groupsList;

	/**
	 * Number of user groups that the group list vector was originally
	 * constructed to hold.
	 */
	private static final int SIZE_OF_GROUP_LIST = 20;

	/**
	 * Used to store the settingsEntry for the system.
	 */
	private NISecurityTableEntry settingsEntry;
	
	/**
	 * This member is a single instance of this class.
	 */
	private static NISecurityFileImplementation singletonInstance;

	/**
	 * Private class constructor.
	 */
	private NISecurityFileImplementation()
	{
		// The directory must exist before any file under it is read or written. The populate
		// methods only read, so a missing directory leaves the data empty.
		createSecurityDirectory(); // create security directory if it does not exist
		populateAccountsList();
		populateGroupsList();
		populateSettingsEntry();
		cimUserAccount = null;
	}

	/**
	 * Returns an instance of this class.
	 * 
	 * @return - <code>NISecurityFileImplementation</code>
	 *         <li>Returns an instance of this class.
	 */
	public static NISecurityFileImplementation getSecurityFileImplementation()
	{
		// Creation is not synchronized, so two threads calling this at the same time for the first
		// time could each build an instance.
		if (singletonInstance == null)
		{
			singletonInstance = new NISecurityFileImplementation();
		}
		return singletonInstance;
	}
	
	/**
	 * Stores the given <code>Vector</code> of
	 * <code>NIUserAccountImpl</code> objects into the file system. If an
	 * error occurs during the storing process, the original <code>Vector</code>
	 * of <code>NIUserAccountImpl</code> objects is reset back to how it was
	 * before the method was called.
	 * 
	 * @param accountsList - <code>Vector</code>
	 *            <li>The <code>Vector</code> of
	 *            <code>NIUserAccountImpl</code> objects that we are going to
	 *            ensure all match what is in the file system.
	 *            This <code>Vector</code> must be sorted based on the natural ordering of 
	 *            <code>NIUserAccountImpl</code> objects.
	 * @return true if the file was updated successfully, otherwise false is returned.
	 */
	protected synchronized boolean storeAccounts(Vector accountsList)
	{
		boolean returnCode = true;
		// The caller's Vector becomes the live list as it is, not a copy. On a failed write only
		// the reference is restored. The caller's Vector has already been sorted and had its
		// set-method data cleared.
		Vector previousAccountsList = this.accountsList;
		
		this.accountsList = accountsList;
		
		// ensure the vector has 'SIZE_OF_ACCT_LIST' capacity for later use
		this.accountsList.ensureCapacity(SIZE_OF_ACCT_LIST);
		
		// clear all set method data in order to reduce memory and storage
		clearSetMethods(this.accountsList);
		
		// sort the vector before storing it
		Collections.sort(this.accountsList);

		// update file with new list
		if (!updateFile(new File(ACCOUNTS_FILE), this.accountsList))
		{
			returnCode = false;
			this.accountsList = previousAccountsList;
		}
		
		return returnCode;
	}
	
	/**
	 * Stores the given <code>Vector</code> of
	 * <code>NIUserGroupImpl</code> objects into the file system. If an
	 * error occurs during the storing process, the original <code>Vector</code>
	 * of <code>NIUserGroupImpl</code> objects is reset back to how it was
	 * before the method was called.
	 * 
	 * @param groupsList - <code>Vector</code>
	 *            <li>The <code>Vector</code> of
	 *            <code>NIUserGroupImpl</code> objects that we are going to
	 *            ensure all match what is in the file system.
	 *            This <code>Vector</code> must be sorted based on the natural ordering of 
	 *            <code>NIUserGroupImpl</code> objects.
	 * @return true if the file was updated successfully, otherwise false is returned.
	 */
	protected synchronized boolean storeGroups(Vector groupsList)
	{
		boolean returnCode = true;
		Vector previousGroupsList = this.groupsList;
		
		this.groupsList = groupsList;
		
		// ensure the vector has 'SIZE_OF_GROUP_LIST' capacity for later use
		this.groupsList.ensureCapacity(SIZE_OF_GROUP_LIST);

		// clear all set method data in order to reduce memory and storage
		clearSetMethods(this.groupsList);
		
		// sort the vector before storing it
		Collections.sort(this.groupsList);

		// update file with new list
		if (!updateFile(new File(GROUPS_FILE), this.groupsList))
		{
			returnCode = false;
			this.groupsList = previousGroupsList;
		}
		return returnCode;
	}
	
	/**
	 * Iterates through the given <code>Vector</code> and clears all the data
	 * that is only used for set methods on it's individual objects.
	 * 
	 * @param elementsList - <code>Vector</code>
	 *            <li>The <code>Vector</code> of <code>NIResourceImpl</code> objects that we are going to
	 *            clear all of the data for its' set methods. 
	 */
	private void clearSetMethods(Vector elementsList)
	{
		// clear all set method data in order to reduce memory and storage
		for (Iterator iter = elementsList.iterator(); iter.hasNext();)
		{
			((NIResourceImpl)iter.next()).clearSetMethods();
		}		
	}

	/**
	 * Creates the directory where security data is going to be stored
	 * (ie. where the serialized files will be located).
	 */
	private void createSecurityDirectory()
	{
		File securityDirectory = new File(NISecurityDatabaseManager.SECURITY_DATABASE_DIR);
		
		if (!securityDirectory.exists())
		{
			logger.debug_general("Security directory does not exist. Creating it.");
			if (!securityDirectory.mkdir())
			{
				logger.error("Failed to create security dir: " + securityDirectory.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Gives the account list an initial value by reading it in from the
	 * accounts file. The list starts as an empty <code>Vector</code> with an
	 * initial capacity of SIZE_OF_ACCT_LIST. If the user accounts file does not
	 * exist or cannot be read, the backup file is used instead, if present.
	 */
	private void populateAccountsList()
	{
		accountsList = new Vector(SIZE_OF_ACCT_LIST);

		ObjectInputStream ois = null;
		
		try
		{
			// If the file is missing, FileNotFoundException is thrown before ois is assigned, so
			// ois stays null and closeStream skips it.
			ois = new ObjectInputStream(Channels.newInputStream(new FileInputStream(ACCOUNTS_FILE).getChannel()));
			// On success this replaces the empty Vector created above. If deserialization fails
			// partway, the empty Vector stays in place unless the backup path repopulates it.
			accountsList = (Vector)ois.readObject();
			
			// ensure the vector has 'SIZE_OF_ACCT_LIST' capacity for later use
			accountsList.ensureCapacity(SIZE_OF_ACCT_LIST);
			
			// sort the vector in case it isn't - this will make file operations fast
			Collections.sort(accountsList);
		}
		// user account file does not exist
		catch (FileNotFoundException fnfe)
		{
			logger.debug_general("User accounts file does not exist");
			useBackupFile(new File(ACCOUNTS_FILE), new File(ACCOUNTS_FILE + ".bak"));
		}
		// there is an error with reading the user account file
		catch (IOException ioe)
		{
			// The stream is closed here before the primary file is deleted and the backup is
			// renamed over it. The finally block closes it again, and closeStream accepts a stream
			// that is already closed.
			logger.throwable(ioe);
			closeStream(ois);
			useBackupFile(new File(ACCOUNTS_FILE), new File(ACCOUNTS_FILE + ".bak"));
		}
		catch (ClassNotFoundException e)
		{
			// An unknown serialized class does not fall back to the backup. The list keeps the
			// empty Vector it was given before the try, or settingsEntry stays null.
			logger.throwable(e);
		}
		finally
		{
			closeStream(ois);
		}
	}
	
	/**
	 * Gives the group list an initial value by reading it in from the
	 * groups file. The list starts as an empty <code>Vector</code> with an
	 * initial capacity of SIZE_OF_GROUP_LIST. If the user groups file does not
	 * exist or cannot be read, the backup file is used instead, if present.
	 */
	private void populateGroupsList()
	{
		groupsList = new Vector(SIZE_OF_GROUP_LIST);

		ObjectInputStream ois = null;
		
		try
		{
			ois = new ObjectInputStream(Channels.newInputStream(new FileInputStream(GROUPS_FILE).getChannel()));
			groupsList = (Vector)ois.readObject();
			
			// ensure the vector has 'SIZE_OF_GROUP_LIST' capacity for later use
			groupsList.ensureCapacity(SIZE_OF_GROUP_LIST);

			// sort the vector in case it isn't - this will make file operations fast
			Collections.sort(groupsList);			
		}
		// user group file does not exist
		catch (FileNotFoundException fnfe)
		{
			logger.debug_general("User groups file does not exist");
			useBackupFile(new File(GROUPS_FILE), new File(GROUPS_FILE + ".bak"));
		}
		// there is an error with reading the user group file
		catch (IOException ioe)
		{
			logger.throwable(ioe);
			closeStream(ois);
			useBackupFile(new File(GROUPS_FILE), new File(GROUPS_FILE + ".bak"));
		}
		catch (ClassNotFoundException e)
		{
			logger.throwable(e);
		}
		finally
		{
			closeStream(ois);
		}
	}
	
	/**
	 * Gives the settings entry an initial value by reading it in from the
	 * settings file. If the settings file does not exist or cannot be read,
	 * the backup file is used instead, if present.
	 */
	private void populateSettingsEntry()
	{
		ObjectInputStream ois = null;
		
		try
		{
			// On every failure path that does not reload from the backup, settingsEntry stays
			// null. hashPassword and getSecurityEntry handle that case, but
			// updateOutOfSyncHMCsField and udpatePasswordsHashedField dereference it.
			ois = new ObjectInputStream(Channels.newInputStream(new FileInputStream(SETTINGS_FILE).getChannel()));
			settingsEntry = (NISecurityTableEntry)ois.readObject();
		}
		// settings file does not exist
		catch (FileNotFoundException fnfe)
		{
			logger.debug_general("Security settings file does not exist");
			useBackupFile(new File(SETTINGS_FILE), new File(SETTINGS_FILE + ".bak"));
		}
		// there is an error with reading the settings file
		catch (IOException ioe)
		{
			logger.throwable(ioe);
			closeStream(ois);
			useBackupFile(new File(SETTINGS_FILE), new File(SETTINGS_FILE + ".bak"));
		}
		catch (ClassNotFoundException e)
		{
			logger.throwable(e);
		}
		finally
		{
			closeStream(ois);
		}
	}
	
	/**
	 * Closes the given <code>ObjectInputStream</code>.
	 * 
	 * @param stream - <code>ObjectInputStream</code>
	 *            <li>The <code>ObjectInputStream</code> to be closed.
	 */
	private void closeStream(ObjectInputStream stream)
	{
		try
		{
			if (stream != null)
			{
				stream.close();
			}
		}
		catch (IOException ioe)
		{
			logger.throwable(ioe);
		}
	}
	
	/**
	 * Deletes the primary file and replaces it with the backup file. If the
	 * backup file could be renamed to the primary file, the method that called
	 * this method is called again.
	 * 
	 * @param file - <code>File</code>
	 *            <p>Primary file.
	 * @param bakFile - <code>File</code>
	 *            <p>Backup file that will replace the primary file.
	 */
	private void useBackupFile(File file, File bakFile)
	{
		// delete the primary file
		file.delete();

		if (bakFile.exists())
		{
			logger.debug_general("Using backup file " + bakFile.getName());
			// After the rename the backup no longer exists under its own name. If the restored
			// file also fails to read, the second call finds no backup and logs an error instead
			// of recursing again.
			if (bakFile.renameTo(file))
			{
				// recall the calling method using reflection, in order to populate the appropriate 
				// data structure (i.e accounts list, groups list, or settings entry)
				StackTraceElement stackTraceElements[] = (new Throwable()).getStackTrace();
				
				Method method = null;
				try
				{
					// Takes the name of the frame one above this method, the populate method that
					// called useBackupFile, and calls it again with no arguments so it re-reads
					// the file just restored from the backup. This only works while each caller is
					// a no-argument method declared in this class and calls useBackupFile
					// directly. Adding an argument or a wrapper in between gives
					// NoSuchMethodException, which is only logged, and the data stays empty.
					method = NISecurityFileImplementation.class.getDeclaredMethod(stackTraceElements[1].getMethodName(), null);
					method.invoke(this, null);
				}
				catch (SecurityException e)
				{
					logger.throwable(e);
				}
				catch (NoSuchMethodException e)
				{
					logger.throwable(e);
				}
				catch (IllegalArgumentException e)
				{
					logger.throwable(e);
				}
				catch (IllegalAccessException e)
				{
					logger.throwable(e);
				}
				catch (InvocationTargetException e)
				{
					logger.throwable(e);
				}
			}
			else
			{
				logger.error("Couldn't rename file!");
			}
		}
		else
		{
			logger.error("No backup file " + bakFile.getName());
		}
	}

	/**
	 * Serializes the given object to the file specified. A backup file is also 
	 * created using the same data.
	 * 
	 * @param file - <code>File</code>
	 *            <li>The file to update.
	 * @param objectToWrite - <code>Object</code>
	 *            <li>The object to be written to the file.
	 * @return true if the file was updated successfully, otherwise false is returned.
	 */
	private boolean updateFile(File file, Object objectToWrite)
	{
		boolean returnCode = true;
		
		try
		{
			// The primary file is truncated as soon as the stream opens. If the write then fails,
			// the .bak from the last successful store is still intact, because backupFile runs
			// only after the write completes.
			OutputStream fOutS = Channels.newOutputStream(new FileOutputStream(file.getAbsolutePath()).getChannel());
			ObjectOutputStream oos = new ObjectOutputStream(fOutS);
			oos.writeObject(objectToWrite);
			oos.flush();
			oos.close();
			fOutS = null;
			
			// create a backup file
			backupFile(file);
		}
		catch (FileNotFoundException fnfe)
		{
			// file could not be opened
			logger.throwable(fnfe);
			returnCode = false;
		}
		catch (IOException ioe)
		{
			logger.throwable(ioe);
			returnCode = false;
		}
		
		return returnCode;
	}
	
	/**
     * Creates a backup file for the given file.
     * 
     * @param file - <code>File</code>
     *         <li>The file object that needs to be backed up.
	 * @return true if backed up, otherwise false.
     */
    private boolean backupFile(File file)
    {
    	boolean returnCode = false;
    	
    	if (file.exists())
    	{
    		File backupFile = new File(file.getAbsolutePath() + ".bak");
    		
    		try
            {
                copyFile(file, backupFile);
                returnCode = true;
            }
            catch (IOException e)
            {
                logger.error("Failed to copy " + file.getName());
                logger.throwable(e);
            }
    	}
    	return returnCode;
    }
    
	/**
	 * Adds the given object to the list.
	 * 
	 * @param list - <code>Vector</code>
	 *            <li>The <code>Vector</code> we are going to add the object into.
	 * @param toAddObj - <code>Object</code>
	 *            <li>The <code>Object</code> which is going to be added.
	 * @return true if the add was successful, otherwise false is returned.
	 */
	private boolean addToList(Vector list, Object toAddObj)
	{
		boolean returnCode = true;
		// The list must already be sorted by natural order for binarySearch to be valid, which is
		// why every store and populate path sorts it. A negative result is -(insertionPoint) - 1.
		// For example, -3 gives index 2, which keeps the list sorted after the insert.
		int index = Collections.binarySearch(list, toAddObj);
		if (index < 0)
		{
			// A result of zero or more means an element that compares equal, for example one with
			// the same name, is already present. In that case nothing is added and false is
			// returned.
			index = Math.abs(index + 1);
			((NIResourceImpl) toAddObj).clearSetMethods();
			list.add(index, toAddObj);
		}
		else
		{
			returnCode = false;
		}
		return returnCode;
	}
	
	/**
	 * Replaces an object in the list with a new object (where both objects' names are the same).
	 * 
	 * @param list - <code>Vector</code>
	 *            <li>The <code>Vector</code> we are going to replace the object in.
	 * @param toUpdateObj - <code>Object</code>
	 *            <li>The <code>Object</code> which is going to replace an object that has the same name.
	 * @return true if the update was successful, otherwise false is returned.
	 */
	private boolean updateList(Vector list, Object toUpdateObj)
	{
		boolean returnCode = true;
		int index = Collections.binarySearch(list, toUpdateObj);
		if (index >= 0)
		{
			((NIResourceImpl) toUpdateObj).clearSetMethods();
			list.set(index, toUpdateObj);
		}
		else
		{
			returnCode = false;
		}
		return returnCode;
	}
	
	/**
	 * Removes an object from the list.
	 * 
	 * @param list - <code>Vector</code>
	 *            <li>The <code>Vector</code> we are going to remove the object from.
	 * @param toRemoveObj - <code>Object</code>
	 *            <li>The <code>Object</code> which is going to be removed.
	 * @return true if the remove was successful, otherwise false is returned.
	 */
	private boolean removeFromList(Vector list, Object toRemoveObj)
	{
		boolean returnCode = true;
		int index = Collections.binarySearch(list, toRemoveObj);
		if (index >= 0)
		{
			list.remove(index);
		}
		else
		{
			returnCode = false;
		}
		return returnCode;
	}
	
	/**
	 * Adds to the file database a new user account given the provided user account
	 * object.
	 * 
	 * @param userAccount - new user account to be stored.
	 * @return OK if the operation was successful, otherwise an error code is
	 *         returned.
	 */
	protected synchronized int insertUserAccount(NIUserAccount userAccount)
	{
		int returnCode = 0;
		
		// The generated CIM account is held only in memory, not in accountsList. This check keeps
		// a stored account from using its name.
		if (cimUserAccount != null && userAccount.getName().equals(cimUserAccount.getName()))
		{
			// name is taken by the CIM agent user account
			returnCode = NISecurityResult.DUPLICATE_USER_NAME_LOCAL;
		}
		else
		{
		
			// The password is hashed before the insert, so the stored and persisted account never
			// holds the plain form when hashing is enabled.
			hashPassword(userAccount);
			
			// Ensure the vector has not exceeded the maximum size already
			if(accountsList.size() < 100)
			{
				// try to add the user to the list
				if (addToList(accountsList, userAccount))
				{
					// storing in file failed, remove user from the list
					if (!updateFile(new File(ACCOUNTS_FILE), accountsList))
					{
						// This rollback removes the account from memory only. The file write has
						// already failed, so the file still holds the previous list.
						removeFromList(accountsList, userAccount);
						returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
					}
				}
				else
				{
					// user name already exists
					returnCode = NISecurityResult.DUPLICATE_USER_NAME_LOCAL;
				}
			}
			else
			{
				// maximum number of accounts reached
				returnCode = NISecurityResult.MAXIMUM_ACCOUNTS_REACHED_LOCAL;
			}
		} // end of else
		return returnCode;
	}

	/**
	 * Calculates a hash value for the password field in the userAccount object 
	 * @param userAccount - the user account whose password may be hashed.
	 */
	private void hashPassword(NIUserAccount userAccount) 
	{
		if(settingsEntry != null)
		{
			// store in the vector as hashed
			if(settingsEntry.arePasswordsHashed() && ((NIUserAccountImpl)userAccount).getHashedPassword() == null)
			{
				((NIUserAccountImpl)userAccount).hashPassword();
			}
		}
		else
		{
			logger.error("Unable to check if we need to hash account: "+userAccount.getName()+", due to settings entry being null");
		}
	}
	
	/**
	 * Deletes an existing user account from the file and returns an error code
	 * in the case of failure. If the operation was successful, 0 is returned.
     *
	 * @param name - name of the user account to be deleted.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int deleteUserAccount(String name)
	{
		int returnCode = 0;
		
		// get the user account
		NIUserAccount userAccountToDelete = getUserAccount(name);
		// If the name is not found, getUserAccount returns null. Whether binarySearch then reports
		// "not found" depends on how NIUserAccountImpl compares against null.
		if (removeFromList(accountsList, userAccountToDelete))
		{
			// remove from file failed, add user back to the list
			if (!updateFile(new File(ACCOUNTS_FILE), accountsList))
			{
				// The account is re-inserted at its sorted position using the same comparison the
				// search used.
				addToList(accountsList, userAccountToDelete);
				returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
			}
		}
		else
		{
			// user does not exist
			returnCode = NISecurityResult.USER_NOT_FOUND_LOCAL;
		}
		return returnCode;
	}

	/**
	 * Updates an existing user account with the provided <code>NIUserAccount</code>. If the operation was successful, 0 is
	 * returned, otherwise an error code.
	 * 
	 * @param oldName - the previous name of the user account.
	 * @param userAccount - a <code>NIUserAccount</code> containing the updated information.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int updateUserAccount(String oldName, NIUserAccount userAccount)
	{
		int returnCode = 0;
		
		// get the old user account in case we need to restore it
		NIUserAccount oldUserAccount = getUserAccount(oldName);
		// a renamed account moves from the sorted place of its old name to that of its new one, or
		// back if the new name is taken
		boolean renamed = !oldName.equals(userAccount.getName());
		
		hashPassword(userAccount);
				
		if(renamed ? removeFromList(accountsList, oldUserAccount) && (addToList(accountsList, userAccount) || !addToList(accountsList, oldUserAccount))
				: updateList(accountsList, userAccount))
		{
			if(!updateFile(new File(ACCOUNTS_FILE), accountsList))
			{
				// storing into file failed, recover previous state
				if(renamed && removeFromList(accountsList, userAccount))
					addToList(accountsList, oldUserAccount);
				else
					updateList(accountsList, oldUserAccount);
				returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
			}
		}
		else
		{
			// user does not exist
			returnCode = NISecurityResult.USER_NOT_FOUND_LOCAL;
		}
		return returnCode;
	}

	/**
	 * Return a *deep* copy of a user account object
	 * 
	 * @param name - account name to search for.
	 * @return <code>NIUserAccount</code> the located user account or
	 *         null if the account could not be found.
	 */
	public synchronized NIUserAccount getUserAccount(String name)
	{
		NIUserAccount returnAccount = null;
		
		// The CIM account is checked first, so its name resolves to the in-memory account even
		// though it is not in accountsList.
		if (cimUserAccount != null && name.equals(cimUserAccount.getName()))
		{
			returnAccount = (NIUserAccount) cimUserAccount.clone();
		}
		else
		{
		
			// temp object with just name so we can call binarySearch
			NIUserAccountImpl tempAccount = new NIUserAccountImpl(name, "");
	
			// perform the binary search
			int index = Collections.binarySearch(accountsList, tempAccount);
			
			// user account found
			if (index >= 0)
			{
				// make a deep copy of the account to return to the caller
				NIUserAccountImpl tmpAccount = (NIUserAccountImpl) accountsList.get(index);
				
				// A copy is returned so that callers who change it do not alter the sorted list or
				// its order.
				returnAccount = (NIUserAccount) tmpAccount.clone();
			}
		}
		
		return returnAccount;
	}
	
	/**
     * Gets all the user accounts stored in the system.
     *
     * @return <code>Vector</code> of <code>NIUserAccount</code> objects
     *         <li> list of all user accounts.
     */
    public synchronized Vector getAllUserAccounts()
    {
    	Vector userAccounts = new Vector(accountsList.size());
    	
    	for(Iterator iter = accountsList.iterator(); iter.hasNext();)
    	{
    		NIUserAccountImpl tempAccount = (NIUserAccountImpl)iter.next();
    		userAccounts.add(tempAccount.clone());    	
    	}
    	return userAccounts;
    }
    
    /**
     * Gets names of all the user accounts stored in the system.
     *
     * @return a <code>Vector</code> of <code>Strings</code> objects
     *         <li> a  list of names of all user accounts.
     */
    public synchronized Vector getAllUserAccountNames()
    {
    	Vector names = new Vector(accountsList.size());
    	
    	for(int i = 0; i < accountsList.size(); i++)
    	{
    		names.add(((NIUserAccount)accountsList.get(i)).getName());    	
    	}
    	return names;
    }
    
    /**
     * Gets the count of the number of user accounts stored in the system.
     *
     * @return <code>int</code> the number of user accounts present in
     *         the system.
     */
    public synchronized int getNumUserAccounts()
    {
    	return accountsList.size();
    }

	/**
	 * Inserts a new user group into the file database. If there is an
	 * existing user group with the same name, an error code is returned,
	 * otherwise 0 is returned. Reference:
	 * @see NIUserGroupImpl
	 * 
	 * @param userGroup - The new user group.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int insertUserGroup(NIUserGroup userGroup)
	{
		int returnCode = 0;
		
		// try to add the user group to the list
		if (addToList(groupsList, userGroup))
		{
			// storing in file failed, remove group from list
			if (!updateFile(new File(GROUPS_FILE), groupsList))
			{
				removeFromList(groupsList, userGroup);
				returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
			}
		}
		else
		{
			// user group already exists
			returnCode = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;
		}
		
		return returnCode;
	}

	/**
	 * Deletes an existing user group from the file database and returns 0.  If the group does not exist, an 
	 * error code is returned.
	 * 
	 * @param name - name of the user group to be deleted.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int deleteUserGroup(String name)
	{
		int returnCode = 0;
		
		// get user group
		NIUserGroup userGroupToDelete = getUserGroup(name);
		
		// remove user group
		if (removeFromList(groupsList, userGroupToDelete))
		{
			// storing in file failed, add group back to the list
			if (!updateFile(new File(GROUPS_FILE), groupsList))
			{
				addToList(groupsList, userGroupToDelete);
				returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
			}
		}
		else
		{
			// user group does not exist
			returnCode = NISecurityResult.GROUP_NOT_FOUND_LOCAL;
		}
		
		return returnCode;
	}

	/**
	 * Updates an existing user group with the provided <code>NIUserGroup</code>. If the operation was successful, 0 is
	 * returned, otherwise an error code.
	 * @param userGroup - a <code>NIUserGroup</code> containing the updated information.
	 * @return OK if the operation was successful, otherwise an error Code is returned.
	 */
	protected synchronized int updateUserGroup(NIUserGroup userGroup)
	{
		int returnCode = 0;
		
		// get user group in case we need to restore it
		NIUserGroup oldUserGroup = getUserGroup(userGroup.getName());
		
		// update the list with the new object of the group
		if(updateList(groupsList, userGroup))
		{
			// storing into file failed, recover previous state
			if(!updateFile(new File(GROUPS_FILE), groupsList))
			{
				updateList(groupsList, oldUserGroup);
				returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
			}
		}
		else
		{
			// user group does not exist
			returnCode = NISecurityResult.GROUP_NOT_FOUND_LOCAL;
		}
		return returnCode;
	}

	/**
	 * Returns a *deep* copy  of a user group object so that if 
	 * the caller of this method modifies the object returned, 
	 * the <code>NIUserGroup</code> in the file database remains unchanged.
	 * 
	 * @param name - group name to search for.
	 * @return a <code>NIUserGroup</code> containing the information for the searched name.
	 */
	public synchronized NIUserGroup getUserGroup(String name)
	{
		NIUserGroup returnGroup = null;
		
		// temp object with just name so we can call binarySearch
		NIUserGroupImpl tempGroup = new NIUserGroupImpl(name, "", new String[0]);
		
		// perform the binary search
		int index = Collections.binarySearch(groupsList, tempGroup);
		
		// group found
		if (index >= 0)
		{
			// make a deep copy of the group to return to the caller
			NIUserGroupImpl tmpGroup = (NIUserGroupImpl) groupsList.get(index);
			returnGroup = (NIUserGroup) tmpGroup.clone();
		}

		return returnGroup;
	}
	
	/**
     * Gets all the user groups stored in the system.
     *
     * @return <code>Vector</code> of <code>NIUserGroup</code> objects
     *         <li> list of all user groups.
     */
    public synchronized Vector getAllUserGroups()
    {
    	Vector userGroups = new Vector(groupsList.size());
    	
    	for(Iterator iter = groupsList.iterator(); iter.hasNext();)
    	{
    		NIUserGroupImpl tempGroup = (NIUserGroupImpl)iter.next();
    	
    		userGroups.add(tempGroup.clone());
    	}
    	return userGroups;
    }
    
    /**
     * Gets names of all the user groups stored in the system.
     *
     * @return a <code>Vector</code> of <code>Strings</code> objects
     *         <li> a  list of names of all user groups.
     */
    public synchronized Vector getAllUserGroupNames()
    {
    	Vector names = new Vector(groupsList.size());
    	
    	for(int i = 0; i < groupsList.size(); i++)
    	{
    		names.add(((NIUserGroup)groupsList.get(i)).getName());
    	}
    	return names;
    }

    /**
     * Gets the count of the number of user groups stored in the system.
     *
     * @return <code>int</code> the number of user groups present in
     *         the system.
     */
    public synchronized int getNumUserGroups()
    {
    	return groupsList.size();
    }

	/**
	 * Inserts a new security settings information into the file
	 * database. If there exists an entry already, that entry is overwritten. Reference:
	 * @see NISecurityTableEntry
	 * 
	 * @param settings - security settings information.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int insertSecurityEntry(NISecurityTableEntry settings)
	{
		int returnCode = 0;
		
		NISecurityTableEntry previousSettingsEntry = settingsEntry;
		settingsEntry = settings;
		
		// storing in file failed, restore the previous entry
		if (!updateFile(new File(SETTINGS_FILE), settingsEntry))
		{
			settingsEntry = previousSettingsEntry;
			returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
		}
		return returnCode;
	}

	/**
	 * Deletes the security settings entry from the file database and returns 0. If
	 * storing into the file fails, the entry is restored and an error code is returned.
	 * 
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int deleteSecurityEntry()
	{
		int returnCode = 0;
		
		NISecurityTableEntry previousSettingsEntry = settingsEntry;
		settingsEntry = null;
		
		// storing in file failed, restore the previous entry
		if (!updateFile(new File(SETTINGS_FILE), settingsEntry))
		{
			settingsEntry = previousSettingsEntry;
			returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
		}
		
		return returnCode;
	}

	/**
	 * Updates the security settings information in the file database. If
	 * storing into the file fails, the previous entry is restored and an error
	 * code is returned.
	 * 
	 * @param settings - A <code>NISecurityTableEntry</code> object containing the updated 
	 * information.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int updateSecurityEntry(NISecurityTableEntry settings)
	{
		int returnCode = 0;
		NISecurityTableEntry previousSettingsEntry = settingsEntry;
		
		// The out-of-sync and passwords-hashed flags always come from the current entry, so
		// callers cannot change them here. Use the dedicated field updaters for that.
		if (settingsEntry != null)
		{
			// copy fields that are for internal use into the settings object
			settings.setOutOfSyncHMCs(settingsEntry.getOutOfSyncHMCs());
			settings.setPasswordsHashed(settingsEntry.arePasswordsHashed());
		}
		
		settingsEntry = settings;
		
		// storing in file failed, restore the previous entry
		if (!updateFile(new File(SETTINGS_FILE), settingsEntry))
		{
			settingsEntry = previousSettingsEntry;
			returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
		}
		
		return returnCode;
	}

	/**
	 * Updates the value of the 'out of sync' with the HMCs field of the security settings table.
	 * 
	 * @param value - The new value for 'out of sync' with the HMCs field.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int updateOutOfSyncHMCsField(boolean value)
	{
		int returnCode = 0;
		// Assumes settingsEntry is not null; otherwise this throws NullPointerException.
		boolean previousValue = settingsEntry.getOutOfSyncHMCs();
		
		settingsEntry.setOutOfSyncHMCs(value);
		// storing in file failed, restore the previous value
		if (!updateFile(new File(SETTINGS_FILE), settingsEntry))
		{
			settingsEntry.setOutOfSyncHMCs(previousValue);
			returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
		}
		
		return returnCode;
	}
	
	/**
	 * Updates the value of the 'passwords hashed' field of the security settings table.
	 * 
	 * @param value - The new value for 'passwords hashed' field.
	 * @return OK if the operation was successful, otherwise an error code is returned.
	 */
	protected synchronized int udpatePasswordsHashedField(boolean value)
	{
		int returnCode = 0;
		boolean previousValue = settingsEntry.arePasswordsHashed();
		
		settingsEntry.setPasswordsHashed(value);
		// storing in file failed, restore the previous value
		if (!updateFile(new File(SETTINGS_FILE), settingsEntry))
		{
			settingsEntry.setPasswordsHashed(previousValue);
			returnCode = NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL;
		}
		
		return returnCode;
	}

	/**
	 * Returns a *deep* copy of the security settings information stored as a
	 * <code>NISecurityTableEntry</code>, or null if the security settings entry 
	 * could not be found.
	 * 
	 * @return a <code>NISecurityTableEntry</code> containing the security settings from the file database.
	 */
	public synchronized NISecurityTableEntry getSecurityEntry()
	{
		NISecurityTableEntry returnEntry = null;
		
		if (settingsEntry != null)
		{
			returnEntry = (NISecurityTableEntry)settingsEntry.clone();
		}
		return returnEntry;
	}
	
	 /**
     * Copies an existing file to a new file.
     * @param sourceFile - file to be copied
     * @param destinationFile - new file created with the contents of sourceFile
     * @throws IOException
     */
    private static void copyFile(File sourceFile, File destinationFile) throws IOException 
    {
        FileChannel in = new FileInputStream(sourceFile).getChannel();
        FileChannel out = new FileOutputStream(destinationFile).getChannel();
        
        // A single transferFrom call may copy fewer bytes than in.size(). If it throws, neither
        // channel is closed.
        out.transferFrom(in, 0, in.size());
        
        in.close();
        out.close();
	}
    /**
     * Creates an user account with a random username and a password, this account will be only used
     * by the CIM agent. The user name and password are written to the CIM agent account file.
     */
    public int createCIMAgentUserAccount()
	{
		int returnCode = 0;
		//includes all alphanumeric characters that we are allowed to use on passwords
		StringBuffer allowableAlphaNum = new StringBuffer(NIPasswordRules.getAllowableAlphaNumerics());
		int allowableAlphaNumSize = allowableAlphaNum.length(); 
		
		//excludes all numeric characters, as it must start with a letter
		StringBuffer allowableAlpha = new StringBuffer();
		char currentLetter;
		// Keeps every non-digit character from the allowed password set, so the first and last
		// password characters can never be digits.
		for (int i=0; i < allowableAlphaNumSize; i++)
		{
			currentLetter = allowableAlphaNum.charAt(i);
			if (!Character.isDigit(currentLetter))
			{
				allowableAlpha.append(currentLetter);
			}
		}
	
		Random randomGenerator = new SecureRandom();
		String userName = "";
		String password = "";
		String historyPassword = "hist0ryPassword"; //default required parameter
		String alphaString;
		int userNameLength = -1;
		int passwordLength = -1;
		do
		{
			// nextInt(10) + 6 gives lengths from 6 to 15 inclusive. For example, a draw of 0 gives
			// 6 and a draw of 9 gives 15.
			userNameLength = randomGenerator.nextInt(10) + 6;
			passwordLength = randomGenerator.nextInt(10) + 6;
			//generate a user name
			userName = getRandomString(randomGenerator, allowableAlphaNum, userNameLength);
			
			// check whether the user name is already exists
			if(getUserAccount(userName)== null)
			{
				//password starts and ends with a letter
				alphaString = getRandomString(randomGenerator, allowableAlpha, 1);
				// The middle part has passwordLength - 2 characters, so with the two single
				// letters the total is passwordLength. For example, 6 gives 1 + 4 + 1.
				password = alphaString + getRandomString(randomGenerator, allowableAlphaNum, 
					passwordLength - 2) + getRandomString(randomGenerator, allowableAlpha, 1);
			}
			// we want to make sure that our user name and password combination is valid in order to create the account
		}while (!NIPasswordRules.isPasswordFormatValid(password, userName) ||
			!NIPasswordRules.isPasswordFormatValid(historyPassword, userName));
		logger.debug_general("The random CIM user account generated is "+userName);
		// The account gets the Administrator group but is never added to accountsList or written
		// to ACCOUNTS_FILE. It exists only in memory until the next call replaces it.
		cimUserAccount = new NIUserAccountImpl(userName, historyPassword, new String[]{"Administrator"});
		cimUserAccount.setPassword(password);
		cimUserAccount.setPasswordExpired(false);
		
		// write the user name & password to the specified location
		String userAccountLocation = PATH_CIM_AGENT_ACCOUNT;
		FileWriter fstream;
		try
		{
			// The file holds the name on the first line and the password in plain text on the
			// second. If writing fails partway, the file may be left partial and the in-memory
			// account still differs from it.
			fstream = new FileWriter(userAccountLocation);
			fstream.write(userName + "\n");
			fstream.write(password);
			fstream.close();
		} catch (IOException e)
		{
			returnCode = -1099689582;
			logger.error("Failed to store the new generated CIM user account, Error code:" + Integer.toHexString(returnCode));
			logger.throwable(e);
		}
		return returnCode;
	}
    
    /**
	 * Deletes the CIM user account file from the 'PATH_CIM_AGENT_ACCOUNT' location.
	 * 
	 */
	public void deleteCIMAgentUserAccountFile()
	{
		File cimUserAccountFile = new File(PATH_CIM_AGENT_ACCOUNT);
		if(cimUserAccountFile.exists())
		{
			cimUserAccountFile.delete();
		}
	}
    
	/**
	 * Check if the given user name is really a CIM user account that was generated automatically.
	 *
	 * @param userName - name of the user
	 * @return true if it is in fact a CIM user account, otherwise return false.
	 */
	public boolean isCIMAgentUserAccount(String userName)
	{
		boolean returnCode = false;
		
		if (cimUserAccount != null)
		{
			returnCode = userName.equals(cimUserAccount.getName());
		}
		
		return returnCode;
	}
	
	/**
	 * Gets a random string.
	 * @return a string of the given length made of characters picked at random from allowableChars.
	 */
	private String getRandomString(Random randomGenerator, StringBuffer allowableChars, int length)
	{
		StringBuffer randomString = new StringBuffer();
		int allowableCharsSize = allowableChars.length();
		for(int i=0; i<length; i++)
		{
			// Each character is drawn independently and uniformly from allowableChars. An empty
			// buffer makes nextInt throw IllegalArgumentException. A length of zero or less
			// returns an empty string.
			randomString.append(allowableChars.charAt(randomGenerator.nextInt(allowableCharsSize)));
		}
		return randomString.toString();
	}
}
