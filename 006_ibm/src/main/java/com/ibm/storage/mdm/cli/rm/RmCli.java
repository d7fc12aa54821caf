/*
 * Entry point of a command-line client. main removes the connection options (username, password,
 * server, port) and the verbose flag from the argument list until the first command word appears,
 * and stores them in static fields that other code reads through the public getters. It then picks
 * a default locale, prints a client version banner, and builds an RmCli whose constructor
 * registers a fixed set of meta-class handlers with the Cli base class. Finally it sets a default
 * output row count and hands the remaining arguments to cliMain. Options that come after the
 * command word are passed on to that command unchanged.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.version.ComponentVersion;
import com.ibm.storage.common.meta.client.OutputSwitcher;
import com.ibm.storage.mdm.cli.rm.mchandler.AdddeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChvolHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.CmdsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ExportcsvHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.HareconnectHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.HatakeoverHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ImportcsvHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsavailportsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LscpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LscptypesHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LshaserversHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LslocationHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LslssHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspairHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsparameterHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrolepairsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrolescpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessactionsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessdetailsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsvolHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MklogpkgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkpathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmactiveHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmpathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmsnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetasstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetparameterHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowhaHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.VersionHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.WhoamiHandler;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Connection settings are held in static state so they are shared by the whole process. Only main
 * can change them, because the setters are private, and it does so before any RmCli instance
 * exists.
 */
public class RmCli extends Cli
{
  /**
   * Each of these stays an empty string when its option is not given, so callers of the getters
   * get "" rather than null.
   */
  private static String username = "";
  private static String password = "";
  private static String server = "";
  private static String port = "";
  private static boolean verbose = false;

  public RmCli()
  {
    super("com/ibm/storage/mdm/cli/rm", "com/ibm/storage/mdm/cli/rm/meta", "rm", "csmcli ");

    // Every handler is registered in the constructor, so all of them are in place before main
    // calls cliMain on the new instance.
    registerMetaClassHandler(new AdddeviceHandler());
    registerMetaClassHandler(new ChauthHandler());
    registerMetaClassHandler(new ChdeviceHandler());
    registerMetaClassHandler(new ChsessHandler());
    registerMetaClassHandler(new ChvolHandler());
    registerMetaClassHandler(new CmdsessHandler());
    registerMetaClassHandler(new ExportcsvHandler());
    registerMetaClassHandler(new HareconnectHandler());
    registerMetaClassHandler(new HatakeoverHandler());
    registerMetaClassHandler(new ImportcsvHandler());
    registerMetaClassHandler(new LsauthHandler());
    registerMetaClassHandler(new LsavailportsHandler());
    registerMetaClassHandler(new LscpsetHandler());
    registerMetaClassHandler(new LscptypesHandler());
    registerMetaClassHandler(new LsdeviceHandler());
    registerMetaClassHandler(new LshaserversHandler());
    registerMetaClassHandler(new LslocationHandler());
    registerMetaClassHandler(new LslssHandler());
    registerMetaClassHandler(new LspairHandler());
    registerMetaClassHandler(new LsparameterHandler());
    registerMetaClassHandler(new LspathHandler());
    registerMetaClassHandler(new LsrolepairsHandler());
    registerMetaClassHandler(new LsrolescpsetHandler());
    registerMetaClassHandler(new LssessactionsHandler());
    registerMetaClassHandler(new LssessdetailsHandler());
    registerMetaClassHandler(new LssessHandler());
    registerMetaClassHandler(new LssnmpHandler());
    registerMetaClassHandler(new LsvolHandler());
    registerMetaClassHandler(new MkauthHandler());
    registerMetaClassHandler(new MkcpsetHandler());
    registerMetaClassHandler(new MklogpkgHandler());
    registerMetaClassHandler(new MkpathHandler());
    registerMetaClassHandler(new MksessHandler());
    registerMetaClassHandler(new MksnmpHandler());
    registerMetaClassHandler(new RmactiveHandler());
    registerMetaClassHandler(new RmauthHandler());
    registerMetaClassHandler(new RmcpsetHandler());
    registerMetaClassHandler(new RmdeviceHandler());
    registerMetaClassHandler(new RmpathHandler());
    registerMetaClassHandler(new RmsessHandler());
    registerMetaClassHandler(new RmsnmpHandler());
    registerMetaClassHandler(new RmstdbyHandler());
    registerMetaClassHandler(new SetasstdbyHandler());
    registerMetaClassHandler(new SetparameterHandler());
    registerMetaClassHandler(new SetstdbyHandler());
    registerMetaClassHandler(new ShowcpsetHandler());
    registerMetaClassHandler(new ShowdeviceHandler());
    registerMetaClassHandler(new ShowhaHandler());
    registerMetaClassHandler(new ShowsessHandler());
    registerMetaClassHandler(new WhoamiHandler());
    registerMetaClassHandler(new VersionHandler());

    return;
  }

  /**
   * Each setter just overwrites its field. If an option is repeated before the command word, the
   * last value given wins.
   */
  private static void setUsername(String args)
  {
    RmCli.username = args;
    return;
  }

  public static String getUsername()
  {
    return RmCli.username;
  }

  private static void setPassword(String args)
  {
    RmCli.password = args;
    return;
  }

  public static String getPassword()
  {
    return RmCli.password;
  }

  private static void setServer(String args)
  {
    RmCli.server = args;
    return;
  }

  public static String getServer()
  {
    return RmCli.server;
  }

  /**
   * The port is kept as the raw argument text and is not checked as a number here.
   */
  private static void setPort(String args)
  {
    RmCli.port = args;
    return;
  }

  public static boolean getVerbose()
  {
    return RmCli.verbose;
  }

  private static void setVerbose(boolean args)
  {
    RmCli.verbose = args;
    return;
  }

  public static String getPort()
  {
    return RmCli.port;
  }

  /**
   * Picks a default locale from RmGlobal.SUPPORTED_LOCALES. A full match on the default locale's
   * string leaves it unchanged. A match on only the language part switches to a language-only
   * locale, if the runtime offers it. Otherwise it falls back to English. For example, with
   * default fr_FR and a list holding "fr" but not "fr_FR", the matchCode is "fr" and the default
   * becomes the fr locale.
   */
  public static void processLocale() {
    String rawLocale = Locale.getDefault().toString();
    Locale lc1 = null;

    boolean entireMatch = false;
    boolean justLanguageMatch = false;
    // The language part is the text before the first underscore. A string that starts with an
    // underscore, or has none, gives uscore <= 0, and then the whole string is used as matchCode.
    int uscore = rawLocale.indexOf("_");
    String matchCode;
    if (uscore > 0) {
      matchCode = rawLocale.substring(0, uscore);
    } else {
      matchCode = rawLocale;
    }

    // The loop does not stop early, so both flags can end up true. When entireMatch is true,
    // neither branch below runs and the default stays as it is.
    for (int i = 0; i < RmGlobal.SUPPORTED_LOCALES.length; i++) {
      if (rawLocale.equals(RmGlobal.SUPPORTED_LOCALES[i])) {
        entireMatch = true;
      }

      if (matchCode.equals(RmGlobal.SUPPORTED_LOCALES[i])) {
        justLanguageMatch = true;
      }
    }

    // Neither the full string nor the language part is listed, so English is forced. The message
    // about this is printed only in verbose mode.
    if (entireMatch == false && justLanguageMatch == false) {
      if (RmCli.getVerbose()) {
        System.out.println("Locale of " + Locale.getDefault() + " is not supported.");
      }
      lc1 = Locale.ENGLISH;
      Locale.setDefault(lc1);
    } else if (entireMatch == false && justLanguageMatch == true) {
      lc1 = new Locale(matchCode);
      if (RmCli.getVerbose()) {
        System.out.println("Locale of " + Locale.getDefault() + " is not supported.");
        System.out.println("Attempting to use locale of " + lc1);
      }
      boolean valid = false;
      // A language-only locale is accepted only if it equals one of the JVM's available locales.
      // Otherwise the code falls back to English.
      Locale[] avLocales = Locale.getAvailableLocales();
      for (int i = 0; i < avLocales.length; i++) {
        if (avLocales[i].equals(lc1)) {
          valid = true;
          break;
        }
      }
      if (valid == false) {
        // This message is printed even without verbose mode, unlike the other locale messages.
        System.out.println("Locale " + lc1 + " is not valid.");
        lc1 = Locale.ENGLISH;
        Locale.setDefault(lc1);
      } else {
        Locale.setDefault(lc1);
      }
    }

    if (RmCli.getVerbose() == true) {
      System.out.println("Using locale of " + Locale.getDefault());
    }

    return;
  }

  /**
   * Exits with status 4 when a connection option is given without a value. Otherwise it exits with
   * status 0 once cliMain returns.
   */
  public static void main(String[] cliArgs)
  {
    boolean commandFound = false;

    // With no arguments the parsing is skipped, and cliArgs goes to cliMain as an empty array.
    if (cliArgs.length > 0) {
      Vector newListArgs = new Vector();
      for (int i = 0; i < cliArgs.length; i++) {
        // Option names are matched case-insensitively. For "-username bob lssess", username
        // becomes "bob" and only "lssess" is kept. In "lssess -server x", the command word has
        // already been seen, so both "-server" and "x" are kept for the command.
        if (cliArgs[i].equalsIgnoreCase("-" + RmGlobal.USERNAME_STRING)) {
          if (commandFound) {
            newListArgs.add(cliArgs[i]);
          } else {
            // A connection option that is the last argument has no value, so the program prints a
            // message and exits.
            if ((i + 1) < cliArgs.length) {
              setUsername(cliArgs[i + 1]);
            } else {
              System.out.println("No parameter specified for -" + RmGlobal.USERNAME_STRING + "; exiting.");
              System.exit(4);
            }
            // Skips the value that was just consumed so that it is not read as a command word.
            i++;
          }
        } else if (cliArgs[i].equalsIgnoreCase("-" + RmGlobal.PASSWORD_STRING)) {
          if (commandFound) {
            newListArgs.add(cliArgs[i]);
          } else {
            if ((i + 1) < cliArgs.length) {
              setPassword(cliArgs[i + 1]);
            } else {
              System.out.println("No parameter specified for -" + RmGlobal.PASSWORD_STRING + "; exiting.");
              System.exit(4);
            }
            i++;
          }
        } else if (cliArgs[i].equalsIgnoreCase("-" + RmGlobal.SERVER_STRING)) {
          if (commandFound) {
            newListArgs.add(cliArgs[i]);
          } else {
            if ((i + 1) < cliArgs.length) {
              setServer(cliArgs[i + 1]);
            } else {
              System.out.println("No parameter specified for -" + RmGlobal.SERVER_STRING + "; exiting.");
              System.exit(4);
            }
            i++;
          }
        } else if (cliArgs[i].equalsIgnoreCase("-" + RmGlobal.PORT_STRING)) {
          if (commandFound) {
            newListArgs.add(cliArgs[i]);
          } else {
            if ((i + 1) < cliArgs.length) {
              setPort(cliArgs[i + 1]);
            } else {
              System.out.println("No parameter specified for -" + RmGlobal.PORT_STRING + "; exiting.");
              System.exit(4);
            }
            i++;
          }
        } else if (cliArgs[i].equalsIgnoreCase("-" + RmGlobal.VERBOSE_STRING)) {
          // The verbose flag is taken wherever it appears, even after the command word, and is
          // never passed on to the command.
          setVerbose(true);
        } else {
          // The command word is the first non-blank kept argument that does not start with '-'. An
          // unknown flag before it is kept but does not count as the command, so in "-foo val
          // lssess" the word "val" is what sets commandFound.
          String currArg = cliArgs[i].trim();
          // Blank or whitespace-only arguments never set commandFound, but they are still kept.
          if (currArg.length() != 0 && currArg.charAt(0) != '-') {
            commandFound = true;
          }
          newListArgs.add(cliArgs[i]);
        }
      }
      // Copies the kept arguments back into a plain String array, in their original order, for
      // cliMain.
      if (newListArgs.size() > 0) {
        cliArgs = new String[newListArgs.size()];
        for (int i = 0; i < newListArgs.size(); i++) {
          cliArgs[i] = (String)(newListArgs.elementAt(i));
        }
      } else {
        // Every argument was consumed as an option, so cliMain gets an empty array.
        cliArgs = new String[0];
      }
    }

    // Runs after argument parsing so that a -verbose flag anywhere on the line already controls
    // the locale messages.
    processLocale();

    try {
      //Print the client version banner.
      String msgString = RmMetaClassHandler.s_cliMessages.getString("version.text");
      msgString = FixMessageFormat.fixPattern(msgString);
      ComponentVersion cv = CSMClient.getClientVersion();
      // The banner text is built with MessageFormat. Argument 0 is an empty string, argument 1 is
      // the client version and argument 2 is the build level.
      String versText = MessageFormat.format(msgString, new String[]{"", cv.getVersion(), cv.getBuildLevel()});
      String newline = System.getProperty("line.separator");
      System.out.println(versText + newline);
    } catch (Exception e) {
      // Just skip the version stuff if something fails.
    }

    // Create Cli class & call.
    RmCli myCli = new RmCli();

    // set default number of output rows
    OutputSwitcher.setDefaultRowCount(myCli, 22);
    // cliMain receives only the arguments that were not used up as connection options or the
    // verbose flag.
    myCli.cliMain(cliArgs);

    // The process exits with status 0 once cliMain returns.
    System.exit(0);
  }

}
