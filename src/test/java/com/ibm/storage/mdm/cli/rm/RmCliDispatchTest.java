package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

	/**
	 * Every command of the meta data, given what the meta data requires, reaches a handler that RmCli
	 * registers for the command's class and that has the command's method.
	 */
	@Test
	public void everyCommandReachesARegisteredHandlerMethod() {
		final Set<String> registered = new HashSet<String>();
		cli = new RmCli() {
			@Override
			public void registerMetaClassHandler(MetaClassHandler handler) {
				registered.add(handler.getMetaClassName());
				super.registerMetaClassHandler(handler);
			}
		};
		List<String> missing = new ArrayList<String>();
		for (MetaMethod mm : cli.getProvider().getMethods()) {
			List<String> args = new ArrayList<String>(Arrays.asList(mm.getCLIName()));
			for (MetaParameter p : mm.getParameters()) {
				if (p.isRequired() && !p.isNameless()) {
					args.addAll(Arrays.asList("-" + p.getName(), "x"));
				}
			}
			if (mm.getNamelessParameter() != null && mm.getNamelessParameter().isRequired()) {
				args.add("x");
			}
			out.reset();
			cli.runCommand(args.toArray(new String[0]));
			String className = mm.getParent().getName();
			if (!registered.contains(className) && !className.equals("SYS_HELPERS") // the framework's own (showmessage)
					|| out.toString().contains("The command is not available in this client.")) {
				missing.add(mm.getCLIName());
			}
		}
		assertEquals("", String.join(", ", missing));
	}

	@Test
	public void parametersTheHandlersNeedAreAskedFor() {
		// what the handlers cannot run without is asked for by the framework
		assertFalse(cli.runCommand(new String[] { "lsstorcandidate" }));
		assertTrue(out.toString(), out.toString().contains("The command lsstorcandidate needs the parameter -conntype."));
		// chvol takes yes or no; another value is refused before the server is asked
		assertFalse(cli.runCommand(new String[] { "chvol", "-volume", "ESS:2105.12345:VOL:0000", "-protected", "maybe" }));
		assertTrue(out.toString().contains("maybe is not a valid parameter of the command chvol."));
	}

	@Test
	public void aConfirmationTheInputEndsBeforeIsNo() throws Exception {
		// cmdsess asks before it runs an action; no answer does not confirm it
		assertFalse(RmGlobal.showDefaultCommandPrompt(cli.getProvider().getMethodFromCLICmdName("cmdsess"), "start"));
	}
}
