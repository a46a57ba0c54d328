package com.alvilin.hidepicture.photovault.photography.models

/**
 * One entry of a gallery grid: either a Medium or a ThumbnailSection header.
 */
open class ThumbnailItemImg : java.io.Serializable
