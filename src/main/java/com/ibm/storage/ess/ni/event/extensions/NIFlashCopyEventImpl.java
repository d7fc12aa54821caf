/*
 * Builds a flash-copy event that holds one or more relationships, each decoded from a raw byte
 * record. setData parses a record at a given offset into volume identifiers and a set of flags,
 * dates and counts, then appends the result to relationList. getRelationships and toString read
 * that list back. Listener types are built once and cached statically, with this class's listener
 * in front of the parent's.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyEvent;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIFlashCopyAttributeImpl;
import com.ibm.storage.ess.ni.results.NIRelationshipImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Date;
import java.util.Vector;

public class NIFlashCopyEventImpl extends NICopyServicesEventImpl implements NIFlashCopyEvent, NICopyServicesBulkEvent {
	private static final long serialVersionUID = 1L;
    /**
     * The logger is created during class initialization and takes this class's Class object, which
     * is looked up by name and cached in selfClass.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyEventImpl.selfClass == null
            ? (NIFlashCopyEventImpl.selfClass = loadClass("com.ibm.storage.ess.ni.event.extensions.NIFlashCopyEventImpl"))
            : NIFlashCopyEventImpl.selfClass);

	/**
	 * Relationships collect here in arrival order. The two-argument constructor seeds the list
	 * with one entry, and each setData call appends another.
	 */
	private Vector relationList=new Vector();
	private static Class[] listenerTypes = null;
	
	public NIFlashCopyEventImpl() {
		super();
	}

	public NIFlashCopyEventImpl(Date date) {
		super(date);
	}

	public NIFlashCopyEventImpl(Date date, NIRelationship relationship) {
		super(date);
		relationList=new Vector();
		relationList.addElement(relationship);
	}

	public Class[] getListenerTypes(){
		if (listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}
	
	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// The flash-copy listener goes at index 0, followed by the parent's listener types
		// starting at index 1.
		listenerTypes[0] = flashCopyListenerClass == null
		? (flashCopyListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyEventListener"))
		: flashCopyListenerClass;
		System.arraycopy(sup, 0,listenerTypes, 1, sup.length);
	}

	/**
	 * Layout relative to sub_loc: a 16-character string at offset 12 names the storage unit, and
	 * the relationship body starts 32 bytes in. In the body, bytes 2 to 5 are the source LSS,
	 * source volume, target LSS and target volume, and bytes 6 and 7 hold flag bits. Bytes 8, 12,
	 * 16 and 20 hold 4-byte integers, read big-endian.
	 */
	protected static NIRelationship extractFlashCopyRelationship(byte[] data, int sub_loc) {
		NIByteArray dat=new NIByteArray();
		dat.setByteArray(data);
		dat.setBigEndian(true);
		String wwNN = dat.extractString(sub_loc+12, 16);
		NIESSID ess = new NIESSID("" + wwNN);
		// From here on, every offset is relative to the start of the relationship body.
		sub_loc+=32;
		// Each single-byte id is masked with 0xff so values above 127 stay positive. For example,
		// byte 0x85 gives 133, not -123.
		int sourceLID = ((int)data[sub_loc+2])&0xff;
		NILSSID srcLSS = new NILSSID(
				ess, sourceLID);
		int sourceVID = ((int)data[sub_loc+3])&0xff;
		NIVolumeID srcVolid = new NIVolumeID(
				srcLSS, sourceVID);
		int targetLID = ((int)data[sub_loc+4])&0xff;
		NILSSID targLSS = new NILSSID(
				ess, targetLID);
		int targetVID = ((int)data[sub_loc+5])&0xff;
		NIVolumeID tarVolid = new NIVolumeID(
				targLSS, targetVID);
		NIResourceIDPair resPair = new NIResourceIDPair(srcVolid,tarVolid);
		boolean persistent;
		boolean no_copy=false;
		boolean permit_dsp_w_prc=false;
		boolean freeze_at_targ=false;
		boolean record=false;
		boolean gran=false;
		boolean inhibit_tgt_wr=false;
		boolean write_data_inhibit=false;
		boolean symetrical=false;
		boolean data_set_SMS=false;
		boolean create_recorded=false;
		boolean inc=false;
		boolean ch_new=false;
		boolean targ_on_line=false;
		boolean sourc_on_line=false;
		boolean allow_rst_on_line=true;
		boolean second_byte_bit7=false;
		int copy_reference_id;
		Date established=null;
		Date last_data_tr=null;
		long tracks=0;
		// persistent and no_copy both come from bit 0 of byte 6, so they are always opposites.
		persistent=!dat.bitIsSet(sub_loc+6, 0);
		if (dat.bitIsSet(sub_loc+6, 0))
			no_copy=true;
		if (dat.bitIsSet(sub_loc+6, 1)) permit_dsp_w_prc=true;
		// freeze_at_targ and write_data_inhibit are set when their bit is clear, not when it is
		// set.
		if (!dat.bitIsSet(sub_loc+6, 2))freeze_at_targ=true;
		if (dat.bitIsSet(sub_loc+6, 3)) record=true;
		if (dat.bitIsSet(sub_loc+6, 4)) gran=true;
		if (dat.bitIsSet(sub_loc+6, 5)) inhibit_tgt_wr=true;
		if (!dat.bitIsSet(sub_loc+6, 6)) write_data_inhibit=true;
		if (dat.bitIsSet(sub_loc+6, 7)) symetrical=true;
    	if (dat.bitIsSet(sub_loc+7, 0)) data_set_SMS=true;
    	if (dat.bitIsSet(sub_loc+7, 1)) create_recorded=true;
    	if (dat.bitIsSet(sub_loc+7, 2)) inc=true;
    	if (dat.bitIsSet(sub_loc+7, 3)) ch_new=true;
    	if (dat.bitIsSet(sub_loc+7, 4)) targ_on_line=true;
    	if (dat.bitIsSet(sub_loc+7, 5)) sourc_on_line=true;
    	// allow_rst_on_line starts true and is cleared when bit 6 is clear, so it ends up equal to
    	// that bit.
    	if (!dat.bitIsSet(sub_loc+7, 6)) allow_rst_on_line=false;
    	if (dat.bitIsSet(sub_loc+7, 7)) second_byte_bit7=true;
		copy_reference_id = dat.extractInt(sub_loc+8);
		// Times are stored as seconds. The cast to long comes before multiplying by 1000, so
		// 1,000,000,000 seconds becomes 1,000,000,000,000 ms without int overflow.
		established=new Date((long)dat.extractInt(sub_loc+12)*1000);
		last_data_tr=new Date((long)dat.extractInt(sub_loc+16)*1000);
		// Masking treats the count as unsigned, so 0xFFFFFFFF gives 4294967295 instead of -1.
		tracks=(long)dat.extractInt(sub_loc+20) & 0xFFFFFFFFL ;
		// The arguments follow the constructor's parameter order, which differs from the order the
		// flags are read in above.
		NIFlashCopyAttributeImpl att = new NIFlashCopyAttributeImpl(persistent,no_copy,permit_dsp_w_prc,gran,symetrical,freeze_at_targ,record,inhibit_tgt_wr, established,last_data_tr,write_data_inhibit,data_set_SMS,create_recorded, copy_reference_id, tracks,inc,ch_new,targ_on_line,sourc_on_line,allow_rst_on_line,second_byte_bit7);
		NIRelationship relA =
				new NIRelationshipImpl(resPair, att);
		return relA;

	}
	
	public void setData(byte[] data){
		// A record passed without an offset is parsed from byte 0.
		setData(0, data);
	}
	
	/**
	 * Each call appends rather than replaces, so repeated calls build up a bulk event.
	 */
	public void setData(int sub_loc, byte[] data) {
		NIRelationship relA=extractFlashCopyRelationship(data, sub_loc);
		relationList.addElement(relA);
	}

	public NIRelationship[] getRelationships() {
		// Returns a new array in insertion order, which is empty if nothing was added.
		NIRelationship[] relationships = new NIRelationship[relationList
				.size()];
		relationships = (NIRelationship[]) relationList.toArray(relationships);
		return relationships;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer(super.toString() + " [ ");
		int j;
		// More than 8 relationships are summarized as a count. Up to 8 are listed as "index -
		// relationship", separated by commas.
		if (relationList.size()>8)sb.append(relationList.size() + " relationships");
		else for (j=0;j<relationList.size();j++){
			sb.append(j + " - " + relationList.elementAt(j));
			if (j<(relationList.size()-1))sb.append(", ");
		}
		sb.append(" ] ");
		return sb.toString();
	}
	
	static Class selfClass;
	
	static Class flashCopyListenerClass;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
