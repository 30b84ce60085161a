/*
 * Starts a real multipart upload, with upload ID "photo-1", of a five-byte temporary file to the
 * photo upload URL. Two UploadStatusReceivers listen on the upload service's status broadcast, one
 * set to "photo-1" and one to "other". Both listeners write into one shared events list, each
 * entry prefixed with its upload ID. After completion, the test finds the server's JSON answer in
 * that list and reads the stored photo through the answer's imageID. It also checks that the
 * receiver for "other" recorded nothing.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.IntentFilter;

import com.campus.life.app.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UploadStatusReceiverTest {
    private StandInServer server;
    /**
     * Holds entries of the form "<uploadId> <event>" in arrival order. Both receivers share this
     * list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private UploadStatusReceiver receiver(String uploadId) {
        UploadStatusReceiver receiver = new UploadStatusReceiver();
        receiver.setUploadId(uploadId);
        receiver.setListener(new UploadStatusReceiver.UploadListener() {
            public void onProgress(long uploadedBytes, long totalBytes) {
                events.add(uploadId + " progress");
            }

            public void onException(Exception exception) {
                events.add(uploadId + " error");
            }

            public void onCompleted() {
                events.add(uploadId + " completed");
            }

            public void onResponseCode(int code) {
                events.add(uploadId + " code " + code);
            }

            public void onResponse(int code, byte[] body) {
                events.add(uploadId + " " + new String(body));
            }
        });
        return receiver;
    }

    @Test
    public void uploadStatusReachesOnlyTheListenerOfThatUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both receivers register for the same action, so each one hears every upload's status and
        // must itself filter by its own upload ID.
        IntentFilter filter = new IntentFilter(UploadService.NAMESPACE + ".uploadservice.broadcast.status");
        app.registerReceiver(receiver("photo-1"), filter);
        app.registerReceiver(receiver("other"), filter);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        new MultipartUploadRequest(app, "photo-1", Constants.uploadUrl)
                .addFileToUpload(photo.getPath(), "image")
                .addParameter("riderID", "901").addParameter("eventID", "5")
                .setMaxRetries(1).startUpload();
        assertTrue(TestSupport.waitUntil(() -> events.contains("photo-1 completed"), 10000));
        // The second-to-last entry is taken as the response body, which relies on onResponse
        // arriving just before onCompleted. Removing the "photo-1 " prefix leaves the JSON answer.
        String answer = events.get(events.size() - 2).substring("photo-1 ".length());
        Map<?, ?> held = (Map<?, ?>) server.table("photos").get(new JSONObject(answer).getString("imageID"));
        assertEquals("901", held.get("riderID"));
        // The stored size of 5 matches the five bytes written to the temporary file.
        assertEquals(5, held.get("bytes"));
        assertTrue(events.contains("photo-1 code 200"));
        assertTrue(events.stream().noneMatch(e -> e.startsWith("other")));
    }
}
