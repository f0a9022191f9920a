/*
 * Converts booking area models to and from JSON. map builds an AreaEvent from a booking's id and
 * the JSONObject that a caller-supplied function makes from the area value. toJson serializes an
 * ApiArea with Moshi and parses the text again as an org.json JSONObject.
 */
package app.booking;

import booking.model.BookingArea;

import com.dormeria.lib.api.v1.models.ApiArea;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

public abstract class ApiAreaMapper {
    public static final app.booking.AreaEvent map(BookingArea booking,
            Function1 json) {

        return mapArea(booking, json);
    }

    public static final JSONObject toJson(ApiArea source) {

        return serialize(source);
    }

    private static final app.booking.AreaEvent mapArea(BookingArea booking,
            Function1 json) {
        // The function's result is cast, so any result other than a JSONObject throws
        // ClassCastException; a null area throws on getValue().
        return new app.booking.AreaEvent(booking.getId(), (JSONObject) json.invoke(booking.getArea().getValue()));
    }

    private static final JSONObject serialize(ApiArea source) {
        try {
            // A new Moshi and adapter are built on every call and nothing is cached;
            // KotlinJsonAdapterFactory lets Moshi handle Kotlin classes by reflection.
            Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();

            String json = moshi.adapter(ApiArea.class).toJson(source);

            return new JSONObject(json);
        } catch (Throwable thrown) {
            // Written as a throw so no return is needed after it; sneakyThrow never returns and
            // rethrows the original Throwable unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
