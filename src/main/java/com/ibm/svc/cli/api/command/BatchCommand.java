package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.CliCommand;
import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.command.result.BatchCommandResult;
import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as the superclass for simple / basic commands
 * that can return multiple results.  It provides a standard parseResults
 * method that most executable commands can use.  However, subclasses must
 * still provide commandspecific code to create the correct result objects
 * for each result.
 *
 */
public abstract class BatchCommand implements CliCommand {

    /**
     * This method implements a standard means for parsing all results from the
     * the CLI for this command.  Normally, this behavior will be sufficient.
     */
    @Override
    public CliResult parseResults(int rc, StringBuffer stdOut, StringBuffer stdErr) {
        // Set when any line reports a non-zero exit status or any result has a non-zero result
        // type; it only decides rc2, which is computed but not returned.
        boolean status = false;
        // Each stdout line is one result; the index of a line becomes the index passed to
        // specificCreateCommandResult, so it must line up with the per-item arrays of the
        // subclass.
        String[] temp = stdOut.toString().split("\n");
        // Error lines are consumed in order, one per failed stdout line, so the nth failure is
        // paired with the nth stderr line.
        String[] stdErrResults = stdErr.toString().split("\n");

        List results = new ArrayList(temp.length);

        Logger.info(this, "parseResults", "stdOutResults.length = " + temp.length + ", stdErrResults.length = " + stdErrResults.length);

        CommandResult commandResult = null;
        int stdErrIndex = 0;
        for (int i=0;i<temp.length; i++) {
            // A line is expected as three or more '|'-separated fields: field 1 is the message and
            // field 2 the exit status, such as "rc=0".
            String[] words = temp[i].split("\\|");

            String uid = null;
            String errorCode = null;
            String message = null;
            String status2 = null;
            // A line with fewer than three fields (including an empty line) yields no result and
            // does not advance stdErrIndex.
            if (words.length < 3) {
                // not sure how to decipher this
                Logger.warn(this, "parseResults", "not sure how to decipher " + temp[i] + " possible rc?");
                continue;
            } else {
                status2= words[2].trim();
                System.out.println("Command Exit Status = " + status2);
                message = words[1].trim();
                // Any status ending in "=0" counts as success; everything else is treated as a
                // failure.
                if (status2.endsWith("=0")) {   //the command was successful
                    System.out.println("Command was successful");
                    // indexOf returns -1 when there is no '[', so startPos becomes 0 and the check
                    // below falls through to using the whole message.
                    int startPos = message.indexOf('[') + 1;  // +1 because we need to skip the bracket and go to the char after that
                    int endPos = message.indexOf(']', startPos);
                    // For "Map, id [12], successfully created" the uid is "12".
                    if (startPos > 0 && endPos > startPos) {
                        uid = message.substring(startPos, endPos);
                    } else { //no bracketed id, so the whole response is used as the uid
                        uid = message;
                    }
                } else {
                    System.out.println("Command was not successful");
                    status = true; //command not successful

                    // If stderr has fewer lines than failed results, the message stays the stdout
                    // field and errorCode stays null.
                    if (stdErrIndex < stdErrResults.length) {
                        message = stdErrResults[stdErrIndex++];

                        // The first space-separated token is the candidate error code, such as
                        // "CMMVC1234E" from "CMMVC1234E The action failed".
                        int endPos = message.indexOf(" ");

                        if (endPos > 0)
                            errorCode = message.substring(0, endPos);
                        // When the first token is not a CMMVC code, the full stderr line is used
                        // as the error code.
                        if (errorCode == null || !errorCode.startsWith("CMMVC")) {
                            errorCode = message;
                        }
                    }
                }
            }

            // Allow each subclass to create the CommandResult for this line
            commandResult = specificCreateCommandResult(i, uid, errorCode, message);

            results.add(commandResult);

            // A subclass result can also mark failure through its result type, even when the
            // status was "=0".
            if (commandResult.getResultType() != 0) {
                status = true;
            }
        }

        CliResult result = null;
        int rc2 = 0;
        if (status) {
            rc2 = 2;
        }

        Logger.info(this, "parseResults", "There are " + results.size() + " results");

        // Several results are wrapped in one batch result; with exactly one the result is returned
        // as is. If every line was skipped, the list is empty and get(0) throws.
        if (results.size() > 1) {
            // Create a batch command result
            result = new BatchCommandResult("TESTI", "Testing", (CommandResult[])results.toArray(new CommandResult[results.size()]));
        } else {
            // This is a simple command - create a simple command result
            result = (CliResult)results.get(0);
        }

        return result;
    }


    /**
     * This method must be provided by each subclass to create the correct
     * type of CommandResult for this command.
     *
     * @param index is the index of this object in the list of objects that will make up the CommandResult[] for this command's results
     * @param uid is that unique id for the object that this result represents (if it doesn't fail)
     * @param errorCode is any error code that this command returned
     * @param message is the message that this command returned
     *
     * @return the CommandResult instance that pertains to this object
     */
    public abstract CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message);
}
