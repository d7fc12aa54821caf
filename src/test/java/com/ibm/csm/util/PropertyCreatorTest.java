package com.ibm.csm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.ibm.schryption.Schryption;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyCreatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesConnectionPropertiesWithSchryptedPasswordsAndKeepsOtherKeys() throws Exception {
        File dir = tmp.newFolder("props-dir");
        // The file already exists. Keys the creator does not write, such as custom.setting, must
        // survive, and the old username is replaced.
        Files.write(new File(dir, "HardwareLayer.properties").toPath(), "custom.setting=1\nusername=old\n".getBytes());

        // Arguments are name=value. port=0 is written as the default, 9443.
        PropertyCreator.main(new String[] { "file=HardwareLayer.properties", "path=" + dir.getPath(),
            "host=csmhost", "port=0", "user=csmadmin", "pass=se-cr=et", "keyf=/keys/client.jks", "keyp=keypw" });

        PropertyReader reader = new PropertyReader("HardwareLayer", dir.getPath());
        assertEquals("csmhost", reader.getPropertyValue("hostname"));
        assertEquals("9443", reader.getPropertyValue("portnumber"));
        assertEquals("csmadmin", reader.getPropertyValue("username"));
        assertEquals("/keys/client.jks", reader.getPropertyValue("keyfile"));
        assertEquals("1", reader.getPropertyValue("custom.setting"));
        String password = reader.getPropertyValue("password");
        assertFalse("se-cr=et".equals(password));
        // the key the hardware layer reads the stored passwords with
        Schryption schryption = new Schryption("SCHRYPTION_KEY_PLACEHOLDER");
        // values are whole, '-' and '=' included
        assertEquals("se-cr=et", schryption.deschrypt(password));
        assertEquals("keypw", schryption.deschrypt(reader.getPropertyValue("keypassword")));

        try {
            // Any file name other than the three known ones throws PropertyException before a file
            // is created.
            PropertyCreator.createPropFile("Other.properties", dir.getPath(), null, 0, "u", "p", null, null);
            fail("only the three known property files may be written");
        } catch (PropertyException expected) {
            assertFalse(new File(dir, "Other.properties").exists());
        }
    }
}
