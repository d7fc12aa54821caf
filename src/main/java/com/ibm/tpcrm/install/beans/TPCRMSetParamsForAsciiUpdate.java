/*
 * Fills JVM-wide system properties that name files, text to look for and replacement text, so that
 * CLI scripts, the embedded server start script, server.xml and the profile's properties files can
 * be rewritten during an update. execute reads the install and profile locations through the
 * wizard's resolver and picks Windows batch or shell values. It then sets the values common to
 * both, and it logs most properties by reading them back through $J(...) lookups. resolve lets
 * CommandEnvironment users reach the same resolver, and build packs the installer class loader
 * into the built wizard.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;

/**
 * Works both as a wizard step, through execute and build, and as a CommandEnvironment whose
 * resolve simply forwards to resolveString.
 */
public class  TPCRMSetParamsForAsciiUpdate extends WizardAction implements CommandEnvironment {

  public void execute(WizardBeanEvent event) {
  String separator = null;

        // The separator comes from the installer variable FileSeparator and is used for the script
        // and server paths, while the profile paths further down use File.separator from the
        // running JVM.
        separator = resolveString("$J(FileSeparator)");
        // Windows values use batch syntax (set NAME=, %VAR%), and the other branch uses shell
        // syntax (NAME=, $VAR), because the target scripts differ by platform.
        if (OSConfig.isWindows()) {

            // Both branches set the same CLIJVM*, CLIPath* and WAS* names, so any reader of these
            // properties needs no OS check of its own.
            System.setProperty("CLIFilePath", resolveString("$P(absoluteInstallLocation)") + separator + "csmcli.bat");
            logEvent(this, "dbg", "Setting System Property CLIBatFilePath: " + resolveString("$J(CLIFilePath)"));

            System.setProperty("CLIJVMLine", "set CSMJDK=");
            logEvent(this, "dbg", "Setting System Property CLIJVMLine: " + resolveString("$J(CLIJVMLine)"));

            System.setProperty("CLIJVMOldString","%JAVA_HOME%");
            logEvent(this, "dbg", "Setting System Property CLIJVMOldString: " + resolveString("$J(CLIJVMOldString)"));

            // The string literal gives java\jre, with a real backslash after the resolved
            // separator, so the new JRE path is joined in Windows form.
            System.setProperty("CLIJVMNewString", (resolveString("$P(absoluteInstallLocation)")) + separator + "eWAS" + separator + "java\\jre");
            logEvent(this, "dbg", "Setting System Property CLIJVMNewString: " + resolveString("$J(CLIJVMNewString)"));

            System.setProperty("CLIPathLine", "set CSMCLI=");
            logEvent(this, "dbg", "Setting System Property CLIPathLine: " + resolveString("$J(CLIPathLine)"));

            System.setProperty("WASStartServerPath", resolveString("$J(EmbeddedWASTargetPath)") + separator + "bin" + separator + resolveString("$J(WASStartServerCommand)"));
            logEvent(this, "dbg", "Setting System Property WASStartServerPath: " + resolveString("$J(WASStartServerPath)"));

            System.setProperty("WASSJavaHomeString", "JAVA_HOME");
            logEvent(this, "dbg", "Setting System Property WASSJavaHomeString: " + resolveString("$J(WASSJavaHomeString)"));

            System.setProperty("WASSJavaConfigParamLine", "set WAS_JAVA_CONFIG=-Xms256m -Xmx1024m");
            logEvent(this, "dbg", "Setting System Property WASSJavaConfigParamLine: " + resolveString("$J(WASSJavaConfigParamLine)"));

            System.setProperty("WASSTraceConfig", "%WAS_TRACE%");
            logEvent(this, "dbg", "Setting System Property WASSTraceConfig: " + resolveString("$J(WASSTraceConfig)"));

            System.setProperty("WASSJavaConfigParam", " %WAS_JAVA_CONFIG% ");
            logEvent(this, "dbg", "Setting System Property WASSJavaConfigParam: " + resolveString("$J(WASSJavaConfigParam)"));

            System.setProperty("WASServerxmlfile", resolveString("$J(EmbeddedWASTargetPath)") + separator + "profiles\\CSM\\config\\cells\\DefaultNode\\nodes\\DefaultNode\\servers\\server1\\server.xml");
            logEvent(this, "dbg", "Setting System Property WASStartServerPath: " + resolveString("$J(WASServerxmlfile)"));
         }
 else {
            System.setProperty("CLIFilePath", resolveString("$P(absoluteInstallLocation)") + separator + "csmcli.sh");
            logEvent(this, "dbg", "Setting System Property CLIshFilePath: " + resolveString("$J(CLIFilePath)"));

            System.setProperty("CLIJVMLine", "CSMJDK=");
            logEvent(this, "dbg", "Setting System Property CLIJVMLine: " + resolveString("$J(CLIJVMLine)"));

            System.setProperty("CLIJVMOldString","\"%[JAVA_HOME]%\"");
            logEvent(this, "dbg", "Setting System Property CLIJVMOldString: " + resolveString("$J(CLIJVMOldString)"));

            System.setProperty("CLIJVMNewString", resolveString("$P(absoluteInstallLocation)") + separator + "eWAS" + separator + "java//jre");
            logEvent(this, "dbg", "Setting System Property CLIJVMNewString: " + resolveString("$J(CLIJVMNewString)"));

            System.setProperty("CLIPathLine", "CSMCLI=");
            logEvent(this, "dbg", "Setting System Property CLIPathLine: " + resolveString("$J(CLIPathLine)"));

            System.setProperty("WASStartServerPath", resolveString("$J(EmbeddedWASTargetPath)") + separator + "bin" + separator + resolveString("$J(WASStartServerCommand)"));
            logEvent(this, "dbg", "Setting System Property WASStartServerPath: " + resolveString("$J(WASStartServerPath)"));

            // Unlike the Windows value, which is only the variable name JAVA_HOME, this is the
            // whole quoted java launcher path.
            System.setProperty("WASSJavaHomeString","\"$JAVA_HOME\"/bin/java");
            logEvent(this, "dbg", "Setting System Property WASSJavaHomeString: " + resolveString("$J(WASSJavaHomeString)"));

            // The Java literal yields export WAS_JAVA_CONFIG=-Xms256m\ -Xmx1024m, so the escaped
            // space keeps both heap options in one exported value.
            System.setProperty("WASSJavaConfigParamLine", "export WAS_JAVA_CONFIG=-Xms256m\\ -Xmx1024m");
            logEvent(this, "dbg", "Setting System Property WASSJavaConfigParamLine: " + resolveString("$J(WASSJavaConfigParamLine)"));

            // The trailing backslash leaves the line open, so it carries on onto the next line of
            // the shell command.
            System.setProperty("WASSJavaConfigParam", " $WAS_JAVA_CONFIG \\");
            logEvent(this, "dbg", "Setting System Property WASSJavaConfigParam: " + resolveString("$J(WASSJavaConfigParam)"));

            System.setProperty("WASServerxmlfile", resolveString("$J(EmbeddedWASTargetPath)") + separator + "profiles/CSM/config/cells/DefaultNode/nodes/DefaultNode/servers/server1/server.xml");
            logEvent(this, "dbg", "Setting System Property WASStartServerPath: " + resolveString("$J(WASServerxmlfile)"));

         }

            // From here on the values are the same for every OS. They are built from
            // absoluteInstallLocation, TPCRMCLI and TPCRMProfilePath.
            System.setProperty("CLIPathNewString", resolveString("$P(absoluteInstallLocation)") + separator + "CLI");
            logEvent(this, "dbg", "Setting System Property CLIPathNewString: " + resolveString("$J(CLIPathNewString)"));

            System.setProperty("CLIRepCliPropFilePath", resolveString("$J(TPCRMCLI)") + separator + "repcli.properties");
            logEvent(this, "dbg", "Setting System Property CLIRepCliPropFilePath: " + resolveString("$J(CLIRepCliPropFilePath)"));

            System.setProperty("CLIRMServerFilePath", resolveString("$J(TPCRMCLI)") + separator + "rmserver.properties");
            logEvent(this, "dbg", "Setting System Property CLIRMServerFilePath: " + resolveString("$J(CLIRMServerFilePath)"));

            System.setProperty("CSMRMServerFilePath", resolveString("$J(TPCRMProfilePath)") + separator + separator+ "properties" + separator + "rmserver.properties");
            logEvent(this, "dbg", "Setting System Property CSMRMServerFilePath: " + resolveString("$J(CSMRMServerFilePath)"));

            // This pair is a search and replace for server.xml: initialHeapSize="16" becomes
            // initialHeapSize="256" maximumHeapSize="1024", the same 256/1024 sizes as
            // WAS_JAVA_CONFIG.
            System.setProperty("WASServerxmlfileoldString","initialHeapSize=\"16\"");
            logEvent(this, "dbg", "Setting System Property WASStartServerPath: " + resolveString("$J(WASServerxmlfileoldString)"));

            System.setProperty("WASServerxmlfilenewString","initialHeapSize=\"256\" maximumHeapSize=\"1024\"");
            logEvent(this, "dbg", "Setting System Property WASStartServerPath: " + resolveString("$J(WASServerxmlfilenewString)"));

            // It is set without a log line, unlike the properties above.
            System.setProperty("UpdateDefaultConnection","localhost");

            // The profile directory is asked of WebSphereConfig with this bean, so it can use the
            // wizard's own context, and the four Update*PropertiesPath values all sit in its
            // properties folder.
            final String sProfileName = WebSphereConfig.getCSMProfileDirectory(this);
            final String sPropertiesDir = sProfileName + File.separator + "properties";

            System.setProperty("UpdateRMserverPropertiesPath", sPropertiesDir + File.separator + "rmserver.properties");
            System.setProperty("UpdateConnectionPropertiesPath", sPropertiesDir + File.separator + "csmConnections.properties");
            System.setProperty("UpdateLoggingPropertiesPath", sPropertiesDir + File.separator + "logging.properties");
            System.setProperty("UpdateDiagnosticsPropertiesPath", sPropertiesDir + File.separator + "Diagnostics.properties");

            final String sCloudscapeDBDir = WebSphereConfig.getCSMProfileDirectory(this) + File.separator + "database" + File.separator + "csmdb";
            // Backslashes become forward slashes, so a Windows directory such as
            // C:\p\database\csmdb is stored as C:/p/database/csmdb. Paths that already use / pass
            // through unchanged.
            System.setProperty("Cloudscape_DB_Name", sCloudscapeDBDir.replace('\\', '/'));

}


    /* (non-Javadoc)
     * @see  com.ibm.tpcrm.install.beans.CommandEnvironment#resolve(java.lang.String)
     */
    public String resolve(String str) {
        // Forwarding to resolveString gives CommandEnvironment callers the same $P(...)/$J(...)
        // expansion that execute uses.
        return resolveString(str);
    }

  /**
   * Adds the installer class loader and the classes it loads to the build
   */
  public void build( WizardBuilderSupport support ) {
    try {
      // The class loader is registered by name first, and then loadAll adds the classes it loads.
      // An IOException from either step is logged as an error and not rethrown, so the build goes
      // on.
      support.putClass( "com.ibm.tpcrm.install.beans.ClassLoader" );
      ClassLoader.loadAll( support, this );
    }
    catch( IOException err ) {
            logEvent(this, "err", err);
    }
  }
}
