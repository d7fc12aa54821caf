/*
 * Tracks transfer threads per user in three Hashtables (active, paused and completed), each keyed
 * by the username in a transfer's target authentication info and holding an ArrayList of
 * NICLTransferThread objects. startTransfer, pauseTransfer, resumeTransfer and markCompleted move
 * a thread's entry from one map to another, and the clear methods drop entries from the paused or
 * completed maps. Lookups match transfers by transfer ID, ignoring case, and search the active
 * map, then paused, then completed. Every public and protected method is synchronized on the
 * processor, so moves between maps never interleave with reads of them.
 */
package com.ibm.storage.ess.ni.cl.module;

import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.results.NICLResult;
import com.ibm.storage.ess.ni.cl.api.NICLTransfer;
import com.ibm.storage.ess.ni.results.NICLResultImpl;
import com.ibm.storage.ess.ni.services.NICLService;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import com.ibm.storage.ess.ni.application.results.NIResult;

public class NICLProcessor implements NICLService{
	/**
	 * isAdmin compares this group name exactly and case-sensitively; members see every user's
	 * transfers and clear every user's completed list.
	 */
	private static final String ADMIN                   = "administrator";
	private static final int    UNDEFINED_LOCATION      = -1;
	private static final int    UNDEFINED_PROGRESS      = -1;
	/**
	 * Shifting the index left by 3 leaves the low three bits free for the state; STATE_MASK_VALUE
	 * reads back only the low two, which hold the states 0, 1 and 2 used by getTransferLoc.
	 */
	public static final int    INDEX_SHIFT_VALUE        = 3;
	public static final int    STATE_MASK_VALUE         = 3;
	/**
	 * addTransferThread creates each user's list on first use; removing threads empties a list but
	 * leaves its key in place.
	 */
	private Hashtable activeTransfers                   = null;
	private Hashtable completedTransfers                = null;
	private Hashtable pausedTransfers                   = null;
	
	public NICLProcessor(){
		activeTransfers = new Hashtable();
		completedTransfers = new Hashtable();
		pausedTransfers = new Hashtable();
	}
	
	/**
	 * A null account or name gives a failed result with a null list. Admins wipe every user's
	 * completed list; anyone else removes only the entry keyed by the account name, which holds
	 * transfers whose target username equals that name.
	 */
	public synchronized NICLResult clearAllCompletedTransfers(NIUserAccount account) {
		NICLResultImpl clearAllCompletedResult = null;
		if(account == null || account.getName() == null) {
			clearAllCompletedResult = new NICLResultImpl((ArrayList) null, false, NIResult.REASON_INVALID_PARAMETERS);
		} else {
			ArrayList list = getTransfers(completedTransfers, account);
			// The list is copied out before the entries are removed, so the result still
			// reports the cleared transfers.
			if(isAdmin(account)) {
				completedTransfers.clear();
			} else {
				completedTransfers.remove(account.getName());
			}
			clearAllCompletedResult = new NICLResultImpl(list, true, 0);
		}
		return clearAllCompletedResult;
	}

	/**
	 * Returns one result per input transfer, in input order; a null array yields a single-element
	 * failure array instead.
	 */
	public synchronized NICLResult[] clearTransfers(NICLTransfer[] transfers) {
		NICLResult clearTransferResults [] = null;
		int size = 0;
		if(transfers == null) {
			clearTransferResults = new NICLResultImpl[1];
			clearTransferResults[0] = new NICLResultImpl((NICLTransfer) null, false, NIResult.REASON_INVALID_PARAMETERS);
		} else {
			size = transfers.length;
			clearTransferResults = new NICLResult[size];
			for(int i=0; i < size; i++) {
				NICLTransfer transfer = transfers[i];
				// The thread is looked up across all three maps, so a transfer still in the active
				// map is found here too.
				NICLTransferThread transferThread = getTransferThread(transfer);
				if(transferThread == null) {
					clearTransferResults[i] = new NICLResultImpl(transfer, false, -1099689471);
				} else {
					String userName = transfer.getTargetAuthenticationInfo().getUsername();
					// The state is read from the transfer object the thread holds, not from the
					// caller's copy.
					int state = transferThread.getTransfer().getState();
					if(state == 0) {
						//Its a pending transfer - cannot clear pending transfers
						NICLTransfer pendingTransfer = transferThread.getTransfer();
						clearTransferResults[i] = new NICLResultImpl(pendingTransfer, false, -1099689470);
					} else if (state == 1) {
						// Paused threads are removed from the user's paused list and shut down.
						ArrayList pausedTransfersForUser = (ArrayList) pausedTransfers.get(userName);
						int index = pausedTransfersForUser.indexOf(transferThread);
						NICLTransferThread tranThread = (NICLTransferThread) pausedTransfersForUser.remove(index);
						NICLTransfer pendingTransfer = tranThread.getTransfer();
						transferThread.shutdown();
						clearTransferResults[i] = new NICLResultImpl(pendingTransfer, true, 0);
					}else if (state == 2) {
						// Completed threads are only removed from the list; no shutdown call is
						// made for them.
						ArrayList completedTransfersForUser = (ArrayList) completedTransfers.get(userName);
						int index = completedTransfersForUser.indexOf(transferThread);
						NICLTransferThread tranThread = (NICLTransferThread) completedTransfersForUser.remove(index);
						NICLTransfer pendingTransfer = tranThread.getTransfer();
						clearTransferResults[i] = new NICLResultImpl(pendingTransfer, true, 0);
					}
				}
			}
		}
		return clearTransferResults;
	}

	/**
	 * Only the active list of the transfer's target username is searched. A found thread is
	 * removed, paused and then registered as paused, and the result carries the thread's own
	 * transfer object. A missing list and a missing transfer give the same failure code.
	 */
	public synchronized NICLResult pauseTransfer(NICLTransfer transfer) {
		NICLResultImpl pauseTransferResult = null;
		ArrayList transfers = null;
		String userName = null;
		if(transfer != null) {
			userName = transfer.getTargetAuthenticationInfo().getUsername();
			transfers = (ArrayList) activeTransfers.get(userName);
			if (transfers != null) {
				int index = getIndex(transfer, transfers);
				if(index >= 0) {
					NICLTransferThread transferThread = (NICLTransferThread) transfers.remove(index);
					transferThread.pause();
					addTransferThread(transferThread, pausedTransfers);
					pauseTransferResult = new NICLResultImpl(transferThread.getTransfer(), true, 0);
				} else {
					pauseTransferResult = new NICLResultImpl(transfer, false, -1099689471);
				}
			} else {
				pauseTransferResult = new NICLResultImpl(transfer, false, -1099689471);
			}
		} else {
			pauseTransferResult =  new NICLResultImpl(transfer, false, NIResult.REASON_INVALID_PARAMETERS);
		}
		return pauseTransferResult;
	}

	/**
	 * Mirrors pauseTransfer, searching the paused list instead.
	 */
	public synchronized NICLResult resumeTransfer(NICLTransfer transfer) {
		NICLResultImpl resumeTransferResult = null;
		ArrayList transfers = null;
		String userName = null;
		if(transfer != null) {
			userName = transfer.getTargetAuthenticationInfo().getUsername();
			transfers = (ArrayList) pausedTransfers.get(userName);
			if (transfers != null) {
				int index = getIndex(transfer, transfers);
				if(index != UNDEFINED_LOCATION) {
					NICLTransferThread transferThread = (NICLTransferThread) transfers.remove(index);
					// The caller's transfer is handed to the thread before it runs again.
					transferThread.updateTarget(transfer);
					// A new Thread wraps the same runnable and is named after the transfer ID. It
					// starts before the thread is re-registered as active, but markCompleted is
					// synchronized and cannot run until this method returns, by which point the
					// entry exists.
					Thread t = new Thread(transferThread);
					t.setName(transferThread.getTransfer().getTransferID());
					t.start();
					addTransferThread(transferThread, activeTransfers);
					resumeTransferResult = new NICLResultImpl(transferThread.getTransfer(), true, 0);
				} else {
					resumeTransferResult = new NICLResultImpl(transfer, false, -1099689471);
				}
			} else {
				resumeTransferResult = new NICLResultImpl(transfer, false, -1099689471);
			}
		} else {
			resumeTransferResult =  new NICLResultImpl(transfer, false, NIResult.REASON_INVALID_PARAMETERS);
		}
		return resumeTransferResult;
	}

	public synchronized NICLResult startTransfer(NICLTransfer transfer) {
		NICLResultImpl startTransferResult = null;
		if(transfer != null) {
			// The thread gets a reference to this processor.
			NICLTransferThread tt = new NICLTransferThread(transfer, this);
			addTransferThread(tt, activeTransfers);
			Thread t = new Thread(tt);
			t.setName(tt.getTransfer().getTransferID());
			t.start();
			// The thread is registered as active before it is started, so markCompleted finds
			// it in the active list.
			startTransferResult = new NICLResultImpl(tt.getTransfer(), true, 0);
		} else {
			startTransferResult =  new NICLResultImpl(transfer, false, NIResult.REASON_INVALID_PARAMETERS);
		}
		return startTransferResult;
	}

	public synchronized NICLTransfer[] getActiveTransfers(NIUserAccount account) {
		ArrayList activeUserTransfers = getTransfers(activeTransfers,account);
		return (NICLTransfer[]) activeUserTransfers.toArray(new NICLTransfer[0]);
	}

	/**
	 * Results are ordered active, then completed, then paused; the list is presized to the sum of
	 * the three counts.
	 */
	public synchronized NICLTransfer[] getAllTransfers(NIUserAccount account) {
		List activeUserTransfers = getTransfers(activeTransfers,account);
		List completedUserTransfers = getTransfers(completedTransfers,account);
		List pausedUserTransfers = getTransfers(pausedTransfers,account);
		List allTransfers = new ArrayList(activeUserTransfers.size() +
				completedUserTransfers.size() +
				pausedUserTransfers.size());
		allTransfers.addAll(activeUserTransfers);
		allTransfers.addAll(completedUserTransfers);
		allTransfers.addAll(pausedUserTransfers);
		return (NICLTransfer[]) allTransfers.toArray(new NICLTransfer[0]);
	}

	public synchronized NICLTransfer[] getCompletedTransfers(NIUserAccount account) {
		ArrayList completedUserTransfers = getTransfers(completedTransfers,account);
		return (NICLTransfer[]) completedUserTransfers.toArray(new NICLTransfer[0]);
	}

	public synchronized NICLTransfer[] getPausedTransfers(NIUserAccount account) {
		ArrayList pausedUsertransfers = getTransfers(pausedTransfers,account);
		return (NICLTransfer[]) pausedUsertransfers.toArray(new NICLTransfer[0]);
	}

	/**
	 * Returns -1 when the transfer is null or is not in any map.
	 */
	public synchronized int getProgress(NICLTransfer transfer) {
		int progress = UNDEFINED_PROGRESS;
		NICLTransferThread transferThread = getTransferThread(transfer);
		if(transferThread == null) {
			progress = UNDEFINED_PROGRESS;
		} else {
			progress = transferThread.getProgress();
		}
		return progress;
	}
	
	/**
	 * Moves the thread from active to completed. This requires the user's active list to exist and
	 * to contain this thread; otherwise indexOf yields -1 and the remove call fails.
	 */
	protected synchronized void markCompleted(NICLTransferThread transferThread) {
		String userName = transferThread.getTransfer().getTargetAuthenticationInfo().getUsername();
		ArrayList userTransfers = (ArrayList) activeTransfers.get(userName);
		int location = userTransfers.indexOf(transferThread);
		userTransfers.remove(location);
		addTransferThread(transferThread, completedTransfers);
	}
	
	/**
	 * Searches active, paused and completed in turn and packs the first hit with getLocation. For
	 * example, the third paused entry (index 2) gives (2 << 3) + 1 = 17.
	 */
	private int getTransferLoc(NICLTransfer transfer) {
		int location = UNDEFINED_LOCATION;
		if(transfer == null) {
		  location = UNDEFINED_LOCATION;
		}else {
			String userName = transfer.getTargetAuthenticationInfo().getUsername();
			ArrayList transfers = (ArrayList) activeTransfers.get(userName);
			if(transfers != null) {
				location = getLocation(0, getIndex(transfer, transfers));
			}
			if(location == UNDEFINED_LOCATION) {
				transfers = (ArrayList) pausedTransfers.get(userName);
				if(transfers != null) {
					location = getLocation(1, getIndex(transfer, transfers));
				}
			}
			if (location == UNDEFINED_LOCATION) {
				transfers = (ArrayList) completedTransfers.get(userName);
				if(transfers != null) {
					location = getLocation(2, getIndex(transfer, transfers));
				}
			}
		}
		return location;
	}

	/**
	 * Admins get the lists of all users merged in Hashtable enumeration order. A missing entry
	 * gives an empty list.
	 */
	private ArrayList getTransfers(Hashtable transferMap, NIUserAccount account) {
		ArrayList transfers = null;
		  if(isAdmin(account)) {
			  transfers = new ArrayList();
			  Enumeration transferLists = transferMap.elements();
			while (transferLists.hasMoreElements()) {
			  transfers.addAll((ArrayList)transferLists.nextElement());
			}
		  } else {
		     // Non-admin lookup uses the account name as the key, while entries are stored under
		     // the transfer's target username.
		     transfers = (ArrayList) transferMap.get(account.getName()); 
		  }
		if(transfers == null) {
		  transfers = new ArrayList();
		}
		  // Each thread is replaced by its transfer object in a new list, so callers never hold
		  // the map's own ArrayList.
		  int transferListSize = transfers.size(); 
		  ArrayList requestedTransfers = new ArrayList(transferListSize);
		  for (int i = 0; i<transferListSize;i++)
		 {
			NICLTransferThread transferThread = (NICLTransferThread) transfers.get(i);
			requestedTransfers.add(transferThread.getTransfer());
		}
		  return requestedTransfers;
	}
 
	/**
	 * Returns the first match from active, then paused, then completed, or null when the transfer
	 * is null or not found.
	 */
	private NICLTransferThread getTransferThread(NICLTransfer transfer) {
	   NICLTransferThread transferThread = null;
		if(transfer == null) {
			transferThread = null;
		} else {
			String userName = transfer.getTargetAuthenticationInfo().getUsername();
			ArrayList transfers = (ArrayList) activeTransfers.get(userName);
			if(transfers != null) {
				int index = getIndex(transfer, transfers);
				if(index >= 0) {
					transferThread = (NICLTransferThread) transfers.get(index);
				}
			} 
			if(transferThread == null) {
				transfers = (ArrayList) pausedTransfers.get(userName);
				if(transfers != null) {
					int index = getIndex(transfer, transfers);
					if(index >= 0) {
						transferThread = (NICLTransferThread) transfers.get(index);
					}
				} 
			}
			if(transferThread == null) {
				transfers = (ArrayList) completedTransfers.get(userName);
				if(transfers != null) {
					int index = getIndex(transfer, transfers);
					if(index >= 0) {
						transferThread = (NICLTransferThread) transfers.get(index);
					}
				} 
			}
		}
		return transferThread;
	}
	
	// Packs the list index and the transfer state into a single location value
	private int getLocation(int state, int index) {
		// For example, index 5 with state 2 gives (5 << 3) + 2 = 42.
		return ((index << INDEX_SHIFT_VALUE) + state);
	}
	
	private int getState(int location) {
		// For example, 42 & 3 = 2, recovering the state packed above.
		return (location & STATE_MASK_VALUE);
	}
	
	/**
	 * Linear scan that compares transfer IDs case-insensitively and stops at the first match.
	 * Returns -1 for a null transfer or when there is no match.
	 */
	private int getIndex(NICLTransfer transfer, ArrayList transfers) {
		int index = -1;
		if(transfer != null) {
			boolean found = false;
			int size = transfers.size();
			String transID = transfer.getTransferID();
			for(int i = 0; i < size && !found; i++) {
				NICLTransferThread tt = (NICLTransferThread) transfers.get(i);
				if(transID.equalsIgnoreCase(tt.getTransfer().getTransferID())) {
					found = true;
					index = i;
				}
			}
		}
		return index;
	}
	
	/**
	 * The thread is filed under its own transfer's target username, creating that user's list the
	 * first time.
	 */
	private void addTransferThread(NICLTransferThread transferThread, Hashtable whichList) {
		String userName = transferThread.getTransfer().getTargetAuthenticationInfo().getUsername();
		ArrayList transfers = (ArrayList) whichList.get(userName);
		if(transfers != null) {
			transfers.add(transferThread);
		} else {
			transfers = new ArrayList();
			transfers.add(transferThread);
			whichList.put(userName, transfers);
		}
	}
	
	/**
	 * Returns true as soon as any group equals ADMIN exactly.
	 */
	private boolean isAdmin(NIUserAccount account) {
		String[] groups = account.getUserGroups();
		for(int i =0; i < groups.length; i++) {
			if(groups[i].equals(ADMIN)){
				return true;
			}
		}
		return false;
	}
}
