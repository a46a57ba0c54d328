/*
 * Loads one folder's media, or that of every scannable folder when showAll is set, on a background
 * thread. It groups the result and hands the thumbnail list to the callback on the main thread.
 * Saved grouping and sorting decide which extra details are read, and stopFetching flags the
 * shared fetcher and cancels the task.
 */
package com.alvilin.hidepicture.photovault.photography

import android.content.Context
import android.os.AsyncTask
import com.alvilin.hidepicture.photovault.photography.all_extensions.getConfig
import com.alvilin.hidepicture.photovault.photography.all_extensions.getFavoritePaths
import com.alvilin.hidepicture.photovault.photography.helpers_class.Media_View_FetcherGallery
import com.alvilin.hidepicture.photovault.photography.models.Medium
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailItemImg

class GetMediaImageAsynctask(
val context: Context, val mPath: String,  val isPickImage: Boolean = false,  val isPickVideo: Boolean = false, val showAll: Boolean, val callback: (ArrayList<ThumbnailItemImg>) -> Unit ) : AsyncTask<Void, Void, ArrayList<ThumbnailItemImg>>() {

    private val mediaFetcher = Media_View_FetcherGallery(context)

    override fun doInBackground(vararg params: Void?): ArrayList<ThumbnailItemImg> {
        // When showAll is set, the key show_all replaces mPath for the config lookups and for
        // groupMedia.
        val path = if (showAll) "show_all" else mPath
        val grouping = context.getConfig().getFolderGrouping(path)
        val sorting = context.getConfig().getFolderSorting(path)
        // Sorting and grouping bit flags decide which extra file details have to be read
        val getImages = if (sorting and 8 == 0 && grouping and 4 == 0 && grouping and 0x80 == 0) false else true
        val getVideos = if (sorting and 2 == 0 && grouping and 2 == 0 && grouping and 0x40 == 0) false else true
        val getProperFileSize = sorting and 4 != 0
        val favoritePaths = context.getFavoritePaths()
        val getProperDurations = context.getConfig().showThumbnailVideoDuration
        // The fetcher's maps are read only when their flag is on; otherwise empty maps are passed
        // instead.
        val lastModifieds = if (getVideos) mediaFetcher.lastModifieds else HashMap()
        val dateTakens = if (getImages) mediaFetcher.dateTakens else HashMap()

        val media =
                if (showAll) {
                    // Entries named recycle_bin and favorites, and folders the config marks
                    // protected, are left out of the combined listing.
                    val folders = mediaFetcher.getFoldersToScan().filter { it != "recycle_bin" && it != "favorites" && !context.getConfig().isFolderProtected(it) }
                    val media = ArrayList<Medium>()
                    folders.forEach {
                        val newMedia = mediaFetcher.getFilesFrom(it, isPickImage, isPickVideo, getImages, getVideos, getProperFileSize, favoritePaths, getProperDurations, lastModifieds, dateTakens, null)
                        media.addAll(newMedia)
                    }
                    val currSorting = context.getConfig().getFolderSorting("show_all")
                    // Per-folder results are concatenated first, so this single sort orders media
                    // across all folders.
                    mediaFetcher.sortMedia(media, currSorting)
                    media
                } else {
                    mediaFetcher.getFilesFrom(mPath, isPickImage, isPickVideo, getImages, getVideos, getProperFileSize, favoritePaths, getProperDurations, lastModifieds, dateTakens,null)
                }
        return mediaFetcher.groupMedia(media, path)
    }

    override fun onPostExecute(media: ArrayList<ThumbnailItemImg>) {
        super.onPostExecute(media)
        callback(media)
    }

    public fun stopFetching() {
        mediaFetcher.shouldStop = true
        // A cancelled AsyncTask skips onPostExecute, so the callback does not fire after stopping,
        // and shouldStop lets the fetcher see the stop request.
        cancel(true)
    }
}
