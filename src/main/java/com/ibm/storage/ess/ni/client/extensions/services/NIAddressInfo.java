package com.ibm.storage.ess.ni.client.extensions.services;

import java.io.Serializable;

/**
 * Where in the parameters of a copy services or configuration call the resources are that decide
 * its destination: the parameter index (-1: the leader node, -2: any node), whether it is an
 * array, of resource pairs, routed by the target of the pair, or of resources.
 */
public class NIAddressInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * -1 routes to the leader node, -2 to any node; other values index the call's parameters.
     */
    public int elementNumber;

    public boolean list;

    public boolean target;

    public boolean pair;

    public boolean resource;
}
