package com.ibm.tpcrm.install.beans.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class DiscoverDB2Profile {
	private String db2InstUser;
	private String homeDir;
	private String db2Profile;
	
	/**
	 * Constructor.
	 * 
	 * @param user Preferred DB2 instance user name
	 * 
	 * The installation will first look for this user and base all other inferences
	 * on what it finds. If this user is null will use <code>db2inst1</code> user.
	 * If the user can not be found / does not have a db2profile the installer will
	 * check all users in the passwd file that have a name.startsWith("db2") for a 
	 * db2profile, and after that all remaining users. The first one found is used,
	 * but the preferred user is always checked first, so it is returned whenever
	 * it has a db2profile--even if another user could be found on the system with
	 * a db2profile.
	 */
	public DiscoverDB2Profile(String user) {
		if (user != null)
			this.db2InstUser = user;
		else
			this.db2InstUser = "db2inst1";

		// The home directory is guessed as /home/<user>; it stays the answer only if no passwd
		// entry with a db2profile is found below.
		this.homeDir = "/home/" + this.db2InstUser;
		this.db2Profile = this.homeDir + "/sqllib/db2profile";
		
		// A missing or unreadable passwd file is only printed, so discovery runs on an empty table
		// and the defaults above are kept.
		try {
			parsePasswdFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		discoverDB2Profile();
	}

	/**
	 * @return The DB2 instance user name
	 */
	public String getDB2InstUser() {
		return this.db2InstUser;
	}

	/**
	 * @return The path to the db2profile.
	 */
	public String getDB2Profile() {
		return this.db2Profile;
	}

	/**
	 * @return The home directory of the DB2 instance user.
	 */
	public String getDB2HomeDir() {
		return this.homeDir;
	}

	private Hashtable entryTable = new Hashtable();

	public class Entry {
		public String name;
		public String password;
		public String uid;
		public String primaryGroupID;
		public String displayName;
		public String homeDir;
		public String shell;
	}

	private void parsePasswdFile() throws IOException {
		File passwd;
		FileReader fr = null;
		BufferedReader br = null;

		try {
			passwd = new File("/etc/passwd");
			fr = new FileReader(passwd);
			br = new BufferedReader(fr);

			String thisLine = br.readLine();
			while (thisLine != null) {
				// The limit of -1 keeps trailing empty fields, so a line with an empty shell still
				// yields seven entries. A line with fewer than seven fields, such as a blank line,
				// is skipped.
				String[] entries = thisLine.split(":", -1);
				if (entries.length < 7) {
					thisLine = br.readLine();
					continue;
				}
				Entry entry = new Entry();
				entry.name = entries[0];
				entry.password = entries[1];
				entry.uid = entries[2];
				entry.primaryGroupID = entries[3];
				entry.displayName = entries[4];
				entry.homeDir = entries[5];
				entry.shell = entries[6];
	
				// Keyed by user name, so a later line with the same name replaces the earlier one.
				entryTable.put(entry.name, entry);
	
				thisLine = br.readLine();
			}
		} finally {
			// Closing the FileReader also releases the stream that the BufferedReader wraps.
			if (fr != null) {
				fr.close();
			}
		}
	}

	/**
	 * Guess the local db2 instance user name. Discovery is done in the following order:
	 * 
	 * 1. Check the user passed in to the constructor (db2inst1 by default)
	 * 2. Look for other user names that startWith("db2"), if find one, check for db2profile in homeDir
	 * 3. If none of those has a db2profile, check all remaining users
	 * 4. NOTE the installer always favors the preferredUser if it has a db2profile.
	 * 
 	 **/
	private void discoverDB2Profile() {
		// The preferred name is inserted at index 0, so it is checked first even though the
		// table's key order is arbitrary.
		ArrayList foundIt = new ArrayList();
		Enumeration i = entryTable.keys();
		
        // Look for either the user's preferred user name (this.db2InstUser) OR names that match "db2"
		while (i.hasMoreElements()) {
			String name = (String)i.nextElement();
			if (name.equals(db2InstUser)) 
				foundIt.add(0,name); // If this name matches the preference-- it goes on the front of the line.
			else 
				if (name.startsWith("db2"))
					foundIt.add(name); // Something other than the preference--but good enough.
		}

		// If found at least one match to db2* or db2InstUser, then...
		for (int j = 0; j < foundIt.size(); j ++) {
			// Entries are removed as they are checked so the fallback pass below does not test
			// them again. A preferred name with no passwd entry is never added to the list, so
			// null is never passed here.
			if (userHasDB2Profile((Entry)entryTable.remove(foundIt.get(j)))) {
				return;
			}
		}
		
		// Keep looking for the needle in the haystack.
		i = entryTable.elements();
		while (i.hasMoreElements()) {
			if(userHasDB2Profile((Entry)i.nextElement())) {
				return;
			}
		}

	}

	/**
	 * On success this overwrites all three fields together so they always describe the same user.
	 */
	private boolean userHasDB2Profile(Entry entry) {
		if (null == entry) return false;
		String home = entry.homeDir;
		String profile = home + File.separator + "sqllib" + File.separator + "db2profile";
		File f = new File(profile);
		if (f.exists()) {
			// Update the defaults.
			this.db2InstUser = entry.name;
			this.homeDir = home;
			this.db2Profile = profile;
			return true;
		}

		return false;
	}

}
