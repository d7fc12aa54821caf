/* Stand-in for the installer engine (com.installshield): the file service, doing the real work on java.nio.file.
 * The int results are 0 for success and 1 for failure, as the installer beans test them. */
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class FileService {
    public static final String NAME = "fileService";

    private static final PosixFilePermission[] BITS = {
        PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
        PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ };

    private static Path path(String name) throws ServiceException {
        if (name == null) {
            throw new ServiceException("no file name");
        }
        try {
            return Paths.get(name);
        } catch (InvalidPathException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    public int copyFile(String source, String target, boolean overwrite) throws ServiceException {
        Path from = path(source);
        Path to = path(target);
        if (!Files.isRegularFile(from)) {
            throw new ServiceException("file not found: " + source);
        }
        if (Files.exists(to) && !overwrite) {
            return 1;
        }
        try {
            if (to.getParent() != null) {
                Files.createDirectories(to.getParent());
            }
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            return 0;
        } catch (IOException e) {
            throw new ServiceException("cannot copy " + source + " to " + target + ": " + e, e);
        }
    }

    /** Copies the files of source into target; subdirectories too when includeSubdirs is set. */
    public void copyDirectory(String source, String target, boolean includeSubdirs, boolean overwrite)
            throws ServiceException {
        Path from = path(source);
        if (!Files.isDirectory(from)) {
            throw new ServiceException("directory not found: " + source);
        }
        createDirectory(target);
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(from)) {
            for (Path entry : entries) {
                String to = target + File.separator + entry.getFileName();
                if (Files.isDirectory(entry)) {
                    if (includeSubdirs) {
                        copyDirectory(entry.toString(), to, true, overwrite);
                    }
                } else {
                    copyFile(entry.toString(), to, overwrite);
                }
            }
        } catch (IOException e) {
            throw new ServiceException("cannot list " + source + ": " + e, e);
        }
    }

    public int moveFile(String source, String target, boolean overwrite) throws ServiceException {
        Path from = path(source);
        Path to = path(target);
        if (!Files.exists(from)) {
            return 1;
        }
        if (Files.exists(to) && !overwrite) {
            return 1;
        }
        try {
            Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    public int deleteFile(String name) throws ServiceException {
        try {
            return Files.deleteIfExists(path(name)) ? 0 : 1;
        } catch (IOException e) {
            return 1;
        }
    }

    public int deleteDirectory(String name) throws ServiceException {
        return deleteDirectory(name, true, false);
    }

    /** Deletes a directory; with onlyIfEmpty it is left when it holds entries, with recursive its content goes too. */
    public int deleteDirectory(String name, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
        Path dir = path(name);
        if (!Files.isDirectory(dir)) {
            return 1;
        }
        try {
            try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir)) {
                for (Path entry : entries) {
                    if (onlyIfEmpty || !recursive) {
                        return 1;
                    }
                    if (Files.isDirectory(entry) && !Files.isSymbolicLink(entry)) {
                        if (deleteDirectory(entry.toString(), false, true) != 0) {
                            return 1;
                        }
                    } else {
                        Files.delete(entry);
                    }
                }
            }
            Files.delete(dir);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    public void createDirectory(String name) throws ServiceException {
        try {
            Files.createDirectories(path(name));
        } catch (IOException e) {
            throw new ServiceException("cannot create directory " + name + ": " + e, e);
        }
    }

    /** Writes the lines as a text file in the platform encoding, replacing any earlier content. */
    public void createAsciiFile(String name, String[] lines) throws ServiceException {
        try {
            Path p = path(name);
            if (p.getParent() != null) {
                Files.createDirectories(p.getParent());
            }
            Files.write(p, Arrays.asList(lines == null ? new String[0] : lines), Charset.defaultCharset());
        } catch (IOException e) {
            throw new ServiceException("cannot write " + name + ": " + e, e);
        }
    }

    public boolean fileExists(String name) throws ServiceException {
        return Files.exists(path(name));
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        Path p = path(name);
        return Files.isDirectory(p) && Files.isWritable(p);
    }

    public String getParent(String name) throws ServiceException {
        Path parent = path(name).toAbsolutePath().getParent();
        return parent == null ? null : parent.toString();
    }

    /** Throws when the name is not a valid path on this file system. */
    public void validateFileName(String name) throws ServiceException {
        path(name);
        if (name.trim().isEmpty() || name.indexOf('\0') >= 0) {
            throw new ServiceException("invalid file name: " + name);
        }
    }

    public FileAttributes getFileAttributes(String name) throws ServiceException {
        Path p = path(name);
        if (!Files.exists(p)) {
            throw new ServiceException("file not found: " + name);
        }
        int state = 0;
        if (posix()) {
            try {
                Set<PosixFilePermission> perms = Files.getPosixFilePermissions(p);
                for (int bit = 0; bit < BITS.length; bit++) {
                    if (perms.contains(BITS[bit])) {
                        state |= 1 << bit;
                    }
                }
            } catch (IOException e) {
                throw new ServiceException("cannot read attributes of " + name + ": " + e, e);
            }
        } else {
            File f = p.toFile();
            state = (f.canRead() ? 0444 : 0) | (f.canWrite() ? 0222 : 0) | (f.canExecute() ? 0111 : 0);
        }
        return new FileAttributes(state);
    }

    /** Sets or clears the permission bits the attributes define; the others stay as they are. */
    public void setFileAttributes(String name, FileAttributes attributes) throws ServiceException {
        FileAttributes current = getFileAttributes(name);
        int state = (current.getState() & ~attributes.getDefined()) | (attributes.getState() & attributes.getDefined());
        Path p = path(name);
        try {
            if (posix()) {
                Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
                for (int bit = 0; bit < BITS.length; bit++) {
                    if ((state & (1 << bit)) != 0) {
                        perms.add(BITS[bit]);
                    }
                }
                Files.setPosixFilePermissions(p, perms);
            } else {
                File f = p.toFile();
                f.setReadable((state & 0444) != 0, (state & 0044) == 0);
                f.setWritable((state & 0222) != 0, (state & 0022) == 0);
                f.setExecutable((state & 0111) != 0, (state & 0011) == 0);
            }
        } catch (IOException e) {
            throw new ServiceException("cannot set attributes of " + name + ": " + e, e);
        }
    }

    private static boolean posix() {
        return FileSystems.getDefault().supportedFileAttributeViews().contains("posix");
    }
}
