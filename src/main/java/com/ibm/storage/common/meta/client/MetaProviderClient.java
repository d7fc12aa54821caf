package com.ibm.storage.common.meta.client;

import java.util.Hashtable;
import java.util.Observer;

/**
 * The program side of the meta data: it runs the commands that the framework has parsed. A query
 * command is built by buildQueryObject and listed by executeQueryCommand; every other command goes
 * to executeExtrinsicCommand.
 */
public abstract class MetaProviderClient {
	/**
	 * Null until setListener is called.
	 */
	private Observer listener;

	public Observer getListener() {
		return listener;
	}

	public void setListener(Observer listener) {
		this.listener = listener;
	}

	public abstract Object executePropertyFunction(MetaFunction function, Object[] args, String instanceName) throws MetaProcessException;

	public abstract void triggerConnection() throws MetaProcessException;

	public abstract int validateInstance(MetaClass mc, String objName);

	public abstract int validateInstance(MetaMethod mm);

	public abstract void processCompleted();

	public abstract void executeCustomHandler(MetaMethod mm) throws MetaProcessException;

	/**
	 * The returned array is what executeQueryCommand receives as queryData.
	 */
	public abstract Object[] buildQueryObject(MetaMethod mm, Hashtable paramHash, String[] objNames) throws MetaProcessException;

	public abstract Object[] executeQueryCommand(Object[] queryData, MetaClass mc) throws MetaProcessException;

	/**
	 * Runs every command that is not a query.
	 */
	public abstract void executeExtrinsicCommand(MetaMethod mm, MetaClass mc) throws MetaProcessException;

	public abstract void executeChangeCommand(Hashtable changeParams, MetaClass mc, MetaMethod mm, String instanceName) throws MetaProcessException;
}
