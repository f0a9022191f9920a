/*
 * Three visibility values, Enabled, Disabled and Gone, with a Kotlin EnumEntries list of them in
 * declaration order.
 */
package app.booking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VisibilityState {
    Enabled,
    Disabled,
    Gone;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
