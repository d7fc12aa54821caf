/*
 * Host type that adds no members to NIResource.
 */
package com.ibm.storage.ess.ni.application.resource;

public abstract interface NIHost extends NIResource {
}
