package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * The Class AlerttestHandler.
 */
public class AlerttestHandler extends RmMetaClassHandler
{
	/**
     * Instantiates a new alerttest handler.
     */
    public AlerttestHandler()
	{
        super("RM_Testalert");
	}

    /**
     * Sends a test e-mail alert to check that the smtp server is configured properly.
     *
     * @param mm
     *            the MetaMethod parameters
     * @param mc
     *            the Meta Class
     * @throws MetaProcessException
     *             the meta process exception
     */
    public void testalert(final MetaMethod mm, final MetaClass mc) throws MetaProcessException
	{
    	final String COMMAND = "testalert";
        CSMCLILog.log.entry(this, COMMAND);

        // the email parameter is read but not passed on
        mm.getParamByName("email").getValue();

        RMCmdResult result = null;

        try
        {
	        EmailManagerInterface manager = getRmGlobal().getEmailManagerProxy();
	        CSMCLILog.log.trace(this, COMMAND, "Testing alert");
	        // A result that is not successful is thrown at once; success is also thrown at the
	        // end, so the caller always gets the result through the exception.
	        result = manager.testEmailAlert();
			if(result.isSuccessful() == false)
			{
			    CSMCLILog.log.trace(this, COMMAND, "Test alert was not successful, result = ",
				new String[] { String.valueOf(result.getResultType())});
		    	throw getRmMetaProcessException(mm, result);
			}
	    } catch (CSMException exception)
	    {
		    CSMCLILog.log.exception(this, COMMAND, exception);

		    throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
			    RmGlobal.getTimestamp(), exception.getMessage() });
	    }

        CSMCLILog.log.exit(this, COMMAND);
	    throw getRmMetaProcessException(mm, result);
	}

}
