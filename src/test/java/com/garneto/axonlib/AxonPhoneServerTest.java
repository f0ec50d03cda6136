package com.garneto.axonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garneto.axonlib.base.AxonBaseActivity;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AxonPhoneServerTest {

    private String web;
    private String files;

    @Before
    public void setUp() throws IOException {
        Robolectric.buildActivity(AxonBaseActivity.class).setup();
        int port = freePortPair();
        web = "http://127.0.0.1:" + port;
        files = "http://127.0.0.1:" + (port + 1);
        AxonPhoneServer.StartAxonPhoneServer(String.valueOf(port));
    }

    @After
    public void tearDown() {
        // Stopping after every test frees both ports, so the next setUp can start the server
        // again.
        AxonPhoneServer.StopAxonPhoneServer(null);
    }

    // the web server takes the port, the file server the one after it
    private static int freePortPair() throws IOException {
        while (true) {
            try (ServerSocket a = new ServerSocket(0)) {
                // Both probe sockets are closed by try-with-resources before the port is returned,
                // which leaves the pair free for the server.
                try (ServerSocket b = new ServerSocket(a.getLocalPort() + 1)) {
                    return a.getLocalPort();
                } catch (IOException taken) {
                    // try another pair
                }
            }
        }
    }

    // "<status> <body>"
    private static String send(String url, String contentType, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Without a body the request stays a GET; setDoOutput switches it to POST.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // getInputStream throws for error statuses, so 4xx and 5xx bodies are read from the error
        // stream instead, giving results such as "403 upload Error ".
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return code + " " + IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    private String upload(String subDir, String name, String text) throws IOException {
        // A two-part multipart body with boundary axonB: first the sub_dir field, then the file
        // with its name and its text.
        String b = "--axonB\r\nContent-Disposition: form-data; name=\"sub_dir\"\r\n\r\n" + subDir + "\r\n"
                + "--axonB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + text + "\r\n--axonB--\r\n";
        return send(web + "/do_upload", "multipart/form-data; boundary=axonB", b);
    }

    private String download(String name) throws IOException {
        return send(web + "/do_download", "application/x-www-form-urlencoded", "download=" + name);
    }

    @Test
    public void servesPagesUploadsDownloadsStopsAndStartsAgain() throws IOException {
        String index = send(web + "/", null, null);
        assertTrue(index.startsWith("200 ") && index.contains("/logcat\"") && index.contains("/upload_file\"")
                && index.contains("/download_file\""));
        assertTrue(send(web + "/logcat", null, null).startsWith("200 "));
        String error = "12-13 03:26:34.100 12345 12346 E Axon: boom";
        // A logcat line at level E is expected back behind an opening red div, with no closing
        // tag.
        assertEquals("<div style=\"color:#FF0006 \">" + error, AxonPhoneServer.sWebServer.coloredLine(error));
        assertTrue(send(web + "/upload_file", null, null).contains("action=\"/do_upload\""));
        assertTrue(send(web + "/download_file", null, null).contains("action=\"/do_download\""));

        String ok = upload("saves", "slot1.txt", "level=7");
        assertTrue(ok, ok.startsWith("200 upload OK"));
        File saved = new File(AxonUtils.getAxonWritablePath(), "saves/slot1.txt");
        assertEquals("level=7", FileUtils.readFileToString(saved, StandardCharsets.UTF_8));
        assertEquals("200 level=7", download("saves/slot1.txt"));
        // A second upload to the same name replaces the file, and the file server at port + 1 then
        // serves the new text as it is.
        assertTrue(upload("saves", "slot1.txt", "level=8").startsWith("200 upload OK"));
        assertEquals("200 level=8", send(files + "/saves/slot1.txt", null, null));

        AxonPhoneServer.StopAxonPhoneServer(null);
        // After stopping, neither port accepts connections.
        assertThrows(ConnectException.class, () -> send(web + "/", null, null));
        assertThrows(ConnectException.class, () -> send(files + "/", null, null));
        // Restarts with the same port string taken from web; the file written before the stop is
        // still served.
        AxonPhoneServer.StartAxonPhoneServer(web.substring(web.lastIndexOf(':') + 1));
        assertEquals("200 level=8", send(files + "/saves/slot1.txt", null, null));
        assertTrue(send(web + "/", null, null).startsWith("200 "));
    }

    @Test
    public void uploadAndDownloadOutsideTheWritablePathAreRefused() throws IOException {
        // The parent of the writable directory, where a traversal would land.
        File outside = new File(AxonUtils.getAxonWritablePath()).getParentFile();
        assertEquals("403 upload Error ", upload("../escape", "a.txt", "x"));
        assertEquals("403 upload Error ", upload("", "../b.txt", "x"));
        // Neither refused upload may leave a file outside.
        assertFalse(new File(outside, "escape").exists() || new File(outside, "b.txt").exists());

        FileUtils.writeStringToFile(new File(outside, "secret.txt"), "s", StandardCharsets.UTF_8);
        // A file that really exists outside still reads as not found, not as forbidden.
        assertEquals("404 file not found", download("../secret.txt"));
    }
}
