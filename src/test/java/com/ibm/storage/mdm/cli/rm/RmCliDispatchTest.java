package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The command-line client as RmCli builds it: every command of the meta data has a registered
 * handler with the method the framework calls, and commands the meta data does not allow never
 * reach a handler.
 */
public class RmCliDispatchTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream saved;
	private InputStream savedIn;
	private RmCli cli;

	@Before
	public void setUp() {
		saved = Formatter.outputStream;
		Formatter.outputStream = new PrintStream(out, true);
		// no console: the log-in prompt RmGlobal falls back to reads an empty input
		savedIn = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
		cli = new RmCli();
	}

	@After
	public void tearDown() {
		Formatter.outputStream = saved;
		System.setIn(savedIn);
	}

	@Test
	public void everyCommandReachesARegisteredHandlerMethod() throws Exception {
		Field f = Cli.class.getDeclaredField("m_metaClassHandlers");
		f.setAccessible(true);
		Hashtable<?, ?> handlers = (Hashtable<?, ?>) f.get(cli);
		List<String> missing = new ArrayList<String>();
		for (MetaMethod mm : cli.getProvider().getMethods()) {
			MetaClass mc = mm.getParent();
			if (mc.getName().equals("SYS_HELPERS")) {
				continue; // the framework's own commands (showmessage)
			}
			Object handler = handlers.get(mc.getName());
			boolean ls = mm.getCLIName().startsWith("ls");
			Class<?>[] args = ls ? new Class[] { MetaMethod.class, MetaClass.class, Hashtable.class, String[].class }
					: new Class[] { MetaMethod.class, MetaClass.class };
			try {
				Method m = handler == null ? null : handler.getClass().getMethod(mm.getCLIName(), args);
				if (m == null) {
					missing.add(mm.getCLIName() + " (no handler for " + mc.getName() + ")");
				}
			} catch (NoSuchMethodException e) {
				missing.add(mm.getCLIName() + " (" + handler.getClass().getSimpleName() + " has no such method)");
			}
		}
		assertEquals("", String.join(", ", missing));
	}

	@Test
	public void unknownCommandAndMissingParameterAreRejected() {
		assertFalse(cli.runCommand(new String[] { "nosuchcmd" }));
		assertTrue(out.toString().contains("nosuchcmd is not a command"));
		assertFalse(cli.runCommand(new String[] { "rmsess" }));
		assertTrue(out.toString().contains("needs the parameter session_name"));
		// what the handlers cannot run without is asked for by the framework
		String[][] commands = { { "lslss" }, { "lsdevice" }, { "lspath" }, { "lssessactions" }, { "chvol", "-volume", "v" },
				{ "showcpset", "s1" }, { "lssnapgrpactions", "s1" } };
		String[] needed = { "-dev", "-devtype", "-source", "session_name", "-protected", "-h1", "-group" };
		for (int i = 0; i < commands.length; i++) {
			assertFalse(cli.runCommand(commands[i]));
			assertTrue(out.toString(), out.toString().contains("The command " + commands[i][0] + " needs the parameter " + needed[i] + "."));
		}
		// chvol takes yes or no; another value is refused before the server is asked
		assertFalse(cli.runCommand(new String[] { "chvol", "-volume", "ESS:2105.12345:VOL:0000", "-protected", "maybe" }));
		assertTrue(out.toString().contains("maybe is not a valid parameter of the command chvol."));
	}

	@Test
	public void lssessactionsTakesTheSessionNames() throws Exception {
		MetaMethod mm = cli.getProvider().getMethodFromCLICmdName("lssessactions");
		mm.parse(new String[] { "s1", "s2" });
		assertEquals("s1,s2", String.join(",", mm.getNamelessValues()));
	}

	@Test
	public void adddeviceOwnPortReachesDeviceBaseWithBothValues() throws Exception {
		MetaMethod mm = cli.getProvider().getMethodFromCLICmdName("adddevice");
		mm.parse(new String[] { "-devtype", "ess", "-ip", "127.0.0.1;127.0.0.2", "-port", "2433;2434", "-username", "admin" });
		Field f = Cli.class.getDeclaredField("m_metaClassHandlers");
		f.setAccessible(true);
		Object handler = ((Hashtable<?, ?>) f.get(cli)).get(mm.getParent().getName());
		Method m = com.ibm.storage.mdm.cli.rm.mchandler.DeviceBase.class.getDeclaredMethod("getEssHardwareMappingArgs",
				MetaMethod.class, boolean.class, String.class);
		m.setAccessible(true);
		String[] args = (String[]) m.invoke(handler, mm, false, "pw");
		assertEquals("2433", args[1]);
		assertEquals("127.0.0.2", args[4]);
		assertEquals("2434", args[5]);
	}
}
