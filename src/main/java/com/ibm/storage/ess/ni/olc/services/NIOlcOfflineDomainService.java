package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIOfflineESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineLicensedFunction;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICalendarResult;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHarvestProgressResult;
import com.ibm.storage.ess.ni.application.results.NIStoragePlexUserNameResult;
import com.ibm.storage.ess.ni.application.results.NIVPNQueryResult;
import com.ibm.storage.ess.ni.application.results.NIVPNResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.constants.NIFeatureCodes;
import com.ibm.storage.ess.ni.event.extensions.NIArraySiteCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexChangedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseManager;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIESSStateOnline;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;
import com.ibm.storage.ess.ni.resource.NIESCONPortImpl;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIFibreChannelPortImpl;
import com.ibm.storage.ess.ni.resource.NIIOPortImpl;
import com.ibm.storage.ess.ni.resource.NIStorageDeviceFRUImpl;
import com.ibm.storage.ess.ni.resource.NIStorageEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.resource.NIVersionImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.results.NIConfigCreatedResultImpl;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIOfflineDomainService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Provides methods that perform operations on NI domain resources
 * (NIStorageFacilities, NIESSs, NIArraySites, NIVolumeGroups and the
 * NIStoragePlex) for the offline configurator, backed by the OLC database.
 */
public class NIOlcOfflineDomainService
	implements NIDomainService, NIOfflineDomainService {
	/**
	 * Used to queue domain changed events for later processing.
	 *
	 * @see com.ibm.storage.ess.ni.olc.NIOlcEventProcessor
	 */
	private ArrayList alEventsHolder = new ArrayList();
	/**
	 * The active storage plex for this user session.
	 */
	private NIStoragePlexID activePlex = null;

	private static final NIOlcCommon c = NIOlcCommon.c;
	private static final String CLASS_NAME = "NIOlcOfflineDomainService";
	/**
	 * The maximum number of devices on an enclosure.
	 */
	private static final int MAX_DEVICES_PER_ENCLOSURE = 16;

	/**
	 * The system property that specifies the location of the license
	 * version file.
	 */
	private static final String LIC_VERSION_FILE =
	    "com.ibm.storage.ess.ni.licversion";
	/**
	 * The identifier in the file indicating where we can find our bundle
	 * version number.
	 */
	private static final String LIC_VERSION_ID =
	    "BUNDLE_IDENTIFICATION_NUMBER=";

	/**
	 * Create a NIOlcOfflineDomainService instance.
	 */
	public NIOlcOfflineDomainService() {
		// Only agent type 11 starts with a default plex. Otherwise activePlex stays null, and
		// methods that use it fail until setActiveStoragePlex is called.
		if ( NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.SIMULATED_WORKSTATION ) {
			// Default to the plex of the test enterprise.
			NIEnterpriseID entID = new NIEnterpriseID(1, "$TestEnterprise");
			activePlex = new NIStoragePlexID(1, entID);
		}
	}

	/**
	 * Set the active storage plex for this user session.
	 * @param id the active storage plex.
	 */
	public void setActiveStoragePlex(NIStoragePlexID id) {
		final String methodName = "setActiveStoragePlex";
		NIOlcLogger.enter(CLASS_NAME, methodName);
		// Every branch ends with the new plex set. When the old plex's working database exists, a
		// helper is fetched and released around the change.
		if ( activePlex != null ) {
			String enterpriseName = activePlex.getEnterprise().getDatabase();
			NIOlcLogger.info("ActivePlex:" + id);
			if ( NIOlcDatabaseManager.workingDatabaseExists(enterpriseName) ) {
				NIOlcDatabaseSchemaHelper dao =
					(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
				    getDatabaseHelper(enterpriseName);

				activePlex = id;
				dao.release();
			} else {
				activePlex = id;
			}
		} else {
			activePlex = id;
		}
		NIOlcLogger.exit(CLASS_NAME, methodName);
		return;
	}

	/**
	 * Creates a storage facility with its ESS images, default volume groups,
	 * I/O ports, array sites and storage enclosures.
	 *
	 * @param facility the NIOfflineStorageFacility to be created.
	 * @return an NIConfigCreatedResult with an NIStorageFacilityID that
	 * represents the storage facility created.
	 */
	public NIConfigCreatedResult createStorageFacility(
	    NIOfflineStorageFacility facility)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "createStorageFacility";
		NIOlcLogger.enter(CLASS_NAME, methodName);

		// Build the escrow, also the return code.
		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(
		    	NIConfigCreatedResult.class);

		boolean successful = true;

		int numLongWaveAdapters = 0;
		int numShortWaveAdapters = 0;
		int numEsconAdapters = 0;

		NIStorageFacilityImpl newFac = ((NIStorageFacilityImpl) facility);
		HashMap volGroups = new HashMap();
		NIStorageFacilityID facIdDummy =
		    (NIStorageFacilityID) newFac.getID();
		String plexName =
		    facIdDummy.getStoragePlex().getEnterprise().getDatabase();
		String type = facIdDummy.getType();
		NIOlcDatabaseSchemaHelper dao =
	    	(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
	    		plexName);
		if ( dao == null ) {
			return (NIConfigCreatedResult) c.failConfig(facIdDummy, iouEscrow, -1099689979L);
		}
		// ID won't be available yet.  Need to generate a unique sequence
		if ( facIdDummy.getSequence() == null ||
				facIdDummy.getSequence().trim().equals("") ) {
			facIdDummy.setSequence(
				_generateSequenceNumber(facIdDummy.getStoragePlex(), dao));
		}
		// The facility, its ESSs, volume groups, ports, array sites and enclosures are all written
		// in one transaction. Any single failure cancels the whole transaction.
		dao.beginXA();
		successful &= dao.insertStorageFacility(newFac,
										  	    facIdDummy.getStoragePlex());
		alEventsHolder.add(
			new NIStorageFacilityCreatedEventImpl(newFac));

		NIOfflineESS[] esses = newFac.getOfflineESSs();
		// ESS images are numbered from 1 under the new facility ID, in the order of
		// getOfflineESSs().
		for ( int i = 1; i <= esses.length; i++ ) {
			NIESSImpl ess = (NIESSImpl) esses[i-1];
			NIESSID id = new NIESSID(facIdDummy, i);
			String tempId = id.getSequence();
			// Strip leading zeros from the ESS sequence for the display name, keeping at least one
			// character. "0002" becomes "2", and "0" stays "0".
			while ( tempId.charAt(0) == '0' && tempId.length() > 1 ) {
				tempId = tempId.substring(1);
			}
			ess.setID(id);
    		ess.setUserName("Storage Facility Image " + tempId);
    		ess.setUserDescription("");
    		ess.setState(NIESSStateOnline.Option);
    		// Now insert into the database.
    		successful &= dao.insertEss(ess);
			alEventsHolder.add(
				new NIESSCreatedEventImpl(ess));
    		// Now make the default volume groups.
			NIVolumeGroupImpl[] vgs = new NIVolumeGroupImpl[3];
    		NIVolumeGroupImpl volGroupFiconEscon =
				(NIVolumeGroupImpl) NIResourceFactory.newVolumeGroup(
					id, "All CKD", NIVolumeGroupTypeFiconEsconAll.Option);
    		// The default volume groups always take numbers 10, 20 and 30 under each ESS.
    		volGroupFiconEscon.setID(
    			new NIVolumeGroupID(id, 10));
    		successful &= dao.insertVolumeGroup(volGroupFiconEscon);
			vgs[0] = volGroupFiconEscon;
			// Now SCSI-All.
			NIVolumeGroupImpl volGroupSCSIAll =
					(NIVolumeGroupImpl) NIResourceFactory.newVolumeGroup(
						id, "All Fixed Block-512", NIVolumeGroupTypeSCSIAll.Option);
    		volGroupSCSIAll.setID(
    			new NIVolumeGroupID(id, 20));
    		successful &= dao.insertVolumeGroup(volGroupSCSIAll);
    		vgs[1] = volGroupSCSIAll;
			// Now SCSI-520-All.
			NIVolumeGroupImpl volGroupSCSI520All =
					(NIVolumeGroupImpl) NIResourceFactory.newVolumeGroup(
						id, "All Fixed Block-520", NIVolumeGroupTypeSCSI520All.Option);
			volGroupSCSI520All.setID(
				new NIVolumeGroupID(id, 30));
			successful &= dao.insertVolumeGroup(volGroupSCSI520All);
			vgs[2] = volGroupSCSI520All;

			volGroups.put(id, vgs);

			// Now we need to add the ESSes' IOPorts.  For these we need to
			// renumber them under the new ESS ID.
			// We need to keep a counter of how many of each type for later.
			NIIOPort[] ports = ess.getIoPorts();
			if ( ports != null ) {
    			for ( int j = 0; j < ports.length; j++ ) {
    				NIIOPortImpl port = (NIIOPortImpl) ports[j];
    				int pid =
    				    ((NIIOPortID) port.getID()).getInterfaceIdentifier();
    				// Each port keeps its interface identifier but is moved under the new ESS ID.
    				port.setID(new NIIOPortID(id, pid));
    				successful &= dao.insertIOPort(port);
    				// And keep a count so we can update
    				// 'NumLongwave/Shortwave/Escon adapters.
    				if ( port.getPortType() == 20 ) {
    					numLongWaveAdapters++;
    				} else if ( port.getPortType() == 21 ) {
    					numShortWaveAdapters++;
    				} else if ( port.getPortType() == 10 ) {
    					numEsconAdapters++;
    				}
    			}
			}
		}

		// Now we have to update the storage facility with info about ports.
		newFac.setNumFibreChannelLongWave(numLongWaveAdapters/4);
		newFac.setNumFibreChannelShortWave(numShortWaveAdapters/4);
		newFac.setNumEscon(numEsconAdapters);

		// And now write it out to the database
		successful &= dao.modifyStorageFacility(newFac);

		boolean useAAL = false;

		// At least one ESS image is required. An empty array throws here.
		NIESSImpl ess1 = (NIESSImpl) esses[0];
		// A 1750 facility takes its ID from its first ESS, so the facility row is written again
		// with that ID.
		if ( type.equals("1750") ) {
			// Also have to write out the same info into the database for the ID.
			NIESS tempESS = esses[0];
			newFac.setID(new NIStorageFacilityID(
				(NIESSID) tempESS.getID(), facIdDummy.getStoragePlex()));
			successful &= dao.modifyStorageFacility(newFac);

			if ( useAAL ) {
				successful &= _distribute_1750_AAL(newFac, dao);
			} else {
				// Array sites given on the ESS are preferred. DDM packs are only used when no
				// array sites are present, and with neither nothing is distributed.
				if ( ess1.getArraysites() != null ) {
					successful &= _distribute_1750_AOL_Arraysites(newFac, dao);
				} else if ( ess1.getDdmPacks() != null ) {
					successful &= _distribute_1750_AOL(newFac, dao);
				}
			}
		} else if ( type.equals("2107") ) {
			if ( ess1.getArraysites() != null ) {
				successful &= _distribute_2107_Arraysites(newFac, dao);
			} else if ( ess1.getDdmPacks() != null ) {
				successful &= _distribute_2107(newFac, dao);
			}
		}

		//
		// All arraysites and enclosures written.  Update the facility
		// once more.
		//
		successful &= dao.modifyStorageFacility(newFac);

		// Commit only if every insert and modify succeeded. A failed commit or cancel also makes
		// the result false.
		if ( successful ) {
			successful &= dao.commitXA();
		} else {
			successful &= dao.cancelXA();
		}


		// All is well, see about sending the status events.
		if ( successful ) {
			// Queued events are only processed after a successful commit, so listeners never see
			// rows that were cancelled.
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}

		// The queue is cleared on both success and failure, so that events from a failed call are
		// not sent by the next one.
		alEventsHolder.clear();

		NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

		// The caller's facIdDummy is returned, carrying the generated sequence. For 1750 the
		// facility itself has since been given an ID based on its ESS.
		return (NIConfigCreatedResult) c.handleConfig(
				facIdDummy, iouEscrow, successful);
	}


	/**
	 * Modifies the specified storage facility in the database and queues an
	 * NIStorageFacilityChangedEvent.
	 *
	 * @param facility the NIOfflineStorageFacility to be modified.
	 * @return an NIConfigResult that indicates whether the modification
	 * was successful.
	 */
	public NIConfigResult modifyStorageFacility(NIOfflineStorageFacility facility)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "modifyStorageFacility";
		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIStorageFacilityID facId = (NIStorageFacilityID) facility.getID();
		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
				facId.getStoragePlex().getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.failConfig(facility.getID(), NIEscrowFactory.getRealIouEscrow(NIConfigResult.class), -1099689979L);
		}
		// The facility must already exist, because get(0) throws on an empty result. Its old state
		// is read for the change event.
		NIOfflineStorageFacility originalFacility =
			(NIOfflineStorageFacility) dao.getFacilityByID(
					new NIStorageFacilityID[] {facId}
			  ).get(0);

		// This write uses no transaction. The event is only processed when it succeeds.
		boolean result = dao.modifyStorageFacility(facility);
		alEventsHolder.add(
				new NIStorageFacilityChangedEventImpl(originalFacility, facility));

		if ( result ) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}

		alEventsHolder.clear();

		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);

		NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

		return c.handleConfig(
				facility.getID(), iouEscrow, result);
	}


	/**
	 * Deletes the specified storage facility and its ESS images and returns
	 * the results.
	 *
	 * @param id the NIStorageFacilityID of the storage facility to be deleted.
	 *
	 * @return an NIConfigResult that indicates whether the delete was successful.
	 * <br><br>
	 * The deletion of the storage facility queues the following events:<br>
	 * NIStorageFacilityDeletedEvent<br>
	 * NIESSDeletedEvent for each ESS on the deleted storage facility.<br>
	 */
	public NIConfigResult deleteStorageFacility(NIStorageFacilityID id)
			throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		final String methodName = "deleteStorageFacility";
		NIOlcLogger.enter(CLASS_NAME, methodName);

		boolean successful = true;

		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
				id.getStoragePlex().getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.failConfig(id, NIEscrowFactory.getRealIouEscrow(NIConfigResult.class), -1099689979L);
		}

		// Read the facility for the event before we delete the records.
		NIStorageFacility deletedSF = (NIStorageFacility)
				dao.getFacilityByID(new NIStorageFacilityID[] {id}).get(0);

		boolean essDeleteSuccessful = true;
		dao.beginXA();
		List ess = dao.getEssByFacility(id);
		// Each ESS is deleted with its children inside the transaction. Its event is queued even
		// if the delete fails, but events are only processed after a commit.
		for ( int i = 0; i < ess.size(); i++ ) {
			// Returns false if cannot delete.
			NIESS nessB = (NIESS) ess.get(i);
			essDeleteSuccessful &= deleteESSImage(nessB, dao);
			alEventsHolder.add(
				new NIESSDeletedEventImpl(nessB));
		}

		successful &= essDeleteSuccessful;
		successful &= dao.deleteStorageFacility(id);
		// Queue the delete event for later handling.
		alEventsHolder.add(
			new NIStorageFacilityDeletedEventImpl(deletedSF));

		if ( successful ) {
			successful &= dao.commitXA();
		} else {
			successful &= dao.cancelXA();
		}

		if ( successful ) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}

		alEventsHolder.clear();

		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);

		NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

		return c.handleConfig(id, iouEscrow, successful);
	}

	/**
	 * Imports a batch of Storage Facilities from the specified .CFR file.
	 *
	 * @param id the NIStoragePlexID within which to create these NIStorageFacilities
	 * @param configFileName the full path + name of the CFR file from which to import
	 * the storage facilities.
	 * @param openOption the machine type to import: "2107", "1750" or "ALL".
	 *
	 * @return an NIConfigCreatedResult describing whether all storage facilities
	 * were created successfully.
	 */
	public NIConfigCreatedResult importStorageFacility(
		NIStoragePlexID id, String configFileName, String openOption)
		throws NIUnavailableServerException, NIServerException,
				NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "importStorageFacility";
		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIEscrow iouEscrow =
            NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);

		BufferedReader fileReader = null;

		boolean successful = true;
		boolean foundSF = false;

		// Parse if the file is a .CFR (file extension is CFR)
		if ( !configFileName.toUpperCase().endsWith("CFR") ) {
			iouEscrow.close(
					new NIConfigCreatedResultImpl(
						id, false, -1099689965L));
					return (NIConfigCreatedResult) iouEscrow.issueIou();
		}

		try {
			// Get a reader and begin reading the file.
			fileReader = new BufferedReader(
					new InputStreamReader(
						new FileInputStream(configFileName)));

			String currentLine;
			while ( (currentLine = fileReader.readLine()) != null ) {
				// Only records that begin with "08" or "25" are processed.
				if ( currentLine.substring(0, 2).equals("08") ||
					currentLine.substring(0, 2).equals("25") ) {
					// We must make sure this is *our* machine type first.
					String type = currentLine.substring(2, 6);
					String modelName = currentLine.substring(7, 10);
					int numInstances =
					    Integer.parseInt(
					    	currentLine.substring(10, 15).trim());
					String fcString = currentLine.substring(15);
					// Only create the storage facility if we want it.
					if ( (type.equals("2107") &&
							(openOption.equals("2107") ||
							 openOption.equals("ALL")))
						 ||
						 (type.equals("2421") &&
							(openOption.equals("2107") ||
							 openOption.equals("ALL")))
						 ||
						 (type.equals("2422") &&
							(openOption.equals("2107") ||
							 openOption.equals("ALL")))
						 ||
						 (type.equals("2423") &&
							(openOption.equals("2107") ||
							 openOption.equals("ALL")))
						 ||
						 (type.equals("2424") &&
							(openOption.equals("2107") ||
							 openOption.equals("ALL")))
					   ) {
						// Machine types 2421 to 2424 are imported as 2107 facilities, with the
						// record's own type passed on as the facility model.
						successful &= _createImportStorageFacility(
							id, "2107", modelName, numInstances, fcString, type);
						foundSF = true;
					} else if ( type.equals("1750") &&
								(openOption.equals("1750") ||
								 openOption.equals("ALL")) ) {
						successful &= _createImportStorageFacility(
							id, type, modelName, numInstances, fcString, null);
						foundSF = true;
					}
				}
			}
		} catch ( FileNotFoundException fileNotFound ) {
			// Any read or number error marks the import as failed. Facilities already created by
			// earlier records stay created.
			NIOlcLogger.severe("", fileNotFound);
			successful = false;
		} catch ( NumberFormatException nfe ) {
			NIOlcLogger.severe("", nfe);
			successful = false;
		} catch ( IOException ex ) {
			NIOlcLogger.severe("", ex);
			successful = false;
		}

		NIOlcLogger.exit(CLASS_NAME, methodName);
		// The import also fails if no record matched the requested machine type.
		return (NIConfigCreatedResult) c.handleConfig(
			id, iouEscrow, successful && foundSF);
	}

	/**
	 * Imports all Storage Facilities from the specified .CFR file.
	 *
	 * @param id the NIStoragePlexID within which to create these NIStorageFacilities
	 * @param configFileName the full path + name of the CFR file from which to import
	 * the storage facilities.
	 *
	 * @return an NIConfigCreatedResult describing whether all storage facilities
	 * were created successfully.
	 */
	public NIConfigCreatedResult importStorageFacility(
		NIStoragePlexID id, String configFileName)
		throws NIUnavailableServerException, NIServerException,
				NIUnsupportedException, NIUnauthorizedServerException {
		return importStorageFacility(id, configFileName, "ALL");
	}

	/**
	 * Performs the actual work of creating an imported storage facility and
	 * the DDMs, DAs, and ESCONs on the image.
	 */
	private boolean _createImportStorageFacility(
		NIStoragePlexID id, String type, String epOrModel, int numInstances,
		String fcString, String impSFModel)
		throws NIUnavailableServerException, NIUnsupportedException,
		NIUnauthorizedServerException, NIServerException {
		boolean successful = true;
		List ddms = new ArrayList();
		int numFCLW = 0;
		int numFCSW = 0;
		int numESCON = 0;

		// Each 12 character entry is a 7 character feature code followed by
		// a 5 character quantity.
		Map decodedFCStrings = new HashMap();
		// Entries are taken 12 characters at a time, and a trailing remainder shorter than 12 is
		// ignored. For example, "1234567   10" stores key "1234567" with quantity 10. If a feature
		// code repeats, the later quantity wins.
		while ( (fcString.length()-12) >= 0 ) {
			decodedFCStrings.put(
				fcString.substring(0, 7).trim(),
				Integer.valueOf(
					fcString.substring(7, 12).trim()));
			fcString = fcString.substring(12);
		}
		// Each is for a storage facility.
		for ( int i = 0; i < numInstances; i++ ) {
			ddms.clear();
			String code = NIFeatureCodes.testForFeature(
				NIFeatureCodes.ESCON_ADAPTERS, decodedFCStrings);
			if ( code != null ) {
				numESCON = ((Integer) decodedFCStrings.get(code)).intValue();
			}

			code = NIFeatureCodes.testForFeature(
				NIFeatureCodes.FCP_LONG_WAVE_ADAPTERS, decodedFCStrings);
			if ( code != null ) {
				numFCLW = ((Integer) decodedFCStrings.get(code)).intValue();
			}

			code = NIFeatureCodes.testForFeature(
				NIFeatureCodes.FCP_SHORT_WAVE_ADAPTERS, decodedFCStrings);
			if ( code != null ) {
				numFCSW = ((Integer) decodedFCStrings.get(code)).intValue();
			}

			for ( int j = 0; j < NIFeatureCodes.DDM.length; j++ ) {
				code = NIFeatureCodes.testForFeature(
					NIFeatureCodes.DDM[j], decodedFCStrings);
				if ( code != null ) {
					int sum = ((Integer) decodedFCStrings.get(code)).intValue();
					ddms.add(
						NIResourceFactory.newDDMPack(
							NIFeatureCodes.DDM_CAPACITY[j],
							NIFeatureCodes.DDM_RPM[j], sum, 1));
				}
			}

			int index = 0;
			List portsA = new ArrayList();
			// ESCON adapters get two ports each and fibre channel adapters four each. The
			// interface index runs on across types: with one ESCON and one long wave adapter,
			// ports 0 to 1 are ESCON and ports 2 to 5 are long wave.
			for ( int j = 0; j < numESCON*2; j++ ) {
				portsA.add(
					new NIESCONPortImpl(
		        		new NIIOPortID(null, index),
		        		"", 10, 0, 0, null, null,
		        		0, 0));
				index++;
			}
			for ( int j = 0; j < numFCLW*4; j++ ) {
				portsA.add(
					new NIFibreChannelPortImpl(
		        		new NIIOPortID(null, index),
		        		"", 20, 0, 0, null, 0,
		        		null, 0));
				index++;
			}
			for ( int j = 0; j < numFCSW*4; j++ ) {
				portsA.add(
					new NIFibreChannelPortImpl(
	        			new NIIOPortID(null, index),
	        			"", 21, 0, 0, null, 0,
	        			null, 0));
				index++;
			}

			// The ESS ID is null here. createStorageFacility assigns it and renumbers the ports.
			NIOfflineESS ess = NIResourceFactory.newOfflineESS(epOrModel,
							  (NIDDMPack[]) ddms.toArray(new NIDDMPack[0]),
							  (NIIOPort[]) portsA.toArray(new NIIOPort[0]),
							  new NIOfflineLicensedFunction[0]);
			// Each instance is created through createStorageFacility, with its own transaction and
			// a generated sequence. A failure in one instance does not undo the others.
			NIConfigCreatedResult ccr =
				createStorageFacility(
					NIResourceFactory.newOfflineStorageFacility(
	    				id, "Imported Storage Facility " + i,
	    				type, epOrModel,
	    				"Imported via eConfig purchase order file",
	    				new NIOfflineESS[]{ess}, impSFModel));
			successful &= ccr.isSuccessful();
		}

		return successful;
	}

	/**
	 * Not supported in the OLC; the Configuration Loader is used to import
	 * a storage facility instead.
	 */
	public NIConfigCreatedResult importStorageFacility(
	    NIStoragePlexID id, NIServices services,
	    NIStorageFacilityID sourceStorageFacilityId)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Use Configuration Loader to import a storage facility");
	}

	/**
	 * Returns the NIESSs of the active storage plex.
	 *
	 * @return an NIConfigQueryResult that describes the ESSs.
	 */
	public NIConfigQueryResult getESSs()
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "getESSs";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		// activePlex must be set, otherwise this dereference throws.
		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
				   getDatabaseHelper(
					  activePlex.getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.handleFailedQuery(-1099689979L, NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class));
		}

		ArrayList toReturn =
		    (ArrayList) dao.getEssByPlex(activePlex);
		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);
		dao.release();

	    return c.handleQuery(toReturn, iouEscrow);
	}

	/**
	 * Returns the NIESSs for the specified NIESSIDs.
	 *
	 * @param id the NIESSIDs to query.
	 *
	 * @return an NIConfigQueryResult that describes the ESSs.
	 */
	public NIConfigQueryResult getESSs(NIESSID[] id)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "getESSs";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
				 getDatabaseHelper(
		              id[0].getStorageFacility().getStoragePlex().
		                  getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.handleFailedQuery(-1099689979L, NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class));
		}

		ArrayList toReturn = (ArrayList) dao.getEssByID(id);
		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

	    return c.handleQuery(toReturn, iouEscrow);
	}

	/**
	 * Returns the NIESSs of the specified NIStorageFacility.
	 *
	 * @param id the NIStorageFacilityID to query.
	 *
	 * @return an NIConfigQueryResult that describes the ESSs.
	 */
	public NIConfigQueryResult getESSs(NIStorageFacilityID id)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "getESSs";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
				 getDatabaseHelper(
		              id.getStoragePlex().getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.handleFailedQuery(-1099689979L, NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class));
		}

		ArrayList toReturn =
		    (ArrayList) dao.getEssByFacility(id);
		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

	    return c.handleQuery(toReturn, iouEscrow);
	}

	/**
	 * Modifies the specified NIESS in the database and queues an
	 * NIESSChangedEvent.
	 *
	 * @param ess the NIESS to be modified.
	 *
	 * @return an NIConfigResult indicating whether the ESS was
	 * successfully changed.
	 */
	public NIConfigResult modifyESS( NIESS ess)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {

		final String methodName = "modifyESS";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
				((NIESSID) ess.getID()).getStorageFacility().getStoragePlex().
		  	      getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.failConfig(ess.getID(), NIEscrowFactory.getRealIouEscrow(NIConfigResult.class), -1099689979L);
		}
		NIOfflineESS originalEss =
			(NIOfflineESS) dao.getEssByID(
					new NIESSID[] {(NIESSID) ess.getID()}).get(0);

		boolean result = dao.modifyEss((NIOfflineESS) ess);
		alEventsHolder.add(
				new NIESSChangedEventImpl(originalEss, ess));

		if ( result ) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}

		alEventsHolder.clear();

		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);

		NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

		return c.handleConfig(ess.getID(), iouEscrow, result);
	}

	/**
	 * Returns the active storage plex.  Nothing is returned if its
	 * database does not exist yet.
	 *
	 * @return an NIConfigQueryResult that describes the storage plex.
	 */
	public NIConfigQueryResult getStoragePlex()
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {

		final String methodName = "getStoragePlex";

		NIOlcLogger.enter(CLASS_NAME, methodName);
		NIOlcLogger.info("ActivePlex:" + activePlex);
		// This is so we don't create a database by accident.
		ArrayList toReturn = new ArrayList();

		// The existence check avoids fetching a helper for a database that does not exist yet. In
		// that case an empty list is returned.
		String plexName = activePlex.getEnterprise().getDatabase();

		if ( NIOlcDatabaseManager.workingDatabaseExists(plexName) ) {
			NIOlcDatabaseSchemaHelper dao =
				(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
					   getDatabaseHelper(plexName);

			toReturn = (ArrayList) dao.getStoragePlex(activePlex);

			dao.release();
		}

		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);

	    return c.handleQuery(toReturn, iouEscrow);
	}

	/**
	 * Modifies attributes of the given NIStoragePlex.
	 *
	 * @param storagePlex the NIStoragePlex to be modified.
	 *
	 * @return an NIConfigResult indicating whether the modification was
	 * successful.
	 */

	public NIConfigResult modifyStoragePlex(NIStoragePlex storagePlex)
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {

		final String methodName = "modifyStoragePlex";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		boolean result = true;

		NIStoragePlexID newplexid =
		    (NIStoragePlexID) ((NIOfflineStoragePlex)
				  storagePlex).getID();

		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
				newplexid.getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.failConfig(storagePlex.getID(), NIEscrowFactory.getRealIouEscrow(NIConfigResult.class), -1099689979L);
		}

		List oldPlexes = dao.getStoragePlex(newplexid);
		// If the plex is not stored, the result is false and no event is queued.
		if ( oldPlexes.size() > 0 ) {
			NIOfflineStoragePlex oldp =
				(NIOfflineStoragePlex) oldPlexes.get(0);
			result = dao.modifyStoragePlex((NIOfflineStoragePlex) storagePlex);
			alEventsHolder.add(
					new NIStoragePlexChangedEventImpl(oldp, storagePlex));
		} else {
			result = false;
		}

		if ( result ) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}

		alEventsHolder.clear();

		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);

		NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

		return c.handleConfig(storagePlex.getID(), iouEscrow, result);
	}

	/**
	 * Returns all NIStorageFacilities of the active storage plex.
	 *
	 * @return an NIConfigQueryResult that describes the NIStorageFacilities.
	 */
	public NIConfigQueryResult getStorageFacilities()
			throws NIUnavailableServerException, NIServerException,
					NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "getStorageFacilities";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIOlcLogger.info("ActivePlex:" + activePlex);
		ArrayList toReturn = new ArrayList();
		String plexName = activePlex.getEnterprise().getDatabase();

		if ( NIOlcDatabaseManager.workingDatabaseExists(plexName) ) {
			NIOlcDatabaseSchemaHelper dao =
				(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
					   getDatabaseHelper(plexName);

			toReturn = (ArrayList) dao.getFacilityByPlex(activePlex);

			dao.release();
		}


		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);

	    return c.handleQuery(toReturn, iouEscrow);
	}

	/**
	 * Returns the specified NIStorageFacilities.
	 *
	 *@param id the NIStorageFacilityIDs which represent the
	 * NIStorageFacilities to be queried.
	 *
	 * @return an NIConfigQueryResult that describes the
	 * given NIStorageFacilities.
	 */
	public NIConfigQueryResult getStorageFacilities(
			NIStorageFacilityID[] id)
			throws NIUnavailableServerException, NIServerException,
					NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "getStorageFacilities";

		NIOlcLogger.enter(CLASS_NAME, methodName);

		NIOlcDatabaseSchemaHelper dao =
			(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
				id[0].getStoragePlex().getEnterprise().getDatabase());
		if ( dao == null ) {
			return c.handleFailedQuery(-1099689979L, NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class));
		}

		ArrayList toReturn = (ArrayList) dao.getFacilityByID( id );
		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);

		dao.release();

	    return c.handleQuery(toReturn, iouEscrow);
	}

	/**
	 * Delegates to modifyStorageFacility(NIOfflineStorageFacility).
	 */
	public NIConfigResult modifyStorageFacility(NIStorageFacility facility)
			throws NIUnavailableServerException, NIServerException,
					NIUnsupportedException, NIUnauthorizedServerException {
		return modifyStorageFacility((NIOfflineStorageFacility) facility);
	}

	/**
	 * Simulates a manual power on: the power state is set to manual on and,
	 * after five minutes, to on.
	 *
	 * @param facility the storage facility to affect
	 *
	 * @return an NIConfigResult identifying whether the power state was
	 * changed successfully.
	 */
	public NIConfigResult manualPowerOn(NIStorageFacility facility)
		throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// The OLC fakes this and sets the state itself.
		final NIStorageFacilityImpl storageFacility = (NIStorageFacilityImpl) facility;
		// The call returns after writing the intermediate state. A background thread writes the
		// final state 300000 ms (five minutes) later. Any exception in that thread is discarded,
		// so a failed final write goes unreported.
		storageFacility.setPowerState(3);
		// Complete the power transition after 5 minutes.
		new Thread(new Runnable() {
			private final NIStorageFacilityImpl storageFac = storageFacility;
			public void run() {
					try {
					Thread.sleep(300000);
					storageFac.setPowerState(1);
					modifyStorageFacility(storageFac);
				} catch ( Exception e ) { }
			}
		}).start();
		return modifyStorageFacility(storageFacility);
	}

	/**
	 * Simulates a manual power off: the power state is set to manual off and,
	 * after five minutes, to off.
	 *
	 * @param facility the storage facility to affect
	 *
	 * @return an NIConfigResult identifying whether the power state was
	 * changed successfully.
	 */
	public NIConfigResult manualPowerOff(NIStorageFacility facility)
		throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// The OLC fakes this and sets the state itself.
		final NIStorageFacilityImpl storageFacility = (NIStorageFacilityImpl) facility;
		// The call returns after writing the intermediate state. The final state is written by a
		// background thread 300000 ms later, and any exception there is ignored.
		storageFacility.setPowerState(2);
		// Complete the power transition after 5 minutes.
		new Thread(new Runnable() {
			private final NIStorageFacilityImpl storageFac = storageFacility;
			public void run() {
					try {
					Thread.sleep(300000);
					storageFac.setPowerState(0);
					modifyStorageFacility(storageFac);
				} catch ( Exception e ) { }
			}
		}).start();
		return modifyStorageFacility(storageFacility);
	}

	/**
	 * Not supported in the OLC; the requested power control attribute of the
	 * storage facility is modified instead.
	 */
	public NIConfigResult requestPowerControlMode(NIStorageFacilityID id, NISFPowerControlMode powerMode)
		throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		NIOlcLogger.info("requestPowerControl() not supported in OLC.  " +
				"The requested power control attribute of storage facility should be modified instead.");
		throw new NIUnsupportedException(
			"Not supported in OLC.  Use NIStorageFacility.setRequestedPowerMode() instead.");
	}

	/**
	 * This is not supported in the OLC.
	 */
	public NIConfigResult forceOffline(NIStorageFacility storageFacility)
			throws NIUnavailableServerException,
				NIServerException, NIUnsupportedException,
				NIUnauthorizedServerException {
			throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * This is not supported in the OLC.
	 */
	public NIConfigResult forceOffline(NIESSID essID)
			throws NIUnavailableServerException,
				NIServerException, NIUnsupportedException,
				NIUnauthorizedServerException {
			throw new NIUnsupportedException("This feature is not supported by the OLC");
	}


	/**
	 * This is not supported in the OLC.
	 */
	public NIConfigQueryResult getStorageFacility(NIStorageFacilityID sfid)
			throws NIUnavailableServerException, NIServerException,
					NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException();
	}

	/**
	 * This is not supported in the OLC.
	 */
	public NIConfigQueryResult getStoragePlex(NIESSID id)
			throws NIUnavailableServerException, NIServerException,
					NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException();
	}

	/**
	 * Returns the IDs of all ESSs of the active storage plex.
	 */
	public NIConfigQueryResult getAllESS()
		throws NIUnavailableServerException, NIServerException,
			   NIUnsupportedException, NIUnauthorizedServerException {
		final String methodName = "getAllESS";

		NIOlcLogger.enter(CLASS_NAME, methodName);
		NIOlcLogger.info("ActivePlex:" + activePlex);

		ArrayList al = new ArrayList();
		String plexName = activePlex.getEnterprise().getDatabase();

		if ( NIOlcDatabaseManager.workingDatabaseExists(plexName) ) {
			NIOlcDatabaseSchemaHelper dao =
					(NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.
						   getDatabaseHelper(plexName);

			List plist = dao.getEssByPlex(activePlex);
			for ( Iterator it = plist.iterator(); it.hasNext(); ) {
				NIESS niess = (NIESS) it.next();
				al.add(niess.getID());
			}
			dao.release();
		}

		NIEscrow iouEscrow =
		    NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

	    NIOlcLogger.exit(CLASS_NAME, methodName);

	    return c.handleQuery(al, iouEscrow);
	}

	/**
	 * Deletes the ESS image and all of its subobjects.  If it cannot delete it,
	 * it will return false.
	 */
	protected static boolean deleteESSImage(NIESS essB,
				 				   	 	    NIOlcDatabaseSchemaHelper dao) {
		NIESSID essId = (NIESSID) essB.getID();

		boolean OK = true;

		// Children of the ESS are deleted before the ESS row itself. Both steps run even if the
		// first one fails.
		OK &= dao.deleteAllByESS(essId);

		OK &= dao.deleteEss(essId);

		return OK;
	}

	/**
	 * Generates a five digit sequence string for a storage facility: the
	 * first multiple of ten that no storage facility in the database uses.
	 */
	private String _generateSequenceNumber(NIStoragePlexID storagePlex,
										   NIOlcDatabaseSchemaHelper dao) {
		String sequence = "";
		// Sequences start at 10 and step by 10, padded to five digits. If "00010" and "00020"
		// exist the result is "00030", and "00015" never blocks a candidate.
		int seqNum = 10;
		boolean seqExists = true;

		// Get the list of storage facilities, then get a list of their
		// sequence numbers.
		List facIds = dao.getFacilities();
		ArrayList seqIds = new ArrayList();
		for ( int i = 0; i < facIds.size(); i++ ) {
			seqIds.add(
				((NIStorageFacilityID)
				 ((NIOfflineStorageFacility) facIds.get(i)).getID()).getSequence());
		}

		while ( seqExists ) {
			String stringRep = Integer.toString(seqNum);
			sequence = "";
			// Pad to five digits: "10" gets three zeros, giving "00010", and "100" gets two.
			// Numbers of five or more digits are not padded.
			for ( int i = 0; i < 5 - stringRep.length(); i++ ) {
				if ( i == 0 ) {
					sequence = "0";
				} else {
					sequence = sequence + "0";
				}
			}
			sequence = sequence + stringRep;

			// Only facilities from dao.getFacilities() are compared, as exact strings.
			if ( seqIds.contains(sequence) ) {
				seqNum+=10;
			} else {
				seqExists = false;
			}
		}

		return sequence;
	}

	/**
	 * Distributes the DDM packs of the 1750 image over enclosure pairs,
	 * with two array sites per pack unit.
	 */
	private boolean _distribute_1750_AAL(
		NIStorageFacilityImpl facImpl, NIOlcDatabaseSchemaHelper dao) {

		boolean successful = true;
		int enclosureSlot = 0;
		int enclosuresInGroup = 0;
		int locLetter = 0;
		int nextAvailableSite = 1;

		int raidGroup = 0;
		HashMap raidcount = new HashMap();

		// Add arraysites, not arrays, but need to get enclosures
		// correct as we go.
		ArrayList fruList = new ArrayList();

		NIStorageEnclosureImpl enclosureOne = null;
		NIStorageEnclosureImpl enclosureTwo = null;

		// For 1750
		int enclosureLoc = -2;

		// Should be only one
		NIESSImpl essI = (NIESSImpl) facImpl.getOfflineESSs()[0];
		NIESSID essIdD = (NIESSID) essI.getID();

		// It is required to sort it before going through the DDM list.
		NIDDMPack[] ddmPacks = essI.getDdmPacks();
		// The DDM pack array of the ESS is sorted in place in reverse natural order. NIDDMPack
		// must be Comparable.
		Arrays.sort(ddmPacks, Collections.reverseOrder());

		for ( int i = 0; i < ddmPacks.length; i++ ) {
			for ( int j = 0; j < ddmPacks[i].getQuantity(); j++ ) {
				//
				// (Re)set the raid group count if required.
				//
				if ( raidcount.get(new Integer(raidGroup)) == null ) {
					raidcount.put(new Integer(raidGroup), new Integer(0));
				}

				if ( (enclosureOne == null) || (enclosureTwo == null) ) {
					// Slot numbers for a pair: enclosureSlot 0 gives S11 and S22, and
					// enclosureSlot 2 gives S13 and S24. enclosureSlot is advanced again after
					// each flush by locLetter*2.
					int slot_low = 10 + (enclosureSlot + 1);
					int slot_high = 20 + (enclosureSlot + 2);
					enclosureOne =
					new NIStorageEnclosureImpl(
						new NIEnclosureID(essIdD, "", "", ""),
					"S" + slot_low, 0, "", slot_low, "", new int[]{0}, 0,
					MAX_DEVICES_PER_ENCLOSURE, 0);
					enclosureTwo =
					new NIStorageEnclosureImpl(
						new NIEnclosureID(essIdD, "", "", ""),
					"S" + slot_high, 0, "", slot_high, "", new int[]{0}, 0,
					MAX_DEVICES_PER_ENCLOSURE, 0);
					enclosureSlot+=2;
					enclosureLoc+=2;
					enclosuresInGroup+=2;
					// The use count of the current raid group rises by one for each new enclosure
					// pair. It is checked after a flush to decide whether locLetter grows.
					raidcount.put(new Integer(raidGroup),
						      new Integer(((Integer) raidcount.get(new Integer(raidGroup))).intValue()+1));
				}

				//
				// Now we need to add two array sites.
				//
				NIArraySiteID arraySiteSmID1 =
					new NIArraySiteID(essIdD, nextAvailableSite++);
				NIArraySiteID arraySiteSmID2 =
					new NIArraySiteID(essIdD, nextAvailableSite++);

				// Array site positions are counted separately for
				// each site of the pair.
				int positionLow = 0;
				int positionHigh = 0;

				// All of this is just to avoid a compiler error.
				int capacity = 0;
				int rpm = 0;
				int diskClass = -1;

				// Each pack unit makes eight devices. The first two go to enclosure one and array
				// site one, and the other six go to enclosure two and array site two.
				for ( int l = 1; l <= 8; l++ ) {
					capacity = (int)ddmPacks[i].getCapacity();
					rpm = (int)ddmPacks[i].getRPM();
					diskClass = ddmPacks[i].getDiskClass();
					NIStorageDeviceFRUImpl fru =
						new NIStorageDeviceFRUImpl(
							new NIFRUID(
								essIdD, "", "", "", "", "", "", NIStorageDeviceFRU.class),
							"", 0, 0, 0, 0, raidGroup, new int[]{}, capacity,
							rpm, "1", 0, 0, diskClass, 0, null, "");
					if ( l <= 2 ) {
						fru.setFRUEnclosureNumber(enclosureOne.getEnclosureNumber());
						// The location is the enclosure position and device index. The first
						// device of the first pair is "P0-D0", and its partner enclosure uses P1.
						fru.setLocation("P" + enclosureLoc + "-" + "D" + enclosureOne.getNumStorageDevices());
						enclosureOne.setNumStorageDevices(enclosureOne.getNumStorageDevices()+1);
					} else {
						fru.setFRUEnclosureNumber(enclosureTwo.getEnclosureNumber());
						fru.setLocation("P" + (enclosureLoc+1) + "-" + "D" + enclosureTwo.getNumStorageDevices());
						enclosureTwo.setNumStorageDevices(enclosureTwo.getNumStorageDevices()+1);
					}
					if ( l <= 2 ) {
						// Positions are numbered separately for each site of the pair: site one
						// gets 0 to 1, and site two gets 0 to 5.
						fru.setArraySite(arraySiteSmID1);
						fru.setArraySitePosition(positionLow++);
					} else {
						fru.setArraySite(arraySiteSmID2);
						fru.setArraySitePosition(positionHigh++);
					}
					fruList.add(fru);
				}

				NIArraySiteImpl arraySiteImplA1 = new NIArraySiteImpl(
			    	arraySiteSmID1, null, null, raidGroup, capacity,
			    	rpm, "", 0L, diskClass, 1, 1, 0);

				NIArraySiteImpl arraySiteImplA2 = new NIArraySiteImpl(
			    	arraySiteSmID2, null, null, raidGroup, capacity,
			    	rpm, "", 0L, diskClass, 1, 1, 0);

				// Insert arraysites.
		    	successful &=
		    		dao.insertArraySite(arraySiteImplA1) &
		    			dao.insertArraySite(arraySiteImplA2);
		    	alEventsHolder.add(
		    		new NIArraySiteCreatedEventImpl(arraySiteImplA1));
		    	alEventsHolder.add(
		    		new NIArraySiteCreatedEventImpl(arraySiteImplA2));
				// Insert enclosures and storagedevicefru
				if ( (enclosureOne.getNumStorageDevices() == MAX_DEVICES_PER_ENCLOSURE &&
					enclosureTwo.getNumStorageDevices() == MAX_DEVICES_PER_ENCLOSURE &&
					enclosuresInGroup == 2) || (i == ddmPacks.length - 1 && j == ddmPacks[i].getQuantity() - 1) ) {

					successful &=
						dao.insertStorageEnclosure(enclosureOne) &
							dao.insertStorageEnclosure(enclosureTwo);
					for ( int devNum = 0; devNum < fruList.size(); devNum++ ) {
						successful &=
							dao.insertStorageDeviceFRU(
								(NIStorageDeviceFRU) fruList.get(devNum));
					}
					// Clear out the FRUList for the next count.
					fruList.clear();
					enclosureTwo = null;
					enclosureOne = null;
					enclosuresInGroup = 0;

					raidGroup++;
					raidGroup = raidGroup % 1;
					// (Re)set the raid group count if required.
					if ( raidcount.get(new Integer(raidGroup)) == null ) {
						raidcount.put(new Integer(raidGroup), new Integer(0));
					}
					if ( ((Integer) raidcount.get(new Integer(raidGroup))).intValue() > 1 ) {
						locLetter++;
					}
					enclosureSlot+=(locLetter*2);
				}
			}
		}

		return successful;
	}

	/**
	 * Distributes the DDM packs of the 1750 image over single enclosures,
	 * with one four-device array site per pack unit, then marks the
	 * required spares.
	 */
	private boolean _distribute_1750_AOL(
		NIStorageFacilityImpl facImpl, NIOlcDatabaseSchemaHelper dao) {

		boolean successful = true;
		int enclosureSlotNext = 11;
		int nextAvailableSite = 1;

		int raidGroup = 0;
		// Add array sites, but need to get enclosures
		// correct as we go.
		ArrayList fruList = new ArrayList();
		HashMap devList = new HashMap();

		NIStorageEnclosureImpl enclosure = null;

		// For 1750
		int enclosureLoc = -1;

		// Should be only one
		NIESSImpl essI = (NIESSImpl) facImpl.getOfflineESSs()[0];
		NIESSID essIdD = (NIESSID) essI.getID();

		// It is required to sort it before going through the DDM list.
		NIDDMPack[] ddmPacks = essI.getDdmPacks();
		// The DDM pack array of the ESS is sorted in place in reverse natural order before
		// placement.
		Arrays.sort(ddmPacks, Collections.reverseOrder());
		int currentDevice = 1;
		int currPort = 1;

		for ( int i = 0; i < ddmPacks.length; i++ ) {
			for ( int j = 0; j < ddmPacks[i].getQuantity(); j++ ) {
				if ( enclosure == null ) {
					// Enclosure slots run 11 to 18 and then continue at 21. With five enclosures
					// the slots are 11, 12, 13, 14 and 15. With ten they are 11 to 18, then 21 and
					// 22.
					int enc_num = enclosureSlotNext;
					enclosureSlotNext++;
					// Slots 19 and 20 are skipped.
					if ( enclosureSlotNext == 19 ) {
						enclosureSlotNext = 21;
					}
					enclosure =
					new NIStorageEnclosureImpl(
						new NIEnclosureID(essIdD, "", "", ""),
					"S" + enc_num, 0, "", enc_num, "", new int[]{0}, 0,
					MAX_DEVICES_PER_ENCLOSURE, 0);
					enclosureLoc++;
				}

				// The array site takes the loop that is current before its four devices are
				// placed. A site whose devices cross a switch point keeps the earlier loop.
				NIArraySiteID arraySiteSmID1 = new NIArraySiteID(essIdD, nextAvailableSite);
				nextAvailableSite++;

				int positionLow = 0;

				int capacity = (int) ddmPacks[i].getCapacity();
				int rpm = (int) ddmPacks[i].getRPM();
				int diskClass = ddmPacks[i].getDiskClass();

				NIArraySiteImpl arraySiteImplA1 = new NIArraySiteImpl(
			    	arraySiteSmID1, null, null, raidGroup, capacity,
			    	rpm, "", 0L, diskClass, 0, 1, 0, currPort);

		    	successful &=
		    		dao.insertArraySite(arraySiteImplA1);

				// Group the array sites by loop for the spare calculation.
				if ( devList.containsKey(new Integer(currPort)) ) {
					((ArrayList) devList.get(new Integer(currPort))).add(arraySiteImplA1);
				} else {
					ArrayList temp = new ArrayList();
					temp.add(arraySiteImplA1);
					devList.put(new Integer(currPort), temp);
				}

		    	alEventsHolder.add(
		    		new NIArraySiteCreatedEventImpl(arraySiteImplA1));
				// Each pack unit becomes one array site of four devices. Four sites therefore fill
				// a 16-device enclosure.
				for ( int l = 0; l < 4; l++ ) {
					NIStorageDeviceFRUImpl fru =
						new NIStorageDeviceFRUImpl(
							new NIFRUID(
								essIdD, "", "", "", "", "", "", NIStorageDeviceFRU.class),
							"P" + enclosureLoc +
								"-" + "D" + enclosure.getNumStorageDevices(),
							0, 0, (NIEnclosureID) enclosure.getID(), 0, raidGroup, new int[]{}, capacity,
							rpm, "1", 0, 0, diskClass, 0, null, "", currPort, "", 0, 0, "", "", "", "");
						fru.setFRUEnclosureNumber(enclosure.getEnclosureNumber());
						enclosure.setNumStorageDevices(enclosure.getNumStorageDevices()+1);
					fru.setArraySite(arraySiteSmID1);
					fru.setArraySitePosition(positionLow++);

					// Switch the loop every 16 disks.
					if ( (currentDevice) % 16 == 0 ) {
						currPort = currPort == 1 ? 2 : 1;
					}

					if ( currentDevice >= 32 && currentDevice <= 47 ) {
						currPort = 2;
					}

					currentDevice++;

					fruList.add(fru);
				}

				// The enclosure and its buffered FRUs are written when it holds 16 devices or when
				// the last unit of the last pack has been placed. Any partly filled final
				// enclosure is therefore still stored.
				if ( enclosure.getNumStorageDevices() == MAX_DEVICES_PER_ENCLOSURE || (i == ddmPacks.length - 1 && j == ddmPacks[i].getQuantity() - 1) ) {

					successful &= dao.insertStorageEnclosure(enclosure);
					for ( int devNum = 0; devNum < fruList.size(); devNum++ ) {
						successful &=
							dao.insertStorageDeviceFRU(
								(NIStorageDeviceFRU) fruList.get(devNum));
					}
					// Clear out the FRUList for the next count.
					fruList.clear();
					enclosure = null;
					raidGroup++;
					raidGroup = raidGroup % 1;
				}
			}
		}

		// Finally mark the required spares.
		successful &= successful ? _calculateRequiredSpares1750(dao, devList):false;


		return successful;
	}

	/**
	 * Distributes the given array sites of the 1750 image over enclosures,
	 * four devices per array site.
	 */
	private boolean _distribute_1750_AOL_Arraysites(
		NIStorageFacilityImpl facImpl, NIOlcDatabaseSchemaHelper dao) {

		int enclosureSlotNext = 11;
		int locLetter = -1;
		// Devices placed in the current enclosure.
		int currentDevice = 0;
		boolean successful = true;
		HashMap devList = new HashMap();

		List fruList = new ArrayList();

		NIStorageEnclosureImpl enclosure = null;

        // Disable the database constraints while inserting.
        dao.setConstraints("SET CONSTRAINTS ALL DISABLED");

        // Should be only one
		NIESSImpl essI = (NIESSImpl) facImpl.getOfflineESSs()[0];
		NIESSID essIdD = (NIESSID) essI.getID();

		// Now we just skate through the array sites already created and update
		// the IDs and enclosure numbers.
		NIArraySite[] arraysites = essI.getArraysites();
		for ( int i = 0; i < arraysites.length; i++ ) {
			NIArraySiteImpl tsi = (NIArraySiteImpl) arraysites[i];
			// The array site number from the incoming ID is kept, and only the owning ESS changes.
			int tsn = ((NIArraySiteID) tsi.getID()).getArraySiteNumber();
			// Reset the array and status and renumber under this ESS.
			tsi.setArrayID(null);
			tsi.setArraySiteStatus(1);
			tsi.setID(new NIArraySiteID(essIdD, tsn));
			// The site's dual loop value is the key that groups sites in devList.
			int currPort = tsi.getDualLoop();
			// Important - store all arraysites.
			successful &= dao.insertArraySite(tsi);

			if ( devList.containsKey(new Integer(currPort)) ) {
				((ArrayList) devList.get(new Integer(currPort))).add(tsi);
			} else {
				ArrayList temp = new ArrayList();
				temp.add(tsi);
				devList.put(new Integer(currPort), temp);
			}

			alEventsHolder.add(
				new NIArraySiteCreatedEventImpl(tsi));

			NIArraySiteID asid = (NIArraySiteID) tsi.getID();

			if ( enclosure == null ) {
				int enc_num = enclosureSlotNext;
				enclosureSlotNext++;
				// Slots 19 and 20 are skipped.
				if ( enclosureSlotNext == 19 ) {
					enclosureSlotNext = 21;
				}
				enclosure =
				new NIStorageEnclosureImpl(
					new NIEnclosureID(essIdD, "", "", ""),
				"S" + enc_num, 0, "", enc_num, "", new int[]{0}, 0,
				MAX_DEVICES_PER_ENCLOSURE, 0);
				locLetter++;
			}

			for ( int l = 0; l < 4; l++ ) {
				NIStorageDeviceFRUImpl fru =
				    new NIStorageDeviceFRUImpl(
				    	new NIFRUID(essIdD, "", "", "", "", "", "", NIStorageDeviceFRU.class),
				    	"",
						0, 0, (NIEnclosureID) enclosure.getID(), 0, tsi.getDeviceAdapterPair(), new int[0],
						tsi.getDiskCapacity(), tsi.getDiskRPM(), "1", 0, 0, tsi.getDiskClass(), 0, asid, "",
						currPort, "", 0, 0, "", "", "", ""
				    );
				fru.setFRUEnclosureNumber(enclosure.getEnclosureNumber());
				fru.setLocation("P" + locLetter + "-" + "D" + enclosure.getNumStorageDevices());
				enclosure.setNumStorageDevices(enclosure.getNumStorageDevices()+1);
				fruList.add(fru);
			}

			currentDevice+=4;
			// Update only if we are full again.
			if ( (currentDevice == MAX_DEVICES_PER_ENCLOSURE) || (i == arraysites.length - 1) ) {
				successful &= dao.insertStorageEnclosure(enclosure);
				for ( int devNum = 0; devNum < fruList.size(); devNum++ ) {
					successful &= dao.insertStorageDeviceFRU((NIStorageDeviceFRU) fruList.get(devNum));
				}
				// Clear out the FRUList for the next count.
				fruList.clear();
				enclosure = null;
				currentDevice = 0;
			}
		}


		// Enable all constraints again.
        dao.setConstraints("SET CONSTRAINTS ALL ENABLED");

		return successful;
	}

	/**
	 * Distributes the given array sites of the 2107 images over enclosure
	 * pairs, eight devices per array site.
	 */
	private boolean _distribute_2107_Arraysites(
		NIStorageFacilityImpl facImpl, NIOlcDatabaseSchemaHelper dao) {

		int currentRow = 0;
		// Devices placed in the current enclosure pair.
		int currentDevice = 0;
		boolean successful = true;

		List fruList = new ArrayList();

		NIStorageEnclosureImpl enclosureOne = null;
		NIStorageEnclosureImpl enclosureTwo = null;
		// enclosureLoc starts at -2 so that the first pair gets P0 and P1.
		int enclosureLoc = -2;

        // Disable the database constraints while inserting.
        dao.setConstraints("SET CONSTRAINTS ALL DISABLED");

        for ( int curESS = 0; curESS < facImpl.getOfflineESSs().length; curESS++ ) {
			NIESSImpl essI = (NIESSImpl) facImpl.getOfflineESSs()[curESS];
			NIESSID essIdD = (NIESSID) essI.getID();

			// Now we just skate through the array sites already created and update
			// the IDs and enclosure numbers.
			NIArraySite[] arraysites = essI.getArraysites();
			for ( int i = 0; i < arraysites.length; i++ ) {
				NIArraySiteImpl tsi = (NIArraySiteImpl) arraysites[i];
				int tsn = ((NIArraySiteID) tsi.getID()).getArraySiteNumber();
				// Reset the array and status and renumber under this ESS.
				tsi.setArrayID(null);
				tsi.setArraySiteStatus(1);
				tsi.setID(new NIArraySiteID(essIdD, tsn));
				// Important - store all arraysites.
				successful &= dao.insertArraySite(tsi);

				alEventsHolder.add(
					new NIArraySiteCreatedEventImpl(tsi));

				NIArraySiteID asid = (NIArraySiteID) tsi.getID();

				if ( enclosureOne == null || enclosureTwo == null ) {
					int enc_num_one = 10 + (currentRow+1);
					int enc_num_two = 20 + (currentRow+2);
					currentRow+=2;
					enclosureLoc+=2;
					enclosureOne =
						new NIStorageEnclosureImpl(
							new NIEnclosureID(essIdD, "", "", ""),
							"S" + enc_num_one, 0, "", enc_num_one, "", new int[]{0}, 0,
							MAX_DEVICES_PER_ENCLOSURE, 0);
					enclosureTwo =
						new NIStorageEnclosureImpl(
							new NIEnclosureID(essIdD, "", "", ""),
							"S" + enc_num_two, 0, "", enc_num_two, "", new int[]{0}, 0,
							MAX_DEVICES_PER_ENCLOSURE, 0);
				}

				for ( int l = 0; l < 8; l++ ) {
					NIStorageDeviceFRUImpl fru =
					    new NIStorageDeviceFRUImpl(
							new NIFRUID(essIdD, "", "", "", "", "", "", NIStorageDeviceFRU.class),
							"", 0, 0, 0, 0, tsi.getDeviceAdapterPair(), new int[]{},
							tsi.getDiskCapacity(), tsi.getDiskRPM(), "1", 0, 0, tsi.getDiskClass(), 0, asid, ""
						);
					// Each array site has eight devices. The first four go to enclosure one and
					// the last four to enclosure two, so two sites fill a pair of 16-device
					// enclosures.
					if ( l <= 3 ) {
						fru.setFRUEnclosureNumber(enclosureOne.getEnclosureNumber());
						fru.setLocation("P" + enclosureLoc + "-D" + enclosureOne.getNumStorageDevices());
						enclosureOne.setNumStorageDevices(enclosureOne.getNumStorageDevices()+1);
					} else {
						fru.setFRUEnclosureNumber(enclosureTwo.getEnclosureNumber());
						fru.setLocation("P" + (enclosureLoc+1) + "-D" + enclosureTwo.getNumStorageDevices());
						enclosureTwo.setNumStorageDevices(enclosureTwo.getNumStorageDevices()+1);
					}

					fruList.add(fru);
				}

				currentDevice+=8;
				// Update only if we are full again.
				if ( (currentDevice == MAX_DEVICES_PER_ENCLOSURE*2) || (i == arraysites.length - 1) ) {
					successful &=
						dao.insertStorageEnclosure(enclosureOne) &
							dao.insertStorageEnclosure(enclosureTwo);
					for ( int devNum = 0; devNum < fruList.size(); devNum++ ) {
						successful &=
							dao.insertStorageDeviceFRU((NIStorageDeviceFRU) fruList.get(devNum));
					}
					// Clear out the FRUList for the next count.
					fruList.clear();
					enclosureTwo = null;
					enclosureOne = null;

					currentDevice = 0;
					// After a flush the row moves on by twice the device adapter pair of the last
					// site. With adapter pair 1 and row 2, the next pair starts at row 4, giving
					// S15 and S26.
					currentRow+=tsi.getDeviceAdapterPair()*2;
				}
			}
		}

        // Enable all constraints again.
        dao.setConstraints("SET CONSTRAINTS ALL ENABLED");

		return successful;
	}

	/**
	 * Distributes the DDM packs of the 2107 images over enclosure pairs
	 * following the enclosure ordering of the model, with two array sites
	 * per pack unit, then marks the required spares.
	 */
	private boolean _distribute_2107(NIStorageFacilityImpl facImpl, NIOlcDatabaseSchemaHelper dao) {
		int raidgroup_label_incr = 0;
		int row_alt = 0;
		int currentRow = 0;
		int enc_inc = 0;
		boolean successful = true;
		int[] current_adapter;
		int[] enclosureOrdering =
			NIConfigurationConstants.getEnclosureOrderingOnDa(facImpl.getModel());
		int curInst = 0;

		HashMap raidcount = new HashMap();
		// Add array sites, but need to get enclosures
		// correct as we go.
		ArrayList fruList = new ArrayList();

		NIStorageEnclosureImpl enclosureOne = null;
		NIStorageEnclosureImpl enclosureTwo = null;
		int enclosureLoc = -2;

		current_adapter = new int[facImpl.getOfflineESSs().length];

		for ( int i = 0; i < current_adapter.length; i++ ) {
			current_adapter[i] = 1;
		}

		for ( int essNum = 0; essNum < facImpl.getOfflineESSs().length && successful; essNum++ ) {
			NIESSImpl essI = (NIESSImpl) facImpl.getOfflineESSs()[essNum];
			NIESSID essIdD = (NIESSID) essI.getID();

			// Models 922 and 9A2 cycle the device adapter pair label over 8 values. All other
			// models cycle it over 4.
			int backwardLoops = essI.getModel().equals("922") || essI.getModel().equals("9A2") ? 8 : 4;

			NIDDMPack[] ddmPacks = essI.getDdmPacks();
			// It is required to sort it before going through the DDM list.
			Arrays.sort(ddmPacks, Collections.reverseOrder());
			for ( int i = 0; i < ddmPacks.length && successful; i++ ) {
				for ( int j = 0; j < ddmPacks[i].getQuantity() && successful; j++ ) {
					// Every two pack units share one entry of the enclosure ordering. Units 0 and
					// 1 use entry 0, and units 2 and 3 use entry 1. curInst is not reset per ESS,
					// so all ESS images draw from the same ordering. Once the ordering is
					// exhausted the whole distribution fails and the loops stop.
					if ( curInst/2 < enclosureOrdering.length ) {
						// Take the device adapter pair from the enclosure ordering.
						raidgroup_label_incr = enclosureOrdering[curInst++/2];
						// (Re)set the raid group count if required.
						if ( raidcount.get(new Integer(raidgroup_label_incr)) == null ) {
							raidcount.put(new Integer(raidgroup_label_incr), new Integer(0));
						}
						if ( enclosureOne == null || enclosureTwo == null ) {
							// A new enclosure pair takes slots 10+row+1 and 20+row+2. Row 0 gives
							// S11 and S22, and row 2 gives S13 and S24.
							int enc_num_one = 10 + (currentRow+1);
							int enc_num_two = 20 + (currentRow+2);
							currentRow+=2;
							enclosureLoc+=2;
							row_alt+=2;
							raidcount.put(new Integer(raidgroup_label_incr),
								      new Integer(((Integer) raidcount.get(new Integer(raidgroup_label_incr))).intValue()+1));
							enclosureOne =
								new NIStorageEnclosureImpl(
									new NIEnclosureID(essIdD, "", "", ""),
									"S" + enc_num_one, 0, "", enc_num_one, "", new int[]{0}, 0,
									MAX_DEVICES_PER_ENCLOSURE, 0);
							enclosureTwo =
								new NIStorageEnclosureImpl(
									new NIEnclosureID(essIdD, "", "", ""),
									"S" + enc_num_two, 0, "", enc_num_two, "", new int[]{0}, 0,
									MAX_DEVICES_PER_ENCLOSURE, 0);
						}

						// Each pack unit fills two array sites.
						NIArraySiteID arraySiteSmID1 =
							new NIArraySiteID(essIdD, current_adapter[essNum % facImpl.getOfflineESSs().length]++);

						// Second of pair.
						NIArraySiteID arraySiteSmID2 =
							new NIArraySiteID(essIdD, current_adapter[essNum % facImpl.getOfflineESSs().length]++);
						// Array site positions are counted separately for
						// each site of the pair.
						int positionLow = 0;
						int positionHigh = 0;

						// All of this is just to avoid a compiler error.
						int capacity = 0;
						int rpm = 0;
						int diskClass = -1;

						// Each pack unit yields 16 devices. Devices 1 to 8 go to enclosure one and
						// devices 9 to 16 to enclosure two. The first array site gets devices 1 to
						// 4 and 9 to 12, and the second gets the rest, so each site spans both
						// enclosures.
						for ( int l = 1; l <= MAX_DEVICES_PER_ENCLOSURE; l++ ) {
							capacity = (int)ddmPacks[i].getCapacity();
							rpm = (int)ddmPacks[i].getRPM();
							diskClass = ddmPacks[i].getDiskClass();
							NIStorageDeviceFRUImpl fru =
								new NIStorageDeviceFRUImpl(
									new NIFRUID(
										essIdD, "", "", "", "", "", "", NIStorageDeviceFRU.class),
									"", 0, 0, 0, 0, raidgroup_label_incr, new int[]{}, capacity,
									rpm, "1", 0, 0, diskClass, 0, null, "");
							if ( l <= 8 ) {
								fru.setFRUEnclosureNumber(enclosureOne.getEnclosureNumber());
								fru.setLocation("P" + enclosureLoc + "-D" + enclosureOne.getNumStorageDevices());
								enclosureOne.setNumStorageDevices(enclosureOne.getNumStorageDevices()+1);
							} else {
								fru.setFRUEnclosureNumber(enclosureTwo.getEnclosureNumber());
								fru.setLocation("P" + (enclosureLoc+1) + "-D" + enclosureTwo.getNumStorageDevices());
								enclosureTwo.setNumStorageDevices(enclosureTwo.getNumStorageDevices()+1);
							}
							// Devices 1 to 4 and 9 to 12 take positions 0 to 7 in site one.
							// Devices 5 to 8 and 13 to 16 take positions 0 to 7 in site two.
							if ( ((l > 0) && (l <= 4)) || ((l > 8) && (l <= 12)) ) {
								fru.setArraySite(arraySiteSmID1);
								fru.setArraySitePosition(positionLow++);
							} else {
								fru.setArraySite(arraySiteSmID2);
								fru.setArraySitePosition(positionHigh++);
							}
							fruList.add(fru);
						}

						NIArraySiteImpl arraySiteImplA1 = new NIArraySiteImpl(
					    	arraySiteSmID1,
					    	null, null,
					    	raidgroup_label_incr, capacity, rpm, "",
					    	0L, diskClass,
					    	0, 1, 0);
						NIArraySiteImpl arraySiteImplA2 = new NIArraySiteImpl(
					    	arraySiteSmID2,
					    	null, null,
					    	raidgroup_label_incr, capacity, rpm, "",
					    	0L, diskClass,
					    	0, 1, 0);


						// Insert arraysites.
				    	successful &=
				    		dao.insertArraySite(arraySiteImplA1) &
				    			dao.insertArraySite(arraySiteImplA2);
				    	alEventsHolder.add(
				    		new NIArraySiteCreatedEventImpl(arraySiteImplA1));
				    	alEventsHolder.add(
				    		new NIArraySiteCreatedEventImpl(arraySiteImplA2));
						// Insert enclosures and storagedevicefru
						if ( (enclosureOne.getNumStorageDevices() == MAX_DEVICES_PER_ENCLOSURE &&
							enclosureTwo.getNumStorageDevices() == MAX_DEVICES_PER_ENCLOSURE) ||
						    (i == ddmPacks.length - 1 && j == ddmPacks[i].getQuantity() - 1) ) {

							successful &=
								dao.insertStorageEnclosure(enclosureOne) &
									dao.insertStorageEnclosure(enclosureTwo);
							for ( int devNum = 0; devNum < fruList.size(); devNum++ ) {
								successful &=
									dao.insertStorageDeviceFRU(
										(NIStorageDeviceFRU) fruList.get(devNum));
							}
							// Clear out the FRUList for the next count.
							fruList.clear();
							enclosureTwo = null;
							enclosureOne = null;
							// Move to the next raid group after two enclosure pairs.
							if ( row_alt == 4 ) {
								row_alt = 0;
								raidgroup_label_incr++;
								raidgroup_label_incr = raidgroup_label_incr % backwardLoops;
							}
							// (Re)set the raid group count if required.
							if ( raidcount.get(new Integer(raidgroup_label_incr)) == null ) {
								raidcount.put(new Integer(raidgroup_label_incr), new Integer(0));
							}
							// Once a label has been used for more than one pair, enc_inc grows and
							// the next rows are pushed further out by enc_inc*2.
							if ( ((Integer) raidcount.get(new Integer(raidgroup_label_incr))).intValue() > 1 ) {
								enc_inc++;
							}
							currentRow+=enc_inc*2;
						}
					} else {
						NIOlcLogger.info("ERROR: Too many DDMs specified to create SF with model type " +
						                 facImpl.getModel());
						successful = false;
					}
				}
			}
			// This runs inside the per-ESS loop. After each ESS is distributed, the spares of
			// every ESS image of the facility are recalculated.
			for ( int fpnum = 0; fpnum < facImpl.getOfflineESSs().length && successful; fpnum++ ) {
				successful &= _calculateRequiredSpares(dao, (NIESSID)
				   ((NIESSImpl) facImpl.getOfflineESSs()[fpnum]).getID());
			}
		}



		return successful;
	}

	/**
	 * Marks the required spares of a 1750 per loop.  The array sites of a
	 * loop are walked back and forth, collecting one group of equal disk
	 * capacity and speed per pass; every other site of a group is marked,
	 * two for up to 16 sites and two more for each further 16.
	 */
	private boolean _calculateRequiredSpares1750(NIOlcDatabaseSchemaHelper dao, HashMap devList) {
		Iterator loops = devList.keySet().iterator();
		boolean successful = true;
		while ( loops.hasNext() ) {
			List sameSites = new ArrayList();
			ArrayList loopSites = (ArrayList) devList.get(loops.next());
			int capacity = -1;
			int rpm = -1;
			boolean forward = true;
			ListIterator sites = loopSites.listIterator();
			// The loop walks the loop's sites forward, then backward, and so on. Each pass removes
			// every site that matches the first site seen, by capacity and RPM, so each pass
			// yields one group. remove() is valid here because it always follows the next() or
			// previous() of the same step.
			while ( sites.hasNext() || sites.hasPrevious() ) {
				NIArraySite site = (NIArraySite) (forward ? sites.next() : sites.previous());
				int diskCapacity = site.getDiskCapacity();
				int diskRPM = site.getDiskRPM();
				if ( capacity == -1 ) {
					capacity = diskCapacity;
					rpm = diskRPM;
				}
				if ( capacity == diskCapacity && rpm == diskRPM ) {
					sameSites.add(site);
					sites.remove();
				}
				// End of a pass: mark the spares of the collected group.
				if ( (forward && !sites.hasNext()) || (!forward && !sites.hasPrevious()) ) {
					int spares = 2;
					int remaining = sameSites.size();
					// Spare count from the group size: 0 to 15 sites give 2 spares, 16 to 31 give
					// 4, and 32 to 47 give 6. The loop subtracts 16 and adds two spares each time
					// the remainder stays at zero or above.
					while ( remaining >= 0 ) {
						remaining -= 16;
						if ( remaining >= 0 ) {
							spares += 2;
						}
					}
					int marked = 0;
					int position = 0;
					ListIterator group = sameSites.listIterator();
					// Only every other site of the group is marked, at positions 0, 2, 4 and so
					// on, until the spare count is reached. A group of three with two spares marks
					// positions 0 and 2. A group of one gets one mark even though two spares are
					// required.
					while ( group.hasNext() && marked < spares ) {
						NIArraySiteImpl spareSite = (NIArraySiteImpl) group.next();
						if ( position % 2 == 0 ) {
							spareSite.setRequiredSpares(1);
							marked++;
							successful &= dao.modifyArraySite(spareSite);
						}
						position++;
					}
					forward = !forward;
					rpm = -1;
					capacity = -1;
					sameSites.clear();
				}
			}
		}
		return successful;
	}

	/**
	 * Per device adapter pair, marks the four array sites with the largest
	 * disks and the two with the fastest disks as requiring a spare.
	 */
	private boolean _calculateRequiredSpares(NIOlcDatabaseSchemaHelper dao, NIESSID essId) {
		List sparearray = dao.getArraySitesByESS(essId);
		boolean successful = true;
		List adapterpairs = new ArrayList();
		// Collect the distinct device adapter pairs.
		for ( int i = 0; i < sparearray.size(); i++ ) {
			NIArraySiteImpl temp = (NIArraySiteImpl) sparearray.get(i);
			Integer addapterpair = new Integer(temp.getDeviceAdapterPair());
			if ( !adapterpairs.contains(addapterpair) ) {
				adapterpairs.add(addapterpair);
			}
		}

		// Largest capacity first.
		Comparator sizeC = new Comparator() {
			public boolean equals(Object o) { return false; }
			public int compare(Object arg0, Object arg1) {
				int a = 0;
				NIArraySiteImpl as1 = (NIArraySiteImpl) arg0;
				NIArraySiteImpl as2 = (NIArraySiteImpl) arg1;
				if ( as1.getDiskCapacity() > as2.getDiskCapacity() ) {
					a = -1;
				} else if ( as1.getDiskCapacity() < as2.getDiskCapacity() ) {
					a = 1;
				}
				return a;
			}
		};

		// Highest RPM first.
		Comparator rpmC = new Comparator() {
			public boolean equals(Object o) { return false; }
			public int compare(Object arg0, Object arg1) {
				int a = 0;
				NIArraySiteImpl as1 = (NIArraySiteImpl) arg0;
				NIArraySiteImpl as2 = (NIArraySiteImpl) arg1;
				if ( as1.getDiskRPM() > as2.getDiskRPM() ) {
					a = -1;
				} else if ( as1.getDiskRPM() < as2.getDiskRPM() ) {
					a = 1;
				}
				return a;
			}
		};

		for ( Iterator iter = adapterpairs.iterator(); iter.hasNext(); ) {
			List interestingadapter = new ArrayList();
			Integer ap = (Integer) iter.next();
			for ( int i = 0; i < sparearray.size(); i++ ) {
				NIArraySite temp = (NIArraySite) sparearray.get(i);
				if ( temp.getDeviceAdapterPair() == ap.intValue() ) {
					interestingadapter.add(temp);
				}
			}

			// Sort the array sites of this device adapter pair and
			// determine the spares.
			Collections.sort(interestingadapter, sizeC);
			for( int i = 0; i < interestingadapter.size(); i++ ) {
				if ( i < 4 ) {
					if ( interestingadapter.get(i) != null ) {
						NIArraySiteImpl n = (NIArraySiteImpl) interestingadapter.get(i);
						n.setRequiredSpares(1);
						successful &= dao.modifyArraySite(n);
					}
				}
			}
			// Then the two fastest sites are marked as well. A site already marked by capacity is
			// not written a second time, so at most six sites per adapter pair are marked.
			Collections.sort(interestingadapter, rpmC);
			for( int i = 0; i < interestingadapter.size(); i++ ) {
				if ( i < 2 ) {
					if ( interestingadapter.get(i) != null ) {
						NIArraySiteImpl n = (NIArraySiteImpl) interestingadapter.get(i);
						if ( n.getRequiredSpares() != 1 ) {
							n.setRequiredSpares(1);
							successful &= dao.modifyArraySite(n);
						}
					}
				}
			}
		}

		return successful;
	}

	public NICalendarResult getCalendar(NIESSID essID)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("not supported by offline");
	}

	public NICalendarResult setCalendar(NIESSID essID, Calendar cal)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("not supported by offline");
	}

	/**
	 * Reads the bundle version from the license version file named by the
	 * system property.  A dummy version 0.0.0.0 is returned on any error.
	 */
	public NIVersion getManagementLevel()
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {

		NIVersion manVer = null;
		try {
		    String filename = System.getProperty(LIC_VERSION_FILE);
			FileReader reader = new FileReader(filename);
			BufferedReader breader = new BufferedReader(reader);

			int check_for_id = -1;
			String current_line = null;

			// The file is read until a line contains the identifier. Reaching the end first
			// throws, and the catch then returns the dummy version.
			do {
				current_line = breader.readLine();
				if ( current_line == null ) {
					// Unexpected end of file.
					throw new NIServerException(2);
				}
				manVer = new NIVersionImpl(new int[]{0,0,0,0});
				check_for_id = current_line.indexOf(LIC_VERSION_ID);
			} while ( check_for_id == -1 );
			// If we got here, we found what we were looking for.  Chop
			// off the stuff we don't need and parse.
			current_line = current_line.substring(
				check_for_id + LIC_VERSION_ID.length()).trim();
			String[] vt = current_line.split("\\.");
			int[] vcode = new int[vt.length];

			for ( int i = 0; i < vt.length; i++ ) {
				vcode[i] = Integer.parseInt(vt[i]);
			}

			manVer = new NIVersionImpl( vcode );
		} catch ( Exception e ) {
			// Fall back to a dummy version.
			NIOlcLogger.severe(
			"Returing dummy version, exception was caught while retrieving version:", e);
			manVer = new NIVersionImpl( new int[]{0,0,0,0} );
		}

		return manVer;
	}



	/**
	 * Not implemented in the OLC at this time.
	 */
	public NIHarvestProgressResult getHarvestProgress(NIESSID ess)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Command not supported on OLC.");
	}

	/**
	 * Not implemented in the OLC at this time.
	 */
	public NIVPNResult initiateRemoteSupportVPN(int userIndex)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
			throw new NIUnsupportedException("Command not supported on OLC.");
	}

	/**
	 * Not implemented in the OLC at this time.
	 */
	public NIVPNQueryResult queryRemoteSupportVPN(int userIndex)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
			throw new NIUnsupportedException("Command not supported on OLC.");
	}

	/**
	 * Not implemented in the OLC at this time.
	 */
	public NIVPNResult terminateRemoteSupportVPN(int userIndex)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Command not supported on OLC.");
	}
	
	/**
	 * Not implemented in the OLC at this time.
	 */
	public InetAddress[] getHMCsAddress()
		throws NIUnsupportedException {
		throw new NIUnsupportedException("Command not supported on OLC.");
	}
	
	/**
	 * Not implemented in the OLC at this time.
	 */
	public NIStoragePlexUserNameResult getStoragePlexName() 
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Command not supported on OLC.");
	}


}
