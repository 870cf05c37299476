/*
 * Stand-in for the app's backend server (which can't be had): its store.
 * Named tables of rows (JSON objects), seeded from data files (stubs/backend/seed.json and one seed-*.json an area); the server's
 * paths read and change them. Tests may reach any row through table(name), e.g. to mark an order paid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Store {

    public interface Test {
        boolean pass(JsonObject row);
    }

    private final JsonObject tables;

    /** Reads seedPath, then each seed-*.json beside it (one file an area), adding their tables' rows. */
    public Store(String seedPath) throws IOException {
        tables = read(new File(seedPath));
        File[] areas = new File(seedPath).getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("seed-.+\\.json"));
        Arrays.sort(areas);
        for (File area : areas) {
            for (Map.Entry<String, JsonElement> t : read(area).entrySet()) {
                if (t.getValue().isJsonArray()) table(t.getKey()).addAll(t.getValue().getAsJsonArray());
            }
        }
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The rows of a table (created empty when the seed has none); changes to them are kept. */
    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) tables.add(name, new JsonArray());
        return tables.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String name, Test test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) {
            if (test.pass(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The first row whose field key equals value, or null. */
    public synchronized JsonObject find(String name, final String key, final String value) {
        List<JsonObject> rows = rows(name, row -> str(row, key).equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with the next free id and returns it. */
    public synchronized JsonObject add(String name, JsonObject row) {
        long max = 0;
        for (JsonElement e : table(name)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        row.addProperty("id", String.valueOf(max + 1));
        table(name).add(row);
        return row;
    }

    public synchronized void remove(String name, JsonObject row) {
        table(name).remove(row);
    }

    /** A field as text; "" when absent or null. */
    public static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
