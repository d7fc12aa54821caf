/*
 * Downloads an audit log from a server and writes it uncompressed to a local file. The client
 * connects to the address and port taken from an NIAuditLogResultImpl and sends that result's key
 * as US-ASCII. It expects the exact reply VALIDATED, then sends BEGIN_TX and streams the server's
 * data into a temporary gzip file. That file is decompressed into the destination and then
 * deleted. The outcome comes back as a new NIAuditLogResultImpl carrying a success flag and a
 * code.
 */
package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.auditLog.NIAuditLogResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIAuditLogResultImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.zip.GZIPInputStream;

public class NIAuditLogExportClient
{
  private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogExportClient.class);
  private InetAddress address;
  private String key;
  private int port;
  /**
   * The charset, encoder, decoder and 1 KB direct buffer are static, so every instance shares
   * them; exportAuditLog clears the buffer before each use.
   */
  private static Charset charset = Charset.forName("US-ASCII");
  private static CharsetEncoder encoder = charset.newEncoder();
  private static CharsetDecoder decoder = charset.newDecoder();
  private static ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
  
  public NIAuditLogExportClient(InetAddress address, NIAuditLogResultImpl result)
  {
    this.address = address;
    key = result.getKey();
    port = result.getPort();
  }
  
  public NIAuditLogResult exportAuditLog(File dest)
  {
    SocketChannel socketchannel = null;
    // Stays the returned value (success, code 0) unless one of the failure branches below replaces
    // it.
    NIAuditLogResultImpl response = new NIAuditLogResultImpl(true, 0L, key, port);
    try
    {
      logger.debug_general(new StringBuffer().append("Connecting to server: ").append(address).append(" on port ").append(port).toString());
      socketchannel = createSocketChannel(address, port);
      // The channel is in blocking mode and connect has already returned, so this returns at once.
      socketchannel.finishConnect();
      logger.debug_general("Sending validation key to the server");
      // The key goes out with no delimiter or length prefix.
      socketchannel.write(encoder.encode(CharBuffer.wrap(key)));
      
      buffer.clear();
      // A return of -1 means the server closed the connection before replying, which is reported
      // as code 2.
      if (socketchannel.read(buffer) == -1)
      {
        logger.error("No bytes read, validation failed");
        response = new NIAuditLogResultImpl(false, 2L, key, port);
      }
      else
      {
        buffer.flip();
        String validString = decoder.decode(buffer).toString();
        // A single read is decoded and compared whole and case-sensitively, so any extra bytes in
        // that read also count as a failure.
        if (!validString.equals("VALIDATED"))
        {
          logger.error("Validation failed, incorrect key");
          response = new NIAuditLogResultImpl(false, 2L, key, port);
        }
        else
        {
          try
          {
            logger.debug_general("Validation successful");
            // The temporary file is named after the key and placed beside dest. If dest has no
            // parent, getParentFile is null and the name resolves against the working directory.
            // deleteOnExit still removes the file if a later step throws before the delete below.
            File zipFile = new File(dest.getParentFile(), key);
            zipFile.deleteOnExit();
            FileChannel fileChannel = new FileOutputStream(zipFile, false).getChannel();
            buffer.clear();
            socketchannel.write(encoder.encode(CharBuffer.wrap("BEGIN_TX")));
            long bytesTransferred = 1L;
            // Starting at 1 forces the first transfer. The loop ends when transferFrom returns 0,
            // which is how the end of the server's stream appears here.
            while (bytesTransferred > 0L)
            {
              bytesTransferred = fileChannel.transferFrom(socketchannel, fileChannel.position(), NIAuditLogExportState.CHUNK_SIZE);
              // transferFrom does not move the file channel's position, so it is advanced by hand;
              // otherwise each chunk would overwrite the previous one.
              fileChannel.position(fileChannel.position() + bytesTransferred);
            }
            fileChannel.close();
            uncompressFile(zipFile, dest);
            zipFile.delete();
          }
          catch (IOException e)
          {
            logger.throwable(e);
            // Failures after validation, such as writing or decompressing, get this code instead
            // of 2, so a caller can tell them apart from connection or validation failures.
            response = new NIAuditLogResultImpl(false, -1099688446L, key, port);
          }
        }
      }
    }
    catch (IOException x)
    {
      logger.error(new StringBuffer().append("A problem was encountered while exporting the audit log: ").append(x).toString());
      logger.throwable(x);
      response = new NIAuditLogResultImpl(false, 2L, key, port);
    }
    finally
    {
      try
      {
        if (socketchannel != null) {
          // The socket is closed on every path, and errors from close are ignored.
          socketchannel.close();
        }
      }
      catch (IOException e) {}
    }
    return response;
  }
  
  private void uncompressFile(File zippedAuditZipFile, File unzippedAuditFile)
    throws IOException
  {
    GZIPInputStream in = new GZIPInputStream(new FileInputStream(zippedAuditZipFile));
    OutputStream out = new FileOutputStream(unzippedAuditFile);
    
    byte[] buffer = new byte[1024];
    int len;
    // Copies in 1 KB blocks until read stops returning data, which for a GZIPInputStream means the
    // end of the decompressed stream.
    while ((len = in.read(buffer)) > 0) {
      out.write(buffer, 0, len);
    }
    in.close();
    out.close();
  }
  
  private static SocketChannel createSocketChannel(InetAddress address, int port)
    throws IOException
  {
    // SocketChannel.open returns a blocking channel, so connect below returns only once connected
    // or throws.
    SocketChannel sockChannel = SocketChannel.open();
    
    SocketAddress sockAddr = new InetSocketAddress(address, port);
    
    sockChannel.connect(sockAddr);
    return sockChannel;
  }
  
  public static void main(String[] args)
    throws UnknownHostException
  {
    // Runs one export against the local host on port 8001 with the literal key "key", writing to a
    // fixed Windows path; the returned result is discarded.
    NIAuditLogResultImpl result = new NIAuditLogResultImpl(true, 0L, "key", 8001);
    NIAuditLogExportClient expClient = new NIAuditLogExportClient(InetAddress.getLocalHost(), result);
    
    File destFile = new File("c:\\auditLog.txt");
    expClient.exportAuditLog(destFile);
  }
}
