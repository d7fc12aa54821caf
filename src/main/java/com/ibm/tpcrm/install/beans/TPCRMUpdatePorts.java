/*
 * Checks whether the ports the install needs are already taken, then assigns free port numbers to
 * a list of WebSphereConfig properties. execute runs the platform's netstat through CmdRunner and
 * reads the local port from each TCP row. A required port found in that output is logged and
 * recorded in system properties for later wizard steps to read. Every port netstat listed is kept,
 * and the property values are chosen by counting down from a fixed start while skipping those
 * listed ports.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;
import com.ibm.tpcrm.install.beans.config.WebSphereConfig;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class  TPCRMUpdatePorts extends WizardAction implements CommandEnvironment
{

    public TPCRMUpdatePorts()
    {
    }

    public void execute(WizardBeanEvent event)
    {
    	logEvent(this, "dbg", "Enter: execute");
        String command;
        int tindex;
        char suffix;
        if(OSConfig.isWindows(this))
        {
            command = "netstat -an";
            tindex = 1;
            suffix = ':';
        } else
        if(OSConfig.isAIX(this))
        {
            command = "netstat -an -f inet";
            tindex = 3;
            suffix = '.';
        } else
        {
            command = "netstat -ant";
            tindex = 3;
            suffix = ':';
        }
        // Four ports must be free: two fixed ones and two resolved from wizard variables; they are
        // matched as exact strings against the text netstat printed.
        ArrayList ports = new ArrayList();
        ports.add("5110");
        ports.add("5120");
        ports.add(resolveString("$J(TPCRMDefaultHostPort)"));
        ports.add(resolveString("$J(TPCRMDefaultHostSecurePort)"));
        StringBuffer output = new StringBuffer();
        StringBuffer errout = new StringBuffer();
        CmdRunner.exec(command, output, errout, this);
        // A set, so a port that appears on several netstat rows is reported only once; the order
        // in the message later is not fixed.
        Set usedPorts = new HashSet();
        StringTokenizer strtok = new StringTokenizer(output.toString(), "\n");
        // Every local TCP port reported by netstat
        ArrayList listedPorts = new ArrayList();
        ArrayList tmpList = new ArrayList();
        // tmpList is cleared in the loop's update step, which also runs after continue, so each
        // row's tokens start in an empty list.
        for(; strtok.hasMoreTokens(); tmpList.clear())
        {
            String line = strtok.nextToken().trim();
            // Only TCP rows count; headers and UDP rows are skipped, and both cases are accepted
            // because the Windows output is upper case.
            if(!line.startsWith("tcp") && !line.startsWith("TCP"))
                continue;
            StringTokenizer tokt = new StringTokenizer(line, " ");
            for(tmpList.ensureCapacity(tokt.countTokens()); tokt.hasMoreTokens(); tmpList.add(tokt.nextToken()));
            String socket = (String)tmpList.get(tindex);
            String port = socket.substring(socket.lastIndexOf(suffix) + 1);
            listedPorts.add(port);
            if(ports.contains(port))
            {
                logEvent(this, "err", "Port " + port + " appears to be in use!");
                usedPorts.add(port);
            }
        }

        // execute does not stop on a conflict; it sets ExitErrorMessage and FAILED_PORTS_CHECK=YES
        // for later steps to act on.
        if(!usedPorts.isEmpty())
        {
            int i;
            logEvent(this, "err", "There are one or more ports in use.");
            StringBuffer buffer = new StringBuffer();
            String ports_in_use[] = (String[])usedPorts.toArray(new String[usedPorts.size()]);
            for(i = 0; i < ports_in_use.length; i++)
            {
                buffer.append(ports_in_use[i]);
                if(i < ports_in_use.length - 1)
                    buffer.append(", ");
            }

            String errMsg = LocalizedStringResolver.resolve("com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings", "MsgPortsUnavailable", new String[] {
                buffer.toString()
            });
            System.setProperty("ExitErrorMessage", errMsg);

            System.setProperty("FAILED_PORTS_CHECK", "YES");
            logEvent(this, "err", errMsg);
        } else
        {
            logEvent(this, "err", "All the required ports appear to be available.");
        }
        // Ports go down in steps of 10: if 41275 is listed but 41265 is not, the first property
        // gets 41265 and the next search starts at 41255.
        int firstPorts = 41275;
        for(int i = 0; i < WebSphereConfig.wsPorts.length; i++)
        {
            // Any port netstat listed is skipped, in any state, not only listening ones.
            for(; listedPorts.contains(Integer.toString(firstPorts)); firstPorts -= 10);
            String propertyName = WebSphereConfig.wsPorts[i];
            logEvent(this, "dbg", "Setting " + propertyName + " to " + firstPorts);
            System.setProperty(propertyName, Integer.toString(firstPorts));
            firstPorts -= 10;
        }

        logEvent(this, "dbg", "Exit: execute");
    }

    /**
     * Adds the ClassLoader helper class to the built installer and lets it load the classes this
     * action needs; an IOException is only logged.
     */
    public void build(WizardBuilderSupport support)
    {
        try
        {
            support.putClass("com.ibm.tpcrm.install.beans.ClassLoader");
            ClassLoader.loadAll(support, this);
        }
        catch(IOException ex)
        {
            logEvent(this, "err", ex);
        }
    }

    /**
     * Meets CommandEnvironment by passing the value through the wizard's variable resolution.
     */
    public String resolve(String val)
    {
        return resolveString(val);
    }
}
