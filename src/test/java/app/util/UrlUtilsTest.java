/*
 * Checks that post text stored URL-encoded is shown decoded on MivPostDetailActivity. The test
 * writes a post row to the test server, sets the viewing rider, opens the detail screen on that
 * post, and waits for the decoded title and description to appear among the visible texts.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.campus.life.app.TestSupport;
import com.campus.life.app.multipost.MivPostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    /** decodeUrl through the post detail: an encoded title and description show decoded; a lone trailing % is dropped. */
    @Test
    public void postDetailShowsItsEncodedTitleAndDescriptionDecoded() {
        StandInServer server = TestSupport.server();
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "m1");
        post.put("name", "Nila");
        // "%20" decodes to a space and "%26" to "&"; the lone "%" at the end is expected to be
        // dropped, giving "Fair & games".
        post.put("title", "Fair%20%26%20games%");
        // "+" decodes to a space and "%25" to "%", giving "Stalls at 50% off".
        post.put("description", "Stalls+at+50%25+off");
        server.table("posts").put("u14", post);
        PrefsHelper.putString("riderID", "m1", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MivPostDetailActivity.class)
                .putExtra("id", "u14").putExtra("eventID", "e1").putExtra("riderID", "m1").putExtra("category", "mivPosts");
        MivPostDetailActivity screen = Robolectric.buildActivity(MivPostDetailActivity.class, intent).setup().get();
        // The post loads asynchronously, so the title is polled for up to 10 seconds before the
        // description is checked once.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("Fair & games"), 10000));
        List<String> texts = TestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("Stalls at 50% off"));
    }
}
