package com.drabevan.module.camera.model.entity

/**
 * Answer of the file pre-upload request (additional/file/upload/pre), which the camera repository
 * passes on as it comes: url is where the file is PUT, fileUrl where it is read afterwards and
 * secretKey the key the stored file goes with (CameraViewModel.addPresetPosition sends fileUrl and
 * secretKey as the new preset's imgUrl and secretKey).
 */
class UploadUrlEntity {
    var url: String? = null
    var fileUrl: String? = null
    var secretKey: String? = null
}
