/*
 * Republishes R.layout ids as Java constants of one holder class; the private constructor keeps
 * anyone from instantiating it.
 */
package res;

import com.dormeria.R;

/** The layouts of the map screen. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int card_text = R.layout.card_text;
    public static final int hint_text = R.layout.hint_text;
    public static final int message_text = R.layout.message_text;
    public static final int ride_creation_map = R.layout.ride_creation_map;
    public static final int status_text = R.layout.status_text;
}
