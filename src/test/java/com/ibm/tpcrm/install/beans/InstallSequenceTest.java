package com.ibm.tpcrm.install.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.csm.server.CSMTestServer;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.ibm.tpcrm.install.update.beans.TPCRMCheckIsUpdate;
import com.ibm.tpcrm.install.update.beans.TPCRMCreateBackup;
import com.ibm.tpcrm.install.update.beans.TPCRMRestoreBackup;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.tpcrminstall.event.dialog.swing.PanelTPCRMDB2UIDPasswd2;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.WizardServices;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Does the installer engine's part: runs the install-time beans in wizard order into a temp folder (paths and
 * properties seeded, ports checked, files copied, embedded database created from the copied DDL, CLI set up), then an update run backs the language files up
 * and restores them.
 */
public class InstallSequenceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties saved;
    private WizardServices services;
    private Wizard wizard;
    private File cd;
    private File target;

    @Before
    public void setUp() throws Exception {
        saved = (Properties) System.getProperties().clone();
        System.setProperty("is.log.file", new File(tmp.getRoot(), "install.log").getPath());
        cd = tmp.newFolder("cd");
        target = new File(tmp.getRoot(), "opt/TPCRM");
        services = new WizardServices();
        Properties product = new Properties();
        product.setProperty("installLocation", target.getPath());
        SoftwareObjectKey key = new SoftwareObjectKey("TPCRM-UID");
        services.putService(ProductService.NAME, new ProductService(new GenericSoftwareObject(key, product)));
        ((ProductService) services.getService(ProductService.NAME))
                .setProductBeanProperty(ProductService.ROOT, null, "absoluteInstallLocation", target.getPath());
        wizard = new Wizard(services);
    }

    @After
    public void tearDown() {
        System.setProperties(saved);
    }

    @Test
    public void installsIntoTempFolderThenUpdateBacksUpAndRestores() throws Exception {
        // the installation image
        write(cd, "TPCRM/ESS-Client/essClient.properties", "server=localhost");
        write(cd, "TPCRM/ESS-Client/essapitrust.jks", "trust");
        write(cd, "TPCRM/CSM-Server/properties/rmserver.properties", "communications.port=5110");
        write(cd, "TPCRM/CSM-GUI/properties/command.properties", "cmd=1");
        write(cd, "TPCRM/CSM-Server/etc/csmKeystore.jks", "key");
        write(cd, "TPCRM/CSM-Client/etc/csmTrust.jks", "trust2");
        write(cd, "TPCRM/CSM-Server/CSM-EAR.ear", "ear");
        write(cd, "TPCRM/CSM-GUI/CSMGUI.ear", "guiear");
        File ddl = new File(cd, "TPCRM/CSM-Server/database/RMTables.ddl");
        ddl.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/database/RMTables.ddl"), ddl.toPath());
        write(cd, "TPCRM/CSM-Server/license/lic.sys", "lic");
        write(cd, "supportfiles/connect.sh", "echo connect");
        write(cd, "TPCRM/CSM-CLI/repcli.properties", "server=localhost\nport=5110");
        write(cd, "TPCRM/CSM-CLI/csmcli.sh", "java CLI");
        write(cd, "TPCRM/CSM-CLI/lib/csmcli.jar", "jar");
        jar(new File(cd, "TPCRM/CSM-Client/csmclient.jar"), "c101-071115");
        System.setProperty("derby.stream.error.file", new File(tmp.getRoot(), "derby.log").getPath());

        System.setProperty("is.external.home", cd.getPath());
        // what the OS prerequisite check records on a supported Linux
        System.setProperty("TPCRMOSName", "SUSE Linux Enterprise Server");

        execute(new TPCRMInit());
        execute(new TPCRMInitSource());
        execute(new TPCRMInitTarget());
        execute(new TPCRMSetParamsForAsciiUpdate());
        File profile = new File(target, "eWAS/profiles/CSM");
        assertEquals(new File(profile, "properties").getPath(), System.getProperty("PropFileTargetPath"));

        // the host port panel picked a port that is taken
        String busyPort;
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            busyPort = Integer.toString(busy.getLocalPort());
            System.setProperty("TPCRMDefaultHostPort", busyPort);
            execute(new TPCRMUpdatePorts());
        }
        if (new File("/usr/bin/netstat").exists() || new File("/bin/netstat").exists()) {
            assertEquals("YES", System.getProperty("FAILED_PORTS_CHECK"));
            assertTrue(System.getProperty("ExitErrorMessage").contains(busyPort));
        }
        int wsPort = Integer.parseInt(System.getProperty(WebSphereConfig.wsPorts[0]));
        assertTrue(wsPort <= 41275);

        install(new TPCRMCopyFiles());
        // the panels chose the embedded database and named the CLI user
        services.getISDatabase().setVariableValue("RMDB_useCloudscape", "true");
        System.setProperty("TPCRMCLIID", "csmadmin");
        // the media hold no RM_Install.jacl: the bean's own error
        String failed = "The installation of Replication Manager failed. See the logs in " + target.getPath() + ".";
        System.clearProperty("ExitErrorMessage");
        try {
            install(new TPCRMInstallRMServer());
            fail("installed without RM_Install.jacl");
        } catch (ProductException expected) {
            assertEquals(failed, System.getProperty("ExitErrorMessage"));
        }
        install(new TPCRMInstallCLI());

        assertEquals("communications.port=5110", read(profile, "properties/rmserver.properties"));
        assertTrue(new File(profile, "properties/essClient.properties").isFile());
        assertFalse(new File(profile, "properties/essapitrust.jks").exists());
        assertEquals("trust", read(profile, "etc/essapitrust.jks"));
        assertEquals("trust2", read(profile, "etc/csmTrust.jks"));
        assertEquals("guiear", read(profile, "installableApps/CSMGUI.ear"));
        String db = "jdbc:derby:" + new File(profile, "database/csmdb").getPath();
        try (Connection con = DriverManager.getConnection(db);
                ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM REPMGR.CSMUSER ORDER BY NAME")) {
            assertTrue(rs.next());
            assertEquals("csmadmin", rs.getString(1));
            assertTrue(rs.next());
            assertEquals("csmgui", rs.getString(1));
            assertFalse(rs.next());
        }
        try {
            DriverManager.getConnection(db + ";shutdown=true");
        } catch (SQLException shutdown) {
            assertEquals("08006", shutdown.getSQLState());
        }
        // nor RM_Update.jacl for a replace
        System.clearProperty("ExitErrorMessage");
        TPCRMInstallRMServer rm = new TPCRMInstallRMServer();
        rm.setServices(services);
        try {
            rm.replace(null, new ProductActionSupport());
            fail("replaced without RM_Update.jacl");
        } catch (ProductException expected) {
            assertEquals(failed, System.getProperty("ExitErrorMessage"));
        }
        assertEquals("lic", read(profile, "license/lic.sys"));
        assertEquals("echo connect", read(target, "supportfiles/connect.sh"));
        assertEquals("rw-------",
                PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(profile, "etc/csmKeystore.jks").toPath())));
        assertEquals("server=localhost\nport=5110", read(target, "CLI/repcli.properties"));
        assertEquals("jar", read(target, "CLI/lib/csmcli.jar"));
        assertEquals("java CLI", read(target, "csmcli.sh"));
        assertFalse(new File(target, "CLI/csmcli.sh").exists());
        ProductService ps = (ProductService) services.getService(ProductService.NAME);
        assertEquals(new File(target, "CLI").getPath(),
                ps.getProductBeanProperty(ProductService.ROOT, null, "TPCRMCLIPath"));
        assertEquals("true", ps.getProductBeanProperty(ProductService.ROOT, null, "DB_IS_CLOUDSCAPE"));

        // the deployed applications as the app server left them, and the product recorded as installed
        File apps = new File(target, "WAS/profiles/CSM/installedApps/DefaultNode");
        write(apps, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/rmmessages_de.jar", "de");
        write(apps, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/other.jar", "other");
        write(apps, "CSMGUI.ear/CSM-Servlet.war/WEB-INF/lib/rmmessages_fr.jar", "fr");
        write(apps, "CSMGUI.ear/CSM-Servlet.war/theme/js/de/strings.js", "var s;");
        write(apps, "CSMGUI.ear/CSM-Servlet.war/theme/js/loose.js", "var l;");
        write(apps, "CSMGUI.ear/CSM-Servlet.war/help/fr/index.html", "<html/>");
        jar(new File(profile, "installedApps/DefaultNode/CSM.ear/CSM-EARWeb.war/WEB-INF/lib/csmclient.jar"),
                "c100-071115");
        Properties installed = new Properties();
        installed.setProperty("installLocation", target.getPath());
        ((RegistryService) services.getService(RegistryService.NAME))
                .register(new GenericSoftwareObject(new SoftwareObjectKey("TPCRM-UID"), installed));

        // update run
        execute(new TPCRMCheckIsUpdate());
        assertEquals("YES", System.getProperty("IS_UPDATE"));
        assertNull(wizard.getExitCode());
        install(new TPCRMCreateBackup());
        File backup = new File(target, "backup");
        assertEquals("de", read(backup, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/rmmessages_de.jar"));
        assertFalse(new File(backup, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/other.jar").exists());
        assertEquals("var s;", read(backup, "CSMGUI.ear/CSM-Servlet.war/theme/js/de/strings.js"));
        assertFalse(new File(backup, "CSMGUI.ear/CSM-Servlet.war/theme/js/loose.js").exists());

        // the new applications come without the language files
        Files.delete(new File(apps, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/rmmessages_de.jar").toPath());
        Files.delete(new File(apps, "CSMGUI.ear/CSM-Servlet.war/WEB-INF/lib/rmmessages_fr.jar").toPath());
        Files.delete(new File(apps, "CSMGUI.ear/CSM-Servlet.war/theme/js/de/strings.js").toPath());
        Files.delete(new File(apps, "CSMGUI.ear/CSM-Servlet.war/help/fr/index.html").toPath());

        install(new TPCRMRestoreBackup());
        assertEquals("de", read(apps, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/rmmessages_de.jar"));
        assertEquals("fr", read(apps, "CSMGUI.ear/CSM-Servlet.war/WEB-INF/lib/rmmessages_fr.jar"));
        assertEquals("var s;", read(apps, "CSMGUI.ear/CSM-Servlet.war/theme/js/de/strings.js"));
        assertEquals("<html/>", read(apps, "CSMGUI.ear/CSM-Servlet.war/help/fr/index.html"));
        assertFalse(backup.exists());
    }

    @Test
    public void updateFailsWhenTheBackupCannotBeRestored() throws Exception {
        System.setProperty("IS_UPDATE", "YES");
        File backup = new File(target, "backup");
        write(backup, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/rmmessages_de.jar", "de");
        // a file stands where the application folder goes
        write(target, "WAS/profiles/CSM/installedApps/DefaultNode/CSM.ear", "ear");
        try {
            install(new TPCRMRestoreBackup());
            fail("restore reported success");
        } catch (ProductException expected) {
            assertEquals("de", read(backup, "CSM.ear/CSM-EARWeb.war/WEB-INF/lib/rmmessages_de.jar"));
        }
    }

    @Test
    public void copyFailsWhenAFileCannotBeCopied() throws Exception {
        write(cd, "TPCRM/CSM-Server/properties/rmserver.properties", "communications.port=5110");
        System.setProperty("is.external.home", cd.getPath());
        execute(new TPCRMInit());
        execute(new TPCRMInitSource());
        execute(new TPCRMInitTarget());
        // a folder stands where the properties file goes
        write(target, "eWAS/profiles/CSM/properties/rmserver.properties/old", "old");
        try {
            install(new TPCRMCopyFiles());
            fail("copy reported success");
        } catch (ProductException expected) {
            assertEquals("Copying the files failed.", System.getProperty("ExitErrorMessage"));
        }
    }

    @Test
    public void db2InstallFailsWhenTheUserTableCannotBeUpdated() throws Exception {
        File scripts = tmp.newFolder("scripts");
        // the database takes the migration DDL but refuses every statement on the user table
        write(scripts, "batch.sh", "! grep -qi csmuser \"$3\"");
        write(cd, "TPCRM/CSM-Server/database/DatabaseMigration.ddl", "-- nothing to migrate");
        System.setProperty("CdRootDir", cd.getPath());
        System.setProperty("java.io.tmpdir", tmp.getRoot().getPath());
        System.setProperty("scriptPath", scripts.getPath());
        System.setProperty("tpcr.db2.profile", "profile");
        System.setProperty("TPCRMOSName", "SUSE Linux Enterprise Server");
        try {
            install(new TPCRMCreatPopulateDB2Inst());
            fail("install reported success");
        } catch (ProductException expected) {
            assertEquals("Populating the database failed.", System.getProperty("ExitErrorMessage"));
        }
    }

    @Test
    public void ldapInstallWritesTheSslConfigChosenOnThePanel() throws Exception {
        System.setProperty("java.io.tmpdir", tmp.getRoot().getPath());
        services.getISDatabase().setVariableValue("RMAuth_useLDAP", "true");
        services.getISDatabase().setVariableValue("RMAuthLDAPSearchTimeout", "120");
        services.getISDatabase().setVariableValue("RMAuthLDAPsslConfig", "CSMSSLSettings");
        try {
            install(new TPCRMStartRMServer());
            fail("started a server that is not installed");
        } catch (ProductException expected) {
            // the app server is not here
        }
        Properties ldap = new Properties();
        try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "ldap.properties"))) {
            ldap.load(in);
        }
        assertEquals("120", ldap.getProperty("LDAPsearchTimeout"));
        assertEquals("CSMSSLSettings", ldap.getProperty("LDAPsslConfig"));
    }

    @Test
    public void db2PanelHandsATypedPasswordWithASpaceToTheAttachScriptWhole() throws Exception {
        File scripts = tmp.newFolder("scripts");
        write(scripts, "instattach.sh", "[ \"$3\" = \"'my pass'\" ]");
        System.setProperty("scriptPath", scripts.getPath());
        System.setProperty("tpcr.db2.profile", "profile");
        services.getISDatabase().setVariableValue("TPCRMDB2UID", "db2inst1");
        ISPasswordControl pw = new ISPasswordControl();
        pw.setText("my pass");
        ISDialogQueryContext qc = new ISDialogQueryContext(wizard, new ISFrame(), new ISPanel() {
            public ISControl getControl(String id) {
                return pw;
            }
        });
        new PanelTPCRMDB2UIDPasswd2().queryExitTPCRMDB2UIDPasswd2(qc);
        assertTrue(qc.getReturnValue());
    }

    private void execute(WizardAction action) {
        action.setWizard(wizard);
        action.execute(new WizardBeanEvent(wizard));
    }

    private void install(ProductAction action) throws Exception {
        action.setServices(services);
        action.install(new ProductActionSupport());
    }

    private static void write(File dir, String name, String text) throws Exception {
        CSMTestServer.write(new File(dir, name), text);
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void jar(File f, String build) throws Exception {
        f.getParentFile().mkdirs();
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes section = new Attributes();
        section.putValue("Build-Number", build);
        m.getEntries().put("csmclient", section);
        new JarOutputStream(new FileOutputStream(f), m).close();
    }
}
