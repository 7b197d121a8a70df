/*
 * Checks the recommended-games request against a local MockWebServer. Each test points the static
 * RecommendGameManager.HOST at the server, queues a body, then waits on a blocking queue for
 * whichever callback fires. Successes arrive as the game list and failures as "fail " plus the
 * code, so both fit one queue and one assertion style. The first test also reads the request form
 * back from the server to check its field order and signature.
 */
package com.cocos.vs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cocos.vs.core.bean.RecommendGame;
import com.renrafen.launcher.AppTestBase;
import com.renrafen.lib.tools.MD5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendGameManagerTest extends AppTestBase {

    private final MockWebServer server = new MockWebServer();
    /**
     * Callbacks may fire on another thread; the blocking queue lets the test thread wait for them
     * rather than read a shared field.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Asks the server for games and waits for the answer: the games, or "fail code". */
    private Object ask(String body) throws Exception {
        // A null body queues nothing, for the case where the server is already down.
        if (body != null) {
            server.enqueue(new MockResponse().setBody(body));
        }
        // HOST is static, so it is set again before every call.
        RecommendGameManager.HOST = server.url("/api/recommendGameList").toString();
        RecommendGameManager.getRecommendGames(app, "7", new RecommendGameCallBack() {
            public void onRecommendGameSuccess(List<RecommendGame> games) {
                answers.add(games);
            }

            public void onRecommendGameFail(int code, String message) {
                answers.add("fail " + code);
            }
        });
        // Gives null if no callback comes within 5 s.
        return answers.poll(5, TimeUnit.SECONDS);
    }

    private static String games(int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Each icon URL ends in "-mini"; the first test expects that suffix gone from what
            // comes back.
            list.append(i > 1 ? "," : "").append("{\"gameId\":").append(i).append(",\"gameName\":\"Game ").append(i)
                    .append("\",\"iconUrl\":\"http://localhost/").append(i).append(".png-mini\"}");
        }
        return "{\"gameList\":[" + list + "]}";
    }

    @Test
    public void fourOfTheServedGamesComeBackWithFullSizeIcons() throws Exception {
        // Five games are served, but only four come back.
        List<RecommendGame> games = (List<RecommendGame>) ask(games(5));
        Set<String> icons = new TreeSet<>();
        for (RecommendGame game : games) {
            icons.add(game.getGameId() + " " + game.getGameName() + " " + game.getGameIcon());
        }
        assertEquals(Set.of("1 Game 1 http://localhost/1.png", "2 Game 2 http://localhost/2.png",
                "3 Game 3 http://localhost/3.png", "4 Game 4 http://localhost/4.png"), icons);

        String form = server.takeRequest().getBody().readUtf8();
        String deviceId = form.replaceAll(".*deviceId=([^&]*).*", "$1");
        // The sign covers the parameters in name order, unlike the form, then the MD5 of the key.
        // For deviceId "d" it is md5("channelId=7&deviceId=d&type=1&version=1.0.0&" + md5(key)).
        String signed = "channelId=7&deviceId=" + deviceId + "&type=1&version=1.0.0&" + MD5Util.md5("YOUR_SIGN_KEY");
        assertEquals("version=1.0.0&channelId=7&deviceId=" + deviceId + "&type=1&sign=" + MD5Util.md5(signed), form);
    }

    @Test
    public void fewGamesAnEmptyBodyBadJsonOrNoServerFailOnce() throws Exception {
        // Three games are too few and fail with the HTTP code 200, as do an empty body and an
        // unparseable one.
        assertEquals("fail 200", ask(games(3)));
        assertEquals("fail 200", ask(""));
        assertEquals("fail 200", ask("{not json"));
        server.shutdown();
        // With the server down, the code is -1.
        assertEquals("fail -1", ask(null));
        // None of the four requests sends a late second callback.
        assertNull(answers.poll(300, TimeUnit.MILLISECONDS));
    }
}
