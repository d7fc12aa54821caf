package com.ibm.csm.server.db;

import java.io.File;
import java.io.FileWriter;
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
        File props = new File(root, "properties");
        props.mkdirs();
        String dir = root.getPath().replace('\\', '/');
        FileWriter w = new FileWriter(new File(props, "rmserver.properties"));
        w.write("db.type=cloudscape\n");
        w.write("db.cloudscape.location=" + dir + "/csmdb\n");
        w.write("db.ddllocation=" + new File("src/main/resources/database").getAbsolutePath().replace('\\', '/') + "\n");
        w.write("db.msg.location=" + dir + "/messages\n");
        w.write("log.fileDir=" + dir + "\nmessage.fileDir=" + dir + "\n");
        w.close();
        System.setProperty("server.root", root.getPath());
        System.setProperty("derby.stream.error.file", new File(root, "derby.log").getPath());
        return DBService.isDatabaseReady();
    }
}
