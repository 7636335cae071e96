// Replacement of the in-house HTTP kit's request: a form-encoded POST made with OkHttp.
package httpkit.core.request.call;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();

    private final String baseUrl;
    private String path = "";
    private String contentType = "application/x-www-form-urlencoded";
    private StringConverter converter = new StringConverter();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    public ApiRequest(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    public void setConverter(StringConverter converter) {
        this.converter = converter;
    }

    /** Names and values travel exactly as given. */
    public void addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public void addParam(String name, Object value) {
        params.put(name, value == null ? "" : value.toString());
    }

    public void addQueryParam(String name, String value) {
        queryParams.put(name, value == null ? "" : value);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** POSTs base URL + "/" + path; null when the URL is invalid or the server cannot be reached. */
    public ApiResponse execute() {
        String url = baseUrl;
        if (!path.isEmpty()) {
            url = (url.endsWith("/") ? url : url + "/") + path;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : queryParams.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build())
                .post(RequestBody.create(MediaType.parse(contentType), formBody()));
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            StringConverter c = converter != null ? converter : new StringConverter();
            return new ApiResponse(response.code(), c.convert(response.body()));
        } catch (IOException e) {
            return null;
        }
    }

    private String formBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}
