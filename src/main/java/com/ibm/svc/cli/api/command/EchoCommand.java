package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;

/**
 * This command is used as a tool for verifying that the API is able to communicate
 * with a certain host
 * 
 */
public class EchoCommand implements CliCommand {
    /**
     * The trailing space separates the command from the text; a null text is appended as "null".
     */
    private final static String COMMAND = "echo ";

    /**
     * The text to be echoed.
     */
    private String text = null;

    public EchoCommand(String text) {
        this.text = text;
    }

    @Override
    public String getCommandName() {
        return "echo";
    }


    @Override
    public String[] getCommandStrings() {
        return new String[] {COMMAND + text};
    }


    @Override
    public CliResult parseResults(int rc, StringBuffer stdOut,
            StringBuffer stdErr) {
        // Output and exit code are ignored; any run gives an empty result.
        return new CliResult();
    }
}
