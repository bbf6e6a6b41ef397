/*
 * Checks under Robolectric that an interceptor on an OkHttp client adds the API headers to
 * outgoing requests. It also checks that the key and token are read from preferences on every
 * call. Requests made without a stored key are refused, except the group lookup.
 */
package app.net.headers;

import static org.junit.Assert.*;
import static ru.taximaster.taxophone.api.taximaster.helpers.TaxophoneApiParamsKeeper.*;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.taximaster.taxophone.TaxophoneApplication;

@RunWith(RobolectricTestRunner.class)
public class ApiHeadersInterceptorTest {

    /**
     * As a JUnit rule, the mock server is started before each test and shut down after it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ApiHeadersInterceptor()).build();

    private void store(final String name, final String value) {
        // commit() writes synchronously, so the very next request sees the new value.
        TaxophoneApplication.instance().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    private Request.Builder to(final String path) {
        return new Request.Builder().url(server.url(path));
    }

    private RecordedRequest send(final Request.Builder request) throws Exception {
        // A response is queued first so execute() does not wait on an empty server, and
        // takeRequest() then returns what the server actually received.
        server.enqueue(new MockResponse());
        client.newCall(request.build()).execute().close();
        return server.takeRequest();
    }

    @Test
    public void putsHeadersAndReadsTokenOnEachCall() throws Exception {
        store("tm_key", "K");
        store("token", "A");
        // The caller's own User-Agent is set here to show the interceptor keeps it rather than
        // overwriting it.
        RecordedRequest first = send(to("/orders").header(userAgent(), "mine"));
        assertEquals("K", first.getHeader(keyHeader()));
        assertEquals(platformIdHeaderValue(), first.getHeader(platformIdHeader()));
        assertEquals(requestAlgHeaderValue(), first.getHeader(requestAlgHeader()));
        assertEquals("virtual_services", first.getHeader(groupKeyHeader()));
        assertEquals("A", first.getHeader(applicationIdHeader()));
        assertEquals("mine", first.getHeader(userAgent()));
        // Changing the token between calls proves it is reread for each request, not cached.
        store("token", "B");
        RecordedRequest second = send(to("/orders"));
        assertEquals("B", second.getHeader(applicationIdHeader()));
        assertEquals(first.getHeader(platformSessionIdHeader()), second.getHeader(platformSessionIdHeader()));
        // Both calls share one session id, and the request number goes up by exactly one.
        assertEquals(Long.parseLong(first.getHeader(platformRequestNumber())) + 1, Long.parseLong(second.getHeader(platformRequestNumber())));
        // With no User-Agent given, the second request carries the one built from device fields.
        assertEquals("App/15.0.0-202306021538 (" + Build.BRAND + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; 1.0)", second.getHeader(userAgent()));
    }

    @Test
    public void refusesAllButGroupRequestWithoutKey() throws Exception {
        // No key is stored in this test, yet the group path goes out without a key header.
        assertNull(send(to("/get_group")).getHeader(keyHeader()));
        IOException e = assertThrows(IOException.class, () -> client.newCall(to("/orders").build()).execute());
        assertEquals("TM key is empty error", e.getMessage());
        // A count of one shows the refused call never reached the server.
        assertEquals(1, server.getRequestCount());
    }
}
