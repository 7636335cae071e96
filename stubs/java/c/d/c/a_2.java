// Stand-in for the in-house SDK's set-up builder (obfuscated name): keeps the values it is given;
// the field names follow what AnalyticsInitializer passes to each setter.
package c.d.c;

import c.d.b.c.b_2;

public class a_2 {

    public String baseUrl;
    public String userAgent;
    public String apiPath;
    public long cacheSize;
    public String eventKey;
    public String cacheKey;
    public String appIdKey;
    public String deviceKey;
    public String tokenKey;
    public String devKey;
    public String sdkKey;
    public String appId;
    public String[] pathLocaleB;
    public String[] pathLocaleC;
    public c.d.b.c.a_2 configCallback;
    public b_2 eventCallback;

    public void a(String value) {
        baseUrl = value;
    }

    public void a(long value) {
        cacheSize = value;
    }

    public void a(String key, String id) {
        sdkKey = key;
        appId = id;
    }

    public void a(c.d.b.c.a_2 callback) {
        configCallback = callback;
    }

    public void a(b_2 callback) {
        eventCallback = callback;
    }

    public void b(String value) {
        userAgent = value;
    }

    public void b(String path, String locale) {
        pathLocaleB = new String[] {path, locale};
    }

    public void c(String value) {
        apiPath = value;
    }

    public void c(String path, String locale) {
        pathLocaleC = new String[] {path, locale};
    }

    public void d(String value) {
        eventKey = value;
    }

    public void e(String value) {
        cacheKey = value;
    }

    public void f(String value) {
        appIdKey = value;
    }

    public void g(String value) {
        deviceKey = value;
    }

    public void h(String value) {
        tokenKey = value;
    }

    public void i(String value) {
        devKey = value;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " cacheSize=" + cacheSize + " devKey=" + devKey;
    }
}
