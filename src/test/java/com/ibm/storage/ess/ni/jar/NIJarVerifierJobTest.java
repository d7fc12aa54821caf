package com.ibm.storage.ess.ni.jar;

import static org.junit.Assert.assertTrue;

import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** NIJarVerifier, started with a network-interface jar on its class path, prints the jar's manifest version. */
public class NIJarVerifierJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsTheVersionOfTheJarOnTheClassPath() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Number", "5.4.3");
        File jar = new File(tmp.getRoot(), "ESSNIClient.jar");
        // The jar holds only its manifest. Its Number attribute is the version that must be
        // printed.
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        // a jar without a manifest is passed over
        File bare = new File(tmp.getRoot(), "ESSNINode.jar");
        new JarOutputStream(new FileOutputStream(bare)).close();

        String[] java = CSMTestServer.java(NIJarVerifier.class.getName());
        // Both jars are appended to element 2 of the command from CSMTestServer.java, which this
        // test extends as the class path.
        java[2] += File.pathSeparator + jar + File.pathSeparator + bare;
        String out = CSMTestServer.run(0, null, java);
        assertTrue(out, out.contains("ESSNIClient.jar, version 5.4.3"));
    }
}
