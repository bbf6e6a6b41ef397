/*
 * Puts app, device and session headers on each request that passes through the chain, then sends
 * the rebuilt request on. Most header names and values are read once into static fields when the
 * class loads. The TM key, token and session id and request number are read each call. A header
 * the caller already set is kept, and any request other than get_group fails before sending when
 * no TM key exists.
 */
package app.net.headers;

import android.os.Build;

import java.io.IOException;

import oi.TmKeyStore;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import re.SessionManager;

import ru.taximaster.taxophone.R;
import ru.taximaster.taxophone.TaxophoneApplication;
import ru.taximaster.taxophone.api.taximaster.helpers.TaxophoneApiParamsKeeper;

public class ApiHeadersInterceptor implements Interceptor {

    private static final String keyHeader = TaxophoneApiParamsKeeper.keyHeader();
    private static final String platformIdHeader = TaxophoneApiParamsKeeper.platformIdHeader();
    private static final String platformIdHeaderValue = TaxophoneApiParamsKeeper.platformIdHeaderValue();
    private static final String userAgentHeader = TaxophoneApiParamsKeeper.userAgent();
    private static final String requestAlgHeader = TaxophoneApiParamsKeeper.requestAlgHeader();
    private static final String requestAlgHeaderValue = TaxophoneApiParamsKeeper.requestAlgHeaderValue();
    private static final String groupKeyHeader = TaxophoneApiParamsKeeper.groupKeyHeader();
    private static final String virtualServicesListValue = TaxophoneApplication.instance().getString(R.string.virtual_services_list_key);
    private static final String applicationIdHeader = TaxophoneApiParamsKeeper.applicationIdHeader();

    private static final String deviceBrand = Build.BRAND;
    private static final String deviceModel = Build.MODEL;
    private static final String osVersion = Build.VERSION.RELEASE;
    private static final float displayDensity = TaxophoneApplication.instance().getResources().getDisplayMetrics().density;

    private static final String platformSessionIdHeader = TaxophoneApiParamsKeeper.platformSessionIdHeader();
    private static final String platformRequestNumberHeader = TaxophoneApiParamsKeeper.platformRequestNumber();


    @Override
    public Response intercept(final Chain chain) throws IOException {
        String tmKey = TmKeyStore.getInstance().getKey();
        // A null key becomes empty, so the checks below only need to test isEmpty.
        if (tmKey == null) {
            tmKey = "";
        }

        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();

        // Only the group request may be sent without a TM key
        if (!request.url().toString().endsWith("get_group") && tmKey.isEmpty()) {
            throw new IOException("TM key is empty error");
        }

        // With an empty key, as on get_group, the key header is left off the request.
        if (request.header(keyHeader) == null && !tmKey.isEmpty()) {
            builder.header(keyHeader, tmKey);
        }

        // Each guard below skips its header when the caller already set one.
        if (request.header(platformIdHeader) == null) {
            builder.header(platformIdHeader, platformIdHeaderValue);
        }

        if (request.header(requestAlgHeader) == null) {
            builder.header(requestAlgHeader, requestAlgHeaderValue);
        }
        if (request.header(groupKeyHeader) == null) {
            builder.header(groupKeyHeader, virtualServicesListValue);
        }

        if (request.header(applicationIdHeader) == null) {
            builder.header(applicationIdHeader, SessionManager.getInstance().token());
        }

        if (request.header(platformSessionIdHeader) == null) {
            // The session id and request number are read on each call, unlike the static values.
            builder.header(platformSessionIdHeader, SessionManager.getInstance().sessionId());
        }

        if (request.header(platformRequestNumberHeader) == null) {
            builder.header(platformRequestNumberHeader, SessionManager.getInstance().requestNumber());
        }

        if (request.header(userAgentHeader) == null) {
            builder.header(userAgentHeader, TaxophoneApiParamsKeeper.buildUserAgent("15.0.0-202306021538", deviceBrand, deviceModel, osVersion, displayDensity));
        }

        // The request is rebuilt from its own builder, so the original request object is not
        // changed.
        return chain.proceed(builder.build());
    }
}
