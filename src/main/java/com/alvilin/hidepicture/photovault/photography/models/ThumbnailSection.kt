package com.alvilin.hidepicture.photovault.photography.models

/**
 * Header placed before each group of media, title being the formatted day or month.
 */
data class ThumbnailSection(val title: String) : ThumbnailItemImg()
