/*
 * Narrows upload-service broadcast callbacks to a single upload and relays them to one
 * UploadListener. Each callback passes only when the broadcast's id equals the id given to
 * setUploadId and a listener is set; events for other ids are dropped. setUploadId has to be
 * called with the started upload's id before its events arrive, since while the stored id is null
 * no broadcast matches.
 */
package com.campus.life.app.fotolity;

public class UploadStatusReceiver extends net.gotev.uploadservice.UploadServiceBroadcastReceiver {

    private String uploadId;
    private UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public interface UploadListener {
        void onProgress(long uploadedBytes, long totalBytes);

        void onException(Exception exception);

        void onCompleted();

        void onResponseCode(int code);

        void onResponse(int code, byte[] body);
    }

    @Override
    public void onProgress(final String uploadId, final long uploadedBytes, final long totalBytes) {
        // The incoming id must be non-null; comparing it with a null stored id simply returns
        // false.
        if (uploadId.equals(this.uploadId) && listener != null) {

            listener.onProgress(uploadedBytes, totalBytes);

        }


    }

    @Override
    public void onResponse(final String uploadId, int serverResponseCode, byte[] serverResponseBody) {
        // The server's code and raw body bytes are passed on unchanged.
        if (uploadId.equals(this.uploadId)) {
            if (listener != null)
                listener.onResponse(serverResponseCode, serverResponseBody);
        }
    }

    @Override
    public void onError(final String uploadId, Exception exception) {
        if (uploadId.equals(this.uploadId)) {
            if (listener != null)
                listener.onException(exception);
        }
    }

    @Override
    public void onCompleted(final String uploadId) {
        if (uploadId.equals(this.uploadId)) {
            if (listener != null)
                listener.onCompleted();
        }
    }

    @Override
    public void onResponseCode(final String uploadId, int responseCode) {
        if (uploadId.equals(this.uploadId)) {
            if (listener != null)
                listener.onResponseCode(responseCode);
        }
    }

}
