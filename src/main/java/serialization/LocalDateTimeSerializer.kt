package serialization

import Ji.j_2

import Xi.m_2

object LocalDateTimeSerializer : Vi.b_2<j_2> {
    override fun e(
        encoder: Yi.f_2,
        value: j_2,
    ) {
        encoder.F(formatter.a(value))
    }

    /**
     * Decodes with the same formatter used for encoding, so written strings read back unchanged.
     */
    override fun c(decoder: Yi.e_2): j_2 =
        j_2.Companion.a(decoder.r(), formatter)

    private val descriptor = m_2.c("LocalDateTime", Xi.e_2.i_2.a)

    override fun a(): Xi.f_2 = descriptor

    private val formatter = j_2.b_2.a.a()
}
