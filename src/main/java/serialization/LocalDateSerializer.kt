package serialization

import Ji.h_2

import Xi.m_2

object LocalDateSerializer : Vi.b_2<h_2> {
    override fun e(
        encoder: Yi.f_2,
        value: h_2,
    ) {
        encoder.F(formatter.a(value))
    }

    /**
     * Decodes with the same formatter used for encoding, so written strings read back.
     */
    override fun c(decoder: Yi.e_2): h_2 = h_2.Companion.a(decoder.r(), formatter)

    private val descriptor = m_2.c("LocalDate", Xi.e_2.i_2.a)

    override fun a(): Xi.f_2 = descriptor

    private val formatter = h_2.b_2.a.a()
}
