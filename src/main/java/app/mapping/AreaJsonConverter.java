/*
 * Contract that turns an ApiArea plus an enabled flag into a JSONObject.
 */
package app.mapping;

import com.dormeria.lib.api.v1.models.ApiArea;

import org.json.JSONObject;

public interface AreaJsonConverter {
  JSONObject toJson(ApiArea area, boolean enabled);
}
