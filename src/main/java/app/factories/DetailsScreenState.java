/*
 * Lists four screen states and keeps a Kotlin EnumEntries view of them, built from values() in
 * declaration order.
 */
package app.factories;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DetailsScreenState {
    Empty,
    Details,
    DetailsWithDone,
    DetailsWithTicket;

    private final static EnumEntries<DetailsScreenState> entries = EnumEntriesKt.enumEntries(values());
}
