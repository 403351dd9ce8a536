/*
 * Lets the user take a photo or pick one from a gallery app, shows it in an image view, and keeps
 * it as a byte array within a size limit. A click checks the camera permission and then builds a
 * chooser intent, which the activity result requester starts. The result comes back through
 * receive, where Picasso scales the image into the view. The loaded bitmap is then encoded on an
 * IO thread, halving its size until it fits, and the bytes are stored as the value and reported to
 * the presenter. The pending encode is kept as a cached Single, so detaching and reattaching the
 * view delivers its result again.
 */
package com.garratro.inputs.views.input.resource

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.FileProvider

import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.helpers.PermissionsHelper
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionReceiver
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.outputs.dto.item.Output
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import ru.garvefen.mobilebanksdk.R

import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Контрол для отображения элемента выбора и хранения изображения.
 *
 * @param context актуальный контекст.
 * @param presenter view-related функционал.
 * @param instruments зависимости контрола.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class ImageResourceInputView(
    context: Context,
    presenter: InputContract.Presenter<in InputContract.View<ByteArray>, ByteArray, Validator<ByteArray>, *>,
    val instruments: InputInstruments
) : WithErrorWithTitleInputView<InputContract.View<ByteArray>, ByteArray, String>(context, presenter),
    ActivityResultReceiver,
    RequestPermissionReceiver {

    /**
     * Both requesters come from the instruments, and this view passes itself as the receiver, so
     * results return through onPermissionsResult and receive.
     */
    private val requestPermissionRequester = instruments.permissionRequester
    private val resultRequester = instruments.activityResultRequester

    private var isReadOnly: Boolean = false

    override fun isReadOnly(): Boolean = isReadOnly

    /**
     * Setting true removes the click listener, so the chooser can no longer be opened from the
     * image.
     */
    override fun setReadOnly(value: Boolean) {
            this.isReadOnly = value
            if (value) {
                imageView.isFocusable = false
                imageView.isClickable = false
                imageView.setOnClickListener(null)
            }
        }

    /**
     * Holds either the bytes given through setValue or the bytes produced by the last finished
     * encode, or null after a failed load.
     */
    private var value: ByteArray? = null
    /**
     * The FileProvider URI of the file the camera writes into; receive falls back to it when the
     * result intent carries no data URI.
     */
    private var imageUri: Uri? = null
    /**
     * The cached encode; it stays set after completion, so a later attach delivers the same result
     * again.
     */
    private var bitmapEncodeSingle: Single<ByteArray>? = null
    private var subscription: Subscription? = null

    /**
     * Максимально допустимый размер файла образа. Если файл больше, то будет подвержен сжатию.
     */
    private val physicalMaxFileSizeInBytes = 700 * 1024
    /**
     * The setter keeps the smaller of the new and current values, so the limit can only go down.
     * For example, setting 1,000,000 keeps 716,800 (700 * 1024), and setting 100,000 and then
     * 200,000 keeps 100,000.
     */
    var maxFileSizeInBytes: Int = physicalMaxFileSizeInBytes
        set(value) {
            field = minOf(value, field)
        }

    /**
     * Список поддерживаемых типов файлов. Необходим для определения [Bitmap.CompressFormat]
     */
    var fileTypes: List<String> = listOf()
        set(value) {
            // Stored lowercased because getFormat compares against lowercase names only.
            field = value.map { it.lowercase() }
        }

    /**
     * bindView runs during construction, so imageView is set before anything else uses it; an
     * override runs before its subclass's own properties are initialized and must not rely on
     * them.
     */
    init {
        bindView()
    }

    override fun getValue() = value

    /**
     * No human-readable output is produced for an image.
     */
    override fun getHumanValues(): List<Output> {
        return listOf()
    }

    /**
     * Cancelling the pending encode and dropping the cached Single keeps a late result from
     * overwriting the value set here, including on the next attach.
     */
    override fun setValue(value: ByteArray?) {
        this.value = value
        subscription?.unsubscribe()
        bitmapEncodeSingle = null
        if (value == null) {
            imageView.setImageResource(R.drawable.ic_image_input_empty)
        } else {
            val bitmap = BitmapFactory.decodeByteArray(value, 0, value.size)
            imageView.setImageBitmap(bitmap)
        }
    }

    /** [View] отображения. */
    lateinit var imageView: ImageView

    /**
     * Called from init; it must assign imageView, because setValue and receive read it.
     */
    protected open fun bindView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_resource_image, this)

        imageView = findViewById(R.id.image)
        imageView.setOnClickListener { onImageViewClick() }
    }

    /** Обработчик нажатия на [imageView]. */
    protected fun onImageViewClick() {
        checkCameraPermission()
    }

    /**
     * The request code is not checked, so any OK result passed here is treated as an image. A
     * gallery pick supplies data.data, while a camera capture falls back to imageUri.
     */
    override fun receive(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Picasso scales into a square the width of the view, fitting the whole image inside and
        // never enlarging it.
        val sizeInPixel = imageView.width
        Picasso.get()
            .load(data?.data ?: imageUri)
            .resize(sizeInPixel, sizeInPixel)
            .centerInside()
            .onlyScaleDown()
            .placeholder(R.drawable.ic_image_input_empty)
            .into(imageView, object : Callback {
                override fun onSuccess() {
                    // The cast relies on Picasso having set a BitmapDrawable after a successful
                    // load.
                    val bitmapDrawable = imageView.drawable as BitmapDrawable
                    onImageBitmapLoaded(bitmapDrawable.bitmap)
                }

                override fun onError(e: Exception?) {
                    // A failed load clears the value and still notifies the presenter.
                    onDecodeCompleted(null)
                }
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resubscribing to the cached Single replays a result that finished while the view was
        // detached.
        subscription = bitmapEncodeSingle?.subscribe({
            onDecodeCompleted(it)
        }, { onDecodeCompleted(null) })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription?.unsubscribe()
    }

    private fun onImageBitmapLoaded(bitmap: Bitmap) {
        // The encode runs on the IO scheduler and is delivered on the main thread. cache() ensures
        // the compression work runs only once however many times it is subscribed.
        bitmapEncodeSingle = Single.create<ByteArray> { subscriber ->
            try {
                val result = createBytesFromBitmapLimitedSize(bitmap)
                subscriber.onSuccess(result)
            } catch (t: Throwable) {
                subscriber.onError(t)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .cache()

        subscription = bitmapEncodeSingle?.subscribe({
            onDecodeCompleted(it)
        }, { onDecodeCompleted(null) })
    }

    /**
     * The source is copied so that the recycle calls below never touch the bitmap shown in the
     * view. A limit of zero or less yields an empty array.
     */
    private fun createBytesFromBitmapLimitedSize(source: Bitmap): ByteArray {
        var bitmap = source.copy(source.config, source.isMutable)
        if (maxFileSizeInBytes <= 0) {
            return ByteArray(0)
        }

        val stream = ByteArrayOutputStream()
        // The bitmap is compressed at quality 100, and each attempt that is too large halves both
        // sides and retries. For example, 2000x1500 becomes 1000x750 and then 500x375. The stream
        // is reset between tries so the sizes are not summed.
        while (true) {
            bitmap.compress(getFormat(), 100, stream)
            val result = stream.toByteArray()
            if (result.size <= maxFileSizeInBytes) {
                return result
            }
            val old = bitmap
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                bitmap.width / 2,
                bitmap.height / 2,
                false
            )
            // The previous scaled copy is freed once the smaller one exists.
            old.recycle()
            stream.reset()
        }
    }

    /**
     * Определяет формат файла для сжатия [Bitmap] по [fileTypes].
     * Если ни один из известных форматов не указан, выбирается PNG.
     */
    private fun getFormat(): Bitmap.CompressFormat {
        // The checks run in order, so a list holding both "png" and "jpeg" selects JPEG. Only the
        // exact names "jpeg", "png" and "webp" match.
        return when {
            fileTypes.contains("jpeg") -> {
                Bitmap.CompressFormat.JPEG
            }
            fileTypes.contains("png") -> {
                Bitmap.CompressFormat.PNG
            }
            fileTypes.contains("webp") -> {
                Bitmap.CompressFormat.WEBP
            }
            else -> {
                Bitmap.CompressFormat.PNG
            }
        }
    }

    /**
     * This is the single place where a loaded image becomes the value and the presenter learns of
     * the change.
     */
    private fun onDecodeCompleted(data: ByteArray?) {
        value = data
        presenter.onValueChange()
    }

    /** Открыть выбор создания изображения. */
    private fun checkCameraPermission() {
        // Only the camera permission is checked, so the gallery option also opens only after it is
        // granted.
        if (!PermissionsHelper.isPermissionGranted(context, *PERMISSIONS_CAMERA)) {
            //нет пермров на использование камер
            requestPermissionRequester.needRequestPermissions(
                this,
                PERMISSIONS_CAMERA,
                R.string.request_camera_permission_rationale_title,
                R.string.request_camera_permission_rationale_message
            )
            return
        }
        createAndStartImageChooser()
    }

    /**
     * If the permission is denied, nothing happens and the value is unchanged.
     */
    override fun onPermissionsResult(isGranted: Boolean) {
        if (isGranted) {
            createAndStartImageChooser()
        }
    }

    /**
     * Создаём [Intent]'ы на камеру и на выбор изображения из библиотеки.
     */
    private fun createAndStartImageChooser() {
        var takePictureIntent: Intent? = dispatchTakePictureIntent()
        val selectPictureIntent: Intent? = createSelectImageIntent()

        // With both intents available, the camera intent is wrapped in a chooser and the gallery
        // intent is offered alongside it. With only one available, that one is started directly.
        // With neither, a dialog is shown and nothing is started.
        when {
            takePictureIntent != null && selectPictureIntent != null -> {
                takePictureIntent = Intent.createChooser(
                    takePictureIntent,
                    context.getString(R.string.open_with_)
                ).apply {
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(selectPictureIntent))
                }
            }
            takePictureIntent == null && selectPictureIntent != null -> {
                takePictureIntent = selectPictureIntent
            }
            takePictureIntent != null && selectPictureIntent == null -> {
                // DO NOTHING
            }
            else -> {
                DialogHelper.showOkCancelDialog(
                    context,
                    R.string.empty_string,
                    R.string.cant_open_image, null, null
                )
                takePictureIntent = null
            }
        }
        takePictureIntent?.let { resultRequester.startActivityForResult(this, it) }
    }

    /** Создаём Intent для выбора картинки из памяти телефона. */
    private fun createSelectImageIntent(): Intent? {
        // ACTION_GET_CONTENT is preferred. ACTION_PICK is tried only when nothing handles it, and
        // null means no gallery app was found.
        var intent: Intent? = Intent(Intent.ACTION_GET_CONTENT)
        intent?.type = "image/*"
        if (intent?.resolveActivity(context.packageManager) != null) {
            return intent
        } else {
            intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            if (intent.resolveActivity(context.packageManager) != null) {
                return intent
            }
        }

        return null
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // getExternalFilesDir may return null, in which case createTempFile uses the default
        // temporary directory.
        val storageDir: File? = context.getExternalFilesDir("images")
        // Earlier temp images in the directory are removed before a new one is made.
        storageDir?.listFiles { f -> f.name.startsWith("TEMP_IMAGE") }?.forEach { it.delete() }

        return File.createTempFile(
            "TEMP_IMAGE",
            ".jpg",
            storageDir
        )
    }

    private fun dispatchTakePictureIntent(): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Every branch asks for the front camera; newer versions also get the extra keys that some
        // camera apps read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        }

        // This returns null when no app can capture images or no file was created. Otherwise,
        // EXTRA_OUTPUT points the camera at a FileProvider URI under the authority packageName +
        // ".fileprovider", which must match the provider declared by the app.
        return intent.resolveActivity(context.packageManager)?.let {
            createImageFile()?.let {
                imageUri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".fileprovider",
                    it
                )

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                intent
            }
        }
    }

    /**
     * Used both for the granted check and for the request.
     */
    private val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)
}
