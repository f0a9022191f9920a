package app.factories

import Lh.o_2
import Qh.e_2

/**
 * Reads the link of each ShuttleSignal as a plain String.
 */
fun o_2<*>.mapToStrings(): o_2<String> =
    a0(ShuttleSignal::class.java).U { it.link }

/**
 * Sends the single ShuttleClicked instance that ShuttleClickFeature reduces.
 */
fun e_2.sendShuttleClicked() =
    accept(ShuttleClickFeature.ShuttleAction.ShuttleClicked)
