package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NICECNetworkPort;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHMCNetworkAddressResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;

/**
 * The common interface for managing the ESS 800 physical configuration.  
 * This interface provides methods for querying and changing the physical configuration.
 * 
 */

public interface NIPhysicalConfigurationService {

    /**
     * Enclosure Methods
     */

	/**
	 * Returns all storage enclosures in an ESS system. 
	 * Storage enclosures belong to ESS 800 storage racks, and they house the host adapter pair, the device adapter pair,
	 * the power and cooling equipment for the host adapters and device adapters, as well as disk packs.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the storageEnclosures
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getStorageEnclosures(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the rack enclosures for an ESS 800 system with feature code 9068.
	 * Rack enclosures house the power equipment for an ESS system with feature code 9068. 
	 * There can be up to two rack enclosures in an ESS system with feature code 9068.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the rackEnclosures
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getRackEnclosures(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the processor complex enclosures for an ESS 800 system. 
	 * A processor complex enclosure shelters the processor components.
	 * @param essID an ESSID 
	 * @return NIConfigQueryResult namespace containing the CECEnclosures
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getCECEnclosures(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Processor Memory and I/O Enclosures. 
	 * There are four (4) processor and I/O enclosures in an ESS. 
	 * Each enclosure houses the power and cooling of the processor complex pair.
	 * The processor complex pair is housed in one of the processor complex enclosures.
	 * The I/O enclosure contains one of each pair of I/O devices 
	 * (host adapters, device adapters, RIO-G architecture adapter cards, or RIO-G I/O hubs, 
	 * and AC power supplies and battery pairs for the I/O enclosure).
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the IOEnclosures
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getIOEnclosures(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Hardware Management Console (HMC) enclosure. 
	 * The HMC is integrated into the base rack in each ESS system 
	 * and consists of a System z hardware server (a server running zLinux) 
	 * that controls logical partitions (LPARs) in the ESS processor complexes.
	 * @return NIConfigQueryResult namespace containing the HMCEnclosure
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getHMCEnclosures() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * FRU Methods
     */
	
	/**
	 * Returns the State of the Processor Complex Enclosures for an ESS 800 system.
	 * A processor complex enclosure shelters the processor components.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the processorComplexEnclosures
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getProcessorComplexEnclosures(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Power Control Cards for an ESS 800 system.
	 * The power control cards are labeled collectively as the Rack Power Control (RPC) card.  
	 * Power control cards are installed in the lower part of each rack enclosure. 
	 * There can be up to four of these cards in an ESS system with feature code 9068 
	 * and up to one of these cards in an ESS system with feature code 9066.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the rackPowerControlCardFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getRackPowerControlCardFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Fan Sense Cards for an ESS 800 system. 
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the fanSenseCardFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getFanSenseFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Fans for an ESS 800 system.
	 * The fans include:
	 * 		Fans in the processor complexes
	 * 		Fans in the Power supplies
	 * 		Fans in the host adapters
	 * 		Fans in the device adapters
	 * An ESS includes at least two fans.
	 *  	The fans are installed in a pair. 
	 *  	If one fan fails, the other fan continues to operates.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the fanFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getFanFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Device Adapters for an ESS.
	 * Up to four device adapters are installed into an ESS. 
	 * They are installed in two pairs, and each device adapter in a pair have RIO-G I/O hub connection. 
	 * Each pair of device adapters is connected to the processor complexes 
	 * by RIO-G buses. 
	 * It is on the device adapters that RAID arrays or JBOD storage devices are attached to an ESS. 
	 * Device adapters in pairs provide failover support for one another.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the deviceAdapterFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getDeviceAdapterFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Host Adapters for an ESS 800 system.
	 * There can be up to 16 host adapters, installed as pairs.
	 * The host adapters can use either IBM Fibre Channel Architecture (Fibre Channel SCSI protocols) 
	 * or IBM ESCON architecture (ESCON SCSI protocol) or IBM FICON SCSI protocol.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the hostAdapterFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getHostAdapterFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the InfiniBand Interface Cards for an ESS.
	 * There are two pairs of interface cards, situated at the top of each processor complex enclosure 
	 * and providing connections to the adjacent I/O enclosure.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the InterfaceCardFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getInterfaceCardFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Device Controller Modules for an ESS.  
	 * The device controller card provides an interface to the NVS Battery and peripheral devices. 
	 * There are two pairs of device controller cards, one pair in each processor complex enclosure.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the StorageDeviceFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getStorageDeviceFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Power Supply Sub-Units for an ESS 800 system.
	 * The primary input line cord (one for each power supply) leads to the primary power supply 
	 * 		located in each I/O enclosure and processor complex enclosure (a pair of 
	 * 		power supplies in an enclosure). If the primary input line cord or the enclosure suffers a power 
	 * 		loss, the secondary power supplies in the racks provide power to the other enclosures, keeping them operational. 
	 * ESS systems with feature code 9066 require two line cords per side and four 
	 * 		line cords overall to provide the redundancy required to function during a 
	 * 		power loss.
	 * 	ESS systems with feature code 9068 and feature code 9357 enclosures require only one line cord per side and two line cords 
	 * 		overall to provide the redundancy required to function during a power loss. 
	 * 	
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the independentPrimaryPowerSupplyFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getPrimaryPowerSupplyFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Battery for an ESS 800 system.
	 * There are two batteries in each I/O enclosure that provide power for the NVS 
	 * to maintain the contents of the hard drive memories for up to 72 hours if there 
	 * is a power loss. There are two batteries in each of the processor complex enclosures that 	
	 * provide power to the processor system during a power loss. These batteries 
	 * maintain the processor system for up to 8 minutes.
	 * Each battery has a set expiration period of two years.  When the period is exceeded, 
	 * the batteries must be replaced. 
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the batteryFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getBatteryFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the NVS Resources for an ESS.
	 * The non-volatile storage of the processor complex is a transaction repository that 
	 * allows successful I/O completion to be reported without waiting for disk hard drive 
	 * write operations. The data is written to the hard drive later. If power is lost, 
	 * the non-volatile storage data can be restored using the battery power source. 
	 * Up to 16 GB of non-volatile storage is available in each processor complex, 
	 * depending on the number of processor complexes installed in the machine. 
	 * If two processor complexes are installed, the data regions within the non-volatile storage are mirrored. 
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the NVCCardFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getNVCCardFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Slot Baffles for an ESS.
	 * The slot baffles are the protective plastic covers that fit into the host, device, power, and I/O adapters. 
	 * There are 16 slot baffles, one for each adapter.  The slot baffles have locks that 
	 * are meant to discourage theft and protect the adapters from inadvertent adapter impact. 
	 * Removing an adapter without the slot baffle does not result in a failure, but it may cause unrecoverable damage to the adapter if inadvertently hit.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the slotBaffleFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getSlotBaffleFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Power Sequence Unit for an ESS.
	 * 	The power sequence unit is a device that prioritizes the input to displayable components in the primary power supply. 
	 * 	There are two power sequence cards in a rack. One of these power sequence cards is active and the other is redundant.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the PSFFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getPSFFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the Small Form-factor Pluggable for an ESS.
	 * 	Small form-factor pluggable (SFP) is a transducer that converts electrical signals to optical signals or optical signals to electrical signals. 
	 * 	SFPs provide the interface between the host adapters or device adapters and the optical connections to the logic chips and memory of the device. 
	 * 	An SFP requires a duplex fiber optic cable to interface to the host or the device. 
	 * 	Only four duplex fiber optic cables can be attached to a single SFP (these four ports on the SFP are referred to as physical ports or channels).
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the SFPFRUs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getSFPFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Returns the Operator Panels on an ESS.
	 * 	The operator panel is attached to each operator information panel. 
	 * 	There is one operator panel for each rack, above the operator information panel. 
	 * 	A communication cable is needed to attach the operator panel to the rack. 
	 * 	The panel provides indicators (display) for the rack.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the front OpPanels
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getFrontOpPanelFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Returns the Operator Panels on an ESS.
	 * 	The operator panel is attached to each operator information panel. 
	 * 	There is one operator panel for each rack, above the operator information panel. 
	 * 	A communication cable is needed to attach the operator panel to the rack. 
	 * 	The panel provides indicators (display) for the rack.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the rear OpPanels
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getRearOpPanelFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
    /**
     * Returns the InfiniBand Cards for an ESS.
     * 	The two pairs of infiniband cards are located at the top of each of the processor complex enclosures. 
     * 	The IBC cards provide the data between the two processor complex enclosures and the I/O enclosures. 
     * @param essID an ESSID
     * @return NIConfigQueryResult namespace containing the IRCCards
     * @throws NIUnavailableServerException the ESS is not available
     * @throws NIServerException an API server error occurred
     * @throws NIUnsupportedException an ESSID is not supported
     * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIConfigQueryResult getIRCCardFRUs(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Modifies the indicator status, location, or service status of the indicated field replaceable unit. 
	 * @param fru the fru to be modified
	 * @return NIConfigResult
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigResult modifyFRU(NIFRU fru) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns all the Disk Drive Module Packs in an ESS.
	 * 	The Disk Drive Module Packs are located in the Storage Enclosures 
	 * 	and provide the storage capacity to the ESS.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the DDMPacks
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getDDMPacks(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Port Methods
     */
    
	/**
	 * Returns ESCON Ports.
	 * 	The ESCON port on a host adapter attaches to an ESCON host, or ESCON 
	 * 	connectivity switch for the host, or a primary or secondary ESCON switch directly.
	 * 	The ESCON port on a host adapter is logically organized into one of the 32 LSSs configured for CKD storage LUN identification. 
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the ESCONPorts
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getESCONPorts(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the ports of the specified ESS that use a LAN connection.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the LANPorts
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getNetworkPorts(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns ports that use a LAN connection.
	 * 	At least one Ethernet port on an ESS supports network access. This Ethernet port is used for local management access to the ESS.
	 * 	Each processor complex enclosure has one primary Ethernet port and one alternative Ethernet port that function as a pair to provide the ESS with two physical Ethernet ports.
	 * 	Only one of the Ethernet ports is active at a time. 
	 * 	One active port is the management port for the ESS, and the other port is for maintenance purposes.
	 *  For an ESS with feature code 9066, these two ports are in the service network. 
	 *  For feature code 9068, these ports are in the management network. 
	 * @return NIConfigQueryResult namespace containing the LANPorts
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getNetworkPorts() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Returns ports that use a LAN connection.
	 * 	At least one Ethernet port on an ESS supports network access. This Ethernet port is used for local management access to the ESS.
	 * 	Each processor complex enclosure has one primary Ethernet port and one alternative Ethernet port that function as a pair to provide the ESS with two physical Ethernet ports.
	 * 	Only one of the Ethernet ports is active at a time. 
	 * 	One active port is the management port for the ESS, and the other port is for maintenance purposes.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the CECNetworkPorts
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getCECNetworkPorts(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Modifies ports that use a LAN connection. 
	 * @param ports the ports to be modified
	 * @return NIConfigResult namespace containing the modification status
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
     NIConfigResult[] modifyCECNetworkPorts(NICECNetworkPort[] ports) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
 
	/**
	 * Resets ports that use a LAN connection. 
	 * This function performs a reset of the network ports and storage network on the ESS.
	 * When the reset is finished, the existing IP configuration remains in effect. 
	 * Communication with the ESS is not interrupted. 
	 * @param essID an ESSID
	 * @return NIConfigResult namespace containing the reset status
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigResult resetNetworkPorts(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Returns Fibre Channel Architecture I/O ports. 
	 * 	On an ESS, the fibre channel architecture I/O port is located on a host adapter. 
	 * 	These ports are numbered 0 through 3 on cards numbered 1 - 4. For example, port I0101 is located on the host adapter in slot 1.
	 * 	A fibre channel adapter (including the I/O port) supports only one fibre channel topology at a time: 
	 * 	either point-to-point or FC-AL. Each fibre channel adapter supports one of these modes during normal operation. 
	 * 	When the configuration is created, the user specifies the topology. 	
	 * 	Currently, NI creates only single host Fibre Channel Point-To-Point Ports.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the FibreChannelPorts
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getFibreChannelPorts(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns I/O ports.
	 * @param ioPortIDs ports to be queried
	 * @return NIConfigQueryResult namespace containing the remote ports
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
     NIConfigQueryResult getPorts(NIIOPortID[] ioPortIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Modifies a single I/O port.  The port IDs on the specified ports must be a valid single port.
	 * Host Port IDs are not supported by this method.
	 * @param port the port to be modified
	 * @return NIConfigResult namespace containing the modification status
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */ 
    NIConfigResult modifyPort(NIIOPort port) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Misc Methods
     */
    
	/**
	 * Returns the primary Hardware Management Console (HMC) for an ESS 800. 
	 * 	An ESS 800 requires a primary HMC. 
	 * A second HMC, also referred to as the system administration unit, functions as a backup.
	 * An ESS 800 supports two External Hardware Management Console management stations. These userdefined 
	 * workstations attach to the primary or secondary HMC. These workstations send 	
	 * commands to the HMC by using a Web interface, so they need only have a network 	
	 * connection. 	
	 * The primary HMC is accessed only through a Web interface. Clicking 
	 * Launch Hardware Management Console in the Service and Support link on the 
	 * System Status box displays this Web interface on one of the (user-supplied) external HMCs.
	 * The primary HMC performs the following functions: 
	 * 	-Serves as the gateway for the physical configuration instructions that the ESS 
	 * 	Storage Operations Center GUI sends to the ESS firmware
	 * 	-Coordinates concurrent code loading
	 * 	-Changes concurrent Licensed Internal Code data (For example, rank conversions.)
	 * 	-Updates LMCs
	 * 	-Collects statistics for various components
	 * 	-Provides management functions with TPC
	 * 	-Provides the user interface (UI) for the MultiPath SDD.
	 * @return NIConfigQueryResult namespace containing the StorageServer(s)
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getStorageServers() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
    
	/**
	 * Returns all the storage servers of the ESS specified.
	 * @param essID an ESSID
	 * @return NIConfigQueryResult namespace containing the StorageServer(s)
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIConfigQueryResult getStorageServers(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns all the storage servers specified.  Multiple calls to the HMC will be executed. 
	 * @param storageServerID storage servers to be queried
	 * @return NIConfigQueryResult namespace containing the StorageServer(s)
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException operation is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
     NIConfigQueryResult getStorageServers(NIStorageServerID[] storageServerID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Receives server password
     * @param storageServerID The name of the server to receive a password.
     * @return NIConfigQueryResult that contains the server object encapsulating the password
     * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException operation is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
     */
    NIConfigQueryResult getPassword(NIStorageServerID storageServerID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Returns the specified Field Replacable Units.
	 * @param fruIDs array of FRUIDs to be queried
	 * @return NIConfigQueryResult namespace containing the fruIDs
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
     NIConfigQueryResult getFRUs(NIFRUID[] fruIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

	/**
	 * Get the HMC's network addresses.
	 * @return NIHMCNetworkAddressResult namespace containing HMC network addresses
	 * @throws NIUnavailableServerException the ESS is not available
	 * @throws NIServerException an API server error occurred
	 * @throws NIUnsupportedException an ESSID is not supported
	 * @throws NIUnauthorizedServerException when a creditional is used to access an unauthorized resource
	 */
    NIHMCNetworkAddressResult[] getHMCNetworkAddress() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException; 
    

}
