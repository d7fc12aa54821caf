/*
 * Wraps a configuration query's return code and response data, adding nothing beyond the CCWReturn
 * constructor.
 */
package com.ibm.ess.api.query.result;

import com.ibm.ess.api.client.CCWReturn;

public final class ConfigurationQueryResult extends CCWReturn
{




	public ConfigurationQueryResult(int returnCode, byte[] responseData)
	{
		super(returnCode, responseData);
	}




}
