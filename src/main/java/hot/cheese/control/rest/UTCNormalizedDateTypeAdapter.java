/*
 * Converts Date values to and from JSON strings in a fixed, second-precision pattern that is
 * always read and written in UTC, so values do not depend on the device time zone. One formatter
 * serves both directions and is guarded by locks.
 */
package hot.cheese.control.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UTCNormalizedDateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat dateFormat;

    public UTCNormalizedDateTypeAdapter() {
        // The pattern has no milliseconds and no zone suffix, so any part below a second is
        // dropped on output.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Without this, the device's default zone would shift every formatted and parsed value.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        // SimpleDateFormat keeps mutable state while it works, so calls on the shared instance are
        // run one at a time.
        synchronized (dateFormat) {
            return new JsonPrimitive(dateFormat.format(date));
        }
    }

    @Override
    public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        try {
            synchronized (dateFormat) {
                // DateFormat.parse(String) reads from the start of the text and may leave trailing
                // characters unused, so a suffix after the seconds does not cause a failure.
                return dateFormat.parse(jsonElement.getAsString());
            }
        } catch (ParseException e) {
            // A parse failure surfaces as Gson's JsonSyntaxException, carrying the raw text.
            throw new JsonSyntaxException(jsonElement.getAsString(), e);
        }
    }

}
