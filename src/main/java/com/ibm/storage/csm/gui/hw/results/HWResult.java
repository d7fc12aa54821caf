package com.ibm.storage.csm.gui.hw.results;

import com.ibm.csm.common.results.CmdResult;

/**
 * Result of a hardware query made by the GUI: a message key with its inserts.
 */
public class HWResult extends CmdResult
{
    public HWResult(String msgKey, String[] inserts)
    {
        super(msgKey, inserts);
    }

    public HWResult(CmdResult result)
    {
        // Only the key and inserts are copied. Other fields of the given result are not carried
        // over.
        this(result.getMsgKey(), result.getInserts());
    }
}
