/*
 * Turns a line made of the prefix gauth| and a JSON object into a GauthToken that carries the
 * object's token string and auth map. A line without the prefix gives null.
 */
package auth;

import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.Map;

/**
 * Parses gauth tokens
 */
public class GauthToken {
  private final String token;
  private final Map auth;

  public GauthToken(String token, Map auth) {
    this.token = token;
    this.auth = auth;
  }

  /**
   * Parses string in format: "gauth|..." into a new GauthToken object
   */
  public static GauthToken parse(String line) {
    // A null line throws NullPointerException here instead of returning null.
    if (!line.startsWith("gauth|")) {
      return null;
    }

    String rest = line.substring("gauth|".length());
    return parseRest(rest);
  }

  private static GauthToken parseRest(String rest) {
    try {
      Map data = new Moshi.Builder().build().adapter(Map.class).fromJson(rest);
      // A token value that is not a JSON string makes this cast throw ClassCastException. A
      // non-object auth value does the same in the Map cast below. A missing key gives null.
      String token = (String) data.get("token");
      Map auth = (Map) data.get("auth");
      return new GauthToken(token, auth);
    } catch (IOException e) {
      throw new RuntimeException("Failed to parse gauth token", e);
    }
  }

  /**
   * Returns the auth map
   */
  public Map getAuth() {
    return auth;
  }

  /**
   * Returns the token
   */
  public String getToken() {
    return token;
  }
}
