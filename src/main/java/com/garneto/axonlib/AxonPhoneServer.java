/*
 * Runs a small HTTP debug server on the device, with a second static file server beside it.
 * StartAxonPhoneServer fills the shared static fields for ports and address and starts both
 * servers; serve then routes each request path to a handler. The handlers show logcat as coloured
 * HTML, serve the bundled upload and download form pages, and copy files into or out of the
 * writable directory. StopAxonPhoneServer stops both servers and clears their fields so a later
 * start builds new ones.
 */
package com.garneto.axonlib;

import android.widget.Toast;

import com.garneto.axonlib.base.AxonBaseActivity;
import com.garneto.axonlib.phone.PhoneInfoManager;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class AxonPhoneServer extends NanoHTTPD {

    /**
     * Always the web server port plus one; set by StartAxonPhoneServer and used in the index page
     * link.
     */
    static int sFileServerPort;
    static int sWebServerPort;
    static String sIpAddress;
    /**
     * Host and web port joined as "ip:port", the base of the index page links; it stays null until
     * StartAxonPhoneServer has run.
     */
    static String sWebUrl;
    static AxonPhoneServer sWebServer;
    static SimpleWebServer sFileServer;

    public AxonPhoneServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String url = session.getUri();
        // Matches the exact path only, so a trailing slash or any unknown path falls through to
        // the index page.
        switch (url){
            case "/logcat":
                return showLogcat();
            case "/upload_file":
                return uploadFile();
            case "/do_upload":
                return doUploadFile(session);
            case "/download_file":
                return downloadFile();
            case "/do_download":
                return doDownloadFile(session);
            default:
                session.getMethod();
                // The last link points straight at the SimpleWebServer on the file port, which
                // lists the writable directory.
                return newFixedLengthResponse("<h>AxonPhoneServer</h>" +
                        "<div>" +
                        String.format("<a href=\"http://%s/logcat\">显示log</a>", sWebUrl) +
                        "<div>" +
                        String.format("<a href=\"http://%s/upload_file\">上传文件到可写目录</a>", sWebUrl) +
                        "<div>" +
                        String.format("<a href=\"http://%s/download_file\">下载指定文件</a>", sWebUrl) +
                        "<div>" +
                        String.format("<a href=\"http://%s:%d\">下载可写目录文件</a>", sIpAddress, sFileServerPort)
                );
        }
    }

    /**
     * Handles the multipart form that the upload page posts. The "file" field carries the upload
     * and "sub_dir" names an optional folder under the writable path. A missing field makes
     * requireNonNull throw a NullPointerException, which this catch does not handle.
     */
    private Response doUploadFile(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            // parseBody writes each uploaded part to a temporary file and maps the field name to
            // that file's path; that path is read back on the next line.
            session.parseBody(files);
            File uploadFile = new File(Objects.requireNonNull(files.get("file")));
            String destDir = Objects.requireNonNull(session.getParameters().get("sub_dir")).get(0);
            LogUtils.e("destDir============" + destDir);
            String destPath = AxonUtils.getAxonWritablePath() + "/";
            // An empty sub_dir puts the file directly in the writable root; for example, root "/w"
            // with sub_dir "a" gives "/w/a/".
            if (!destDir.isEmpty()) {
                destPath += destDir + "/";
            }
            File baseDir = new File(AxonUtils.getAxonWritablePath());
            File destDirf = new File(destPath);
            // Rejects a sub_dir such as "../x" whose canonical path leaves the writable root,
            // before any directory is created.
            if (!isInsideDir(baseDir, destDirf)) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT, "upload Error ");
            }
            if (!destDirf.exists()) {
                boolean rst = destDirf.mkdirs();
                if (!rst){
                    return newFixedLengthResponse("mkdirs error!");
                }
            }
            // The "file" parameter holds the client's file name, appended to the folder path.
            String destFilePath = destPath + Objects.requireNonNull(session.getParameters().get("file")).get(0);
            File destFile = new File(destFilePath);
            // A file name that resolves to the root itself, such as an empty one or ".", is
            // refused along with paths that escape the root.
            if (!isInsideDir(baseDir, destFile) || destFile.getCanonicalPath().equals(baseDir.getCanonicalPath())) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT, "upload Error ");
            }
            // Any old file is removed first, so an upload always replaces a file of the same name.
            if (destFile.exists()) {
                boolean rst = destFile.delete();
                if (!rst) {
                    return newFixedLengthResponse("file delete error!");
                }
            }
            FileInputStream fileInputStream = new FileInputStream(uploadFile);
            BufferedInputStream uploadInputStream = new BufferedInputStream(fileInputStream);
            FileUtils.copyInputStreamToFile(uploadInputStream, destFile);
            return newFixedLengthResponse("upload OK " + destFilePath);
        } catch (IOException | ResponseException e) {
            LogUtils.e(e.getMessage());
            return newFixedLengthResponse("upload Error ");
        }
    }

    private Response uploadFile() {
        return newFixedLengthResponse(AxonUtils.readStringFromFile(AxonBaseActivity.gActivity,"axon_upload.html"));
    }

    private Response downloadFile() {
        return newFixedLengthResponse(AxonUtils.readStringFromFile(AxonBaseActivity.gActivity,"axon_download.html"));
    }

    /**
     * Streams one file whose path relative to the writable root comes from the "download" form
     * field.
     */
    private Response doDownloadFile(IHTTPSession session) {
        try {
            Map<String, String> map = new HashMap<>();
            session.parseBody(map);
        } catch (IOException | ResponseException e) {
            e.printStackTrace();
            return newFixedLengthResponse("download Error ");
        }
        LogUtils.e("session params " + session.getParameters());
        String name = Objects.requireNonNull(session.getParameters().get("download")).get(0);
        String downloadName = name;
        // Keeps only the last path segment for the attachment name; for example, "logs/a.txt" is
        // offered as "a.txt".
        int startIdx = name.lastIndexOf("/") + 1;
        name = name.substring(startIdx);
        Response response = null;
        File downloadFile = new File(AxonUtils.getAxonWritablePath() + "/" + downloadName);
        try {
            // A missing file makes the FileInputStream constructor throw FileNotFoundException, so
            // response stays null and the caller gets 404, the same answer as for a path outside
            // the root.
            if (isInsideDir(new File(AxonUtils.getAxonWritablePath()), downloadFile)) {
                response = newChunkedResponse(Response.Status.OK, "application/octet-stream",
                        new FileInputStream(downloadFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "file not found");
        }
        response.addHeader("Content-Disposition", "attachment; filename=" + name);
        return response;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the check. Adding the separator stops
     * a sibling such as "/w2" from passing as inside "/w".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    Response showLogcat() {
        StringBuilder logBuilder = new StringBuilder();
        // With -d, logcat prints the current buffer and exits, so the read loop below ends instead
        // of blocking.
        final String cmd = "logcat -d *";
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                logBuilder.append(coloredLine(line));
            }
            bufferedReader.close();
            process.destroy();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return newFixedLengthResponse(logBuilder.toString());
    }

    String coloredLine(String str) {
        String line = "<div>" + str;
        // In logcat's default threadtime format, the tokens are date, time, pid, tid and level, so
        // the level is token 4. Lines with six or fewer tokens, or any other level, keep the plain
        // div.
        String[] split = str.trim().split(" +");
        if (split.length > 6) {
            if ("V".equals(split[4])) {
                line = "<div style=\"color:#BBBBBB \">" + str;
            } else if ("D".equals(split[4])) {
                line = "<div style=\"color:#0070BB \">" + str;
            } else if ("I".equals(split[4])) {
                line = "<div style=\"color:#48BB31 \">" + str;
            } else if ("W".equals(split[4])) {
                line = "<div style=\"color:#BBBB23 \">" + str;
            } else if ("E".equals(split[4])) {
                line = "<div style=\"color:#FF0006 \">" + str;
            }
        }
        return line;
    }

    public static void StartAxonPhoneServer(final String portString) {
        // Runs on the UI thread because Toast needs a Looper thread.
        AxonBaseActivity.gActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 12306 is the default when no port is given; the file server then gets 12307.
                int port = 12306;
                if (portString != null && !portString.isEmpty()) {
                    port = Integer.parseInt(portString);
                }

                AxonPhoneServer.sWebServerPort = port;
                AxonPhoneServer.sFileServerPort = port + 1;

                sIpAddress = PhoneInfoManager.getInstance().getWifiAddress();
                sWebUrl = sIpAddress + ":" + AxonPhoneServer.sWebServerPort;

                try {
                    // Servers that are already running are kept, so a repeated call only refreshes
                    // the port and address fields and shows the toast.
                    if (AxonPhoneServer.sWebServer == null) {
                        AxonPhoneServer.sWebServer = new AxonPhoneServer(AxonPhoneServer.sWebServerPort);
                        AxonPhoneServer.sWebServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
                    }
                    if (sFileServer == null) {
                        // A null host binds every interface, and the root is the writable
                        // directory; the final true turns off request logging.
                        sFileServer = new SimpleWebServer(null, sFileServerPort,
                                new File(AxonUtils.getAxonWritablePath()), true);
                        sFileServer.start();
                    }

                    Toast.makeText(AxonBaseActivity.gActivity, String.format("浏览器打开 http://%s:%s", sIpAddress, sWebServerPort + ""),
                            Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    LogUtils.d(ex.getMessage());
                }
            }
        });
    }

    /**
     * Nulling each field after stop lets a later StartAxonPhoneServer create fresh servers.
     */
    public static void StopAxonPhoneServer(String fileName) {
        if (AxonPhoneServer.sWebServer != null) {
            AxonPhoneServer.sWebServer.stop();
            AxonPhoneServer.sWebServer = null;
        }
        if (sFileServer != null) {
            sFileServer.stop();
            sFileServer = null;
        }
    }
}
