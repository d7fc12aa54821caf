package com.ibm.csm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * AutoReloadingProperties is an implementation of a Properties file that will
 * automatically reload the contents of this file if the file has changed
 * on the file system, checked each time a property is read.
 */
public class AutoReloadingProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /** Properties file. */
    private final File file;

    /** Lock to ensure only one thread reloading at a time. */
    private final Object reloadLock = new Object();

    /** Indicator to turn off automatic reloading. */
    private volatile boolean autoReload = true;

    /** Last modified time since reload. */
    private volatile long lastModifiedTime = 0;

    public AutoReloadingProperties(final File file) {
        this(file, null);
    }

    public AutoReloadingProperties(final File file, final Properties properties) {
        super(properties);

        if (null == file)
            throw new NullPointerException();

        this.file = file;
    }

    /**
     * Whether the properties are reloaded on demand when the file changes.
     */
    public boolean isAutoReloadEnabled() {
        return this.autoReload;
    }

    public void setAutoReload(final boolean autoReload) {
        this.autoReload = autoReload;
    }

    /* (non-Javadoc)
     * @see java.util.Properties#getProperty(java.lang.String)
     */
    @Override
    public String getProperty(final String key) {
        return getProperty(key, null);
    }

    /* (non-Javadoc)
     * @see java.util.Properties#getProperty(java.lang.String, java.lang.String)
     */
    @Override
    public String getProperty(final String key, final String defaultValue) {

        // Check to see if we need to reload the properties
        if (this.autoReload && this.file.lastModified() != this.lastModifiedTime) {
            try {
                reload();

            } catch (final java.io.IOException ioe) {
                // IOException is wrapped because the overridden getProperty cannot declare checked
                // exceptions.
                throw new RuntimeException("Error reloading properties file.", ioe);
            }
        }

        // Values are trimmed, and a missing key falls back to defaultValue.
        String value = StringUtil.safeTrim(super.getProperty(key));
        return null == value ? defaultValue : value;
    }

    /**
     * Reload the properties based on the contents of the file.
     *
     * @throws IOException
     */
    protected void reload()
        throws IOException {

        if (!this.autoReload) return;

        // Block all other threads calling reload() and check if other threads
        // have already handled reload.
        synchronized (this.reloadLock) {
            long lastModified = this.file.lastModified();
            // Rechecked under the lock so that threads which waited do not load the same change
            // again.
            if (lastModified != this.lastModifiedTime) {
                FileInputStream fis = new FileInputStream(this.file);
                try {
                    Properties props = new Properties();
                    props.load(fis);
                    // putAll only adds or overwrites; keys removed from the file keep their old
                    // values.
                    putAll(props);
                    // Updated only after a successful load, so a failed load is retried on the
                    // next read.
                    this.lastModifiedTime = lastModified;

                } finally {
                    IOUtil.safeClose(fis);
                }
            }
        }
    }

}
