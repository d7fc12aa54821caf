package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 *
 *  Receives a request to export the audit log to a client workstation.  This
 *  is a multiplexing server that handles several concurrent clients.
 *
 */
public class NIAuditLogExportServer implements Runnable
{
    /**
     *  Initialize a logger instance
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogExportServer.class);

    /**
     *  Instance for accessing the methods to this class
     */
    private static NIAuditLogExportServer instance = null;

    /**
     *  Port to listen on
     */
    private static int PORT = 1755;

    /**
     *  Transfers are sent using the US-ASCII character set
     */
    private static Charset charset = Charset.forName("US-ASCII");
    /**
     * The encoder and decoder are shared by every client; they are only used from the server
     * thread, so calls never overlap.
     */
    private static CharsetEncoder encoder = charset.newEncoder();
    private static CharsetDecoder decoder = charset.newDecoder();

    /**
     * One buffer serves all clients; each read or write clears it first, so nothing in it survives
     * from one selector event to the next. A request longer than 1024 bytes is read only in part.
     */
    private static ByteBuffer buffer = ByteBuffer.allocateDirect(1024);

    private static final String RAS_AUDIT_FILE = "/var/esshmc/log/ras-audit.log";
    /**
     * Written between the audit log and the service audit log inside the same compressed file so
     * the two can be told apart.
     */
    private static final byte[] RAS_AUDIT_FILE_SEPARATOR = "\n-----BEGIN SERVICE AUDIT LOG-----\n\n".getBytes();

    /**
     *  Server connection members
     */
    Selector selector = null;
    ServerSocketChannel ssc = null;

    /**
     *  Get instance of the fileHandler so we can transfer the audit log file to
     *  the client
     */
    private NIAuditLogFileHandler _fileHandler = NIAuditLogFileHandler.getInstance();

    /**
     *  Valid exportKeys
     */
    private List _exportKeys = Collections.synchronizedList(new ArrayList());

    /**
     *  Source of unpredictable export keys
     */
    private static final SecureRandom _keyRandom = new SecureRandom();


    /**
     *  The thread running this server instance
     */
    private Thread _serverThread = null;


    /**
     *  Key returned when no unique key could be generated
     */
    public static final String KEY_GENERATION_ERROR = "KEY_ERROR";


    /**
     *  Retrieve an instance of the NIAuditLogExportServer
     */
    public static NIAuditLogExportServer getInstance()
    {
        // Not synchronized; two threads calling this at once for the first time can each create a
        // server and both try to bind the port.
        if (NIAuditLogExportServer.instance == null)
        {
            NIAuditLogExportServer.instance = new NIAuditLogExportServer();
        }
        else
        {
            // Each call revives a server whose thread has died, for example after the port bind or
            // selector failed.
            if (NIAuditLogExportServer.instance.isRunning() == false)
                NIAuditLogExportServer.instance.restart();
        }

        return NIAuditLogExportServer.instance;
    }


    /**
     *  Enforce creation via the getInstance method
     */
    private NIAuditLogExportServer()
    {
        // The thread starts inside the constructor, so run() may begin before the constructor
        // returns.
        _serverThread = new Thread(this, NIAuditLogExportServer.class.getName());
        _serverThread.start();
    }


    /**
     *  Create a pseudo-random key string
     */
    public String generateKey()
    {
        int keyRetryCount = 0;
        String key;
        do
        {
            // The key is the decimal text of a random double; a client must send back exactly
            // these characters.
            key = String.valueOf(_keyRandom.nextDouble());
        }
        while (_exportKeys.contains(key) == true && ++keyRetryCount < 100);

        // After 100 colliding draws the loop gives up, and the error key is returned without being
        // stored, so it can never validate a client.
        if (keyRetryCount >= 100)
        {
            key = KEY_GENERATION_ERROR;
        }
        else _exportKeys.add(key);

        return key;
    }


    /**
     *  Return status of the service
     */
    private boolean isRunning()
    {
        return _serverThread.isAlive();
    }


    /**
     *  Restart the server when its thread is no longer running
     */
    private void restart()
    {
        logger.debug_general("Restarting audit log export server");
        // Interrupting a thread that has already ended has no effect; the call matters only if the
        // old thread is still alive.
        _serverThread.interrupt();
        // Keys handed out before the restart are dropped and no longer accepted.
        _exportKeys.clear();
        // a terminated thread cannot be started again
        _serverThread = new Thread(this, NIAuditLogExportServer.class.getName());
        _serverThread.start();
    }


    /**
     *  Listen for connections and handle them on this thread
     */
    public void run()
    {
        try
        {
            selector = SelectorProvider.provider().openSelector();
            ssc = NIAuditLogExportServer.createServerSocketChannel(PORT);
            ssc.register(selector, SelectionKey.OP_ACCEPT);

            boolean runServer = true;
            while (runServer == true)
            {
                // Blocks until a channel is ready; a zero result (for example after a wakeup)
                // simply loops again.
                int n = selector.select();

                if (n > 0)
                {
                    Iterator it = selector.selectedKeys().iterator();

                    while (it.hasNext())
                    {
                        SelectionKey key = (SelectionKey)it.next();

                        // if isAcceptable = true
                        // then a client required a connection
                        if (key.isAcceptable())
                            this.accept(key);

                        // if isReadable = true
                        // then the server is ready to read information from ready clients
                        else if (key.isReadable())
                            this.read(key);

                        // if isWritable = true
                        // then the server is ready to send information to the ready client
                        else if (key.isWritable())
                            this.write(key);

                        // The selector never removes keys from the selected set itself, so without
                        // this a handled key would be processed again on the next pass.
                        it.remove();
                    }
                }
            }

            // The loop flag is never cleared, so these closes run only if the loop is left another
            // way; an IOException skips them.
            selector.close();
            ssc.close();
        }
        catch (IOException e)
        {
            logger.error("The audit log export server has encountered an error: " + e);
            logger.throwable(e);
        }
    }


    /**
     *  Accept a connection and instantiate the client data for it
     */
    private void accept(SelectionKey key)
    {
        ServerSocketChannel keyChannel = (ServerSocketChannel)key.channel();

        try
        {
            // May return null for a non-blocking channel if the client has already gone; the
            // following call then throws and is logged.
            SocketChannel clientChannel = keyChannel.accept();

            clientChannel.configureBlocking(false);
            SelectionKey newKey = clientChannel.register(selector, SelectionKey.OP_READ);

            // Every client starts in CONNECTED and must send a valid export key before anything
            // else happens.
            NIAuditLogExportState clientData = new NIAuditLogExportState(NIAuditLogExportState.CONNECTED);
            newKey.attach(clientData);
        }
        catch(Exception e)
        {
            logger.throwable(e);
        }
    }


    /**
     *  Read steam
     */
    private void read(SelectionKey key)
    {
        SocketChannel clientChannel = (SocketChannel)key.channel();

        // make sure keys stays valid before we read
        if (key.isValid() && clientChannel.isOpen())
        {
            NIAuditLogExportServer.buffer.clear();
            NIAuditLogExportState clientData = (NIAuditLogExportState)key.attachment();

            // Export key was just sent
            if (clientData.getState() == NIAuditLogExportState.CONNECTED)
            {
                try
                {
                    // A single read is taken as the whole key; a key split across packets fails
                    // the comparison and the client is dropped.
                    clientChannel.read(NIAuditLogExportServer.buffer);
                    NIAuditLogExportServer.buffer.flip();

                    String message = decoder.decode(NIAuditLogExportServer.buffer).toString();

                    if (_exportKeys.contains(message) == true)
                    {
                        logger.debug_general("Key is valid, client [" + clientChannel + "] accepted");
                        // Removing the key makes it single use: a second connection with the same
                        // key is refused.
                        _exportKeys.remove(message);

                        clientData.setKey(message);
                        clientData.setState(NIAuditLogExportState.VALIDATED);

                        // After validation the server waits to write the acknowledgement, not to
                        // read.
                        key.interestOps(SelectionKey.OP_WRITE);

                    }
                    else
                    {
                        logger.debug_general("Key is invalid, disconnecting client [" + clientChannel + "]");

                        clientChannel.close();
                    }
                }
                catch(IOException e)
                {
                    try { clientChannel.close(); } catch(IOException e2) {}
                }
            }

            else if (clientData.getState() == NIAuditLogExportState.WRITE_READY)
            {
                try
                {
                    // Whatever the client sends here is read and ignored; any message starts the
                    // transfer.
                    clientChannel.read(NIAuditLogExportServer.buffer);
                    NIAuditLogExportServer.buffer.flip();

                    clientData.setState(NIAuditLogExportState.WRITING);

                    key.interestOps(SelectionKey.OP_WRITE);

                }
                catch(IOException e)
                {
                    try { clientChannel.close(); } catch(IOException e2) {}
                }
            }
        }
    }


    /**
     *  Write stream
     */
    private void write(SelectionKey key)
    {
        SocketChannel clientChannel = (SocketChannel)key.channel();

        // make sure keys stays valid before we write
        if (key.isValid() && clientChannel.isOpen())
        {
            NIAuditLogExportServer.buffer.clear();
            NIAuditLogExportState clientData = (NIAuditLogExportState)key.attachment();

            // Key was received and validated
            if (clientData.getState() == NIAuditLogExportState.VALIDATED)
            {
                try
                {
                    // The final encode flag is false; the ASCII text fits the 1024 bytes, so one
                    // call fills the buffer.
                    encoder.encode(CharBuffer.wrap(NIAuditLogExportState.VALID_KEY), NIAuditLogExportServer.buffer, false);
                    NIAuditLogExportServer.buffer.flip();
                    // A single write; a partial send of the acknowledgement is not retried.
                    clientChannel.write(NIAuditLogExportServer.buffer);

                    clientData.setState(NIAuditLogExportState.WRITE_READY);

                    // Next the server waits for the client's go-ahead before sending the file.
                    key.interestOps(SelectionKey.OP_READ);
                }
                catch(IOException e)
                {
                    try
                    {
                        clientChannel.close();
                        key.attach(null);
                    }
                    catch (IOException e2) {}
                }
            }
            else if (clientData.getState() == NIAuditLogExportState.WRITING)
            {
                try
                {
                    // A null channel means this is the first write for the client, so the
                    // compressed file has yet to be built.
                    FileChannel fileChannel = clientData.getFileChannel();
                    if (fileChannel == null)
                    {
                        // The compressed file is named after the client's export key inside the
                        // audit log directory, so concurrent clients use different files.
                        File compressedFile = new File(_fileHandler.getFilePath(), clientData.getKey());
                        FileOutputStream fos = new FileOutputStream(compressedFile);
                        GZIPOutputStream zip = new GZIPOutputStream(fos);

                        // The audit log is copied while its handler holds its lock; building the
                        // file blocks the server thread for all clients.
                        _fileHandler.copyTo(zip);

                        File raFile = new File(RAS_AUDIT_FILE);
                        // The service audit log is optional and is added only when readable.
                        if (raFile.canRead())
                        {
                            zip.write(RAS_AUDIT_FILE_SEPARATOR, 0, RAS_AUDIT_FILE_SEPARATOR.length);

                            FileInputStream raFileInputStream = new FileInputStream(raFile);
                            copyStream(raFileInputStream, zip);
                            raFileInputStream.close();
                        }

                        // finish() writes the gzip trailer before the file is reopened for
                        // reading; without it the client would get a truncated archive.
                        zip.finish();
                        zip.close();

                        FileInputStream fis = new FileInputStream(compressedFile);
                        fileChannel = fis.getChannel();

                        clientData.setFileChannel(fileChannel);
                        clientData.setCompressedFile(compressedFile);
                        // Kept as a fallback in case the normal delete after the last chunk never
                        // runs, for example when the process ends mid-transfer.
                        compressedFile.deleteOnExit();
                    }

                    // At most CHUNK_SIZE bytes go out per writable event so one large transfer
                    // does not starve other clients; transferTo does not move the channel
                    // position, hence the explicit update below.
                    long bytesWritten = fileChannel.transferTo(fileChannel.position(), NIAuditLogExportState.CHUNK_SIZE, clientChannel);
                    fileChannel.position(fileChannel.position() + bytesWritten);

                    // Once the whole file has been sent the connection is closed and the temporary
                    // file deleted.
                    if (fileChannel.position() >= fileChannel.size())
                    {
                        fileChannel.close();
                        key.attach(null);
                        clientChannel.close();
                        clientData.getCompressedFile().delete();
                    }
                }
                catch(IOException e)
                {
                    // On failure the file channel is closed and the compressed file deleted.
                    try
                    {
                        clientChannel.close();
                        key.attach(null);
                    }
                    catch (IOException e2) {}
                    FileChannel openChannel = clientData.getFileChannel();
                    if (openChannel != null)
                    {
                        try { openChannel.close(); } catch (IOException e2) {}
                    }
                    if (clientData.getCompressedFile() != null)
                        clientData.getCompressedFile().delete();
                }
            }
        }
    }


    /**
     *  Utility method for copying streams
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int bytesRead;

        // Stops on end of stream (-1); a zero-length read would also stop the copy.
        while ((bytesRead = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, bytesRead);
        }
    }


    /**
     *  Get the port number used by this server
     */
    public int getPort()
    {
        return NIAuditLogExportServer.PORT;
    }


	private static ServerSocketChannel createServerSocketChannel(int port) throws IOException
	{
        ServerSocketChannel sc = ServerSocketChannel.open();
        sc.configureBlocking(false);
        // Binding to the wildcard address listens on all interfaces; a port already in use throws
        // and ends run().
        sc.socket().bind( new InetSocketAddress(port) );

        return sc;
    }
}
