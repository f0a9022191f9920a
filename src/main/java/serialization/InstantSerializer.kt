package serialization

import Ji.g_2
import Ji.j_2
import Ji.o_2

import Xi.m_2

object InstantSerializer : Vi.b_2<g_2> {
    private val descriptor = m_2.c("Instant", Xi.e_2.i_2.a)

    override fun a(): Xi.f_2 = descriptor

    /**
     * Parses the text as a local date-time, then combines it with the value from
     * Ji.n_2.Companion.a().
     */
    override fun c(decoder: Yi.e_2): g_2 =
        o_2.b(j_2.Companion.a(decoder.r(), formatter), Ji.n_2.Companion.a())

    override fun e(
        encoder: Yi.f_2,
        value: g_2,
    ) {
        encoder.F(formatter.a(o_2.c(value, Ji.n_2.Companion.a())))
    }

    /**
     * Initialised when the object loads, before any encode or decode call can use it.
     */
    private val formatter = j_2.b_2.a.a()
}
