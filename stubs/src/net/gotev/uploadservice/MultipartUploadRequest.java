// Stand-in for the upload service library's multipart request, not the library: a multipart POST
// of the files and parameters on a background thread, retried as set, the result in a notification.
package net.gotev.uploadservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {

    private static final String CHANNEL = "uploads";

    private final Context context;
    private final String uploadId;
    private final String url;
    private final String boundary = "----upload" + System.currentTimeMillis();
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private UploadNotificationConfig notification = new UploadNotificationConfig();
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String url) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig notification) {
        this.notification = notification;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * Unlike the library, whose startUpload returns the upload id and runs the upload in its own
     * service with a progress notification and a growing wait between retries, this stub returns
     * nothing, posts from a plain thread, retries at once with no wait, and shows one notification
     * only when the upload has finished.
     */
    public void startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                for (int attempt = 0; attempt <= maxRetries && response == null; attempt++) {
                    try {
                        response = post();
                    } catch (IOException e) {
                        // Tried again while retries are left.
                    }
                }
                notifyResult(response);
            }
        }).start();
    }

    // The server's answer, or null when the server did not accept the upload.
    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (String[] parameter : parameters) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter[0]
                        + "\"\r\n\r\n" + (parameter[1] == null ? "" : parameter[1]) + "\r\n");
            }
            for (String[] file : files) {
                File f = new File(file[1]);
                String type = URLConnection.guessContentTypeFromName(f.getName());
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0]
                        + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(f);
                copy(in, out);
                in.close();
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private void notifyResult(String response) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Uploads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(notification.icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(response != null ? "Upload completed: " + response.trim() : notification.errorMessage)
                .setAutoCancel(notification.autoClear);
        manager.notify(uploadId.hashCode(), builder.build());
    }
}
