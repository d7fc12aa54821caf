/*
 * Base for copy sets: pairs an A and a B volume, fixed at construction, with a session set later,
 * and leaves the CLI text to subclasses. Ordering uses only volume A.
 */
package com.ibm.csm.migration.core;

public abstract class CopySet implements CsmCliRender, Comparable {
	
	protected final Volume volumeA;
	protected final Volume volumeB;

	protected Session session;
	
	public CopySet(Volume a, Volume b) {
		volumeA = a;
		volumeB = b;
	}
	
	public void setSession(Session session) {
		this.session = session;
	}
	
	public final Session getSession() {
		return session;
	}
	
	public final Volume getVolumeA() {
		return volumeA;
	}
	
	public final Volume getVolumeB() {
		return volumeB;
	}

	public abstract String getCliCommand();
	
	public int compareTo(Object o) {
		if (o instanceof CopySet) {
			return CompareTo((CopySet)o);
		}
		throw new ClassCastException("Can not compare object to CopySet type");
	}
	
	/**
	 * Orders by volume A's sequence, then LSS, then volume; volume B and the session are ignored,
	 * so two sets sharing volume A compare equal and a TreeSet would keep only one.
	 */
	public int CompareTo(CopySet cs) {
		int rv;
		if ((rv = volumeA.getSequence().compareTo(cs.volumeA.getSequence())) != 0) {
			return rv;
		} else if ((rv = volumeA.getLss().compareTo(cs.volumeA.getLss())) != 0) { 
			return rv;
		} else { 
			return volumeA.getVol().compareTo(cs.volumeA.getVol());
		}
	}

}
