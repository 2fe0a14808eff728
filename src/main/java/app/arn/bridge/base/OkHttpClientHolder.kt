package app.arn.bridge.base

import com.facebook.react.devsupport.BundleDownloader
import okhttp3.OkHttpClient

/**
 * The bundle downloader that DevBundleHook puts into the dev server helper, so development
 * bundles are fetched with the bridge's one OkHttpClient.
 */
class OkHttpClientHolder(client: OkHttpClient) : BundleDownloader(client) {

    companion object {
        private val sharedClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

        @JvmStatic
        fun getClient(): OkHttpClient = sharedClient
    }
}
