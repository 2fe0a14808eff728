/*
 * Shows a captured sleep-report bitmap received over an event bus and lets the user save it as a
 * JPEG. initData subscribes to the "Capture2" channel and keeps the bitmap in capturedBitmap.
 * savePic reads that field after storage permissions are granted, so it works only once a bitmap
 * has arrived. onDestroy clears the field.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drabevan.external.base.ui.activity.BaseActivity
import com.drabevan.external.core.requestPermission
import com.drabevan.external.utils.log.Logs
import com.evririo.aqara.R
import app.camera.util.CameraLocalStoreUtil
import app.net.error.RxSchedulers
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import java.io.File

class SleepHealthShareActivity : BaseActivity() {

    private var capturedBitmap: Bitmap? = null

    fun back(view: View) {
        finish()
    }

    override fun initData(bundle: Bundle?) {

        // Sticky observation still delivers a bitmap that was posted before this activity started
        // observing. Values that are not a Bitmap are ignored.
        LiveEventBus.get<Any>("Capture2").observeSticky(this, Observer {

            if (it is Bitmap) {
                capturedBitmap = it
                Logs.e("count:" + it.byteCount)
                val imageView: SubsamplingScaleImageView = findViewById(R.id.imageView)
                val imageSource = ImageSource.bitmap(it).apply {
                    // Tiling lets the view decode a large image in pieces, and the explicit
                    // dimensions match the bitmap's own size.
                    tilingEnabled()
                    dimensions(it.width, it.height)
                }
                imageView.setImage(imageSource)
                // Center crop fills the view, and turning off zoom keeps the report shown as a
                // fixed preview.
                findViewById<SubsamplingScaleImageView>(R.id.imageView).setMinimumScaleType(
                    SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP
                )
                findViewById<SubsamplingScaleImageView>(R.id.imageView).setZoomEnabled(false)
            }
        })
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.activity_share_pic
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference so the possibly large bitmap is not held after destruction.
        capturedBitmap = null
    }

    fun savePic(view:View) {
        requestPermission(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            {
                // Requires a captured bitmap to have arrived; otherwise the save reports failure.
                Single.fromCallable { capturedBitmap!! }.map {
                    // The millisecond timestamp in the name gives a separate file for each save
                    // made in a different millisecond.
                    return@map CameraLocalStoreUtil.saveBitmap(
                        CameraLocalStoreUtil.getPictureDirPath() + File.separator + "smarthome_shuimianyb_" + System.currentTimeMillis() + ".jpg",
                        this,
                        it
                    )
                }.compose(RxSchedulers.singleSchedulers<String>()).`as`(
                    AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))
                ).subscribe({
                    Toast.makeText(this, "报告已保存到系统相册", Toast.LENGTH_SHORT).show()
                    // Logs the string that saveBitmap returned.
                    Logs.e(it)
                }, {
                    // Reached when no bitmap was captured (the !! throws) or when saving fails.
                    it.printStackTrace()
                    Toast.makeText(
                        this,
                        getString(R.string.save_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                })
            }
        )
    }
}
