/*
 * Keeps the state for selecting, transforming and saving images in companion fields, so every
 * screen and every instance of this ViewModel share one set of flags, lists and counters. Selected
 * Uris are decoded into originalBitmaps: uriToBitmap decodes all of them and loadSingleUri only
 * the first. A screen sets one transform flag and then calls applyTransforms, which passes all
 * bitmaps back and forth between flippedBitmaps and rotatedBitmaps. For a single image it calls
 * applyLastTransform, which passes one bitmap between leftBitmaps and rightBitmaps and keeps
 * running flip and rotation totals. saveImage writes the latest multi-image result, and
 * saveSingleImage decodes each Uri again and applies those totals; both report success only when
 * savedCount reaches totalCount.
 */
package app.velvera.viewmodel

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * An instance holds only the matrices and the resolver. All the data it works on is in the
 * companion, so a new instance sees whatever an earlier one loaded.
 */
class MainViewModel : ViewModel() {

    init{
        Log.i(TAG, "MainViewModel Crated")
    }
    /**
     * Only logs. The companion lists keep their bitmaps after the ViewModel is cleared, and reset
     * is what empties them.
     */
    override fun onCleared() {
        Log.i(TAG, "MainViewModel destroyed")
    }

    companion object {
        private val TAG = "MainViewModel"
        var isSelecting = false
        var isPreviewing = false
        var isEditing = false
        var isSharing = false
        /**
         * This is the running rotation total for saveSingleImage. applyLastTransform changes it in
         * steps of 90 and negates it on each flip, and it is never wrapped back into 0 to 360.
         */
        var rotationDegrees:Float = 0F
        var isPortrait = false
        @JvmField
        var rotateRight = false
        @JvmField
        var rotateLeft = false
        @JvmField
        var flipHorizontal = false
        @JvmField
        var flipVertical = false
        var isSaved = false
        var isLoaded = false
        var isProcessing = false
        var isDeleting = false
        @JvmField
        var vibrateEnabled = false
        var isMultiSelect = false
        var isSingleImage = false
        var enabled = true
        var isFlipped = false
        var isRotated = false
        var showHints = false
        var keepOriginals = false
        @JvmField
        var darkMode = false
        /**
         * Each rotate flag turns the preview by this angle in both transform methods, and the left
         * flag uses its negative.
         */
        var rotationStep = 90F
        /**
         * These are the scale factors for saveSingleImage and are each either 1 or -1.
         * applyLastTransform multiplies the matching one by -1 on every flip, so two horizontal
         * flips give 1 again.
         */
        var horizontalScale = 1.0f
        var verticalScale = 1.0f


        @JvmField
        var selectedUris:MutableList<Uri> = mutableListOf()

        /**
         * Decoded images are appended here in selectedUris order. applyTransforms only reads them,
         * while applyLastTransform reads the first one and then clears the list.
         */
        var originalBitmaps: MutableList<Bitmap> = mutableListOf()
        @JvmField
        var flippedBitmaps: MutableList<Bitmap> = mutableListOf()
        @JvmField
        var rotatedBitmaps: MutableList<Bitmap> = mutableListOf()
        @JvmField
        var leftBitmaps: MutableList<Bitmap> = mutableListOf()
        @JvmField
        var rightBitmaps: MutableList<Bitmap> = mutableListOf()
        /**
         * saveImage appends the current result list to this list and then writes every entry in
         * order. reset empties it.
         */
        var savedBitmaps: MutableList<Bitmap> = mutableListOf()


        @JvmField
        var totalCount = MutableLiveData(0)
        /**
         * It goes up by one on the main thread after each image is written and, on the MediaStore
         * path, after the image is also published.
         */
        var savedCount = MutableLiveData(0)
        /**
         * It goes up by one per decoded image, in both loaders and in saveSingleImage.
         */
        var notifyCount = MutableLiveData(0)

        // Settings, edit and save state shared by the screens
        @JvmField
        var showAllImages = false
        @JvmField
        var imageEdited = false
        var saveCancelled = false
        var saveMenuEnabled = false
        @JvmField
        var reviewCompleted = false
        // Set by ImageEditFragment's own edit listener; the transforms read the flags above
        var angle = 0F
        var flipH = false
        var flipV = false
    }

    /**
     * Only the transform flags in applyTransforms and applyLastTransform assign it. Because it is
     * lateinit, a first call with no flag set throws instead of applying anything.
     */
    lateinit var matrix : Matrix
    /**
     * saveSingleImage rebuilds both of these for every image from horizontalScale, verticalScale
     * and rotationDegrees.
     */
    lateinit var finalMatrixFlip : Matrix
    lateinit var finalMatrixRotation : Matrix

    /**
     * It is reassigned from the given Context before every decode.
     */
    lateinit var resolver: ContentResolver



    /**
     * Applies only the first set flag, checked in the order horizontal flip, vertical flip, right,
     * left, and clears it. matrix is only assigned in these branches, so with no flag set the
     * previous matrix is applied again.
     */
    fun applyTransforms(): Boolean{
        // A flip matrix scales one axis by -1, and createBitmap moves the result back to the
        // origin. A 400x300 image therefore stays 400x300, and only its pixels are mirrored.
        if (flipHorizontal){
            flipHorizontal = false
            matrix = Matrix().apply {
                // Flip the image horizontally
                setScale(-1F, 1F)
            }
        } else if(flipVertical){
            flipVertical = false
            matrix = Matrix().apply {
                // Flip the image vertically
                setScale(1F, -1F)
            }
        }else if(rotateRight){
            rotateRight = false
            matrix = Matrix().apply {
                // Rotate the image clockwise
                Log.i(TAG, "Rotation left - counter: $rotationStep")
                // With rotationStep 90, a 400x300 bitmap comes out 300x400, because createBitmap
                // sizes its result to the bounds of the turned rectangle.
                setRotate(rotationStep)

            }
        }else if(rotateLeft){
            rotateLeft = false
            matrix = Matrix().apply {
                // Rotate the image anti-clockwise
                Log.i(TAG, "Rotation left - counter: $rotationStep")
                setRotate(-rotationStep)

            }
        }
        // The source depends on which result list is filled, so transforms stack. For flip then
        // rotate, the first call turns originals into flippedBitmaps, and the second turns
        // flippedBitmaps into rotatedBitmaps and clears flippedBitmaps.
        if (flippedBitmaps.isEmpty() && rotatedBitmaps.isEmpty()){
            originalBitmaps.forEach { inputBitmap ->
                val flippedBitmap = Bitmap.createBitmap(
                    inputBitmap,
                    0,
                    0,
                    inputBitmap.width,
                    inputBitmap.height,
                    matrix,
                    false
                )
                flippedBitmaps.add(flippedBitmap)
            }
        }else if (flippedBitmaps.isNotEmpty() && rotatedBitmaps.isEmpty()){
            flippedBitmaps.forEach { inputBitmap ->
                val flippedBitmap = Bitmap.createBitmap(
                    inputBitmap,
                    0,
                    0,
                    inputBitmap.width,
                    inputBitmap.height,
                    matrix,
                    false
                )
                rotatedBitmaps.add(flippedBitmap)
            }
            // Free up the flipped bitmaps list
            flippedBitmaps.clear()
        } else{
            // When both lists are filled, the method returns false without transforming anything.
            // The flag has already been cleared by this point.
            if (rotatedBitmaps.isNotEmpty() && flippedBitmaps.isEmpty()){
                rotatedBitmaps.forEach { inputBitmap ->
                    val flippedBitmap = Bitmap.createBitmap(
                        inputBitmap,
                        0,
                        0,
                        inputBitmap.width,
                        inputBitmap.height,
                        matrix,
                        false
                    )
                    flippedBitmaps.add(flippedBitmap)
                }
                // Free up the rotated bitmaps list
                rotatedBitmaps.clear()
            } else {
                return false
            }
        }
        return true
    }


    /**
     * Empties the shared lists and returns the counters and running totals to their start values.
     * The flip flags, isSaved and notifyCount keep their values, and the method always returns
     * true.
     */
    fun reset(): Boolean{
        // Clear all uri and bitmap lists
        selectedUris.clear()
        originalBitmaps.clear()
        flippedBitmaps.clear()
        rotatedBitmaps.clear()

        rightBitmaps.clear()
        leftBitmaps.clear()
        savedBitmaps.clear()

        // Reset flags to initial values
        rotateRight = false
        rotateLeft = false

        isProcessing = false

        // Reset total and saved count to zero
        totalCount.value = 0
        savedCount.value = 0
        horizontalScale = 1.0f
        verticalScale = 1.0f
        rotationDegrees = 0F


        // The lists were all cleared above, so reset only runs again if one was refilled between
        // the clear and this check. Otherwise it just logs.
        if (selectedUris.isNotEmpty() || originalBitmaps.isNotEmpty() || flippedBitmaps.isNotEmpty() || rotatedBitmaps.isNotEmpty() || savedBitmaps.isNotEmpty()){
            reset()
        }else{
            Log.i(TAG, "Cleaning values")
        }

        return true
    }

    // Saving Images Methods Below

    suspend fun saveImage(
        context: Context
    ): Boolean{
        // Wait until every selected image has been loaded
        while (totalCount.value != originalBitmaps.size){
            // delay suspends instead of blocking, and the check repeats once a second. With 3
            // images expected and 2 decoded, it waits until the third has been decoded.
            delay(1000)
            Log.i(TAG, "delaying in save image")
        }

        // flippedBitmaps is checked first. After applyTransforms at most one of the two lists is
        // filled, so whichever is filled holds the latest result. If no transform was applied,
        // nothing is added here.
        if (flippedBitmaps.isNotEmpty()){
            flippedBitmaps.forEach {
                savedBitmaps.add(it)
            }
        }else if (rotatedBitmaps.isNotEmpty()){
            rotatedBitmaps.forEach{
                savedBitmaps.add(it)
            }
        }

        Log.i("Main", "Saving Image")
        // Before Android 10, files go to this app's own Pictures/VelveRa directory and each path
        // is registered through the DATA column. From Android 10 on, MediaStore creates each file
        // under the shared Pictures/VelveRa through RELATIVE_PATH.
        if (SDK_INT < Build.VERSION_CODES.Q) {
            val dir = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + "VelveRa"
            )
            if (!dir.exists()) dir.mkdirs()
            var i = 0

            savedBitmaps.forEach {
                // The name is the index followed by the uptime in milliseconds, joined as digits.
                // Image 0 at uptime 123456 becomes img_0123456.jpeg.
                val fileName = "img_" + i + SystemClock.uptimeMillis() + ".jpeg"
                val savePath = File(dir, fileName)
                // A failed write skips the insert and the count for this image. savedCount then
                // stays below totalCount, and the method returns false.
                if (!writeJpeg(it, FileOutputStream(savePath))) return@forEach
                val insert = ContentValues()
                insert.put(MediaStore.Images.Media.DATA, savePath.absolutePath)
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    insert
                )
                i++
                withContext(Dispatchers.Main) {
                    // LiveData.value may only be set on the main thread. withContext suspends
                    // until the increment is done, and then the loop goes on.
                    savedCount.value = savedCount.value?.plus(1)
                }
            }
            // The result is true only when every expected image was counted: 3 of 3 gives true,
            // while 2 of 3, or 0 of 0, gives false.
            isSaved = if (savedCount.value == totalCount.value && totalCount.value != 0) true
            else false
            Log.i(TAG, "issaved: ${isSaved}")
            return isSaved


        } else {
            // The shared columns are set once here. The loop overwrites the per-image columns in
            // the same ContentValues before each insert.
            val insert = ContentValues()
            insert.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            // DATE_ADDED is measured in seconds and DATE_TAKEN in milliseconds, which is why only
            // the first one is divided by 1000.
            insert.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            insert.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
            insert.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "Pictures/VelveRa"
            )
            var i = 0
            savedBitmaps.forEach {
                // A pending entry stays hidden from other apps until IS_PENDING is cleared after
                // the bytes are written. Set for each image, as the last one cleared it.
                insert.put(MediaStore.MediaColumns.IS_PENDING, true)
                // This name is the index plus the uptime, given here without an extension.
                insert.put(
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    "img_" + i + SystemClock.uptimeMillis()
                )
                val uri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    insert
                )
                // A null Uri means MediaStore created no row, so this image is neither written nor
                // counted.
                if (uri != null) {
                    Log.i(TAG, "Saving image: $insert")
                    Log.i(TAG, "savedImages: ${savedCount.value}" + "and Total Images: ${totalCount.value}")

                    if (!writeJpeg(it, context.contentResolver.openOutputStream(uri))) return@forEach
                    // Updating the row with IS_PENDING false publishes the finished file to other
                    // apps.
                    insert.put(MediaStore.Images.ImageColumns.IS_PENDING, false)
                    context.contentResolver.update(uri, insert, null, null)
                    i++
                    withContext(Dispatchers.Main) {
                        savedCount.value = savedCount.value?.plus(1)
                    }
                }
            }
            Log.i(TAG, "saved: ${savedCount.value} and total: ${totalCount.value}")
            isSaved = if (savedCount.value == totalCount.value && totalCount.value != 0) true
            else false
            Log.i(TAG, "issaved: ${isSaved}")
            return isSaved
        }
    }

    /**
     * Returns whether the image was written: false for a null stream, a failed compress or an
     * error, which is printed and not rethrown. The stream is closed only after the compress.
     */
    fun writeJpeg(bitmap: Bitmap, stream: OutputStream?): Boolean{
        if (stream != null) {
            try {
                // Quality 100 is the highest JPEG setting, and compress returns false when the
                // bitmap cannot be encoded.
                val written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.close()
                return written
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    // Applies the accumulated flips and rotation to each selected image and saves it under its original name
    suspend fun saveSingleImage(
        context: Context
    ): Boolean{
        Log.i("Main", "Saving Image")
        if (SDK_INT < Build.VERSION_CODES.Q) {
            val dir = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + "VelveRa"
            )
            if (!dir.exists()) dir.mkdirs()
            var i = 0

            // Each Uri is decoded again instead of using the preview lists. The saved file is
            // therefore made from the decoded original with the running totals applied once.
            selectedUris.forEach { uri ->
                Log.i(TAG, "Method - UriToBitmap: $uri")
                resolver = context.contentResolver
                // Original file name without its extension
                val name = resolver.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    // substringBeforeLast returns the whole string when there is no dot, so both
                    // photo.jpg and photo give photo.
                    cursor.getString(nameIndex).substringBeforeLast(".")
                } ?: ""
                val stream = resolver.openInputStream(Uri.parse(uri.toString()))
                val bitmap: Bitmap = BitmapFactory.decodeStream(stream)
                // launch does not wait, so this increment reaches the main thread later. The
                // savedCount updates, by contrast, suspend until they are done.
                GlobalScope.launch(Dispatchers.Main) {
                    Log.i(TAG, "Notifying change")
                    notifyCount.value = notifyCount.value?.plus(1)
                }
                stream?.close()
                // The flip is applied before the rotation, which matches how applyLastTransform
                // keeps its totals. Rotating right and then flipping horizontally leaves scale -1
                // and -90 degrees, and mirroring first and then turning -90 gives the same image
                // as turning 90 first and then mirroring.
                finalMatrixFlip = Matrix().apply {
                    setScale(horizontalScale, verticalScale)
                    Log.i(TAG, "In final Matrix: horizontal = $horizontalScale and Vertical = $verticalScale")
                }
                finalMatrixRotation = Matrix().apply {
                    setRotate(rotationDegrees)
                    Log.i(TAG, "Degree = $rotationDegrees")
                }
                val flippedBitmap: Bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    finalMatrixFlip,
                    false
                )
                val rotatedBitmap: Bitmap = Bitmap.createBitmap(
                    flippedBitmap,
                    0,
                    0,
                    flippedBitmap.width,
                    flippedBitmap.height,
                    finalMatrixRotation,
                    false
                )
                // The file is saved under the original name plus (1), so photo.jpg becomes
                // photo(1).jpeg. File(...).name keeps only the last path segment, and
                // FileOutputStream overwrites any file that already has that name.
                val savePath = File(dir, File(name + "(1).jpeg").name)
                if (!writeJpeg(rotatedBitmap, FileOutputStream(savePath))) return@forEach
                val insert = ContentValues()
                insert.put(MediaStore.Images.Media.DATA, savePath.absolutePath)
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    insert
                )
                withContext(Dispatchers.Main) {
                    savedCount.value = savedCount.value?.plus(1)
                }
                i++
            }
            isSaved = if (savedCount.value == totalCount.value && totalCount.value != 0) true
            else false
            Log.i(TAG, "issaved: ${isSaved}")
            return isSaved

        } else {
            // From Android 10 on, the same per-image pipeline runs, but MediaStore creates and
            // publishes each file, as in saveImage.
            val insert = ContentValues()
            insert.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            insert.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            insert.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
            insert.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                "Pictures/VelveRa"
            )
            var i = 0
            selectedUris.forEach { uri ->
                insert.put(MediaStore.MediaColumns.IS_PENDING, true)
                Log.i(TAG, "Method - UriToBitmap: $uri")
                resolver = context.contentResolver
                // Original file name without its extension
                val name = resolver.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    cursor.getString(nameIndex).substringBeforeLast(".")
                } ?: ""
                val stream = resolver.openInputStream(Uri.parse(uri.toString()))
                val bitmap: Bitmap = BitmapFactory.decodeStream(stream)
                GlobalScope.launch(Dispatchers.Main) {
                    Log.i(TAG, "Notifying change")
                    notifyCount.value = notifyCount.value?.plus(1)
                }
                stream?.close()
                finalMatrixFlip = Matrix().apply {
                    setScale(horizontalScale, verticalScale)
                    Log.i(TAG, "In final Matrix: horizontal = $horizontalScale and Vertical = $verticalScale")
                }
                finalMatrixRotation = Matrix().apply {
                    setRotate(rotationDegrees)
                    Log.i(TAG, "Degree = $rotationDegrees")
                }
                val flippedBitmap: Bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    finalMatrixFlip,
                    false
                )
                val rotatedBitmap: Bitmap = Bitmap.createBitmap(
                    flippedBitmap,
                    0,
                    0,
                    flippedBitmap.width,
                    flippedBitmap.height,
                    finalMatrixRotation,
                    false
                )
                // Unlike in saveImage, DISPLAY_NAME here includes the .jpeg extension after the
                // original name and (1).
                insert.put(
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    name + "(1).jpeg"
                )
                val savedUri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    insert
                )
                // When insert returns null, this image is skipped without being decoded again, and
                // it is not counted.
                if (savedUri != null) {
                    Log.i(TAG, "Saving image: $insert")
                    Log.i(TAG, "savedImages: ${savedCount.value}" + "and Total Images: ${totalCount.value}")

                    if (!writeJpeg(rotatedBitmap, context.contentResolver.openOutputStream(savedUri))) return@forEach
                    insert.put(MediaStore.Images.ImageColumns.IS_PENDING, false)
                    context.contentResolver.update(savedUri, insert, null, null)
                    withContext(Dispatchers.Main) {
                        savedCount.value = savedCount.value?.plus(1)
                    }
                    i++
                }
            }
            Log.i(TAG, "saved: ${savedCount.value} and total: ${totalCount.value}")
            isSaved = if (savedCount.value == totalCount.value && totalCount.value != 0) true
            else false
            Log.i(TAG, "issaved: ${isSaved}")
            return isSaved
        }
    }

    /**
     * Decodes only the first selected Uri into originalBitmaps, which is the one image
     * applyLastTransform works on. It does not suspend, so the calling thread waits for the
     * decode, and an empty selection changes nothing.
     */
    fun loadSingleUri(
        context: Context
    ) {
        Log.i(TAG, "Method - SingleUriToBitmap")
        Log.i(TAG, "total size: ${totalCount.value}")
        if (selectedUris.isEmpty()) return
        else{
            Log.i(TAG, "Method - UriToBitmap: ${selectedUris[0]}")
            resolver = context.contentResolver
            val stream = resolver.openInputStream(Uri.parse(selectedUris[0].toString()))
            originalBitmaps.add(BitmapFactory.decodeStream(stream))
            GlobalScope.launch(Dispatchers.Main) {
                Log.i(TAG, "Notifying change")
                notifyCount.value = notifyCount.value?.plus(1)
            }
            stream?.close()
        }

    }

    // Method to convert content Uri to a Bitmap
    suspend fun uriToBitmap(
        context: Context
    ) {
        Log.i(TAG, "Method - UriToBitmap")
        Log.i(TAG, "total size: ${totalCount.value}")
        // With an empty selection it returns at once. Otherwise each decoded image is appended
        // after any already in originalBitmaps, and saveImage compares that size with totalCount.
        if (selectedUris.isEmpty()) return
        else{
            selectedUris.forEach { uri ->
                Log.i(TAG, "Method - UriToBitmap: $uri")
                resolver = context.contentResolver
                val stream = resolver.openInputStream(Uri.parse(uri.toString()))
                originalBitmaps.add(BitmapFactory.decodeStream(stream))
                // Suspends until the increment is made on the main thread, so notifyCount keeps
                // pace with originalBitmaps.
                withContext(Dispatchers.Main) {
                    notifyCount.value = notifyCount.value?.plus(1)
                }
                stream?.close()
            }
        }
    }

    /**
     * Besides transforming the preview, this keeps running totals for saveSingleImage. Each flip
     * negates its scale (1 becomes -1 and back) and the rotation total, since a flip after a
     * rotation equals the opposite rotation after the flip. Each rotation adds or subtracts 90.
     * Four right rotations give 360, which setRotate treats the same as 0.
     */
    fun applyLastTransform(): Boolean {
        // Like applyTransforms, it handles only the first set flag in this order. It also updates
        // the totals that saveSingleImage reads.
        if (flipHorizontal) {
            flipHorizontal = false
            horizontalScale *= -1
            rotationDegrees = -rotationDegrees
            matrix = Matrix().apply {
                // Flip the image horizontally
                setScale(-1f, 1f)
            }
        } else if (flipVertical) {
            flipVertical = false
            verticalScale *= -1
            rotationDegrees = -rotationDegrees
            matrix = Matrix().apply {
                // Flip the image vertically
                setScale(1f, -1f)
            }
        } else if (rotateRight) {
            rotateRight = false
            // Each rotation changes the total by exactly 90, while the preview matrix below turns
            // by rotationStep.
            rotationDegrees += 90F
            matrix = Matrix().apply {
                // Rotate the image clockwise
                Log.i(TAG, "Rotation left - counter: $rotationStep")
                setRotate(rotationStep)
            }
        } else if (rotateLeft) {
            rotateLeft = false
            rotationDegrees -= 90F
            matrix = Matrix().apply {
                // Rotate the image anti-clockwise
                Log.i(TAG, "Rotation left - counter: $rotationStep")
                setRotate(-rotationStep)
            }
        }

        // Unlike applyTransforms, the first call uses up originalBitmaps, so later calls read
        // whichever of leftBitmaps or rightBitmaps holds the image. With no image loaded and both
        // lists empty, it returns false.
        if (leftBitmaps.isEmpty() && rightBitmaps.isEmpty() && originalBitmaps.isNotEmpty()) {
            val flippedBitmap = Bitmap.createBitmap(
                originalBitmaps[0],
                0,
                0,
                originalBitmaps[0].width,
                originalBitmaps[0].height,
                matrix,
                false
            )
            leftBitmaps.add(flippedBitmap)
            // Free up the original bitmaps list
            originalBitmaps.clear()
        } else if (leftBitmaps.isNotEmpty() && rightBitmaps.isEmpty()) {
            val flippedBitmap = Bitmap.createBitmap(
                leftBitmaps[0],
                0,
                0,
                leftBitmaps[0].width,
                leftBitmaps[0].height,
                matrix,
                false
            )
            rightBitmaps.add(flippedBitmap)
            // Free up the left bitmaps list
            leftBitmaps.clear()
        } else {
            // When both lists are filled, it also returns false. By then the flag and the running
            // totals have already been changed.
            if (rightBitmaps.isNotEmpty() && leftBitmaps.isEmpty()) {
                val flippedBitmap = Bitmap.createBitmap(
                    rightBitmaps[0],
                    0,
                    0,
                    rightBitmaps[0].width,
                    rightBitmaps[0].height,
                    matrix,
                    false
                )
                leftBitmaps.add(flippedBitmap)
                // Free up the right bitmaps list
                rightBitmaps.clear()
            } else {
                return false
            }
        }
        return true
    }


    /**
     * Does nothing unless vibrateEnabled is set. On Android 10 and later, type 1 gives a tick, 2 a
     * click and 3 a double click, and any other value gives no vibration. Older versions vibrate
     * for 50 ms whatever the type.
     */
    fun vibrate(context: Context, type:Int){
        if (vibrateEnabled) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Check version of Android
            if (SDK_INT >= Build.VERSION_CODES.Q) {
                when (type) {
                    1 -> {
                        vibrator.vibrate(
                            VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                        )
                    }
                    2 -> {
                        vibrator.vibrate(
                            VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                        )

                    }
                    3 -> {
                        vibrator.vibrate(
                            VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK)
                        )
                    }
                }
            } else {
                // Otherwise, use method deprecated from API level 26
                vibrator.vibrate(50)
            }
        }
    }


}
