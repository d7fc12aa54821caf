/*
 * Empty public class: it declares no fields or methods.
 */
package com.ibm.storage.ess.ni.application.results.performance;

public class NILinkSpeed
{
}
