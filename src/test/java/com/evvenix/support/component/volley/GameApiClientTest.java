package com.evvenix.support.component.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evvenix.base.InitHelper;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The back-end call path: GameApiClient builds the URL and signed form, the request queue sends
 * it over HTTP and the reply reaches the listener on the main thread, where BaseDao reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApiClientTest {

    private HttpServer mServer;
    private final AtomicReference<String> mQuery = new AtomicReference<String>();
    private final AtomicReference<String> mBody = new AtomicReference<String>();
    private String mOldUrl;

    @Before
    public void setUp() throws Exception {
        // Android sets the system's user agent; StringRequest extends it
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // Port 0 lets the system pick a free port, which is read back for SERVER_API_URL.
        mServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        mServer.createContext("/api/", exchange -> {
            // Kept raw, so the assertion sees the query exactly as sent.
            mQuery.set(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            mBody.set(bos.toString("UTF-8"));
            byte[] reply = "{\"code\":\"200\",\"message\":\"ok\",\"list_size\":20}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // The declared length must be the byte count, not the string's character count.
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        mServer.start();
        // SERVER_API_URL is static; tearDown restores it so other tests see their usual server.
        mOldUrl = URLHelper.SERVER_API_URL;
        URLHelper.SERVER_API_URL = "http://localhost:" + mServer.getAddress().getPort() + "/api/";
    }

    @After
    public void tearDown() {
        URLHelper.SERVER_API_URL = mOldUrl;
        mServer.stop(0);
    }

    @Test
    public void postSendsSignedFormAndDeliversReply() throws Exception {
        final AtomicReference<String> reply = new AtomicReference<String>();
        final AtomicReference<VolleyError> failure = new AtomicReference<VolleyError>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "news.list");
        params.put("params[page]", "1");
        GameApiClient.post(params, "test", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reply.set(response);
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failure.set(error);
            }
        });

        // Delivery is posted to the main looper, so the loop idles it. The sleep gives the network
        // thread time, and the loop stops after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Checked first so a failed request reports its error rather than a bare null reply.
        assertEquals(null, failure.get());
        assertNotNull(reply.get());
        // api travels in the query string and the other fields in the form body.
        assertTrue(mQuery.get(), mQuery.get().startsWith("api=news.list"));
        String body = mBody.get();
        // The form encodes the brackets of params[page] as %5B and %5D.
        assertTrue(body, body.contains("params%5Bpage%5D=1"));
        assertTrue(body, body.contains("apiVersion=v1"));
        assertTrue(body, body.contains("os=android"));
        // The signature is 32 lowercase hex digits.
        assertTrue(body, body.matches(".*sign=[0-9a-f]{32}.*"));

        BaseBean bean = BaseDao.parseJsonObject(reply.get(), BaseBean.class);
        assertEquals("200", bean.getCode());
        assertEquals(20, bean.getList_size());
    }

    @Test
    public void changeServerDomainMovesOnlyUrlsOnTheReplacedDomain() {
        String oldUser = URLHelper.USER_API_URL;
        String oldDefault = InitHelper.DEFAULT_DOMAIN;
        try {
            // Only URLs on REPLACE_DOMAIN are moved, so this one is put there first.
            URLHelper.USER_API_URL = "http://" + InitHelper.REPLACE_DOMAIN + "/user/api/";
            InitHelper.changeServerDomain("localhost:9000");
            assertEquals("http://localhost:9000/user/api/", URLHelper.USER_API_URL);
            // the test server URL names no replaced domain and stays
            assertTrue(URLHelper.SERVER_API_URL.startsWith("http://localhost:" + mServer.getAddress().getPort()));
            assertEquals("http://localhost:9000/x", InitHelper.replaceServerDomain("http://" + InitHelper.REPLACE_DOMAIN + "/x"));
        } finally {
            URLHelper.USER_API_URL = oldUser;
            // Both statics are put back so later tests start from the values they had.
            InitHelper.DEFAULT_DOMAIN = oldDefault;
        }
    }
}
