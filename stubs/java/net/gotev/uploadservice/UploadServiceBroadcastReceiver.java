// Stand-in for the upload service library (not served): receives the status broadcasts that
// MultipartUploadRequest sends and hands each to its callback.
package net.gotev.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UploadServiceBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION_SUFFIX = ".uploadservice.broadcast.status";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        switch (intent.getStringExtra("status")) {
            case "progress":
                onProgress(id, intent.getLongExtra("uploaded", 0), intent.getLongExtra("total", 0));
                break;
            case "error":
                onError(id, (Exception) intent.getSerializableExtra("exception"));
                break;
            default:
                int code = intent.getIntExtra("code", 0);
                onResponseCode(id, code);
                onResponse(id, code, intent.getByteArrayExtra("body"));
                onCompleted(id);
        }
    }

    public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
    }

    public void onError(String uploadId, Exception exception) {
    }

    public void onResponseCode(String uploadId, int responseCode) {
    }

    public void onResponse(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
    }

    public void onCompleted(String uploadId) {
    }
}
