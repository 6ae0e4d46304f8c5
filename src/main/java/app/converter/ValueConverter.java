package app.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings in one text column as a JSON array and reads it back. Reading never
 * gives null: a NULL or empty column gives an empty list.
 */
public class ValueConverter {
    private static final Gson GSON = new Gson();
    private static final Type LIST_TYPE = new TypeToken<ArrayList<String>>() {}.getType();

    /** For a non-null column: a null list is stored as an empty array. */
    public String listToString(List<String> list) {
        return GSON.toJson(list == null ? new ArrayList<String>() : list, LIST_TYPE);
    }

    public List<String> stringToList(String text) {
        if (text == null || text.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = GSON.fromJson(text, LIST_TYPE);
        return list == null ? new ArrayList<String>() : list;
    }

    /** For a nullable column: a null list is stored as NULL. */
    public String imagesToString(List<String> images) {
        return images == null ? null : listToString(images);
    }

    public List<String> stringToImages(String text) {
        return stringToList(text);
    }
}
