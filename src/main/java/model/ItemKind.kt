/*
 * Namespaces the Kind enum, so callers write ItemKind.Kind.STORAGE.
 */
package model

/** The kinds of items a ride carries beside its passengers. */
object ItemKind {
    enum class Kind {
        STORAGE,
        BOOK_FOR_OTHERS,
        FALLBACK,
    }
}
