package com.syrerio.sanmgmt.logging;

/**
 * Type tags passed to the logger calls, which currently ignore them.
 */
public class IRecordType
{
    public static final String TYPE_ERROR_EXC = "TYPE_ERROR_EXC";
    public static final String TYPE_INFO = "TYPE_INFO";
    public static final String TYPE_ERROR = "TYPE_ERROR";
 
}
