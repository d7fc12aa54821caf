/*
 * Remote copy consistency group whose getCopyType returns the constant 2, the same value as
 * RemoteCopyFlags.COPY_TYPE_ASYNC_COPY.
 */
package com.ibm.csm.common.hw.base.svc;

public class SVCAsyncConsistencyGroup extends SVCRemoteCopyConsistencyGroup {

	private static final long serialVersionUID = 1L;

	public SVCAsyncConsistencyGroup(String id, String consistencyGroupName) {
		super(id, consistencyGroupName);
	}
	
	public SVCAsyncConsistencyGroup(String id, String consistencyGroupName, String systemConsistencyGroupId) {
		super(id, consistencyGroupName, systemConsistencyGroupId);
	}
	
	public int getCopyType() {
		return 2;
	}
}
