package com.ibm.ess.api.query;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.query.result.ConfigurationQueryResult;

/** ess.api subclass to support Configuration Query

    This class allows to create a configuration query object
*/
public final class ConfigurationQuery extends CCWBuffer
    {
    public ConfigurationQuery()
        {
        // A configuration query carries no connection options and no volume payload.
        super( 10, (byte) 0, new int[] {}, new byte[] {} );
        }


    public int getLSSNumber()
        {
        // No LSS applies, so 0 is always reported.
        return 0;
        }


    public CCWReturn buildResultData( int ReturnParm, byte[] ReturnData )
        {
        return new ConfigurationQueryResult( ReturnParm, ReturnData );
        }
    }
