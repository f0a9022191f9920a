package com.dormeria.feature.user.privacy.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The switch of a setting row with a title and a description (progress_switch).
 */
class SwitchMaterialWithProgress(context: Context, attrs: AttributeSet?) : SwitchMaterial(context, attrs)
