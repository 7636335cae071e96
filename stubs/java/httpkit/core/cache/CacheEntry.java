// Replacement of the in-house HTTP kit's cache entry: a stored value, read back as a class.
package httpkit.core.cache;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class CacheEntry {

    private static final Gson GSON = new Gson();

    private final JsonElement value;

    CacheEntry(JsonElement value) {
        this.value = value;
    }

    public <T> T getAs(Class<T> type) {
        return GSON.fromJson(value, type);
    }
}
