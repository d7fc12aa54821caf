/*
 * Packs an NICommunication into gzip-compressed Java serialization bytes and restores it on
 * demand. The constructor writes the object through ObjectOutputStream and GZIPOutputStream into
 * an in-memory buffer, and unzip reads those bytes back through the reverse chain. The byte array
 * is their only shared state.
 */
package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NIZippedCommunication implements Serializable {

    /** this is to identify the serial version of this class */
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIZippedCommunication.class);
    /**
     * Stays null when the constructor's zipping fails.
     */
    private byte[] zippedCommunication;
    
    /**
     * Construct a zip communication protocol
     * @param comm the NICommunication to zip
     */
    public NIZippedCommunication(NICommunication comm) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzos = new GZIPOutputStream(bos);
            ObjectOutputStream oos = new ObjectOutputStream(gzos);
            oos.writeObject(comm);
            oos.flush();
            // Writes the gzip trailer before the buffer is copied, so the stored bytes form a
            // complete gzip stream.
            gzos.finish();
            bos.flush();
            this.zippedCommunication = bos.toByteArray();
            oos.close();
        }
        catch (IOException ioe) {
            // The error is logged rather than rethrown, so construction still succeeds without
            // data.
            logger.error("IOException when trying to zip communication");
            logger.throwable(ioe);
        }
    }
    
    /**
     * Return the unzipped NICommunication held by this class
     * @return the uncompressed NICommunication
     */
    public NICommunication unzip() throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(this.zippedCommunication);
        GZIPInputStream gzis = new GZIPInputStream(bais);
        ObjectInputStream ois = new ObjectInputStream(gzis);
        // Set before readObject so the filter screens every class the stream names.
        ois.setObjectInputFilter(NICommunication.CLASS_FILTER);
        NICommunication comm = (NICommunication)ois.readObject();
        ois.close();
        return comm;
    }
    
}
