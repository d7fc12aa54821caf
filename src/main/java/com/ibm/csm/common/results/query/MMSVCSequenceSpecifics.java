package com.ibm.csm.common.results.query;

/**
 * This class encapsulates the specifics of a sequence. A sequence is a list
 * of virtual disks and their defined mappings.
 *
 */
public class MMSVCSequenceSpecifics extends SequenceSpecifics{

	private static final long serialVersionUID = 17168131981100505L;

	public static final int NO_TYPE_DEFINED= 0;

	public static final int INTERCLUSTER_TYPE = 1;

	public static final int INTRACLUSTER_TYPE = 2;

        private static final String NO_TYPE_STR = "NONE";

        private static final String INTER_STR = "Intercluster";

        private static final String INTRA_STR = "Intracluster";

	public int type = 0;

	public String[] clusters = null;

	public String[] tgtClusters = null;

	public String ioGroup = null;

    public MMSVCSequenceSpecifics()
    {
        super();
    }

	/**
	 * @param type
	 * @param sClusters
	 * @param tClusters
	 * @param state the I/O group
	 */
	public MMSVCSequenceSpecifics(int type, String [] sClusters, String [] tClusters, String state) {
		// The type is stored as given; values other than 0, 1 and 2 are kept and print as "NONE".
		setType(type);
		setClusters(sClusters);
		setTgtClusters(tClusters);
		setIoGroup(state);
	}

	/** The consistency group of the sequence's relationships, or null. */
	public String cgName = null;

	/**
	 * @param cgName the consistency group of the sequence's relationships
	 */
	public MMSVCSequenceSpecifics(int type, String [] sClusters, String [] tClusters, String ioGroup, String cgName) {
		this(type, sClusters, tClusters, ioGroup);
		this.cgName = cgName;
	}

	public String getCgName() {
		return this.cgName;
	}

	public String getIoGroup() {
		return this.ioGroup;
	}

	public void setIoGroup(String ioGroup) {
		this.ioGroup = ioGroup;
	}

	public String[] getTgtClusters() {
		return this.tgtClusters;
	}

	public void  setTgtClusters(String[] tClusters) {
		this.tgtClusters = tClusters;
	}

	/**
	 * Returns a string representation of the object.
	 * @return a string representation of the object.
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer(super.toString());

		buf.append("\tType = " + getTypeStr(getType()) + System.getProperty("line.separator"));

		// The I/O group is printed only for the intracluster type.
		if (getType() == MMSVCSequenceSpecifics.INTRACLUSTER_TYPE) {
			buf.append("\tIOGROUP = " + getIoGroup() + System.getProperty("line.separator"));
		}

		// Throws NullPointerException when clusters is null, as it is after the no-argument
		// constructor.
		for (int i=0; i<getClusters().length; i++) {
			buf.append("\tSrc Cluster = " + getClusters()[i] + System.getProperty("line.separator"));
		}

		// Bounded by the source cluster count, so a target array shorter than the source array
		// throws ArrayIndexOutOfBoundsException.
		for (int i=0; i<getClusters().length; i++) {
			buf.append("\tTgt Cluster = " + getTgtClusters()[i] + System.getProperty("line.separator"));
		}

		return buf.toString();

	}

	public String[] getClusters() {
		return clusters;
	}

	public int getType() {
		return type;
	}

	/**
	 * @param clusters
	 */
	private void setClusters(String[] clusters) {
		this.clusters = clusters;
	}

	/**
	 * @param type
	 */
	private void setType(int type) {
		this.type = type;
	}

	public String getTypeStr(int type)
	{
		// Unknown type values fall through every check and keep this default.
		String answer = "NONE";

		if (type == NO_TYPE_DEFINED)
			answer = NO_TYPE_STR;
		if (type == INTERCLUSTER_TYPE)
			answer = INTER_STR;
		if (type == INTRACLUSTER_TYPE)
			answer = INTRA_STR;

		return answer;
	}


}
