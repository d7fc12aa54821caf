/*
 * Serves one client over its socket. run() reads objects in a loop, wraps each BaseParcel in a
 * ClientRequest and queues it on the thread pool, and only traces anything else. Answers and
 * events go back through sendAnswerOrEvent, which serializes writers on the output stream and
 * drops output once isRunning is false. A read failure calls shutdown, which clears that flag and
 * closes the streams and the socket; the loop then ends, and the connection drops its event
 * registrations and removes itself from CommControl.
 */
package com.ibm.csm.server.communication;

import com.ibm.csm.common.communication.BaseParcel;
import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.communication.ResponseParcel;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.ThreadService;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

final class ClientConnection implements Runnable, InternalEventListener {

	private final ObjectInputStream oIn;
	private final ObjectOutputStream oOut;
	private final Socket socket;
	private final ThreadService commThreadPool;
	private final CommControl commControl;

	/**
	 * Cleared only by shutdown; both the read loop and sendAnswerOrEvent stop on it.
	 */
	private boolean isRunning = true;

	private final int clientID;
	private Subject clientSubject;

	ClientConnection(Socket socket, ObjectInputStream oIn,
			ObjectOutputStream oOut, ThreadService commThreadPool,
			CommControl commControl, int clientID, CSMPrincipal filteruUser) {
		RMLog.log.entry(this, "<init>", "clientID=" + clientID);
		this.socket = socket;
		this.oIn = oIn;
		this.oOut = oOut;
		this.commThreadPool = commThreadPool;
		this.commControl = commControl;
		this.clientID = clientID;

		setPrincipal(filteruUser);
		RMLog.log.exit(this, "<init>", "clientID=" + clientID);
	}

	private void setPrincipal(CSMPrincipal filteredUser) {
		final Set principals = new HashSet();
		final Set names = new HashSet();
		final Set credentials = new HashSet();

		// Insert the user principal
		principals.add(filteredUser);
		names.add(filteredUser.getName());

		// The true flag makes the Subject read-only; the user's name goes into its public
		// credentials and the private credential set stays empty.
		clientSubject = new Subject(true, principals, names, credentials);
	}

	public String getConnectionName() {
		// getHostName may do a reverse DNS lookup of the remote address, so this call can block.
		return socket.getInetAddress().getHostName();
	}

	public Subject getClientSubject() {
		return clientSubject;
	}

	public void answer(ResponseParcel parcel) {
		sendAnswerOrEvent(parcel);
	}

	/**
	 * Send an event to the client.
	 * 
	 */
	public void event(CSMEvent evt) {
		sendAnswerOrEvent(evt);
	}

	private void sendAnswerOrEvent(Serializable obj) {
		try {
			// Holding the lock on oOut keeps answers from pool threads and events from other
			// senders from interleaving in one stream, and shutdown closes oOut under the same
			// lock.
			synchronized (oOut) {
				// nothing more is sent to a client that has gone (an event queued before its
				// registrations went)
				if (!isRunning) {
					return;
				}
				try {
					oOut.flush();
				} catch (IOException e) {
					RMLog.log.debug(this, "sendAnswerOrEvent:flush()",
							new StringBuffer()
									.append("Unable to flush ObjectOutputStream: ")
									.append(e.getMessage()).toString());
					RMLog.log.exception(this, "sendAnswerOrEvent:flush()", e);
				}
				try {
					// reset clears the stream's table of objects already written, so an object
					// sent again goes out in full with its current state rather than as a
					// back-reference, and the table does not grow with every send.
					oOut.reset();
				} catch (IOException e) {
					RMLog.log.debug(this, "sendAnswerOrEvent:reset()",
							new StringBuffer()
									.append("Unable to reset ObjectOutputStream: ")
									.append(e.getMessage()).toString());
				}
				// A failed write is only logged; the connection stays open until the read loop
				// itself fails.
				oOut.writeObject(obj);
			}
		} catch (IOException e) {
			RMLog.log.exception(this, "sendAnswerOrEvent", e);
		}
	}

	public void run() {
		RMLog.log.entry(this, "run");

		while (isRunning) {
			try {
				// Blocks until the next object arrives; when shutdown closes the stream, this read
				// throws and ends the loop.
				Object readObject = oIn.readObject();
				if (readObject instanceof BaseParcel) {
					BaseParcel data = (BaseParcel) readObject;

					StringBuffer traceStmt = new StringBuffer();
					traceStmt.append("New message from client at ");
					traceStmt.append(socket.getInetAddress());
					traceStmt.append(" :-> ").append(data.getTraceInfo());
					RMLog.log.trace(this, "run", traceStmt.toString());
					ClientRequest clientRequest = new ClientRequest(this, data);
					// The request runs on a pool thread, and the reply carries the parcel's
					// request number, so the client matches replies by that number.
					commThreadPool.addWork(clientRequest);
				} else {
					RMLog.log
							.trace(
									this,
									"run",
									new StringBuffer()
											.append(
													"The object that was received from the client is of UNKNOWN type: ")
											.append(
													(readObject == null ? "null"
															: readObject
																	.getClass()
																	.toString()))
											.toString());
				}
			} catch (ClassNotFoundException e) {
				RMLog.log.exception(this, "run", e);
			} catch (IOException e) {
				// the client's stream ends between parcels when the client closes its socket, which is
				// how every client session ends: only another loss is an error
				if (isRunning && !(e instanceof EOFException)) {
					RMLog.log.exception(this, "run", e);
				}
				RMLog.log.trace(this, "run",
						"Lost client connection to " + getConnectionName());
				// We should close the connection!
				shutdown();
			} catch (Throwable e) {
				// When isRunning is already false, shutdown ran first and closed the stream, so
				// the failure is expected and not logged.
				if (isRunning) {
					RMLog.log.exception(this, "run:unknown", e);
				}
				RMLog.log.trace(this, "run",
						"Unknown problem for client connection to "
								+ getConnectionName());
				// We should close the connection!
				shutdown();
			}
		}

		// the client has gone: its event registrations go with it
		EventService.unregister(this);
		commControl.removeClientConnection(this);
		RMLog.log.exit(this, "run");
	}

	public void shutdown() {
		RMLog.log
				.entry(this, "shutdown",
						"Closing connection with client at "
								+ socket.getInetAddress().toString());
		// The flag is cleared before the streams are closed, so the read that then fails finds the
		// loop stopping and takes the quiet path.
		isRunning = false;
		try {
			oIn.close();
		} catch (IOException e) {
			RMLog.log.exception(this, "shutdown", e);
		}
		try {
			synchronized (oOut) {
				oOut.close();
			}
		} catch (IOException e) {
			RMLog.log.exception(this, "shutdown", e);
		}
		try {
			socket.close();
		} catch (IOException e) {
			RMLog.log.exception(this, "shutdown", e);
		}
		RMLog.log.exit(this, "shutdown", "Client connection now closed.");
	}

	public final boolean equals(Object o) {
		if (!(o instanceof ClientConnection)) {
			return false;
		}
		// Equality and hashCode depend only on clientID, so two instances with the same ID count
		// as one in hashed collections.
		return clientID == ((ClientConnection) o).clientID;
	}

	public final int hashCode() {
		return clientID;
	}

	public final String toString() {
		return new StringBuffer("client=").append(clientID).toString();
	}
}
