package com.ibm.csm.server.session;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.rules.MMHyperswapRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.HSIBCmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.communication.InternalEventListener;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.hw.ess.ccw.ESSElementCreator;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.driver.ESSHSIBDriver;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.ess.api.client.ZOSSocketCommunicationHandler;
import com.ibm.ess.api.client.hyperswap.HSIBCommandResult;
import com.ibm.ess.api.client.hyperswap.HSRAElement;
import com.ibm.ess.api.client.hyperswap.HSRPSSIDElement;
import com.ibm.ess.api.client.hyperswap.IZOSHyperswapManager;
import com.ibm.ess.api.client.hyperswap.NewZOSHyperswapResponsePacket;
import com.ibm.ess.api.client.hyperswap.ZOSHyperswapHandler;
import com.ibm.ess.api.client.hyperswap.ZOSHyperswapSessionConfiguration;
import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ZOSHyperswapManager implements IZOSHyperswapManager, InternalEventListener, CSMComponent {
	private static final String HYPERSWAP_SSID_ARRAY_HEADER = "HyperSwap SSID Array    ";
	private static final String HYPERSWAP_SWAP_ARRAY_HEADER = "HyperSwap Swap Array    ";
	/**
	 * Cp1047 is a single-byte EBCDIC code page, so every character becomes exactly one byte in the
	 * buffers.
	 */
	private static final String EBCDIC_ENCODING = "Cp1047";
	
	/**
	 * Byte sizes of the wire structures; each builder asserts that its field widths add up to
	 * these.
	 */
	private static final int SSID_ARRAY_HEADER_SIZE = 92;
	private static final int SWAP_ARRAY_HEADER_SIZE = 48;
	private static final int SSID_ARRAY_ELEMENT_SIZE = 84;
	private static final int SWAP_ARRAY_ELEMENT_SIZE = 92;
	
	// Function Codes
	private static final byte LOAD_CONFIGURATION_FUNCTION_CODE = 0x01;
	private static final byte PERFORM_SWAP_FUNCTION_CODE = 0x03;
	private static final byte PURGE_CONFIGURATION_FUNCTION_CODE = 0x04;
	private static final byte DISABLE_HYPERSWAP_FUNCTION_CODE = (byte)0x14;
	private static final byte ENABLE_HYPERSWAP_FUNCTION_CODE = (byte)0x15;
	private static final byte PING_HSIB_FUNCTION_CODE = (byte)0x21;
	private static final byte GET_DIRECTION_FUNCTION_CODE = (byte)0x22;

	/**
	 * Shared request counter, changed only through getAndIncRequestCount.
	 */
	private static long requestCount = 1;
	
	private static final String FILLER_CONSTANT = " ";
	
	/**
	 * Offsets used when reading responses: short name and SSID count in the SSID header, swap
	 * count in the swap header, NEDs within a swap entry, and return code, reason code and name
	 * within a NED.
	 */
	private static final int SESSION_SHORT_NAME_INDEX = 48;
	private static final int SESSION_SHORT_NAME_LENGTH = 16;
	private static final int SSID_COUNT_INDEX = 36;
	private static final int SWAP_ARRAY_COUNT_INDEX = 36;
	private static final int SOURCE_NED_INDEX = 24;
	private static final int TARGET_NED_INDEX = 56;
	private static final int NED_RETURN_CODE_INDEX = 16;
	private static final int NED_REASON_CODE_INDEX = 20;
	private static final int DFSMSNED_BYTES_INDEX = 8;
	private static final String DFSMSNED_VALUE = "dfsmsned";
	
	private static ZOSHyperswapManager instance;
	private ZOSHyperswapHandler hyperswapHandler;
	
	/**
	 * Set in startup only on z/OS and after the handler's enablement check; setHSIBEnabled may
	 * overwrite it later.
	 */
	private boolean hsibEnabled = false;
	/**
	 * One-entry cache: cachedHyperswapDirection is valid only for cachedSessionName.
	 */
	private String cachedSessionName = null;
	private boolean cachedHyperswapDirection;
	
	/**
	 * Grouping key for getSsidMap. Two copysets share a key when both volumes have the same box
	 * name and SSID, whatever their LSS or volume; direction is not part of the key.
	 */
	private class SSIDPair { // Inner class to help with HashTable
		private ESSVolumeIdentification source;
		private ESSVolumeIdentification target;
		
		private SSIDPair(ESSVolumeIdentification s, ESSVolumeIdentification t){
			this.source = s;
			this.target = t;
		}
		
		protected ESSVolumeIdentification getSource(){
			return this.source;
		}
		
		protected ESSVolumeIdentification getTarget(){
			return this.target;
		}
		
		public boolean equals(Object o){
			if(o instanceof SSIDPair){
				SSIDPair s = (SSIDPair)o;
				return(s.getSource().getBoxName().equals(source.getBoxName())  && 
						s.getSource().getSsid() == source.getSsid() && 
						s.getTarget().getBoxName().equals(target.getBoxName()) &&
						s.getTarget().getSsid() == target.getSsid());
			} else
				return false;
		}
		
		/**
		 * Built from the same four values that equals compares, so equal keys always hash alike.
		 */
		public int hashCode() {
			StringBuffer sBuff = new StringBuffer("");
			sBuff.append(source.getBoxName());
			sBuff.append(source.getSsid());

			sBuff.append(target.getBoxName());
			sBuff.append(target.getSsid());
			
			return sBuff.toString().hashCode();
		}
	}
	
	private ZOSHyperswapManager(){
		RMLog.log.info(this, "ZOSHyperswapManager", "Constructor has been run successfully");
	}
	
	public static ZOSHyperswapManager getInstance() {
		if (instance == null)
			instance = new ZOSHyperswapManager();
		return instance;
	}
	
	/** Builds a map of SSIDPairs to CopySets that involve those pair of SSIDs, SSIDPairs
	 *  are used to identify source target SSID pairs in a session.  They can't have 
	 *  members that are unique to a session (like the shortened session name)
	 *  so they must be unique 
	 *  */
	private Map getSsidMap(String sessionName) {
		// Element 0 of each copyset is taken as H1 and element 1 as H2. Copysets whose ids fail to
		// parse are logged and left out of the map, and therefore out of every buffer built from
		// it.
		CopySet[] copySetArray = CSM.getSessionMgr().getAllCopysets(sessionName).getCopysets();
		Map ssidMap = new Hashtable();
		
		int copySetArrayLength = copySetArray.length;
		for (int i = 0; i < copySetArrayLength; i++) {
			List elements = copySetArray[i].getElements();
			Element ele1 = (Element) elements.get(0);
			Element ele2 = (Element) elements.get(1);
			
			try {
			ESSVolumeIdentification volId1 = new ESSVolumeIdentification(ele1.getElementID());
			ESSVolumeIdentification volId2 = new ESSVolumeIdentification(ele2.getElementID());

			if (volId1.getSsid() == -1) {
				volId1.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(volId1.getBoxName(), volId1.getLss()));
			}
			if (volId2.getSsid() == -1) {
				volId2.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(volId2.getBoxName(), volId2.getLss()));
			}
			
			/* Add source and target EssVolIds to the hashtable key and the value of
			 * the copySet to the List. */
			SSIDPair ssidPair = new SSIDPair(volId1, volId2);
			List copySetList;
			// Copysets are appended in copyset order, which is the order their swap entries are
			// written and read back.
			if (ssidMap.get(ssidPair) != null) {
				copySetList = (List) ssidMap.get(ssidPair);
			} else {
				copySetList = new LinkedList();
			}
			copySetList.add(copySetArray[i]);
			ssidMap.put(ssidPair, copySetList);
				
			} catch (VolumeBuildException vbe) {
				RMLog.log.exception(this, "getSsidMap", vbe);
			}
		}
		
		return ssidMap;
	}
	
	/**
	 * Flattens the map in its key order, matching the order of the swap entries.
	 */
	private List getPairs(Map ssidMap) {
		List pairsList = new LinkedList();
		
		Iterator keys = ssidMap.keySet().iterator();
		while(keys.hasNext()) {
			pairsList.addAll((List) ssidMap.get(keys.next()));
		}
		
		return pairsList;
	}
	
	/**
	 * Returns a byte array of the SSID Array Header for the ZOS HyperSwap Interface
	 * @param ssidMap The SSIDPairs to CopySet map that will be turned into this byte array
	 * @param pairsList A List of pairs used to generate the tokens used in the SSID Array
	 * @return A byte array of the SSID Array Header
	 * @throws UnsupportedEncodingException EBCDIC Encoding CP1047 must be supported
	 */
	private byte[] getSsidArrayHeader(Map ssidMap, List pairsList, String sessionName, byte functionCode, byte modifier, int size) throws UnsupportedEncodingException {
		// The initial value is replaced on every path. An empty session name uses true without a
		// database lookup.
		boolean direction = PairLocal.AB_DIRECTION;
		if (sessionName.equals("")) {
			direction = true;
		}else {
			 direction = getHyperswapDirectionFromDB(sessionName);
		}
		
		return this.getSsidArrayHeader(ssidMap, pairsList, sessionName, functionCode, modifier, size, direction);
	}
	
	/**
	 * Returns a byte array of the SSID Array Header for the ZOS HyperSwap Interface
	 * @param ssidMap The SSIDPairs to CopySet map that will be turned into this byte array
	 * @param pairsList A List of pairs used to generate the tokens used in the SSID Array
	 * @param direction The direction of the replication. This is used to send the correct NEDs(source and target) to MVS.
	 * @return A byte array of the SSID Array Header
	 * @throws UnsupportedEncodingException EBCDIC Encoding CP1047 must be supported
	 */
	private byte[] getSsidArrayHeader(Map ssidMap, List pairsList, String sessionName, byte functionCode, byte modifier, int size, boolean direction) throws UnsupportedEncodingException {
		// Layout of the 92 bytes: 24-byte identifier, version, function code, modifier and pad
		// (bytes 0..27). The total size is at 28, the array size at 32, the SSID count at 36, the
		// configuration token at 40, the short session name at 48 and the request token at 64,
		// followed by 20 reserved bytes. SSID_COUNT_INDEX and SESSION_SHORT_NAME_INDEX read the
		// same offsets back from responses.
		byte[] ssidArrayHeader = new byte[SSID_ARRAY_HEADER_SIZE];
		int offset = 0;
		byte[] baCurrentField;
		
		// ByteArrayIdentifier
		baCurrentField = HYPERSWAP_SSID_ARRAY_HEADER.getBytes(EBCDIC_ENCODING); 
		assert baCurrentField.length == 24;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// ByteArrayVersion
		ssidArrayHeader[offset] = 0x01;
		offset+=1;
		
		// Function Code
		ssidArrayHeader[offset] = functionCode; 
		offset+=1;
		
		// Modifier Byte
		ssidArrayHeader[offset] = modifier; 
		offset+=1;
		
		// Placeholder for Alignment
		ssidArrayHeader[offset] = 0x00; 
		offset+=1;
		
		// Total Request Size
		baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(size);
		assert baCurrentField.length == 4;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Array Size
		baCurrentField = ByteArrayConverter.buildByteArrayFromInteger((SSID_ARRAY_ELEMENT_SIZE*ssidMap.values().size()));
		assert baCurrentField.length == 4;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// SSID Counts
		baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(ssidMap.values().size());
		assert baCurrentField.length == 4;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Configuration Token
		baCurrentField = this.buildConfigurationToken(pairsList, sessionName, direction);
		assert baCurrentField.length == 8;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Session Name
		baCurrentField = this.getSessionShortName(sessionName).getBytes(EBCDIC_ENCODING);
		assert baCurrentField.length == SESSION_SHORT_NAME_LENGTH;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Request Token
		baCurrentField = ByteArrayConverter.buildByteArrayFromLong(this.getAndIncRequestCount());
		assert baCurrentField.length == 8;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Reserved
		baCurrentField = ByteArrayConverter.buildByteArrayFromLong(0L);
		assert baCurrentField.length == 8;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Reserved
		baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
		assert baCurrentField.length == 4;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Reserved
		baCurrentField = ByteArrayConverter.buildByteArrayFromLong(0L);
		assert baCurrentField.length == 8;
		System.arraycopy(baCurrentField, 0, ssidArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		return ssidArrayHeader;
	}
	
	/**
	 * Returns the SSID Array elements for the ZOS HyperSwap Interface
	 * @param ssidMap The SSIDPairs to CopySet map that will be turned into this byte array
	 * @param direction The direction of the replication, used to order the source and target NEDs
	 * @return A byte array of the SSID Array
	 * @throws UnsupportedEncodingException EBCDIC Encoding CP1047 must be supported
	 */
	private byte[] getSSIDArray(Map ssidMap, boolean direction) throws UnsupportedEncodingException {
		// Each element is 84 bytes: source and target token NEDs (32 each), source and target SSID
		// (2 each), swap array offset (4) and 12 reserved bytes.
		byte[] ssidArrayElement = new byte[(SSID_ARRAY_ELEMENT_SIZE * ssidMap.values().size())];
		int offset = 0;
		byte[] baCurrentField;
		
		// The first SSID entry's swap entries start right after the SSID header, all SSID elements
		// and the swap header. Each later entry's offset grows by its copyset count times 92. With
		// two SSID pairs holding 3 and 2 copysets, the offsets are 92 + 168 + 48 = 308 and then
		// 308 + 3 * 92 = 584.
		int swapArrayOffsetCount = SSID_ARRAY_HEADER_SIZE + (SSID_ARRAY_ELEMENT_SIZE*(ssidMap.size())) + SWAP_ARRAY_HEADER_SIZE;
		// This loop and the swap-array loop in getSessionConfiguration both walk the key order of
		// the same unmodified ssidMap. That shared order is what makes each offset written here
		// point at the swap entries written for the same key there.
		Iterator keys = ssidMap.keySet().iterator();
		while(keys.hasNext()) {
			SSIDPair ssidPair = (SSIDPair) keys.next();
			
			ESSVolumeIdentification volIdOld = null;
			ESSVolumeIdentification volIdNew = null;
			
			// Send the correct(source/target) order NEDS to MVS.
			if(direction){ //A to B indicates that source is volIdOld and target is volIdNew
				volIdOld = ssidPair.getSource();
				volIdNew = ssidPair.getTarget();
			}else { //B to A indicates that source is volIdNew and target is volIdOld
				volIdOld = ssidPair.getTarget();
				volIdNew = ssidPair.getSource();
			}
			
			// NED Source Volume NED
			baCurrentField = this.buildTokenNED(volIdOld);
			assert baCurrentField.length == 32;
			System.arraycopy(baCurrentField, 0, ssidArrayElement, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Target Volume NED
			baCurrentField = this.buildTokenNED(volIdNew);
			assert baCurrentField.length == 32;
			System.arraycopy(baCurrentField, 0, ssidArrayElement, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Source SSID
			baCurrentField = ByteArrayConverter.buildTwoByteArrayFromInteger(volIdOld.getSsid());
			byte[] checkField = ByteArrayConverter.buildTwoByteArrayFromInteger(volIdNew.getSsid()); // Needed for asserts
			assert baCurrentField.length == 2;
			assert checkField.length == 2;
			System.arraycopy(baCurrentField, 0, ssidArrayElement, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Target SSID
			System.arraycopy(checkField, 0, ssidArrayElement, offset, checkField.length);
			offset+=checkField.length;
			
			// Swap Array Offset
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(swapArrayOffsetCount);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, ssidArrayElement, offset, baCurrentField.length);
			offset+=baCurrentField.length;

			// Advance Swap Array
			swapArrayOffsetCount += ((List) ssidMap.get(ssidPair)).size()*SWAP_ARRAY_ELEMENT_SIZE;
			
			// Reserved
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, ssidArrayElement, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// Reserved
			baCurrentField = ByteArrayConverter.buildByteArrayFromLong(0L);
			assert baCurrentField.length == 8;
			System.arraycopy(baCurrentField, 0, ssidArrayElement, offset, baCurrentField.length);
			offset+=baCurrentField.length;
		}
		
		return ssidArrayElement;
	}
	
	/**
	 * This functions returns the header for the SWAP Array to be sent to MVS via PLEX. It contains metadata 
	 * about the array being sent and no data.
	 * @param pairsList A List of pairs used to generate the tokens used in the SWAP Array
	 * @return A byte array of the SWAP Array header
	 * @throws UnsupportedEncodingException EBCDIC Encoding CP1047 must be supported
	 */
	private byte[] getSwapArrayHeader(List pairsList) throws UnsupportedEncodingException {
		// 48 bytes: 24-byte identifier, version, 3 reserved bytes, array size at 28, 4 reserved
		// bytes, entry count at 36 (SWAP_ARRAY_COUNT_INDEX) and 8 reserved bytes.
		byte[] swapArrayHeader = new byte[SWAP_ARRAY_HEADER_SIZE];
		int offset = 0;
		byte[] baCurrentField;
		
		// Byte Array Identifier
		baCurrentField = HYPERSWAP_SWAP_ARRAY_HEADER.getBytes(EBCDIC_ENCODING);
		assert baCurrentField.length == 24;
		System.arraycopy(baCurrentField, 0, swapArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// ByteArrayVersion
		swapArrayHeader[offset] = 0x01;
		offset+=1;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// Array Size
		baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(SWAP_ARRAY_ELEMENT_SIZE*pairsList.size());
		assert baCurrentField.length == 4;
		System.arraycopy(baCurrentField, 0, swapArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// Reserved
		swapArrayHeader[offset] = 0x00;
		offset+=1;
		
		// SWAP Entry Count
		baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(pairsList.size());
		assert baCurrentField.length == 4;
		System.arraycopy(baCurrentField, 0, swapArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		// Reserved
		baCurrentField = ByteArrayConverter.buildByteArrayFromLong(0L);
		assert baCurrentField.length == 8;
		System.arraycopy(baCurrentField, 0, swapArrayHeader, offset, baCurrentField.length);
		offset+=baCurrentField.length;
		
		return swapArrayHeader;
	}
	
	/**
	 * Builds one 92-byte entry per copyset: two 4-byte connection addresses (always 0), 8 reserved
	 * bytes, source and target SSID, 4 reserved bytes, the source NED at byte 24, the target NED
	 * at byte 56 and 4 reserved bytes. Element 0 is H1 and element 1 is H2, and direction decides
	 * which one is written as source. A VolumeBuildException here makes getSessionConfiguration
	 * return null.
	 */
	private byte[] getSwapArray(List pairsList, boolean direction) throws UnsupportedEncodingException, VolumeBuildException {
		byte[] swapArray = new byte[pairsList.size() * SWAP_ARRAY_ELEMENT_SIZE];
		int offset = 0;
		byte[] baCurrentField;
		
		Iterator pairs = pairsList.iterator();
		while (pairs.hasNext()) {
			ESSVolumeIdentification volIdOld = null;
			ESSVolumeIdentification volIdNew = null;
			
			CopySet currentCopySet = (CopySet) pairs.next();
			
			// Send the correct(source/target) order NEDS to MVS.
			if(direction){ //A to B indicates that source is volIdOld and target is volIdNew
				 volIdOld = new ESSVolumeIdentification(currentCopySet.getElements().get(0).getElementID());
				 volIdNew = new ESSVolumeIdentification(currentCopySet.getElements().get(1).getElementID());
			}else{ //B to A indicates that source is volIdNew and target is volIdOld
				 volIdOld = new ESSVolumeIdentification(currentCopySet.getElements().get(1).getElementID());
				 volIdNew = new ESSVolumeIdentification(currentCopySet.getElements().get(0).getElementID());
			}
			
			// An SSID of -1 means the id string carried none. It is looked up from box name and
			// LSS the same way getSsidMap does, so both places agree on the SSID pair.
			if (volIdOld.getSsid() == -1) {
				volIdOld.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(volIdOld.getBoxName(), volIdOld.getLss()));
			}
			if (volIdNew.getSsid() == -1) {
				volIdNew.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(volIdNew.getBoxName(), volIdNew.getLss()));
			}
			
			// Source Connection Address
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// Target Connection Address
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// Reserved
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// Reserved
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Source SSID
			baCurrentField = ByteArrayConverter.buildTwoByteArrayFromInteger(volIdOld.getSsid());
			byte[] checkField = ByteArrayConverter.buildTwoByteArrayFromInteger(volIdNew.getSsid()); // Needed for asserts
			assert baCurrentField.length == 2;
			assert checkField.length == 2;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Target SSID
			System.arraycopy(checkField, 0, swapArray, offset, checkField.length);
			offset+=checkField.length;
			
			// Reserved
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Source NED
			baCurrentField = this.buildNED(volIdOld);
			assert baCurrentField.length == 32;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// NED Target NED
			baCurrentField = this.buildNED(volIdNew);
			assert baCurrentField.length == 32;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			// Reserved
			baCurrentField = ByteArrayConverter.buildByteArrayFromInteger(0);
			assert baCurrentField.length == 4;
			System.arraycopy(baCurrentField, 0, swapArray, offset, baCurrentField.length);
			offset+=baCurrentField.length;
		}
		
		return swapArray;
	}
	
	/**
	 * Returns 8 bytes: the copyset count, then the String hashCode of every "old:new" volume pair
	 * followed by the policy byte in decimal. The order of pairsList therefore changes the hash.
	 */
	private byte[] buildConfigurationToken(List pairsList, String sessionName, boolean direction) {
		StringBuffer sBuff = new StringBuffer("");
		
		Iterator pairs = pairsList.iterator();
		while (pairs.hasNext()) {
			CopySet currentCopySet = (CopySet) pairs.next();
			
			try {
				ESSVolumeIdentification volIdOld = null;
				ESSVolumeIdentification volIdNew = null;
				// Send the correct(source/target) order NEDS to MVS.
				if(direction){ //A to B indicates that source is volIdOld and target is volIdNew
					volIdOld = new ESSVolumeIdentification(currentCopySet.getElements().get(0).getElementID());
					volIdNew = new ESSVolumeIdentification(currentCopySet.getElements().get(1).getElementID());
				}else{ //B to A indicates that source is volIdNew and target is volIdOld
					volIdOld = new ESSVolumeIdentification(currentCopySet.getElements().get(1).getElementID());
					volIdNew = new ESSVolumeIdentification(currentCopySet.getElements().get(0).getElementID());
				}
				sBuff = sBuff.append(volIdOld).append(":").append(volIdNew);
			} catch (VolumeBuildException vbe) {
				RMLog.log.exception(this, "buildConfigurationToken", vbe);
			}
		}
		
		sBuff.append(this.getPolicyBits(sessionName));
		
		int[] intArray = new int[2];
		intArray[0] = pairsList.size();
		intArray[1] = sBuff.toString().hashCode();
		
		return ByteArrayConverter.buildByteArrayFromIntArray(intArray);
	}
	
	/**
	 * A token NED uses 30 of its 32 bytes: box-name bytes, then the SSID at 24..27 and the LSS at
	 * 28..29. The last 2 bytes stay zero, unlike buildNED, which puts the volume id there, so a
	 * token NED names an LSS rather than a volume.
	 */
	private byte[] buildTokenNED(ESSVolumeIdentification vId) throws UnsupportedEncodingException {
		byte[] ned = new byte[32];
		int offset = 0;
		
		for (int i = 0; i < ned.length; i++) {
			ned[i] = 0x00;
		}
		
		// Names are cut to 24 characters before splitting. A name that splits into exactly two
		// parts at a dot takes the dotted layout; any other name is left-padded with spaces to 24
		// characters and written whole.
		String boxName = vId.getBoxName().substring(0, Math.min(24, vId.getBoxName().length()));
		String[] boxNameString = boxName.split("[.]");
		if (boxNameString.length != 2) {
			RMLog.log.info(this, "buildTokenNED", "Unexpected Box Name" + boxName);
			while (boxName.length() < 24) {
				boxName = FILLER_CONSTANT + boxName;
			}
			
			byte[] bArray = boxName.getBytes(EBCDIC_ENCODING);
			assert boxName.length() == 24;
			System.arraycopy(bArray, 0, ned, offset, bArray.length);
			offset+=bArray.length;
			
			byte[] ssid = ByteArrayConverter.buildByteArrayFromInteger(vId.getSsid());
			assert ssid.length == 4;
			System.arraycopy(ssid, 0, ned, offset, ssid.length);
			offset+=ssid.length;
			
			byte[] lss = ByteArrayConverter.buildTwoByteArrayFromInteger(vId.getLss());
			assert lss.length == 2;
			System.arraycopy(lss, 0, ned, offset, lss.length);
			offset+=lss.length;
		} else {
			// Dotted layout: bytes 0..2 stay zero, the part after the dot goes to bytes 3..7 and
			// bytes 8..23 stay zero. The part before the dot is not written.
			offset+=3;
			
			byte[] bArray = boxNameString[1].getBytes(EBCDIC_ENCODING);
			assert boxNameString[1].length() == 5;
			System.arraycopy(bArray, 0, ned, offset, bArray.length);
			offset+=5;
			
			offset+=16;
			
			byte[] ssid = ByteArrayConverter.buildByteArrayFromInteger(vId.getSsid());
			assert ssid.length == 4;
			System.arraycopy(ssid, 0, ned, offset, ssid.length);
			offset+=ssid.length;
			
			byte[] lss = ByteArrayConverter.buildTwoByteArrayFromInteger(vId.getLss());
			assert lss.length == 2;
			System.arraycopy(lss, 0, ned, offset, lss.length);
			offset+=lss.length;
		}
		
		return ned;
	}
	
	/**
	 * Same layout as buildTokenNED plus the 2-byte volume id at bytes 30..31, filling all 32
	 * bytes.
	 */
	private byte[] buildNED(ESSVolumeIdentification vId) throws UnsupportedEncodingException {
		byte[] ned = new byte[32];
		int offset = 0;
		
		for (int i = 0; i < ned.length; i++) {
			ned[i] = 0x00;
		}
		
		String boxName = vId.getBoxName().substring(0, Math.min(24, vId.getBoxName().length()));
		String[] boxNameString = boxName.split("[.]");
		if (boxNameString.length != 2) {
			RMLog.log.info(this, "buildNED", "Unexpected Box Name" + boxName);
			while (boxName.length() < 24) {
				boxName = FILLER_CONSTANT + boxName;
			}
			
			byte[] bArray = boxName.getBytes(EBCDIC_ENCODING);
			assert boxName.length() == 24;
			System.arraycopy(bArray, 0, ned, offset, bArray.length);
			offset+=bArray.length;
			
			byte[] ssid = ByteArrayConverter.buildByteArrayFromInteger(vId.getSsid());
			assert ssid.length == 4;
			System.arraycopy(ssid, 0, ned, offset, ssid.length);
			offset+=ssid.length;
			
			byte[] lss = ByteArrayConverter.buildTwoByteArrayFromInteger(vId.getLss());
			assert lss.length == 2;
			System.arraycopy(lss, 0, ned, offset, lss.length);
			offset+=lss.length;
			
			byte[] volId = ByteArrayConverter.buildTwoByteArrayFromInteger(vId.getVolumeID());
			assert volId.length == 2;
			System.arraycopy(volId, 0, ned, offset, volId.length);
			offset+=volId.length;
		} else {
			offset+=3;
			
			byte[] bArray = boxNameString[1].getBytes(EBCDIC_ENCODING);
			assert boxNameString[1].length() == 5;
			System.arraycopy(bArray, 0, ned, offset, bArray.length);
			offset+=5;
			
			offset+=16;
			
			byte[] ssid = ByteArrayConverter.buildByteArrayFromInteger(vId.getSsid());
			assert ssid.length == 4;
			System.arraycopy(ssid, 0, ned, offset, ssid.length);
			offset+=ssid.length;
			
			byte[] lss = ByteArrayConverter.buildTwoByteArrayFromInteger(vId.getLss());
			assert lss.length == 2;
			System.arraycopy(lss, 0, ned, offset, lss.length);
			offset+=lss.length;
			
			byte[] volId = ByteArrayConverter.buildTwoByteArrayFromInteger(vId.getVolumeID());
			assert volId.length == 2;
			System.arraycopy(volId, 0, ned, offset, volId.length);
			offset+=volId.length;
		}
		
		return ned;
	}
	
	/**
	 * Pads with spaces to 16 characters. A longer name keeps characters 0..9, adds "..", then
	 * keeps characters 12..15, so "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGHIJ..MNOP". Two long names
	 * that share those 14 characters map to the same short name.
	 */
	private String getSessionShortName(String sessionName) {
		// Add trailing spaces
		String shortSessionName = sessionName;
		while (shortSessionName.length() < SESSION_SHORT_NAME_LENGTH) {
			shortSessionName += FILLER_CONSTANT;
		}
		
		// If the session name is too long, abbreviate it
		if (shortSessionName.length() > SESSION_SHORT_NAME_LENGTH) {
			String tempString = sessionName.substring(0, 10);
			tempString += "..";
			tempString += sessionName.substring(12, 16);
			shortSessionName = tempString;
		}
		
		assert shortSessionName.length() == SESSION_SHORT_NAME_LENGTH;
		return shortSessionName;
	}
	
	/**
	 * Synchronized on the single instance, so concurrent header builds get distinct request
	 * tokens.
	 */
	protected synchronized long getAndIncRequestCount() {
		return requestCount++;
	}
	
	/**
	 * This method processes events saying that a state transition has occurred.
	 */
	public void event(CSMEvent msg) {
		RMLog.log.entry(this, "event", "event received");
		
		// Standby servers drop the event, so only a server that can process updates sends loads or
		// purges in response to these events.
		if (!CSM.getHaManager().canLocalProcessUpdates()) {
			RMLog.log.trace(this, "event", "server is a standby...drop the event");
			return;
		}
		
		try {
			if( null == msg ) {
				RMLog.log.trace(this, "event", "msg was null");
			} else if ( msg instanceof SessionOverviewEvent) {
				SessionOverview sessionOverview = ((SessionOverviewEvent) msg).getSessionOverview();
				if (sessionOverview.getCopyRules() instanceof MMHyperswapRules) {
					// A drop in the copyset count is checked before the Prepared test, so a
					// removal during Prepared reloads or purges instead of taking the prepared
					// path.
					if (sessionOverview.didNumCopysetsChange() && sessionOverview.get_prev_numCopysets() > sessionOverview.getNumCopysets())
						this.handleDeleteCopySetEvent(sessionOverview);
					else if (sessionOverview.getState().equals("Prepared"))
						this.handlePreparedStateEvent(sessionOverview);
				}
			}
		} catch ( Exception e ) {
			RMLog.log.exception(this, "UNKNOWN error occurred processing message", e);
		}
		RMLog.log.exit(this, "event");
	}

	private void handleTerminateEvent(SessionOverview sessionOverview) {
		RMLog.log.info(this, "handleTerminateEvent", "SessionName = " + sessionOverview.getSessionName());
		this.sendPurgeConfiguration(sessionOverview.getSessionName());
	}

	private void handleDeleteCopySetEvent(SessionOverview sessionOverview) {
		RMLog.log.info(this, "handleDeleteCopySetEvent", "SessionName = " + sessionOverview.getSessionName());
		
		// Counts H1-H2 pairs still Prepared. With none left and the session just moved to Defined,
		// the configuration is purged and the pairs are flagged new. With any left, the reduced
		// configuration is reloaded; other cases send nothing.
		int numPrep = 0;
		Pair[] pairs = CSM.getSessionMgr().getPairInfo(sessionOverview.getSessionName(), "H1-H2").getPairs();
		if (pairs != null) {
			for(int i = 0; i < pairs.length; i++) {
				if (pairs[i].getState().equalsIgnoreCase("prepared")) {
					numPrep++;
				}
			}
		}
		
		if (numPrep == 0 && sessionOverview.didStateChange() && sessionOverview.getState().equals("Defined")) {
			this.hyperswapHandler.sendPurgeConfigurationSync(sessionOverview.getSessionName(), this.hyperswapHandler.getDefaultTimeout());
			this.setIsNew(pairs, sessionOverview.getSessionName());
		} else if (numPrep != 0) {
			this.hyperswapHandler.sendSessionConfigurationSync(sessionOverview.getSessionName(), this.hyperswapHandler.getDefaultTimeout());
		}
	}
	
	private void setIsNew(Pair[] pairs, String sessionName) {
		// Marks every pair new and keeps its consistency flags. setLastResults then updates new
		// pairs only on a load response (code 1), and configSucessfulEvent clears the flag. A
		// database failure on one pair is logged and the rest continue.
		SessionDBCmdHandler dbCmdHandler = new SessionDBCmdHandler();
		
		for (int i = 0; i < pairs.length; i++) {
			try {
				PairLocal pairLocal = SessionDBCmdHandler.findPair(pairs[i].getSourceID(), pairs[i].getTargetID(), sessionName);
				dbCmdHandler.updatePairConsistency(pairLocal, true, pairLocal.getIsConsistent(), pairLocal.getIsInHWConsistencyGroup());
			} catch (CSMDBException csme) {
				RMLog.log.exception(this, "setIsNew", csme);
			}
		}
		
		try {
			dbCmdHandler.close();
		} catch (CSMDBException csme) {
			RMLog.log.exception(this, "setIsNew", csme);
		}
	}

	/*
	 *Make a load SSID server call
	 */
	private void handlePreparedStateEvent(SessionOverview sessionOverview) {
		// Repeated Prepared overviews without a state change send nothing, so the configuration
		// loads once per entry into Prepared.
		RMLog.log.info(this, "handlePreparedStateEvent", "Prepared State");
		
		/*
		 * Check to insure that a state transition occurred
		 */
		if (!sessionOverview.didStateChange()) return;
		RMLog.log.info(this, "event", "State transition occurred");
		
		this.hyperswapHandler.sendSessionConfigurationSync(sessionOverview.getSessionName(), this.hyperswapHandler.getDefaultTimeout());
	}
	
	/**
	 * Gets the load configuration of the session. If the Session is not in a state that will
	 * allow SSID array load, this method will return Null and have no effect.
	 * @param sessionName Session Name of the configuration to load
	 * @param functionCode Modifier byte placed in the SSID array header
	 * @return A Zos Hyperswap Session Configuration holding the load buffer
	 */
	public ZOSHyperswapSessionConfiguration getSessionConfiguration(String sessionName, byte functionCode, boolean direction) {
		// Only Prepared and Preparing sessions get a buffer, and the direction used to order the
		// NEDs comes from the database. The same ssidMap and pairsList are kept in the result so
		// the response can be walked in the order the buffer was written.
		boolean sessionDirection=PairLocal.AB_DIRECTION;
		SessionOverview currentStatus = CSM.getSessionMgr().getSessionInfo(sessionName);
		if (!(currentStatus.getState().equals("Prepared") || currentStatus.getState().equals("Preparing"))) {
			return null;
		} else {
			/*
			 * Get SSIDs to CopySets
			 */
			Map ssidMap = this.getSsidMap(sessionName);
			List pairsList = this.getPairs(ssidMap);
			sessionDirection = getHyperswapDirectionFromDB(sessionName);
			
			try {
				return new ZOSHyperswapSessionConfiguration(this.getSessionConfiguration(sessionName, functionCode, ssidMap, pairsList, sessionDirection, LOAD_CONFIGURATION_FUNCTION_CODE), pairsList, ssidMap);
			} catch (CloneNotSupportedException e) {
				RMLog.log.exception(this, "getSessionConfiguration", e);
				return null;
			}
		}
		
	}
	
	public ZOSHyperswapSessionConfiguration getSessionConfiguration(String sessionName, byte functionCode) {
		return this.getSessionConfiguration(sessionName, functionCode, false);
	}
	
	private byte[] getSessionConfiguration(String sessionName, byte functionCode, Map ssidMap, List pairsList, boolean direction, byte modifier) {
		// Total length is 92 + 84 per SSID pair + 48 + 92 per copyset. Two SSID pairs with five
		// copysets give 92 + 168 + 48 + 460 = 768, and this value is also written into the
		// header's total-size field.
		byte[] sessionConfiguration = new byte[SSID_ARRAY_HEADER_SIZE+(SSID_ARRAY_ELEMENT_SIZE*ssidMap.size())+SWAP_ARRAY_HEADER_SIZE+(SWAP_ARRAY_ELEMENT_SIZE*pairsList.size())];
		int offset = 0;
		
		try {
			/*
			 * Ssid Array Header
			 */
			byte[] baCurrentField = this.getSsidArrayHeader(ssidMap, pairsList, sessionName, modifier, functionCode, sessionConfiguration.length, direction);
			assert baCurrentField.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, sessionConfiguration, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			/*
			 * SSID Array
			 */
			baCurrentField = this.getSSIDArray(ssidMap, direction);
			assert baCurrentField.length == (SSID_ARRAY_ELEMENT_SIZE*ssidMap.values().size());
			System.arraycopy(baCurrentField, 0, sessionConfiguration, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			/*
			 * Swap Array Header
			 */
			baCurrentField = this.getSwapArrayHeader(pairsList);
			assert baCurrentField.length == SWAP_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, sessionConfiguration, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			/*
			 * Swap Array
			 */
			Iterator keys = ssidMap.keySet().iterator();
			// Swap entries are written one SSID pair at a time, in key order, so they land at the
			// offsets getSSIDArray computed. pairsList from getPairs follows the same key order,
			// so the header counts and the token agree with this layout.
			while(keys.hasNext()) {
				List pairsList2 = (List) ssidMap.get(keys.next());
				baCurrentField = this.getSwapArray(pairsList2, direction);
				assert baCurrentField.length == pairsList2.size()*SWAP_ARRAY_ELEMENT_SIZE;
				System.arraycopy(baCurrentField, 0, sessionConfiguration, offset, baCurrentField.length);
				offset+=baCurrentField.length;
		 	}
			
			assert(offset==sessionConfiguration.length);
			
			return sessionConfiguration;
		} catch (UnsupportedEncodingException uee) {
			RMLog.log.exception(this, "getSessionConfiguration", uee);
		} catch (VolumeBuildException vbe) {
			RMLog.log.exception(this, "getSessionConfiguration", vbe);
		}
		return null;
	}

	/**
	 * This returns the byte array to be sent to the HSIB to enable HyperSwap for a Session
	 * @param sessionName The Name of the Session being enabled
	 * @return A byte array to be sent to the HSIB to enable HyperSwap on the session
	 */
	public byte[] getEnableHyperswapBuffer(String sessionName, byte policyBits) {
		// Header-only buffer: 92 bytes, with the total-size field set to 92, the policy bits in
		// the modifier byte and the direction read from the database.
		Map ssidMap = this.getSsidMap(sessionName);
		List pairsList = this.getPairs(ssidMap);
		
		byte[] enableHyperswapBuffer = new byte[SSID_ARRAY_HEADER_SIZE];
		int offset = 0;
		
		try {
			/*
			 * Ssid Array Header
			 */
			byte[] baCurrentField = this.getSsidArrayHeader(ssidMap, pairsList, sessionName, ENABLE_HYPERSWAP_FUNCTION_CODE, policyBits, enableHyperswapBuffer.length);
			assert baCurrentField.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, enableHyperswapBuffer, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			assert(offset==enableHyperswapBuffer.length);
			
			return enableHyperswapBuffer;
		} catch (UnsupportedEncodingException uee) {
			RMLog.log.exception(this, "getEnableHyperswapBuffer", uee);
		}
		return null;
	}
	
	/**
	 * This returns the byte array to be sent to the HSIB to disable HyperSwap for a Session
	 * @param sessionName The Name of the Session whose HyperSwap is being disabled
	 * @return A byte array to be sent to the HSIB to disable HyperSwap on the session
	 */
	public byte[] getDisableHyperswapBuffer(String sessionName, byte policyBits) {
		// Same 92-byte header-only form as the enable buffer, carrying
		// DISABLE_HYPERSWAP_FUNCTION_CODE.
		Map ssidMap = this.getSsidMap(sessionName);
		List pairsList = this.getPairs(ssidMap);
		
		byte[] disableHyperswapBuffer = new byte[SSID_ARRAY_HEADER_SIZE];
		int offset = 0;
		
		try {
			/*
			 * Ssid Array Header
			 */
			byte[] baCurrentField = this.getSsidArrayHeader(ssidMap, pairsList, sessionName, DISABLE_HYPERSWAP_FUNCTION_CODE, policyBits, disableHyperswapBuffer.length);
			assert baCurrentField.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, disableHyperswapBuffer, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			assert(offset==disableHyperswapBuffer.length);
			
			return disableHyperswapBuffer;
		} catch (UnsupportedEncodingException uee) {
			RMLog.log.exception(this, "getDisableHyperswapBuffer", uee);
		}
		return null;
	}
	
	/**
	 * This returns the byte array to be sent to the HSIB to purge a Session Configuration
	 * @param sessionName The name of the Session whose configuration is being purged
	 * @return A byte array to be sent to the HSIB to purge a session configuration
	 */
	public byte[] getPurgeConfigurationBuffer(String sessionName, byte policyBits) {
		// Same 92-byte header-only form, carrying PURGE_CONFIGURATION_FUNCTION_CODE.
		Map ssidMap = this.getSsidMap(sessionName);
		List pairsList = this.getPairs(ssidMap);
		
		byte[] purgeConfigurationBuffer = new byte[SSID_ARRAY_HEADER_SIZE];
		int offset = 0;
		
		try {
			/*
			 * Ssid Array Header
			 */
			byte[] baCurrentField = this.getSsidArrayHeader(ssidMap, pairsList, sessionName, PURGE_CONFIGURATION_FUNCTION_CODE, policyBits, purgeConfigurationBuffer.length);
			assert baCurrentField.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, purgeConfigurationBuffer, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			assert(offset==purgeConfigurationBuffer.length);
			
			return purgeConfigurationBuffer;
		} catch (UnsupportedEncodingException uee) {
			RMLog.log.exception(this, "getPurgeConfigurationBuffer", uee);
		}
		return null;
	}
	
	/**
	 * This returns the byte array to be sent to the HSIB to perform a swap
	 * @param sessionName The name of the session being swapped
	 * @return A byte array to be sent to the HSIB to perform the swap
	 */
	public byte[] getPerformSwapBuffer(String sessionName, byte policyBits) {
		// Same 92-byte header-only form, carrying PERFORM_SWAP_FUNCTION_CODE.
		Map ssidMap = this.getSsidMap(sessionName);
		List pairsList = this. getPairs(ssidMap);
		
		byte[] performSwapBuffer = new byte[SSID_ARRAY_HEADER_SIZE];
		int offset = 0;
		
		try {
			/*
			 * Ssid Array Header
			 */
			byte[] baCurrentField = this.getSsidArrayHeader(ssidMap, pairsList, sessionName, PERFORM_SWAP_FUNCTION_CODE, policyBits, performSwapBuffer.length);
			assert baCurrentField.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, performSwapBuffer, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			assert(offset==performSwapBuffer.length);
			
			return performSwapBuffer;
		} catch (UnsupportedEncodingException uee) {
			RMLog.log.exception(this, "getPerformSwapBuffer", uee);
		}
		return null;
	}
	
	/**
	 * Returns the session name associated with the passed in shortSessionName. A HyperSwap session that is not
	 * in the defined state is preferred, then one matching the short name, then any HyperSwap session.
	 * If none is found, the calling method should return an error to the user/ zos that makes the call.
	 * 
	 * @param shortSessionName 
	 * @return The session name associated with the passed in session short name. Null if no such session name
	 * in known
	 */
	public String getSessionNameFromShortSessionName(String shortSessionName) {
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null) {
			RMLog.log.warning(this, "getSessionNameFromShortSessionName", "SessionMgr is null");
			return null;	
		}
		
		SessionList sessionResults = sessionMgr.getSessionOverviews(); 	
		
		if(sessionResults.getResultType() != CmdResult.INFO_RESULT) {
			RMLog.log.warning(this, "getSessionNameFromShortSessionName", "Error getting session overviews");
			return null;
		}
		
		SessionOverview[] sessionOverviews = sessionResults.getOverviews();
		
		if (sessionOverviews != null) {
			// Look for any HyperSwap session with a non-defined state and use it
			for(int i = 0; i < sessionOverviews.length; i++) {
				if (sessionOverviews[i].getCopyRules() instanceof MMHyperswapRules && !sessionOverviews[i].getState().equals("Defined")) {
					return sessionOverviews[i].getSessionName();
				}
			}
			
			// If that doesn't work, find the session that has the right short name
			for(int i = 0; i < sessionOverviews.length; i++) {
				// Compares against the padded or abbreviated 16-character form, so
				// shortSessionName must include its trailing spaces as sent in the buffer.
				if (sessionOverviews[i].getCopyRules() instanceof MMHyperswapRules && 
					sessionOverviews[i].getSessionName() != null && 
					shortSessionName.equals(this.getSessionShortName(sessionOverviews[i].getSessionName()))) {
					return sessionOverviews[i].getSessionName();
				}
			}
			
			// Use the first one that is MM
			for(int i = 0; i < sessionOverviews.length; i++) {
				if (sessionOverviews[i].getCopyRules() instanceof MMHyperswapRules) {
					return sessionOverviews[i].getSessionName();
				}
			}
		}
		
		return null;
	}

	// Removes trailing filler constants from the String
	private String removeTrailingFiller(String sName) {
		String working = sName;
		while (working.endsWith(FILLER_CONSTANT)) {
			working = working.substring(0, working.length()-1);
		}
		return working;
	}
	
	/**
	 * Returns the Policy Bits for the Session. This information is sent in several calls back to PLX
	 * @param sessionName The Name of the session to get Policy Bits for
	 * @return The HyperSwap options in byte form, or 0 if no options are found
	 */
	public byte getPolicyBits(String sessionName) {
		// Only the first MMHyperswapOptions entry counts.
		Options[] optionsArray = CSM.getSessionMgr().getOptions(sessionName).getOptions();
		if (optionsArray != null) {
			for (int i = 0; i < optionsArray.length; i++) {
				if (optionsArray[i] instanceof MMHyperswapOptions) {
					MMHyperswapOptions options = (MMHyperswapOptions) optionsArray[i];
					RMLog.log.info(this, "getPolicyBits", "options found.");
					return options.getOptionsInByteForm();
				}
			}
		}
		
		RMLog.log.info(this, "getPolicyBits", "No options found, using defaults.");
		return 0x00;
	}

	/**
	 * This is called during the initial PLX call to load SSID Array. The method takes in the response packet from PLX, parsing
	 * all error and success codes and telling the user. 
	 * @param responsePacket The Hyperswap Session Configuration returned from the load request
	 * @throws UnsupportedEncodingException EBCDIC Encoding cp1047 must be supported
	 * @throws IllegalArgumentException The Hyperswap Session Configuration must be at least 92 bytes and not null
	 */
	public void processLoadError(ZOSHyperswapSessionConfiguration responsePacket) throws UnsupportedEncodingException, IllegalArgumentException {
		RMLog.log.entry(this, "processLoadError");
		
		Map ssidMap = responsePacket.getSsids();
		byte[] buffer = responsePacket.getOutputBuffer();
		
		// This check runs before the return-code test, so even a successful response must carry at
		// least the 92-byte header.
		if (buffer == null || buffer.length < SSID_ARRAY_HEADER_SIZE) {
			throw new IllegalArgumentException("The buffer is null or too short");
		}
		
		/*
		 * Get the session name from the response packet
		 */
		if(responsePacket.getReturnCode() == 0) return;
		// A zero return code has already returned. From here on, the 16-byte short name at offset
		// 48 is decoded and mapped back to a session name.
		byte[] baSessionShortName = new byte[SESSION_SHORT_NAME_LENGTH];
		System.arraycopy(buffer, SESSION_SHORT_NAME_INDEX, baSessionShortName, 0, SESSION_SHORT_NAME_LENGTH);
		String sessionName = this.getSessionNameFromShortSessionName(new String(baSessionShortName,EBCDIC_ENCODING));
		if (sessionName == null) throw new IllegalArgumentException("The Session Name could not be found");
		
		/*
		 * Create necessary Objects
		 */
		int ssidElementCount = this.getIntegerFromPortionOfByteArray(buffer, SSID_COUNT_INDEX);
		Iterator ssidIterator = ssidMap.keySet().iterator();
		// Skips the 92-byte header and ssidElementCount 84-byte SSID elements to land on the swap
		// array header. The count comes from the returned buffer, not from ssidMap.
		int bufferIndex = SSID_ARRAY_HEADER_SIZE+(SSID_ARRAY_ELEMENT_SIZE*ssidElementCount);
		boolean sessionDirection = this.getHyperswapDirectionFromDB(sessionName);
		
		/*Boolean flag to determine if any of the copy sets of the session failed.*/
		boolean failureFound = false;
		List successfulPairsList = new LinkedList();
		
		SessionDBCmdHandler dbCmdHandler = new SessionDBCmdHandler();
		
		// The swap count sits at byte 36 of the swap header. The index then moves past the 48-byte
		// header to the first 92-byte swap entry.
		int swapArrayElementCount = this.getIntegerFromPortionOfByteArray(buffer, bufferIndex+SWAP_ARRAY_COUNT_INDEX); //Get the actual swap array count from the array.
		bufferIndex+=SWAP_ARRAY_HEADER_SIZE;
		
		// Number of swap array entries examined so far, across all SSID pairs
		int i = 0;
		// Assumes ssidMap iterates in the same key order used when the load buffer was built, so
		// the n-th swap entry read belongs to the n-th copyset visited. i is never reset, so no
		// more than swapArrayElementCount entries are read across all SSID pairs.
		while (ssidIterator.hasNext()) {
			SSIDPair pair = (SSIDPair) ssidIterator.next();

			boolean preparedPairs = false;
			ESSHSIBDriver driver = null;
			List preparedPairsList = new LinkedList();
			List<PairExtended> pairsToStop= new LinkedList<PairExtended>();
			/* Get the copysets of the given SSID pair, in swap array order */
			Iterator copySets = ((List) ssidMap.get(pair)).iterator();
			for (; (i < swapArrayElementCount) && copySets.hasNext(); i++) {

				CopySet copySet = (CopySet) copySets.next();
				
				/* Get all the error codes */
				int sourceReturnCode = this.getIntegerFromPortionOfByteArray(buffer,(bufferIndex+SOURCE_NED_INDEX+NED_RETURN_CODE_INDEX));
				int sourceReasonCode = this.getIntegerFromPortionOfByteArray(buffer,(bufferIndex+SOURCE_NED_INDEX+NED_REASON_CODE_INDEX));
				int targetReturnCode = this.getIntegerFromPortionOfByteArray(buffer,(bufferIndex+TARGET_NED_INDEX+NED_RETURN_CODE_INDEX));
				int targetReasonCode = this.getIntegerFromPortionOfByteArray(buffer,(bufferIndex+TARGET_NED_INDEX+NED_REASON_CODE_INDEX));
				byte[] tempBuffer1 = new byte[8];
				System.arraycopy(buffer,(bufferIndex+SOURCE_NED_INDEX+DFSMSNED_BYTES_INDEX),tempBuffer1,0,DFSMSNED_VALUE.length());
				String sourceManagedSystemName = new String(tempBuffer1,EBCDIC_ENCODING);
				tempBuffer1 = new byte[8];
				System.arraycopy(buffer,(bufferIndex+TARGET_NED_INDEX+DFSMSNED_BYTES_INDEX),tempBuffer1,0,DFSMSNED_VALUE.length());
				String targetManagedSystemName = new String(tempBuffer1,EBCDIC_ENCODING);

				/*Print all the selected error codes to the trace*/
				StringBuffer rValue = new StringBuffer("");
				rValue.append("sourceReturnCode = ").append(sourceReturnCode); 
				rValue.append(", sourceReasonCode = ").append(sourceReasonCode);
				rValue.append(", sourceTestString = ").append(sourceManagedSystemName); 
				rValue.append(", targetReturnCode = ").append(targetReturnCode); 
				rValue.append(", targetReasonCode = ").append(targetReasonCode); 
				rValue.append(", targetTestString = ").append(targetManagedSystemName);
				RMLog.log.info(this, "processLoadError", rValue.toString());

				/* First, see if the copyset NEDs are managed by the local system */
				boolean isSourceManaged = false;
				boolean isTargetManaged = false;
				
				// A side is marked only when its return code is in 900..999 and its 8-byte name
				// field decodes to "dfsmsned". Any other return code leaves the side unmarked,
				// even when it is nonzero.
				if (sourceReturnCode >= 900 && sourceReturnCode <1000 && DFSMSNED_VALUE.equals(sourceManagedSystemName))
					isSourceManaged = true;
				if (targetReturnCode >= 900 && targetReturnCode <1000 && DFSMSNED_VALUE.equals(targetManagedSystemName))
					isTargetManaged = true;
				
				/*
				 * If the copyset direction is not the same as 
				 * that of the session the swap the correct return 
				 * codes
				 */
				
				if (sessionDirection==PairLocal.BA_DIRECTION){
						boolean tempDFSMSNED = isSourceManaged;
						//swap the dfsmsned
						isSourceManaged=isTargetManaged;
						isTargetManaged=tempDFSMSNED;
						//swap the return codes and reason codes
						int tempXC=sourceReturnCode;
						sourceReturnCode=targetReturnCode;
						targetReturnCode=tempXC;
						tempXC=sourceReasonCode;
						sourceReasonCode=targetReasonCode;
						targetReasonCode=tempXC;
				
				}//if statement swap.
				
				/*Now do the actual setting of return-types */
				try {
					ESSVolumeIdentification sourceVol = new ESSVolumeIdentification(copySet.getElements().get(0).getElementID());
					ESSVolumeIdentification targetVol = new ESSVolumeIdentification(copySet.getElements().get(1).getElementID());
					PairLocal pair2 = SessionDBCmdHandler.findPair(sourceVol.getElementID(), targetVol.getElementID(), sessionName);
					
					// Each copyset with at least one marked side sets failureFound and gets one of
					// three messages, depending on which side is marked. A copyset with neither
					// side marked goes to successfulPairsList.
					if ((!isSourceManaged) && isTargetManaged) {
						failureFound = true;
						/*
						 * set only the source pair in fail state
						 */
						pair2.setLastResult(new HSIBCmdResult("IWNR5400E", new String[] {sourceVol.getElementID(),Integer.toString(sourceReturnCode)}, 2));
						
					} else if ((isSourceManaged) && !isTargetManaged) {
						failureFound = true;
						/*
						 * set only the target pair in fail state
						 */
						pair2.setLastResult(new HSIBCmdResult("IWNR5401E", new String[] {targetVol.getElementID(),Integer.toString(targetReturnCode)}, 2));
					} else if ((isSourceManaged) && (isTargetManaged)) {
						failureFound = true;
						/*
						 * set BOTH pairs in fail state
						 */
						pair2.setLastResult(new HSIBCmdResult("IWNR5402E", new String[] {sourceVol.getElementID(),targetVol.getElementID(), Integer.toString(sourceReturnCode), Integer.toString(targetReturnCode)}, 2));
					} else {
						successfulPairsList.add(pair2);
					}
					
					// Only Prepared pairs with a marked side are stopped. driver keeps the last
					// one found for this SSID pair, and all of pairsToStop are stopped through it.
					if (pair2.getState().equals("Prepared") && (isSourceManaged || isTargetManaged)) {
						preparedPairs = true;
						ESSHSIBDriver tempDriver = (ESSHSIBDriver) SessionDBCmdHandler.findDriver(pair2.getDriverID(), sessionName, pair2.getSequenceName()).getCgInfo();
						driver = tempDriver;
						preparedPairsList.add(pair2);
						pairsToStop.add(new PairExtended(pair2));
					}// If pair failed the test for being prepared.

				} catch (VolumeBuildException vbe) {
					RMLog.log.exception(this, "processLoadError", vbe);
				} 

				// Advances even when the volume ids fail to parse, so later entries stay aligned
				// with their copysets.
				bufferIndex+=SWAP_ARRAY_ELEMENT_SIZE;
				
			}// Loop for examining ssid swap arrays.
						
			// Stop the prepared pairs that failed to load
			if (preparedPairs && driver != null) {
				try { 
					driver.stop(pairsToStop, new CmdFlags(), RMUtil.getFormattedDate(new Date()));

					Iterator pairsIterator = preparedPairsList.iterator();
					while (pairsIterator.hasNext()) {
						PairLocal pair2 = (PairLocal) pairsIterator.next();
						try {
							dbCmdHandler.updatePairLastResult(pair2);
						} catch (CSMDBException csme) {
							RMLog.log.exception(this, "processLoadError", csme);
						}
					}
					preparedPairs= false;
					preparedPairsList = new LinkedList();
					
				} catch (ControlException ce){
					RMLog.log.exception(this, "processLoadError", ce);
				}

			}// if we had prepared pairs().
		}// loop over the SSID pairs.
		/*
		 * If a failure was found, issue I -Successful messages for the
		 * copysets that loaded; otherwise mark them with the load error.
		 */
		String[] parms;
		if (failureFound){
			Iterator success = successfulPairsList.iterator();
			while (success.hasNext()){
				try {
					PairLocal pair = (PairLocal) success.next();
					String p1 = pair.getSourceID();
					String p2 = pair.getTargetID();
					parms = new String[] {p1,p2};
					pair.setLastResult(new HSIBCmdResult("IWNR5403I", parms, 0));
					dbCmdHandler.updatePairLastResult(pair);
				} catch (CSMDBException csme) {
					RMLog.log.exception(this, "processLoadError", csme);
				}
			}
		}else {
			Iterator pairs2 = successfulPairsList.iterator();
			while (pairs2.hasNext()) {
				try {
					PairLocal pair = (PairLocal) pairs2.next();
					// Carries the overall return code of the load response, since no copyset had a
					// marked side.
					parms = new String[] { sessionName, "" + responsePacket.getReturnCode() };
					pair.setLastResult(new HSIBCmdResult("IWNR5425E", parms, 2));
					dbCmdHandler.updatePairLastResult(pair);
				} catch (CSMDBException csme) {
					RMLog.log.exception(this, "processLoadError", csme);
				}
			}
		}
		

		try {
			dbCmdHandler.close();
		} catch (CSMDBException csme) {
			RMLog.log.exception(this, "processLoadError", csme);
		}
		
		// Change session state to reflect the fact that the load failed
		SessionMgr sessionMgr = CSM.getSessionMgr();
		// Re-applies the current state so the updated pair results are published with the session
		// info.
		sessionMgr.getSessionStateMgr(sessionName).changeSessionStateAndUpdateInfo(sessionMgr.getSessionInfo(sessionName).getState(), false);
		RMLog.log.exit(this, "processLoadError");
	}
	
	/**
	 * Reads the 4 bytes starting at index. A negative index, or fewer than 4 remaining bytes,
	 * throws instead of reading past the buffer.
	 */
	private int getIntegerFromPortionOfByteArray(byte[] buffer, int index) throws IllegalArgumentException {
		if (buffer.length - index < 4 || index < 0) {
			throw new IllegalArgumentException("Index into buffer is invalid.");
		}
		
		byte[] tempBuffer = new byte[4];
		System.arraycopy(buffer, index, tempBuffer, 0, 4);
		return ByteArrayConverter.buildIntegerFromByteArray(tempBuffer);
	}

	/**
	 * Reloads the configuration and sends the enablement state after the hyperswap options changed
	 * @param sessionName Name of the session whose hyperswap options have been changed
	 */
	public void changeHyperswapOptions(String sessionName) {
		// The reload is sent before enable or disable, so the configuration reflecting the new
		// policy bits goes out first. A nonzero enable or disable return code marks every pair
		// with IWNR5425E.
		RMLog.log.info(this, "changeHyperswapOptions", "sessionName = " + sessionName);
		
		SessionOverview overview = CSM.getSessionMgr().getSessionInfo(sessionName);
		if (overview.getState().equals("Prepared") || overview.getState().equals("Preparing")) {
			this.hyperswapHandler.sendSessionConfigurationSync(sessionName, this.hyperswapHandler.getDefaultTimeout());
			
			/*
			 * Find the MMHyperswap Options
			 */
			Options[] options = CSM.getSessionMgr().getOptions(sessionName).getOptions();
			for (int i = 0; i < options.length; i++) {
				if (options[i] instanceof MMHyperswapOptions) {
					MMHyperswapOptions hyperswapOptions = (MMHyperswapOptions) options[i];
					if (hyperswapOptions.isHyperswapEnabled()) {
						setPlxErrorCode(sessionName,this.hyperswapHandler.sendEnableHSIB(sessionName));
					} else {
						setPlxErrorCode(sessionName,this.hyperswapHandler.sendDisableHSIB(sessionName));
					}
					break;
				}
			}
		}
	}

	/**
	 * Processes the Hyperswap Enablement of this session. Intended to be called after a PING call.
	 * @param sessionName Name of the Session being disabled
	 * @param enabled true to enable, false to disable
	 */
	public void processEnablementEvent(String sessionName, boolean enabled) {
		// Writes options back only when the enabled flag differs, and keeps the other three HSIB
		// flags unchanged.
		Options[] options = CSM.getSessionMgr().getOptions(sessionName).getOptions();
		for (int i = 0; i < options.length; i++) {
			if (options[i] instanceof MMHyperswapOptions) {
				MMHyperswapOptions hOptions = (MMHyperswapOptions) options[i];
				if (hOptions.isHyperswapEnabled() != enabled) {
					RMLog.log.info(this, "processEnablementEvent", "Enablement changed to " + enabled);
					hOptions.setHSIBOptions(enabled, hOptions.isConfigurationDataLoad(), hOptions.isPlannedSwap(), hOptions.isUnplannedSwap());
					
					CSM.getSessionMgr().setOptions(sessionName, options);
				}
				break;
			}
		}
	}

	/**
	 * Called after z/OS performs a swap of this session
	 * @param sessionName Name of the session that has been swapped
	 */
	public void processSwapEvent(String sessionName) {
		RMLog.log.info(this, "processSwapEvent","entry with sessionName = " + sessionName);
		// The swapping flag stays set for the whole update and is cleared at the end.
		this.hyperswapHandler.setSwapping(true);
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		// The new direction is the reverse of the one stored in the database
		if(cachedSessionName != null) clearCachedSessionName();
		
		// Caches the reversed database direction before the role change and the state checks
		// below. getHyperswapDirection then returns the post-swap direction while the database may
		// still hold the old one.
		cachedSessionName = sessionName;
		cachedHyperswapDirection = getHyperswapDirectionFromDB(sessionName);
		cachedHyperswapDirection = !cachedHyperswapDirection;

		// Change Production role
		Iterator drivers = SessionDBCmdHandler.findDriverLocalsBySession(sessionName).iterator();
		// true (A to B) makes H1 the production role; false makes H2 the production role.
		String productionRole = cachedHyperswapDirection ? "H1" : "H2";
		sessionMgr.getSessionStateMgr(sessionName).changeProductionRole(productionRole);
		
		// Ensure that all drivers in this session are running
		while (drivers.hasNext()) {
			DriverLocal driver = (DriverLocal) drivers.next();
			// A failure in one driver is logged so the remaining drivers are still checked.
			try {
				DriverControl driverControl = driver.getCgInfo();
				if (driverControl instanceof ESSHSIBDriver) {
					RMLog.log.info(this, "processSwapEvent()", "About to run hyperswap state check.  Direction = " + getHyperswapDirection(sessionName));
					((ESSHSIBDriver)driverControl).hyperswapStateCheck();
				}
			} catch (Exception e) {
				RMLog.log.exception(this, "processSwapEvent()", e);
			}
		}

		Pair[] pairs = sessionMgr.getPairInfo(sessionName, "H1-H2").getPairs();
		// After a swap every pair is flagged new again.
		this.setIsNew(pairs, sessionName);

		/*
		 *  Change State to Target Available
		 */
		sessionMgr.getSessionStateMgr(sessionName).changeSessionStateAndUpdateInfo("Target Available", false);
		// The state is set to Target Available first; setSuccessful then re-applies that state
		// while writing IWNR5404I.
		this.setSuccessful(sessionName, new HSIBCmdResult("IWNR5404I", new String[] {sessionName}, 0));
		this.hyperswapHandler.setSwapping(false);		
		RMLog.log.info(this, "processSwapEvent", "exit with sessionName = " + sessionName);	
	}
	
	/*
	 * Private bit of logic to set all the pairs SuccessfulStatus
	 */
	private void setSuccessful(String sessionName, HSIBCmdResult result) {
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null) {
			RMLog.log.info(this, "setSuccessful", "No SessionMgr object.");
			return; 
		}
		 
		CopySet[] copySets = sessionMgr.getAllCopysets(sessionName).getCopysets();
		SessionDBCmdHandler dbCmdHandler = new SessionDBCmdHandler();
		for (int i = 0; i < copySets.length; i++) {
			CopySet copySet = copySets[i];
			
			try {
				ESSVolumeIdentification sourceVol = new ESSVolumeIdentification(copySet.getElements().get(0).getElementID());
				ESSVolumeIdentification targetVol = new ESSVolumeIdentification(copySet.getElements().get(1).getElementID());
				PairLocal pair = SessionDBCmdHandler.findPair(sourceVol.getElementID(), targetVol.getElementID(), sessionName);
				
				/* Replace missing, successful and flag error (IWNR5422E/IWNR5423E) results */
				if(pair.getLastResult() == null || pair.getLastResult().getResultType() ==  CmdResult.INFO_RESULT || 
				   pair.getLastResult().getMsgKey().equals("IWNR5422E") || pair.getLastResult().getMsgKey().equals("IWNR5423E")) {
					pair.setLastResult(result);
					dbCmdHandler.updatePairLastResult(pair);
				}
			} catch (CSMDBException csme) {
				RMLog.log.exception(this, "setSuccessful", csme);
			} catch (VolumeBuildException vbe) {
				RMLog.log.exception(this, "setSuccessful", vbe);
			}
		}
		try {
			dbCmdHandler.close();
		} catch (CSMDBException csme) {
			RMLog.log.exception(this, "setSuccessful", csme);
		}

		// Re-applies the current state to publish the updated results.
		sessionMgr.getSessionStateMgr(sessionName).changeSessionStateAndUpdateInfo(sessionMgr.getSessionInfo(sessionName).getState(), false);
	}
	
	/**
	 * Returns the buffer needed to Ping the HSIB
	 * @param sessionName Name of the Session that is to be pinged
	 * @return A byte buffer to be sent to the HSIB to ping the session
	 */
	public byte[] getPingHSIBBuffer(String sessionName) {
		// A ping carries no SSIDs or pairs: array size and count are 0, and the token covers zero
		// pairs plus the policy bits.
		byte[] pingHSIBBuffer = new byte[SSID_ARRAY_HEADER_SIZE];
		int offset = 0;

		try {
			/*
			 * Ssid Array Header
			 */
			byte[] baCurrentField = this.getSsidArrayHeader(new Hashtable(), new LinkedList(), sessionName, PING_HSIB_FUNCTION_CODE, (byte)0x00, pingHSIBBuffer.length);
			assert baCurrentField.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(baCurrentField, 0, pingHSIBBuffer, offset, baCurrentField.length);
			offset+=baCurrentField.length;
			
			assert(offset==pingHSIBBuffer.length);
			
			return pingHSIBBuffer;
		} catch (UnsupportedEncodingException uee) {
			RMLog.log.exception(this, "getPingHSIBBuffer", uee);
		}
		return null;
	}
	
	/**
	 * Returns the buffer needed to Ping the HSIB
	 * @return A byte buffer to be sent to the HSIB to ping
	 */
	public byte[] getPingHSIBBuffer() {
		// An empty name gives a short name of 16 spaces and skips the database lookup, using
		// direction true.
		return this.getPingHSIBBuffer("");
	}
	
	/**
	 * Full configuration buffer with GET_DIRECTION_FUNCTION_CODE in the function-code byte and
	 * policyBits in the modifier byte. Unlike getSessionConfiguration, the session state is not
	 * checked and the direction comes from the caller.
	 */
	public byte[] getLoadTestBuffer(String sessionName, byte policyBits, boolean direction) {
		Map ssidMap = this.getSsidMap(sessionName);
		List pairsList = this.getPairs(ssidMap);
		
		return this.getSessionConfiguration(sessionName, policyBits, ssidMap, pairsList, direction, GET_DIRECTION_FUNCTION_CODE);
	}

	public boolean isHsibEnabled() {
		return this.hsibEnabled;
	}

	/**
	 * Gets the Hyperswap Direction from the PLX, passing it the direction to use for the call.
	 * If there is no handler, the passed in direction is returned.
	 * @return The true is the direction is A-B (when source volume is H1) false is B-A(when source volume is H2)
	 */
	private boolean getHyperswapDirectionFromPLX(String sessionName, boolean directionForCall) {
		if(this.hyperswapHandler != null){
			return this.hyperswapHandler.getHyperswapDirectionSync(sessionName, this.hyperswapHandler.getDefaultTimeout(), directionForCall);
		}
		return directionForCall;
	}
	
	public boolean getHyperswapDirection(String sessionName) {
		// Single-entry cache. Asking for a different session replaces the cached one and queries
		// PLX, using the database direction for the call.
		if (cachedSessionName != null && cachedSessionName.equals(sessionName)) {
			return cachedHyperswapDirection;
		} else {
			cachedSessionName = sessionName;
			cachedHyperswapDirection = getHyperswapDirectionFromPLX(sessionName, getHyperswapDirectionFromDB(sessionName));
			return cachedHyperswapDirection;
		}
	}

	private boolean getHyperswapDirectionFromDB(String sessionName) {
		// Defaults to A to B when the database read fails.
		boolean directionForCall = true;
		
		try {
			directionForCall = SessionDBCmdHandler.findSequenceDirection(sessionName, "H1-H2");
		} catch (CSMDBException csme) {
			RMLog.log.exception(this, "exception", csme);
		}
		return directionForCall;
		
	}

	/**
	 * Clears the cached session name this manager uses. Should be done after any copyset is removed or added to the session
	 */
	public void clearCachedSessionName() {
		this.cachedSessionName = null;
	}
	
	/*
	 * This method initializes the ZOSHyperswapHandler, which
	 * is done here rather than in the constructor.
	 */
	public void startup () {
		RMLog.log.entry(this, "startup()");

		// The handler is created before the platform checks, so it is set even when startup
		// returns early.
		this.hyperswapHandler = ZOSHyperswapHandler.getInstance(this);

		// Only a JVM reporting os.name "z/OS" can enable HSIB, and the handler's own check narrows
		// this flag further at the end.
		this.hsibEnabled = "z/OS".equals(System.getProperty("os.name"));

		// Returning here skips event registration and the session checks.
		if (!ZOSCCWPipeWrapper.isUseZOSGlobally() || !ZOSSocketCommunicationHandler.isPLXPresent()) {
			RMLog.log.error(this, "ZOSHyperswapManager", "Error: ccw pipe is not enabled on this z/OS System.");
			return;
		}
				
		/*
		 * If hyperswap is not supported, then simply return 
		 */
		if (!this.hsibEnabled) {					
			RMLog.log.error(this, "ZOSHyperswapManager", "Error: HSIB is not enabled on this z/OS System.");
			return;
		}	
		
		/*
		 * Register for Session Events
		 */	
		EventService.register(SessionOverviewEvent.class, null, this);
		
		/*
		 * Check each active HyperSwap session for a swap not yet recorded
		 */
		SessionOverview[] sessions = CSM.getSessionMgr().getSessionOverviews().getOverviews();
		if (sessions != null) {
			for (int i = 0; i < sessions.length; i++) {
				if (sessions[i].getCopyRules() instanceof MMHyperswapRules && !sessions[i].getState().equals("Defined")) {
					this.clearCachedSessionName(); // Force the direction to be read again
					if (getHyperswapDirection(sessions[i].getSessionName()) != getHyperswapDirectionFromDB(sessions[i].getSessionName())) {
						processSwapEvent(sessions[i].getSessionName());
					} else {
						Iterator drivers = SessionDBCmdHandler.findDriverLocalsBySession(sessions[i].getSessionName()).iterator();
						while (drivers.hasNext()) {
							DriverLocal driver = (DriverLocal) drivers.next();
							try {
								DriverControl driverControl = driver.getCgInfo();
								if (driverControl instanceof ESSHSIBDriver) {
									RMLog.log.info(this, "startup()", "About to run hyperswap state check.  direction = " + getHyperswapDirection(sessions[i].getSessionName()));
									((ESSHSIBDriver)driverControl).hyperswapStateCheck();
								}
							} catch (Exception e) {
								RMLog.log.exception(this, "startup()", e);
							}
						}
					}
				}
			}
		}

		/*
		 * Invoke the Enablement Check. 
		 */
		this.hsibEnabled = this.hsibEnabled && this.hyperswapHandler.isHSIBEnabled(this.hyperswapHandler.getDefaultTimeout());
		//Trace message for start success;
		RMLog.log.info(this, "ZOSHyperswapManager", "Startup Completed Successfully.");
		RMLog.log.exit(this, "startup()");
	}

	public void shutdown() {
		RMLog.log.entry(this, "shutdown()");
		
		RMLog.log.exit(this, "shutdown()");
	}

	/**
	 * This method is called after configuration has been loaded.
	 */
	public void configSucessfulEvent(String sessionName, List pairs) {
		// Loaded pairs stop being new, so later responses of any type update their results.
		// setLoading(false) is reached only when the session has MMHyperswapOptions.
		RMLog.log.entry(this, "configSucessfulEvent");
		
		/*
		 * The load command succeeded at the HSIB, so the loaded pairs are set to IsNew = false 
		 */
		Iterator itr = pairs.iterator();
		SessionDBCmdHandler dbCmdHandler = new SessionDBCmdHandler();
		while (itr.hasNext()) {
			try {
				/*
				 * Get the source and target volumes from the corresponding copyset
				 */
				CopySet set = (CopySet) itr.next();
				ESSVolumeIdentification sourceVol = new ESSVolumeIdentification(set.getElements().get(0).getElementID());
				ESSVolumeIdentification targetVol = new ESSVolumeIdentification(set.getElements().get(1).getElementID());
				PairLocal pair = SessionDBCmdHandler.findPair(sourceVol.getElementID(), targetVol.getElementID(), sessionName);
				
				dbCmdHandler.updatePairConsistency(pair, false, pair.getIsConsistent(), pair.getIsInHWConsistencyGroup());
			} catch (VolumeBuildException vbe) {
				RMLog.log.exception(this, "configSucessfulEvent", vbe);
			} catch (CSMDBException csme) {
				RMLog.log.exception(this, "configSucessfulEvent", csme);
			}
		}
		try {
			dbCmdHandler.close();
		} catch (CSMDBException csme) {
			RMLog.log.exception(this, "configSucessfulEvent", csme);
		}
		
		/*
		 * Find the MMHyperswap Options
		 */
		Options[] options = CSM.getSessionMgr().getOptions(sessionName).getOptions();
		for (int i = 0; i < options.length; i++) {
			if (options[i] instanceof MMHyperswapOptions) {
				MMHyperswapOptions hyperswapOptions = (MMHyperswapOptions) options[i];
				this.hyperswapHandler.setLoading(false);
				if (hyperswapOptions.isHyperswapEnabled()) {
					setPlxErrorCode(sessionName, this.hyperswapHandler.sendEnableHSIB(sessionName));
				} else {
					setPlxErrorCode(sessionName, this.hyperswapHandler.sendDisableHSIB(sessionName));
				}
				break;
			}
		}
		
		RMLog.log.exit(this, "configSucessfulEvent");
	}
	
	/*
	 * setPlxErrorCode sets the last result of all the pairs
	 * of a session to IWNR5425E when the HSIB call
	 * returned a non-zero error code.
	 */
	private void setPlxErrorCode(String sessionName,int errorCode){
		/*Means the hyperswapHandler call was a success, in this case Csm will not set the pair state to failed-send command*/
		
		if(errorCode == 0){
			// A zero code leaves pair results untouched. A nonzero code marks every copyset pair
			// with IWNR5425E, but only when the copyset query itself succeeded.
			return ;
		}else {
			SessionDBCmdHandler dbCmdHandler = new SessionDBCmdHandler();
			CopysetInfo copysetInfo = CSM.getSessionMgr().getAllCopysets(sessionName);
			if(copysetInfo!=null){
				if(copysetInfo.getResultType() == CmdResult.INFO_RESULT){
					CopySet [] copySets = copysetInfo.getCopysets();
					if(copySets!=null){
						for(int i=0;i<copySets.length;i++){
							try {
								CopySet copyset = copySets[i];	
								PairLocal pair1 = SessionDBCmdHandler.findPair(copyset.getElements().get(0).getElementID(), copyset.getElements().get(1).getElementID(), sessionName);
								pair1.setLastResult(new HSIBCmdResult("IWNR5425E", new String[] {sessionName, "" + errorCode }, 2));
								dbCmdHandler.updatePairLastResult(pair1);					
							} catch (CSMDBException csme) {
								RMLog.log.exception(this, "processLoadError", csme);
							}							
						}
					}
				}							
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException csme) {
				RMLog.log.exception(this, "processLoadError", csme);
			}
		}
	}

	/**
	 * Builds a volume identification from a 32 byte NED
	 * @param ned The NED bytes
	 * @return The volume identification described by the NED
	 * @throws IllegalArgumentException If the NED is not 32 bytes long
	 * @throws UnsupportedEncodingException EBCDIC Encoding CP1047 must be supported
	 */
	public ESSVolumeIdentification parseNED(byte[] ned) throws IllegalArgumentException, UnsupportedEncodingException {
		// NED layout read here: bytes 4..9 type, bytes 18..29 serial, byte 30 SSID and byte 31
		// LSS, which differs from the layout buildNED writes. Leading zeros are stripped and the
		// serial is repadded to at least 5 digits, so "000000001234" becomes "01234".
		if (ned.length != 32) {
			throw new IllegalArgumentException("NED parameter is incorrect length");
		}
		
		String boxName = "";
		byte ssid, lss;

		byte[] baBoxName = new byte[6];
		System.arraycopy(ned, 4, baBoxName, 0, baBoxName.length);
		boxName = this.removeLeadingZeroes(new String(baBoxName, EBCDIC_ENCODING));
		
		byte[] baSerialNumber = new byte[12];
		System.arraycopy(ned, 18, baSerialNumber, 0, baSerialNumber.length);
		String serialNumber = this.removeLeadingZeroes(new String(baSerialNumber, EBCDIC_ENCODING));
		while (serialNumber.length() < 5) {
			serialNumber = "0" + serialNumber;
		}
		
		boxName += "." + serialNumber;
		
		ssid = ned[30];
		lss = ned[31];
		
		return new ESSVolumeIdentification(boxName, ssid, lss);
	}
	
	private String removeLeadingZeroes(String value) {
		// An all-zero string becomes empty.
		while (value.startsWith("0") && value.length() >= 1) {
			value = value.substring(1);
		}
		return value;
	}
	
	public void sendPurgeConfiguration(String sesssionName) {
		this.hyperswapHandler.sendPurgeConfigurationSync(sesssionName, this.hyperswapHandler.getDefaultTimeout());
		
		if (CSM.getSessionMgr() != null) {
			// Pairs are flagged new whatever the purge outcome.
			this.setIsNew(CSM.getSessionMgr().getPairInfo(sesssionName, "H1-H2").getPairs(), sesssionName);
		}
	}

	public CmdResult purgeConfiguration(String sessionName) {
		HSIBCommandResult csmHSResult  = this.hyperswapHandler.sendPurgeConfigurationSync(sessionName, this.hyperswapHandler.getDefaultTimeout());
		
		if (CSM.getSessionMgr() != null) {
			this.setIsNew(CSM.getSessionMgr().getPairInfo(sessionName, "H1-H2").getPairs(), sessionName);
		}
		
		// A transport failure code takes precedence; the HSIB result's own return code is used
		// only when the transport code is 0.
		int errorCode = csmHSResult.getReturnCode();
		
		// If the command was sent, use the return code of its results
		if(errorCode == 0 && csmHSResult.getResults()!=null){
			errorCode = csmHSResult.getResults().getReturnCode();
		}
		if(errorCode == 0){
			return new CmdResult("IWNH1000I", new String[] {});
		}else {
 		return new HSIBCmdResult("IWNR5425E", new String[] {sessionName, "" + errorCode }, 2);
		}
	}
	
	public CmdResult hyperswapCommand(String sessionName) {
		HSIBCommandResult csmHSResult  = this.hyperswapHandler.sendPerformSwapSync(sessionName, this.hyperswapHandler.getDefaultTimeout());
						
		// Success requires a zero transport code, a result packet, and zero return and reason
		// codes. Only then is the swap recorded locally through processSwapEvent.
		if ((0 == csmHSResult.getReturnCode()) 
			&& (null != csmHSResult.getResults()) && 
			(0 == csmHSResult.getResults().getReturnCode()) 
			&& (0==csmHSResult.getResults().getReasonCode())) {
				
				processSwapEvent(sessionName);
				return new HSIBCmdResult("IWNR5404I", new String[] {sessionName}, 0);
						

		} else if(null!=csmHSResult.getResults()){
				return new HSIBCmdResult("IWNR5405E", new String[] {
					sessionName,
					Integer.toString(csmHSResult.getResults().getReturnCode()),
					Integer.toString(csmHSResult.getResults().getReasonCode()) },2);
			
		}else{
			// Without a result packet, the transport code is reported with reason 0.
			return new HSIBCmdResult("IWNR5405E", new String[] {
					sessionName, 
				Integer.toString( csmHSResult.getReturnCode()),
				Integer.toString(0)  },2);
		}

	}

	public void determineHSIBEnablement(NewZOSHyperswapResponsePacket responsePacket) {
		// Responses whose short name maps to no session are ignored.
		String sessionName = this.getSessionNameFromShortSessionName(responsePacket.getSessionShortName());
		if (sessionName == null) return;
		
		RMCmdResult csmHSResult = this.processResultPacket(responsePacket);
		this.setLastResults(sessionName, csmHSResult, responsePacket);
	
		// Only enable, disable and ping responses move the session state. For any of the three, an
		// error-free result raises ENABLE_HYPERSWAP and an error raises DISABLE_HYPERSWAP.
		if ((responsePacket.getResponseCode() == ENABLE_HYPERSWAP_FUNCTION_CODE) || 
				(responsePacket.getResponseCode() == DISABLE_HYPERSWAP_FUNCTION_CODE) ||
				(responsePacket.getResponseCode() == PING_HSIB_FUNCTION_CODE)) {
			if (csmHSResult.getResultType() == CmdResult.INFO_RESULT) {
				CSM.getSessionMgr().getSessionStateMgr(sessionName).processEvent(new StateChangeEvent("ENABLE_HYPERSWAP"));
			} else {
				CSM.getSessionMgr().getSessionStateMgr(sessionName).processEvent(new StateChangeEvent("DISABLE_HYPERSWAP"));
			}
		}
	
	}

	private RMCmdResult processResultPacket(NewZOSHyperswapResponsePacket responsePacket) {
		RMLog.log.entry(this, "processResultPacket");
		
		RMCmdResult cmdResult = new RMCmdResult();
		
		// Process the top level packet
		List listOfResults = new LinkedList();
		String sessionName = this.getSessionNameFromShortSessionName(responsePacket.getSessionShortName());
		if (sessionName == null) {
			RMLog.log.error(this, "processResultPacket", "SessionName was null");
			return cmdResult;
		}
		
		int sessionFlags = responsePacket.getSessionStatusFlags();
		// Return code 4 with reason 0 is not reported. Nonzero codes on perform-swap (3) and
		// get-direction (0x22) responses are not reported here either.
		if (responsePacket.getReturnCode() != 0 || responsePacket.getReasonCode() != 0) {
			if ((responsePacket.getReturnCode() != 4) || (responsePacket.getReasonCode() != 0)) {
				if ((responsePacket.getResponseCode() != 3) && (responsePacket.getResponseCode() != 0x22)) {
					listOfResults.add(new HSIBCmdResult("IWNR5424E", new String[] {sessionName, Integer.toHexString(responsePacket.getReturnCode()), Integer.toHexString(responsePacket.getReasonCode())}, 2));
				}
			}
		}
		
		listOfResults.addAll(this.processSessionFlags(sessionFlags, responsePacket.getResponseCode()));
		
		// Process the SSID Response Array
		this.processSsidResponseArray(responsePacket);

		// The SSID response array above writes per-pair results to the database directly and does
		// not affect the overall result type.
		boolean hasErrors = false;
		for (int i = 0; i < listOfResults.size(); i++) {
			if (((CmdResult) listOfResults.get(i)).getResultType() == CmdResult.ERROR_RESULT) {
				hasErrors = true;
				break;
			}
		}
		
		// setLastResults copies only the first entry to the pairs. When no entry is an error, a
		// success message is appended last.
		if (hasErrors) {
			cmdResult.setResultType(CmdResult.ERROR_RESULT);
		} else {
			if ((responsePacket.getResponseCode() == LOAD_CONFIGURATION_FUNCTION_CODE) || (responsePacket.getResponseCode() == ENABLE_HYPERSWAP_FUNCTION_CODE)) {
				listOfResults.add(new HSIBCmdResult("IWNR5410I", new String[] {sessionName}, 0));
				cmdResult.setResultType(CmdResult.INFO_RESULT);
			} else {
				listOfResults.add(new HSIBCmdResult("IWNH1000I", new String[] {}, 0));
				cmdResult.setResultType(CmdResult.INFO_RESULT);
			}	
		}
		cmdResult.setResults((CmdResult[]) listOfResults.toArray(new CmdResult[listOfResults.size()]));
		RMLog.log.exit(this, "processResultPacket", "CmdResultType = " + cmdResult.getResultType());
		
		return cmdResult;
	}
	
	/**
	 * Every set bit gets its own IWNR5422E. 0x20000000 is ignored on perform-swap (3) and purge
	 * (4) responses, and any bit in the low 0x3FF range adds one entry carrying the whole flag
	 * word.
	 */
	private List processSessionFlags(int sessionStatusFlags, int responseFunction) {
		List listOfResults = new LinkedList();
		if (sessionStatusFlags != 0) {
			if ((sessionStatusFlags & 0x08000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x8000000) }, 2));
			}
			if ((sessionStatusFlags & 0x10000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x10000000) }, 2));
			}
			if ((sessionStatusFlags & 0x8000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x8000) }, 2));
			}
			if ((responseFunction != 0x03) && (responseFunction != 0x04)) {
				if ((sessionStatusFlags & 0x20000000) != 0){
					listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x20000000) }, 2));
				}
			}
			if ((sessionStatusFlags & 0x40000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x40000000) }, 2));
			}
			if ((sessionStatusFlags & 0x80000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x80000000) }, 2));
			}
			if ((sessionStatusFlags & 0x02000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x02000000) }, 2));
			}
			if ((sessionStatusFlags & 0x04000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x04000000) }, 2));
			}
			if ((sessionStatusFlags & 0x00001000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x1000) }, 2));
			}
			if ((sessionStatusFlags & 0x01000000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x01000000) }, 2));
			}
			if ((sessionStatusFlags & 0x00002000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x2000) }, 2));
			}
			if ((sessionStatusFlags & 0x00000400) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x400) }, 2));
			}
			if ((sessionStatusFlags & 0x00000800) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x800) }, 2));
			}
			if ((sessionStatusFlags & 0x00004000) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(0x4000) }, 2));
			}
			if ((sessionStatusFlags & 0x000003FF) != 0) {
				listOfResults.add(new HSIBCmdResult("IWNR5422E", new String[] { Integer.toHexString(sessionStatusFlags) }, 2));
			}
		}
		return listOfResults;
	}
	
	private void processSsidResponseArray(NewZOSHyperswapResponsePacket responsePacket) {
		String sessionName = this.getSessionNameFromShortSessionName(responsePacket.getSessionShortName());
		if (sessionName == null) {
			RMLog.log.error(this, "processSsidResponseArray", "SessionName was null");
			return;
		}
		
		if (responsePacket.getSsidArrayElementCount() != 0) {
			for (Iterator itr1 = responsePacket.getSsidPairs().iterator(); itr1.hasNext();) {
				HSRPSSIDElement SSIDElement = (HSRPSSIDElement) itr1.next();
				
				List changedPairs = this.processPairsResponseArray(sessionName, SSIDElement.getSwapArray());
				if (!changedPairs.isEmpty()) {
					List visualList = new LinkedList();
					
					for (Iterator pairs = changedPairs.iterator(); pairs.hasNext();) {
						visualList.add(new PairExtended((PairLocal) pairs.next()));
					}
					
					try {
						Iterator pairsToChange = changedPairs.iterator();
						SessionDBCmdHandler handler = new SessionDBCmdHandler();
						while (pairsToChange.hasNext()) {
							PairLocal pairLocal = (PairLocal) pairsToChange.next();
							try {
								handler.updatePairLastResult(pairLocal);
							} catch (CSMDBException csme) {
								RMLog.log.exception(this, "processSsidResponseArray", csme);
							}
						}
						handler.close();
					} catch (CSMDBException csme) {
						RMLog.log.exception(this, "processSsidResponseArray", csme);
					}
				}
			}
		}
	}
	
	private List processPairsResponseArray(String sessionName, List swapArray) {
		List pairs = new LinkedList();

		for (Iterator itr = swapArray.iterator(); itr.hasNext();) {
			HSRAElement element = (HSRAElement) itr.next();
			
			try {
				ESSVolumeIdentification oldNed = this.parseNED(element.getFromNED());
				ESSVolumeIdentification newNed = this.parseNED(element.getToNED());
				
				// Under BA direction the from and to NEDs are H2 and H1, so they are swapped to
				// find the pair stored from element 0 to element 1. The direction is read from the
				// database for each element.
				if (!this.getHyperswapDirectionFromDB(sessionName)) {
					ESSVolumeIdentification dummy = oldNed;
					oldNed = newNed;
					newNed = dummy;
				}
				
				HSIBCmdResult result = this.getResultForPairByFlags(sessionName, element.getFlags(), oldNed, newNed);
				
				if (result != null) {
					PairLocal pair = SessionDBCmdHandler.findPair(oldNed.getElementID(), newNed.getElementID(), sessionName);
					
					if (pair == null) {
						StringBuffer message = new StringBuffer("");
						message.append("Pair with source ").append(oldNed.getElementID());
						message.append(" and target ").append(newNed.getElementID()).append(" was not found.");
						RMLog.log.error(this, "processPairsResponseArray()", message.toString());
					} else {
						// Only Prepared pairs take the flag result; the caller persists the
						// returned pairs.
						if (pair.getState().equals("Prepared")) {
							pair.setLastResult(result);
							pairs.add(pair);
						}
					}
				}
			} catch (IllegalArgumentException iae) {
				RMLog.log.exception(this, "processPairsResponseArray", iae);
			} catch (UnsupportedEncodingException uee) {
				RMLog.log.exception(this, "processPairsResponseArray", uee);
			}
		}
		
		return pairs;
	}
	
	/**
	 * Only the first matching bit in this fixed order is reported, so a pair gets at most one
	 * IWNR5423E. Any other nonzero value is reported with the whole flag word.
	 */
	private HSIBCmdResult getResultForPairByFlags(String sessionName, int flags, ESSVolumeIdentification source, ESSVolumeIdentification target) {
		HSIBCmdResult result = null;
		
		if (flags != 0) {
			if ((flags & 0x00200000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00200000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00020000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00020000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00010000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00010000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x20000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x20000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00100000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00100000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x10000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x10000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x08000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x08000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x04000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x04000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x02000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x02000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00080000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00080000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x01000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x01000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00800000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00800000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00040000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00040000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x00400000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x00400000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x40000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x40000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0x80000000) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(0x80000000), source.getElementID(), target.getElementID() }, 2);
			} else if ((flags & 0xFFFFFFFF) != 0) {
				result = new HSIBCmdResult("IWNR5423E", new String[] {Integer.toHexString(flags), source.getElementID(), target.getElementID() }, 2);
			}
		}
		
		return result;
	}
	
	private void setLastResults(String sessionName, RMCmdResult csmHSResult, NewZOSHyperswapResponsePacket responsePacket) {
		/*
		 * This method will set the last result set for all the pairs of this session
		 * based upon the last result of the structured cmd result.
		 */
		
		if (csmHSResult.getResults().length == 0) {
			RMLog.log.info(this, "setLastResults", "No CmdResults.");
			return;
		}
		
		// Only the first result is applied to the pairs.
		CmdResult result = csmHSResult.getResults()[0];
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null) {
			RMLog.log.info(this, "setLastResults", "No SessionMgr object.");
			return; 
		}
		
		CopySet[] copySets = sessionMgr.getAllCopysets(sessionName).getCopysets();
		SessionDBCmdHandler dbCmdHandler = new SessionDBCmdHandler();
		
		for (int i = 0; i < copySets.length; i++) {
			CopySet copySet = copySets[i];
			
			try {
				ESSVolumeIdentification sourceVol = new ESSVolumeIdentification(copySet.getElements().get(0).getElementID());
				ESSVolumeIdentification targetVol = new ESSVolumeIdentification(copySet.getElements().get(1).getElementID());
				PairLocal pair = SessionDBCmdHandler.findPair(sourceVol.getElementID(), targetVol.getElementID(), sessionName);
				// Pairs still flagged new are updated only by a load response (code 1).
				if (pair.getState().equals("Prepared") && (responsePacket.getResponseCode() == 1 || !pair.getIsNew())) {
					pair.setLastResult(result);
					dbCmdHandler.updatePairLastResult(pair);
				}
			} catch (CSMDBException csme) {
				RMLog.log.exception(this, "setLastResults", csme);
			} catch (VolumeBuildException vbe) {
				RMLog.log.exception(this, "setLastResults", vbe);
			}
		}
		try {
			dbCmdHandler.close();
		} catch (CSMDBException csme) {
			RMLog.log.exception(this, "setLastResults", csme);
		}

		// Re-applies the current state so the new results are published.
		sessionMgr.getSessionStateMgr(sessionName).changeSessionStateAndUpdateInfo(sessionMgr.getSessionInfo(sessionName).getState(), false);
	}
	
	public void setHSIBEnabled(boolean enabled) {
		this.hsibEnabled = enabled;
	}

	/**
	 * Processes the response to a PingHSIB call
	 */
	public void processPingEvent(String sessionName, NewZOSHyperswapResponsePacket responsePacket) {
		/*
		 * Process the packet accordingly.
		 * If there is no config and the session is prepared or preparing,
		 * check whether a swap occurred.
		 */
		RMLog.log.info(this, "processPingEvent","entry");
		
		SessionMgr mgr = CSM.getSessionMgr();
		if (null==mgr){
			RMLog.log.info(this,"processPingEvent","SessionMgr is null");
			return;
		}
		SessionOverview currentStatus=mgr.getSessionInfo(sessionName);
		
		if ((responsePacket.getSessionStatusFlags() & 0x20000000) != 0){
			RMLog.log.info(this,"processPingEvent","no config");

			if (currentStatus.getState().equals("Prepared") || currentStatus.getState().equals("Preparing")) {
				/*
				 * Get the direction from db and query the hswapDirection
				 * if they are different a swap occurred.
				 */
				boolean directionFromDB = this.getHyperswapDirectionFromDB(sessionName);
				// The query is built with the reverse of the stored direction. An answer that
				// differs from the stored direction is taken as a completed swap.
				boolean directionFromPlex = getHyperswapDirectionFromPLX(sessionName, !directionFromDB);
				RMLog.log.info(this,"processPingEvent","No current config. Swap occurred = " + (directionFromDB!=directionFromPlex));
				if (directionFromDB!=directionFromPlex) {
					this.processSwapEvent(sessionName);
				}
			}	
		}		
	
		this.determineHSIBEnablement(responsePacket);

		boolean hyperswapEnabled=true;
		// Flag 0x8000 in the ping response means HyperSwap is disabled. Defined sessions do not
		// have their options updated.
		if ((responsePacket.getSessionStatusFlags() & 0x00008000) != 0) {
			hyperswapEnabled=false;
		} 
		if (!currentStatus.getState().equals("Defined")) {
			this.processEnablementEvent(sessionName, hyperswapEnabled);
			
		}
		RMLog.log.info(this, "processPingEvent","exit");
	}


}
