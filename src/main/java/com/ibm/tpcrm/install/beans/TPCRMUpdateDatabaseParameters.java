/*
 * Raises DB2 database configuration values to the minimums in the parameters table, when the
 * product is installed or replaces an older version, unless Cloudscape is in use.
 * updateDB2InstanceParms first resolves the database name. It then reads the current settings with
 * "db2 get db cfg", through db2cmd on Windows or the db2command.sh script elsewhere. Any parameter
 * whose numeric value is below the minimum, cannot be parsed, or was not reported gets an update
 * command built for the current OS. The resolved dbName field is shared by the query and the
 * builders, so it must be set first.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.DB2Config;
import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class TPCRMUpdateDatabaseParameters extends ProductAction implements CommandEnvironment {
    // Static constants - DB2 parameter tuning name-value pairs (minimum values)
    private static final String[][] parameters = {
            { "APPLHEAPSZ", "10000" }, 
            { "APP_CTL_HEAP_SZ", "30000" }, 
            { "LOCKLIST", "512" }, 
            { "LOGFILSIZ", "4000" }, 
            { "LOGPRIMARY", "30" }, 
            { "LOGSECOND", "50" }, 
            { "DLCHKTIME", "60000" }, 
            { "BUFFPAGE", "8000" } };

    // Static constants - command name-value pair indices
    private static final int PARAMETER = 0;
    /**
     * Column indices into each {name, value} row of parameters.
     */
    private static final int VALUE = 1;
    /**
     * Appended after the quoted db2cmd path; the database name follows directly, so its leading
     * space separates the two.
     */
    private static final String DB2CMD_WIN_BASECMD = " -c -w -i db2 update db cfg for ";

    // Database name
    private String dbName;



    // Default constructor
    public TPCRMUpdateDatabaseParameters() {}

    // Overrides com.installshield.product.ProductAction.install
    public void install(ProductActionSupport ctx) throws ProductException {
        logEvent(this, "dbg", "Enter: install");
        // A fresh install checks useCloudscape, while replace checks alreadyUsingCloudscape.
        if (DB2Config.useCloudscape(this)) {
            logEvent(this, "dbg", "Using Cloudscape! Nothing to do here.");
            logEvent(this, "dbg", "Exit: updateDB2InstanceParms");
            return;
        }

        updateDB2InstanceParms();
        logEvent(this, "dbg", "Exit: install");
    }

    // Overrides com.installshield.product.ProductAction.replace
    public void replace(ProductAction olderProduct, ProductActionSupport ctx) throws ProductException {
        // The base replace runs first, before the Cloudscape check and the parameter updates.
        super.replace(olderProduct, ctx);
        logEvent(this, "dbg", "Enter: replace");
        if (DB2Config.alreadyUsingCloudscape(this)) {
            logEvent(this, "dbg", "Using Cloudscape! Nothing to do here.");
            logEvent(this, "dbg", "Exit: updateDB2InstanceParms");
            return;
        }

        updateDB2InstanceParms();
        logEvent(this, "dbg", "Exit: replace");
    }

    // Updates the names-value pairs listed in parameters[] that are currently
    // less than the tuning values in parameters[]
    private void updateDB2InstanceParms() {
        logEvent(this, "dbg", "Enter: updateDB2InstanceParms");
        // Must come before the query, because the query and the command builders all read dbName.
        resolveInstanceVariables();
        Map db2ParmsTable = queryDB2InstanceSettings();

        for (int i = 0; i < parameters.length; i++) {
            String parameter = parameters[i][PARAMETER];
            String proposedValue = parameters[i][VALUE];
            String existingValue = (String)db2ParmsTable.get(parameter);

            logEvent(this, "dbg", parameter + " => Proposed value: " + proposedValue + "; Existing value: " + existingValue);

            // A null value means the query failed (empty map) or the parameter was not reported,
            // and both cases fall through to the update.
            if (existingValue != null) {
                try {
                    // For example, LOGPRIMARY reported as 40 is at least 30 and is skipped, while
                    // 20 is below 30 and is updated to 30.
                    int currentValue = Integer.parseInt(existingValue);
                    // If currentValue is greater than the proposedValue
                    // then no change is necessary, move onto the next
                    // parameter in the loop
                    if (currentValue >= Integer.parseInt(proposedValue)) {
                        logEvent(this, "dbg", "DB2 parameter " + parameter + " is already greater than or equal to the required value.");
                        continue;
                    }
                } catch (NumberFormatException nfe) {
                    // A value that is not numeric is logged and then overwritten with the minimum.
                    logEvent(this, "err", nfe);
                }
            }

            updateGivenParm(parameter, proposedValue);
        }
        logEvent(this, "dbg", "Exit: updateDB2InstanceParms");
    }

    // Updates the given parameter with the given value
    private void updateGivenParm(String parameter, String proposedValue) {
        logEvent(this, "dbg", "Updating DB2 parameter " + parameter + " to " + proposedValue);

        String updateCmd = null;
        // The command form depends only on the OS; the exit code from CmdRunner is not used.
        if (OSConfig.isWindows()) {
            updateCmd = buildUpdate_Win(parameter, proposedValue);
        } else {
            updateCmd = buildUpdate_Unix(parameter, proposedValue);
        }

        CmdRunner.exec(updateCmd, this);
    }

    // Queries the current settings of the db2 instance and returns the result
    // set as Map, with paramName as key, and paramValue as the value.
    private Map queryDB2InstanceSettings() {
        logEvent(this, "dbg", "Enter: queryDB2InstanceSettings");
        StringBuffer stdOut = new StringBuffer();
        StringBuffer stdErr = new StringBuffer();
        int rc = -9999;

        // On Windows the db2cmd on the command path is used here, while the update builder uses
        // the resolved db2cmd variable.
        if (OSConfig.isWindows()) {
            rc = CmdRunner.exec("db2cmd -c -w -i db2 get db cfg for " + dbName, stdOut, stdErr, this);
        } else {
            String query = "db2 get db cfg for " + dbName;
            final String scriptPath = resolveString("$J(scriptPath)");
            // Passed as an argument array, so the whole query reaches the script as one argument.
            String[] cmdarray = {scriptPath + "/db2command.sh", DB2Config.getDB2Profile(), query};
            rc = CmdRunner.exec(cmdarray, stdOut, stdErr, this);
        }

        // If successful, parse the output into a map
        if (0 == rc) {
            // Only a zero exit code leads to parsing; the output keys are parameter names such as
            // LOGFILSIZ.
            Map results = DB2Config.parseDB2ConfigOutput(stdOut.toString(), this);
            logEvent(this, "dbg", "Exit: queryDB2InstanceSettings");
            return results;
        }

        // If unsuccessful, return the empty map
        logEvent(this, "dbg", "The DB2 get db cfg query failed.");
        // An empty Hashtable makes the caller attempt an update for every parameter.
        return new Hashtable();
    }

    // Resolves the database name needed for updating the DB2 instance parms
    private void resolveInstanceVariables() {
        // The wizard variable is tried first, then the same name in the installer database when it
        // is null or empty; a service error there is logged and dbName keeps the earlier value.
        dbName = resolveString("$J(TPCRMDB2InstName)");

        if (dbName == null || dbName.equals("")) {
            try {
                dbName = getServices().getISDatabase().getVariableValue("TPCRMDB2InstName");
            } catch (ServiceException se) {
                logEvent(this, "dbg", se);
            }
        }
    }

    private String buildUpdate_Win(final String parameter, final String value) {
        final String db2cmd = resolveString("$J(db2cmd)");
        
        StringBuffer cmd = new StringBuffer();

        // Update the given parameter
        cmd.append("\"").append(db2cmd).append("\"");
        // For example, with db2cmd C:\db2\db2cmd.exe and database TPCRM this builds
        // "\"C:\db2\db2cmd.exe\" -c -w -i db2 update db cfg for TPCRM using LOCKLIST 512".
        cmd.append(DB2CMD_WIN_BASECMD).append(dbName);
        cmd.append(" using ").append(parameter).append(" ").append(value);

        return cmd.toString();
    }

    private String buildUpdate_Unix(final String parameter, final String value) {
        final String scriptPath = resolveString("$J(scriptPath)");
            
        StringBuffer cmd = new StringBuffer();

        // Execute the update script
        cmd.append("sh ").append(scriptPath);
        // The script takes its arguments in this order: profile, database name, parameter, value.
        cmd.append("/updatedbcfg.sh").append(" ");
        cmd.append(DB2Config.getDB2Profile()).append(" ");
        cmd.append(dbName).append(" ");
        cmd.append(parameter).append(" ").append(value);

        return cmd.toString();
    }

    // Loads the bean class and all its dependencies into the wizard builder.
    public void build(ProductBuilderSupport
            support) {
        try {
            // Registers the helper class loader with the product builder and lets it add this
            // action's dependencies.
            support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
            ClassLoader.loadAll(support, this);
        } catch (IOException ioe) {
            logEvent(this, "err", ioe);
        }
    }

    /**
     * Implements CommandEnvironment so that CmdRunner can resolve variables through this action.
     */
    public String resolve(String str) {
        return resolveString(str);
    }
}
