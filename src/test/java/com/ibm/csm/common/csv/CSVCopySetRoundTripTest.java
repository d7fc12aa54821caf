package com.ibm.csm.common.csv;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/**
 * Copy sets exported to CSV and imported again come back with the same volumes in each role. The
 * client is a mock; the element catalog answers each row with the copy set it names.
 */
public class CSVCopySetRoundTripTest {

	private static final String SESSION = "fc1";
	private CSMClient client;

	@Before
	public void setUp() throws Exception {
		// FCRules.roles is passed as the session's roles. The import tests below use its H1 and T1
		// as headers.
		SessionInfo info = new SessionInfo(SESSION, new FCRules(), "H1", 0, "", false, true, true, 0, null, new String[0], "",
				1, "FC", 0, "", true, true, true, 0, new String[0], 2, FCRules.roles, null, "", false);
		info.setMsgKey("IWNR1000I");
		// The sets are out of ID order (0102 comes first), so the sorting done by the export shows
		// up after import.
		CopySet[] sets = new CopySet[] { copySet("ESS:2107.AB123:VOL:0102", "ESS:2107.AB123:VOL:0202"),
				copySet("ESS:2107.AB123:VOL:0100", "ESS:2107.AB123:VOL:0200"),
				copySet("ESS:2107.AB123:VOL:0101", "ESS:2107.AB123:VOL:0201") };
		SessionMgrInterface sessionMgr = mock(SessionMgrInterface.class);
		when(sessionMgr.getSessionInfo(SESSION)).thenReturn(info);
		when(sessionMgr.getAllCopysets(SESSION)).thenReturn(new CopysetInfo("IWNR1000I", new String[0], new Date(), sets));
		ECMgrInterface ecMgr = mock(ECMgrInterface.class);
		// The catalog answers each row with one copy set holding the row's IDs in the order given.
		// The clone keeps that set from sharing the caller's array.
		when(ecMgr.getCopySetMatches(anyString(), any(String[].class))).thenAnswer(
				inv -> new CopySetMatches(new CopySet[] { copySet(((String[]) inv.getArgument(1)).clone()) }, "IWNE9436I", new String[0]));
		client = mock(CSMClient.class);
		when(client.getSessionMgr()).thenReturn(sessionMgr);
		when(client.getECMgr()).thenReturn(ecMgr);
	}

	private static CopySet copySet(String... ids) {
		CopySet cs = new CopySet();
		for (String id : ids) {
			cs.addElement(new Element(id, "", "", "", "ESS", true, 0L, ""));
		}
		return cs;
	}

	private CopySetMatches importCSV(String csv) throws Exception {
		return new CSVCopySetImporter(client, SESSION, new ByteArrayInputStream(csv.getBytes("UTF-8")))
				.parseAndValidateCopySetsFromCSV();
	}

	@Test
	public void exportThenImportGivesTheSameCopySets() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CmdResult r = CSVCopySetExporter.exportCSVToStream(client, SESSION, out, CSVConstants.NEWLINE, Locale.US);
		assertEquals("IWNR1301I", r.getMsgKey());

		// Decoded as UTF-8, the same encoding importCSV uses to turn the text back into bytes.
		CopySetMatches back = importCSV(out.toString("UTF-8"));
		CopySet[] sets = back.getCopySets();
		assertEquals(3, sets.length);
		// the export orders the copy sets by ID
		for (int i = 0; i < 3; i++) {
			// i = 0..2 expects H1 IDs 0100, 0101, 0102 and T1 IDs 0200, 0201, 0202, in that order.
			assertEquals("ESS:2107.AB123:VOL:010" + i, sets[i].getElements().get(0).getElementID());
			assertEquals("ESS:2107.AB123:VOL:020" + i, sets[i].getElements().get(1).getElementID());
		}
		assertEquals(0, back.getOtherMessages().length);
	}

	@Test
	public void columnsAreMatchedToRolesByHeaderName() throws Exception {
		// The columns come as T1,H1, yet H1's volume is the first element. Elements are placed by
		// role, not by column position.
		CopySetMatches back = importCSV("T1,H1\nESS:2107.AB123:VOL:0200,ESS:2107.AB123:VOL:0100\n");
		assertEquals("ESS:2107.AB123:VOL:0100", back.getCopySets()[0].getElements().get(0).getElementID());
		assertEquals("ESS:2107.AB123:VOL:0200", back.getCopySets()[0].getElements().get(1).getElementID());
	}

	@Test
	public void badHeadersAndShortRowsAreReported() throws Exception {
		// Header errors reject the whole file and show up as the result's own message key.
		assertEquals("IWNE9450E", importCSV("H1,H2\nA,B\n").getMsgKey());
		assertEquals("IWNE9454E", importCSV("H1\nA\n").getMsgKey());
		// A row shorter than the header is dropped. It produces a warning among the other
		// messages, not a file error.
		CopySetMatches back = importCSV("H1,T1\nESS:2107.AB123:VOL:0100\n");
		assertEquals(0, back.getCopySets().length);
		assertEquals("IWNE9451W", back.getOtherMessages()[0].getMsgKey());
		// as many values as roles, but the T1 column is not reached
		back = importCSV("H1,Notes,T1\nESS:2107.AB123:VOL:0100,ESS:2107.AB123:VOL:0200\n");
		assertEquals(0, back.getCopySets().length);
		assertEquals("IWNE9451W", back.getOtherMessages()[0].getMsgKey());
	}

	@Test
	public void anEmptyValueKeepsTheColumnsInPlace() throws Exception {
		// The empty Notes value still takes its column, so T1 reads the third field.
		CopySetMatches back = importCSV("H1,Notes,T1\nESS:2107.AB123:VOL:0100,,ESS:2107.AB123:VOL:0200\n");
		assertEquals("ESS:2107.AB123:VOL:0100", back.getCopySets()[0].getElements().get(0).getElementID());
		assertEquals("ESS:2107.AB123:VOL:0200", back.getCopySets()[0].getElements().get(1).getElementID());
	}
}
