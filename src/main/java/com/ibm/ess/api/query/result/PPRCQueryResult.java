/*
 * Turns a subsystem read response into at most one PPRC relationship, built over the whole
 * response data; a nonzero return code or a zero copy state gives null instead of an array.
 */
package com.ibm.ess.api.query.result;

import com.ibm.ess.api.client.ResultFormatException;

public class PPRCQueryResult extends ReadSubSystemDataResult {

    private PPRCRelationship[] pprcRelation = null;
    
    public PPRCQueryResult(int returnCode, byte[] responseData) {
        super(returnCode, responseData);
    }

    public PPRCRelationship[] getRelationships() throws ResultFormatException {

        if (getReturnCode() != 0) {
            return null;
        }

        PPRCRelationship relationship = new PPRCRelationship(getResponseData());

        // A zero copy state yields no relationship, but the response must still reach bytes 36 to
        // 37, or a format exception is thrown.
        if (relationship.getCopyState() == 0) {
            // reading the secondary SSID verifies the response is large enough
            try {
            	relationship.getSecondaryCUSSID();
            } catch (Throwable t) {
            	t.printStackTrace();
                throw new ResultFormatException(
                        "Invalid response size of " + (getResponseData() == null ? -1 : getResponseData().length), t);
            }
            return null;
        }
        
        // Each call builds a new one-element array, replacing any stored earlier.
        pprcRelation = new PPRCRelationship[1];
        pprcRelation[0] = relationship;

        return pprcRelation;
    }
}
