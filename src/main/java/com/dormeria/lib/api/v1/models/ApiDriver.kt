/*
 * A ride's driver; the name may be null.
 */
package com.dormeria.lib.api.v1.models

data class ApiDriver(val name: String?)
