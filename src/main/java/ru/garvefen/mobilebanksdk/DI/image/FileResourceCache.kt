/*
 * Stores and reads byte arrays as files in cached_images/ under the app cache directory, one file
 * per cache tag. A null tag makes save do nothing and get return a miss. I/O failures in either
 * method are swallowed, so a failed write is silent and a failed read returns null.
 */
package ru.garvefen.mobilebanksdk.DI.image

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.apache.commons.io.IOUtils
import ru.garvefen.mobilebanksdk.BaseBankApplication

class FileResourceCache {
    private val cacheDir: File = BaseBankApplication.getContext().getCacheDir()
    private val imagesDir = "cached_images/"


    fun save(cacheTag: String?, data: ByteArray) {
        if (cacheTag == null) {
            return
        }
        try {
            FileOutputStream(prepareCacheFile(cacheTag)).use { IOUtils.write(data, it) }
        } catch (e: Exception) {
            // fail silently
        }

    }

    operator fun get(cacheTag: String?): ByteArray? {
        if (cacheTag == null) {
            return null
        }
        val cacheFile = prepareCacheFile(cacheTag)
        try {
            return FileInputStream(cacheFile).use { IOUtils.toByteArray(it) }
        } catch (e: Exception) {
            return null
        }

    }


    /**
     * Creates the images directory on demand, so it is recreated if it was removed between calls.
     */
    private fun prepareCacheFile(cacheTag: String): File {
        val imagesDir = File(this.cacheDir, this.imagesDir)
        if (!imagesDir.exists()) {
            imagesDir.mkdir()
        }
        return File(imagesDir, cacheTag)
    }

}
