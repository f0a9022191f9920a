/*
 * An avatar's image URL; ApiProvider holds one for light and one for dark mode.
 */
package com.dormeria.lib.api.v1.models

data class ApiAvatar(val url: String)
