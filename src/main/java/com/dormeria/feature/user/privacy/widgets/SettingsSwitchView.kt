package com.dormeria.feature.user.privacy.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * One privacy setting: its text and its switch in one row.
 */
class SettingsSwitchView(context: Context, attrs: AttributeSet?) : SwitchMaterial(context, attrs)
