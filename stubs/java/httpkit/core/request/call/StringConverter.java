// Replacement of the in-house HTTP kit's string converter: the response body as a String.
package httpkit.core.request.call;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConverter {

    Object convert(ResponseBody body) throws IOException {
        return body == null ? "" : body.string();
    }
}
