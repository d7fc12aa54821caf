package com.ibm.csm.util.thread;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A ThreadGate is a synchronization aid that allows threads to control the flow of other threads.
 * Threads can open/close the gate or suspend until the gate is open.
 */
public class ThreadGate {
	
	/** used to determine the gate's state: open/close */
	private AtomicBoolean open;
	
	/** lock used to synchronize the gate's state */
	private Object lock = new Object();
	
	/**
	 * Creates a gate, initially opened.
	 * @see #ThreadGate(boolean)
	 */
	public ThreadGate() {
		this(true);
	}

	/**
	 * Create a gate, specifying it's initially state.
	 * 
	 * @param initiallyOpen TRUE if the gate is initially open; FALSE is closed.
	 */
	public ThreadGate(boolean initiallyOpen) {
		this.open = new AtomicBoolean(initiallyOpen);
	}

	/**
	 * Opens the gate. All threads waiting on the await() methods will be resumed.
	 * 
	 * @return TRUE if the gate is opened (i.e. it was just closed); FALSE if the gate is already open
	 */
	public boolean open() {
		// Only the thread that actually flips the state notifies. Repeated open() calls return
		// false and wake no one.
		boolean opened = open.compareAndSet(false, true);
		if (opened) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		return opened;
	}
	
	/**
	 * Closes the gate. All subsequent calls to the await() method will cause the thread to wait.
	 * 
	 * @return TRUE if the gate is closed (i.e. it was just opened); FALSE if the gate is already closed
	 */
	public boolean close() {
		// Waiters are woken here too. They recheck the state in their loop and go back to waiting.
		boolean closed = open.compareAndSet(true, false);
		if (closed) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		return closed;
	}
	
	/**
	 * Check if the gate is currently opened.
	 * 
	 * @return TRUE if the gate is open
	 */
	public boolean isOpen() {
		return open.get();
	}
	
	/**
	 * Check if the gate is currently closed.
	 * 
	 * @return TRUE if the gate is closed
	 */
	public boolean isClosed() {
		return !isOpen();
	}
	
	/**
	 * Suspends the current thread until the gate is opened, or an InterruptException is thrown.
	 * If the gate is already open, the current thread will continue execution.
	 * 
	 * @throws InterruptedException if the current thread is interrupted while waiting
	 */
	public void await() throws InterruptedException {
		synchronized (lock) {
			// The loop guards against spurious wakeups and against a close() that lands before the
			// woken thread runs.
			while (!isOpen()) {
				lock.wait();
			}
		}
	}
	
	/**
	 * Suspends the current thread until the gate is opened, or specified time has elapsed.
	 * 
	 * @param timeout the maximum time to wait
	 * @param timeUnit the time unit of the timeout argument
	 * @return TRUE if the gate is opened; FALSE otherwise (i.e. timeout occured)
	 * @throws InterruptedException if the current thread is interrupted while waiting
	 */
	public boolean await(long timeout, TimeUnit timeUnit) throws InterruptedException {
		boolean open = false;
		// The deadline is fixed once, so each wakeup shortens the remaining wait. For example,
		// with a 2 s timeout and a wakeup from close() after 500 ms, the next wait is about 1500
		// ms.
		final long expireTime = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(timeout, timeUnit); 
		long delay = TimeUnit.MILLISECONDS.convert(timeout, timeUnit);
		while (delay > 0) {
			if (isOpen()) {
				open = true;
				break;
			} else {
				synchronized(lock) {
					lock.wait(delay);
				} // synch
				// After a wakeup the gate is rechecked. A close() also wakes waiters, so being
				// notified does not mean the gate is open.
				if (isOpen()) {
					open = true;
					break;
				} else {
					// else continue wait for the gate
					delay = expireTime - System.currentTimeMillis();
				}
			} // else closed
		} // while delay
		return open;
	}
}
