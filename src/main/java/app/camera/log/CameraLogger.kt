/*
 * Writes log lines to one file per day under the app's external files directory, encrypting each
 * line with a bean whose one-byte form is kept as the file's first byte. init must run first: it
 * raises a counter, builds the dated path, and either creates the file with a new random bean or
 * reads the bean back from the existing file. writeLog drops messages while the counter is not
 * positive, and each write opens, writes and closes the file under the instance lock.
 * reduceOtherDayFiles deletes day entries past the keep limit and zips the remaining older
 * directories.
 */
package app.camera.log

import android.app.Activity
import android.util.Log
import app.lockcamera.log.LogEncryptUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class CameraLogger {

    /**
     * init calls minus denit calls; volatile because writeLog reads it without holding the lock.
     */
    @Volatile
    private var initCount = 0;//初始化次数

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        const val millisPerDay: Long = 24 * 60 * 60 * 1000

        /**
         * An entry is removed only when strictly more than this many days older; with 15 the limit
         * is 1,296,000,000 ms, computed as Long so it cannot overflow.
         */
        var maxKeepDays: Int = 15

        val instance: CameraLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CameraLogger() }

        /**
         * These names are read by init to build paths, so changes only affect later init calls.
         */
        var logDirName = "CameraLog"

        var logFileName = "log.txt"

        var logTag = "CameraLog"
    }

    /**
     * Formats the day directory name and parses names back when aging entries.
     */
    private val dirFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * SimpleDateFormat holds mutable state, so writeLog formats inside a block synchronized on
     * this object.
     */
    private val logTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")
    private lateinit var fileInputStream: FileInputStream
    private lateinit var fileOutputStream: FileOutputStream
    private lateinit var curDirName: String
    private lateinit var dirPath: String
    private lateinit var filePath: String
    private var isDebug: Boolean = true
    private lateinit var logFile: File
    private lateinit var encryptBean: LogEncryptUtil.EncryptBean



    /**
     * DateFormat.parse reads from the start and may ignore trailing text, so a "yyyy-MM-dd.zip"
     * archive is aged by its date; any name that fails to parse is kept.
     */
    private fun isOutTimeFile(cDirName: String, lDirName: String): Boolean {

        try {
            val cMills = dirFormat.parse(cDirName).time
            val lMills = dirFormat.parse(lDirName).time
            return (cMills - lMills > maxKeepDays * millisPerDay)
        } catch (ignore: Exception) {
            return false
        }

    }

    private fun reduceOtherDayFiles(dirName: String, curName: String) {
        // listFiles returns null when the directory is missing, and then nothing happens.
        val dirs: Array<File>? = File(dirName).listFiles()
        dirs?.onEach {
            if (it.name != curName) {
                // logDirName is the entry's own name, the dated directory or its zip.
                val logDirName = it.name
                if (isOutTimeFile(curName, logDirName)) {
                    deleteFile(it)
                } else if (it.isDirectory) {
                    // An existing archive of the same name is replaced.
                    val zipFile = File(it.absolutePath + ".zip")
                    if (zipFile.exists()) {
                        zipFile.delete()
                    }
                    zipFile.createNewFile()
                    // use closes the stream even if packing throws, and the directory is deleted
                    // only after packing returns.
                    ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                        pkgZipDir(it, zos)
                    }
                    deleteFile(it)
                }
            }
        }
    }

    @Synchronized
    fun init(activity: Activity, isDebug: Boolean) {
        this.isDebug = isDebug
        initCount++
        val baseDirPath = if (isDebug) {
            activity.getExternalFilesDir(null)?.absolutePath ?: ""
        } else {
            activity.getExternalFilesDir(null)?.absolutePath ?: ""
        }

        // If getExternalFilesDir returns null the base is empty and the path starts at
        // "/CameraLog".
        dirPath = "$baseDirPath/$logDirName"
        curDirName = dirFormat.format(System.currentTimeMillis())
        filePath = "$dirPath/$curDirName/$logFileName"
        logFile = File(filePath)
        // A new file gets its bean byte written first with append off, so that byte sits at offset
        // 0 ahead of every line.
        encryptBean = if (!logFile.exists()) {
            logFile.parentFile.mkdirs()
            logFile.createNewFile()
            writeEncryptBean();
        } else {
            getEncryptBean()
        }
    }

    fun logTrace(tag: String, msg: String) {
        writeLog(tag, msg, true)
    }

    private fun getEncryptBean(): LogEncryptUtil.EncryptBean {
        // Reads only the first byte; an empty file is given a fresh bean instead.
        fileInputStream = FileInputStream(filePath)
        val readByte = ByteArray(1)
        val bean = if (fileInputStream.read(readByte) != -1) {
            fileInputStream.close()
            LogEncryptUtil.INSTANCE.getBeanFromByte(readByte[0])
        } else {
            fileInputStream.close()
            writeEncryptBean();
        }
        return bean;

    }

    private fun writeEncryptBean(): LogEncryptUtil.EncryptBean {
        val bean = LogEncryptUtil.INSTANCE.randomEncryptBean()
        val write = byteArrayOf(LogEncryptUtil.INSTANCE.getByteFromBean(bean))
        // append=false truncates the file to just the descriptor byte.
        writeByteArray(write, false)
        return bean
    }

    @Synchronized
    fun denit() {
        // Only the counter changes; no stream stays open between writes.
        initCount--
    }

    private fun deleteFile(target: File) {
        when {
            target.isFile -> {
                target.delete()
            }
            target.isDirectory -> {
                // Directories are emptied recursively, then the directory itself is removed.
                target.listFiles().onEach {
                    deleteFile(it)
                }
                target.delete()
            }
        }
    }

    private fun pkgZipDir(file: File, output: ZipOutputStream) {
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files.isNullOrEmpty()) {
                // An empty directory becomes an entry ending in "/", which zip readers treat as a
                // directory.
                val entry = ZipEntry(file.path + "/")
                output.putNextEntry(entry)
                output.closeEntry()
            } else {
                files.onEach {
                    pkgZipDir(it, output)
                }
            }
        } else {
            var fis: BufferedInputStream? = null
            try {
                fis = BufferedInputStream(FileInputStream(file))
                // Every file entry is named by the path of the file being packed.
                val entry = ZipEntry(file.path)
                output.putNextEntry(entry)
                var count: Int
                val date = ByteArray(1024)
                // count is the number of bytes actually read, so a short final chunk is copied
                // exactly.
                while (fis.read(date, 0, 1024).also { count = it } != -1) {
                    output.write(date, 0, count)
                }
                output.closeEntry()
            } catch (e: Exception) {
                // the input could not be opened: close the archive and stop
                if (fis == null) {
                    output.close()
                    return
                }
                // Failures after the input opened are rethrown once finally has closed it.
                throw e
            } finally {
                fis?.close()
            }
        }
    }


    fun logError(tag: String, t: Throwable) {
        val sb = StringBuilder()
        val classNameTrace = "class:${t.javaClass.simpleName} "
        sb.append(classNameTrace)
        // A null message is written as "unknown error!", giving e.g. "class:IOException
        // message:unknown error! ".
        val message = "message:${t.message ?: "unknown error!"} "
        sb.append(message)
        writeLog(tag, sb.toString(), true)

    }

    fun log(tag: String, msg: String) {
        writeLog(tag, msg, false)
    }


    private fun writeLog(tag: String, msg: String, needTrace: Boolean) {
        if (initCount <= 0) {
            return     //日志记录器没有初始化
        }
        val sb = StringBuilder(msg)
        if (needTrace) {
            val traceInfo = Thread.currentThread().stackTrace
            traceInfo.onEach { stack ->
                val className = stack.className
                if (className.startsWith("com.drabevan") && stack.fileName != null && stack.lineNumber > 0) {
                    val info = "[${stack.fileName.split('.')[0]}:${stack.lineNumber}]"
                    sb.append(info)
                }
            }
        }
        val time = synchronized(logTimeFormat) { logTimeFormat.format(System.currentTimeMillis()) }
        val log = "[$time] [$tag] $sb \n"
        // The encrypted line is appended after the descriptor byte and earlier lines.
        writeByteArray(LogEncryptUtil.INSTANCE.encryptByte(encryptBean, log.toByteArray()), true)
        if (isDebug) {
            Log.d("[$logTag][$tag]", sb.toString())
        }
    }

    @Synchronized
    private fun writeByteArray(write: ByteArray, append: Boolean) {
        try {
            fileOutputStream = FileOutputStream(logFile, append)
            fileOutputStream.write(write)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
