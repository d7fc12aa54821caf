package com.ibm.csm.server.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.db.EmbeddedTestDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The log package the server builds on request: the files of the log directory named in
 * Diagnostics.properties, with the diagnostics files of its providers, in one jar.
 */
public class LogPackageTest {
    private static File root;

    @BeforeClass
    public static void server() throws Exception {
        assertTrue(EmbeddedTestDatabase.start());
        root = new File(System.getProperty("server.root"));
        CSMTestServer.write(new File(root, "logs/csmTrace.log"), "trace line\n");
    }

    private static void settings(String target) throws Exception {
        String dir = root.getPath().replace('\\', '/');
        CSMTestServer.write(new File(root, "properties/Diagnostics.properties"), "sourcedir=" + dir + "/logs\ntargetdir=" + target + "\n");
    }

    @Test
    public void packageHoldsTheLogDirectoryInTheConfiguredTarget() throws Exception {
        settings(root.getPath().replace('\\', '/') + "/packages");
        RMCmdResult result = DiagnosticsPackager.getInstance().formDiagnosticsPackage();
        assertEquals("IWNR1198I", result.getMsgKey());
        File jar = new File(result.getInserts()[0]);
        assertEquals(new File(root, "packages").getCanonicalPath(), jar.getParentFile().getPath());

        List<String> names = new ArrayList<String>();
        JarFile jf = new JarFile(jar);
        for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements();) {
            names.add(e.nextElement().getName());
        }
        jf.close();
        assertTrue(names.toString(), names.toString().contains("csmTrace.log"));
    }

    @Test
    public void packageIsRefusedWhenItWouldBeWrittenIntoTheLogDirectory() throws Exception {
        settings(root.getPath().replace('\\', '/') + "/logs");
        assertEquals("IWNR1200E", DiagnosticsPackager.getInstance().formDiagnosticsPackage().getMsgKey());
    }
}
