/*
 * Decides whether a storage server's reported versions are supported, and throws
 * UnsupportedVersionException when they are not. checkVersion first pulls a four-part dotted
 * version out of the server version string and compares it, field by field, against the minimum
 * level 4.2.1.800. It then reads the version reported for the copy services component under a
 * configurable profile name. That version must equal, ignoring case, one entry of a configurable
 * comma-separated list. The class keeps no per-call state, so the single shared instance can serve
 * every caller.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.hw.IVersionChecker;
import com.ibm.csm.server.hw.UnsupportedVersionException;
import com.ibm.csm.server.hw.VersionInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A checker for SVC/CIMOM compatability.
 *
 */
public class SVCVersionChecker implements IVersionChecker {

    /**
     * Created eagerly when the class loads and handed out by getInstance.
     */
    private static final SVCVersionChecker instance = new SVCVersionChecker();

    private static final Pattern VERSION_PATTERN = Pattern.compile("(?:.*\\D)?((\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})).*");
    /**
     * Compared field by field in checkVersion; MINIMUM_LEVEL_STRING holds the same level as text
     * for exception messages.
     */
    private static final int[] MINIMUM_LEVEL = { 4, 2, 1, 800 };
    private static final String MINIMUM_LEVEL_STRING = "4.2.1.800";

    private static final int VERSION_INDEX = 0;
    private static final int RELEASE_INDEX = 1;
    private static final int MODIFICATION_INDEX = 2;
    private static final int FIXPACK_INDEX = 3;

    /**
     * Configuration key for the names of SVC Copy Services profiles that
     * are supported.  Multiple values are separated by commas.
     */
    public static final String SupportedCopyServicesProfilesKey = "hw.svc.icat.copyservicesprofiles";

    /**
     * Default value for copy services profiles if no configuration
     * options specified.
     */
    public static final String DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES = "1.0.3,1.2.0";

    /**
     * Configuration key for the name used to identify the copy services
     * profile in the list of profiles.
     */
    public static final String CopyServicesProfileNameKey = "hw.svc.icat.copyservices.profileName";

    /**
     * Default value for the Copy Services Profile Name.
     */
    public static final String DEFAULT_COPY_SERVICES_PROFILE_NAME = "Copy Services";

    public static SVCVersionChecker getInstance() {
        return instance;
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.IVersionChecker#checkVersion(com.ibm.csm.server.hw.VersionInfo)
     */
    public void checkVersion(VersionInfo versionInfo) throws UnsupportedVersionException {

        String versionString = null;
        // Starts true, so a server string with no recognisable version skips the numeric check and
        // passes.
        boolean isCimomSupported = true;

        // First check the CIMOM version.
        Matcher m = VERSION_PATTERN.matcher(versionInfo.getServerVersion());

        if (m.matches() && (m.groupCount() > 1)) {
            versionString = m.group(1);
        }

        if ((versionString != null) && (versionString.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))) {
            String levels[] = versionString.split("\\.");

            try {
                boolean sameVersion = true;
                int myLevel = Integer.parseInt(levels[VERSION_INDEX]);

                if (myLevel < MINIMUM_LEVEL[VERSION_INDEX]) {
                    sameVersion = false;
                    isCimomSupported = false;
                }
                else if (myLevel > MINIMUM_LEVEL[VERSION_INDEX]) {
                    sameVersion = false;
                }

                // Each later field is compared only while sameVersion holds.
                myLevel = Integer.parseInt(levels[RELEASE_INDEX]);

                if (sameVersion && isCimomSupported && (myLevel < MINIMUM_LEVEL[RELEASE_INDEX])) {
                    sameVersion = false;
                    isCimomSupported = false;
                }
                else if (sameVersion && (myLevel > MINIMUM_LEVEL[RELEASE_INDEX])) {
                    sameVersion = false;
                }

                myLevel = Integer.parseInt(levels[MODIFICATION_INDEX]);

                if (sameVersion && isCimomSupported && (myLevel < MINIMUM_LEVEL[MODIFICATION_INDEX])) {
                    sameVersion = false;
                    isCimomSupported = false;
                }
                else if (sameVersion && (myLevel > MINIMUM_LEVEL[MODIFICATION_INDEX])) {
                    sameVersion = false;
                }

                myLevel = Integer.parseInt(levels[FIXPACK_INDEX]);

                if (sameVersion && isCimomSupported && (myLevel < MINIMUM_LEVEL[FIXPACK_INDEX])) {
                    sameVersion = false;
                    isCimomSupported = false;
                }

            } catch (NumberFormatException nfe) {
                // assume cimom is compatible
                isCimomSupported = true;
            }
        }

        // The profile is checked only after the version passes, so an old server is always
        // reported as the version failure.
        if (isCimomSupported == false) {
            throw new UnsupportedVersionException("CIM Agent", versionInfo.getServerVersion(), MINIMUM_LEVEL_STRING);
        }

        // cimom passed, now check copy services profile version.
        String profileType = getCopyServicesProfileName();
        String[] supportedProfiles = getSupportedCopyServicesProfiles();
        // A null component version means the profile was not reported, and it is rejected.
        String scsProfileVersion = versionInfo.getComponentVersion(profileType);
        boolean isScsProfileSupported = false;

        if (scsProfileVersion != null)
        {
            // Exact membership, not ordering: with the default list, "1.1.0" is rejected even
            // though it lies between the two listed versions.
            for (int profileIndex = 0; profileIndex < supportedProfiles.length; profileIndex++) {
                if (scsProfileVersion.equalsIgnoreCase(supportedProfiles[profileIndex])) {
                    isScsProfileSupported = true;
                    break;
                }
            }
        }
        else {
            isScsProfileSupported = false;
        }

        if (isScsProfileSupported == false) {
        	// The message reuses the server version and the version minimum, not the list of
        	// supported profiles.
        	throw new UnsupportedVersionException(profileType, versionInfo.getServerVersion(), MINIMUM_LEVEL_STRING);
        }
    }

    private String[] getSupportedCopyServicesProfiles() {
        String scsProfilesProperty = CSMConfiguration.get(SupportedCopyServicesProfilesKey,
                                                      DEFAULT_SUPPORTED_COPY_SERVICES_PROFILES);
        // Entries are trimmed, so "1.0.3, 1.2.0" matches the same versions as "1.0.3,1.2.0".
        String[] profiles = scsProfilesProperty.split(",");
        String[] supportedProfiles = new String[profiles.length];

        for (int profileIndex = 0; profileIndex < profiles.length; profileIndex++) {
            supportedProfiles[profileIndex] = profiles[profileIndex].trim();
        }

        return supportedProfiles;
    }

    private String getCopyServicesProfileName() {
        // Trimmed so stray spaces in the configuration still give a name that matches the
        // component lookup key.
        return CSMConfiguration.get(CopyServicesProfileNameKey, DEFAULT_COPY_SERVICES_PROFILE_NAME).trim();
    }
}
