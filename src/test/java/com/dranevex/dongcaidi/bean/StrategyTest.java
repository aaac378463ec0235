package com.dranevex.dongcaidi.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

public class StrategyTest {

    private static Response reply(String location, String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/a").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Location", location)
                .body(ResponseBody.create(MediaType.parse("text/html"), body))
                .build();
    }

    private static boolean valid(int predicate, String key, String value, Response reply) {
        return Strategy.StrategyFactory.create(
                new ConfigBean.InvalidArticleStrategy(1, predicate, key, value)).isValid(reply);
    }

    @Test
    public void equalRejectsOnlyAnExactHeader() {
        assertFalse(valid(Strategy.STRATEGY_PREDICATE_EQUAL, "Location", "/gone", reply("/gone", "")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_EQUAL, "Location", "/gone", reply("/gone/2", "")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_EQUAL, "X-None", "/gone", reply("/gone", "")));
    }

    @Test
    public void containReadsTheHeaderOrTheBody() {
        assertFalse(valid(Strategy.STRATEGY_PREDICATE_CONTAINS, "Location", "gone", reply("/gone/2", "")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_CONTAINS, "Location", "gone", reply("/here", "gone")));
        assertFalse(valid(Strategy.STRATEGY_PREDICATE_CONTAINS, "content", Strategy.STRATEGY_VALUE_WECHAT_DEFAULT,
                reply("/a", "<p>" + Strategy.STRATEGY_VALUE_WECHAT_DEFAULT + "</p>")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_CONTAINS, "content", "gone", reply("/gone", "fine")));
    }

    @Test
    public void notEqualAndNotContainRejectWhatLacksTheValue() {
        assertFalse(valid(Strategy.STRATEGY_PREDICATE_NOT_EQUAL, "Location", "/a", reply("/b", "")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_NOT_EQUAL, "Location", "/a", reply("/a", "")));
        assertFalse(valid(Strategy.STRATEGY_PREDICATE_NOT_CONTAINS, "content", "article", reply("/a", "deleted")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_NOT_CONTAINS, "content", "article", reply("/a", "an article")));
        assertTrue(valid(Strategy.STRATEGY_PREDICATE_NOT_CONTAINS, "X-None", "a", reply("/b", "")));
    }

    @Test
    public void noConfigOrAnUnknownPredicateAcceptsAll() {
        assertTrue(Strategy.StrategyFactory.create(null).isValid(reply("/gone", "gone")));
        assertTrue(valid(9, "Location", "/gone", reply("/gone", "")));
    }
}
