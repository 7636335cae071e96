// Replacement of the in-house HTTP kit's response: status code and converted body.
package httpkit.core.request.call;

public class ApiResponse {

    private final int statusCode;
    private final Object body;

    ApiResponse(int statusCode, Object body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public Object getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
