package hot.cheese.control.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.util.ArrayList;

/**
 * Keeps an ArrayList of T as JSON, under a key of its own beside a Storage of T.
 */
public class ListStorage<T> extends Storage<ArrayList<T>> {

    public ListStorage(Class<T> clazz, SharedPreferences sharedPreferences, Gson gson) {
        super($Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, clazz),
                clazz.getName() + "[]", sharedPreferences, gson);
    }
}
