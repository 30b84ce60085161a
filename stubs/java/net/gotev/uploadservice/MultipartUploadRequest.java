// Stand-in for the upload service library (not served): sends a multipart/form-data POST of the
// added files and fields on a background thread and broadcasts its progress and the answer.
package net.gotev.uploadservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final String url;
    private final List<String[]> files = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String url) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    /**
     * The path isn't checked here, so a missing file only fails the upload later; the library's
     * method throws FileNotFoundException at once.
     */
    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.add(new String[]{path, parameterName});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        params.add(new String[]{name, value});
        return this;
    }

    /** The fields are always sent as UTF-8. */
    public MultipartUploadRequest setUtf8Charset() {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /** The body is always sent whole with its length, so the streaming mode changes nothing here. */
    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        return this;
    }

    public String startUpload() {
        new Thread(() -> {
            Exception last = null;
            // Attempts follow at once with no wait, whereas the library waits longer between each
            // retry.
            for (int attempt = 0; attempt <= maxRetries; attempt++) {
                try {
                    send();
                    return;
                } catch (Exception e) {
                    last = e;
                }
            }
            Intent status = status("error");
            status.putExtra("exception", last);
            broadcast(status);
        }).start();
        return uploadId;
    }

    private void send() throws Exception {
        String boundary = "----upload" + System.nanoTime();
        // The whole body, files included, is built in memory before sending; the library streams
        // it.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] param : params) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0]
                    + "\"\r\n\r\n" + param[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (String[] file : files) {
            File f = new File(file[0]);
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[1]
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(Files.readAllBytes(f.toPath()));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        // A single progress broadcast, after the whole body is written, reports it all sent; the
        // library reports progress as bytes go out.
        Intent progress = status("progress");
        progress.putExtra("uploaded", (long) body.size());
        progress.putExtra("total", (long) body.size());
        broadcast(progress);
        int code = connection.getResponseCode();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
        }
        Intent done = status("completed");
        done.putExtra("code", code);
        done.putExtra("body", answer.toByteArray());
        broadcast(done);
    }

    private Intent status(String status) {
        Intent intent = new Intent(UploadService.NAMESPACE + UploadServiceBroadcastReceiver.ACTION_SUFFIX);
        intent.putExtra("id", uploadId);
        intent.putExtra("status", status);
        return intent;
    }

    private void broadcast(Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }
}
