/*
 * Supplies the header names and fixed header values placed on API requests, plus a builder for the
 * User-Agent value.
 */
package ru.taximaster.taxophone.api.taximaster.helpers;

public class TaxophoneApiParamsKeeper {

    public static String keyHeader() {
        return "X-TM-Key";
    }

    public static String platformIdHeader() {
        return "X-Platform-Id";
    }

    public static String platformIdHeaderValue() {
        return "android";
    }

    public static String userAgent() {
        return "User-Agent";
    }

    public static String requestAlgHeader() {
        return "X-Request-Alg";
    }

    public static String requestAlgHeaderValue() {
        return "sha256";
    }

    public static String groupKeyHeader() {
        return "X-Group-Key";
    }

    public static String applicationIdHeader() {
        return "X-Application-Id";
    }

    public static String platformSessionIdHeader() {
        return "X-Platform-Session-Id";
    }

    public static String platformRequestNumber() {
        return "X-Platform-Request-Number";
    }

    /**
     * For example, version "1.0", brand "B", model "M", OS "13" and density 2.0 give "App/1.0 (B
     * M; Android 13; 2.0)", and the float density always prints with a decimal point.
     */
    public static String buildUserAgent(final String version, final String brand, final String model, final String osVersion, final float density) {
        return "App/" + version + " (" + brand + " " + model + "; Android " + osVersion + "; " + density + ")";
    }
}
