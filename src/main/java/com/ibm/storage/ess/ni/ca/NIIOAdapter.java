package com.ibm.storage.ess.ni.ca;

/**
 * The NIIOAdapter class contains the properties that define an I/O adapter
 *
 */
public class NIIOAdapter
{
    private int rackNumber;
    private int enclosureNumber;
    private int adapterNumber;
    private int adapterType;

    /**
     * -1 in any field means the value has not been set.
     */
    private int imageNumber;
    /**
     * Constructor for the IO Adapter
     *
     * @param       imageNumber       Integral storage facility image unique
     *                                identifier
     * @param       rackNumber        The rack number within the storage complex
     * @param       enclosureNumber   The enclosure number within the rack
     * @param       adapterNumber     The adapter number within the enclosure
     * @param       adapterType       The adapter type
     *
     */
    public NIIOAdapter (   int imageNumber,
                           int rackNumber,
                           int enclosureNumber,
                           int adapterNumber,
                           int adapterType
                        )
    {
        this.imageNumber        = imageNumber       ;
        this.rackNumber         = rackNumber        ;
        this.enclosureNumber    = enclosureNumber   ;
        this.adapterNumber      = adapterNumber     ;
        this.adapterType        = adapterType       ;
    }

    /**
     * This form is for an adapter that is not tied to an image; imageNumber is left at -1.
     */
    public NIIOAdapter ( int rackNumber,
                         int enclosureNumber,
                         int adapterNumber,
                         int adapterType
                        )
    {
        this.imageNumber        = -1                ;
        this.rackNumber         = rackNumber        ;
        this.enclosureNumber    = enclosureNumber   ;
        this.adapterNumber      = adapterNumber     ;
        this.adapterType        = adapterType       ;
    }
    /**
     * Every field starts at -1 until the setters fill it in.
     */
    public NIIOAdapter () {

        this.imageNumber    = -1    ;
        this.rackNumber     = -1    ;
        this.enclosureNumber= -1    ;
        this.adapterNumber  = -1    ;
        this.adapterType    = -1    ;
    }

    public int getAdapterNumber ()
    {
        return this.adapterNumber ;
    }

    public int getAdapterType ()
    {
        return this.adapterType ;
    }

    public int getEnclosureNumber ()
    {
        return this.enclosureNumber ;
    }

    public int getImageNumber ()
    {
        return this.imageNumber ;
    }

    public int getRackNumber ()
    {
        return this.rackNumber ;
    }

    public void setAdapterNumber (int anAdapterNumber)
    {
        this.adapterNumber = anAdapterNumber ;
    }

    public void setAdapterType (int anAdapterType)
    {
        this.adapterType = anAdapterType ;
    }

    public void setEnclosureNumber (int anEnclosureNumber)
    {
        this.enclosureNumber = anEnclosureNumber ;
    }

    public void setImageNumber (int anImageNumber)
    {
        this.imageNumber = anImageNumber ;
    }

    public void setRackNumber (int anRackNumber)
    {
        this.rackNumber = anRackNumber ;
    }




}
