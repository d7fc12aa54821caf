package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The command list printed from the CLI meta data: the framework's own commands beside every command class. */
public class GenerateCSMCLIDotTxtTest {

	@Test
	public void printsTheCommandsOfTheMetaData() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			GenerateCSMCLIDotTxt.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		String list = " " + out.toString().replaceAll("\\s+", " ") + " ";
		for (String cmd : new String[] { "csmcli", "help", "lssess", "mksess", "cmdsess", "lsdevice", "setstdby" }) {
			assertTrue(cmd + " in " + list, list.contains(" " + cmd + " "));
		}
	}
}
