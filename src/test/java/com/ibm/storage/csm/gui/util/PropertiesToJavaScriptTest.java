package com.ibm.storage.csm.gui.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesToJavaScriptTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void turnsHelpMappingsIntoJavaScriptVariables() throws Exception {
        File in = tmp.newFile("csmHelpMappings.properties");
        File out = new File(tmp.getRoot(), "csmHelpMappings.js");
        // The input holds a comment, spaces around '=', a blank line and a value that itself
        // contains '='.
        Files.write(in.toPath(), Arrays.asList("# Help topics", "sessions_overview = sessions/overview.html", "",
                "search=help?topic=a=b"));

        new PropertiesToJavaScript(in.getPath(), out.getPath()).convert();

        // Only the first '=' splits key from value. Keys are upper-cased behind HELP_, '#' becomes
        // '//' and blank lines stay.
        assertEquals(Arrays.asList("// Help topics", "var HELP_SESSIONS_OVERVIEW = \"sessions/overview.html\";", "",
                "var HELP_SEARCH = \"help?topic=a=b\";"), Files.readAllLines(out.toPath()));
    }
}
