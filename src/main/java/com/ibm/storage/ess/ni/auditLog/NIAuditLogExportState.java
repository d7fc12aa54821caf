package com.ibm.storage.ess.ni.auditLog;

import java.io.File;
import java.nio.channels.FileChannel;

/**
 *
 *  Maintains the state of the client
 *
 */
public class NIAuditLogExportState
{
    /**
     * Client progress: CONNECTED, then VALIDATED after the key check, WRITE_READY after the
     * acknowledgement, WRITING while the file is sent.
     */
    public static final int CONNECTED = 0;
    /** VALIDATING is unused */
    public static final int VALIDATING = 1;
    public static final int VALIDATED = 2;
    public static final int WRITE_READY = 3;
    public static final int WRITING = 4;

    /**
     * Acknowledgement text sent to a client whose key was accepted.
     */
    public static final String VALID_KEY = "VALIDATED";
    /** BEGIN_TRANSFER is unused */
    public static final String BEGIN_TRANSFER = "BEGIN_TX";

    /**
     * 2 to the 15th is 32768 bytes sent per writable event.
     */
    public static final long CHUNK_SIZE = (long)Math.pow(2, 15);

    /**
     *  Current state fo the connected client
     */
    private int _state;

    /**
     *  Key that grants access to this client
     */
    private String _key;

    /**
     *  Open file channel for writing to this client
     */
    private FileChannel _fileChannel = null;

    /**
     *  Compressed file set up for transfer
     */
	private File _compressedFile = null;


    /**
     *  Get the current state
     */
    public int getState()
    {
        return _state;
    }

    /**
     *  Set the current state of this client
     */
    public void setState(int state)
    {
        _state = state;
    }

    /**
     *  Get the open file channel
     */
    public FileChannel getFileChannel()
    {
        return _fileChannel;
    }

    /**
     *  Set the open file channel
     */
    public void setFileChannel(FileChannel fc)
    {
        _fileChannel = fc;
    }

    /**
     *  Get the key
     */
    public String getKey()
    {
        return _key;
    }

    /**
     *  Set the key
     */
    public void setKey(String key)
    {
        _key = key;
    }

    /**
     *  Get the compressed file
     */
	public File getCompressedFile()
	{
		return _compressedFile;
	}

    /**
     *  Set the compressed file
     */
	public void setCompressedFile(File compressedFile)
	{
		_compressedFile = compressedFile;
	}

    /**
     *  Constructor
     */
    NIAuditLogExportState(int state)
    {
        _state = state;
    }
}
