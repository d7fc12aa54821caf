package com.ibm.csm.server.db;

import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;

/**
 * Points the server configuration at a new embedded database in a temporary directory, which
 * DBService builds from the shipped DDL on first use. Call once per JVM, before any server class
 * reads its configuration.
 */
public final class EmbeddedTestDatabase {
    private EmbeddedTestDatabase() {
    }

    public static boolean start() throws Exception {
        File root = Files.createTempDirectory("csmdbtest").toFile();
        String dir = root.getPath().replace('\\', '/');
        CSMTestServer.write(new File(root, "properties/rmserver.properties"), "db.type=cloudscape\n"
                + "db.cloudscape.location=" + dir + "/csmdb\n"
                + "db.ddllocation=" + new File("src/main/resources/database").getAbsolutePath().replace('\\', '/') + "\n"
                + "db.msg.location=" + dir + "/messages\n"
                + "log.fileDir=" + dir + "\nmessage.fileDir=" + dir + "\n");
        System.setProperty("server.root", root.getPath());
        System.setProperty("derby.stream.error.file", new File(root, "derby.log").getPath());
        return DBService.isDatabaseReady();
    }
}
