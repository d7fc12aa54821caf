/*
 * Inspects the argument array of a service call to decide which argument carries the addressing
 * data, and records the answer in an NIAddressInfo. The record holds the argument index and flags
 * for whether the argument is a list, whether it holds resource ID pairs, whether it holds
 * NIResource objects, and whether an option marks the request as addressed to the target side.
 * Array first arguments are classified by the type of their first element; single arguments are
 * classified by their own type or position.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablishFastReverseRestore;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablishReverseRestore;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdrawResetTargetWriteInhibit;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdrawTargetIssue;
import com.ibm.storage.ess.ni.option.NIOption;
import com.ibm.storage.ess.ni.option.NIPPRCSuspendIssueTarget;
import com.ibm.storage.ess.ni.option.NIPPRCTerminateIssueTarget;

import java.util.HashSet;

public class NICSAddresser
{
    /**
     * Options whose presence in a call's option array sets the target flag for resource ID pair
     * lists.
     */
    private static final NIOption[] TARGET_OPTIONS =
        new NIOption[] 
        {
            NIFlashCopyEstablishFastReverseRestore.Option,
            NIFlashCopyEstablishReverseRestore.Option,
            NIFlashCopyWithdrawTargetIssue.Option,
            NIPPRCSuspendIssueTarget.Option,
            NIPPRCTerminateIssueTarget.Option,
            NIFlashCopyWithdrawResetTargetWriteInhibit.Option
        };
    /**
     * Filled from TARGET_OPTIONS in the static block, which runs after both arrays are initialized
     * because static initializers run in textual order; lookups depend on the options' equals and
     * hashCode.
     */
    private static final HashSet TARGET_OPTION_SET = new HashSet();
    /**
     * NIOption[].class, so any array whose component type is NIOption or a subtype counts as an
     * option argument.
     */
    private static final Class   OPTION_ARRAY_TYPE = 
        TARGET_OPTIONS.getClass();
    
    static
    {
        for (int i = 0; i < TARGET_OPTIONS.length; i++)
            TARGET_OPTION_SET.add(TARGET_OPTIONS[i]);
    }

    /**
     * A null or empty argument array is rejected with error code 2 before args[0] is read;
     * otherwise the first argument's runtime type selects array or single handling.
     */
    public static NIAddressInfo findAddressInfo(Object[] args) throws NIParameterInvalidServerException
    {
        NIAddressInfo info;

        if (args == null || args.length < 1)
        {
            throw new NIParameterInvalidServerException(
                                                2,
                                                null);
        }
        
        if (args[0].getClass().isArray())
            info = findInfoForArray(args);
        else
            info = findInfoForSingle(args);
    
        return info;
    }
    
    private static NIAddressInfo findInfoForSingle(Object[] args) throws NIParameterInvalidServerException
    {
        NIAddressInfo info = new NIAddressInfo();

        if (args.length == 2 &&
            args[0] instanceof NIVolumeID &&
            args[1] instanceof NIVolumeID)
        {
            //  Two separate volume IDs get a special element number
            info.elementNumber = -2;
            info.list          = false;
            info.target        = false;
            info.pair          = false;
        }
        else if (args[0] instanceof NIVolumeID || args[0] instanceof NILSSID)
        {
            info.elementNumber = 0;
            info.list          = false;
            info.target        = false;
            info.pair          = false;
        }
        else if (args[0] instanceof NISessionID)
        {
            int i;

            // The loop body is empty; i ends at the first NILSSID index after the session ID or at
            // args.length. For args (session, options, lss) i is 2; if no NILSSID follows, the
            // call fails with error code 2.
            for (i = 1; i < args.length && !(args[i] instanceof NILSSID); i++);

            if (i >= args.length)
                throw new NIParameterInvalidServerException(
                                                    2,
                                                    null);
            info.elementNumber = i;
            info.list          = false;
            info.target        = false;
            info.pair          = false;
        }
        else
        {
            info.elementNumber = 0;
            info.list          = false;
            info.target        = false;
            info.pair          = false;
        }
        
        return info;
    }

    private static NIAddressInfo findInfoForArray(Object[] args)
    {
        NIAddressInfo info = new NIAddressInfo();
        
        // Only the first element of the first array is examined, so the whole list is classified
        // by its first entry.
        if (((Object[]) args[0])[0] instanceof NIResourceIDPair)
        {
            // With only the pair list there can be no option array, so the target check is
            // skipped; otherwise target is set only when the first option array holds a target
            // option.
            if (args.length == 1 || !containsTargetOption(args))
            {
                info.elementNumber = 0;
                info.list          = true;
                info.target        = false;
                info.pair          = true;
            }
            else
            {
                info.elementNumber = 0;
                info.list          = true;
                info.target        = true;
                info.pair          = true;
            }
        }
        else if (((Object[]) args[0])[0] instanceof NIVolumeID ||
                 ((Object[]) args[0])[0] instanceof NILSSID)
        {
            info.elementNumber = 0;
            info.list          = true;
            info.target        = false;
            info.pair          = false;
        }
        else if (((Object[]) args[0])[0] instanceof NIResource)
        {
            info.elementNumber = 0;
            info.list          = true;
            info.target        = false;
            info.pair          = false;
            info.resource = true;
        }
        else
        {
            info.elementNumber = 0;
            info.list          = true;
            info.target        = false;
            info.pair          = false;
        }
        
        return info;
    }

    /**
     * Stops at the first argument that is an NIOption array and scans only that array. If that
     * array holds NIPPRCSuspendIssueTarget.Option the result is true. If it holds none of the
     * listed options the result is false, even when a later option array holds one.
     */
    private static boolean containsTargetOption(Object[] args)
    {
        boolean targetFound = false;
        boolean optionsFound = false;
        
        for (int i = 0; !optionsFound && i < args.length; i++)
        {
            if (OPTION_ARRAY_TYPE.isAssignableFrom
                    (args[i].getClass()))
            {
                optionsFound = true;

                NIOption[] options = (NIOption[]) args[i];
                
                // check whether any option in the array is from the
                // target set
                for (int j = 0; !targetFound && j < options.length; j++)
                    targetFound = TARGET_OPTION_SET.contains(options[j]);
            }
        }

        return targetFound;
    }
}
