package com.gmail.labofpc.velvera

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/** The host's MediaStore for tests: image rows with a display name and a file each. */
class FakeMediaStore : ContentProvider() {
    val rows = mutableMapOf<Long, ContentValues>()
    private val dir = File.createTempFile("media", "").apply { delete(); mkdirs() }

    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/jpeg"
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        rows[id] = ContentValues(values)
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        rows[ContentUris.parseId(uri)]!!.putAll(values)
        return 1
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME)).apply {
            addRow(arrayOf(rows[ContentUris.parseId(uri)]!!.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME)))
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    private fun file(uri: Uri) = File(dir, "${ContentUris.parseId(uri)}")

    /** The picture stored in row id. */
    fun image(id: Long): Bitmap = BitmapFactory.decodeFile(File(dir, "$id").path)

    /** Adds a picture as a camera would, returning its content URI. */
    fun addImage(name: String, bitmap: Bitmap): Uri {
        val uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name) })
        file(uri).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    companion object {
        fun register(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
