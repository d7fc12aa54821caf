/*
 * Checks that buildStringArrayFromCopySet rewrites the IDs of elements created with the XIV and
 * SVC device types. For each element, the expected string keeps the ID's prefix and swaps the
 * trailing segment for the element's nickname. Each test converts a one-element copy set and then
 * a two-element copy set, so it checks both the first position and that later positions follow the
 * copy set's element order. The lifecycle hooks are empty and set up nothing.
 */
package com.ibm.csm.common.csv;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCSVCopySetExporter
{

	@BeforeClass
	public static void setUpBeforeClass() throws Exception
	{
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception
	{
	}

	@Before
	public void setUp() throws Exception
	{
	}

	@After
	public void tearDown() throws Exception
	{
	}

	@Test
	public void testXIVBuildStringArrayFromCopySet()
	{
		String prefixLUN1 = "XIV:VOL:7830441:";
		String nickname1 = "testvol_01";
		String lunID_1 = prefixLUN1 + "100999";
		// volid_1 is the value the test expects: the same prefix, with 100999 swapped for
		// testvol_01.
		String volid_1 = prefixLUN1 + nickname1;

		String nickname2 = "testvol_03";
		String lunID_2 = prefixLUN1 + "101000";
		String volid_2 = prefixLUN1 + nickname2;

		String deviceType = "XIV";

		Element lun1 = new Element( lunID_1, "", nickname1, "", deviceType, true, 0L, "" );
		Element lun2 = new Element( lunID_2, "", nickname2, "", deviceType, true, 0L, "" );

		CopySet cpOneLUN = new CopySet();
		cpOneLUN.addElement( lun1 );

		Assert.assertEquals( "Element 1 is not nickname.", volid_1, CSVCopySetExporter.buildStringArrayFromCopySet( cpOneLUN )[0] );

		CopySet cpTwoLUNs = new CopySet();
		cpTwoLUNs.addElement( lun1 );
		cpTwoLUNs.addElement( lun2 );

		// The second element must come out at index 1, in the order the elements were added.
		String[] cpTwoLUN = CSVCopySetExporter.buildStringArrayFromCopySet( cpTwoLUNs );

		Assert.assertEquals( "Element 1 is not nickname.", volid_1, cpTwoLUN[0] );
		Assert.assertEquals( "Element 2 is not nickname.", volid_2, cpTwoLUN[1] );

	}

	@Test
	public void testSVCBuildStringArrayFromCopySet()
	{
		String prefixLUN1 = "SVC:VOL:SVC-9:0:";
		String nickname1 = "testvol_01";
		// The expected value keeps this whole multi-part prefix and drops only the trailing 1,
		// because the exporter cuts at the last separator.
		String lunID_1 = prefixLUN1 + "1";

		String nickname2 = "testvol_03";
		String lunID_2 = prefixLUN1 + "2";

		String deviceType = "SVC";

		Element lun1 = new Element( lunID_1, "", nickname1, "", deviceType, true, 0L, "" );
		Element lun2 = new Element( lunID_2, "", nickname2, "", deviceType, true, 0L, "" );

		CopySet cpOneLUN = new CopySet();
		cpOneLUN.addElement( lun1 );

		Assert.assertEquals( "Element 1 is not volid.", prefixLUN1 + nickname1, CSVCopySetExporter.buildStringArrayFromCopySet( cpOneLUN )[0] );

		CopySet cpTwoLUNs = new CopySet();
		cpTwoLUNs.addElement( lun1 );
		cpTwoLUNs.addElement( lun2 );

		String[] cpTwoLUN = CSVCopySetExporter.buildStringArrayFromCopySet( cpTwoLUNs );

		Assert.assertEquals( "Element 1 is not volid.", prefixLUN1 + nickname1, cpTwoLUN[0] );
		Assert.assertEquals( "Element 2 is not volid.", prefixLUN1 + nickname2, cpTwoLUN[1] );

	}
}
