package com.sydedex.model

import java.io.Serializable

/**
 * A picture to show full screen.
 */
class Image(
    val url: String,
    val thumbnailUrl: String,
    val name: String,
    val time: String,
    val title: String
) : Serializable
