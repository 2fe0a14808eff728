/*
 * Adds a named face from a gallery photo. save() compresses the picked photo with Luban, and
 * upload() then runs three requests in sequence: pre-sign the file name, upload the file to the
 * signed URL, then checkImageValid with the signed original URL, key and name. The first step that
 * fails becomes the single answer shown as a toast. The saving flag blocks a second save until one
 * of those paths ends, and success resets the shared FaceShareViewModel before returning RESULT_OK
 * and popping the page.
 */
package com.drabevan.module.position.ui.fragment.face

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.drabevan.external.base.ui.fragment.BaseFragment
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.UriUtils
import com.drabevan.external.utils.clickWithFilter
import com.drabevan.module.position.R
import com.drabevan.module.position.model.bean.PreSignInfo
import com.drabevan.module.position.viewmodel.FaceShareViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * Adds a face to the home, opened by the face manager's add button: a photo picked from the
 * gallery, compressed and uploaded where the cloud signs it for (preSignUrl), is checked and kept
 * under the entered name (checkImageValid). On success the page closes with RESULT_OK (device
 * mode goes on to import it) and the list below reloads.
 */
@Route(path = "/position/AddFaceFragment")
class AddFaceFragment : BaseFragment() {

    companion object {
        /**
         * This code is matched again in onActivityResult, so only this gallery pick is handled
         * there.
         */
        const val REQUEST_PHOTO = 17
    }

    private val faceRepository by lazy(FaceRepositoryFactory)

    private val faceShareVM: FaceShareViewModel by activityViewModels()

    /**
     * These lazy lookups need the fragment's view, so they are first used in onViewCreated. If the
     * view were null, the cast would throw.
     */
    private val photoView by lazy { view?.findViewById<View>(R.id.iv_face) as ImageView }

    private val nameView by lazy { view?.findViewById<View>(R.id.et_face_name) as EditText }

    private val confirmView by lazy { view?.findViewById<View>(R.id.confirm) as TextView }

    private var photo: File? = null

    /**
     * Every end of a save resets this flag: a compression error, the response, or a stream error.
     */
    private var saving = false

    override fun getResLayoutId(): Int = R.layout.position_add_face_fragment

    override fun isDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.position_add_face)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photoView.clickWithFilter {
            // Opens the system gallery picker for images on external storage.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO)
        }
        confirmView.clickWithFilter { save() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, a different request or a result without a URI leaves the previous
        // photo unchanged.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && uri != null) {
            // The preview is decoded from the file's path, and nothing is shown if conversion
            // gives no file.
            photo = UriUtils.uri2File(uri)
            photo?.let { photoView.setImageBitmap(BitmapFactory.decodeFile(it.path)) }
        }
    }

    private fun save() {
        // With no photo picked, tapping confirm does nothing.
        val file = photo ?: return
        val name = nameView.text.toString().trim()
        // The name is trimmed first, so a name of only spaces counts as empty and is ignored.
        if (saving || name.isEmpty()) return
        saving = true
        // FileNameGenerator names the compressed file, and that name is later pre-signed and used
        // as the multipart file name.
        Luban.with(requireContext()).load(file).setRenameListener(FileNameGenerator)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(compressed: File) {
                    upload(compressed, name)
                }

                override fun onError(e: Throwable) {
                    // A failed compression clears the flag so the user can tap confirm again.
                    saving = false
                    e.printStackTrace()
                }
            }).launch()
    }

    /** Signs the photo's name, uploads it there, then has it checked and kept as the named face. */
    private fun upload(file: File, name: String) {
        // The compressed file is sent as the "file" form field with the type image/jpeg.
        val part = MultipartBody.Part.createFormData("file", file.name,
            RequestBody.create(MediaType.parse("image/jpeg"), file))
        // If pre-signing fails or returns no info, copyStatus turns that answer into a String
        // response carrying its status, and it becomes the final response. Otherwise the upload
        // goes to info.uploadUrl, and only a successful upload leads on to checkImageValid.
        faceRepository.preSignUrl(file.name).filter(NotLoadingFilter)
            .concatMap { sign ->
                val info: PreSignInfo? = sign.data
                if (!sign.isSuccess || info == null) {
                    // This keeps the pre-sign failure's status and message so the subscriber can
                    // show them.
                    Flowable.just(ApiResponseWithJava.copyStatus<String>(sign))
                } else {
                    // The result is observed on the main thread and disposed with the fragment's
                    // scope.
                    faceRepository.uploadFaceImage(info.uploadUrl, part).filter(NotLoadingStringFilter)
                        .concatMap { uploaded ->
                            if (!uploaded.isSuccess) Flowable.just(uploaded)
                            else faceRepository.checkImageValid(info.originalUrl, info.encryKey, name).filter(NotLoadingStringFilter)
                        }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(mScopeProvider))
            .subscribe({ response ->
                saving = false
                // Resetting the shared view model is what makes the face list below reload.
                if (response.isSuccess) {
                    faceShareVM.reset()
                    setFragmentResult(Activity.RESULT_OK, null)
                    pop()
                } else {
                    // The message comes from whichever step failed: pre-sign, upload or check.
                    showToast(response.message)
                }
            }, {
                // A stream error only logs, and no toast is shown.
                saving = false
                it.printStackTrace()
            })
    }
}
