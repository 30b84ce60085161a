/*
 * Builds a Volley request whose body is multipart/form-data. getBody writes one part per text
 * field from getParams, then one part per file from getByteData, which subclasses or anonymous
 * callers override. It ends with the closing boundary. parseNetworkResponse decodes the reply as a
 * JSON object, which deliverResponse passes to the success listener; a decode failure goes to the
 * error listener as a ParseError.
 */
package com.campus.life.app.recordActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * Posts a multipart form: the text fields of getParams and the files of getByteData, each list
 * under its field name. The answer is read as a JSON object.
 */
public class ActivityUploadRequest extends Request<JSONObject> {
    /**
     * The boundary is fixed once per request from the current time in milliseconds. The content
     * type header and every part separator must use this same value.
     */
    private final String boundary = "upload" + System.currentTimeMillis();
    private final Response.Listener<JSONObject> listener;

    public ActivityUploadRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by field name; none unless a caller overrides it. */
    protected Map<String, ArrayList<FileAttachment>> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> field : params.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n");
                    // A null field value is sent as an empty part rather than the text "null".
                    write(out, (field.getValue() == null ? "" : field.getValue()) + "\r\n");
                }
            }
            Map<String, ArrayList<FileAttachment>> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, ArrayList<FileAttachment>> field : files.entrySet()) {
                    // One part is written per attachment, so several files can share a single
                    // field name.
                    for (FileAttachment file : field.getValue()) {
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                                + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: "
                                + (file.fileName.endsWith(".png") ? "image/png" : "application/octet-stream") + "\r\n\r\n");
                        out.write(file.content);
                        write(out, "\r\n");
                    }
                }
            }
            // The closing delimiter is the boundary with a trailing "--". It is written after all
            // parts even when there are no fields or files.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // A write failure is only logged, and whatever bytes were written so far are still
            // returned as the body.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers, falling back to UTF-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Bad JSON or an unknown charset becomes a ParseError, which Volley hands to the error
            // listener instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    /** One file of the form: its name and its bytes. */
    public static class FileAttachment {
        /**
         * Sent as the filename of the part and used to pick its content type.
         */
        private final String fileName;
        private final byte[] content;

        public FileAttachment(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
