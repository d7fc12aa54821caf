package com.ibm.storage.csm.gui.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ExternalResourceServlet serves the files of the export folder under $TPCR_HOME (or the working
 * directory) and nothing outside it.
 */
public class ExternalResourceServletTest {

    private File dir;
    private boolean madeDir;
    private File file;
    private ExternalResourceServlet servlet;

    @Before
    public void setUp() throws Exception {
        String home = System.getenv("TPCR_HOME");
        dir = new File(home != null ? home : ".", "exportdir");
        // madeDir records whether setUp created the folder, so tearDown removes only a folder it
        // made and never an export folder that was already there.
        madeDir = dir.mkdirs();
        file = new File(dir, "ExternalResourceServletTest.csv");
        FileOutputStream out = new FileOutputStream(file);
        out.write("H1,H2\nvol1,vol2\n".getBytes("UTF-8"));
        out.close();
        servlet = new ExternalResourceServlet();
        servlet.init(mock(ServletConfig.class));
    }

    @After
    public void tearDown() {
        // The file goes first because File.delete removes only an empty directory.
        file.delete();
        if (madeDir) {
            dir.delete();
        }
    }

    private HttpServletResponse get(String uri, ByteArrayOutputStream body) throws Exception {
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getRequestURI()).thenReturn(uri);
        when(req.getRequestURL()).thenReturn(new StringBuffer("http://localhost" + uri));
        HttpServletResponse res = mock(HttpServletResponse.class);
        // Every byte the servlet writes is copied into body, so the served content can be compared
        // byte for byte.
        when(res.getOutputStream()).thenReturn(new ServletOutputStream() {
            public void write(int b) { body.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) { }
        });
        servlet.doGet(req, res);
        return res;
    }

    @Test
    public void servesFileOfExportFolder() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpServletResponse res = get("/CSM/exportdir/ExternalResourceServletTest.csv", body);
        verify(res).setContentType("text/csv");
        assertArrayEquals("H1,H2\nvol1,vol2\n".getBytes("UTF-8"), body.toByteArray());
    }

    @Test
    public void servesNothingOutsideItsFolders() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // an encoded separator in the name, and a folder that is not served
        HttpServletResponse res = get("/CSM/exportdir/..%2Fexportdir%2FExternalResourceServletTest.csv", body);
        // No call to getOutputStream means no byte of any file left the servlet, whatever status
        // it set.
        verify(res, never()).getOutputStream();
        // The same body is reused, so the size check below covers both refused requests.
        res = get("/CSM/config/ExternalResourceServletTest.csv", body);
        verify(res, never()).getOutputStream();
        assertEquals(0, body.size());
    }
}
