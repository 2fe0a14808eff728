package com.drabevan.module.camera.model.entity

/**
 * Answer of the file pre-upload request (additional/file/upload/pre), which the camera repository
 * passes on as it comes; its callers read no field of it.
 */
class UploadUrlEntity
