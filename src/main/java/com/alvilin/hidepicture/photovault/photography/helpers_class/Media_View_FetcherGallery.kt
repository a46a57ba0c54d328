package com.alvilin.hidepicture.photovault.photography.helpers_class

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import com.alvilin.hidepicture.photovault.photography.all_extensions.getConfig
import com.alvilin.hidepicture.photovault.photography.all_interfaces.GalleryDatabase
import com.alvilin.hidepicture.photovault.photography.models.Medium
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailItemImg
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailSection
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reads the image and video files of the folders, with their dates from MediaStore and the
 * date_takens table, and sorts and groups them by the folder's settings.
 */
class Media_View_FetcherGallery(val context: Context) {
    // Set from another thread to end a running scan early.
    @Volatile
    var shouldStop = false

    // Path -> last modified (ms) of every image and video MediaStore knows.
    val lastModifieds: HashMap<String, Long>
        get() {
            val lastModifieds = HashMap<String, Long>()
            queryMediaStore(arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED)) {
                val path = it.getString(0) ?: return@queryMediaStore
                // MediaStore keeps seconds.
                lastModifieds[path] = it.getLong(1) * 1000
            }
            return lastModifieds
        }

    // Path -> date taken (ms) as stored in the date_takens table.
    val dateTakens: HashMap<String, Long>
        get() {
            val dateTakens = HashMap<String, Long>()
            GalleryDatabase.getInstance(context).DateTakensDao().getAllDateTakens().forEach {
                dateTakens[it.fullPath] = it.taken
            }
            return dateTakens
        }

    /**
     * The folders holding an image or video known to MediaStore, each listed once.
     */
    fun getFoldersToScan(): ArrayList<String> {
        val folders = LinkedHashSet<String>()
        queryMediaStore(arrayOf(MediaStore.MediaColumns.DATA)) {
            val parent = File(it.getString(0) ?: return@queryMediaStore).parent
            if (parent != null) {
                folders.add(parent)
            }
        }
        return ArrayList(folders)
    }

    /**
     * The images and videos directly in the folder path, sorted by its sorting. Dates come from the
     * maps when the matching flag is set and the map has the file, else from the file itself.
     * Every caller passes null for knownMedia, so it is not read.
     */
    fun getFilesFrom(path: String, isPickImage: Boolean, isPickVideo: Boolean, getProperDateTaken: Boolean, getProperLastModified: Boolean,
                     getProperFileSize: Boolean, favoritePaths: ArrayList<String>, getProperDurations: Boolean, lastModifieds: HashMap<String, Long>,
                     dateTakens: HashMap<String, Long>, knownMedia: HashMap<String, Medium>?): ArrayList<Medium> {
        val media = ArrayList<Medium>()
        // Picking one kind shows only that kind; no picking shows both.
        val showImages = isPickImage || !isPickVideo
        val showVideos = isPickVideo || !isPickImage
        val files = File(path).listFiles() ?: return media
        for (file in files) {
            if (shouldStop) {
                break
            }

            val extension = file.extension.lowercase(Locale.ROOT)
            val type = when {
                IMAGE_EXTENSIONS.contains(extension) -> Medium.TYPE_IMAGES
                VIDEO_EXTENSIONS.contains(extension) -> Medium.TYPE_VIDEOS
                else -> continue
            }
            if (!file.isFile || (type == Medium.TYPE_IMAGES && !showImages) || (type == Medium.TYPE_VIDEOS && !showVideos)) {
                continue
            }

            val filePath = file.absolutePath
            val fileModified = file.lastModified()
            val modified = if (getProperLastModified) lastModifieds[filePath] ?: fileModified else fileModified
            val taken = if (getProperDateTaken) dateTakens[filePath] ?: fileModified else fileModified
            val size = if (getProperFileSize) file.length() else 0L
            val duration = if (getProperDurations && type == Medium.TYPE_VIDEOS) getDuration(filePath) else 0
            media.add(Medium(file.name, filePath, file.parent ?: path, modified, taken, size, type, duration, favoritePaths.contains(filePath)))
        }

        sortMedia(media, context.getConfig().getFolderSorting(path))
        return media
    }

    /**
     * Sorting flag 2 orders by last modified, 4 by size, 8 by date taken, newest or largest first;
     * anything else orders by name, case-insensitive.
     */
    fun sortMedia(media: ArrayList<Medium>, sorting: Int) {
        when {
            sorting and 2 != 0 -> media.sortByDescending { it.modified }
            sorting and 4 != 0 -> media.sortByDescending { it.size }
            sorting and 8 != 0 -> media.sortByDescending { it.taken }
            else -> media.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        }
    }

    /**
     * Grouping flag 2 groups by last modified day, 4 by date taken day, 0x40 by last modified month,
     * 0x80 by date taken month. Groups go newest first, each headed by a ThumbnailSection, and keep
     * the media order inside. Without a grouping flag the media come back as they are.
     */
    fun groupMedia(media: ArrayList<Medium>, path: String): ArrayList<ThumbnailItemImg> {
        val grouping = context.getConfig().getFolderGrouping(path)
        val byMonth = grouping and 0x40 != 0 || grouping and 0x80 != 0
        val date: (Medium) -> Long = when {
            grouping and 2 != 0 || grouping and 0x40 != 0 -> Medium::modified
            grouping and 4 != 0 || grouping and 0x80 != 0 -> Medium::taken
            else -> return ArrayList<ThumbnailItemImg>(media)
        }

        // Key: the start of the medium's day or month.
        val groups = LinkedHashMap<Long, ArrayList<Medium>>()
        val calendar = Calendar.getInstance()
        media.forEach {
            calendar.timeInMillis = date(it)
            if (byMonth) {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            groups.getOrPut(calendar.timeInMillis) { ArrayList() }.add(it)
        }

        val format = SimpleDateFormat(if (byMonth) "MMMM yyyy" else "dd MMM yyyy", Locale.getDefault())
        val items = ArrayList<ThumbnailItemImg>()
        groups.keys.sortedDescending().forEach {
            items.add(ThumbnailSection(format.format(it)))
            items.addAll(groups[it]!!)
        }
        return items
    }

    // Runs the query on the images and on the videos of the external storage, calling
    // callback for each row. A missing provider or permission gives no rows.
    private fun queryMediaStore(projection: Array<String>, callback: (Cursor) -> Unit) {
        arrayOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).forEach { uri ->
            try {
                context.contentResolver.query(uri, projection, null, null, null)?.use {
                    while (it.moveToNext() && !shouldStop) {
                        callback(it)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // Video duration in seconds, 0 when it cannot be read.
    private fun getDuration(path: String): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            Math.round(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() / 1000f)
        } catch (e: Exception) {
            0
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        private val IMAGE_EXTENSIONS = arrayOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")
        private val VIDEO_EXTENSIONS = arrayOf("mp4", "mkv", "webm", "avi", "3gp", "mov", "m4v")
    }
}
