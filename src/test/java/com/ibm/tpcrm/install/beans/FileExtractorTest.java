package com.ibm.tpcrm.install.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsFilesMakesBinariesExecutableLinksLinksAndSkipsEntriesOutsideTheDestination() throws Exception {
        byte[] binary = new byte[64];
        binary[0] = 0x7f;
        binary[1] = 'E';
        File zip = tmp.newFile("image.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // no folder entries before this one
            entry(out, "docs/nested/readme.txt", "nested file, long enough not to be read as a link".getBytes());
            entry(out, "conf/", null);
            entry(out, "conf/app.properties", "name=demo\nport=5110\n".getBytes(StandardCharsets.US_ASCII));
            entry(out, "bin/", null);
            entry(out, "bin/tool", binary);
            entry(out, "lib/", null);
            entry(out, "lib/libx.so.1", "the library itself, long enough not to be read as a link".getBytes());
            entry(out, "lib/libx.so", "libx.so.1".getBytes());
            entry(out, "../escape.txt", "out".getBytes());
        }
        File dest = new File(tmp.getRoot(), "dest");

        FileExtractor.main(new String[] { zip.getPath(), dest.getPath() });

        assertTrue(new File(dest, "docs/nested/readme.txt").isFile());
        assertEquals("name=demo\nport=5110\n",
                new String(Files.readAllBytes(new File(dest, "conf/app.properties").toPath()), StandardCharsets.US_ASCII));
        assertArrayEquals(binary, Files.readAllBytes(new File(dest, "bin/tool").toPath()));
        assertTrue(new File(dest, "bin/tool").canExecute());
        assertFalse(new File(dest, "conf/app.properties").canExecute());
        Path link = new File(dest, "lib/libx.so").toPath();
        assertTrue(Files.isSymbolicLink(link));
        assertEquals(Paths.get("libx.so.1"), Files.readSymbolicLink(link));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
    }

    private static void entry(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        if (data != null) {
            out.write(data);
        }
        out.closeEntry();
    }
}
