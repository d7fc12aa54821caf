/*
 * Exports history data for one session, either through a server-side export or by fetching CSV
 * data and writing it into a local directory. The method first validates the output directory, the
 * two history flags and their start and end values, and the session name, so no server call is
 * made on bad input. It then runs the volume export and then the box export, adding each server
 * result to one list. That list is handed to the caller inside the exception thrown at the end,
 * whether the exports succeeded or not.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class ExportesedataHandler extends RmMetaClassHandler {

    private static final String META_CLASS_NAME = "RM_exportesedata";

    public ExportesedataHandler() {
        super(META_CLASS_NAME);
    }

    /**
     * The mc argument is not read; all input comes from the named parameters of mm.
     */
    public void exportesedata(MetaMethod mm, MetaClass mc) throws MetaProcessException {

        final String METHOD = "exportesedata";

        // Holds only the most recent server result and is reused by the volume step and then the
        // box step.
        CmdResult cmdResult = null;
        // The start and end values stay null unless their flag is set, and they are only read
        // inside the matching export block.
        String vol_start = null;
        String vol_end = null;
        String box_start = null;
        String box_end = null;

        // Collects every server result in call order; with both flags and a directory it can hold
        // up to four entries, each data result followed by its file location.
        ArrayList<CmdResult> results = new ArrayList<CmdResult>();

        // A flag is on only when its value equals "true" ignoring case, so an empty or any other
        // value turns it off.
        boolean volHistory = mm.getParamByName("volhistory").getValue().equalsIgnoreCase("true");
        boolean boxHistory = mm.getParamByName("boxhistory").getValue().equalsIgnoreCase("true");

        // An empty directory selects the server-side export calls, and a non-empty one selects
        // fetching CSV data and writing files locally.
        String outputDirectory = mm.getParamByName("dir").getValue();
        // The checks run in the order exists, is a directory, is writable, so only the first
        // failure is reported.
        if (!outputDirectory.isEmpty()) {
            Path path = Paths.get(outputDirectory);
            if (!Files.exists(path)) {
                throw getRmCliMetaProcessException(mm, "common.pathDoesNotExist", new String[] { RmGlobal.getTimestamp(), outputDirectory });
            }
            if (!Files.isDirectory(path)) {
                throw getRmCliMetaProcessException(mm, "common.pathNotDirectory", new String[] { RmGlobal.getTimestamp(), outputDirectory });
            }
            if (!Files.isWritable(path)) {
                throw getRmCliMetaProcessException(mm, "common.pathPermissionDenied", new String[] { RmGlobal.getTimestamp(), outputDirectory });
            }
        }
        // if all requested options have value of null return failure
        if (!volHistory && !boxHistory) {
            CSMCLILog.log.trace(this, METHOD, "volhistory and boxhistory are null");
            // Both option names go into the message because neither flag was given.
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Exportgmdata.nullparameter.2", new String[] { RmGlobal.getTimestamp(), "-volhistory", "-boxhistory" });
        }

        // if -volhistory is set --vol_start must be set
        // if -volhistory is set --vol_end must be set
        if (volHistory) {
            vol_start = mm.getParamByName("vol_start").getValue();
            vol_end = mm.getParamByName("vol_end").getValue();
            // If either value is empty, both names are reported, whichever one is missing.
            if (vol_start.equals("") || vol_end.equals("")) {
                CSMCLILog.log.trace(this, METHOD, "volstart and/or volend is null");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Exportgmdata.nullparameter.2", new String[] { RmGlobal.getTimestamp(), "-vol_start", "-vol_end" });
            }
        }

        // if -boxhistory is set --box_start must be set
        // if -boxhistory is set --box_end must be set
        if (boxHistory) {
            box_start = mm.getParamByName("box_start").getValue();
            box_end = mm.getParamByName("box_end").getValue();
            if (box_start.equals("") || box_end.equals("")) {
                CSMCLILog.log.trace(this, METHOD, "boxstart and/or boxend is null");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Exportgmdata.nullparameter.2", new String[] { RmGlobal.getTimestamp(), "-box_start", "-box_end" });
            }
        }

        // a valid session name must be specified
        String sessionName = mm.getParamByName("session_name").getValue();
        // This runs after all parameter checks, so a bad session name stops the command before any
        // export.
        validateSessionName(mm, sessionName);

        // volHistory Export
        if (volHistory) {

            try {
                if (outputDirectory.isEmpty()) {
                    cmdResult = getRmGlobal().getRMClientProxy().exportESEVolumeHistory(sessionName, vol_start, vol_end);
                    results.add(cmdResult);
                }
                else {
                    // A failed CSV result is still added to results, but no file is written for
                    // it.
                    cmdResult = getRmGlobal().getRMClientProxy().getESEVolumeHistoryCSVData(sessionName, vol_start, vol_end);
                    results.add(cmdResult);
                    if (cmdResult.isSuccessful()) {
                        FileDataCmdResult fd = (FileDataCmdResult)cmdResult;
                        String filename = fd.getFilename();
                        // The file name comes from the server result and is resolved under the
                        // output directory; Files.write with no options creates the file or
                        // truncates an existing one.
                        Path path = Paths.get(outputDirectory, filename);
                        byte[] data = convertIfNeccessary(fd);
                        Files.write(path, data);
                        results.add(new CmdResult("RM_Exportgmdata.exportgmdata.csvlocation", new String[] { path.toString() }));                        
                    }
                }
            } catch (Exception e) {
                throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getLocalizedMessage() });
            }
        }

        // boxHistory Export
        if (boxHistory) {
            // This step is reached only if the volume step threw nothing; an unsuccessful volume
            // result does not stop it.
            try {
                if (outputDirectory.isEmpty()) {
                    cmdResult = getRmGlobal().getRMClientProxy().exportESEBoxHistory(sessionName, box_start, box_end);
                    results.add(cmdResult);
                } else {
                    cmdResult = getRmGlobal().getRMClientProxy().getESEBoxHistoryCSVData(sessionName, box_start, box_end);
                    results.add(cmdResult);
                    if ((cmdResult).isSuccessful()) {
                        FileDataCmdResult fd = (FileDataCmdResult)cmdResult;
                        String filename = fd.getFilename();
                        Path path = Paths.get(outputDirectory, filename);
                        byte[] data = convertIfNeccessary(fd);
                        Files.write(path, data);
                        results.add(new CmdResult("RM_Exportgmdata.exportgmdata.csvlocation", new String[] { path.toString() }));
                     }
                }
            } catch (Exception e) {
                throw getRmCliMetaProcessException(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
            }
        }

        CSMCLILog.log.exit(this, METHOD);

        // returns all collected results
        throw getRmMetaProcessException(mm, results);

    }

    /**
     * <p>
     * To override RmMetaClassHandler.validateSessionName for type exportesedata.
     * </p>
     * 
     * @param mm
     * @param sessionName
     * @throws MetaProcessException
     */
    protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
        // The session name check goes to the static RmGlobal method instead of the inherited
        // handler logic.
        RmGlobal.validateSessionName(mm,sessionName);
    }

}
