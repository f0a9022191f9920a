/*
 * Dimension resource ids for map padding; Resources turns them into pixels.
 */
package designsystem

import com.dormeria.R

object Dimens {
    val mapBoundsPadding: Int = R.dimen.mapBoundsPadding
    val mapBottomPadding: Int = R.dimen.mapBottomPadding
}
