package com.ibm.storage.ess.sm;

import com.ibm.storage.ess.logging.Logger;

import java.io.File;

/**
 * A component run by the storage node's service manager: it is handed a logger,
 * then started, stopped, recovered or terminated, asked whether it is alive, and
 * asked to dump its state into a directory.
 */
public interface SMComponent
{
	void init(Logger aLogger);

	void recover();

	void start();

	void stop();

	void terminate();

	String getName();

	boolean isAlive();

	void dump(File aDirectory);
}
