package com.ibm.csm.server.session;

import com.ibm.csm.common.Pair;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.rules.MMHyperswapRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.HSIBCmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.PairInfo;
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
import com.ibm.csm.server.session.statesmgr.StateMgr;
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
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton that builds the byte buffers exchanged with HyperMgr for HyperSwap sessions and turns
 * its responses into pair results, session state changes and direction updates. All multi-byte
 * fields are written by ByteArrayConverter and all text is EBCDIC (Cp1047), so every offset
 * constant below must match the layout built in the get*Array* methods.
 */
public class ZOSHyperswapManager implements IZOSHyperswapManager, InternalEventListener, CSMComponent
{
	private static final String HYPERSWAP_SSID_ARRAY_HEADER = "HyperSwap SSID Array    ";
	private static final String HYPERSWAP_SWAP_ARRAY_HEADER = "HyperSwap Swap Array    ";
	private static final String EBCDIC_ENCODING = "Cp1047";
	
	/**
	 * 92 bytes: 24 name, 1 version, 1 function code, 1 flags, 1 reserved, 4 buffer length, 4 SSID
	 * array length, 4 SSID count, 8 config token, 16 short name, 8 request id, 8 + 4 + 8 reserved.
	 */
	private static final int SSID_ARRAY_HEADER_SIZE = 92;
	/**
	 * 48 bytes: 24 name, 1 version, 3 reserved, 4 swap bytes length, 4 reserved, 4 swap count, 8
	 * reserved.
	 */
	private static final int SWAP_ARRAY_HEADER_SIZE = 48;
	/**
	 * 84 bytes per SSID group: two 32-byte NEDs, two 2-byte SSIDs, 4-byte swap array offset, 4 + 8
	 * reserved.
	 */
	private static final int SSID_ARRAY_ELEMENT_SIZE = 84;
	/**
	 * 92 bytes per pair: four 4-byte return and reason codes, two 2-byte SSIDs, 4 reserved, two
	 * 32-byte NEDs, 4 reserved.
	 */
	private static final int SWAP_ARRAY_ELEMENT_SIZE = 92;
	
	private static final byte LOAD_CONFIGURATION_FUNCTION_CODE = 0x01;
	private static final byte PERFORM_SWAP_FUNCTION_CODE = 0x03;
	private static final byte PURGE_CONFIGURATION_FUNCTION_CODE = 0x04;
	private static final byte DISABLE_HYPERSWAP_FUNCTION_CODE = 0x14;
	private static final byte ENABLE_HYPERSWAP_FUNCTION_CODE = 0x15;
	private static final byte PING_HSIB_FUNCTION_CODE = 0x21;
	private static final byte GET_DIRECTION_FUNCTION_CODE = 0x22;
	
	/**
	 * Shared by every buffer built; read and advanced only through getAndIncRequestCount, so each
	 * header gets a distinct request id starting at 1.
	 */
	private static long requestCount = 1;
	private static final String FILLER_CONSTANT = " ";
	
	/**
	 * Offset of the short name in the SSID array header: 24 + 4 + 4 + 4 + 4 + 8 = 48, followed by
	 * 16 bytes.
	 */
	private static final int SESSION_SHORT_NAME_INDEX = 48;
	private static final int SESSION_SHORT_NAME_LENGTH = 16;
	/**
	 * Offset of the 4-byte SSID count in the SSID array header (24 name + 4 single bytes + 4
	 * buffer length + 4 array length).
	 */
	private static final int SSID_COUNT_INDEX = 36;
	/**
	 * Offset of the 4-byte swap count within the swap array header, counted from the start of that
	 * header.
	 */
	private static final int SWAP_ARRAY_COUNT_INDEX = 36;
	
	/**
	 * Offsets inside one returned swap element: the first NED starts after 16 bytes of codes, 4 of
	 * SSIDs and 4 reserved (24); the second follows 32 bytes later (56).
	 */
	private static final int SOURCE_NED_INDEX = 24;
	private static final int TARGET_NED_INDEX = 56;
	/**
	 * Offsets relative to the start of a returned NED area where HyperMgr places a return code, a
	 * reason code and an 8-byte marker text.
	 */
	private static final int NED_RETURN_CODE_INDEX = 16;
	private static final int NED_REASON_CODE_INDEX = 20;
	private static final int DFSMSNED_BYTES_INDEX = 8;
	/**
	 * A volume error is only taken as such when this marker text is present next to the return
	 * code.
	 */
	private static final String DFSMSNED_VALUE = "dfsmsned";
	
	private static ZOSHyperswapManager instance = null; 
	private ZOSHyperswapHandler hyperswapHandler;
	private boolean hsibEnabled = false;
	private String cachedSessionName = null;
	private boolean cachedHyperswapDirection;
	/**
	 * Guards cachedSessionName and cachedHyperswapDirection together; only one session's direction
	 * is cached at a time.
	 */
	private final Object directionLock = new Object();
	private PeriodicPinger pinger = null;
	
	// cache of the default ssid map (no preparedOnly / ignoreNew filtering) for
	// one session; cleared whenever the copy set count of a Hyperswap session changes
	private Map cachedctSSIDMap = null;
	/**
	 * Only meaningful together with cachedctSSIDMap; both are set and cleared under cachedctLock.
	 */
	private String cachedctSessionName = null;
	private final Object cachedctLock = new Object();
	
	// whether the caller of the configuration load in progress holds the session lock
	private boolean hasLockDuringLoad = false;
	/**
	 * Guards hasLockDuringLoad and also serializes whole configuration loads through
	 * sendSessionConfigurationSync.
	 */
	private final Object loadLock = new Object();
	
	
	private ZOSHyperswapManager()
	{
		RMLog.log.info(this, "ZOSHyperswapManager", "Constructor has been run successfully");		
	}
	
	
	/**
	 * This will return the only instance of ZOSHyperswapManager which will 
	 * be put in place.
	 * 
	 * @return the only instance of ZOSHyperswapManager.
	 */
	public static ZOSHyperswapManager getInstance()
	{
		// Not guarded by a lock, so the first call must happen before concurrent use.
		if (instance == null)
		{
			instance = new ZOSHyperswapManager();
		}
		
		return instance;
	}
	
	
	/**
	 * This will generate a Map containing the pairs for this session.
	 * The key is an object with the source and target and the value is the List
	 * of pairs.  This will allow us to identify all mirrored pairs that exist
	 * between two ESS systems.
	 * <p>
	 * If preparedOnly is true, only pairs in Prepared state will be added to the map.
	 * <p>
	 * If ignoreNew is true, only pairs with isNew set to false
	 * will be added to the map.
	 * 
	 * @param sessionName the name of the session to get pairs from
	 * @param preparedOnly whether or not the pair needs to be in Prepared state.
	 * @param ignoreNew whether or not to ignore new pairs
	 * 
	 * @return the Map of the SSID pairs or an empty map if pairs info could not 
	 *         be retrieved. The key object is an instance of SSIDPair and the 
	 *         value is the List of Pairs for the source and target.
	 */
	private Map getSsidMap(String sessionName, boolean preparedOnly, boolean ignoreNew)
	{
		RMLog.log.info(this, "getSsidMap", "preparedOnly = " + preparedOnly + ", ignoreNew = " + ignoreNew);
		
		Map ssidMap = new Hashtable();
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.warning(this, "getSsidMap", "SessionMgr is null");			
			return ssidMap;
		}
		
		//
		// the cache is only used for the default behavior (no filtering)
		//
		if (!preparedOnly && !ignoreNew)
		{
			synchronized (cachedctLock)
			{
				if (cachedctSessionName != null && cachedctSessionName.equals(sessionName))
				{
					if (cachedctSSIDMap != null)
					{
						RMLog.log.info(this, "getSsidMap", "using cached ssidMap.");
						return cachedctSSIDMap;
					}
				}
			}
		}
		
		// The SSID grouping is always built from the H1-H2 sequence.
		PairInfo pairInfo = sessionMgr.getPairInfo(sessionName, "H1-H2");	
		
		Pair[] pairs = pairInfo.getPairs();
		
		if (pairs == null)
		{
			RMLog.log.warning(this, "getSsidMap", "pairs are null");
			return ssidMap;
		}
		
		for (int i = 0; i < pairs.length; i++)
		{
			try
			{
				ESSVolumeIdentification source = new ESSVolumeIdentification(pairs[i].getSourceID());
				ESSVolumeIdentification target = new ESSVolumeIdentification(pairs[i].getTargetID());
				
				// An SSID of -1 means the id string carried none, so it is derived from the box
				// name and LSS; grouping depends on a real SSID being set.
				if (source.getSsid() == -1)
				{
					source.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(source.getBoxName(), source.getLss()));
				}
				
				if (target.getSsid() == -1)
				{
					target.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(target.getBoxName(), target.getLss()));
				}
				
				SSIDPair ssidPair = new SSIDPair(source, target);
				List pairList;
				
				// Pairs with the same source box/SSID and target box/SSID share one list; see
				// SSIDPair.equals.
				if (ssidMap.get(ssidPair) != null)
				{
					pairList = (List) ssidMap.get(ssidPair);
				}
				else
				{
					pairList = new LinkedList();
				}
				
				boolean addPair = true;
				
				// With both filters off every pair is added. With preparedOnly, any non-Prepared
				// pair is dropped; with ignoreNew, a new pair is dropped even when Prepared.
				if (preparedOnly || ignoreNew)
				{
					if (preparedOnly && pairs[i].getState().equalsIgnoreCase("Prepared"))
					{
						addPair = true;
					}
					else if (preparedOnly)
					{
						addPair = false;
					}
					
					if (ignoreNew && pairs[i].isNew())
					{
						addPair = false;
					}
				}
				
				if (addPair)
				{
					pairList.add(pairs[i]);
				}
				
				// The group key is put even when the pair was not added, which is why empty lists
				// are pruned below.
				ssidMap.put(ssidPair, pairList);
			}
			catch (VolumeBuildException vbe)
			{
				RMLog.log.exception(this, "getSsidMap", vbe);
			}
		}
		
		// Removal goes through the iterator so the map can be changed while it is being walked.
		Iterator iterator = ssidMap.keySet().iterator();
		
		while (iterator.hasNext())
		{
			Object key = iterator.next();
			
			if (((List) ssidMap.get(key)).isEmpty())
			{
				iterator.remove();
			}
		}
		
		//
		// if default behavior, cache the ssidMap and session name
		//
		if (!preparedOnly && !ignoreNew)
		{
			synchronized (cachedctLock)
			{
				cachedctSSIDMap = ssidMap;
				cachedctSessionName = sessionName;
			}
		}
		
		RMLog.log.info(this, "getSsidMap", "exiting");

		return ssidMap;
		
	}
	
	
	/**
	 * This will get a List of Pairs from the Map which contains Lists.
	 * 
	 * @param ssidMap the map to get the List of Pairs from
	 * 
	 * @return the List of Pairs 
	 */
	private List getPairs(Map ssidMap)
	{
		List pairs = new LinkedList();
		
		Iterator iterator = ssidMap.keySet().iterator();
		
		while (iterator.hasNext())
		{
			Object key = iterator.next();
			
			pairs.addAll((List) ssidMap.get(key));
		}
		
		return pairs;
	}
	
	
	/**
	 * This will put together the SSID Array header using the direction
	 * stored for the session (A->B if the session name is empty).
	 * 
	 * @param ssidMap the Map of the SSIDs
	 * @param pairs the List of all Pairs for all of the SSIDs
	 * @param sessionName the session name to put in the SSID Array header
	 * @param functionCode the function code to use in the SSID Array header
	 * @param requestFlags the flags for the SSID Array header
	 * @param bufferLength the length of the entire configuration
	 * 
	 * @return the byte[] of the SSID Array header
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	private byte[] getSsidArrayHeader(Map ssidMap, List pairs, String sessionName, byte functionCode, byte requestFlags, int bufferLength) throws UnsupportedEncodingException
	{
		boolean hyperswapDirection = true;
		
		if (sessionName.equals(""))
		{
			hyperswapDirection = true;
		}
		else
		{
			hyperswapDirection = getHyperswapDirectionFromDB(sessionName);
		}
		
		return getSsidArrayHeader(ssidMap, pairs, sessionName, functionCode, requestFlags, bufferLength, hyperswapDirection);
	}
	
	
	/**
	 * This will put together the SSID Array header.
	 * 
	 * @param ssidMap the Map of the SSIDs
	 * @param pairs the List of all Pairs for all of the SSIDs
	 * @param sessionName the session name to put in the SSID Array header
	 * @param functionCode the function code to use in the SSID Array header
	 * @param requestFlags the flags for the SSID Array header
	 * @param bufferLength the length of the entire configuration
	 * @param direction the direction
	 * 
	 * @return the byte[] of the SSID Array header
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	private byte[] getSsidArrayHeader(Map ssidMap, List pairs, String sessionName, byte functionCode, byte requestFlags, int bufferLength, boolean direction) throws UnsupportedEncodingException
	{
		byte[] ssidHeader = new byte[SSID_ARRAY_HEADER_SIZE]; 
		
		int ssidHeaderIndex = 0;
		
		//
		// set the magic header name
		//
		byte[] nameBytes = HYPERSWAP_SSID_ARRAY_HEADER.getBytes(EBCDIC_ENCODING);

		// The header name is 24 characters so that the version byte lands at offset 24.
		assert nameBytes.length == 24;
		System.arraycopy(nameBytes, 0, ssidHeader, ssidHeaderIndex, nameBytes.length);
		ssidHeaderIndex += nameBytes.length;
		
		//
		// set the version
		//
		ssidHeader[ssidHeaderIndex] = 1;
		ssidHeaderIndex += 1;
		
		//
		// set the function code
		//
		ssidHeader[ssidHeaderIndex] = functionCode;
		ssidHeaderIndex += 1;
		
		//
		// set the request flags
		//
		ssidHeader[ssidHeaderIndex] = requestFlags;
		ssidHeaderIndex += 1;
		
		//
		// set the reserved field
		//
		ssidHeader[ssidHeaderIndex] = 0;
		ssidHeaderIndex += 1;
		
		//
		// set the buffer length
		//
		byte[] lengthBytes = ByteArrayConverter.buildByteArrayFromInteger(bufferLength);
		
		assert lengthBytes.length == 4;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;
		
		//
		// set the SSID Array length in bytes
		//
		lengthBytes = ByteArrayConverter.buildByteArrayFromInteger(ssidMap.values().size() * SSID_ARRAY_ELEMENT_SIZE);

		assert lengthBytes.length == 4;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;

		//
		// set the SSID count
		//
		lengthBytes = ByteArrayConverter.buildByteArrayFromInteger(ssidMap.values().size());

		assert lengthBytes.length == 4;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;
		
		//
		// set the config token
		//
		lengthBytes = buildConfigurationToken(pairs, sessionName, direction);
		
		assert lengthBytes.length == 8;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;
		
		
		//
		// set session short name
		//
		nameBytes = getSessionShortName(sessionName).getBytes(EBCDIC_ENCODING);
		
		assert nameBytes.length == 16;
		System.arraycopy(nameBytes, 0, ssidHeader, ssidHeaderIndex, nameBytes.length);
		ssidHeaderIndex += nameBytes.length;
	
		//
		// set the request id
		//
		lengthBytes = ByteArrayConverter.buildByteArrayFromLong(getAndIncRequestCount());
		
		assert lengthBytes.length == 8;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;
		
		//
		// set the reserved field
		//
		lengthBytes = ByteArrayConverter.buildByteArrayFromLong(0);

		assert lengthBytes.length == 8;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;
		
		//
		// set the reserved field
		//
		lengthBytes = ByteArrayConverter.buildByteArrayFromInteger(0);

		assert lengthBytes.length == 4;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;

		//
		// set the reserved field
		//
		lengthBytes = ByteArrayConverter.buildByteArrayFromLong(0);

		assert lengthBytes.length == 8;
		System.arraycopy(lengthBytes, 0, ssidHeader, ssidHeaderIndex, lengthBytes.length);
		ssidHeaderIndex += lengthBytes.length;
		
		return ssidHeader;
	}
	
	
	/**
	 * This will put together the SSID Array.
	 * 
	 * @param ssidMap the Map of the Pairs grouped by SSIDs
	 * @param direction the direction of the source and targets
	 * 
	 * @return the byte[] of the SSID Array
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	private byte[] getSSIDArray(Map ssidMap, boolean direction) throws UnsupportedEncodingException
	{
		byte[] ssidArray = new byte[SSID_ARRAY_ELEMENT_SIZE * ssidMap.values().size()]; 
		
		int ssidArrayIndex = 0;
		// Byte offset in the full buffer where this group's swap elements begin. With 2 groups the
		// first is at 92 + 168 + 48 = 308; if it holds 3 pairs the next is at 308 + 3 * 92 = 584.
		// This is only correct while getSessionConfiguration writes swap elements in the same map
		// iteration order.
		int swapArrayOffset = SSID_ARRAY_HEADER_SIZE + (SSID_ARRAY_ELEMENT_SIZE * ssidMap.size()) + SWAP_ARRAY_HEADER_SIZE;
		
		Iterator iterator = ssidMap.keySet().iterator();
		
		while (iterator.hasNext())
		{
			SSIDPair pair = (SSIDPair) iterator.next();
			
			ESSVolumeIdentification firstVolumeId = null;
			ESSVolumeIdentification secondVolumeId = null;
			
			if (direction)
			{
				firstVolumeId = pair.getSource();
				secondVolumeId = pair.getTarget();
			}
			else
			{
				firstVolumeId = pair.getTarget();
				secondVolumeId = pair.getSource();
			}
			
			//
			// put the first volume NED
			//
			byte[] firstNED = buildTokenNED(firstVolumeId);
			
			assert firstNED.length == 32;
			System.arraycopy(firstNED, 0, ssidArray, ssidArrayIndex, firstNED.length);
			ssidArrayIndex += firstNED.length;
			
			//
			// put the second volume NED
			//
			byte[] secondNED = buildTokenNED(secondVolumeId);
			
			assert secondNED.length == 32;
			System.arraycopy(secondNED, 0, ssidArray, ssidArrayIndex, secondNED.length);
			ssidArrayIndex += secondNED.length;
			
			//
			// put the first and second SSID
			//
			byte[] firstSSID = ByteArrayConverter.buildTwoByteArrayFromInteger(firstVolumeId.getSsid());
			byte[] secondSSID = ByteArrayConverter.buildTwoByteArrayFromInteger(secondVolumeId.getSsid());
		
			assert firstSSID.length == 2;
			assert secondSSID.length == 2;
			System.arraycopy(firstSSID, 0, ssidArray, ssidArrayIndex, firstSSID.length);
			ssidArrayIndex += firstSSID.length;
			
			System.arraycopy(secondSSID, 0, ssidArray, ssidArrayIndex, secondSSID.length);
			ssidArrayIndex += secondSSID.length;
			
			//
			// put the swap array offset
			//
			byte[] swapOffset = ByteArrayConverter.buildByteArrayFromInteger(swapArrayOffset);
			
			assert swapOffset.length == 4;
			System.arraycopy(swapOffset, 0, ssidArray, ssidArrayIndex, swapOffset.length);
			ssidArrayIndex += swapOffset.length;
			
			// Advanced after writing, so each element carries the start of its own group.
			swapArrayOffset += (((List) ssidMap.get(pair)).size() * SWAP_ARRAY_ELEMENT_SIZE);
			
			//
			// put the reserved field
			//
			byte[] reservedBytes = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert reservedBytes.length == 4;
			System.arraycopy(reservedBytes, 0, ssidArray, ssidArrayIndex, reservedBytes.length);
			ssidArrayIndex += reservedBytes.length;
			
			//
			// put the reserved field
			//
			reservedBytes = ByteArrayConverter.buildByteArrayFromLong(0);
			
			assert reservedBytes.length == 8;
			System.arraycopy(reservedBytes, 0, ssidArray, ssidArrayIndex, reservedBytes.length);
			ssidArrayIndex += reservedBytes.length;
		}
		
		return ssidArray;
	}
	
	
	/**
	 * This will put together the swap array header.
	 * 
	 * @param pairs all pairs for all ssids
	 * 
	 * @return the byte[] of the swap array header
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	private byte[] getSwapArrayHeader(List pairs) throws UnsupportedEncodingException
	{
		byte[] swapHeader = new byte[SWAP_ARRAY_HEADER_SIZE]; 
		
		int swapHeaderIndex = 0;
		
		//
		// put the magic name
		//
		byte[] nameBytes = HYPERSWAP_SWAP_ARRAY_HEADER.getBytes(EBCDIC_ENCODING);
		
		assert nameBytes.length == 24;
		System.arraycopy(nameBytes, 0, swapHeader, swapHeaderIndex, nameBytes.length);
		swapHeaderIndex += nameBytes.length;
		
		//
		// put the version
		//
		swapHeader[swapHeaderIndex] = 1;
		swapHeaderIndex += 1;
		
		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;

		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;

		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;

		//
		// put the swap bytes length
		//
		byte[] swapBytesLength = ByteArrayConverter.buildByteArrayFromInteger(pairs.size() * SWAP_ARRAY_ELEMENT_SIZE);
		
		assert swapBytesLength.length == 4;
		System.arraycopy(swapBytesLength, 0, swapHeader, swapHeaderIndex, swapBytesLength.length);
		swapHeaderIndex += swapBytesLength.length;
		
		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;

		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;
		
		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;

		//
		// put the reserved field
		//
		swapHeader[swapHeaderIndex] = 0;
		swapHeaderIndex += 1;
		
		//
		// put the swap count
		//
		byte[] swapCount = ByteArrayConverter.buildByteArrayFromInteger(pairs.size());
		
		assert swapCount.length == 4;
		System.arraycopy(swapCount, 0, swapHeader, swapHeaderIndex, swapCount.length);
		swapHeaderIndex += swapCount.length;
		
		//
		// put the reserved field
		//
		byte[] reservedBytes = ByteArrayConverter.buildByteArrayFromLong(0);
		
		assert reservedBytes.length == 8;
		System.arraycopy(reservedBytes, 0, swapHeader, swapHeaderIndex, reservedBytes.length);
		swapHeaderIndex += reservedBytes.length;
		
		return swapHeader;
	}
	
	
	/**
	 * This will put together the byte[] of the swap elements.
	 * 
	 * @param pairs the List of all Pairs for the SSIDs
	 * @param direction the direction
	 * 
	 * @return the byte[] of all the swap elements
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 * @throws VolumeBuildException if a volume id cannot be parsed
	 */
	private byte[] getSwapArray(List pairs, boolean direction) throws UnsupportedEncodingException, VolumeBuildException
	{
		byte[] swapArray = new byte[SWAP_ARRAY_ELEMENT_SIZE * pairs.size()];
		
		int swapArrayIndex = 0;
		
		Iterator iterator = pairs.iterator();
		
		while (iterator.hasNext())
		{
			ESSVolumeIdentification firstVolumeId = null;
			ESSVolumeIdentification secondVolumeId = null;
			
			Pair pair = (Pair) iterator.next();

			if (direction)
			{
				firstVolumeId = new ESSVolumeIdentification(pair.getSourceID());
				secondVolumeId = new ESSVolumeIdentification(pair.getTargetID());
			}
			else
			{
				firstVolumeId = new ESSVolumeIdentification(pair.getTargetID());
				secondVolumeId = new ESSVolumeIdentification(pair.getSourceID());
			}
			
			// The SSID is derived as in getSsidMap so that the element matches the SSID of its
			// group.
			if (firstVolumeId.getSsid() == -1)
			{
				firstVolumeId.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(
						firstVolumeId.getBoxName(), firstVolumeId.getLss()));
			}
			
			if (secondVolumeId.getSsid() == -1)
			{
				secondVolumeId.setSsid(ESSElementCreator.getSSIDFromBoxNameAndLSS(
						secondVolumeId.getBoxName(), secondVolumeId.getLss()));
			}
			
			//
			// put the first return code
			//
			byte[] returnCode = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert returnCode.length == 4;
			System.arraycopy(returnCode, 0, swapArray, swapArrayIndex, returnCode.length);
			swapArrayIndex += returnCode.length;
			
			//
			// put the second return code
			//
			returnCode = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert returnCode.length == 4;
			System.arraycopy(returnCode, 0, swapArray, swapArrayIndex, returnCode.length);
			swapArrayIndex += returnCode.length;
			
			//
			// put the first reason code
			//
			byte[] reasonCode = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert reasonCode.length == 4;
			System.arraycopy(reasonCode, 0, swapArray, swapArrayIndex, reasonCode.length);
			swapArrayIndex += reasonCode.length;
			
			//
			// put the second reason code
			//
			reasonCode = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert reasonCode.length == 4;
			System.arraycopy(reasonCode, 0, swapArray, swapArrayIndex, reasonCode.length);
			swapArrayIndex += reasonCode.length;
			
			//
			// put the first and second SSIDs
			//
			byte[] firstSSID = ByteArrayConverter.buildTwoByteArrayFromInteger(firstVolumeId.getSsid());
			byte[] secondSSID = ByteArrayConverter.buildTwoByteArrayFromInteger(secondVolumeId.getSsid());
		
			assert firstSSID.length == 2;
			assert secondSSID.length == 2;
			System.arraycopy(firstSSID, 0, swapArray, swapArrayIndex, firstSSID.length);
			swapArrayIndex += firstSSID.length;
			
			System.arraycopy(secondSSID, 0, swapArray, swapArrayIndex, secondSSID.length);
			swapArrayIndex += secondSSID.length;
			
			//
			// put the reserved field
			//
			byte[] reservedBytes = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert reservedBytes.length == 4;
			System.arraycopy(reservedBytes, 0, swapArray, swapArrayIndex, reservedBytes.length);
			swapArrayIndex += reservedBytes.length;
			
			//
			// put the first NED
			//
			byte[] firstNED = buildNED(firstVolumeId);
			
			assert firstNED.length == 32;
			System.arraycopy(firstNED, 0, swapArray, swapArrayIndex, firstNED.length);
			swapArrayIndex += firstNED.length;
			
			//
			// put the second NED
			//
			byte[] secondNED = buildNED(secondVolumeId);
			
			assert secondNED.length == 32;
			System.arraycopy(secondNED, 0, swapArray, swapArrayIndex, secondNED.length);
			swapArrayIndex += secondNED.length;
			
			//
			// put the reserved field
			//
			reservedBytes = ByteArrayConverter.buildByteArrayFromInteger(0);
			
			assert reservedBytes.length == 4;
			System.arraycopy(reservedBytes, 0, swapArray, swapArrayIndex, reservedBytes.length);
			swapArrayIndex += reservedBytes.length;
		}
		
		return swapArray;
	}
	
	
	/**
	 * This will build the configuration token for the entire configuration set.
	 * 
	 * @param pairs the List of all Pairs for the SSIDs
	 * @param sessionName the name of the session
	 * @param direction the direction
	 * 
	 * @return the byte[] of the configuration token
	 */
	private byte[] buildConfigurationToken(List pairs, String sessionName, boolean direction)
	{
		RMLog.log.info(this, "buildConfigurationToken", "entry");

		StringBuffer uniqueString = new StringBuffer("");
		
		Iterator iterator = pairs.iterator();
		
		while (iterator.hasNext())
		{
			try
			{
				ESSVolumeIdentification firstVolumeId = null;
				ESSVolumeIdentification secondVolumeId = null;
				
				Pair pair = (Pair) iterator.next();
				
				if (direction)
				{
					firstVolumeId = new ESSVolumeIdentification(pair.getSourceID());
					secondVolumeId = new ESSVolumeIdentification(pair.getTargetID());
				}
				else
				{
					firstVolumeId = new ESSVolumeIdentification(pair.getTargetID());
					secondVolumeId = new ESSVolumeIdentification(pair.getSourceID());
				}
				
				uniqueString.append(firstVolumeId).append(":").append(secondVolumeId);
			}
			catch (VolumeBuildException vbe)
			{
				RMLog.log.exception(this, "buildConfigurationToken", vbe);
			}			
		}
		
		uniqueString.append(getPolicyBits(sessionName));
		
		int[] bytes = new int[2]; 
			
		bytes[0] = pairs.size();
		bytes[1] = uniqueString.toString().hashCode();
				
		RMLog.log.info(this, "buildConfigurationToken", "exit");

		return ByteArrayConverter.buildByteArrayFromIntArray(bytes);
	}
	
	
	/**
	 * This will build the NED used in the SSID array for the volume
	 * 
	 * @param volumeId the volume identification object to convert
	 * 
	 * @return the byte[] of the NED
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	private byte[] buildTokenNED(ESSVolumeIdentification volumeId) throws UnsupportedEncodingException
	{
		byte[] nedBytes = new byte[32];
		int index = 0;
		
		for (int i = 0; i < nedBytes.length; i++)
		{
			nedBytes[i] = 0;
		}
		
		int maxBoxLength = 24;
		
		String boxName = volumeId.getBoxName();
		
		// Box names longer than 24 characters are cut so that they fit the 24-byte field in the
		// other branch.
		boxName = boxName.substring(0, Math.min(maxBoxLength, boxName.length()));
		
		String[] boxNameParts = boxName.split("[.]");
		
		if (boxNameParts.length == 2)
		{
			// 3 lead zeroes + last 5 digits of box + 16 byte machine type/model + ssid/lss
			// set the lead in
			index += 3;
			
			String lastFiveChars = boxNameParts[1];
			byte[] lastFiveBytes = lastFiveChars.getBytes(EBCDIC_ENCODING);
			
			// The copy uses the actual byte length, so a part after the dot that is longer than 5
			// characters would overwrite the bytes that follow.
			assert lastFiveChars.length() == 5;
			System.arraycopy(lastFiveBytes, 0, nedBytes, index, lastFiveBytes.length);
			index += 5 + 16;
			
			byte[] ssidBytes = ByteArrayConverter.buildByteArrayFromInteger(volumeId.getSsid());
			
			assert ssidBytes.length == 4;
			System.arraycopy(ssidBytes, 0, nedBytes, index, ssidBytes.length);
			index += ssidBytes.length;
			
			byte[] lssBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volumeId.getLss());
			
			assert lssBytes.length == 2;
			System.arraycopy(lssBytes, 0, nedBytes, index, lssBytes.length);
			index += lssBytes.length;
		}
		else
		{
			RMLog.log.info(this, "buildTokenNED", "Unexpected Box Name" + boxName);
			
			// box name + ssid/lss
			while (boxName.length() < maxBoxLength)
			{
				// right justify the box name
				boxName = FILLER_CONSTANT + boxName;
			}
			
			byte[] boxBytes = boxName.getBytes(EBCDIC_ENCODING);
			
			assert boxName.length() == 24;
			System.arraycopy(boxBytes, 0, nedBytes, index, boxBytes.length);
			index += boxBytes.length;
			
			byte[] ssidBytes = ByteArrayConverter.buildByteArrayFromInteger(volumeId.getSsid());
			
			assert ssidBytes.length == 4;
			System.arraycopy(ssidBytes, 0, nedBytes, index, ssidBytes.length);
			index += ssidBytes.length;
			
			byte[] lssBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volumeId.getLss());
			
			assert lssBytes.length == 2;
			System.arraycopy(lssBytes, 0, nedBytes, index, lssBytes.length);
			index += lssBytes.length;
		}
		
		return nedBytes;
	}
	
	
	/**
	 * This will build the NED used in the swap array for the volume
	 * 
	 * @param volumeId the volume identification object to convert
	 * 
	 * @return the byte[] of the NED
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	private byte[] buildNED(ESSVolumeIdentification volumeId) throws UnsupportedEncodingException
	{
		byte[] nedBytes = new byte[32];
		int index = 0;
		
		for (int i = 0; i < nedBytes.length; i++)
		{
			nedBytes[i] = 0;
		}
		
		int maxBoxLength = 24;
		
		String boxName = volumeId.getBoxName();
		
		boxName = boxName.substring(0, Math.min(maxBoxLength, boxName.length()));
		
		String[] boxNameParts = boxName.split("[.]");
		
		if (boxNameParts.length == 2)
		{
			// 3 lead zeroes + last 5 digits of box + 16 byte machine type/model + ssid/lss/cuu
			
			// set the lead in
			index += 3;
			
			String lastFiveChars = boxNameParts[1];
			byte[] lastFiveBytes = lastFiveChars.getBytes(EBCDIC_ENCODING);
			
			assert lastFiveChars.length() == 5;
			System.arraycopy(lastFiveBytes, 0, nedBytes, index, lastFiveBytes.length);
			index += 5 + 16;
			
			byte[] ssidBytes = ByteArrayConverter.buildByteArrayFromInteger(volumeId.getSsid());
			
			assert ssidBytes.length == 4;
			System.arraycopy(ssidBytes, 0, nedBytes, index, ssidBytes.length);
			index += ssidBytes.length;
			
			byte[] lssBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volumeId.getLss());
			
			assert lssBytes.length == 2;
			System.arraycopy(lssBytes, 0, nedBytes, index, lssBytes.length);
			index += lssBytes.length;
			
			byte[] volumeIdBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volumeId.getVolumeID());

			assert volumeIdBytes.length == 2;
			System.arraycopy(volumeIdBytes, 0, nedBytes, index, volumeIdBytes.length);
			index += volumeIdBytes.length;
		}
		else
		{
			RMLog.log.info(this, "buildNED", "Unexpected Box Name" + boxName);
			
			// box name + ssid/lss/cuu
			while (boxName.length() < maxBoxLength)
			{
				// right justify the box name
				boxName = FILLER_CONSTANT + boxName;
			}
			
			byte[] boxBytes = boxName.getBytes(EBCDIC_ENCODING);
			
			assert boxName.length() == 24;
			System.arraycopy(boxBytes, 0, nedBytes, index, boxBytes.length);
			index += boxBytes.length;
			
			byte[] ssidBytes = ByteArrayConverter.buildByteArrayFromInteger(volumeId.getSsid());
			
			assert ssidBytes.length == 4;
			System.arraycopy(ssidBytes, 0, nedBytes, index, ssidBytes.length);
			index += ssidBytes.length;
			
			byte[] lssBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volumeId.getLss());
			
			assert lssBytes.length == 2;
			System.arraycopy(lssBytes, 0, nedBytes, index, lssBytes.length);
			index += lssBytes.length;
			
			byte[] volumeIdBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volumeId.getVolumeID());

			assert volumeIdBytes.length == 2;
			System.arraycopy(volumeIdBytes, 0, nedBytes, index, volumeIdBytes.length);
			index += volumeIdBytes.length;
		}
		
		return nedBytes;
	}
	
	
	/**
	 * This will return the 16 byte session short name.
	 * 
	 * @param sessionName the name of the session to get the short name from
	 * 
	 * @return the 16 length session short name
	 */
	private String getSessionShortName(String sessionName)
	{
		String shortSessionName = sessionName;		
		while (shortSessionName.length() < 16)
		{
			shortSessionName = shortSessionName + FILLER_CONSTANT;
		}
		if (shortSessionName.length() > 16)
		{
			String first10 = sessionName.substring(0, 10) + "..";
			shortSessionName =  first10 + sessionName.substring(12,16);
		}
		assert shortSessionName.length() == 16;
		return shortSessionName;
	}
			
	
	/**
	 * This will increment the request count by 1 and return the pre incremented value
	 * 
	 * @return the request count before the increment operation
	 */
	protected synchronized long getAndIncRequestCount()
	{
		long toReturn = requestCount;
		
		requestCount++;
		
		return toReturn;
	}
	
	
	/**
	 * This will be notified of any InternalEvents the class is registered for.
	 * 
	 * @param event the CSMEvent containing the MsgObject of the event
	 */
	public void event(CSMEvent event) 
	{
		RMLog.log.entry(this, "event", "event received");
		
		// Only the server that can process updates reacts; a standby drops every event.
		if (!CSM.getHaManager().canLocalProcessUpdates())
		{
			RMLog.log.trace(this, "event", "server is a standby...drop the event");
			return;
		}
		
		try 
		{
			if (event == null) 
			{
				RMLog.log.trace(this, "event", "msg was null");
			} 
			else if (event instanceof SessionOverviewEvent)
			{
				SessionOverview overview = ((SessionOverviewEvent) event).getSessionOverview();
				
				if (overview.getCopyRules() instanceof MMHyperswapRules)
				{
					//
					// a copy set change invalidates the cached ssid map
					//
					if (overview.didNumCopysetsChange())
					{
						synchronized (cachedctLock)
						{
							RMLog.log.info(this, "event", "clearing cachedctSessionName");
							cachedctSSIDMap = null;
							cachedctSessionName = null;
						}
					}						
					
					// A drop in copy set count is handled as a deletion; otherwise a Prepared
					// session is checked for a reload.
					if (overview.didNumCopysetsChange() && (overview.get_prev_numCopysets() > overview.getNumCopysets()))
					{
						handleDeleteCopySetEvent(overview);
					}
					else if (overview.getState().equals("Prepared")) 
					{
						handlePreparedStateEvent(overview);
					}
				}
			} 
		}
		catch (Exception e)
		{
			RMLog.log.exception(this, "UNKNOWN error occurred processing message", e);
		}
		RMLog.log.exit(this, "event");
	}
	
	private void handleTerminateEvent(SessionOverview overview)
	{
		RMLog.log.info(this, "handleTerminateEvent", "SessionName = " + overview.getSessionName());
		
		sendPurgeConfiguration(overview.getSessionName());
	}
	
	private void handleDeleteCopySetEvent(SessionOverview overview)
	{
		RMLog.log.info(this, "handleDeleteCopySetEvent", "SessionName = " + overview.getSessionName());
		
		PairInfo pairInfo = CSM.getSessionMgr().getPairInfo(overview.getSessionName(), "H1-H2");
		Pair pairs[] = pairInfo.getPairs();
		int preparedPairCount = 0;
		
		if (pairs != null)
		{
			for (int i = 0; i < pairs.length; i++)
			{
				if (pairs[i].getState().equalsIgnoreCase("prepared"))
				{
					preparedPairCount++;
				}
			}
		}
		
		// Purges only when nothing remains prepared and the session just moved to Defined; if
		// prepared pairs remain, they are reloaded with preparedOnly set.
		if (preparedPairCount == 0 && overview.didStateChange() && 
				overview.getState().equals("Defined"))
		{
			hyperswapHandler.sendPurgeConfigurationSync(overview.getSessionName(), hyperswapHandler.getDefaultTimeout());    		
			setIsNew(pairs, overview.getSessionName());
		}
		else if (preparedPairCount != 0)
		{
			sendSessionConfigurationSync(overview.getSessionName(), hyperswapHandler.getDefaultTimeout(), true, false);
		}
	}
	
	/**
	 * Marks every pair of the session as new again in the database while keeping its consistency
	 * values; pairs not found are logged and skipped.
	 */
	private void setIsNew(Pair[] pairs, String sessionName)
	{
		SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();
		
		if (pairs == null)
		{
			RMLog.log.warning(this, "setIsNew", "pairs is null");
			return;
		}
		
		for (int i = 0; i < pairs.length; i++)
		{
			try 
			{
				PairLocal pair = SessionDBCmdHandler.findPair(pairs[i].getSourceID(), pairs[i].getTargetID(), sessionName);
				
				if (pair == null)
				{
					RMLog.log.warning(this, "setIsNew", "Pair not found with source = " + pairs[i].getSourceID() + ", and target = " + pairs[i].getTargetID());
				}
				else
				{
					dbHandler.updatePairConsistency(pair, true, pair.getIsConsistent(), pair.getIsInHWConsistencyGroup());
				}
			} 
			catch (CSMDBException e) 
			{
				RMLog.log.exception(this, "setIsNew", e);
			}
		}

		try 
		{
			dbHandler.close();
		} 
		catch (CSMDBException e) 
		{
			RMLog.log.exception(this, "setIsNew", e);
		}
	}
	
	
	private void handlePreparedStateEvent(SessionOverview overview)
	{
		RMLog.log.info(this, "handlePreparedStateEvent", "Prepared State");

		//
		// reload the session configuration after a state or copy set change
		//
		if (overview.didStateChange() || overview.didNumCopysetsChange())
		{
			RMLog.log.info(this, "event", "State transition occurred");

			sendSessionConfigurationSync(overview.getSessionName(), hyperswapHandler.getDefaultTimeout(), false, false);
		}
	}
	
	/**
	 * This is used to load the configuration into HyperMgr.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * @param preparedOnly whether or not only Prepared pairs are included
	 * 
	 * @return the ZOSHyperswapSessionConfiguration containing the configuration
	 */
	public ZOSHyperswapSessionConfiguration getSessionConfiguration(String sessionName, byte requestFlags, boolean preparedOnly)
	{
		// Returns null unless the session is Prepared or Preparing, and also when no pair survives
		// filtering, so nothing is loaded for an empty configuration.
		if (!CSM.getSessionMgr().getSessionStateMgr(sessionName).getState().equals("Prepared")
				&& !CSM.getSessionMgr().getSessionStateMgr(sessionName).getState().equals("Preparing"))
		{
			// can only load if prepared or preparing
			return null;
		}
		
		//
		// if preparedOnly is true then this will filter out pairs that are not prepared
		//
		Map ssidMap = getSsidMap(sessionName, preparedOnly, false);
		List pairs = getPairs(ssidMap);
		
		//
		// if there are not any pairs we do NOT want to load
		//
		if (pairs.size() == 0)
		{
			RMLog.log.info(this, "getSessionConfiguration", "No prepared pairs exist");
			return null;
		}
		
		// The direction is read from the database, not from the cached direction.
		boolean direction = getHyperswapDirectionFromDB(sessionName);
			
		byte[] buffer = getSessionConfiguration(sessionName, requestFlags, ssidMap, pairs, direction, LOAD_CONFIGURATION_FUNCTION_CODE);
		
		ZOSHyperswapSessionConfiguration result = new ZOSHyperswapSessionConfiguration(buffer, pairs, ssidMap);
		
		return result;
	}
	
	
	/**
	 * This is used to load the configuration into HyperMgr.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * 
	 * @return the ZOSHyperswapSessionConfiguration containing the configuration
	 */
	public ZOSHyperswapSessionConfiguration getSessionConfiguration(String sessionName, byte requestFlags)
	{
		return getSessionConfiguration(sessionName, requestFlags, false);
	}
	
	
	/**
	 * This is used to get the session configuration buffer.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flags to place in the SSID Array header
	 * @param ssidMap the Map of all the SSIDs
	 * @param pairs the List of all the pairs
	 * @param direction the direction
	 * @param functionCode the function code to place in the SSID Array header
	 * 
	 * @return the byte[] of the configuration
	 */
	private byte[] getSessionConfiguration(String sessionName, byte requestFlags, Map ssidMap, List pairs, boolean direction, byte functionCode)
	{
		byte[] buffer = new byte[
				                 SSID_ARRAY_HEADER_SIZE + 
				                 (ssidMap.size() * SSID_ARRAY_ELEMENT_SIZE) + 
				                 SWAP_ARRAY_HEADER_SIZE + 
				                 (pairs.size() * SWAP_ARRAY_ELEMENT_SIZE)
				                ];
		
		int bufferIndex = 0;
		
		try 
		{
			//
			// put together the SSID Array header
			//
			byte[] arrayHeader = getSsidArrayHeader(ssidMap, pairs, sessionName, functionCode, requestFlags, buffer.length, direction);
			
			assert arrayHeader.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(arrayHeader, 0, buffer, bufferIndex, arrayHeader.length);
			bufferIndex += arrayHeader.length;
			
			//
			// put in the SSID array
			//
			byte[] primaryArray = getSSIDArray(ssidMap, direction);
			
			assert primaryArray.length == ssidMap.values().size() * SSID_ARRAY_ELEMENT_SIZE;
			System.arraycopy(primaryArray, 0, buffer, bufferIndex, primaryArray.length);
			bufferIndex += primaryArray.length;
			
			//
			// put in the swap array header
			//
			byte[] swapHeader = getSwapArrayHeader(pairs);
			
			assert swapHeader.length == SWAP_ARRAY_HEADER_SIZE;
			System.arraycopy(swapHeader, 0, buffer, bufferIndex, swapHeader.length);
			bufferIndex += swapHeader.length;
			
			//
			// put in all of the swap array elements
			//
			Iterator iterator = ssidMap.keySet().iterator();
			
			while (iterator.hasNext())
			{
				Object key = iterator.next();
				
				List ssidPairs = (List) ssidMap.get(key);
				
				byte[] swapElements = getSwapArray(ssidPairs, direction);
	
				assert swapElements.length == ssidPairs.size() * SWAP_ARRAY_ELEMENT_SIZE;				
				System.arraycopy(swapElements, 0, buffer, bufferIndex, swapElements.length);
				bufferIndex += swapElements.length;
			}
			
			assert bufferIndex == buffer.length;
			
			return buffer;
		} 
		catch (UnsupportedEncodingException e) 
		{
			RMLog.log.exception(this, "getSessionConfiguration", e);
		} 
		catch (VolumeBuildException e) 
		{
			RMLog.log.exception(this, "getSessionConfiguration", e);
		}
		
		return null;
	}
	
	
	/**
	 * This is used to enable HyperSwap in HyperMgr.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getEnableHyperswapBuffer(String sessionName, byte requestFlags)
	{
		Map ssidMap = getSsidMap(sessionName, false, false);
		List pairs = getPairs(ssidMap);
		
		byte[] buffer = new byte[SSID_ARRAY_HEADER_SIZE]; 
		
		int bufferIndex = 0;
		
		//
		// put together the SSID Array header
		//
		try 
		{
			byte[] bufferHeader = getSsidArrayHeader(ssidMap, pairs, sessionName, ENABLE_HYPERSWAP_FUNCTION_CODE, requestFlags, buffer.length);
			
			assert bufferHeader.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(bufferHeader, 0, buffer, bufferIndex, bufferHeader.length);
			bufferIndex += bufferHeader.length;
			
			assert bufferIndex == buffer.length;
			
			return buffer;
		} 
		catch (UnsupportedEncodingException e) 
		{
			RMLog.log.exception(this, "getEnableHyperswapBuffer", e);
		}
		
		return null;
	}

	
	/**
	 * This is used to disable HyperSwap in HyperMgr.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getDisableHyperswapBuffer(String sessionName, byte requestFlags)
	{
		Map ssidMap = getSsidMap(sessionName, false, false);
		List pairs = getPairs(ssidMap);
		
		byte[] buffer = new byte[SSID_ARRAY_HEADER_SIZE]; 
		
		int bufferIndex = 0;
		
		//
		// put together the SSID Array header
		//
		try 
		{
			byte[] bufferHeader = getSsidArrayHeader(ssidMap, pairs, sessionName, DISABLE_HYPERSWAP_FUNCTION_CODE, requestFlags, buffer.length);
			
			assert bufferHeader.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(bufferHeader, 0, buffer, bufferIndex, bufferHeader.length);
			bufferIndex += bufferHeader.length;
			
			assert bufferIndex == buffer.length;
			
			return buffer;
		} 
		catch (UnsupportedEncodingException e) 
		{
			RMLog.log.exception(this, "getDisableHyperswapBuffer", e);
		}
		
		return null;
	}
	
	
	/**
	 * This is used to purge the configuration in HyperMgr.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getPurgeConfigurationBuffer(String sessionName, byte requestFlags)
	{
		Map ssidMap = getSsidMap(sessionName, false, false);
		List pairs = getPairs(ssidMap);
		
		byte[] buffer = new byte[SSID_ARRAY_HEADER_SIZE]; 
		
		int bufferIndex = 0;
		
		//
		// put together the SSID Array header
		//
		try 
		{
			byte[] bufferHeader = getSsidArrayHeader(ssidMap, pairs, sessionName, PURGE_CONFIGURATION_FUNCTION_CODE, requestFlags, buffer.length);
			
			assert bufferHeader.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(bufferHeader, 0, buffer, bufferIndex, bufferHeader.length);
			bufferIndex += bufferHeader.length;
			
			assert bufferIndex == buffer.length;
			
			return buffer;
		} 
		catch (UnsupportedEncodingException e) 
		{
			RMLog.log.exception(this, "getPurgeConfigurationBuffer", e);
		}
		
		return null;
	}
	
	/** 
	 * This is used to perform a planned swap.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getPerformSwapBuffer(String sessionName, byte requestFlags)
	{
		Map ssidMap = getSsidMap(sessionName, false, false);
		List pairs = getPairs(ssidMap);		
		
		byte[] buffer = new byte[SSID_ARRAY_HEADER_SIZE]; 
		
		int bufferIndex = 0;
		
		//
		// put together the SSID Array header
		//
		try 
		{
			byte[] bufferHeader = getSsidArrayHeader(ssidMap, pairs, sessionName, PERFORM_SWAP_FUNCTION_CODE, requestFlags, buffer.length);
			
			assert bufferHeader.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(bufferHeader, 0, buffer, bufferIndex, bufferHeader.length);
			bufferIndex += bufferHeader.length;
			
			assert bufferIndex == buffer.length;
			
			return buffer;
		} 
		catch (UnsupportedEncodingException e) 
		{
			RMLog.log.exception(this, "getPerformSwapBuffer", e);
		}
		
		return null;
	}
	
	
	/**
	 * This will find the session name for a session short name obtained from 
	 * the buffer returned by HyperMgr.
	 * <p>
	 * A Hyperswap session in any state other than Defined is returned first,
	 * then a Hyperswap session whose short name matches, then any Hyperswap session.
	 * 
	 * @param shortName the short name of the session to find the session name for
	 * 
	 * @return the name of the session for this short session name
	 */
	public String getSessionNameFromShortSessionName(String shortName)
	{
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.warning(this, "getSessionNameFromShortSessionName", "SessionMgr is null");
			return null;
		}
		
		SessionList overviewsList = sessionMgr.getSessionOverviews();
		
		if (overviewsList.getResultType() != 0)
		{
			RMLog.log.warning(this, "getSessionNameFromShortSessionName", "Error getting session overviews");
			return null;
		}
		
		SessionOverview[] overviews = overviewsList.getOverviews();
		
		if (overviews != null)
		{
			// go through once and look for HS sessions in any state except Defined
			for (int i = 0; i < overviews.length; i++)
			{
				if (overviews[i].getCopyRules() instanceof MMHyperswapRules && 
						!overviews[i].getState().equals("Defined"))
				{
					return overviews[i].getSessionName();
				}
			}
			
			// go through a second time looking for HS sessions whose short name matches
			for (int i = 0; i < overviews.length; i++)
			{
				if (overviews[i].getCopyRules() instanceof MMHyperswapRules && 
						overviews[i].getSessionName() != null)
				{
					if (shortName.equals(getSessionShortName(overviews[i].getSessionName())))
					{
						return overviews[i].getSessionName();						
					}
				}
			}

			// otherwise pick any HS session
			for (int i = 0; i < overviews.length; i++)
			{
				if (overviews[i].getCopyRules() instanceof MMHyperswapRules)
				{
					return overviews[i].getSessionName();
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * This is used to remove filler that is added on the end of a string
	 * because there are not 16 bytes to use for the session name.
	 * 
	 * @param string the string to remove the filler from
	 * 
	 * @return the string with the trailing filler removed
	 */
	private String removeTrailingFiller(String string)
	{
		String temp = string;
		
		while (temp.endsWith(FILLER_CONSTANT))
		{
			temp = temp.substring(0, temp.length() - 1);
		}
		
		return temp;
	}
	
	
	/**
	 * This will take the options that are associated with the session 
	 * and parse for the Options to see if there is an instance of 
	 * MMHyperswapOptions.
	 * <p>
	 * If the MMHyperswapOptions instance is found its byte form is returned,
	 * otherwise 0.
	 * 
	 * @param sessionName the name of the session to get the policy bits of
	 * 
	 * @return bits the byte containing the bits set
	 */
	public byte getPolicyBits(String sessionName)
	{
		Options[] options = CSM.getSessionMgr().getOptions(sessionName).getOptions();
		
		if (options != null)
		{
			for (int i = 0; i < options.length; i++)
			{
				if (options[i] instanceof MMHyperswapOptions)
				{
					MMHyperswapOptions hyperOptions = (MMHyperswapOptions) options[i];
					
					RMLog.log.info(this, "getPolicyBits", "options found.");

					return hyperOptions.getOptionsInByteForm();
				}
			}
		}
		
		RMLog.log.info(this, "getPolicyBits", "No options found, using defaults.");
		
		return 0;
	}

	
	/**
	 * This will take the byte[] result buffer that was passed back from a 
	 * load and parse it and set the corresponding results on the pairs.
	 * <p>
	 * Prepared pairs with a volume error get their driver stopped.
	 * 
	 * @param sessionConfiguration the ZOSHyperswapSessionConfiguration containing the buffer data
	 * 
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 * @throws IllegalArgumentException if index into buffer is invalid
	 */
	public void processLoadError(ZOSHyperswapSessionConfiguration sessionConfiguration) 
	throws UnsupportedEncodingException, IllegalArgumentException
	{
		RMLog.log.entry(this, "processLoadError");
			
		Map ssidMap = sessionConfiguration.getSsids();
		byte[] buffer = sessionConfiguration.getOutputBuffer();
		
		// the load failed to be sent through the CCW pipe
		if (buffer == null || buffer.length < SSID_ARRAY_HEADER_SIZE)
		{
			throw new IllegalArgumentException("The buffer is null or too short");
		}
		
		// A zero return code means there is nothing to record.
		if (sessionConfiguration.getReturnCode() == 0)
		{
			return;
		}
		
		byte[] shortSessionNameBytes = new byte[SESSION_SHORT_NAME_LENGTH];
		
		System.arraycopy(buffer, SESSION_SHORT_NAME_INDEX, shortSessionNameBytes, 0, SESSION_SHORT_NAME_LENGTH);
		
		String shortSessionName = new String(shortSessionNameBytes, EBCDIC_ENCODING);
		String sessionName = getSessionNameFromShortSessionName(shortSessionName);

		if (sessionName == null)
		{
			throw new IllegalArgumentException("The Session Name could not be found");
		}
		
		int ssidArrayCount = getIntegerFromPortionOfByteArray(buffer, SSID_COUNT_INDEX);
		
		Iterator iterator = ssidMap.keySet().iterator();
		
		// the swap array header follows the SSID array
		int index = SSID_ARRAY_HEADER_SIZE + (SSID_ARRAY_ELEMENT_SIZE * ssidArrayCount);
		
		boolean directionBool = getHyperswapDirectionFromDB(sessionName);
		
		boolean foundError = false;
		
		//
		// the pairs without a volume error
		//
		List pairList = new LinkedList();
		
		SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();
		
		int swapElementCount = getIntegerFromPortionOfByteArray(buffer, index + SWAP_ARRAY_COUNT_INDEX);
		index += SWAP_ARRAY_HEADER_SIZE;
		
		int swapElementNumber = 0;
		
		while (iterator.hasNext())
		{
			List ssidPairList = (List) ssidMap.get(iterator.next());
			boolean stopDriver = false;
			List pairExList = new LinkedList();
			List pairsToCgInfoList = new LinkedList();
			ESSHSIBDriver driver = null;
			Iterator iter = ssidPairList.iterator();
			
			while (swapElementNumber < swapElementCount && iter.hasNext())
			{
				Pair zosPair = (Pair) iter.next();
				int sourceReturnCode = getIntegerFromPortionOfByteArray(buffer, index + SOURCE_NED_INDEX + NED_RETURN_CODE_INDEX);
				int sourceReasonCode = getIntegerFromPortionOfByteArray(buffer, index + SOURCE_NED_INDEX + NED_REASON_CODE_INDEX);
				
				int targetReturnCode = getIntegerFromPortionOfByteArray(buffer, index + TARGET_NED_INDEX + NED_RETURN_CODE_INDEX);
				int targetReasonCode = getIntegerFromPortionOfByteArray(buffer, index + TARGET_NED_INDEX + NED_REASON_CODE_INDEX);
				
				byte[] sourceBytes = new byte[8];
				System.arraycopy(buffer, index + SOURCE_NED_INDEX + DFSMSNED_BYTES_INDEX, sourceBytes, 0, DFSMSNED_VALUE.length());
				String sourceString = new String(sourceBytes, EBCDIC_ENCODING);
				
				byte[] targetBytes = new byte[8];
				System.arraycopy(buffer, index + TARGET_NED_INDEX + DFSMSNED_BYTES_INDEX, targetBytes, 0, DFSMSNED_VALUE.length());
				String targetString = new String(targetBytes, EBCDIC_ENCODING);
				
				StringBuffer temp = new StringBuffer("");
				temp.append("sourceReturnCode = ").append(sourceReturnCode);
				temp.append(", sourceReasonCode = ").append(sourceReasonCode);
				temp.append(", sourceTestString = ").append(sourceString);
				temp.append(", targetReturnCode = ").append(targetReturnCode);
				temp.append(", targetReasonCode = ").append(targetReasonCode);
				temp.append(", targetTestString = ").append(targetString);
				RMLog.log.info(this, "processLoadError", temp.toString());

				// A volume error is a return code from 0x384 up to 0x3e7 together with the marker
				// text in that NED area; other codes count as no error for that volume.
				boolean sourceError = (sourceReturnCode >= 0x384 && sourceReturnCode < 0x3e8 && DFSMSNED_VALUE.equals(sourceString));
				boolean targetError = (targetReturnCode >= 0x384 && targetReturnCode < 0x3e8 && DFSMSNED_VALUE.equals(targetString));
				
				try 
				{
					ESSVolumeIdentification sourceVolume = new ESSVolumeIdentification(zosPair.getSourceID());
					ESSVolumeIdentification targetVolume = new ESSVolumeIdentification(zosPair.getTargetID());
					
					PairLocal pair = SessionDBCmdHandler.findPair(sourceVolume.getElementID(), targetVolume.getElementID(), sessionName);

					if (pair == null)
					{
						RMLog.log.info(this, "processLoadError", "Pair is null with source = " + zosPair.getSourceID() + " and target = " + zosPair.getTargetID());
					}
					else
					{
						//
						// set the correct volume ids in case the source and target are swapped
						//
						if (directionBool == PairLocal.BA_DIRECTION)
						{
							ESSVolumeIdentification tempVolume = sourceVolume;
							sourceVolume = targetVolume;
							targetVolume = tempVolume;
						}
						
						//
						// Case 1: Only source volume has the error
						//
						if (sourceError && !targetError)
						{
							foundError = true;
							
							pair.setLastResult(new HSIBCmdResult("IWNR5400E", new String[]{sourceVolume.getElementID(), Integer.toString(sourceReturnCode)}, 2));
						}
						
						//
						// Case 2: Only target volume has the error
						//
						else if (!sourceError && targetError)
						{
							foundError = true;
							
							pair.setLastResult(new HSIBCmdResult("IWNR5401E", new String[]{targetVolume.getElementID(), Integer.toString(targetReturnCode)}, 2));
						}
						
						//
						// Case 3: Both volumes have the error
						//
						else if (sourceError && targetError)
						{
							foundError = true;
							
							pair.setLastResult(new HSIBCmdResult("IWNR5402E", new String[]{sourceVolume.getElementID(), targetVolume.getElementID(), Integer.toString(sourceReturnCode), Integer.toString(targetReturnCode)}, 2));
						}
						
						else
						{
							pairList.add(pair);
						}
						
						//
						// a prepared pair with an error gets its driver stopped below
						//
						if (pair.getState().equals("Prepared") && (sourceError || targetError))
						{
							ESSHSIBDriver cgInfo = (ESSHSIBDriver) SessionDBCmdHandler.findDriver(
									pair.getDriverID(), sessionName, 
									pair.getSequenceName()).getCgInfo();
							
							stopDriver = true;
							pairsToCgInfoList.add(pair);
							pairExList.add(new PairExtended(pair));
							driver = cgInfo;
						}
					}	
				} 
				catch (VolumeBuildException e) 
				{
					RMLog.log.exception(this, "processLoadError", e);
				}
				
				index += SWAP_ARRAY_ELEMENT_SIZE;
				swapElementNumber++;
			}

			if (stopDriver && driver != null)
			{
				try 
				{
					driver.stop(pairExList, new CmdFlags(), RMUtil.getFormattedDate(new Date()));
					
					Iterator tempit = pairsToCgInfoList.iterator();
					
					while (tempit.hasNext())
					{
						PairLocal tempPair = (PairLocal) tempit.next();
						
						try 
						{
							dbHandler.updatePairLastResult(tempPair);
						} 
						catch (CSMDBException e1) 
						{
							RMLog.log.exception(this, "processLoadError", e1);
						}
					}
				} 
				catch (ControlException e) 
				{
					RMLog.log.exception(this, "processLoadError", e);
				}		
				
				stopDriver = false;									
				driver = null;
				pairExList = new LinkedList();
			}
		}
		
		// If any pair had a volume error, the remaining pairs get an informational result;
		// otherwise every pair gets the session-level error with the overall return code.
		if (foundError)
		{
			for (Iterator it = pairList.iterator(); it.hasNext();)
			{
				try 
				{
					PairLocal tempPair = (PairLocal) it.next();
					
					String sourceID = tempPair.getSourceID();
					String targetID = tempPair.getTargetID();
					
					if (directionBool == PairLocal.BA_DIRECTION)
					{
						String tempID = sourceID;
						sourceID = targetID;
						targetID = tempID;
					}
					
					tempPair.setLastResult(new HSIBCmdResult("IWNR5403I", new String[]{sourceID, targetID}, 0));
					dbHandler.updatePairLastResult(tempPair);
				} 
				catch (CSMDBException e) 
				{
					RMLog.log.exception(this, "processLoadError", e);
				}
			}
		}
		else
		{
			for (Iterator it = pairList.iterator(); it.hasNext();)
			{
				try 
				{
					PairLocal tempPair = (PairLocal) it.next();
					
					tempPair.setLastResult(new HSIBCmdResult("IWNR5425E", 
							new String[]{sessionName, Integer.toString(sessionConfiguration.getReturnCode())}, 2));
					dbHandler.updatePairLastResult(tempPair);
				} 
				catch (CSMDBException e) 
				{
					RMLog.log.exception(this, "processLoadError", e);
				}
			}
		}
		
		try 
		{
			dbHandler.close();
		} 
		catch (CSMDBException e) 
		{
			RMLog.log.exception(this, "processLoadError", e);
		}
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		// Re-applies the current state so that the updated pair results are picked up.
		sessionMgr.getSessionStateMgr(sessionName).changeSessionStateAndUpdateInfo(sessionMgr.getSessionStateMgr(sessionName).getState(), false);
		
		RMLog.log.exit(this, "processLoadError");
	}
	
	
	/**
	 * This will get an 4 byte integer from a portion of a byte array.
	 * 
	 * @param buffer the byte[] to extract the 4 byte integer from
	 * @param index the position of the 4 bytes to start from
	 * 
	 * @return the integer value of the 4 bytes from the index
	 * 
	 * @throws IllegalArgumentException if the buffer cannot be parsed
	 */
	private int getIntegerFromPortionOfByteArray(byte[] buffer, int index) throws IllegalArgumentException
	{
		// Throws unless 4 bytes starting at index lie inside the buffer.
		if (buffer.length - index < 4 || index < 0)
		{
			throw new IllegalArgumentException("Index into buffer is invalid.");
		}
		
		byte[] bufferPortion = new byte[4];
		
		System.arraycopy(buffer, index, bufferPortion, 0, 4);
		
		int value = ByteArrayConverter.buildIntegerFromByteArray(bufferPortion);
		
		return value;
	}
	
	
	/**
	 * This is used to take the policy settings which are 
	 * contained in the MMHyperswapOptions object and perform the operation
	 * necessary for pushing the new values to the HM layer.  This
	 * will request a reload of the configuration and/or enable/disable
	 * the HM instance.
	 * 
	 * @param sessionName the name of the session to change the settings on
	 * @param oldOptionsTable the previous options for the session
	 * @param newOptionsTable the new options for the session
	 */
	public void changeHyperswapOptions(String sessionName, Hashtable oldOptionsTable, Hashtable newOptionsTable)
	{
		RMLog.log.info(this, "changeHyperswapOptions(String, Hashtable, Hashtable)", "sessionName = " + sessionName);
		
		Object temp = oldOptionsTable.get("MMHYPER");
		
		MMHyperswapOptions oldOptions = null;
		
		if (temp != null && temp instanceof MMHyperswapOptions)
		{
			oldOptions = (MMHyperswapOptions) temp;
		}
		
		temp = newOptionsTable.get("MMHYPER");
		
		MMHyperswapOptions newOptions = null;
		
		if (temp != null && temp instanceof MMHyperswapOptions)
		{
			newOptions = (MMHyperswapOptions) temp;
		}
		
		if (newOptions == null)
		{
			RMLog.log.info(this, "changeHyperswapOptions", "Options are null");
			return;
		}
		
		changeHyperswapOptions(sessionName, oldOptions, newOptions);
	}
		
	
	/**
	 * This is used to take the policy settings which are 
	 * contained in the MMHyperswapOptions object and perform the operation
	 * necessary for pushing the new values to the HM layer.  This
	 * will request a reload of the configuration and/or enable/disable
	 * the HM instance.
	 * 
	 * @param sessionName the name of the session to change the settings on
	 * @param oldOptions the previous options for the session
	 * @param newOptions the new options for the session
	 */
	private void changeHyperswapOptions(String sessionName, MMHyperswapOptions oldOptions, MMHyperswapOptions newOptions)
	{
		RMLog.log.info(this, "changeHyperswapOptions", "sessionName = " + sessionName);
		
		// Only Prepared or Preparing sessions are updated; otherwise the new options take effect
		// at the next load. The configuration is reloaded when the option byte changed or there
		// are no old options, and enable or disable is sent when the enabled flag changed or there
		// are no old options.
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr.getSessionStateMgr(sessionName).getState().equals("Prepared")
				|| sessionMgr.getSessionStateMgr(sessionName).getState().equals("Preparing"))
		{
			//
			// check for the load configuration options change
			//
			if (oldOptions != null && oldOptions.getOptionsInByteForm() == newOptions.getOptionsInByteForm())
			{
				RMLog.log.info(this, "changeHyperswapOptions", "bytes didn't change: new: " + newOptions.getOptionsInByteForm());
				RMLog.log.info(this, "changeHyperswapOptions", "bytes didn't change: orig: " + oldOptions.getOptionsInByteForm());
			}
			else
			{
				//
				// load the configuration
				//
				hyperswapHandler.sendSessionConfigurationSync(sessionName, hyperswapHandler.getDefaultTimeout(), false);
			}
				
			//
			// check for a change in enabled
			//
			if (oldOptions != null && oldOptions.isHyperswapEnabled() == newOptions.isHyperswapEnabled())
			{
				RMLog.log.info(this, "changeHyperswapOptions", "enabled didn't change: new: " + newOptions.isHyperswapEnabled());
				RMLog.log.info(this, "changeHyperswapOptions", "enabled didn't change: orig: " + oldOptions.isHyperswapEnabled());
			}
			else if (newOptions.isHyperswapEnabled())
			{				
				//
				// enable hyperswap
				//
				setPlxErrorCode(sessionName, hyperswapHandler.sendEnableHSIB(sessionName));
			}
			else
			{
				//
				// disable hyperswap
				//
				setPlxErrorCode(sessionName, hyperswapHandler.sendDisableHSIB(sessionName));
			}
		}
		else
		{
			RMLog.log.info(this, "changeHyperswapOptions", "Session isn't prepared or preparing");
		}
	}	
	

	/**
	 * This will process an event that occurs when hyperswap is either enabled
	 * or disabled, updating the stored HyperSwap options of the session.
	 * 
	 * @param sessionName the name of the session being enabled or disabled
	 * @param isEnabled whether to enable or disable the session
	 */
	public void processEnablementEvent(String sessionName, boolean isEnabled)
	{ 
		processEnablementEvent(sessionName, isEnabled, false);
	}
	
	
	/**
	 * This will process an event that occurs when hyperswap is either enabled
	 * or disabled, updating the stored HyperSwap options of the session
	 * if the enablement changed.
	 * 
	 * @param sessionName the name of the session being enabled or disabled
	 * @param isEnabled whether to enable or disable the session
	 * @param hasLock whether or not the caller already holds the session lock
	 */
	public void processEnablementEvent(String sessionName, boolean isEnabled, boolean hasLock)
	{
		Options[] options = CSM.getSessionMgr().getOptions(sessionName).getOptions();
		
		for (int i = 0; i < options.length; i++)
		{
			// only the first MMHyperswapOptions is used
			if (options[i] instanceof MMHyperswapOptions)
			{
				MMHyperswapOptions hyperOptions = (MMHyperswapOptions) options[i];
				
				if (hyperOptions.isHyperswapEnabled() != isEnabled)
				{
					RMLog.log.info(this, "processEnablementEvent", "Enablement changed to " + isEnabled);
					
					hyperOptions.setHSIBOptions(isEnabled, hyperOptions.isConfigurationDataLoad(), hyperOptions.isPlannedSwap(), hyperOptions.isUnplannedSwap());
					
					CSM.getSessionMgr().setOptions(sessionName, options, hasLock);
				}
				
				break;
			}
		}
	}
	
	/**
	 * This will process an event that occurs when a swap occurs.
	 * 
	 * @param sessionName the name of the session that the swap occurred on
	 */
	public void processSwapEvent(String sessionName)
	{ 
		processSwapEvent(sessionName, false);
	}
	
	
	/**
	 * This will process an event that occurs when a swap occurs.  This will
	 * reverse the cached direction and update the production role, the drivers,
	 * the session state and the sequence direction.
	 * 
	 * @param sessionName the name of the session that the swap occurred on
	 * @param hasLock whether or not we have a lock already on the session being swapped
	 */
	public void processSwapEvent(String sessionName, boolean hasLock)
	{
		RMLog.log.info(this, "processSwapEvent", "entry with sessionName = " + sessionName);
		
		if (!CSM.getHaManager().isActive())
		{
			RMLog.log.info(this, "processSwapEvent", "Standby Server");
			return;
		}
		
		String internalLockSession = sessionName;
		boolean mustReleaseInternalLock = false;
		int lockAttempt = 0;
		
		try
		{
			if (hasLock == false)
			{
				do
				{
					RMLog.log.trace(this, "processSwapEvent", "Obtaining lock");
					
					mustReleaseInternalLock = ProcessorHelper.getLock(internalLockSession);
					
					if (mustReleaseInternalLock == false)
					{
						RMLog.log.trace(this, "processSwapEvent", "Lock not obtained on attempt " + lockAttempt + " ...wait and try again...");
						
						lockAttempt++;
						
						try
						{
							Thread.sleep(2000);
						}
						catch (InterruptedException ie)
						{
							continue;
						}
					}
					else
					{
						RMLog.log.trace(this, "processSwapEvent", "Obtainied lock");
					}
					
				} while (mustReleaseInternalLock == false);
			}
			
			// The swapping flag is cleared in the finally block even when a step fails.
			hyperswapHandler.setSwapping(true);
			
			SessionMgr sessionMgr = CSM.getSessionMgr();
			
			// The cached direction becomes the reverse of the database direction, since the
			// database still holds the direction from before the swap.
			synchronized (directionLock)
			{
				if (cachedSessionName != null)
				{
					clearCachedSessionName();
				}
				
				cachedSessionName = sessionName;
				
				cachedHyperswapDirection = getHyperswapDirectionFromDB(sessionName);
				
				//
				// need to reverse the direction flag because we are 
				// swapping and changing the direction
				//
				cachedHyperswapDirection = !cachedHyperswapDirection;
			}
			
			Iterator iterator = SessionDBCmdHandler.findDriverLocalsBySession(sessionName).iterator();
			
			String productionRole;
			
			// Direction true (A to B) after the swap means H1 is production; false means H2.
			if (cachedHyperswapDirection)
			{
				productionRole = "H1";
			}
			else
			{
				productionRole = "H2";
			}												
			
			sessionMgr.getSessionStateMgr(sessionName).changeProductionRole(productionRole);
			
			Date changeDate = new Date();
			String timeEvent = RMUtil.getFormattedDate(changeDate);
			
			while (iterator.hasNext())
			{
				DriverLocal driver = (DriverLocal) iterator.next();
				
				if (driver.getCgInfo() instanceof ESSHSIBDriver)
				{
					((ESSHSIBDriver) driver.getCgInfo()).processHyperswapEvent(cachedHyperswapDirection, changeDate, timeEvent);
				}
			}
			
			sessionMgr.getSessionStateMgr(sessionName).changeSessionStateAndUpdateInfo("Target Available", true);

			SequenceAction sequenceInfo = new SequenceAction("H1-H2", 1);
			StateMgr stateMgr = sessionMgr.getSessionStateMgr(sessionName);
			// The sequence direction is only changed when the practice value is 0 or -1.
			if ((stateMgr.getPractice() == 0) || (stateMgr.getPractice() == -1))
			{
				stateMgr.changeSequenceDirection(sequenceInfo.getSequenceName(), sequenceInfo);
			}
		}
		catch (Exception e)
		{
			RMLog.log.exception(this, "processSwapEvent: operation received fatal error", e);
		}
		finally
		{
			hyperswapHandler.setSwapping(false);
			if (mustReleaseInternalLock)
			{
				mustReleaseInternalLock = false;
				
				ProcessorHelper.releaseLock(internalLockSession);
			}
		}
		
		RMLog.log.info(this, "processSwapEvent", "exit with sessionName = " + sessionName);
	}
	

	/**
	 * This will set the given result on all pairs of the session that are not new.
	 * 
	 * @param sessionName the name of the session that was loaded successfully
	 * @param result the result to set on the pairs
	 */
	private void setSuccessful(String sessionName, HSIBCmdResult result)
	{
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.info(this, "setSuccessful", "No SessionMgr object.");
			return;
		}
		
		PairInfo pairInfo = sessionMgr.getPairInfo(sessionName, "H1-H2");
		
		if (pairInfo.getPairs() == null)
		{
			RMLog.log.info(this, "setSuccessful", "No pairs returned.");
			return;
		}
		
		Pair pairs[] = pairInfo.getPairs();
		
		SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();

		for (int i = 0; i < pairs.length; i++)
		{
			Pair tempPair = pairs[i];

			PairLocal pair = null;

			try 
			{
				pair = SessionDBCmdHandler.findPair(tempPair.getSourceID(), tempPair.getTargetID(), sessionName);

				// Only pairs that are not new get the result, and they are marked new in the
				// database afterwards.
				if (!pair.getIsNew())
				{
					pair.setLastResult(result);
					dbHandler.updatePairLastResult(pair);
					dbHandler.updatePairConsistency(pair, true, pair.getIsConsistent(), pair.getIsInHWConsistencyGroup());
				}
			} 
			catch (CSMDBException e) 
			{
				RMLog.log.exception(this, "setSuccessful", e);
			}
		}
		
		try
		{
			dbHandler.close();
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception(this, "setSuccessful", e);
		}
	}
	
	
	/**
	 * This will just build the SSID Array header which has the Ping HSIB function code.
	 * <p>
	 * The buffer returned is already filled out.
	 * 
	 * @param sessionName the name of the session
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getPingHSIBBuffer(String sessionName)
	{
		byte[] buffer = new byte[SSID_ARRAY_HEADER_SIZE]; 
		
		int bufferIndex = 0;
		
		//
		// put together the SSID Array header
		//
		try 
		{
			byte[] bufferHeader = getSsidArrayHeader(new Hashtable(), new LinkedList(), sessionName, PING_HSIB_FUNCTION_CODE, (byte) 0, buffer.length);
			
			assert bufferHeader.length == SSID_ARRAY_HEADER_SIZE;
			System.arraycopy(bufferHeader, 0, buffer, bufferIndex, bufferHeader.length);
			bufferIndex += bufferHeader.length;
			
			assert bufferIndex == buffer.length;
			
			return buffer;
		} 
		catch (UnsupportedEncodingException e) 
		{
			RMLog.log.exception(this, "getPingHSIBBuffer", e);
		}
		
		return null;
	}
	
	
	/**
	 * This will just build the SSID Array header which has the Ping HSIB function code.
	 * <p>
	 * The buffer returned is already filled out and uses an empty session name.
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getPingHSIBBuffer()
	{
		return getPingHSIBBuffer("");
	}
	
	
	/**
	 * This is used to build a configuration buffer with the get direction
	 * function code.  New pairs are left out unless only new pairs exist.
	 * 
	 * @param sessionName the name of the session
	 * @param requestFlags the flag field for the SSID array header
	 * @param direction the direction
	 * 
	 * @return the byte[] containing the buffer
	 */
	public byte[] getLoadTestBuffer(String sessionName, byte requestFlags, boolean direction)
	{
		// New pairs are left out first; if that leaves nothing, the full unfiltered map is used so
		// the buffer is never built from an empty set while pairs exist.
		Map ssidMap = getSsidMap(sessionName, false, true);
		
		if (ssidMap == null || ssidMap.size() == 0)
		{
			RMLog.log.info(this, "getLoadTestBuffer", "Empty ssid map.  Returning full map.");
			ssidMap = getSsidMap(sessionName, false, false);
		}
		
		List pairs = getPairs(ssidMap);			
			
		byte[] buffer = getSessionConfiguration(sessionName, requestFlags, ssidMap, pairs, direction, GET_DIRECTION_FUNCTION_CODE);
		
		return buffer;
	}
	
	
	/**
	 * This will return whether or not hsib is enabled on the ZOS system.
	 * 
	 * @return whether or not hsib is enabled on the ZOS system
	 */
	public boolean isHsibEnabled()
	{
		return hsibEnabled;
	}
	
	/**
	 * Falls back to defaultReturn when no handler exists yet.
	 */
	private boolean getHyperswapDirectionFromPLX(String sessionName, boolean defaultReturn)
	{
		if (hyperswapHandler != null)
		{
			return hyperswapHandler.getHyperswapDirectionSync(sessionName, hyperswapHandler.getDefaultTimeout(), defaultReturn);
		}
		else
		{
			return defaultReturn;
		}
	}

	/**
	 * This is used to determine the direction of the session
	 * <p> 
	 * If direction is true it is A->B
	 * If direction is false it is B->A
	 * 
	 * @param sessionName the name of the session to get the direction of
	 * 
	 * @return the boolean determining the direction
	 */
	public boolean getHyperswapDirection(String sessionName)
	{
		RMLog.log.info(this, "getHyperswapDirection", "Entry.  sessionName = " + sessionName);
		
		synchronized (directionLock)
		{
			RMLog.log.info(this, "getHyperswapDirection", "obtained lock.  sessionName = " + sessionName);
						
			if (cachedSessionName == null || !cachedSessionName.equals(sessionName))
			{
				cachedSessionName = sessionName;
			}
			else
			{
				RMLog.log.info(this, "getHyperswapDirection", "Exit cached direction = " + cachedHyperswapDirection);

				return cachedHyperswapDirection;
			}
			
			cachedHyperswapDirection = getHyperswapDirectionFromPLX(sessionName, getHyperswapDirectionFromDB(sessionName));
			
			RMLog.log.info(this, "getHyperswapDirection", "Exit direction = " + cachedHyperswapDirection);
			
			return cachedHyperswapDirection;
		}

	}

	/**
	 * Returns true (A to B) when the database lookup fails.
	 */
	private boolean getHyperswapDirectionFromDB(String sessionName)
	{
		try
		{
			boolean dir = SessionDBCmdHandler.findSequenceDirection(sessionName, "H1-H2");
			return dir;
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception(this, "exception", e);
			return true;
		}
	}

	public void clearCachedSessionName()
	{
		synchronized(directionLock)
		{
			cachedSessionName = null;
		}
	}
	
	/**
	 * This is called to initialize HyperswapManager.
	 * <p>
	 * This will get the singleton instance of ZOSHyperswapHandler and
	 * set hsibEnabled based on whether or not the ZOS system is enabled
	 * for HSIB.
	 * <p>
	 * This will also start a PeriodicPinger thread.
	 */
	public void startup()
	{
		RMLog.log.entry(this, "startup()");
		
		hyperswapHandler = ZOSHyperswapHandler.getInstance(this);
		
		//
		// set whether or not hsib is enabled on the os
		//
		hsibEnabled = "z/OS".equals(System.getProperty("os.name"));
		
		if (!(ZOSCCWPipeWrapper.isUseZOSGlobally() && ZOSSocketCommunicationHandler.isPLXPresent()))
		{
			RMLog.log.error(this, "ZOSHyperswapManager", "Error: ccw pipe is not enabled on this z/OS System.");
			return;
		}
		
		if (!hsibEnabled)
		{
			RMLog.log.error(this, "ZOSHyperswapManager", "Error: HSIB is not enabled on this z/OS System.");
			return;
		}
		
		EventService.register(SessionOverviewEvent.class, null, this);
		
		SessionList allSessions = CSM.getSessionMgr().getSessionOverviews();
		
		SessionOverview[] overviews = allSessions.getOverviews();
		
		if (overviews != null)
		{
			for (int i = 0; i < overviews.length; i++)
			{
				if (overviews[i].getCopyRules() instanceof MMHyperswapRules
						&& !overviews[i].getState().equals("Defined"))
				{
					// force a fresh direction lookup for the session
					clearCachedSessionName();
					
					if (getHyperswapDirection(overviews[i].getSessionName()) != getHyperswapDirectionFromDB(overviews[i].getSessionName()))
					{
						processSwapEvent(overviews[i].getSessionName());
					}
					else
					{
						Collection driverLocals = SessionDBCmdHandler.findDriverLocalsBySession(overviews[i].getSessionName());
						
						for (Iterator it = driverLocals.iterator(); it.hasNext();)
						{
							DriverLocal dl = (DriverLocal) it.next();
							
							try
							{
								DriverControl control = dl.getCgInfo();
								
								if (control instanceof ESSHSIBDriver)
								{
									RMLog.log.info(this, "startup()", "About to run hyperswap state check.  direction = " + getHyperswapDirection(overviews[i].getSessionName()));
									
									((ESSHSIBDriver) control).hyperswapStateCheck();
								}
							}
							catch (Exception e) 
							{
								RMLog.log.exception(this, "startup()", e);
							}
						}
					}
				}
			}
		}
		
		// Narrowed only after the sessions are checked; the pinger keeps retrying while this is
		// false.
		hsibEnabled = hsibEnabled && hyperswapHandler.isHSIBEnabled(hyperswapHandler.getDefaultTimeout());
		
		pinger = new PeriodicPinger();
		pinger.start();
		
		RMLog.log.info(this, "ZOSHyperswapManager", "Startup Completed Successfully.  hsibEnabled: " + hsibEnabled);

		RMLog.log.exit(this, "startup()");
	}
	
	
	/**
	 * This will stop the pinger thread and prepare the object for shutdown.
	 */
	public void shutdown()
	{
		RMLog.log.entry(this, "shutdown()");
		
		if (pinger != null)
		{
			pinger.setRunning(false);
		}
		
		RMLog.log.exit(this, "shutdown()");
	}
	
	
	/**
	 * This will be called when a configuration was loaded successfully.
	 * <p>
	 * This will set the pairs to be not new anymore in the database and then
	 * enable or disable HyperSwap according to the session options.
	 */
	public void configSucessfulEvent(String sessionName, List pairs)
	{
		RMLog.log.entry(this, "configSucessfulEvent");
		
		if (!CSM.getHaManager().isActive())
		{
			RMLog.log.info(this, "configSucessfulEvent", "Standby Server");
		}
		
		// Whether the caller of the load holds the session lock; taken under loadLock and passed
		// on to the enable or disable calls.
		boolean callerHasLock;
		
		synchronized (loadLock)
		{
			callerHasLock = hasLockDuringLoad;
		}
		
		Iterator iterator = pairs.iterator();
		
		SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();
		
		while (iterator.hasNext())
		{
			try
			{
				Pair pair = (Pair) iterator.next();

				ESSVolumeIdentification sourceVolume = new ESSVolumeIdentification(pair.getSourceID());
				ESSVolumeIdentification targetVolume = new ESSVolumeIdentification(pair.getTargetID());

				PairLocal pairLocal = SessionDBCmdHandler.findPair(sourceVolume.getElementID(), targetVolume.getElementID(), sessionName);
				
				// Marks each loaded pair as no longer new.
				dbHandler.updatePairConsistency(pairLocal, false, pairLocal.getIsConsistent(), pairLocal.getIsInHWConsistencyGroup());
			}
			catch (VolumeBuildException vbe)
			{
				RMLog.log.exception(this, "configSucessfulEvent", vbe);
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception(this, "configSucessfulEvent", e);
			}
		}
		
		try 
		{
			dbHandler.close();
		} 
		catch (CSMDBException e) 
		{
			RMLog.log.exception(this, "configSucessfulEvent", e);
		}
		
		Options[] options = CSM.getSessionMgr().getOptions(sessionName).getOptions();
		
		for (int i = 0; i < options.length; i++)
		{
			if (options[i] instanceof MMHyperswapOptions)
			{
				MMHyperswapOptions hyperOptions = (MMHyperswapOptions) options[i];
				if (hyperOptions.isHyperswapEnabled())
				{
					if (hyperswapHandler.sendEnableHSIBSync(sessionName, hyperswapHandler.getDefaultTimeout(), callerHasLock).getReturnCode() == 0)
					{
						CSM.getSessionMgr().getSessionStateMgr(sessionName).processEvent(new StateChangeEvent("ENABLE_HYPERSWAP"), callerHasLock);
					}
				}
				else
				{
					hyperswapHandler.sendDisableHSIBSync(sessionName, hyperswapHandler.getDefaultTimeout(), callerHasLock);
				}
				break;
			}
		}
		
		RMLog.log.exit(this, "configSucessfulEvent");
	}
	
	
	/**
	 * This will set the plex error code for all of the pairs.
	 * 
	 * @param sessionName the name of the session
	 * @param plxErrorCode the result code from plex
	 */
	private void setPlxErrorCode(String sessionName, int plxErrorCode)
	{
		// A zero code means success and leaves the pairs untouched.
		if (plxErrorCode == 0)
		{
			// nothing to be done...it was successful
			return;
		}
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.error(this, "setPlxErrorCode", "SessionMgr is null");
			return;
		}

		SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();
		
		PairInfo pairInfo = sessionMgr.getPairInfo(sessionName, "H1-H2");
		
		if (pairInfo != null && pairInfo.getResultType() == 0 && pairInfo.getPairs() != null)
		{
			Pair pairs[] = pairInfo.getPairs();
			
			for (int i = 0; i < pairs.length; i++)
			{
				try 
				{
					PairLocal localPair = SessionDBCmdHandler.findPair(pairs[i].getSourceID(), pairs[i].getTargetID(), sessionName);
					localPair.setLastResult(new HSIBCmdResult("IWNR5425E", new String[]{sessionName, Integer.toString(plxErrorCode)}, 2));
					dbHandler.updatePairLastResult(localPair);
				} 
				catch (CSMDBException e) 
				{
					RMLog.log.exception(this, "processLoadError", e);
				}
			}
		}
		
		try 
		{
			dbHandler.close();
		} 
		catch (CSMDBException e) 
		{
			RMLog.log.exception(this, "processLoadError", e);
		}
	}
	

	/**
	 * This will take the NED and build the volume identification from the
	 * machine number, the serial number and the last two bytes of the NED.
	 * <p>
	 * The nedBytes byte array should be in EBCDIC encoding.
	 * 
	 * @param nedBytes the byte[] representing the NED
	 * 
	 * @return the identified ESSVolumeIdentification object corresponding to the NED
	 * 
	 * @throws IllegalArgumentException if NED is incorrectly formatted.
	 * @throws UnsupportedEncodingException if unsupported encoding is used
	 */
	public ESSVolumeIdentification parseNED(byte[] nedBytes) throws IllegalArgumentException, UnsupportedEncodingException
	{
		if (nedBytes.length != 32)
		{
			throw new IllegalArgumentException("NED parameter is incorrect length");
		}
		
		String storageIndexString = "";
		int ssid = 0;
		int lss = 0;
		
		byte[] machineNumberBytes = new byte[6];
		
		System.arraycopy(nedBytes, 4, machineNumberBytes, 0, machineNumberBytes.length);
		
		String machineNumberString = new String(machineNumberBytes, EBCDIC_ENCODING);
		machineNumberString = removeLeadingZeroes(machineNumberString);
		
		byte[] serialNumberBytes = new byte[12];
		
		System.arraycopy(nedBytes, 18, serialNumberBytes, 0, serialNumberBytes.length);
		
		String serialNumberString = new String(serialNumberBytes, EBCDIC_ENCODING);
		serialNumberString = removeLeadingZeroes(serialNumberString);
		
		while (serialNumberString.length() < 5)
		{
			serialNumberString = "0" + serialNumberString;
		}
		
		machineNumberString = machineNumberString + "." + serialNumberString;
		
		byte sixtyFourthByte = nedBytes[30];
		byte sixtyFifthByte = nedBytes[31];
		
		return new ESSVolumeIdentification(machineNumberString, sixtyFourthByte, sixtyFifthByte);
	}
	
	
	/**
	 * This will just remove all of the leading zeroes in a String.
	 * 
	 * @param value the String to remove the leading zeroes off
	 * 
	 * @return the String with no longer leading zeroes
	 */
	private String removeLeadingZeroes(String value)
	{
		String zeroLess = value;
		
		// "000" becomes the empty string.
		while (zeroLess.startsWith("0") && zeroLess.length() >= 1)
		{
			zeroLess = zeroLess.substring(1);
		}
		
		return zeroLess;
	}
	

	/**
	 * This will send a Purge Configuration command which will clear the pairs
	 * prepared state and also set all pairs to be isNew.
	 * 
	 * @param sessionName the name of the session to purge the config of
	 */
	public void sendPurgeConfiguration(String sessionName)
	{
		hyperswapHandler.sendPurgeConfigurationSync(sessionName, hyperswapHandler.getDefaultTimeout());
		if (CSM.getSessionMgr() != null) {
			setIsNew(CSM.getSessionMgr().getPairInfo(sessionName, "H1-H2").getPairs(), sessionName);
		}
	}
	
	
	/**
	 * This will send a Purge Configuration command which will clear the pairs
	 * prepared state and also set all pairs to be isNew.  This will return
	 * a CmdResult object which will be the results from the operation.
	 * 
	 * @param sessionName the name of the session to purge the config of
	 * 
	 * @return the CmdResult of the operation
	 */
	public CmdResult purgeConfiguration(String sessionName)
	{
		HSIBCommandResult result = hyperswapHandler.sendPurgeConfigurationSync(sessionName, hyperswapHandler.getDefaultTimeout());
		
		if (CSM.getSessionMgr() != null) {
			setIsNew(CSM.getSessionMgr().getPairInfo(sessionName, "H1-H2").getPairs(), sessionName);
		}
		
		// use the code of the HSIBCommandResult, then the one of its results
		int value = result.getReturnCode();
		
		if (value == 0 && result.getResults() != null)
		{
			value = result.getResults().getReturnCode();
		}

		// 12 covers the case where there were no pairs found
		if (value != 0 && value != 12)
		{
			return new HSIBCmdResult("IWNR5425E", new String[]{sessionName, Integer.toString(value)}, 2);
		}
		
		return new CmdResult("IWNH1000I", new String[0]);
	}
	
	
	/**
	 * This will send a Perform Swap command which will perform a planned
	 * swap of the copy set.
	 * <p>
	 * This will return the CmdResult object which will have the status of
	 * the operation.
	 * 
	 * @param sessionName the name of the session to hyperswap the copy set for
	 * @param hasLock whether or not we already have a lock for the session
	 * 
	 * @return the CmdResult for the operation
	 */
	public CmdResult hyperswapCommand(String sessionName, boolean hasLock)
	{
		HSIBCommandResult result = hyperswapHandler.sendPerformSwapSync(sessionName, hyperswapHandler.getDefaultTimeout(), hasLock);
		
		// The swap counts as done only when the outer and inner return codes and the reason code
		// are all 0; only then is the local direction flipped.
		if (result.getReturnCode() == 0 && result.getResults() != null
				&& result.getResults().getReturnCode() == 0 && result.getResults().getReasonCode() == 0)
		{
			processSwapEvent(sessionName, hasLock);
			return new HSIBCmdResult("IWNR5404I", new String[]{sessionName}, 0);
		}	
		
		if (result.getResults() != null)
		{
			return new HSIBCmdResult("IWNR5405E", new String[]{sessionName, Integer.toString(result.getResults().getReturnCode()), Integer.toString(result.getResults().getReasonCode())}, 2);
		}
		
		return new HSIBCmdResult("IWNR5405E", new String[]{sessionName, Integer.toString(result.getReturnCode()), Integer.toString(0)}, 2);
	}
	
	

	/**
	 * This will be called when a HyperSwap response packet arrives and 
	 * the resulting messages have to be placed on the session.
	 * 
	 * @param responsePacket the ResponsePacket to check enablement of
	 */
	public void determineHSIBEnablement(NewZOSHyperswapResponsePacket responsePacket)
	{		
		determineHSIBEnablement(responsePacket, responsePacket.isCallerHasLock());		
	}
	
	
	/**
	 * This will be called when a HyperSwap response packet arrives and 
	 * the resulting messages have to be placed on the session; the session
	 * is then enabled or disabled for enable, disable and ping responses.
	 * <p>
	 * This will acquire the session lock unless the caller already has it.
	 * 
	 * @param responsePacket the ResponsePacket to check enablement of
	 * @param hasLock whether or not we have a lock on the session
	 */
	public void determineHSIBEnablement(NewZOSHyperswapResponsePacket responsePacket, boolean hasLock)
	{
		String sessionName = getSessionNameFromShortSessionName(responsePacket.getSessionShortName());
		
		if (sessionName == null)
		{
			return;
		}
					
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			return;
		}
		
		// nothing to do for perform swap and purge responses
		if (responsePacket.getResponseCode() == PERFORM_SWAP_FUNCTION_CODE ||
				responsePacket.getResponseCode() == PURGE_CONFIGURATION_FUNCTION_CODE)
		{
			return;
		}
		
		RMCmdResult result = null;
		boolean mustReleaseInternalLock = false;
		int lockAttempt = 0;
		
		try
		{
			if (!hasLock)
			{
				do	
				{	              
					RMLog.log.trace(this, "processSwapEvent", "Obtaining lock");
					
					mustReleaseInternalLock = ProcessorHelper.getLock(sessionName);
					
					if (mustReleaseInternalLock == false)
					{
						RMLog.log.trace(this, "processSwapEvent", "Lock not obtained on attempt " + lockAttempt + " ...wait and try again...");
						
						// Interruptions are ignored here and the wait simply repeats.
						lockAttempt++;
						try {Thread.sleep(2000);} catch (InterruptedException ie) {};
					}
					else
					{
						RMLog.log.trace(this, "processSwapEvent", "Obtainied lock");
					}
				} while (mustReleaseInternalLock == false);
			}
			
			result = processResultPacket(responsePacket);
			setLastResults(sessionName, result, responsePacket, hasLock);
		} 
		catch (Throwable e)
		{
			RMLog.log.exception(this, "determineHSIBEnablement", e);
		}
		finally
		{
			if (mustReleaseInternalLock)
			{
				mustReleaseInternalLock = false;
				
				ProcessorHelper.releaseLock(sessionName);
			}
		}
		
		if ((responsePacket.getResponseCode() == DISABLE_HYPERSWAP_FUNCTION_CODE ||
				responsePacket.getResponseCode() == ENABLE_HYPERSWAP_FUNCTION_CODE ||
				responsePacket.getResponseCode() == PING_HSIB_FUNCTION_CODE) && result != null)
		{
			if (result.getResultType() == 0)
			{
				sessionMgr.getSessionStateMgr(sessionName).processEvent(new StateChangeEvent("ENABLE_HYPERSWAP"), hasLock);
			}
			else
			{
				sessionMgr.getSessionStateMgr(sessionName).processEvent(new StateChangeEvent("DISABLE_HYPERSWAP"), hasLock);
			}
		}
	}
	
	
	/**
	 * This will take the response packet that is passed back from a 
	 * HyperSwap call and process it to return a CmdResult
	 * for the overall operation.
	 * 
	 * @param responsePacket the response packet returned from zOS
	 * 
	 * @return a CmdResult object corresponding to the processed response packet
	 */
	private RMCmdResult processResultPacket(NewZOSHyperswapResponsePacket responsePacket) 
	{		
		RMLog.log.entry(this, "processResultPacket");
		
		RMCmdResult result = new RMCmdResult();
		List errorResultsList = new LinkedList();
		String sessionName = null;
		
		sessionName = getSessionNameFromShortSessionName(responsePacket.getSessionShortName());
		
		if (sessionName == null)
		{
			RMLog.log.error(this, "processResultPacket", "SessionName was null");
			return result;
		}
		
		int sessionFlags = responsePacket.getSessionStatusFlags();
		
		//
		// check for return and reason code != 0 of the packet
		//
		if (!(responsePacket.getReturnCode() == 0 && responsePacket.getReasonCode() == 0) &&
				!(responsePacket.getReturnCode() == 4 && responsePacket.getReasonCode() == 0) && 
				responsePacket.getResponseCode() != PERFORM_SWAP_FUNCTION_CODE &&
				responsePacket.getResponseCode() != GET_DIRECTION_FUNCTION_CODE)
		{
			errorResultsList.add(new HSIBCmdResult("IWNR5424E", new String[]{sessionName, Integer.toHexString(responsePacket.getReturnCode()), Integer.toHexString(responsePacket.getReasonCode())}, 2));
		}
		
		// the session flag results go first in this case
		if (responsePacket.getReturnCode() == 0 && responsePacket.getReasonCode() == 4 &&
				sessionFlags != 0)
		{
			List flagsList = new LinkedList();
			
			flagsList.addAll(processSessionFlags(sessionFlags, responsePacket.getResponseCode()));
			
			flagsList.addAll(errorResultsList);
			
			errorResultsList = flagsList;
		}
		else
		{
			errorResultsList.addAll(processSessionFlags(sessionFlags, responsePacket.getResponseCode()));
		}
			
		processSsidResponseArray(responsePacket);
		
		//
		// check all for failures
		//
		boolean myFailure = false; 
		
		// Any result of type 2 makes the whole result fail; otherwise a success message is added
		// last.
		for (int i = 0; i < errorResultsList.size(); i++)
		{
			if (((CmdResult) errorResultsList.get(i)).getResultType() == 2)
			{
				myFailure = true;
				
				break;
			}
		}
		
		if (myFailure)
		{
			result.setResultType(2);										
		}
		else if (responsePacket.getResponseCode() != LOAD_CONFIGURATION_FUNCTION_CODE &&
		         responsePacket.getResponseCode() != ENABLE_HYPERSWAP_FUNCTION_CODE)
		{										
			errorResultsList.add(new HSIBCmdResult("IWNH1000I", new String[0], 0));
			result.setResultType(0);										
		}
		else
		{
			errorResultsList.add(new HSIBCmdResult("IWNR5410I", new String[]{sessionName}, 0));
			result.setResultType(0);										
		}
		
		CmdResult[] tempArray = (CmdResult[]) errorResultsList.toArray(new CmdResult[errorResultsList.size()]);
		
		result.setResults(tempArray);
		
		RMLog.log.exit(this, "processResultPacket", "CmdResultType = " + result.getResultType());

		return result;
	}
	

	
	/**
	 * This will take the session flags integer and return a list of any relevant results for the session.
	 * 
	 * @param sessionFlags the flags to process
	 * @param resp the response code of the packet
	 * 
	 * @return the <List> of CmdResults
	 */
	private List processSessionFlags(int sessionFlags, int resp)
	{
		List results = new LinkedList();
		
		if (sessionFlags != 0)
		{
			if ((sessionFlags & 0x08000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x08000000)}, 2));
			}
			
			if ((sessionFlags & 0x10000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x10000000)}, 2));
			}
			
			if ((sessionFlags & 0x00008000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x00008000)}, 2));
			}
			
			// not reported for perform swap and purge
			if (resp != PERFORM_SWAP_FUNCTION_CODE && resp != PURGE_CONFIGURATION_FUNCTION_CODE
					&& (sessionFlags & 0x20000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x20000000)}, 2));
			}
			
			if ((sessionFlags & 0x40000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x40000000)}, 2));
			}
			
			if ((sessionFlags & 0x80000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x80000000)}, 2));
			}
			
			if ((sessionFlags & 0x02000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x02000000)}, 2));
			}
			
			if ((sessionFlags & 0x04000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x04000000)}, 2));
			}
			
			if ((sessionFlags & 0x00001000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x00001000)}, 2));
			}
			
			if ((sessionFlags & 0x01000000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x01000000)}, 2));
			}
			
			if ((sessionFlags & 0x00002000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x00002000)}, 2));
			}
			
			if ((sessionFlags & 0x00000400) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x00000400)}, 2));
			}
			
			if ((sessionFlags & 0x00000800) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x00000800)}, 2));
			}
			
			if ((sessionFlags & 0x00004000) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(0x00004000)}, 2));
			}
			
			// any of the low bits reports the whole flags value
			if ((sessionFlags & 0x000003ff) != 0)
			{
				results.add(new HSIBCmdResult("IWNR5422E", new String[]{Integer.toHexString(sessionFlags)}, 2));
			}
		}
		
		return results;
	}
	

	
	/**
	 * This will process the entire SSID Array of the response packet and
	 * store the results found for the pairs.
	 * 
	 * @param responsePacket the response packet to process
	 */
	private void processSsidResponseArray(NewZOSHyperswapResponsePacket responsePacket) 
	{
		String sessionName = getSessionNameFromShortSessionName(responsePacket.getSessionShortName());
		
		if (sessionName == null)
		{
			RMLog.log.error(this, "processSsidResponseArray", "SessionName was null");
			return;
		}
		
		//
		// skip the entire operation if this has nothing to do
		//
		if (responsePacket.getSsidArrayElementCount() == 0)
		{
			return;
		}
			
		List allPairs = responsePacket.getSsidPairs();
		
		for (Iterator it = allPairs.iterator(); it.hasNext();)
		{
			HSRPSSIDElement nextElement = (HSRPSSIDElement) it.next();
			
			List swapArrayElements = nextElement.getSwapArray();
			
			List tempPairList = processPairsResponseArray(sessionName, swapArrayElements);
			
			// update the db
			if (!tempPairList.isEmpty())
			{
				List pairExList = new LinkedList();
				
				for (Iterator iter = tempPairList.iterator(); iter.hasNext();)
				{
					pairExList.add(new PairExtended((PairLocal) iter.next()));
				}
				
				try {
					SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();
					
					for (Iterator iter = tempPairList.iterator(); iter.hasNext();)
					{
						PairLocal pair = (PairLocal) iter.next();
						
						try
						{
							dbHandler.updatePairLastResult(pair);
						}
						catch (CSMDBException e)
						{
							RMLog.log.exception(this, "processSsidResponseArray", e);
						}
					}
					
					dbHandler.close();
				}
				catch (CSMDBException e)
				{
					RMLog.log.exception(this, "processSsidResponseArray", e);
				}
			}
		}
	}
	
	
	/**
	 * This will process a List of HSRAElement objects.
	 * <p>
	 * The result for the flags of each HSRAElement is set on the matching
	 * pair if that pair is Prepared or Preparing.
	 * 
	 * @param sessionName the name of the session that the pairs to be processed are for
	 * @param pairArray the List of HSRAElement objects
	 * 
	 * @return the List of pair objects that have had their results updated
	 */
	private List processPairsResponseArray(String sessionName, List pairArray)
	{
		List tempPairList = new LinkedList();
		
		for (Iterator it = pairArray.iterator(); it.hasNext();)
		{
			HSRAElement nextPair = (HSRAElement) it.next();
		
			try 
			{
				ESSVolumeIdentification fromID = parseNED(nextPair.getFromNED());
				ESSVolumeIdentification toID = parseNED(nextPair.getToNED());

				HSIBCmdResult results = getResultForPairByFlags(sessionName, nextPair.getFlags(), fromID, toID);

				// The result text uses the NED order as received; the lookup swaps the ids for B
				// to A so that they match the stored source and target.
				if (!getHyperswapDirectionFromDB(sessionName))
				{
					ESSVolumeIdentification tempFromID = fromID;
					fromID = toID;
					toID = tempFromID;
				}

				if (results != null)
				{
					PairLocal pair = SessionDBCmdHandler.findPair(fromID.getElementID(), toID.getElementID(), sessionName);

					if (pair == null)
					{			
						StringBuffer buffer = new StringBuffer("");

						buffer.append("Pair with source ").append(fromID.getElementID());
						buffer.append(" and target ").append(toID.getElementID()).append(" was not found.");
						
						RMLog.log.error(this, "processPairsResponseArray()", buffer.toString());
						continue;
					}
					
					if (!pair.getState().equals("Prepared") && !pair.getState().equals("Preparing"))
					{
						continue;
					}
					
					pair.setLastResult(results);

					tempPairList.add(pair);
				}
			} 
			catch (IllegalArgumentException iae) 
			{
				RMLog.log.exception(this, "processPairsResponseArray", iae);
			} 
			catch (UnsupportedEncodingException uee) 
			{
				RMLog.log.exception(this, "processPairsResponseArray", uee);
			}
		}
		
		return tempPairList;
	}
	
	
	
	/**
	 * This will build the result for a pair from the first relevant flag set.
	 * 
	 * @param sessionName the name of the session
	 * @param flags the flags of the pair
	 * @param from the from volume
	 * @param target the to volume
	 * 
	 * @return the new result, or null if no flag is set
	 */
	private HSIBCmdResult getResultForPairByFlags(String sessionName, int flags, ESSVolumeIdentification from, ESSVolumeIdentification target)
	{		
		HSIBCmdResult result = null;
		
		if (flags != 0)
		{
			if ((flags & 0x00200000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00200000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00020000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00020000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00010000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00010000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x20000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x20000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00100000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00100000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x10000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x10000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x08000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x08000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x04000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x04000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x02000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x02000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00080000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00080000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x01000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x01000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00800000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00800000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00040000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00040000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00400000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00400000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x40000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x40000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x80000000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x80000000), from.getElementID(), target.getElementID()}, 2);
			}
			else if ((flags & 0x00008000) != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(0x00008000), from.getElementID(), target.getElementID()}, 2);
			}
			else if (flags != 0)
			{
				result = new HSIBCmdResult("IWNR5423E", new String[]{Integer.toHexString(flags), from.getElementID(), target.getElementID()}, 2);
			}
			else
			{
				result = null;
			}
		}
		
		return result;
	}
	
	
	/**
	 * This will set the first CmdResult as the last result of the prepared 
	 * pairs when the session is Prepared.
	 * 
	 * @param sessionName the name of the session
	 * @param results the CmdResult containing the results of the packet
	 * @param responsePacket the response packet
	 * @param callerHasLock whether or not the caller has the session lock
	 */
	private void setLastResults(String sessionName, RMCmdResult results, NewZOSHyperswapResponsePacket responsePacket, boolean callerHasLock)
	{
		if (results == null || results.getResults().length == 0)
		{
			RMLog.log.info(this, "setLastResults", "No CmdResults.");
			return;
		}
		
		CmdResult result = results.getResults()[0];
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.info(this, "setLastResults", "No SessionMgr object.");
			return;
		}
		
		if (sessionMgr.getSessionStateMgr(sessionName).getState().equalsIgnoreCase("Prepared"))
		{
			Pair pairs[] = sessionMgr.getPairInfo(sessionName, "H1-H2").getPairs();

			if (pairs == null)
			{
				RMLog.log.info(this, "setLastResults", "No pairs object.");
				return;
			}
			
			SessionDBCmdHandler dbHandler = new SessionDBCmdHandler();
			
			for (int i = 0; i < pairs.length; i++)
			{
				try 
				{
					PairLocal pairLocal = SessionDBCmdHandler.findPair(pairs[i].getSourceID(), pairs[i].getTargetID(), sessionName);

					// new pairs only take the result of a load, and a pair specific
					// error is not overwritten by a session level error
					if (pairLocal != null && pairLocal.getState().equals("Prepared")
							&& (responsePacket.getResponseCode() == LOAD_CONFIGURATION_FUNCTION_CODE || !pairLocal.getIsNew())
							&& (pairLocal.getLastResult() == null
									|| !pairLocal.getLastResult().getMsgKey().equals("IWNR5423E")
									|| (!result.getMsgKey().equals("IWNR5424E") && !result.getMsgKey().equals("IWNR5422E"))))
					{
						pairLocal.setLastResult(result);

						dbHandler.updatePairLastResult(pairLocal);
					}
				} 
				catch (CSMDBException e) 
				{
					RMLog.log.exception(this, "setLastResults", e);
				}
			}
			
			try 
			{
				dbHandler.close();
			} 
			catch (CSMDBException e) 
			{
				RMLog.log.exception(this, "setLastResults", e);
			}
		}
	}
	
	
	/**
	 * This will set whether or not hsib is enabled on the ZOS system.
	 * 
	 * @param hsibEnabled whether or not hsib is enabled on the ZOS system
	 */
	public void setHSIBEnabled(boolean hsibEnabled)
	{
		this.hsibEnabled = hsibEnabled;
	}
	
	
	public void processPingEvent(String sessionName, NewZOSHyperswapResponsePacket responsePacket)
	{
		RMLog.log.info(this, "processPingEvent", "entry");
		
		if (!CSM.getHaManager().isActive())
		{
			RMLog.log.info(this, "processPingEvent", "Standby Server");
		}
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.info(this, "processPingEvent", "SessionMgr is null");
			return;
		}
			
		String internalLockSession = sessionName;
		boolean hasLock = false;
		int lockAttempt = 0;
		
		try
		{
			do
			{
				RMLog.log.trace(this, "processPingEvent", "Obtaining lock");
				
				hasLock = ProcessorHelper.getLock(internalLockSession);
				
				if (hasLock == false)
				{
					RMLog.log.trace(this, "processPingEvent", "Lock not obtained on attempt " + lockAttempt + " ...wait and try again...");
					
					lockAttempt++;
					
					try
					{
						Thread.sleep(2000);
					}
					catch (InterruptedException ie)
					{
						continue;
					}
				}
				else
				{
					RMLog.log.trace(this, "processPingEvent", "Obtainied lock");
				}
				
			} while (hasLock == false);
			
			// Flag 0x20000000 means HyperMgr holds no configuration. If the database lists a pair
			// that is not new, one was expected: a direction mismatch means a swap happened,
			// otherwise a Prepared session is disabled.
			StateMgr stateMgr = sessionMgr.getSessionStateMgr(sessionName);
			boolean swapCheckCompleted = false;
			if ((responsePacket.getSessionStatusFlags() & 0x20000000) != 0)
			{
				RMLog.log.info(this, "processPingEvent", "no config");
				
				if (stateMgr.getState().equals("Prepared") || stateMgr.getState().equals("Preparing")
						|| stateMgr.getState().equals("Suspended"))
				{
					PairInfo pairInfo = sessionMgr.getPairInfo(sessionName, "H1-H2");
	
					if (pairInfo.getResultType() != 0)
					{
						RMLog.log.error(this, "processPingEvent", "getPairInfo failed with " + pairInfo.getMsgKey());
					}
					else
					{
						boolean configExpected = false;
						
						for (int i = 0; i < pairInfo.getPairs().length; i++)
						{
							if (pairInfo.getPairs()[i].isNew() == false)
							{
								configExpected = true;
								break;
							}
						}
						
						RMLog.log.info(this, "processPingEvent", "TPC-R expects a config to exist = " + configExpected);

						if (configExpected)
						{
							boolean directionBool = getHyperswapDirectionFromDB(sessionName);
							boolean plxDirection = getHyperswapDirectionFromPLX(sessionName, directionBool);

							RMLog.log.info(this, "processPingEvent", "No current config. Swap occurred = " + (directionBool != plxDirection));
							
							if (directionBool != plxDirection)
							{
								processSwapEvent(sessionName, hasLock);
								swapCheckCompleted = true;
							}
							else if (stateMgr.getState().equals("Prepared"))
							{
								RMLog.log.info(this, "processPingEvent", "no config --- disabling HyperSwap");
								sessionMgr.getSessionStateMgr(sessionName).processEvent(new StateChangeEvent("DISABLE_HYPERSWAP"), hasLock);
							}
						}
					}
				}
			}		
			
			if (!swapCheckCompleted)
			{
				determineHSIBEnablement(responsePacket, hasLock);
				
				boolean enabled = false;
				
				// Flag 0x00008000 set means HyperSwap is disabled for the session.
				if ((responsePacket.getSessionStatusFlags() & 0x00008000) != 0)
				{
					enabled = false;
				}
				else
				{
					enabled = true;
				}
				
				if (!stateMgr.getState().equals("Defined"))
				{
					processEnablementEvent(sessionName, enabled, hasLock);
				}
			}
		}
		catch (Exception e)
		{
			RMLog.log.exception(this, "processPingEvent: operation received fatal error", e);
		}
		finally
		{
			if (hasLock)
			{
				hasLock = false;
				
				ProcessorHelper.releaseLock(internalLockSession);
			}
		}

		RMLog.log.info(this, "processPingEvent", "exit");
	}
	
	
	public void pingAllSessions()
	{
		RMLog.log.info(this, "pingAllSessions", "Entry");
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.error(this, "pingAllSessions", "SessionMgr is null");
			return;
		}
		
		SessionList sessions = sessionMgr.getSessionOverviews();
		SessionOverview[] overviews = sessions.getOverviews();
		
		if (overviews == null)
		{
			RMLog.log.error(this, "pingAllSessions", "overviews is null");
			return;
		}	
		
		for (int i = 0; i < overviews.length; i++)
		{
			// Only Prepared HyperSwap sessions are pinged; one without a configuration is disabled
			// and then reloaded.
			if (overviews[i].getCopyRules() instanceof MMHyperswapRules && overviews[i].getState().equals("Prepared"))
			{
				HSIBCommandResult res = hyperswapHandler.pingHSIB(overviews[i].getSessionName(), hyperswapHandler.getDefaultTimeout());
				if (res == null || res.getResults() == null)
				{
					RMLog.log.error(this, "pingAllSessions", "res or res.getResults is null");
				}
				else if ((res.getResults().getSessionStatusFlags() & 0x20000000) != 0)
				{
					RMLog.log.info(this, "pingAllSessions", "no config found for session" + overviews[i].getSessionName());
					sessionMgr.getSessionStateMgr(overviews[i].getSessionName()).processEvent(new StateChangeEvent("DISABLE_HYPERSWAP"));
					sendSessionConfigurationSync(overviews[i].getSessionName(), hyperswapHandler.getDefaultTimeout(), false, false);
				}
			}
		}
		
		RMLog.log.info(this, "pingAllSessions", "Exit");
	}
	
	
	public void runHSIBStateCheck(String sessionName, boolean callerHasLock)
	{
		runHSIBStateCheck(sessionName, null, callerHasLock);
	}
	
	
	public void runHSIBStateCheck(String sessionName, Collection driverLocals, boolean callerHasLock)
	{
		RMLog.log.info(this, "runHSIBStateCheck", "entry with sessionName = " + sessionName);
		
		SessionMgr sessionMgr = CSM.getSessionMgr();
		
		if (sessionMgr == null)
		{
			RMLog.log.error(this, "runHSIBStateCheck", "SessionMgr is null");
			return;
		}
		
		if (sessionMgr.getSessionStateMgr(sessionName).getState().equals("Defined"))
		{
			RMLog.log.error(this, "runHSIBStateCheck", "state is defined");
			return;
		}
		
		HSIBCommandResult res = hyperswapHandler.pingHSIB(sessionName, hyperswapHandler.getDefaultTimeout());
		if (res == null || res.getResults() == null)
		{
			RMLog.log.error(this, "runHSIBStateCheck", "res or res.getResults is null");
		}
		else if ((res.getResults().getSessionStatusFlags() & 0x20000000) != 0)
		{
			RMLog.log.info(this, "runHSIBStateCheck", "no config found for session" + sessionName);
			
			clearCachedSessionName();
		}
		else
		{
			RMLog.log.info(this, "runHSIBStateCheck", "config found for session" + sessionName);				
		}
		
		// Called after the ping so that a cleared cache makes getHyperswapDirection ask HyperMgr
		// again.
		if (getHyperswapDirection(sessionName) != getHyperswapDirectionFromDB(sessionName))
		{
			processSwapEvent(sessionName, callerHasLock);
		}
		else
		{
			Collection tempDriverLocals = null;
			
			if (driverLocals == null)
			{
				tempDriverLocals = SessionDBCmdHandler.findDriverLocalsBySession(sessionName);
			}
			else
			{
				tempDriverLocals = driverLocals;
			}
			
			for (Iterator it = tempDriverLocals.iterator(); it.hasNext();)
			{
				DriverLocal dl = (DriverLocal) it.next();
				
				try
				{
					DriverControl control = dl.getCgInfo();
					
					if (control instanceof ESSHSIBDriver)
					{
						RMLog.log.info(this, "runHSIBStateCheck()", "About to run hyperswap state check.  direction = " + getHyperswapDirection(sessionName));
						
						((ESSHSIBDriver) control).hyperswapStateCheck();
					}
				}
				catch (Exception e)
				{
					RMLog.log.exception(this, "runHSIBStateCheck()", e);
				}
			}
		}
		
		RMLog.log.info(this, "runHSIBStateCheck", "exit");
	}
	
	
	/**
	 * This will send the session configuration while remembering whether
	 * the caller holds the session lock during the load.
	 * 
	 * @param sessionName the name of the session
	 * @param timeout the timeout of the call
	 * @param preparedOnly whether or not only Prepared pairs are loaded
	 * @param hasLockDuringLoad whether or not the caller holds the session lock
	 * 
	 * @return the result code of the load, or -100 if it failed with an exception
	 */
	private int sendSessionConfigurationSync(String sessionName, long timeout, boolean preparedOnly, boolean hasLockDuringLoad)
	{
		// loadLock stays held for the whole synchronous load, so loads run one at a time and
		// hasLockDuringLoad describes the load in progress. Returns -100 when the load throws; the
		// flag is reset on both paths.
		RMLog.log.info(this, "sendSessionConfigurationSync", "entry");
		
		synchronized (loadLock)
		{
			RMLog.log.info(this, "sendSessionConfigurationSync", "got lock");
			
			try
			{
				this.hasLockDuringLoad = hasLockDuringLoad;
				
				int result = hyperswapHandler.sendSessionConfigurationSync(sessionName, timeout, preparedOnly, hasLockDuringLoad);
				
				this.hasLockDuringLoad = false;
				
				RMLog.log.info(this, "sendSessionConfigurationSync", "exit");
				
				return result;
			}
			catch (Throwable e)
			{
				RMLog.log.exception(this, "sendSessionConfigurationSync", e);
				
				this.hasLockDuringLoad = false;
				
				return -100;
			}
		}
	}
	
	
	private class HyperswapStateCheckHelper extends Thread
	{
		ESSHSIBDriver driver;
		
		boolean finished = false;
		
		HyperswapStateCheckHelper(ESSHSIBDriver driver)
		{
			this.driver = driver;
		}
		
		public void run()
		{
			RMLog.log.info(this, "HyperswapStateCheckHelper", "entry");
			
			driver.hyperswapStateCheck();
			
			finished = true;
			
			RMLog.log.info(this, "HyperswapStateCheckHelper", "exit");
		}
	}
	
	
	/**
	 * This is the key used to group pairs in the ssid map.
	 * <p>
	 * Two keys are equal when the source box name, the source SSID, the target
	 * box name and the target SSID are equal.
	 */
	private class SSIDPair
	{
		private ESSVolumeIdentification source;
		private ESSVolumeIdentification target;
		
		private SSIDPair(ESSVolumeIdentification source, ESSVolumeIdentification target)
		{
			this.source = source;
			this.target = target;
		}
		
		
		/**
		 * This will return the source ESSVolumeIdentification.
		 * 
		 * @return the source ESSVolumeIdentification
		 */
		protected ESSVolumeIdentification getSource()
		{
			return this.source;
		}
		
		
		/**
		 * This will return the target ESSVolumeIdentification.
		 * 
		 * @return the target ESSVolumeIdentification
		 */
		protected ESSVolumeIdentification getTarget()
		{
			return this.target;
		}
		
		
		public boolean equals(Object obj)
		{
			if (!(obj instanceof SSIDPair))
			{
				return false;
			}
			
			SSIDPair pair = (SSIDPair) obj;
			
			return (pair.getSource().getBoxName().equals(this.source.getBoxName()) &&					
					(pair.getSource().getSsid() == this.source.getSsid()) &&
					pair.getTarget().getBoxName().equals(this.target.getBoxName()) &&
					(pair.getTarget().getSsid() == this.target.getSsid()));
		}
		
		public int hashCode()
		{
			StringBuffer buffer = new StringBuffer("");
			
			buffer.append(this.source.getBoxName());
			buffer.append(this.source.getSsid());
			buffer.append(this.target.getBoxName());
			buffer.append(this.target.getSsid());
			
			return buffer.toString().hashCode();
		}
	}
	
	
	/**
	 * This will be called periodically to determine if we can make a 
	 * call to HyperMgr.
	 */
	private class PeriodicPinger extends Thread
	{
		private int waitTime = 1000;
		private boolean isRunning = true;
		
		public void run()
		{
			RMLog.log.info(this, "run()", "entry");
			
			if (isRunning && hsibEnabled && CSM.getHaManager().isActive())
			{			
				pingAllSessions();
			}
			
			while (isRunning)
			{
				// wait with a growing delay until HSIB becomes enabled
				while (hsibEnabled == false)
				{
					try
					{
						Thread.sleep(waitTime);
					}
					catch (InterruptedException e)
					{
					}
					
					hsibEnabled = hyperswapHandler.isHSIBEnabled(hyperswapHandler.getDefaultTimeout());
					
					if (hsibEnabled && CSM.getHaManager().isActive())
					{			
						pingAllSessions();
					}
					
					// The delay is not reset, so a later disabled period resumes from the last
					// delay.
					waitTime *= 2;
					
					if (waitTime > 120000)
					{
						waitTime = 120000;
					}
				}
				
				try
				{
					Thread.sleep(10000);
				}
				catch (InterruptedException e)
				{	            	
				}
			}
			
			RMLog.log.info(this, "run()", "exit");
		}
		
		public void setRunning(boolean isRunning)
		{
			this.isRunning = isRunning;
		}
	}
}
