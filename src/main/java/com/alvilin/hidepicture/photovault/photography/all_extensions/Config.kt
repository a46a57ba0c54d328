package com.alvilin.hidepicture.photovault.photography.all_extensions

import android.content.Context

/**
 * Gallery settings kept in the private "Prefs" file. Per-folder values use a key built from the
 * folder path; "show_all" is the path of the merged view of all folders.
 */
class Config(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

    // Bit flags, see Media_View_FetcherGallery.groupMedia. 0 shows the media without groups.
    fun getFolderGrouping(path: String) = prefs.getInt(GROUP_FOLDER_PREFIX + path, 0)

    // Bit flags, see Media_View_FetcherGallery.sortMedia. 2 is last modified, newest first.
    fun getFolderSorting(path: String) = prefs.getInt(SORT_FOLDER_PREFIX + path, 2)

    val showThumbnailVideoDuration: Boolean
        get() = prefs.getBoolean(SHOW_THUMBNAIL_VIDEO_DURATION, false)

    fun isFolderProtected(path: String) = prefs.getBoolean(PROTECTED_FOLDER_PREFIX + path, false)

    val useEnglish: Boolean
        get() = prefs.getBoolean(USE_ENGLISH, false)

    val favorites: Set<String>
        get() = prefs.getStringSet(FAVORITES, null) ?: emptySet()

    companion object {
        const val PREFS_KEY = "Prefs"
        const val GROUP_FOLDER_PREFIX = "group_folder_"
        const val SORT_FOLDER_PREFIX = "sort_folder_"
        const val PROTECTED_FOLDER_PREFIX = "protected_folder_"
        const val SHOW_THUMBNAIL_VIDEO_DURATION = "show_thumbnail_video_duration"
        const val USE_ENGLISH = "use_english"
        const val FAVORITES = "favorites"

        fun newInstance(context: Context) = Config(context)
    }
}
