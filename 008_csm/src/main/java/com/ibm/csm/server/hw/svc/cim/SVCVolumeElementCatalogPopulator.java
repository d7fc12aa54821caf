/*
 * Keeps a catalog of SVC volumes in step with what the CIMOM reports. Each pass of
 * startSpecificPopulation enumerates IBMTSSVC_StorageVolume instances and turns each one into an
 * Element. It checks each volume against the long-lived volumeElementMap and the SVC memory map,
 * then fills the caller's added, restored and removed lists. If the CIMOM query fails, every known
 * volume is marked killed and reported as removed. A later pass that sees the volume again reports
 * it as restored. getAllElementsFromEC and removeFromBitmap work on the stored catalog and the
 * memory map.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceMemoryMapException;
import com.ibm.csm.server.hw.cim.CIMElementCatalogPopulator;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.UnsignedInt64;

/**
 * The volume element catalog populator for an SVC cluster.
 * 
 * 
 */
final class SVCVolumeElementCatalogPopulator extends
		CIMElementCatalogPopulator
{
	/** Contains the volume elements found by population, keyed by element ID */
	private final Map volumeElementMap;
	/**
	 * Contains the volume elements that have been killed because the CIMOM
	 * could not be queried
	 */
	private final Map killedElementMap;
	/**
	 * Becomes true only at the end of a pass that ran to completion. While it is false, a pass
	 * logs a trace when it starts and logs the volume count when it finishes. Both
	 * specificReinitialize and resetInitialization clear it, so the next complete pass logs again.
	 */
	private boolean hasInitialized = false;

	/**
	 * Constructor.
	 * 
	 * @param clientRef
	 *            the parent hardware client reference
	 */
	public SVCVolumeElementCatalogPopulator( final SVCHardwareClient clientRef )
	{
		super(clientRef);
		this.volumeElementMap = new Hashtable();
		this.killedElementMap = new Hashtable();
	}

	protected final synchronized void specificRefresh()
	{
	}

	protected final void specificReinitialize()
	{
		this.hasInitialized = false;
	}

	protected final void specificCimClientRefresh()
	{
	}

	protected final synchronized void specificStopThread()
	{
	}

	protected final void specificElementCatalogEvent()
	{
	}

	protected final String threadName()
	{
		return "SVCVolumeElementCatalogPopulator";
	}

	protected final Element createElement(
			final SVCVolumeIdentification volume, final String elementName )
	{
		// The volume's toString() is used as both the element ID and the last argument. The parent
		// is the I/O-group path from getParentElementID, and the cluster's element ID is passed as
		// well. Capacity and its unit come from the values set during population.
		final Element element = new Element(volume.toString(),
				getParentElementID(volume), elementName,
				SVCECConstants.volumeConstant(),
				SVCECConstants.deviceTypeConstant(), true,
				volume.getCapacity(), volume.getCapacityUnit(), null,
				SVCElementCatalogPopulator.getElementID(volume
						.getSystemName()), "FIXEDBLK", volume.toString());
		element.setSiteLocationID(this.getHardwareClient()
				.getSiteLocationID());
		return element;
	}

	/**
	 * Returns the parent element ID associated with the given SVC volume.
	 * 
	 * @param volume
	 *            the volume identifier
	 * @return String the parent element (i/o group) ID of the given SVC volume
	 */
	protected final String getParentElementID(
			final SVCVolumeIdentification volume )
	{
		// Joins four parts with SEPARATOR: the device type constant, the I/O group constant, the
		// cluster (system) name and the volume's I/O group. Volumes in the same cluster and I/O
		// group therefore share one parent ID.
		return new StringBuffer(SVCECConstants.deviceTypeConstant()).append(
				SEPARATOR).append(SVCECConstants.ioGroupConstant()).append(
				SEPARATOR).append(volume.getSystemName()).append(SEPARATOR)
				.append(volume.getIOGroup()).toString();
	}

	protected final Map getAllElementsFromEC()
	{
		HWLog.log.entry(this, "getAllElementsFromEC()", new StringBuffer("(")
				.append(this.getHardwareLocation()).append(") Entering...")
				.toString());
		// Keyed by element ID, so if the same ID comes back for two mapped clusters, the later one
		// overwrites the earlier.
		final Map allElementsMap = new HashMap(256);

		// Get all SVC volume elements of the clusters mapped to this
		// hardware location
		final List<ClusterServerMapping> cs = ServerMappingHelper
				.getClustersFromServerLocation(this.getHardwareLocation());

		final int size = cs.size();
		for ( int i = 0; i < size; i++ )
		{
			final ClusterServerMapping csm = cs.get(i);
			if (csm == null)
			{
				HWLog.log.error(this, "getAllElementsFromEC()", new StringBuffer(
						"(").append(this.getHardwareLocation()).append(
						") The ClusterServerMapping reference was null for index ").append(
						i).toString());
			}
			else
			{
				// Grab the volume elements that have the SVC cluster as
				// their super parent
				final String clusterPath = SVCElementCatalogPopulator
						.getElementID(csm.getClusterName());
				// Selects the stored volume elements whose super parent is this cluster's element
				// ID. A null entry in the result is logged and skipped rather than stopping the
				// scan.
				final List eList = ECDBCmdHandler
						.findElementBySuperParentIDAndBaseType(clusterPath,
								SVCECConstants.volumeConstant());
				final int listSize = eList.size();
				for ( int j = 0; j < listSize; j++ )
				{
					final Element ele = (Element) eList.get(j);
					if (ele == null)
					{
						HWLog
								.log
								.error(
										this,
										"getAllElementsFromEC()",
										new StringBuffer(
												"(")
												.append(
														this
																.getHardwareLocation())
												.append(
														") The SVC volume element reference was null for index ").append(
														i).append(
														" for the SVC Cluster ")
												.append(clusterPath)
												.toString());
					}
					else
					{
						allElementsMap.put(ele.getElementID(), ele);
					}
				}
			}
		}

		HWLog.log.exit(this, "getAllElementsFromEC()", new StringBuffer("(")
				.append(this.getHardwareLocation()).append(
						") Exiting with ").append(allElementsMap.size())
				.append(" elements"));
		return allElementsMap;
	}

	protected final void removeFromBitmap( final Element element )
	{
		SVCVolumeIdentification svcv = null;
		try
		{
			// The element ID is parsed back into cluster, I/O group and device ID. If it cannot be
			// parsed, the memory map is left untouched.
			svcv = new SVCVolumeIdentification(element.getElementID());
		}
		catch ( final VolumeBuildException vbe )
		{
			HWLog.log.error(this, "removeFromBitmap(Element)", new StringBuffer(
					"(").append(this.getHardwareLocation()).append(
					") Error building the volume from the given elementID ")
					.append(element.getElementID()).append(": ").append(
							vbe.getMessage()).toString());
			return;
		}

		final SVCMemoryMap mm = getMemoryMap();
		if (mm != null)
		{
			// Failures to remove from the memory map are ignored
			try
			{
				mm.removeVolume(svcv.getSystemName(), svcv.getIOGroup(), svcv
						.getDeviceID());
			}
			catch ( final DeviceMemoryMapException dmme )
			{
			}
		}
	}

	/**
	 * Returns the device memory map associated with this client's SVC cluster.
	 * 
	 * @return the device memory map associated with this client
	 */
	private final SVCMemoryMap getMemoryMap()
	{
		return (SVCMemoryMap) this.getHardwareClient().getStateMonitor()
				.getMemoryMap();
	}

	/**
	 * Reports each known volume as removed at most once across failed passes, because
	 * killedElementMap remembers which ones were already reported. A later successful pass takes a
	 * volume out of killedElementMap and lists it as restored.
	 */
	private final void killDevices( final SVCMemoryMap mm,
			final List removedElements )
	{
		String key = null;
		Element ele = null;

		synchronized (this.volumeElementMap)
		{
			for ( final Iterator it = this.volumeElementMap.keySet()
					.iterator(); it.hasNext(); )
			{
				key = (String) it.next();
				if (!this.killedElementMap.containsKey(key))
				{
					ele = (Element) this.volumeElementMap.get(key);
					removedElements.add(ele);
					this.killedElementMap.put(key, ele);
				}
			}
		}
	}

	public final boolean startSpecificPopulation(final List addedElements,
			final List restoredElements, final List removedElements)
	{
		// When the thread is not running, returns without touching any of the three lists.
		if (!this.isRunning())
		{
			return false;
		}

		if (!this.hasInitialized)
		{
			HWLog.log.trace(this, "startSpecificPopulation()",
					new StringBuffer("(").append(
							this.getHardwareLocation()).append(
							") Querying all Volumes from CIMOM...")
							.toString());
		}

		final SVCHardwareClient hClient = (SVCHardwareClient) this
				.getHardwareClient();
		final SVCMemoryMap mm = getMemoryMap();
		// Enumerate all SVC volumes
		final CIMObjectPath cop = new CIMObjectPath(
				"IBMTSSVC_StorageVolume", hClient
						.getNameSpace());
		Enumeration resultEnum = null;
		try
		{
			// Any Throwable from the enumeration, runtime errors included, is treated as an
			// unreachable CIMOM.
			resultEnum = hClient.enumInstances(cop, true, false, 86400);
		}
		catch ( final Throwable npe )
		{
			HWLog.log.exception(this, "startSpecificPopulation()", npe);
			killDevices(mm, removedElements);
			return false;
		}
		Element ele = null;
		final Map elementMap = new Hashtable();

		CIMInstance ci = null;
		// Checking isRunning each time lets a stop request end the scan early. The check after the
		// loop then returns false before removals are computed, so volumes not yet scanned are not
		// reported as removed.
		while (resultEnum.hasMoreElements()
				&& this.isRunning())
		{
			ci = (CIMInstance) resultEnum.nextElement();
			final String clusterName = (String) ci.getProperty("SystemName")
					.getValue().getValue();
			final String ggid = (String) ci.getProperty("GroupID")
					.getValue().getValue();
			final String elementName = (String) ci
					.getProperty("ElementName").getValue().getValue();
			// DeviceID arrives as a string and is parsed as an int. A non-numeric value throws
			// NumberFormatException, which is not caught here.
			final int deviceID = Integer
					.parseInt((String) ci.getProperty("DeviceID").getValue()
							.getValue());

			final SVCVolumeIdentification volume = new SVCVolumeIdentification(
					clusterName, ggid, deviceID);
			// Capacity in bytes is BlockSize times NumberOfBlocks. For example, 512 × 2,097,152
			// gives 1,073,741,824 bytes.
			volume
					.setCapacity(((UnsignedInt64) ci.getProperty("BlockSize")
							.getValue().getValue()).longValue()
							* ((UnsignedInt64) ci.getProperty(
									"NumberOfBlocks").getValue().getValue())
									.longValue());
			volume.setCapacityUnit("Bytes");

			ele = createElement(volume, elementName);

			// elementMap holds only the volumes seen in this pass and is what gets compared for
			// removals.
			if (!elementMap.containsKey(ele.getElementID()))
			{
				elementMap.put(ele.getElementID(), ele);
			}

			// Only a volume's first sighting is stored here. An existing entry is kept so the
			// equality check below can compare the old element with the new one.
			if (!this.volumeElementMap.containsKey(ele.getElementID()))
			{
				this.volumeElementMap.put(ele.getElementID(), ele);
			}

			synchronized (mm)
			{
				// A failed lookup is treated as a volume missing from the map
				boolean needToAddToMemoryMap = true;
				try
				{
					needToAddToMemoryMap = !mm.containsVolume(
							clusterName, ggid, volume.getDeviceID());
				}
				catch ( final DeviceMemoryMapException dmme )
				{
					debugMessage("startSpecificPopulation()",
							new StringBuffer(
									"Exception with containsVolume check for ")
									.append(volume)
									.append(": ")
									.append(dmme.getMessage())
									.toString());
					HWLog.log.exception(this,
							"startSpecificPopulation()", dmme);
				}

				// The volume is already in the memory map, so it is not new. It is reported only
				// if an earlier failed query had marked it killed.
				if (!needToAddToMemoryMap)
				{
					// A known volume that was killed before is restored
					if (this.killedElementMap
							.containsKey(ele.getElementID()))
					{
						this.killedElementMap.remove(ele
								.getElementID());
						restoredElements.add(ele);
					}
				}
				else
				{
					try
					{
						mm.addVolume(clusterName, ggid, volume
								.getDeviceID());
					}
					catch ( final DeviceMemoryMapException dmme )
					{
						debugMessage("startSpecificPopulation()",
								new StringBuffer(
										"Exception with adding volume ")
										.append(volume)
										.append(" to memory map: ")
										.append(dmme.getMessage())
										.toString());
						HWLog.log.exception(this,
								"startSpecificPopulation()", dmme);
					}

					// Reported as added even when addVolume failed, so the catalog still learns of
					// the volume.
					addedElements.add(ele);
				}

				// A volume that differs from its stored element, for example after a rename or
				// resize, replaces the stored one and is reported through addedElements. A volume
				// first stored in this pass compares equal and is not added twice.
				if (!ele
						.equals((Element) this.volumeElementMap.get(ele
								.getElementID())))
				{
					HWLog.log
							.info(
									this,
									"populateElementCatalog()",
									new StringBuffer("(")
											.append(
													this
															.getHardwareLocation())
											.append(
													") Volume has changed: ")
											.append(ele.toString())
											.toString());
					this.volumeElementMap.put(ele.getElementID(),
							ele);
					if (!addedElements.contains(ele))
					{
						addedElements.add(ele);
					}
				}
			}
		}

		ele = null;
		resultEnum = null;
		// A pass stopped midway returns false and leaves hasInitialized unchanged.
		if (!this.isRunning())
		{
			return false;
		}
		// The array returned for the stored map and this pass's map is appended to
		// removedElements.
		removedElements.addAll(Arrays.asList(checkForRemovedElements(
				this.volumeElementMap, elementMap)));

		// This runs once per initialization cycle. It logs the count both as an info entry and as
		// message IWNH0006I with the count and the hardware location.
		if (!this.hasInitialized)
		{
			this.hasInitialized = true;
			HWLog
					.log
					.info(
							this,
							"startSpecificPopulation()",
							new StringBuffer("(").append(
									hClient.getHardwareLocation()).append(
									") Hardware client has been fully initialized with ")
									.append(
											elementMap
													.size()).append(
											" volumes.").toString());

			HWLog.log.message(this, "startSpecificPopulation()", new CommandResult(
					"IWNH0006I", new String[] {
							Integer.toString(elementMap.size()),
							hClient.getHardwareLocation() }));
		}

		return true;
	}

	/**
	 * Has the same effect as specificReinitialize.
	 */
	protected void resetInitialization()
	{
		this.hasInitialized = false;
	}

	/**
	 * Reports whether a complete pass has finished since the last reset.
	 */
	protected boolean checkInitialization()
	{
		return this.hasInitialized;
	}

	/**
	 * Writes the given debug message to the trace log.
	 * 
	 * @param method
	 *            the method calling this method
	 * @param message
	 *            the message to write to the log
	 */
	private void debugMessage( final String method, final String message )
	{
		HWLog.log.trace(this, method, message);
	}
}
