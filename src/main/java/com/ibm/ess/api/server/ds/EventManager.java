/*
 * Runs a background thread that takes storage events from the NI event queue, turns each one into
 * a binary list of records, and passes the bytes to the API server as message 50. Creating the
 * object starts the thread. shutdown() clears the loop flag and enqueues a dummy event so that a
 * blocked dequeue returns. For each record, run() writes an int code and then calls one static
 * helper, which appends the record body to the same BufferedOutputStream. The records are buffered
 * apart from the header so that the count written ahead of them can be adjusted after holders
 * expand into their sub-events. The loop flag and the lazily fetched queue are the only state the
 * thread and shutdown() share.
 */
package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIEventLostEvent;
import com.ibm.storage.ess.ni.application.event.data.cs.NIFlashCopyChangedEventData;
import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCPairChangedEventData;
import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFatalEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFlashCopyFailedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCSubordinateTermFailEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyChangedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCompletedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCreatedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyDeletedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairChangedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairCreatedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairDeletedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIRepositoryFullEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIResourceEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NISessionEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NISessionMemberEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NISessionStateEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerStatusEvent;
import com.ibm.storage.ess.ni.application.results.NIFlashCopyAttribute;
import com.ibm.storage.ess.ni.application.results.NIPPRCAttribute;
import com.ibm.storage.ess.ni.application.results.NIPPRCState;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIUnknownEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCEventHolder;
import com.ibm.storage.ess.ni.event.extensions.NICopyServicesBulkEventHolder;
import com.ibm.storage.ess.ni.event.extensions.NISessionEventHolder;
import com.ibm.storage.ess.ni.eventManager.agent.NIEventAgent;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The instance is its own worker thread, so run() and the sleep() calls in it execute on that
 * thread, not on the thread that created the object.
 */
final class EventManager extends Thread {
	/**
	 * Pause between attempts to fetch the queue; it is multiplied by 1000 at the sleep call, so 3
	 * gives 3000 ms.
	 */
	private static final int WAIT_TIME_NIQUEUE_RETRY_SECS = 3;

	private final ESSAPIServer apiServer;

	/**
	 * Set to true only at the start of run() and to false only by shutdown(). It is checked at the
	 * top of the loop and again after each dequeue, so an event taken after shutdown is dropped,
	 * not sent.
	 */
	private boolean threadRunning = false;

	/**
	 * Stays null until NIEventAgent hands out its queue; this class never resets it once it is
	 * set.
	 */
	private NIEventQueue eventQueue = null;

	public EventManager(ESSAPIServer apiServer) {
		this.apiServer = apiServer;

		// start() comes after apiServer is assigned, so run() always sees the server reference it
		// later sends events to.
		start();
	}

	/**
	 * Can be called from another thread while run() is blocked in dequeueEvent(); clearing the
	 * flag alone would not wake it.
	 */
	public void shutdown() {
		threadRunning = false;

		if (eventQueue != null) {
			try {
				// The dummy event makes dequeueEvent() return; with threadRunning already false,
				// the check before processing skips it and the loop ends. Any failure here is
				// ignored, because the flag is already cleared.
				eventQueue.enqueueEvent(new NIUnknownEventImpl());
			} catch (Throwable ignore) {
			}
		}
	}

	public void run() {
		Logger.info(this, "run()", "Starting up Event Manager...");

		threadRunning = true;

		while (threadRunning) {
			try {
				// The queue is fetched lazily and again on each pass until it is non-null, so the
				// manager can start before the NI event agent is available.
				if (eventQueue == null) {
					NIEventAgent eventAgent = NIEventAgent.getEventAgent();

					if (eventAgent != null) {
						eventQueue = eventAgent.getFastCCWQueue();
					} else {
						Logger.warn(this, "run()", "NIEventAgent reference is null");
					}

					// Covers both a null agent and an agent that returned no queue; in both cases
					// the thread waits 3 s and tries again.
					if (eventQueue == null) {
						Logger.warn(this, "run()", "NIQueue reference is null; will wait and try again");

						if (threadRunning) {
							try {
								sleep(WAIT_TIME_NIQUEUE_RETRY_SECS * 1000);
							} catch (InterruptedException ie) {
							}
						}
						// continue goes back to the while test, so a shutdown during the wait ends
						// the loop without a dequeue.
						continue;
					}
				}

				NIEventImpl event = null;
				Logger.info(this, "run()", "Waiting to dequeue next NI event...");
				try {
					// Blocks until an event arrives; an interrupt restarts the loop, and any other
					// failure is logged and the dequeue is tried again.
					event = eventQueue.dequeueEvent();
				} catch (InterruptedException ie) {
					// ignore
					continue;
				} catch (Throwable exc) {
					Logger.error(this, "run()",
							new StringBuffer("NIEventQueue.dequeueEvent() threw an exception: ").append(
									exc.getMessage()).toString());
					Logger.exception(this, "run()", exc);
					continue;
				}

				if (event == null) {
					Logger.error(this, "run()", "There was a null event returned from the NIEventQueue");
					continue;
				}

				// After shutdown() the wake-up event reaches this point and is discarded, so no
				// message is sent for it.
				if (threadRunning) {
					Logger.info(this, "run()",
							new StringBuffer("Caught new NI event: ").append(event.toString()).append("; class=").append(
									event.getClass()).toString());

					// parse the event into NI Events and handle each of them inside of the loop
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					// byteStream collects the final message. out is later pointed at a separate
					// record stream and then restored, so these two names do not always refer to
					// the same stream.
					BufferedOutputStream out = new BufferedOutputStream(byteStream);

					NIEventImpl[] events = null;

					// check for NICopyServicesBulkEvent
					// A bulkevent consists of multiple other events!
					if (event instanceof NICopyServicesBulkEventHolder && event.getSubEvents() != null) {
						events = event.getSubEvents();
					} else {
						events = new NIEventImpl[1];
						events[0] = event;
					}

					try {
						// the records are collected first, so the number written ahead of them
						// matches the records actually written
						BufferedOutputStream headerOut = out;
						ByteArrayOutputStream recordStream = new ByteArrayOutputStream();
						out = new BufferedOutputStream(recordStream);
						// Starts as one record per entry and is adjusted by holders. Example: 3
						// entries, one of which is an async holder with 4 sub-events, one of them
						// null, gives 3 - 1 + 3 = 5.
						int recordCount = events.length;

						for (int i = 0; i < events.length; ++i) {
							if (events[i] instanceof NIFlashCopyEvent) {
								// Each record starts with its int code; for code 60 the FlashCopy
								// body follows at once in the same stream.
								IOTools.writeIntToOutput(out, 60);
								handleFCEvent(out, (NIFlashCopyEvent) events[i]);
							} else if (events[i] instanceof NIPPRCPairEvent) {
								IOTools.writeIntToOutput(out, 61);
								handlePPRCEvent(out, (NIPPRCPairEvent) events[i]);
							} else if (events[i] instanceof NIPPRCPathEvent) {
								// Path events are sent as the code alone, with no body.
								IOTools.writeIntToOutput(out, 62);
							} else if (events[i] instanceof NIAsyncPPRCEvent) {
								IOTools.writeIntToOutput(out, 68);
								addAsyncPPRCEventInfo(out, (NIAsyncPPRCEvent) events[i]);
							} else if (events[i] instanceof NISessionEvent) {
								IOTools.writeIntToOutput(out, 66);
								addSessionEventInfo(out, (NISessionEvent) events[i]);
							} else if (events[i] instanceof NIAsyncPPRCEventHolder) {
								// A holder writes no record of its own, so its slot is taken off
								// the count and each sub-event it writes adds one. Null sub-events
								// are logged and not counted.
								recordCount--;
								try {
									NIEventImpl[] asyncEvents = ((NIAsyncPPRCEventHolder) events[i]).getSubEvents();
									if (asyncEvents != null) {
										for (int ae = 0; ae < asyncEvents.length; ae++) {
											if (asyncEvents[ae] == null) {
												Logger.error(this, "run():NIAsyncPPRCEventHolder",
														new StringBuffer("Null event in holder list at index ").append(
																ae).toString());
											} else {
												IOTools.writeIntToOutput(out, 68);
												// Each sub-event is cast to NIAsyncPPRCEvent. A
												// failed cast or any other exception is caught
												// below, so the rest of that holder is skipped and
												// the outer loop goes on to the next entry.
												addAsyncPPRCEventInfo(out, (NIAsyncPPRCEvent) asyncEvents[ae]);
												recordCount++;
											}
										}
									} else {
										Logger.error(this, "run():NIAsyncPPRCEventHolder",
												new StringBuffer("Null NIEventImpl array from NIAsyncPPRCEventHolder")
														.toString());
									}
								} catch (Throwable ignore2) {
									// Only this holder's failure is logged; the list already
									// written is kept and sent.
									Logger.error(
											this,
											"run():NIAsyncPPRCEventHolder",
											new StringBuffer("Unexpected exception trying to use NIAsyncPPRCEventHolder: ").append(
													ignore2.getMessage()).toString());
									Logger.exception(this, "run():NIAsyncPPRCEventHolder", ignore2);
								}
							} else if (events[i] instanceof NISessionEventHolder) {
								recordCount--;
								try {
									NIEventImpl[] sessionEvents = ((NISessionEventHolder) events[i]).getSubEvents();
									if (sessionEvents != null) {
										for (int se = 0; se < sessionEvents.length; se++) {
											if (sessionEvents[se] == null) {
												Logger.error(this, "run():NISessionEventHolder",
														new StringBuffer("Null event in holder list at index ").append(
																se).toString());
											} else {
												IOTools.writeIntToOutput(out, 66);
												// Same scheme as the async holder: each non-null
												// sub-event becomes one code 66 record with a
												// session body.
												addSessionEventInfo(out, (NISessionEvent) sessionEvents[se]);
												recordCount++;
											}
										}
									} else {
										Logger.error(this, "run():NISessionEventHolder",
												new StringBuffer("Null NIEventImpl array from NISessionEventHolder")
														.toString());
									}
								} catch (Throwable ignore2) {
									Logger.error(
											this,
											"run():NISessionEventHolder",
											new StringBuffer("Unexpected exception trying to use NISessionEventHolder: ").append(
													ignore2.getMessage()).toString());
									Logger.exception(this, "run():NISessionEventHolder", ignore2);
								}
							} else if (isEventInstanceOfRepositoryEvent(events[i])) {
								IOTools.writeIntToOutput(out, 69);
								addRepositoryEventInfo(out, (NIRepositoryFullEvent) events[i]);
							} else if (events[i] instanceof NIResourceEvent) {
								// Resource events are sent as the code alone, with no body.
								IOTools.writeIntToOutput(out, 67);
							} else if (events[i] instanceof NIEventLostEvent) {
								IOTools.writeIntToOutput(out, 80);

								// A lost-event record is code 80 followed by the reason code
								// reported by the queue.
								IOTools.writeIntToOutput(out, ((NIEventLostEvent) events[i]).getReasonCode());
							} else if (events[i] instanceof NIStorageServerStatusEvent) {
								// Status types 1, 2 and 3 map to codes 90, 91 and 92 with no body.
								// Any other type is sent as 99 with the event's text, like an
								// unsupported event.
								switch (((NIStorageServerStatusEvent) events[i]).getEventType()) {
								case 1:
									IOTools.writeIntToOutput(out, 90);
									break;
								case 2:
									IOTools.writeIntToOutput(out, 91);
									break;
								case 3:
									IOTools.writeIntToOutput(out, 92);
									break;
								default:
									// default: handle all other events as UNHANDLED events
									IOTools.writeIntToOutput(out, 99);
									IOTools.writeStringToOutput(out, events[i].toString());
									break;
								}
							} else {
								// Fallback for every other event class: code 99 plus the event's
								// toString(), so the receiver still gets one record for each
								// counted slot.
								IOTools.writeIntToOutput(out, 99);
								IOTools.writeStringToOutput(out, events[i].toString());
								Logger.warn(this, "run()",
										new StringBuffer("Unsupported event: ").append(events[i].toString()).toString());
							}
						}
						// Flushing moves any buffered record bytes into recordStream before it is
						// copied; without it the copy could miss the tail of the last record.
						out.flush();
						// The message layout is the record count, then the records in the order
						// they were written.
						IOTools.writeIntToOutput(headerOut, recordCount);
						headerOut.write(recordStream.toByteArray());
						// Pointing out back at the header stream lets the finally block flush the
						// count and records into byteStream. Without it, finally would flush only
						// the record stream, and the header bytes could stay in their buffer and
						// never reach the message.
						out = headerOut;
					} catch (Throwable exc) {
						// Any failure while encoding the list drops all partial output. A fresh
						// stream is built so the client receives a well-formed message, not a
						// truncated one.
						Logger.error(this, "run()",
								new StringBuffer("Error occured when processing the event list: ").append(
										exc.getMessage()).toString());
						Logger.exception(this, "run()", exc);

						try {
							byteStream.close();
						} catch (Exception e) {
						}
						try {
							out.close();
						} catch (Exception e) {
						}
						byteStream = new ByteArrayOutputStream();
						out = new BufferedOutputStream(byteStream);

						// replace the partial list by a single event-processing-failure event
						try {
							// The replacement message is a count of 1 followed by the single code
							// 81.
							IOTools.writeIntToOutput(out, 1);
							IOTools.writeIntToOutput(out, 81);
						} catch (Exception ignore) {
							// ignore any further exceptions here
						}
					} finally {
						try {
							out.flush();
						} catch (IOException ignore3) {
						}

						// Runs on the normal path and on the error path alike, so every event
						// processed while the thread is running yields exactly one message 50.
						apiServer.sendEvent(50, byteStream.toByteArray());

						try {
							byteStream.close();
						} catch (Exception ignore) {
						}
						try {
							out.close();
						} catch (Exception ignore) {
						}

					}
				}
			} catch (Throwable exc) {
				// Catches failures outside the per-event handling, for example in queue lookup or
				// logging, so the thread does not die.
				Logger.fatal(this, "run()", new StringBuffer("UNEXPECTED ERROR: ").append(exc.getMessage()).toString());
				Logger.exception(this, "run()", exc);

				if (threadRunning) {
					try {
						// A longer 15 s pause, skipped when shutdown has already cleared the flag,
						// keeps a repeating failure from spinning the loop.
						sleep(15 * 1000);
					} catch (InterruptedException ie) {
					}
				}
			}
		}
		Logger.info(this, "run()", "Event Manager has been shut down");
	}

	/**
	 * Writes the FlashCopy body: subtype code, relationship count, then for each relationship both
	 * volumes, two longs and two flag bytes. Completed, created, deleted and changed map to 4, 1,
	 * 3 and 2. Any other subtype writes -1 and a count of 0.
	 */
	private static void handleFCEvent(BufferedOutputStream out, NIFlashCopyEvent flashCopyEvent) throws IOException {
		NIRelationship[] relationships = null;
		int fcEventType = -1;
		int length = 0;

		if (flashCopyEvent instanceof NIFlashCopyCompletedEvent) {
			fcEventType = 4;
			relationships = ((NIFlashCopyCompletedEvent) flashCopyEvent).getRelationships();
		} else if (flashCopyEvent instanceof NIFlashCopyCreatedEvent) {
			fcEventType = 1;
			relationships = ((NIFlashCopyCreatedEvent) flashCopyEvent).getRelationships();
		} else if (flashCopyEvent instanceof NIFlashCopyDeletedEvent) {
			fcEventType = 3;
			relationships = ((NIFlashCopyDeletedEvent) flashCopyEvent).getRelationships();
		} else if (flashCopyEvent instanceof NIFlashCopyChangedEvent) {
			fcEventType = 2;

			// A changed event carries data objects rather than relationships; each one is
			// unwrapped to its relationship, and a null array gives zero relationships.
			NIFlashCopyChangedEventData[] changedData = ((NIFlashCopyChangedEvent) flashCopyEvent).getFlashCopyChangedEventData();

			length = (changedData != null) ? changedData.length : 0;
			relationships = new NIRelationship[length];

			for (int index = 0; index < length; index++) {
				relationships[index] = changedData[index].getRelationship();
			}
		} else {
			relationships = new NIRelationship[0];
		}

		length = relationships.length;

		// write flashCopy event head
		IOTools.writeIntToOutput(out, fcEventType);
		IOTools.writeIntToOutput(out, length);

		for (int i = 0; i < length; ++i) {
			// The attributes are cast to NIFlashCopyAttribute, so this path relies on every
			// FlashCopy relationship carrying FlashCopy attributes.
			NIFlashCopyAttribute attr = (NIFlashCopyAttribute) relationships[i].getAttributes();
			writeSourceTargetVolume(out, relationships[i]);

			// write flashcopy body
			IOTools.writeLongToOutput(out, attr.getFLCSequenceNumber());
			IOTools.writeLongToOutput(out, attr.getNumOutOfSyncTracks());

			// prepare flags; write 2 bytes
			byte[] buffer = new byte[2];

			// A new byte array starts at zero, so each flag only adds its bit. Byte 0 gets six
			// flags at indices 0 to 5, and byte 1 gets four at indices 0 to 3.
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 0, attr.isBackGroundCopyActive());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 1, attr.isChangeRecordingEnabled());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 2, attr.isFullVolumeRelation());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 3, attr.wasEstablishedWithBackGroundCopy());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 4, attr.isPersistent());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 5, attr.isRevertible());

			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 0, attr.isSource());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 1, attr.isSrcWriteInhibited());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 2, attr.isTarget());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 3, attr.isTargetWriteInhibited());

			out.write(buffer);
		}

	}

	/**
	 * Same framing as the FlashCopy writer: subtype code (created 1, changed 2, deleted 3,
	 * otherwise -1 with count 0), relationship count, then for each pair both volumes, the PPRC
	 * fields and two flag bytes.
	 */
	private static void handlePPRCEvent(BufferedOutputStream out, NIPPRCPairEvent pprcEvent) throws IOException {
		NIRelationship[] relationships = null;
		int pprcEventType = -1;
		int length = 0;

		if (pprcEvent instanceof NIPPRCPairCreatedEvent) {
			pprcEventType = 1;
			relationships = ((NIPPRCPairCreatedEvent) pprcEvent).getRelationships();
		} else if (pprcEvent instanceof NIPPRCPairDeletedEvent) {
			pprcEventType = 3;
			relationships = ((NIPPRCPairDeletedEvent) pprcEvent).getRelationships();
		} else if (pprcEvent instanceof NIPPRCPairChangedEvent) {
			pprcEventType = 2;

			NIPPRCPairChangedEventData[] changedData = ((NIPPRCPairChangedEvent) pprcEvent).getPPRCPairChangedEventData();
			length = (changedData != null) ? changedData.length : 0;
			relationships = new NIRelationship[length];

			for (int index = 0; index < length; index++) {
				relationships[index] = changedData[index].getRelationship();
			}
		} else {
			relationships = new NIRelationship[0];
		}

		length = relationships.length;

		// write pprc event head
		IOTools.writeIntToOutput(out, pprcEventType);
		IOTools.writeIntToOutput(out, length);

		for (int i = 0; i < length; ++i) {
			NIPPRCAttribute attr = (NIPPRCAttribute) relationships[i].getAttributes();
			writeSourceTargetVolume(out, relationships[i]);

			// write pprc body
			IOTools.writeIntToOutput(out, attr.getFirstPassState());
			IOTools.writeLongToOutput(out, attr.getOutofSyncTracks());

			IOTools.writeIntToOutput(out, attr.isSourceCascadingEnabled());
			IOTools.writeIntToOutput(out, attr.isTargetCascadingEnabled());

			NIPPRCState niState = attr.getState();
			IOTools.writeIntToOutput(out, niState.getStateValue());
			IOTools.writeIntToOutput(out, niState.getSuspendReason());

			// write flags; write 2 bytes
			byte[] buffer = new byte[2];

			// Byte 0 holds seven flags at indices 0 to 6, and byte 1 holds eight at indices 0 to
			// 7.
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 0, attr.isCKD());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 1, attr.isCriticalWriteState());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 2, attr.isEligibleForAutoUnsuspend());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 3, attr.isExtendedDistance());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 4, attr.isPPRCConsistencyGroup());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 5, attr.isTrustedPrimedForResync());
			buffer[0] = ByteFunctions.setByteBitValue(buffer[0], 6, attr.isVPDSet());

			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 0, attr.isPPRCPathActive());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 1, attr.isPrimaryVolAddressed());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 2, attr.isSecondaryAllowed());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 3, attr.isSecondaryReadEnabled());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 4, attr.isSecRequestRetransmission());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 5, attr.isSuspendConsistencyGroup());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 6, attr.isSynchronization());
			buffer[1] = ByteFunctions.setByteBitValue(buffer[1], 7, attr.isSynchronous());

			out.write(buffer);
		}

	}

	/**
	 * Both ends of the pair are cast to NIVolumeID and written source first, then target, each
	 * with the same volume layout.
	 */
	private static void writeSourceTargetVolume(BufferedOutputStream out, NIRelationship relationship) throws IOException {
		NIResourceIDPair resourcePair = relationship.getResourcePair();

		// source volume
		NIVolumeID source = (NIVolumeID) resourcePair.getSource();
		// target volume
		NIVolumeID target = (NIVolumeID) resourcePair.getTarget();

		writeVolumeInfo(out, source);
		writeVolumeInfo(out, target);
	}

	/**
	 * Volume layout: ESS sequence and type strings, ESS WWNN as a long, then LSS number, SSID and
	 * volume number as ints. The same ESS triple opens the other records that identify a storage
	 * unit.
	 */
	private static void writeVolumeInfo(BufferedOutputStream out, NIVolumeID volId) throws IOException {
		NIESSID essid = volId.getESS();
		NILSSID lssid = volId.getLSS();

		IOTools.writeStringToOutput(out, essid.getSequence());
		IOTools.writeStringToOutput(out, essid.getType());
		IOTools.writeLongToOutput(out, essid.getWWNN());
		IOTools.writeIntToOutput(out, lssid.getLSSNumber());
		IOTools.writeIntToOutput(out, lssid.getSSID());
		IOTools.writeIntToOutput(out, volId.getVolNumber());
	}

	/**
	 * Writes the async PPRC body. A fatal reason is read only from fatal events, and a subordinate
	 * ESS only from FlashCopy-failed and subordinate-termination-failure events; every other event
	 * keeps reason 0 and no subordinate.
	 */
	private static void addAsyncPPRCEventInfo(BufferedOutputStream bos, NIAsyncPPRCEvent event) throws IOException {
		NIESSID masterESSID = event.getMasterESSID();

		int newState = event.getAsyncPPRCState();
		int newEventType = event.getEventType();
		NISessionID sessionID = event.getSessionID();

		NIESSID subESSID = null;
		int fatalReason = 0;

		if (event instanceof NIAsyncPPRCFatalEvent) {
			fatalReason = ((NIAsyncPPRCFatalEvent) event).getFatalReason();
		} else if (event instanceof NIAsyncPPRCFlashCopyFailedEvent) {
			subESSID = ((NIAsyncPPRCFlashCopyFailedEvent) event).getSubordinateESSID();
		} else if (event instanceof NIAsyncPPRCSubordinateTermFailEvent) {
			subESSID = ((NIAsyncPPRCSubordinateTermFailEvent) event).getSubordinateESSID();
		}

		// Each value goes through a converter that passes known codes through unchanged and turns
		// any other code into -1 after logging it.
		int eventType = convertAsyncPprcEventType(newEventType);
		int state = convertAsyncPprcState(newState);
		int fatalReasonType = convertAsyncPprcFatalReason(fatalReason);

		IOTools.writeIntToOutput(bos, eventType);

		// event body
		IOTools.writeStringToOutput(bos, masterESSID.getSequence());
		IOTools.writeStringToOutput(bos, masterESSID.getType());
		IOTools.writeLongToOutput(bos, masterESSID.getWWNN());
		IOTools.writeIntToOutput(bos, sessionID.getSessionNumber());
		IOTools.writeIntToOutput(bos, sessionID.getSessionType());
		IOTools.writeIntToOutput(bos, state);
		IOTools.writeIntToOutput(bos, fatalReasonType);

		// A 0 or 1 presence flag tells the receiver whether a subordinate ESS triple follows, so
		// the record length varies.
		if (subESSID == null) {
			IOTools.writeIntToOutput(bos, 0);
		} else {
			IOTools.writeIntToOutput(bos, 1);
			IOTools.writeStringToOutput(bos, subESSID.getSequence());
			IOTools.writeStringToOutput(bos, subESSID.getType());
			IOTools.writeLongToOutput(bos, subESSID.getWWNN());
		}
	}

	/**
	 * Codes 209 to 220 pass through unchanged; anything else, such as 221, is logged and becomes
	 * -1.
	 */
	private static final int convertAsyncPprcEventType(int value) {
		switch (value) {
		case 209:
			return 209;
		case 210:
			return 210;
		case 211:
			return 211;
		case 212:
			return 212;
		case 213:
			return 213;
		case 214:
			return 214;
		case 215:
			return 215;
		case 216:
			return 216;
		case 217:
			return 217;
		case 218:
			return 218;
		case 219:
			return 219;
		case 220:
			return 220;
		default:
			Logger.error("EventManager", "convertAsyncPprcEventType(int)", //$NON-NLS-1$
					new StringBuffer("Unknown NI Async PPRC Event Type of ").append(value).toString());
			return -1;
		}
	}

	/**
	 * States 1 to 4 pass through unchanged; any other state is logged and becomes -1.
	 */
	private static final int convertAsyncPprcState(int value) {

		switch (value) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		default:
			Logger.error("EventManager", "convertAsyncPprcState(int)", //$NON-NLS-1$ 
					new StringBuffer("Unknown NI Async PPRC State of ") //$NON-NLS-1$ 
							.append(value).toString());
			return -1;
		}
	}

	/**
	 * Reasons 0 to 10 pass through unchanged, so the default 0 written for non-fatal events stays
	 * 0; any other reason is logged and becomes -1.
	 */
	private static final int convertAsyncPprcFatalReason(int value) {
		switch (value) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		case 8:
			return 8;
		case 9:
			return 9;
		case 10:
			return 10;
		default:
			Logger.error("EventManager", "convertAsyncPprcFatalReason(int)",
					new StringBuffer("Unknown NI Async PPRC Fatal Reason of ").append(value).toString());
			return -1;
		}
	}

	/**
	 * Writes the session body. Member events supply a state and an optional bitmap; state events
	 * supply only a state. Any other session event type leaves the state at -1.
	 */
	private static void addSessionEventInfo(BufferedOutputStream out, NISessionEvent event) throws IOException {
		NISessionID sessionID = event.getSessionID();

		byte[] bitMap = new byte[0];
		int eventType = -1;

		NILSSID lssid = event.getLSSID();

		if (event instanceof NISessionMemberEvent) {
			NISessionMemberEvent esm = (NISessionMemberEvent) event;
			eventType = esm.getState();
			byte[] bits = esm.getBitmap();
			if (bits != null) {
				bitMap = bits;
			}
		} else if (event instanceof NISessionStateEvent) {
			NISessionStateEvent ess = (NISessionStateEvent) event;
			eventType = ess.getState();
		}

		// This check is made before any write, so for an invalid session event the caller's code
		// 66 is the only thing in the stream.
		if (eventType == -1) {
			Logger.warn("EventManager", "addSessionEventInfo()", //$NON-NLS-1$ //$NON-NLS-2$
					new StringBuffer("Invalid Session Event: ").append(((Object) event).toString()).toString());
			// we do not write anything into the Buffer in this case,
			// because we have an invalid SessionEvent
			return;
		}
		// Maps states 1 to 6 onto 70 to 75; any other state value becomes 99.
		eventType = convertSessionEventType(eventType);

		NIESSID essid = lssid.getESS();

		// body
		IOTools.writeIntToOutput(out, eventType);

		// session id
		IOTools.writeIntToOutput(out, sessionID.getSessionNumber());
		IOTools.writeIntToOutput(out, sessionID.getSessionType());

		// LssId
		IOTools.writeStringToOutput(out, essid.getSequence());
		IOTools.writeStringToOutput(out, essid.getType());
		IOTools.writeLongToOutput(out, essid.getWWNN());

		IOTools.writeIntToOutput(out, lssid.getLSSNumber());
		IOTools.writeIntToOutput(out, lssid.getSSID());

		// update bitmap
		IOTools.writeIntToOutput(out, bitMap.length);
		out.write(bitMap);
	}

	/**
	 * Example: state 3 becomes 72; state 7 is logged and becomes 99.
	 */
	private static final int convertSessionEventType(int value) {
		// map the NI Session Event states to the session event ids sent to clients
		switch (value) {
		case 1:
			return 70;
		case 2:
			return 71;
		case 3:
			return 72;
		case 4:
			return 73;
		case 5:
			return 74;
		case 6:
			return 75;
		default:
			Logger.error("EventManager", "convertSessionEventType(int)",
					new StringBuffer("Invalid NI Session Event Type of ").append(value).toString());
			return 99;
		}
	}

	/**
	 * If NIRepositoryFullEvent cannot be loaded at runtime, evaluating instanceof throws
	 * NoClassDefFoundError. That error, and any other failure, makes this return false instead of
	 * stopping the event list.
	 */
	private static final boolean isEventInstanceOfRepositoryEvent(NIEvent event) {
		try {
			return (event instanceof NIRepositoryFullEvent);

		} catch (NoClassDefFoundError ignore) {
			// this is OK.
		} catch (Throwable exc) {
			Logger.exception("EventManager", "isEventSetAsRepositoryEvent(NIEvent):Throwable", exc);
		}
		return false;

	}

	private static void addRepositoryEventInfo(BufferedOutputStream out, NIRepositoryFullEvent event)
			throws IOException {
		// Watermark -1 becomes type 1 and every other watermark becomes type 2.
		int evtType = convertRepositoryEventType(event.getWatermark());

		NIExtentPoolID expid = event.getExtentPoolID();
		NIESSID essid = expid.getESS();

		Logger.info("EventManger", "addRepositoryEventInfo()", //$NON-NLS-1$ //$NON-NLS-2$ 
				new StringBuffer("Repository Event occured: essSeq=") //$NON-NLS-1$
						.append(essid.getSequence()).append("; type=").append(essid.getType()) //$NON-NLS-1$
						.append("; wwnn=").append(essid.getWWNN()) //$NON-NLS-1$
						.append("; evtType=").append(evtType) //$NON-NLS-1$
						.append("; extentID=").append(expid.getExtentPoolNumber()) //$NON-NLS-1$
						.append("; watermark=").append(event.getWatermark()) //$NON-NLS-1$
						.toString());

		// Record layout: type, ESS sequence and type strings, WWNN long, extent pool number, the
		// raw watermark, and a trailing constant 0 int.
		IOTools.writeIntToOutput(out, evtType);

		// Extent Pool Id
		IOTools.writeStringToOutput(out, essid.getSequence());
		IOTools.writeStringToOutput(out, essid.getType());
		IOTools.writeLongToOutput(out, essid.getWWNN());
		IOTools.writeIntToOutput(out, expid.getExtentPoolNumber());
		IOTools.writeIntToOutput(out, event.getWatermark());
		IOTools.writeIntToOutput(out, 0);
	}

	/**
	 * Example: -1 gives 1; 0, 75 or any other value gives 2.
	 */
	private static final int convertRepositoryEventType(int value) {
		switch (value) {
		case -1:
			return 1;
		default:
			return 2;
		}
	}

}
