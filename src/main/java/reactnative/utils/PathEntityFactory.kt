package reactnative.utils

import android.util.Log
import app.rn.util.ReactBundleUtil
import com.drabevan.arn.bean.PathEntity
import java.io.File
import reactnative.bean.DeviceEntity
import app.model.LoadMode
import app.core.common.base.context.AppContext

class PathEntityFactory private constructor() {
    class Builder {
        private var jsIndexFileName = "index"
        private var defaultReactComponentViewName = "rn_demo_0614"
        /**
         * Each Builder owns one PathEntity that the setters mutate in place; build returns that
         * same object, not a copy.
         */
        private var pathEntity = PathEntity(false, jsIndexFileName, "", defaultReactComponentViewName, ArrayList(), false)

        fun build(): PathEntity {
            return pathEntity
        }

        fun setHotLoad(hotLoad: Boolean): Builder {
            pathEntity.isHotLoad = hotLoad
            return this
        }

        fun setReactViewModuleName(reactViewModuleName: String): Builder {
            pathEntity.reactViewModuleName = reactViewModuleName
            return this
        }

        /**
         * Copies every field except hotLoad into this builder's entity and returns the entity, not
         * the builder, so chaining stops here.
         */
        fun fromPathEntity(newPathEntity: PathEntity): PathEntity {
            pathEntity.isDev = newPathEntity.isDev
            pathEntity.indexJsFileName = newPathEntity.indexJsFileName
            pathEntity.indexFilePath = newPathEntity.indexFilePath
            pathEntity.reactViewModuleName = newPathEntity.reactViewModuleName
            pathEntity.businessPath = newPathEntity.businessPath
            return pathEntity
        }

        fun setIndexJsFileName(indexJsFileName: String): Builder {
            pathEntity.indexJsFileName = indexJsFileName
            return this
        }

        fun setDev(dev: Boolean): Builder {
            pathEntity.isDev = dev
            return this
        }

        fun setIndexFilePath(indexFilePath: String): Builder {
            pathEntity.indexFilePath = indexFilePath
            return this
        }

        fun setBusinessPath(businessPath: List<String>): Builder {
            pathEntity.businessPath = businessPath
            return this
        }
    }


    companion object {
        private var instance: PathEntityFactory? = null

        fun getInstance(): PathEntityFactory {
            if (instance == null) {
                instance = PathEntityFactory()
            }
            return instance!!
        }
    }

    fun createByLoadType(loadType: LoadMode): PathEntity {
        // The stored value is cast to String; if it was saved as another type this throws
        // ClassCastException.
        val model = SharedPrefsUtil.getPreference(AppContext.get(), ReactBundleUtils.getKeyCurrentModel(), "aiot.access.networks", ReactBundleUtils.getBundleConfigsKey()) as String
        // Only the model field of this entity is read below.
        val mModelEntity = DeviceEntity("lumi.tob345", "netAccess", model)
        when (loadType) {
            // Development mode leaves businessPath as the empty list from the builder.
            LoadMode.DEVELOPMENT -> return Builder()
                    .setDev(true)
                    .setIndexFilePath("")
                    .build()
            LoadMode.HOTLOAD -> {
                // Despite its name this is the per-model business bundle, e.g.
                // files/<model>/<model>.<business name>; it goes into businessPath, while the base
                // bundle below becomes the index path.
                val indexFilePath = AppContext.get().filesDir.absolutePath + File.separator + mModelEntity.model + File.separator + mModelEntity.model + "." + ReactBundleUtil.getInstance().getBusinessFileName()
                val businessPath = AppContext.get().filesDir.absolutePath + File.separator + ReactBundleUtil.getInstance().baseDir + File.separator + ReactBundleUtil.getInstance().getBaseFileName()
                return Builder()
                        .setIndexFilePath(businessPath)
                        .setBusinessPath(listOf(indexFilePath))
                        .build()
            }
            LoadMode.ASSETS -> {
                val baseFileName = ReactBundleUtil.getInstance().getBaseFileName()
                // Assets mode reads from a cache directory under filesDir, not directly from the
                // APK assets.
                val basePath = AppContext.get().filesDir.absolutePath + File.separator + ReactBundleUtils.getCacheAssetsDir()
                val basePathWithFileName = basePath + File.separator + ReactBundleUtil.getInstance().getBaseDir() + File.separator + baseFileName
                val businessFileName = "${mModelEntity.model}." + ReactBundleUtil.getInstance().getBusinessFileName()
                return Builder().setIndexFilePath(basePathWithFileName)
                        .setBusinessPath(listOf("$basePath${File.separator}${mModelEntity.model}${File.separator}" + businessFileName))
                        .build()
            }
            else -> {
                Log.e("ceshi", "暂时不支持！${loadType.name} 使用内置模式替代！")
                val baseFileName = ReactBundleUtil.getInstance().getBaseFileName()
                val basePath = AppContext.get().filesDir.absolutePath + File.separator + ReactBundleUtils.getCacheAssetsDir()
                // Base bundle path: files/<cache dir>/<base dir>/<base file>.
                val basePathWithFileName = basePath + File.separator + ReactBundleUtil.getInstance().getBaseDir() + File.separator + baseFileName
                val businessFileName = "${mModelEntity.model}." + ReactBundleUtil.getInstance().getBusinessFileName()
                return Builder().setIndexFilePath(basePathWithFileName)
                        .setBusinessPath(listOf("$basePath${File.separator}${mModelEntity.model}${File.separator}" + businessFileName))
                        .build()
            }
        }
    }

}
