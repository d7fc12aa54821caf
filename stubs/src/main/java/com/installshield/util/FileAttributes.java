/* Stand-in for the installer engine (com.installshield): file attributes as POSIX permission bits (0400 owner read
 * ... 0001 others execute). Only the bits that were set or cleared are applied by FileService.setFileAttributes. */
package com.installshield.util;

public class FileAttributes {
    private int state;
    private int defined;

    public FileAttributes() {
    }

    public FileAttributes(int state) {
        this.state = state & 0777;
        this.defined = 0777;
    }

    public void setAttributeState(int attributes, boolean value) {
        if (value) {
            state |= attributes;
        } else {
            state &= ~attributes;
        }
        defined |= attributes;
    }

    public int getState() {
        return state;
    }

    public int getDefined() {
        return defined;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        String rwx = "rwx";
        for (int bit = 8; bit >= 0; bit--) {
            sb.append((state & (1 << bit)) != 0 ? rwx.charAt(2 - bit % 3) : '-');
        }
        return sb.toString();
    }
}
