package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.resource.NIVersion;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Four-part version; parts not given to a constructor stay 0.
 */
public class NISAVersion implements NIVersion {


	private int version;

	private int release;

	private int modification;

	private int fix;

	public NISAVersion() {
		// implicitly calls super();
	}

	/**
	 * @param version
	 * @param release
	 * @param modification
	 * @param fix
	 */
	public NISAVersion(int version, int release, int modification, int fix) {
		this.version = version;
		this.release = release;
		this.modification = modification;
		this.fix = fix;
	}

	/**
	 * @param version
	 * @param release
	 * @param modification
	 */
	public NISAVersion(int version, int release, int modification) {
		// implicitly calls super();
		this.version = version;
		this.release = release;
		this.modification = modification;
	}

	/**
	 * @param version
	 * @param release
	 */
	public NISAVersion(int version, int release) {
		// implicitly calls super();
		this.version = version;
		this.release = release;
	}

	/**
	 * @param version
	 */
	public NISAVersion(int version) {
		// implicitly calls super();
		this.version = version;
	}

	/**
	 * @param line dot-separated version string
	 */
	public NISAVersion(String line) {
		StringTokenizer st = new StringTokenizer(line, ".");
		try {
			this.version = Integer.valueOf(st.nextToken());
			this.release = Integer.valueOf(st.nextToken());
			this.modification = Integer.valueOf(st.nextToken());
			this.fix = Integer.valueOf(st.nextToken());
		} catch (NoSuchElementException e) {
			System.err.println("missing values in Constructor ");
			e.printStackTrace(System.err);
		} catch (NumberFormatException e) {
			System.err.println("input not a number values in Constructor ");
			e.printStackTrace(System.err);
		}
	}

	/* (non-Javadoc)
	 * @see Object#toString()
	 */
	public String toString(){
		return	Integer.toString(version)+ "." + Integer.toString(release)+ "." + Integer.toString(modification)+ "." + Integer.toString(fix);
	}

	/**
	 * @return version
	 */
	public int[] getVersion() {
		// A new array is returned on each call, so callers may change it freely.
		return new int[] {this.version, this.release, this.modification, this.fix};
	}

	/**
	 * Compares this version with another one.
	 *
	 * @param p_version2
	 * @return 0 if equal, -1 if this version is higher, 1 if it is lower
	 *
	 * @throws Exception
	 */
	public int compare(NISAVersion p_version2) throws Exception {
		int rc=0;
		try {
			int[] version1 = this.getVersion();
			int[] version2 = p_version2.getVersion();

			// The loop stops at the first differing part, comparing version, release, modification
			// and fix in that order. A null argument throws NullPointerException, which is logged
			// and rethrown.
			for (int i=0 ; (i < version2.length) && (rc == 0); rc = (version1[i]== version2[i]  ? 0 : (version1[i]> version2[i]  ? -1 : 1)), i++){}

			return rc;
		} catch (Exception e) {
			NISAUtilities.getLog().warning("compare() - at least one of the arguments is invalid");
			throw e;
		}
	}

	/**
	 * @param fix the fix to set
	 */
	public void setFix(int fix) {
		this.fix = fix;
	}

	/**
	 * @param modification the modification to set
	 */
	public void setModification(int modification) {
		this.modification = modification;
	}

	/**
	 * @param release the release to set
	 */
	public void setRelease(int release) {
		this.release = release;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

}
