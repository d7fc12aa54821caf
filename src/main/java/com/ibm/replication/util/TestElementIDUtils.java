/*
 * JUnit checks that elementStringToUpperCase upper-cases XIV, DS and SVC volume IDs, with each
 * case's expected string giving the casing rule.
 */
package com.ibm.replication.util;

import org.junit.Assert;
import org.junit.Test;

public class TestElementIDUtils {
	
	@Test
	public void testXIVVolumeIsProperlyUpperCased(){
		// The trailing volume name is expected to keep its lower case.
		Assert.assertEquals("XIV:VOL:7803441:tpcr_dev_2", ElementIDUtils.elementStringToUpperCase("xiv:vol:7803441:tpcr_dev_2"));
	}
	
	@Test
	public void testDSVolumeIsProperlyUpperCased(){
		Assert.assertEquals("DS8000:2107.FX101:VOL:000F", ElementIDUtils.elementStringToUpperCase("ds8000:2107.fx101:vol:000f"));
	}
	
	@Test
	public void testSVCVolumeIsProperlyUpperCased(){
		// Here the cluster name is expected upper-cased.
		Assert.assertEquals("SVC:VOL:CLUSTERNAME:0:0001", ElementIDUtils.elementStringToUpperCase("svc:vol:clusterName:0:0001"));
    }
}
