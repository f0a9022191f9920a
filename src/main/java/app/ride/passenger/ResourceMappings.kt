/*
 * Maps need types, passenger types and item kinds to drawable resource ids for list labels, taking
 * some icons from this module and others from the design module. Several constants share one icon;
 * for example, BAHNCARD and NATIONAL_TICKET both map to ic_discount_card.
 */
package app.ride.passenger

import model.Need
import ride.PassengerSpec
import model.ItemKind
import design.R as DesignR

/**
 * The `when` has no else branch, so a new Need.Type constant breaks the build until it is given an
 * icon.
 */
internal fun Need.Type.toNeedLabelRes(): Int = when (this) {
    Need.Type.BAHNCARD -> R.drawable.ic_discount_card
    Need.Type.NATIONAL_TICKET -> R.drawable.ic_discount_card
    Need.Type.ACCOMPANYING -> R.drawable.ic_accompanying
    Need.Type.BICYCLE -> R.drawable.ic_bicycle
    Need.Type.CHILDSEAT -> R.drawable.ic_childseat
    Need.Type.FALLBACK -> R.drawable.ic_fallback
    Need.Type.DOG -> R.drawable.ic_dog
    Need.Type.DEUTSCHLANDTICKET -> R.drawable.ic_deutschlandticket
    Need.Type.LUGGAGE -> DesignR.drawable.ic_luggage
    Need.Type.PUBLIC_TRANSPORT_TICKET -> DesignR.drawable.ic_ticket
    Need.Type.PUSHCHAIR -> R.drawable.ic_pushchair
    Need.Type.WALKER -> R.drawable.ic_walker
    Need.Type.WHEELCHAIR -> DesignR.drawable.ic_wheelchair
    Need.Type.ID_CARD -> R.drawable.ic_id_card
    Need.Type.DISABLED_PASS -> R.drawable.ic_disabled_pass
} //  exhaust all cases

internal fun PassengerSpec.Type.toPassengerTypeLabelRes(): Int =
    when (this) {
        PassengerSpec.Type.ADULT -> DesignR.drawable.ic_person
        PassengerSpec.Type.CHILD -> R.drawable.ic_child
        PassengerSpec.Type.INFANT -> R.drawable.ic_infant
        // FALLBACK reuses the adult person icon.
        PassengerSpec.Type.FALLBACK -> DesignR.drawable.ic_person
    } // exhaust all cases

internal fun ItemKind.Kind.toItemLabelRes(): Int =
    when (this) {
        ItemKind.Kind.STORAGE -> DesignR.drawable.ic_luggage
        // Book-for-others items reuse the generic fallback icon.
        ItemKind.Kind.BOOK_FOR_OTHERS -> R.drawable.ic_fallback
        ItemKind.Kind.FALLBACK -> R.drawable.ic_fallback
    } // exhaust all cases
