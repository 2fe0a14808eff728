/*
 * Downloads a URL into a local file and reports the outcome as a Flowable of Resource items:
 * loading first, then progress percentages, then one success or error, normally followed by
 * onComplete. getNewFilePath picks the target file. downloadFile reuses that file unless
 * forceDownload is set; otherwise it writes into a sibling temp file ending in downloadFileExtend
 * and runs the Retrofit call synchronously inside the emitter. writeFile2Disk streams the body to
 * disk and reports through a DownloadCallback whose methods become emitter events. When writing
 * finishes, the temp file is renamed to the target name.
 */
package app.camera.uplusbox.download

import android.text.TextUtils
import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import io.reactivex.Flowable
import io.reactivex.BackpressureStrategy
import io.reactivex.FlowableEmitter

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import app.arms.base.app.AppServices
import app.arms.base.util.context.AppContextHolder
import app.arms.network.api.ApiFactory
import app.common.util.FileUtils2

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

/**
 * <pre>
 *     desc  : 从网络上下载文件并进行保存 通过RxJava Retrofit 进行传输及回调
 * </pre>
 */
class RxFileDownloader {

    companion object {
        /**
         * Used only as the log tag in getNewFilePath.
         */
        private val TAG = RxFileDownloader::class.java.simpleName
    }

    /**
     * Added to the target path while bytes are written. writeFile2Disk strips everything from the
     * last '.' to get the final name, e.g. "a.mp4.rxdownload" becomes "a.mp4".
     */
    val downloadFileExtend = ".rxdownload"
    /**
     * Built once per instance against the AppServices base URL. Each call passes its full URL
     * through RetrofitUrlManager.setUrlNotChange instead.
     */
    val mApi: DownloadService =
        ApiFactory.with(AppServices.getInstance().getBaseUrl()).build().create(DownloadService::class.java)

    /**
     * 生成一个新的文件路径和名称
     */
    fun getNewFilePath(
        url: String, fileDownloadDir: String?, downloadFileName: String?,
        forceDownload: Boolean
    ): File? {
        // 构建文件存储路径
        var fileDownloadDir = fileDownloadDir
        // Ends with a slash, so the file name can be appended by plain string concatenation.
        val fileDownloadDirDefault = AppContextHolder.getContext().externalCacheDir?.absoluteFile.toString()
            .toString() + "/DownloadFile/"

        // 构建文件名
        var fileName: String? = downloadFileName
        if (fileName == null || fileName.isEmpty()) {
            val tempIndex = url.lastIndexOf('/')
            if (tempIndex != -1) {
                fileName = url.substring(tempIndex + 1)
            }
        }
        if (fileName == null || fileName.isEmpty()) {
            // 文件名构建失败则不进行下载
            return null
        }

        // 进一步判断存储目录和文件名是否为空
        if (fileDownloadDir == null || fileDownloadDir.isEmpty()) {
            // A caller-supplied directory is also joined by concatenation, so it must end with a
            // path separator.
            fileDownloadDir = fileDownloadDirDefault
        }

        // Only logs; the File is still built from whatever the directory string holds.
        if (TextUtils.isEmpty(fileDownloadDir)) {
            Log.e(TAG, "downloadVideo: 存储路径为空了")
        }
        return File(fileDownloadDir + fileName)
    }

    /**
     * @param headers key 请求头部key value 对应值内容
     * @param forceDownload 是否强制更新缓存的文件
     */
    @JvmOverloads
    fun downloadFile(
        url: String,
        forceDownload: Boolean = false,
        headers: Map<String, String> = emptyMap(),
        fileDownloadDir: String? = null,
        downloadFileName: String? = null
    ): Flowable<Resource<DownloadResult>> {
        // The body blocks the subscribing thread during call.execute(). Exceptions thrown inside
        // create reach subscribers as onError. LATEST keeps only the newest pending item when the
        // consumer lags behind progress events.
        return Flowable.create({ emitter: FlowableEmitter<Resource<DownloadResult>> ->
            //初始化下载资源
            emitter.onNext(Resource.loading(null))

            // 创建文件
            val downloadFile: File? = getNewFilePath(
                url,
                fileDownloadDir,
                downloadFileName,
                forceDownload
            )
            // Null means no file name could be derived from the arguments or the URL.
            if (downloadFile == null) {
                emitter.onNext(Resource.error("File generation failed", null))
                emitter.onComplete()
                return@create
            }

            //如果下载完成,直接返回缓存文件
            if (downloadFile.exists() && !forceDownload) {
                // Only the final target's existence is checked, so a finished earlier download is
                // reported as 100 percent with no network request.
                emitter.onNext(
                    Resource
                        .success(DownloadResult(100, downloadFile.path))
                )
                emitter.onComplete()
                return@create
            }
            // 创建下载文件夹
            if (!FileUtils2.ensureDirExists(downloadFile.parentFile)) {
                emitter.onNext(
                    Resource.error(
                        "Failed to create the directory where the downloaded file is stored",
                        null
                    )
                )
                emitter.onComplete()
                return@create
            }

            //正在下载的文件名为fileName+downloadFileExtend
            val tempFile = File(downloadFile.path + downloadFileExtend)
            // The target name appears only after the rename in writeFile2Disk, so an interrupted
            // download leaves just the suffixed file.
            if (!FileUtils2.createNewFile(tempFile)) {
                emitter.onNext(Resource.error("Download file create failed", null))
                emitter.onComplete()
                return@create
            }

            //开始下载
            val call: Call<ResponseBody> = if (headers.isNotEmpty()) {
                // Headers are sent only through the overload that takes them; an empty map uses
                // the plain call.
                mApi.downloadFile(RetrofitUrlManager.getInstance().setUrlNotChange(url), headers)
            } else {
                mApi.downloadFile(RetrofitUrlManager.getInstance().setUrlNotChange(url))
            }
            val response = call.execute()
            if (response.isSuccessful) {
                // Each callback method maps to emitter events; onStart emits nothing.
                writeFile2Disk(response, tempFile, object : DownloadCallback {
                    override fun onStart() {}
                    override fun onSuccess(path: String?) {
                        emitter.onNext(
                            Resource
                                .success(DownloadResult(100, path))
                        )
                        emitter.onComplete()
                    }

                    override fun onProgress(progress: Int) {
                        emitter.onNext(
                            Resource
                                .loading(DownloadResult(progress, null))
                        ) // 回调下载的进度
                    }

                    // A null message ends the stream with onComplete alone and no error item.
                    override fun onFailure(errorInfo: String?) {
                        if (errorInfo != null) {
                            emitter.onNext(Resource.error(errorInfo, null)) // 回调报错信息
                        }
                        tempFile.delete() //删除临时文件
                        emitter.onComplete()
                    }
                })
            } else {
                // A non-2xx status removes the temp file and reports the HTTP code.
                tempFile.delete() //删除临时文件
                emitter.onNext(Resource.error("Connection error：code = " + response.code(), null))
                emitter.onComplete()
            }
        }, BackpressureStrategy.LATEST)
    }

    /**
     * 文件写入磁盘 下载时调用
     */
    private fun writeFile2Disk(
        response: Response<ResponseBody>,
        file: File, callback: DownloadCallback
    ) {
        callback.onStart()
        if (response.body() == null) {
            callback.onFailure("Resource error!")
            return
        }
        val `is` = response.body()!!.byteStream()
        // contentLength() drives the progress math in the loop below.
        val totalSize = response.body()!!.contentLength()
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var len: Int
            var curSize: Long = 0
            var curProgress = 0
            val buffer = ByteArray(1024)
            while (`is`.read(buffer).also { len = it } != -1) {
                os.write(buffer, 0, len)
                curSize += len.toLong()
                // totalSize comes from contentLength(), which is -1 when the length is unknown and
                // 0 for an empty body. Progress is computed only when it is positive; otherwise
                // success is reported after the loop. Example: 512 of 2048 bytes gives 25.
                if (totalSize <= 0) continue
                val progress = (curSize * 100 / totalSize).toInt()
                // Emits only when the percentage rises by at least one point. For 2048 bytes read
                // in 1024-byte chunks, it emits 50 and then 100.
                if (progress - curProgress >= 1 || progress == 100) {
                    curProgress = progress
                    callback.onProgress(progress)
                }
                // Reaching 100 renames the temp file and reports success from inside the loop.
                if (curProgress == 100) {
                    // 去掉临时文件的扩展名
                    val bakFileName = file.name.substring(
                        0, file.name.lastIndexOf('.')
                    )
                    val bakFile = File(file.parent, bakFileName)
                    file.renameTo(bakFile)
                    callback.onSuccess(bakFile.path)
                }
            }
            // With unknown or zero length, no progress was sent, so the rename and success happen
            // after the stream ends.
            if (totalSize <= 0) {
                // 去掉临时文件的扩展名
                val bakFile = File(file.parent, file.name.substring(0, file.name.lastIndexOf('.')))
                file.renameTo(bakFile)
                callback.onSuccess(bakFile.path)
            }
        } catch (e: FileNotFoundException) {
            // Each failure path goes through onFailure, which deletes the temp file and completes
            // the stream.
            callback.onFailure("File not found!")
            e.printStackTrace()
        } catch (e: IOException) {
            callback.onFailure("IO error!")
            e.printStackTrace()
        } catch (e: Exception) {
            callback.onFailure("Unknown error!")
            e.printStackTrace()
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing one still
            // lets the other close.
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
