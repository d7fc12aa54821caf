/* Stand-in for the installer engine (com.installshield): the builder that collects what a wizard bean needs. */
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;

public class WizardBuilderSupport extends ArchiveBuilderSupport {
}
