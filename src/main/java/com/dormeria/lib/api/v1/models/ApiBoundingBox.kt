package com.dormeria.lib.api.v1.models

/** A box from its south-west (min) to its north-east (max) corner. */
data class ApiBoundingBox(val min: ApiPoint, val max: ApiPoint)
