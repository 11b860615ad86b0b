/*
 * Shrinks a picked image to fit within 640x640, applies its EXIF rotation, writes it as a JPEG in
 * the app's DCIM external files folder, uploads it through the repository and posts the result to
 * dataLiveData. The image size is read first with a bounds-only decode, which sets the sample size
 * for the real decode. The decoded bitmap is then drawn through a scale matrix onto a bitmap of
 * the target size. The picked file is deleted once the JPEG is written, and the JPEG is deleted
 * after the upload. UpdateProfilePictureCoroutine wraps the call as a suspend lambda for a
 * coroutine builder.
 */
package app.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.model.ApiResult
import app.network2.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.coroutines.Continuation

suspend fun ProfileViewModel.updateProfilePictureCoroutine(
    imageFile: File,
    userId: Int,
    dataLiveData: MutableLiveData<ApiResult>
) {

    val dcimDirectory = application.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString()

    var scaledBitmap: Bitmap? = null
    var ei: ExifInterface? = null
    val imgNonCompPath: String = imageFile.absolutePath


    val bmpFactoryOptions = BitmapFactory.Options()
    // With bounds-only decoding, decodeFile returns null and only fills outWidth and outHeight, so
    // bmp stays null until the real decode below.
    bmpFactoryOptions.inJustDecodeBounds = true

    var bmp = BitmapFactory.decodeFile(imgNonCompPath, bmpFactoryOptions)

    // Fit the image into 640x640 keeping its aspect ratio
    val maxHeight = 640.0f
    val maxWidth = 640.0f
    var actualHeight = bmpFactoryOptions.outHeight
    var actualWidth = bmpFactoryOptions.outWidth
    val imgRatio = actualWidth.toFloat() / actualHeight

    // Images already within 640x640 keep their size. For a 3000x4000 portrait, the ratio is 0.75,
    // so the width becomes 640/4000*3000 = 480 and the height 640. A 4000x3000 landscape gives
    // 640x480, and a square image gives 640x640.
    if (actualHeight > maxHeight || actualWidth > maxWidth) {
        if (imgRatio < 1.0f) {
            actualWidth = (maxHeight / actualHeight * actualWidth).toInt()
            actualHeight = maxHeight.toInt()
        } else if (imgRatio > 1.0f) {
            actualHeight = (maxWidth / actualWidth * actualHeight).toInt()
            actualWidth = maxWidth.toInt()
        } else {
            actualHeight = maxHeight.toInt()
            actualWidth = maxWidth.toInt()
        }
    }

    // Smallest ratio, raised until the decoded image holds at most twice the target pixels
    val height = bmpFactoryOptions.outHeight
    val width = bmpFactoryOptions.outWidth
    var inSampleSize = 1
    // In the 3000x4000 to 480x640 example, both ratios round 6.25 to 6. The pixel check then
    // compares 12,000,000/36 ≈ 333,333 with the cap of 614,400, so the sample size stays 6.
    if (height > actualHeight || width > actualWidth) {
        val heightRatio = Math.round(height.toFloat() / actualHeight)
        val widthRatio = Math.round(width.toFloat() / actualWidth)
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }
    val totalPixels = (width * height).toFloat()
    val totalReqPixelsCap = (actualWidth * actualHeight * 2).toFloat()
    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }
    bmpFactoryOptions.inSampleSize = inSampleSize

    bmpFactoryOptions.inJustDecodeBounds = false
    // This gives the decoder a 1 MB scratch buffer.
    bmpFactoryOptions.inTempStorage = ByteArray(1024 * 1024)
    try {
        // This is the full decode at the chosen sample size, and it replaces the null result of
        // the bounds-only pass.
        bmp = BitmapFactory.decodeFile(imgNonCompPath, bmpFactoryOptions)

    } catch (ae: OutOfMemoryError) {
        ae.printStackTrace()
    }
    try {
        scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
    } catch (ae: OutOfMemoryError) {
        ae.printStackTrace()
    }


    // After the full decode, outWidth and outHeight hold the size of the decoded bitmap, so these
    // ratios map it exactly onto the target size.
    val ratioX = actualWidth / bmpFactoryOptions.outWidth.toFloat()
    val ratioY = actualHeight / bmpFactoryOptions.outHeight.toFloat()
    val middleX = actualWidth / 2.0f
    val middleY = actualHeight / 2.0f

    val scaleMatrix = Matrix()
    // The bitmap is drawn centred on the target's middle, and scaling about that same point makes
    // it fill the target exactly.
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    val canvas = Canvas(scaledBitmap!!)
    canvas.setMatrix(scaleMatrix)
    canvas.drawBitmap(
        bmp,
        middleX - bmp.width / 2,
        middleY - bmp.height / 2,
        Paint(Paint.FILTER_BITMAP_FLAG)
    )

    try {
        ei = ExifInterface(imgNonCompPath)
        // Orientation is read from the original file, because the scaled bitmap carries no EXIF
        // data.
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        Log.d("EXIF", "Exif: $orientation")
        var matrix = Matrix();
        // In EXIF, the codes 3, 6 and 8 mean 180, 90 and 270 degree rotation. Any other value,
        // including undefined, leaves the identity matrix, so the copy is not rotated.
        if (orientation == 3) {
            matrix.postRotate(180F)
            Log.d("EXIF", "Exif: $orientation")
        } else if (orientation == 6) {
            matrix.postRotate(90F)
            Log.d("EXIF", "Exif: $orientation")
        } else if (orientation == 8) {
            matrix.postRotate(270F)
            Log.d("EXIF", "Exif: $orientation")
        }
        // This makes a filtered, rotated copy. For 90 or 270 degrees the width and height swap, so
        // 480x640 becomes 640x480.
        scaledBitmap = Bitmap.createBitmap(
            scaledBitmap,
            0,
            0,
            scaledBitmap.width,
            scaledBitmap.height,
            matrix,
            true
        ) // rotating bitmap
    } catch (e: IOException) {
        e.printStackTrace()
    }

    val dir = File(dcimDirectory)
    dir.mkdirs()

    // The name is fixed, so each run overwrites the same file in this folder.
    val fileName = "Compressed" + ".jpg"
    val compressedFile = File(dir, fileName)
    compressedFile.createNewFile()
    try {
        val fOut: OutputStream = FileOutputStream(compressedFile)
        // The JPEG is written at quality 100, so the size saving comes from the downscaling alone.
        scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
        fOut.close()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } finally {
        // The finally block deletes the picked source file whether or not the write succeeded.
        val deleteFile: File? = File(imgNonCompPath)
        if (deleteFile!!.exists()) {
            deleteFile.delete()
        }
    }

    val result = NetworkRepository.getInstance().updateProfilePicture(
        userId, compressedFile
    )
    dataLiveData.postValue(result)

    // The compressed copy is only needed for the upload, so it is removed once the result has been
    // posted.
    if(compressedFile.exists())
    {
        compressedFile.delete();
    }

}

/**
 * The coroutine body EditProfile launches: runs [updateProfilePictureCoroutine] for one image.
 */
class UpdateProfilePictureCoroutine(
    private val viewModel: ProfileViewModel,
    private val imageFile: File,
    private val userId: Int,
    private val dataLiveData: MutableLiveData<ApiResult>,
    completion: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {
    /**
     * The receiving scope is not used. The work runs on whatever dispatcher the launching builder
     * chose.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.updateProfilePictureCoroutine(imageFile, userId, dataLiveData)
}
