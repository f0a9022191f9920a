/*
 * Two-constant enum; ENTRIES caches Short then Long in declaration order.
 */
package app.resources;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LengthFormat {
  Short,
  Long;

  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
