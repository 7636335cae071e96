// Replacement of the in-house HTTP kit's cache: JSON files in the app's cache folder, with expiry.
package httpkit.core.cache;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheStore {

    private static final Gson GSON = new Gson();

    private CacheStore() {
    }

    public static synchronized void put(String dir, long ttlMillis, Object value, String name, String... params) {
        File file = fileFor(dir, name, params);
        if (file == null) {
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("expires", System.currentTimeMillis() + ttlMillis);
        entry.add("value", GSON.toJsonTree(value));
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(entry, w);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        tmp.renameTo(file);
    }

    /** The entry, or null when absent or expired. */
    public static synchronized CacheEntry get(String dir, String name, String... params) {
        File file = fileFor(dir, name, params);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject entry = GSON.fromJson(r, JsonObject.class);
            if (entry == null || !entry.has("expires")
                    || entry.get("expires").getAsLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return new CacheEntry(entry.get("value"));
        } catch (Exception e) {
            return null;
        }
    }

    private static File fileFor(String dir, String name, String... params) {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        StringBuilder key = new StringBuilder(String.valueOf(name));
        if (params != null) {
            for (String p : params) {
                key.append('\u0000').append(p);
            }
        }
        return new File(new File(app.getCacheDir(), dir), sha256(key.toString()));
    }

    private static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
