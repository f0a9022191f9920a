package ui

import c1.d_2
import c1.t_2

import p0.g_2
import p0.l_2

import q0.T0_2
import q0.Y_2

interface Outline {
    fun createOutline(
        size: Long,
        density: d_2,
        layoutDirection: t_2,
    ): T0_2

    /**
     * Bounds start at the origin and span the packed size value.
     */
    fun bounds(size: Long): p0.i_2 = p0.j_2.c(g_2.b.c(), size)

    data object Circle : Outline {
        override fun createOutline(
            size: Long,
            density: d_2,
            layoutDirection: t_2,
        ): T0_2 {
            val path =
                Y_2.a().apply {
                    l(bounds(size))
                }

            return path
        }
    }

    /**
     * radius is passed through density on every createOutline call, so outlines follow density
     * changes.
     */
    class RadiusOutline(private val radius: Float) : Outline {

        override fun createOutline(
            size: Long,
            density: d_2,
            layoutDirection: t_2,
        ): T0_2 {
            val path =
                Y_2.a().apply {
                    val cornerRadius = density.N0(radius)
                    // Both components receive the same converted radius value.
                    r(l_2.e(bounds(size), p0.b_2.a(cornerRadius, cornerRadius)))
                }

            return path
        }
    }
}
