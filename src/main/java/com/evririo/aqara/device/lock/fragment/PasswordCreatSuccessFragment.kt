/*
 * Shows a newly created door-lock password and how long it is valid, and lets the user copy the
 * password to the clipboard or save a screenshot image of it and share that image. getIntentData
 * loads the password bean from the arguments, and initView then fills both the visible text views
 * and a hidden screenshot layout. Tapping the copy-picture button shows the hidden layout and
 * waits for its next layout pass. It then turns the layout into a bitmap, saves it as a JPEG and
 * shares it through a FileProvider URI. The title-bar edit button and the back key each choose
 * where to go from the password's repeatType.
 */
package com.evririo.aqara.device.lock.fragment

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.FileProvider
import app.device.util2.PermissionUtils2
import device.codec.DateFormatter
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.bean.TempPasswordBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_password_create_success.*
import java.io.File
import java.io.FileOutputStream

/**
 * 门锁密码创建成功界面
 */
class PasswordCreatSuccessFragment : BaseLockSimpleFragment(), TitleBar.OnRightClickListener, View.OnClickListener {
    /**
     * Set by getIntentData, so that call must come before initView or any click handler reads it.
     */
    private lateinit var entity: TempPasswordBean
    /**
     * Path of the last saved screenshot, empty until saveBitmap writes one; while that file
     * exists, later taps share it again instead of saving a new one.
     */
    private var imagePath: String = ""

    override fun setLayoutId(): Int = R.layout.fragment_password_create_success

    override fun onResume() {
        super.onResume()
        // Hides the screenshot layout on every resume, for example after coming back from the
        // share chooser, because captureScreenshot leaves it visible.
        ll_screenshot.visibility = View.GONE
    }

    companion object {
        /**
         * Stores the bean under the same "entity" key that getIntentData reads back.
         */
        fun newInstance(entity: TempPasswordBean): PasswordCreatSuccessFragment {
            val fragment = PasswordCreatSuccessFragment()
            val args = Bundle()
            args.putParcelable("entity", entity)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun initView(view: View) {
        tv_password.text = entity.password
        tv_password_shot.text = entity.password
        // Type 0 shows the fixed validity text, -1 shows when the password expires automatically,
        // and 1 and 2 show weekly text. The edit button is hidden only for -1, and any other value
        // leaves the views untouched.
        when (entity.repeatType) {
            0 -> {
                tv_valid.text = entity.staticTimeDateTxt
                tv_valid_shot.text = entity.staticTimeDateTxt
                title_bar.ivRight.visibility = View.VISIBLE
            }
            -1 -> {
                val endStr = DateFormatter.formatMillis("yyyy-MM-dd HH:mm", entity.endTime)
                tv_valid.text = getString(R.string.doorlock_automatically_expired, endStr)
                tv_valid_shot.text = getString(R.string.doorlock_automatically_expired, endStr)
                title_bar.ivRight.visibility = View.GONE
            }
            1,
            2 -> {

                var validText = StringBuilder()
                validText.append(entity.getWeekTimeDateText(false)).append("\n").append(entity.repeatDataText)
                tv_valid.text = validText.toString()
                // The screenshot text is built on one line as "yyyy/MM/dd~yyyy/MM/dd", then the
                // "during" string, the repeat text and " HH:mm~HH:mm".
                validText = StringBuilder()
                validText.append(DateFormatter.formatMillis("yyyy/MM/dd", entity.startTime)).append("~")
                    .append(DateFormatter.formatMillis("yyyy/MM/dd", entity.endTime))
                    .append(getString(R.string.doorlock_during)).append(entity.repeatDataText)
                    .append(DateFormatter.formatMillis(" HH:mm", entity.startTime))
                    .append("~").append(DateFormatter.formatMillis("HH:mm", entity.endTime))
                tv_valid_shot.text = validText.toString()
                title_bar.ivRight.visibility = View.VISIBLE
            }
        }
        tv_copy_password.setOnClickListener(this)
        tv_copy_pic.setOnClickListener(this)
        title_bar.setOnRightClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_copy_password -> {
                val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Sets the clipboard through the plain text property, then shows a confirmation
                // message.
                cm.text = entity.password
                showSuccessMessage(getString(R.string.home_transfer_copy_success))
            }
            R.id.tv_copy_pic -> {
                captureScreenshot()
            }
        }
        // Click tracking runs for every click, after the branch has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun captureScreenshot() {
        // The layout must be visible and laid out before it can be drawn to a bitmap, so the
        // capture waits for the next global layout pass.
        ll_screenshot.visibility = View.VISIBLE
        ll_screenshot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("WrongThread")
            override fun onGlobalLayout() {
                // The listener is removed first so it runs only once; otherwise later layout
                // passes would save and share again.
                ll_screenshot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                saveBitmap(convertViewToBitmap(ll_screenshot_img))
                // Shares only if saveBitmap left an existing file, so when storage permission is
                // missing, nothing is shared on that tap.
                if (imagePath.isNotEmpty() && File(imagePath).exists()) {
                    share()
                }
            }
        })

    }

    override fun onRightClick() {
        // Opens the time picker that matches the repeat type; -1 has no branch because initView
        // hides its button.
        when (entity.repeatType) {
            0 -> {
                startWithPopTo(SelectTimeFragment.newInstance(entity),
                    SelectTimeFragment::class.java, true)
            }
            1, 2 -> {
                startWithPopTo(SelectTimeWeekFragment.newInstance(entity),
                    SelectTimeWeekFragment::class.java, true)
            }
        }
    }

    /**
     * Turns on and builds the view's drawing cache and returns that cached bitmap.
     */
    fun convertViewToBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return view.drawingCache

    }

    override fun onBackPressedSupport(): Boolean {
        enableBackAnimator(true)
        // Types 0, 1 and 2 go back to PeriodicPasswordFragment, and -1 simply pops. Returning true
        // consumes the back press for every type.
        when (entity.repeatType) {
            0,
            1,
            2 -> {
                popTo(PeriodicPasswordFragment::class.java, false)
            }
            -1 -> {
                pop()
            }
        }
        return true
    }

    override fun getIntentData(arguments: Bundle?) {
        super.getIntentData(arguments)
        // If the argument is missing, an empty bean is used so the lateinit field is always set.
        entity = arguments?.getParcelable("entity") ?: TempPasswordBean()
    }


    fun share() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val file = File(imagePath)
        // The file is shared as a content URI under the packageName + ".fileprovider" authority.
        // The chooser opens only if some activity can handle the image send.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(context!!, context!!.applicationContext.packageName + ".fileprovider", file))
        shareIntent.type = "image/*"
        val chooserIntent = Intent.createChooser(shareIntent, "分享图片")
        if (shareIntent.resolveActivity(context!!.packageManager) != null) {
            startActivity(chooserIntent)
        }
    }


    private fun saveBitmap(bmp: Bitmap) {
        if (imagePath.isEmpty() || !File(imagePath).exists()) {
            // Without storage permission nothing is written and imagePath keeps its old value, so
            // imagePath may be left empty or stale.
            if (PermissionUtils2.requestStoragePermission(this)) {
                try {
                    // 保存图片
                    val filePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).absolutePath + File.separator +
                            "AqaraHome" + File.separator + "password"
                    // The current time in milliseconds is used as the file name, so each save
                    // creates a new file in the DCIM subfolder.
                    val fileName = filePath + File.separator + System.currentTimeMillis() + ".jpg"
                    val file = File(fileName)
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    val fos = FileOutputStream(file)
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()
                    // Asks the media scanner to index the new file so it shows up in galleries.
                    // imagePath is updated only after the write succeeds.
                    MediaScannerConnection.scanFile(context, arrayOf(fileName), null, null)
                    imagePath = fileName
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


}
