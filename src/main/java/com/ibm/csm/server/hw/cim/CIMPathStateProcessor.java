/*
 * Path state processor that reads its CIM namespace from the CIMHardwareClient passed to the
 * constructor.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.PathStateProcessor;

public abstract class CIMPathStateProcessor extends PathStateProcessor {
    
    public CIMPathStateProcessor(CIMHardwareClient hardwareClient) {
        super(hardwareClient);
    }
    
    protected  String getCIMNamespace(){
        return  ((CIMHardwareClient)getHardwareClient()).getNameSpace();
    }
    
}
