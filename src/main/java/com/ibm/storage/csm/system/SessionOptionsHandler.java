/*
 * Builds the GUI's option data through one static client connection that is opened when the class
 * loads. getSessionOptionsAsXML fetches a session's OptionsInfo through that client, wraps it in a
 * GUIXMLResult and, on an info result, attaches the XML that the private dispatcher builds.
 * getOptionsAsXML(CopyRules) sends a policy's options through the same dispatcher, with a flag
 * that leaves out the reset secondary reserve prompt. The dispatcher hands each option to the
 * matching per-type XML builder and concatenates the tags. getRPO and the Hashtable builders
 * return single values or string-valued maps instead of XML.
 */
package com.ibm.storage.csm.system;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.HyperswapOptions;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Turns session and policy options into XML option tags or string maps for the GUI. All members
 * are static.
 */
public final class SessionOptionsHandler
{
    /**
     * One logger shared by every method. Most methods log an entry and a matching exit under the
     * same method label.
     */
    private static Logger logs = LoggerFactory.getLogger( "ServletLogger", SessionOptionsHandler.class );
    /**
     * Stays null if the default connection fails while the class loads. The failure is only
     * logged, so every later session lookup fails and returns null.
     */
    private static CSMClient client = null;
    
    static
    {
        try
        {
            // The default connection is cast to CSMConnectionAgent. If it is some other type, the
            // ClassCastException lands in the catch below, the same as a failed connection.
            client = ((CSMConnectionAgent)ConnectionFactory.getDefaultConnection()).getCSMClient();
        }
        catch ( Exception ex )
        {
            // Only the message and the exception are logged. The class still loads, and client is
            // left null.
            logs.error( "static_initializer", ex.getMessage(), ex );
        }
    }
    
    /**
     * A null session throws in getSessionOptionsInfo, which reads the session name before its try
     * block. A failed session lookup is not reported by this method. It is passed on inside the
     * GUIXMLResult built from the null options info.
     */
    public static GUIXMLResult getSessionOptionsAsXML( Session session )
    {
        logs.entry( "getSessionOptions" );
        
        // Null when the lookup fails. It is still passed to GUIXMLResult, which then supplies the
        // result type checked below.
        OptionsInfo options_info = getSessionOptionsInfo( session );
        
        GUIXMLResult xml_result = new GUIXMLResult( options_info );
        // A nonzero result type is treated as an error. The result is returned without option XML.
        if ( xml_result.getResultType() != CmdResult.INFO_RESULT )
        {
            logs.exit( "getSessionOptions", "options info was not a valid result!", null );
            return xml_result;
        }
        
        // false keeps the reset secondary reserve option, which carries a localized prompt, in the
        // session view.
        String xml = getOptionsAsXML( options_info.getOptions(), false );
        // Logs the full option XML under the session name, so large option sets produce large
        // debug entries.
        logs.debug( "getSessionOptions<" + session.getSessionName() + ">", xml );
        // The option tags are attached to the same result that carries the options info, so the
        // caller receives both in one object.
        xml_result.setXMLData( xml );
        
        logs.exit( "getSessionOptions" );
        return xml_result;
    }
    
    /**
     * Tag order in the output follows the order in which the options map yields its values,
     * because the values are copied into the array as they come.
     */
    public static String getOptionsAsXML( CopyRules rules )
    {
        // true drops the reset secondary reserve option from the policy editor output.
        return getOptionsAsXML( rules.getOptions().values().toArray(new Options[0]),
                true );
    }
    
    //gets options as xml
    private static String getOptionsAsXML( Options[] options, boolean for_policy_editor )
    {
        // Tags from all options are appended here in array order. An empty array yields an empty
        // string.
        StringBuffer buffer = new StringBuffer( "" );
            
        // Each pass looks at exactly one option. The per-type builders add their own newlines
        // where they need them.
        for ( int i = 0; i < options.length; i++ )
        {
            // Order matters: each option takes only the first branch whose type it matches. Types
            // not listed are skipped silently.
            if ( options[i] instanceof ESSFCOptions )
            {
                buffer.append( getESSFCOptionsXML( (ESSFCOptions)options[i] ) );
            }
            else if ( options[i] instanceof RPOOption )
            {    
                buffer.append( getRPOOptionsXML( (RPOOption)options[i]) );
            }
            else if ( options[i] instanceof MMHyperswapOptions )
            {
                buffer.append( getHSIBOptionsXML( (MMHyperswapOptions)options[i] ) );
            }
            else if ( options[i] instanceof ResetSecondaryReserveOption &&
                    for_policy_editor == false )
            {
                // This branch is reached only outside the policy editor. With for_policy_editor
                // true the test fails and the later checks run, so the option is dropped unless it
                // also matches one of the later types.
                buffer.append( getResetSecondaryReserveOptionsXML( 
                        (ResetSecondaryReserveOption)options[i] ) );
            }
            else if ( options[i] instanceof FreezePolicyOption )
            {
                buffer.append( getFreezePolicyOptionXML( (FreezePolicyOption)options[i] ) );
            }
            else if( options[i] instanceof SVCFCOptions )
            {
                buffer.append( getSVCFCOptionsXML( (SVCFCOptions)options[i]) );
            }
            else if( options[i] instanceof MMFailIfTgtOnlineOption )
            {
                buffer.append( getFailMMifTgtOnlineOptionsXML( (MMFailIfTgtOnlineOption)options[i]) );
            }
			else if( options[i] instanceof HyperswapOptions )
            {
                buffer.append( getHyperswapOptionsXML( (HyperswapOptions)options[i]) );
            }
        }
        
        return buffer.toString();
    }
    
    /*
     * gets the options for the given session
     */
    private static OptionsInfo getSessionOptionsInfo( Session session )
    {
        logs.entry( "getSessionOptions<" + session.getSessionName() + ">" );
        OptionsInfo options_info = null;
        
        try
        {
            // Any exception is caught below, including a NullPointerException when client was
            // never set. The method then returns null instead of throwing.
            options_info = client.getSessionMgr().getOptions( session.getSessionName() );
        }
        catch ( Exception ex )
        {
            logs.error( "getSessionOptions", "unable to get policies for session " + session.getSessionName(), ex );
        }
        
        logs.exit( "getSessionOptions<" + session.getSessionName() + ">" );
        // Null when the lookup threw, including when client is null.
        return options_info;
    }
    
    /*
     * gets the RPO for the given session
     */
    public static int getRPO( Session session )
    {
        logs.entry( "getRPO" );
        OptionsInfo options_info = getSessionOptionsInfo( session );
        
        // A non-null info object can still carry an error result type, so both cases give the -1
        // sentinel.
        if ( options_info == null || options_info.getResultType() != CmdResult.INFO_RESULT ) 
        {
            logs.exit( "getRPO" );
            // -1 means no usable options result or no RPO option.
            return -1;
        }
        
        Options[] options = options_info.getOptions();
        // Only the first RPOOption in the array counts. Any later RPOOption is never read.
        for(int i=0; i<options.length; i++)
        {
           if(options[i] instanceof RPOOption)
           {
              RPOOption rpo_option = (RPOOption) options[i];
              
              logs.exit( "getRPO" );
              // The desired RPO is returned as stored. The method does not check its range.
              return rpo_option.getDesiredRPO();
           }
        }
        
        logs.exit( "getRPO" );
        return -1;
    }
    
    /**
     * Always emits four option tags, whatever flags are set. The flag's text, or for the
     * out-of-space flag its option name, becomes the tag's name attribute.
     */
    public static String getESSFCOptionsXML( ESSFCOptions essfc_options )
    {
        logs.entry( "getESSFCOptionsXML" );
        StringBuffer buffer = new StringBuffer();
        
        Hashtable option_settings = new Hashtable();
        // Each Option starts at false. The loop below only raises values to true, so a flag listed
        // twice has the same effect as listing it once.
        Option incr_flag = new Option( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.INCREMENTAL.getText(), Boolean.toString( false ) );
        Option pers_flag = new Option( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.PERSISTENT.getText(), Boolean.toString( false ) );
        Option no_copy_flag = new Option( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.NO_COPY.getText(), Boolean.toString( false ) );
        // Unlike the other three flags, this one is labelled by getOptionName rather than getText.
        Option fail_out_os = new Option( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE.getOptionName(), Boolean.toString( false ) );
        
        //check for set flags
        CmdFlagOption[] flags = essfc_options.getFlags().getCmdOptions();
        // All four options are always written, with false unless the flag appears. Other flags are
        // only logged.
        for ( int i = 0; i < flags.length; i++ )
        {
            // Flags are compared by reference, so a flag matches only when it is the same constant
            // object as the ESSFCFlashCmdOption value.
            if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.INCREMENTAL )
            {
                incr_flag.setValue( Boolean.toString( true ) );
            }
            else if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.PERSISTENT )
            {
                pers_flag.setValue( Boolean.toString( true ) );
            }
            else if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.NO_COPY )
            {
                no_copy_flag.setValue( Boolean.toString( true ) );
            }
            else if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE )
            {
                fail_out_os.setValue( Boolean.toString( true ) );
            }
            else
            {
                logs.warn( "getESSFCOptionsXML", "Not looking for '" + flags[i].getText() + "' option" );
            }
        }
        
        // The tags come out in a fixed order whatever order the flags arrive in. For example,
        // flags {NO_COPY} give values false, false, true, false for incremental, persistent, no
        // copy and out of space.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", incr_flag.getName(), "value", incr_flag.getValue()} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", pers_flag.getName(), "value", pers_flag.getValue()} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", no_copy_flag.getName(), "value", no_copy_flag.getValue()} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", fail_out_os.getName(), "value", fail_out_os.getValue()} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        
        logs.exit( "getESSFCOptionsXML" );
        return buffer.toString();
    }
    
    public static String getRPOOptionsXML( RPOOption rpo_option )
    {
        logs.entry( "getRPOOptions" );
        StringBuffer buffer = new StringBuffer();
        
        // Three attributes go into one tag. A desired RPO of 30 on a sequence named S1 gives name
        // RPO, sequence S1 and value 30.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
                "name", "RPO" , "sequence", rpo_option.getSequenceName(),
                "value", Integer.toString( rpo_option.getDesiredRPO() )} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        
        logs.exit( "getRPOOptions", "RPO Options = " + buffer.toString() );
        return buffer.toString();
    }
    
    public static String getSVCFCOptionsXML( SVCFCOptions svcfc_options )
    {
        logs.entry("getSVCFCOptions");
        StringBuffer buffer = new StringBuffer();
        
        // A null sequence name is written as an empty attribute. The attribute here is "seq", not
        // "sequence" as in the RPO tag.
        String sequenceTag = svcfc_options.getSequenceName(); //use empty string if needed
        
        if (sequenceTag == null)
        {
            sequenceTag ="";
        }
        
        // The value attribute holds the background copy rate as a decimal string. A rate of 50 on
        // a null sequence gives seq as an empty string and value 50.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "SVCFC" , "seq", sequenceTag,
            "value", Integer.toString( svcfc_options.getBackgroundCopyRate() )} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        
        logs.exit( "getSVCFCOptions", "SVCFCOptions = " + buffer.toString() );
        return buffer.toString();
        
    }
    
    public static String getFreezePolicyOptionXML( FreezePolicyOption freeze_policy_option )
    {
        logs.entry("getFreezePolicyOptionXML");
        StringBuffer buffer = new StringBuffer();
        
        // The tag carries only the set flag of the freeze policy, written as the string true or
        // false.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "FREEZE_AND_STOP",
            "value", freeze_policy_option.isSet() ? "true" : "false" } ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        
        logs.exit( "getFreezePolicyOptionXML", "FreezePolicyOptions = " + buffer.toString() );
        return buffer.toString();
    }
    
    public static String getFailMMifTgtOnlineOptionsXML( 
        MMFailIfTgtOnlineOption failMMifTgtOnOpts )
    {
        logs.entry("getFailMMifTgtOnlineOptionsXML");
        StringBuffer buffer = new StringBuffer();
        
        // The value is true when the option is set and false otherwise. No other attributes are
        // added.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "FAIL_IF_TGT_ONLINE",
            "value", failMMifTgtOnOpts.isSet() ? "true" : "false" } ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) ).append( "\n" );
        
        logs.exit( "getFailMMifTgtOnlineOptionsXML", "FailMMifTgtOnline = " + buffer.toString() );
        return buffer.toString();
    }
    
    /**
     * This function returns a Hashtable with ESSFC options of type boolean or string only!
     */
    public static Hashtable getESSFCOptions( ESSFCOptions essfc_options )
    {
        // Unlike getESSFCOptionsXML, this returns a map from flag text to the string true or
        // false, not XML.
        logs.entry("getESSFCOptions");
        // Covers only three flags. The out-of-space flag is logged as unexpected and left out of
        // the map.
        Hashtable option_settings = new Hashtable();
        
        //init default values
        option_settings.put( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.INCREMENTAL.getText(), Boolean.toString( false ) );
        option_settings.put( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.PERSISTENT.getText(), Boolean.toString( false ) );
        option_settings.put( com.ibm.csm.common.policy.flags.
            ESSFCFlashCmdOption.NO_COPY.getText(), Boolean.toString( false ) );

        
        //check for set flags
        CmdFlagOption[] flags = essfc_options.getFlags().getCmdOptions();
        for ( int i = 0; i < flags.length; i++ )
        {
            if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.INCREMENTAL )
            {
                // Putting under the flag's own text replaces the default false entry that was
                // added for the same key above.
                option_settings.put( flags[i].getText(), Boolean.toString( true ) );
            }
            else if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.PERSISTENT )
            {
                option_settings.put( flags[i].getText(), Boolean.toString( true ) );
            }
            else if ( flags[i] == com.ibm.csm.common.policy.flags.
                ESSFCFlashCmdOption.NO_COPY )
            {
                option_settings.put( flags[i].getText(), Boolean.toString( true ) );
            }
            else
            {
                logs.warn( "getESSFCOptions", "Not looking for '" + flags[i].getText() + "' option" );
            }
        }
        
        logs.exit("getESSFCOptions");
        return option_settings;
    }
    
    public static Hashtable getHSIBOptions( MMHyperswapOptions options )
    {
        logs.entry( "getHSIBOptions" );
        Hashtable option_settings = new Hashtable();
        
        // The keys match the name attributes in getHSIBOptionsXML, so the map and the XML describe
        // the same four settings.
        option_settings.put( "HyperswapEnabled",
            Boolean.toString( options.isHyperswapEnabled() ) );
        option_settings.put( "ConfigurationDataLoad",
            Boolean.toString( options.isConfigurationDataLoad() ) );
        option_settings.put( "PlannedSwapRecovery",
            Boolean.toString( options.isPlannedSwap() ) );
        option_settings.put( "UnplannedSwapRecovery",
            Boolean.toString( options.isUnplannedSwap() ) );
        
        logs.exit( "getHSIBOptions" );
        return option_settings;
    }

	public static Hashtable getHyperswapOptions( HyperswapOptions options )
	{
        logs.entry("getHyperswapOptions");
        Hashtable option_settings = new Hashtable();
        
        // A single key. Its value mirrors isSet on the option.
        option_settings.put( "HyperswapCapable",
            Boolean.toString( options.isSet() ) );

        logs.exit("getHyperswapOptions");
        return option_settings;
    }
    
    public static String getHyperswapOptionsXML( HyperswapOptions options )
    {
        logs.entry("getHyperswapOptionsXML");
        StringBuffer buffer = new StringBuffer();
        
        // The value comes from isSet on the option, written as true or false.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "HyperswapCapable",
            "value", Boolean.toString(options.isSet())} ) );
        // No trailing newline, unlike the ESSFC, RPO and freeze tags.
        buffer.append( XMLUtils.createCloseTag( "option" ) );
        
        logs.exit("getHyperswapOptionsXML");
        return buffer.toString();
    }				
    
    public static String getHSIBOptionsXML( MMHyperswapOptions options )
    {
        logs.entry("getHSIBOptions");
        StringBuffer buffer = new StringBuffer();
        
        // Emits four tags in a fixed order with no newlines between them. Each tag's value mirrors
        // one boolean getter on the options.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "HyperswapEnabled",
            "value", Boolean.toString(options.isHyperswapEnabled())} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) );
        
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "ConfigurationDataLoad",
            "value", Boolean.toString(options.isConfigurationDataLoad())} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) );
        
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "PlannedSwapRecovery",
            "value", Boolean.toString(options.isPlannedSwap())} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) );

        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "UnplannedSwapRecovery",
            "value", Boolean.toString(options.isUnplannedSwap())} ) );
        buffer.append( XMLUtils.createCloseTag( "option" ) );
        
        logs.exit("getHSIBOptions");
        return buffer.toString();
    }
    
    public static String getResetSecondaryReserveOptionsXML( 
            ResetSecondaryReserveOption rsr_options )
    {
        logs.entry( "getResetSecondaryReserveOptionsXML" );
        
        //if there's no option for ResetSecondaryReserve, nothing to do
        if ( rsr_options == null )
        {
            // Returns before logging the exit, so the entry log has no matching exit.
            return "";
        }
        
        StringBuffer buffer = new StringBuffer();
        // The type attribute tells the GUI the value is a boolean. The prompt message is nested
        // inside this option tag and written before the option is closed.
        buffer.append( XMLUtils.createOpenTag( "option", new String[]{
            "name", "RESET_SECONDARY_RESERVE",
            "value", Boolean.toString( rsr_options.isSet() ),
            "type", "boolean" } ) );
        
        // The prompttype attribute marks the nested message as a yes or no prompt.
        buffer.append( XMLUtils.createOpenTag( "commandResultMessage",
            new String[]{ "prompttype", "YES_NO" } ) );
        
        // This local name hides the static client field. It refers to the servlet client of the
        // current request, not to the server connection.
        ClientProcessor client = ClientProcessor.getCurrentClient();
        Locale lc = Locale.getDefault();
        // Falls back to the JVM default locale when no current client or client locale exists.
        if ( client != null && client.getLocale() != null )
        {
            lc = client.getLocale();
        }

        // The prompt text always comes from the ENABLED constant, whatever the argument's value.
        ResetSecondaryReserveOption rsro = ResetSecondaryReserveOption.ENABLED;
        CmdPrompt warnings = rsro.getWarnings();
            
        // The message key and inserts both come from the prompt. The text is resolved in the
        // locale chosen above.
        String msg = MessageProvider.getMessage( warnings.getMsgKey(), warnings.getInserts(), lc );

        // The message goes into the XML as text. Non-ASCII characters are escaped first.
        msg = EncodingUtils.unicodeToAscii( msg );  //escape non-ascii chars
        buffer.append( msg );
        
        buffer.append( XMLUtils.createCloseTag( "commandResultMessage" ) );
        
        buffer.append( XMLUtils.createCloseTag( "option" ) );
        
        logs.debug( "getResetSecondaryReserveOptionsXML", "Option = " + buffer.toString() );
        logs.exit( "getResetSecondaryReserveOptionsXML" );
        
        return buffer.toString();        
    }        
    
    /**
     * This function returns a Hashtable with RPO options of type int or string only!
     */
    public static Hashtable getRPOOptions( RPOOption rpo_option )
    {
        logs.entry("getRPOOptions");
        // Returns a map with the single key RPO holding the desired RPO as a decimal string.
        Hashtable option_settings = new Hashtable();
        // Only the desired RPO is put in the map. The sequence name is not.
        option_settings.put( "RPO", Integer.toString( rpo_option.getDesiredRPO() ) );

        logs.exit("getRPOOptions");
        return option_settings;
    }
 

    /*
     * Simple structure to hold display properties of an option
     */
    private static class Option
    {
        /**
         * Holds one flag's label and value while getESSFCOptionsXML works. The value starts as the
         * string false and is raised to true when the flag is found.
         */
        private String name  = null;
        private String value = null;
        
        public Option( String name, String value )
        {
            this.name = name;
            this.value = value;
        }
        
        public String getName() { return name; }
        public String getValue() { return value; }
        public void setName( String name ) { this.name = name; }
        public void setValue( String value ) { this.value = value; }
    }
}
