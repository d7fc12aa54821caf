/*
 * Runs external processes, captures their stdout and stderr, and returns the exit code. The
 * Command-based static exec overloads build a platform-specific string through a
 * CommandEnvironment and split it into an argument array when it contains double quotes. The
 * String and String[] overloads take a plain Log and an optional censor string. Both families end
 * in the private instance exec. It logs the command with secrets masked, starts the process and
 * drains both streams on Reader threads. It then waits for exit and returns the exit code, or -1
 * when an exception occurs. Captured text is appended to the caller's buffers when they are
 * supplied.
 */
package com.ibm.tpcrm.install.beans;

import com.installshield.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CmdRunner Allows the system to execute external commands. All output is
 * captured using a BufferedReader.
 */
public class CmdRunner {

    /**
     * Appended after each captured line and before logged output; falls back to "\n" when the
     * property is unset.
     */
    private final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    private Log log;
    /**
     * Set only by the CommandEnvironment constructor; when it is non-null, exec also masks the
     * TPCRMDB2AdminPasswd system property.
     */
    private CommandEnvironment env;

    /**
     * Convenience forms: a single argument is wrapped in a one-element array, and null args means
     * the pattern is used unformatted. Null out and err mean the output is only logged.
     */
    public static final int exec(Command command, String arg, StringBuffer out,
            StringBuffer err, CommandEnvironment env) {
        return exec(command, new String[]{arg}, out, err, env);
    }

    public static final int exec(Command command, StringBuffer out, StringBuffer err,
            CommandEnvironment env) {
        return exec(command, (String[]) null, out, err, env);
    }

    public static final int exec(Command command, String arg, CommandEnvironment env) {
        return exec(command, new String[]{arg}, null, null, env);
    }

    public static final int exec(Command command, CommandEnvironment env) {
        return exec(command, (String[]) null, null, null, env);
    }

    /**
     * Returns -1 with a warning when the Command has no pattern for this platform. A string
     * containing any '"' is split here so that a quoted path with spaces stays one argument.
     * Otherwise the whole string goes to Runtime.exec, which splits on whitespace itself. No
     * censor is passed on this path, so only the admin password property is masked.
     */
    public static final int exec(Command command, String[] args, StringBuffer out,
            StringBuffer err, CommandEnvironment env) {
        CmdRunner p = new CmdRunner(env);
        String command_string = command.getCommandString(env, args);
        if (command_string == null) {
            env.logEvent(p, "wrn", "Command for current platform is null - not executing anything.");
            return -1;
        }

        int rtn = 0;
        if (command_string.indexOf((int) '"') >= 0) {
            env.logEvent(p, "dbg", "Converting '" + command_string + "'");
            String[] parameters = convertCommandToParameters(command_string);
            // A null cmd makes the instance exec take the array path.
            rtn = p.exec((String) null, parameters, out, err, null);
        } else {
            rtn = p.exec(command_string, null, out, err, null);
        }

        return rtn;
    }

    // handle surrounding quotes for parameters that contain spaces
    private static final String[] convertCommandToParameters(String command_string) {
        // StringTokenizer treats consecutive spaces as one delimiter, so no empty tokens appear.
        // Tabs are not delimiters here.
        Vector splits = new Vector();
        StringTokenizer st = new StringTokenizer(command_string, " ");
        while (st.hasMoreElements()) {
            splits.add(st.nextToken());
        }

        Vector parameters = new Vector();
        String elem;
        // A token starting with '"' opens a group that absorbs the following tokens until one ends
        // with '"'. The pieces are joined by single spaces and the quotes are dropped. Example:
        // run "C:\Program Files\x" -v gives the tokens run, "C:\Program, Files\x" and -v, and the
        // result [run, C:\Program Files\x, -v]. Runs of spaces inside quotes collapse to one.
        for (Iterator it = splits.iterator(); it.hasNext(); ) {
            elem = (String) it.next();
            if (elem.startsWith("\"")) {
                StringBuffer p = new StringBuffer();
                if (elem.endsWith("\"")) {
                    parameters.add(elem.substring(1, elem.length() - 1));
                } else {
                    p.append(elem.substring(1));
                    String next;
                    // If no token closes the group, every remaining token is joined into this last
                    // argument.
                    while (it.hasNext()) {
                        next = (String) it.next();
                        if (next.endsWith("\""))
                            p.append(" ").append(next.substring(0, next.length() - 1));
                        else
                            p.append(" ").append(next);

                        if (next.endsWith("\""))
                            break;
                    }

                    parameters.add(p.toString());
                }
            } else if (elem.endsWith("\"")) {
                parameters.add(elem.substring(0, elem.length() - 1));
            } else {
                parameters.add(elem);
            }
        }

        return (String[]) parameters.toArray(new String[0]);
    }

    /**
     * Log-based forms: no censoring unless output_censor is given. The String form lets
     * Runtime.exec split on whitespace, while the String[] form passes arguments exactly as given.
     */
    public static final int exec(String cmd, Log log) {
        return exec(cmd, null, null, log);
    }

    public static final int exec(String cmd, StringBuffer out, StringBuffer err,
            Log log) {
        return exec(cmd, null, out, err, log, null);
    }

    public static final int exec(String cmd, StringBuffer out, StringBuffer err,
            Log log, String output_censor) {
        return exec(cmd, null, out, err, log, output_censor);
    }

    public static final int exec(String[] cmd, Log log) {
        return exec(cmd, null, null, log);
    }

    public static final int exec(String[] cmd, StringBuffer out, StringBuffer err,
            Log log) {
        return exec(null, cmd, out, err, log, null);
    }

    public static final int exec(String[] cmd, StringBuffer out, StringBuffer err,
            Log log, String output_censor) {
        return exec(null, cmd, out, err, log, output_censor);
    }

    /**
     * Callers pass one of cmd or cmdarr. The instance exec tests cmd first, so a non-null cmd
     * wins.
     */
    private static final int exec(String cmd, String[] cmdarr, StringBuffer out,
            StringBuffer err, Log log, String output_censor) {
        CmdRunner p = new CmdRunner(log);
        return p.exec(cmd, cmdarr, out, err, output_censor);
    }

    private CmdRunner(Log log) {
        this.log = log;
    }

    /**
     * CommandEnvironment extends Log, so the same object serves as both logger and resolver.
     */
    private CmdRunner(CommandEnvironment env) {
        this.log = env;
        this.env = env;
    }

    /**
     * Replaces every occurrence of replacement in target with the same number of '*' characters.
     * Example: target "pw=abc;abc" with replacement "abc" gives "pw=***;***". Target comes back
     * unchanged when replacement is null or empty, when target is null, or when there is no match.
     */
    public static String replaceSensitiveString(String target, String replacement) {
        if (replacement == null || replacement.length() == 0)
            return target;

        if (target == null)
            return target;

        StringBuffer sb = new StringBuffer(target);
        int startIndex = sb.indexOf(replacement);
        if (startIndex < 0)
            return target;

        String replacement_cha = replacement.replaceAll(".", "*");
        while (startIndex >= 0) {
            sb.replace(startIndex, startIndex + replacement_cha.length(), replacement_cha);
            // The search resumes just past the masked span, so overlapping occurrences are not
            // matched again.
            startIndex = sb.indexOf(replacement, startIndex + replacement_cha.length());
        }

        return sb.toString();
    }

    private int exec(String cmd, String[] cmdarr, StringBuffer out, StringBuffer err,
            String output_censor) {
        String passwd_replacement = null;
        if (output_censor != null)
            log.logEvent(this, "dbg",
                    "Output may contain a sensitive string and will be censored in the trace.");

        // make sure the admin passwd doesnt end up in the log
        if (env != null)
            passwd_replacement = System.getProperty("TPCRMDB2AdminPasswd");

        // Set when any command text contains PropFilePasswordEncoder after its first character. It
        // triggers the 'n' reply sent further down.
        boolean PropFilePasswordEncoder = false;
        if (cmd != null) {
            // Only the logged copy is masked; the command itself runs unchanged.
            String cmdKeepHidden = cmd;
            if (output_censor != null)
                cmdKeepHidden = replaceSensitiveString(cmdKeepHidden, output_censor);

            if (passwd_replacement != null)
                cmdKeepHidden = replaceSensitiveString(cmdKeepHidden, passwd_replacement);

            if (cmd.indexOf("PropFilePasswordEncoder") > 0)
                PropFilePasswordEncoder = true;

            log.logEvent(this, "dbg", "Going to execute: " + cmdKeepHidden);
        } else {
            // On this path cmdarr must be non-null. The loop runs outside the try, so a null here
            // throws instead of returning -1.
            for (int i = 0; i < cmdarr.length; i++) {
                String cmdKeepHidden = cmdarr[i];
                if (output_censor != null)
                    cmdKeepHidden = replaceSensitiveString(cmdKeepHidden, output_censor);

                if (passwd_replacement != null)
                    cmdKeepHidden = replaceSensitiveString(cmdKeepHidden, passwd_replacement);

                if (cmdarr[i].indexOf("PropFilePasswordEncoder") > 0)
                    PropFilePasswordEncoder = true;

                log.logEvent(this, "dbg", "Going to execute " + i + ": " + cmdKeepHidden);
            }
        }

        int returnCode;
        Reader stdErrReader = null;
        Reader stdIOReader = null;

        try {
            Process process;

            // db2batch is run with the system temp dir as its working dir
            if (cmd != null) {
                // Any command containing db2batch runs with java.io.tmpdir as its working
                // directory and the inherited environment. Other commands use the current
                // directory.
                if (cmd.indexOf("db2batch") > -1) {
                    File tmpdir = new File(System.getProperty("java.io.tmpdir"));
                    process = Runtime.getRuntime().exec(cmd, null, tmpdir);
                } else {
                    process = Runtime.getRuntime().exec(cmd);
                }
            } else
                process = Runtime.getRuntime().exec(cmdarr);

            // Each stream is drained on its own thread, so a child that writes a lot cannot stall
            // on a full pipe while waitFor blocks.
            stdErrReader = new Reader(process.getErrorStream());
            stdIOReader = new Reader(process.getInputStream());
            Thread stdErrThread = new Thread(stdErrReader);
            Thread stdIOThread = new Thread(stdIOReader);
            stdErrThread.start();
            stdIOThread.start();

            try {
                // A fixed five-second pause is added to every run before input is sent or the exit
                // is awaited.
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
            }

            // answer the PropFilePasswordEncoder prompt with 'n'
            if (PropFilePasswordEncoder) {
                // The reply is written with the platform default encoding. If the write fails, the
                // process is destroyed and waitFor returns whatever exit code that yields.
                log.logEvent(this, "exec", "This appears to be the WebSphere PropFilePasswordEncoder command. Going to send a 'n' to complete the command.");
                String obfuscate = "n\n";
                try {
                    process.getOutputStream().write(obfuscate.getBytes());
                    process.getOutputStream().flush();
                } catch (java.lang.Throwable ex) {
                    log.logEvent(this, "exec", ex);
                    log.logEvent(this, "exec", "There was a problem trying to send input to the PropFilePasswordEncoder command. Just going to end the process.");
                    process.destroy();
                }
            }

            // An InterruptedException here, or from the joins, falls into the catch below and
            // makes the result -1.
            returnCode = process.waitFor();
            // Wait for the reader threads to reach end of stream so all output is captured.
            stdErrThread.join();
            stdIOThread.join();

            // Reader.toString trims, so leading and trailing whitespace are dropped; blank lines
            // were already skipped while reading.
            String stdOutString = stdIOReader.toString();
            String stdErrString = stdErrReader.toString();

            // Masking is applied to these logged copies.
            if (output_censor != null) {
                stdOutString = replaceSensitiveString(stdOutString, output_censor);
                stdErrString = replaceSensitiveString(stdErrString, output_censor);
            }

            if (passwd_replacement != null) {
                stdOutString = replaceSensitiveString(stdOutString, passwd_replacement);
                stdErrString = replaceSensitiveString(stdErrString, passwd_replacement);
            }

            log.logEvent(this, "dbg", "Std Out: " + LINE_SEPARATOR + stdOutString);
            log.logEvent(this, "dbg", "Std Err: " + LINE_SEPARATOR + stdErrString);
            // Text is appended rather than replacing the buffer's content, so a caller can collect
            // several runs into one buffer.
            if (err != null)
                err.append(stdErrReader.toString());

            if (out != null)
                out.append(stdIOReader.toString());
        } catch (Exception e) {
            // The exception text is masked with output_censor before logging, and the run reports
            // -1.
            String excString = e.toString();
            if (output_censor != null) {
                excString = replaceSensitiveString(excString, output_censor);
            }
            log.logEvent(this, "err", "EXCEPTION: " + excString);
            returnCode = -1;
        }

        // Logged on both the success and the failure path.
        log.logEvent(this, "dbg", "Return code = " + returnCode);
        return returnCode;
    }

    /**
     * CmdRunner.Reader reads the output of the command that is being called
     */
    class Reader implements Runnable {

        private BufferedReader br;
        /**
         * Checked before each line; only setKeepReading changes it.
         */
        private boolean keepReading = true;
        /**
         * Holds each non-blank line followed by LINE_SEPARATOR. exec reads it only after joining
         * the thread.
         */
        private StringBuffer buff = new StringBuffer();

        public Reader(InputStream is) {
            // Decodes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(is));
        }

        /**
         * Blank lines are not kept. The loop ends at end of stream, on a read error or when
         * setKeepReading(false) is called.
         */
        public void run() {
            while (keepReading) {
                try {
                    String line = br.readLine();
                    if (line == null)
                        break;
                    if (line.length() > 0)
                        buff.append(line).append(LINE_SEPARATOR);
                } catch (IOException ioe) {
                    // Read errors go to the enclosing CmdRunner's log, and the text read so far is
                    // kept.
                    log.logEvent(this, "err", ioe);
                    break;
                }
            }
        }

        /**
         * Trimming removes the final separator; no output yields "".
         */
        public String toString() {
            return buff.toString().trim();
        }

        /**
         * Returns the live buffer that run appends to.
         */
        public StringBuffer getBuffer() {
            return buff;
        }

        public void setKeepReading(boolean b) {
            keepReading = b;
        }

    }
}
