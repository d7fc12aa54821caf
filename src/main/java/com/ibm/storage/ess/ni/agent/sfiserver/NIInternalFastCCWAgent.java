/*
 * Routes FastCCW traffic for clients identified by connection tokens. connect creates one
 * NIFastCCWIOStreamServer per token, records it in clientTable and passes it to the FastCCW
 * server, which setFCCWServer must supply before the first connect. read and send look up the
 * token's stream server and throw NIIOException code 7 for a token that is not connected; read
 * answers with an IOU from an escrow given to the stream server, while send hands data straight to
 * it. close removes the token and closes its stream server.
 */
package com.ibm.storage.ess.ni.agent.sfiserver;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.sfiserver.fastccw.NIFastCCWServer;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIIOException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.fastccw.NIFastCCWData;
import com.ibm.storage.ess.ni.fastccw.NIFastCCWDataImpl;
import com.ibm.storage.ess.ni.fastccw.NIFastCCWIOStreamServer;
import com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.HashMap;

public class NIInternalFastCCWAgent
    implements NIInternalFCCWService 
{
    /**
     * Maps each connection token to its stream server; entries are added only by connect and
     * removed by close or by a failed accept, so lookups depend on the token's equals and
     * hashCode.
     */
    private HashMap clientTable = new HashMap();
    /**
     * Null until setFCCWServer is called; connect dereferences it for every new token.
     */
    private NIFastCCWServer fccwServer;

    private final static Logger logger =
        NILoggerFactory.getLogger( NIInternalFastCCWAgent.class );

    public void setFCCWServer( NIFastCCWServer fccwServer )
    {
        this.fccwServer = fccwServer;
    }

    /**
     * <p>method
     *
     * Removes the client and closes its stream server, if any.
     * </p>
     *
     * @param cct The client's connection token.
     *
     * @return NIFastCCWDataImpl.SUCCESS
     */
    public NIFastCCWData close( NIClientConnectionToken cct )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException 
    {
        logger.debug_general( "removing client " + cct );
        NIFastCCWIOStreamServer server = 
            (NIFastCCWIOStreamServer) clientTable.remove( cct );
        if ( server != null ) {
            server.close();
        }
        return NIFastCCWDataImpl.SUCCESS;
    }

    /**
     * The entry is put before acceptConnection and taken out again if accept returns nonzero, so a
     * failed connect leaves no entry and throws NIIOException code 1. A repeated connect for a
     * known token only logs a warning and still returns SUCCESS.
     */
    public NIFastCCWData connect( NIClientConnectionToken cct )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIIOException 
    {
        if ( !clientTable.containsKey( cct ) ) {
            NIFastCCWIOStreamServer server = 
                new NIFastCCWIOStreamServer( this, cct );

            clientTable.put( cct, server );
            int rc = fccwServer.acceptConnection( server );
            if ( rc != 0 ) {
                clientTable.remove( cct );
                logger.error("got failed accept (" + rc + ") from FastCCW for connecting client " + cct );
                throw new NIIOException( 1 );
            }
            logger.debug_general( "client " + cct + " connected to FastCCW server" );
        } else {
            logger.warning( "client " + cct + " trying to connect again" );
        }
        return NIFastCCWDataImpl.SUCCESS;
    }

    /**
     * <p>method
     *
     * Requests the next data from the client's stream server and returns it
     * through an IOU issued by an escrow.
     *
     * @param cct The client's connection token.
     *
     * @return the IOU for the data read from the client.
     *
     */
    public NIFastCCWData read( NIClientConnectionToken cct )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIIOException 
    {
        NIFastCCWIOStreamServer server = 
            (NIFastCCWIOStreamServer) clientTable.get( cct );

        // Same code 7 as send, for a token that never connected or was already closed.
        if ( server == null ) {
            throw new NIIOException( 7 );
        }
        NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIFastCCWData.class);

        // The stream server receives the escrow before the IOU is issued from it, so the returned
        // IOU and the stream server share that one escrow.
        server.readRequested(escrow);

        return (NIFastCCWData) escrow.issueIou();
    }

    /**
     * <p>method
     *
     * Delivers data to the client's stream server.
     *
     *
     * @param cct The client's connection token.
     *
     * @param data The data to be delivered.
     *
     * @return NIFastCCWDataImpl.SUCCESS
     *
     */
    public NIFastCCWData send( NIClientConnectionToken cct, NIFastCCWData data )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIIOException 
    {
        NIFastCCWIOStreamServer server = 
            (NIFastCCWIOStreamServer) clientTable.get( cct );

        if ( server == null ) {
            throw new NIIOException( 7 );
        }

        server.deliverData( data );

        return NIFastCCWDataImpl.SUCCESS;
    }
}
