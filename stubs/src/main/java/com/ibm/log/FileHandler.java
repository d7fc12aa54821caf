/* Stand-in for the vendor logging toolkit (com.ibm.log): writes log lines to fileDir/fileName, appending. When the
 * file grows past maxFileSize kilobytes it is rotated: name.1 .. name.(maxFiles-1) keep the older content. */
package com.ibm.log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

public class FileHandler extends StreamHandler {
    private String fileDir = ".";
    private String fileName = "trace.log";
    private int maxFileSize = 1024;
    private int maxFiles = 5;
    private long size;

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** The size limit of one file in kilobytes; 0 or less means no limit. */
    public void setMaxFileSize(int kilobytes) {
        this.maxFileSize = kilobytes;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    private File file() {
        return new File(fileDir == null ? "." : fileDir, fileName);
    }

    protected Writer open() throws IOException {
        File f = file();
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        size = f.length();
        return new OutputStreamWriter(Files.newOutputStream(f.toPath(), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND), StandardCharsets.UTF_8);
    }

    protected void written(int chars) throws IOException {
        size += chars;
        if (maxFileSize > 0 && size >= maxFileSize * 1024L) {
            closeStream();
            rotate();
        }
    }

    private void rotate() throws IOException {
        File f = file();
        if (maxFiles <= 1) {
            Files.deleteIfExists(f.toPath());
            return;
        }
        Files.deleteIfExists(new File(f.getPath() + "." + (maxFiles - 1)).toPath());
        for (int i = maxFiles - 2; i >= 1; i--) {
            File older = new File(f.getPath() + "." + i);
            if (older.exists()) {
                Files.move(older.toPath(), new File(f.getPath() + "." + (i + 1)).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.move(f.toPath(), new File(f.getPath() + ".1").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
