package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Commands parsed against the meta data (meta.xml) reach the handler registered for their meta
 * class; the framework reports unknown commands and parameters.
 */
public class CliDispatchTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream saved;
	private Cli cli;
	private String seen;

	@Before
	public void setUp() {
		// outputStream is static, so it is saved here and restored in tearDown to keep other
		// tests' output unaffected.
		saved = Formatter.outputStream;
		Formatter.outputStream = new PrintStream(out, true);
		cli = new Cli("com/ibm/storage/mdm/cli/rm", "com/ibm/storage/mdm/cli/rm/meta", "rm", "csmcli ");
		cli.registerMetaClassHandler(new MetaClassHandler("RM_Rmsess") {
			// The handler method is chosen by the command's name; nothing calls it directly.
			@SuppressWarnings("unused")
			public void rmsess(MetaMethod mm, MetaClass mc) throws MetaProcessException {
				seen = mm.getParamByName("session_name").getValue();
				// The exception carries the message that runCommand prints, and runCommand then
				// returns false.
				throw new MetaProcessException(mm, "common.dynamicError.1", new Object[] { "removed " + seen });
			}
		});
		cli.registerMetaClassHandler(new MetaClassHandler("RM_Lssess") {
			@SuppressWarnings("unused")
			public MetaInstance[] lssess(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> params, String[] names)
					throws MetaProcessException {
				seen = mm.getParamByName("cptype").getValue();
				// names[0] is the positional session name, s2.
				return new MetaInstance[] { createMetaInstance(mc, new String[] { "session_name", names[0], "cptype", seen }) };
			}
		});
	}

	@After
	public void tearDown() {
		Formatter.outputStream = saved;
	}

	@Test
	public void extrinsicCommandReachesItsHandler() {
		assertFalse(cli.runCommand(new String[] { "rmsess", "s1" }));
		assertEquals("s1", seen);
		assertTrue(out.toString().contains("removed s1"));
	}

	@Test
	public void queryCommandIsListedAsTable() {
		assertTrue(cli.runCommand(new String[] { "lssess", "-cptype", "fc", "s2" }));
		String[] lines = out.toString().split("\\R");
		assertTrue(lines[0].startsWith("session_name") && lines[0].contains("cptype"));
		assertTrue(lines[2].startsWith("s2") && lines[2].endsWith("fc"));
	}

	@Test
	public void unknownCommandAndParameterAreRejected() {
		assertFalse(cli.runCommand(new String[] { "nosuchcmd" }));
		assertTrue(out.toString().contains("nosuchcmd is not a command"));
		assertFalse(cli.runCommand(new String[] { "lssess", "-bogus", "x" }));
		assertTrue(out.toString().contains("-bogus is not a valid parameter"));
		// Neither handler ran for a rejected command or parameter.
		assertEquals(null, seen);
	}
}
