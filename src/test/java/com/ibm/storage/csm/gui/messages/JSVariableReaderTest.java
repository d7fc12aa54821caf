package com.ibm.storage.csm.gui.messages;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ibm.storage.csm.gui.servlet.JSFileLocator;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * A string of a Javascript file is read whole, wherever comments stand around it.
 */
public class JSVariableReaderTest {

    @Test
    public void readsValuesPastCommentsAndSlashesInStrings() throws Exception {
        final String js = "/* console strings */\n"
                + "var CONSOLE_HELP_URL = \"https://example.com/help\"; // opened from the console\n"
                + "var CONSOLE_TITLE = \"Console\";\n";
        ServletContext context = mock(ServletContext.class);
        // thenAnswer builds a new stream for each call, so every lookup reads the file from its
        // start.
        when(context.getResourceAsStream("/test/js/StrReader.js"))
                .thenAnswer(i -> new ByteArrayInputStream(js.getBytes("UTF-8")));
        JSFileLocator.setServletContext(context);

        // This value contains "//", which must not be taken for a comment, and its line ends in a
        // real one.
        assertEquals("https://example.com/help", JSVariableReader.getVariableFromFile("test/js/", "StrReader.js",
                "CONSOLE_HELP_URL", Locale.US, "none", true));
        assertEquals("Console", JSVariableReader.getVariableFromFile("test/js/", "StrReader.js",
                "CONSOLE_TITLE", Locale.US, "none", true));
    }
}
