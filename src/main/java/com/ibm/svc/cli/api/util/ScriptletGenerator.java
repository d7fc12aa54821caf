package com.ibm.svc.cli.api.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * This class provides support for dynamically creating bash scriptlets for the SVC CLI API.
 * A scriptlet consists of a command (request) that should be issued.  After the scriptlet
 * is run, the data is returned in one of more lines (batches).  In each batch, an exit code 
 * is returned along with an output string.
 * </p>
 * 
 * <p>
 * The scriptlet created by this class relies on the use of arrays for batching commands.  This
 * is not supported by bourne and korn shells.
 * </p>
 *
 */
public class ScriptletGenerator
{
   /**
    * The default number of commands for each batch.
    */
   public static final int DEFAULT_MAX_COMMANDS = 5;

   /**
    * The maximum commands are issued in each batch.  This is controlled by a java system property.
    * The system property is "com.ibm.svc.cli.api.MaxCommandsPerBatch".  The value will default
    * to the value in {@link ScriptletGenerator#DEFAULT_MAX_COMMANDS}.  This value will be set to
    * at least one (1).
    */
   private int maxCommands = ScriptletGenerator.DEFAULT_MAX_COMMANDS;

   /**
    * The format of each string.
    */
   private StringBuffer commandFormat = new StringBuffer();

   /**
    * The parameters of the command.
    */
   private ArrayList commandParameters = new ArrayList();

   /**
    * The next variable name increments through one character at a time starting with "A".
    */
   private char currentVariableName = 'A';

   /**
    * commandFormat is used as a MessageFormat pattern as given, so quotes and braces in it follow
    * MessageFormat rules; only the text added later is quoted.
    */
   public ScriptletGenerator( String commandFormat )
   {
      this.commandFormat.append(commandFormat);
      
      try
      {
         maxCommands = Integer.parseInt(System.getProperty("com.ibm.svc.cli.api.MaxCommandsPerBatch", Integer.toString(ScriptletGenerator.DEFAULT_MAX_COMMANDS)));
      }
      catch ( Throwable e)
      {
         maxCommands = ScriptletGenerator.DEFAULT_MAX_COMMANDS;
      }
      
      // Zero or a negative value is raised to 1, so compile never divides by zero when it splits
      // commands into batches.
      if ( maxCommands < 1 )
      {
         maxCommands = 1;
      }
   }
   
   /**
    * Returns the number of commands that will be
    * issued.  If the CLI command parameters are simple values and not arrays, 
    * the count will be one (1).
    */
   private int getTotalCommandCount()
   {
      // The first array parameter sets the count, and compile slices every array parameter by the
      // same index range.
      for ( Iterator iter = commandParameters.iterator(); iter.hasNext(); )
      {
         Object param = iter.next();
         
         if ( param.getClass().isArray() )
         {
            // addParameter stores only Object[] values as arrays, so this cast holds.
            return ((Object [])param).length;
         }
      }
      
      return 1;
   }
   
   /**
    * Returns the name of the next variable.  After <code>Z</code> the
    * variable names continue with the lower case letters starting at <code>a</code>.
    */
   private String nextVariableName()
   {
      // Get the current variable name.
      char ret = currentVariableName++;

      // Continue with the lower case letters after Z.
      if (currentVariableName > 'Z' &&  currentVariableName < 'a')
      {
         // Returning 'Z' leaves '[', which falls between 'Z' and 'a', so the next name becomes
         // 'a'.
         currentVariableName = 'a';
      }
   
      // Turns the char into a one-letter name, e.g. "A".
      return ret + "";
   }

   /**
    * Create a variable declaration including the value in an array.
    * The <code>start</code> and <code>end</code> indexes into
    * the list of parameters are used for batching.  The parameter for this command is an 
    * array.  Using the start and end values, this method will place the values from the array
    * in the buffer starting at the <code>start</code> index and ending at the <code>end</code>
    * index.
    * 
    * @param parameters   The command parameters.
    * @param start        The start index into the parameters for formatting the values in the array.
    * @param end          The end index into the parameters for formatting the values in the array.
    */
   private VariableDeclaration createVariableDeclaration( Object [] parameters, int start, int end )
   {
      String tmpVariableName = nextVariableName();

      StringBuffer declaration = new StringBuffer(tmpVariableName);
      declaration.append( "=(" );

      // end is exclusive. For example, {v1, v2, v3} with start 0 and end 2 gives "A=(v1 v2)\n".
      // Values are written unquoted, so they must not contain whitespace.
      for ( int idx = start; idx < end; idx++ )
      {
         if ( idx != start )
         {
            declaration.append( " " );
         }
         declaration.append( parameters[idx] );
      }
      declaration.append( ")\n" );

      return new VariableDeclaration( tmpVariableName, declaration.toString() );
   }

   public void addParameter(Object [] parameter)
   {
      if ( parameter == null )
      {
         return;
      }

      // An empty array adds neither a placeholder nor a value, so placeholder numbers stay equal
      // to the indexes in commandParameters.
      if ( parameter.length > 0 )
      {
         // The placeholder number is the list size before the add, which is the index this value
         // receives just below.
         commandFormat.append(" ").append("{").append(commandParameters.size()).append("}");
      }

      // If the parameter is an array, then it needs to be added to the 
      // array.  The command should be issued for each value in the 
      // array.  Use bash commands to execute the command with the 
      // values the array.
      if ( parameter.length > 1 )
      {
         commandParameters.add(parameter);
      }
      else if ( parameter.length == 1 )
      {
         // A single value is stored plainly, so it does not make compile loop.
         commandParameters.add(parameter[0]);
      }
   }
   
   /**
    * Add an array parameter for this command.
    * @param prefix            text describing the option used in the command
    * @param parameter            the parameter value
    */
   public void addParameter(String prefix, Object [] parameter)
   {
      // if parameter is null, don't do anything because nothing would show in the command
      if ( parameter == null )
      {
         return;
      }

      // If the parameter array contains elements, add the prefix followed by the  parameter
      // to the command
      if ( parameter.length > 0 )
      {
         // The prefix is quoted, so any braces or apostrophes in it are output literally rather
         // than read as format syntax.
         commandFormat.append(" ").append(quoteFormatText(prefix));
         commandFormat.append(" ").append("{").append(commandParameters.size()).append("}");
      }

      // if the parameter contains multiple elements, add to the commandParms array.  If the 
      // number of elements is 1, add the parm value to the commandParms array.  We do not 
      // add the value if there are no elements in the parm array
      if ( parameter.length > 1 )
      {
         commandParameters.add(parameter);
      }
      else if ( parameter.length == 1 )
      {
         commandParameters.add(parameter[0]);
      }
   }
   
   /**
    * Add a single parameter for this command.
    * @param prefix            text describing the option used in the command
    * @param parameter            the parameter value
    */
   public void addParameter(String prefix, Object parameter)
   {
      // A null value adds neither the prefix nor a placeholder.
      if ( parameter == null )
      {
         return;
      }

      commandFormat.append(" ").append(quoteFormatText(prefix));
      commandFormat.append(" ").append("{").append(commandParameters.size()).append("}");
      commandParameters.add(parameter);
   }
   
   /**
    * Add text to the command string.
    * @param parameter            the parameter value
    */
   public void addParameter(String parameter)
   {
      // Literal text uses no placeholder and adds nothing to commandParameters.
      commandFormat.append(" ").append(quoteFormatText(parameter));
   }

   /**
    * Quotes text so that it is taken literally by the command format.
    */
   private static String quoteFormatText(String text)
   {
      // Text with no apostrophe or brace is already literal to MessageFormat and is returned
      // unchanged.
      if ( text == null || (text.indexOf('\'') < 0 && text.indexOf('{') < 0 && text.indexOf('}') < 0) )
      {
         return text;
      }
      StringBuffer quoted = new StringBuffer("'");
      for ( int idx = 0; idx < text.length(); idx++ )
      {
         char c = text.charAt(idx);
         quoted.append(c);
         if ( c == '\'' )
         {
            // Inside a quoted section MessageFormat reads two apostrophes as one. For example,
            // it's {x} becomes 'it''s {x}'.
            quoted.append(c);
         }
      }
      return quoted.append("'").toString();
   }

   /**
    * Returns the values as format arguments, with numbers as plain text.
    */
   private static Object [] plainArguments(ArrayList values)
   {
      Object [] args = values.toArray(new Object[0]);
      for ( int idx = 0; idx < args.length; idx++ )
      {
         if ( args[idx] instanceof Number )
         {
            // MessageFormat would format numbers with the locale's grouping, e.g. 1234 as "1,234";
            // as a String the value stays "1234".
            args[idx] = args[idx].toString();
         }
      }
      return args;
   }

   /**
    * Completes the generation of the scriptlet.
    *
    */
   public String [] compile()
   {
      int commandIssueCount = getTotalCommandCount();
      
      // More than one command happens only if a stored array exists, since arrays are stored only
      // when they hold two or more values.
      if ( commandIssueCount > 1 )
      {
         // This is a ceiling division. For example, 12 commands with maxCommands 5 give 2 + 1 = 3
         // scriptlets, covering indexes 0-4, 5-9 and 10-11.
         int scriptletSize = commandIssueCount/maxCommands + ((commandIssueCount%maxCommands>0)?1:0);
         String [] scriptlets = new String[scriptletSize];
         
         for ( int scriptletIndex = 0; scriptletIndex < scriptletSize; scriptletIndex++)
         {
            StringBuffer currentScriptlet = new StringBuffer();
            ArrayList variableDeclarations = new ArrayList();
            ArrayList params = new ArrayList();
            
            for (Iterator iter = commandParameters.iterator(); iter.hasNext();)
            {
               Object value = iter.next();
               
               int endIndex = (scriptletIndex+1)*maxCommands;
               // end is exclusive and is clipped to the count; in the example above, the last
               // batch ends at 12, not 15.
               if ( endIndex > commandIssueCount )
               {
                  endIndex = commandIssueCount;
               }
               
               int startIndex = scriptletIndex*maxCommands;
              
               if ( value.getClass().isArray() )
               {
                  VariableDeclaration declaration = createVariableDeclaration((Object [])value, startIndex, endIndex);
                  variableDeclarations.add(declaration);
                  currentScriptlet.append(declaration.getDeclaration());
                  // The placeholder becomes the jj-th element of this batch's array variable.
                  params.add("${"+ declaration.getName()+"[jj]}");
               }
               else
               {
                  params.add(value);
               }
            }
            
            // ii starts at the batch's first overall index, so every output line carries the
            // command's overall number, while jj indexes within the batch array.
            currentScriptlet.append("for ((jj=0, ii=").append(scriptletIndex*maxCommands);
   
            // The loop length is taken from A, the first array declared; this relies on the name
            // being reset to 'A' for each scriptlet.
            currentScriptlet.append("; jj < ${#A[@]}; jj++, ii++))").append("\n");
            currentScriptlet.append("do").append("\n");
   
            // params is built in commandParameters order, so each {n} still matches its value.
            String command = MessageFormat.format(commandFormat.toString(), plainArguments(params));
            // Each output line has the form "index| output| rc=exit code"; the final rc=$? comes
            // after the command substitution in the same string.
            currentScriptlet.append("echo \"$ii").append("|").append(" $(").append(command).append(")").append("|").append(" rc=$?\"\n");
          
            currentScriptlet.append("done\n");
            
            scriptlets[scriptletIndex] = currentScriptlet.toString();
            
            // Reset so the next scriptlet also names its first array A, as the loop bound
            // requires.
            currentVariableName = 'A';
         }
         
         return scriptlets;
      }

      // Only plain values are stored at this point, so the single command runs once with index 0
      // and no loop.
      String command = MessageFormat.format(commandFormat.toString(), plainArguments(commandParameters));
      String scriptlet = "echo \"0| $(" + command + ")|"+" rc=$?"+"\"\n";
      return new String[] { scriptlet };
   }

   /**
    * Data structure to contain a variable declaration.
    *
    */
   private static class VariableDeclaration
   {
      private String name = null;
      private String declaration = null;
      
      /**
       * Create a new tuple for the variable structures.  The variable structure contains the
       * name of a variable and its declaration.  The variable declaration is the assignment
       * of an array (ie A=( "1" "2" ) ).  The name for the above example would be "A";
       */
      public VariableDeclaration(String name, String declaration)
      {
         this.name = name;
         this.declaration = declaration;
      }
      
      public String getDeclaration()
      {
         return declaration;
      }
      
      public String getName()
      {
         return name;
      }
   }
}
