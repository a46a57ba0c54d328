package com.alvilin.hidepicture.photovault.photography.models

/**
 * An image or video file. modified and taken are in milliseconds, size in bytes (0 when not read)
 * and videoDuration in seconds (0 for images or when not read).
 */
data class Medium(var name: String, var path: String, var parentPath: String, var modified: Long, var taken: Long, var size: Long, var type: Int, var videoDuration: Int, var isFavorite: Boolean) : ThumbnailItemImg() {
    fun isImage() = type == TYPE_IMAGES
    fun isVideo() = type == TYPE_VIDEOS

    companion object {
        const val TYPE_IMAGES = 1
        const val TYPE_VIDEOS = 2
    }
}
