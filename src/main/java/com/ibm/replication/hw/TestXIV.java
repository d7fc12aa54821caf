/*
 * JUnit test that builds an XIV from a serial and a name, then checks its storage system type,
 * unique identifier and name.
 */
package com.ibm.replication.hw;

import com.ibm.replication.hw.conn.ConnectionType;

import org.junit.Assert;
import org.junit.Test;

public class TestXIV {
	
	protected ConnectionType[] xivConnTypes = { ConnectionType.XIV };
	
	@Test
	public void test() throws Exception {
		validateObject( new XIV("ABC123", "XIV ABC123 TUCSON"));		
	}

	private void validateObject(XIV xiv) {
		Assert.assertEquals(StorageSystemType.XIV, xiv.getStorageSystemType());
		// The expected value is the XIV type, the BOX constant and the serial, joined by
		// separators.
		Assert.assertEquals("XIV:BOX:ABC123", xiv.getUniqueIdentifier());
		Assert.assertEquals("XIV ABC123 TUCSON",xiv.getName());
	}

}
