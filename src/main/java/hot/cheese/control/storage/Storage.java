package hot.cheese.control.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Keeps one value as JSON in the given preferences, under a key made from its type, so values of
 * different types can share one preferences file.
 */
public class Storage<T> {

    final SharedPreferences sharedPreferences;
    private final Gson gson;
    private final Type type;
    private final String key;

    public Storage(Class<T> clazz, SharedPreferences sharedPreferences, Gson gson) {
        this(clazz, clazz.getName(), sharedPreferences, gson);
    }

    Storage(Type type, String key, SharedPreferences sharedPreferences, Gson gson) {
        this.type = type;
        this.key = key;
        this.sharedPreferences = sharedPreferences;
        this.gson = gson;
    }

    public void store(T value) {
        sharedPreferences.edit().putString(key, gson.toJson(value, type)).commit();
    }

    /**
     * @return the stored value, or null when nothing is stored
     */
    public T retrieve() {
        String json = sharedPreferences.getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }
}
