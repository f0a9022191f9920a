/*
 * Turns a PassengerApiArea into an AreaToShow. It copies colors, opacities, stroke weight and z
 * index, and builds the geometry JSON by applying the supplied two-argument function to the area
 * and its inverted flag.
 */
package app.booking;

import com.dormeria.lib.api.v1.models.PassengerApiArea;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public abstract class PassengerAreaMapper {
    public static final app.booking.AreaToShow map(
            PassengerApiArea source, Function2 json) {

        return mapArea(source, json);
    }

    private static final app.booking.AreaToShow mapArea(
            PassengerApiArea source, Function2 json) {
        return new app.booking.AreaToShow(source.getColor(), source.getOpacity(), source.getStrokeWeight(), source.getFillColor(), source.getFillOpacity(), source.getZIndex(), (JSONObject) json.invoke(source.getArea(), source.getInverted()));
    }
}
