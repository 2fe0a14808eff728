/*
 * Fetches the full region list as a JSON string from RegionRepository, parses it into RegionEntity
 * items and turns them into CountryEntity items through RegionHelper, keeping the raw list under
 * "all_region" in the "region" preferences. queryAllArea hands the converted list to its
 * subscriber and overwrites the cache with the fresh response. updateArea subscribes on its own
 * and merges the fresh data into any existing cache with getUpdatedData before saving it. Both
 * paths then point RegionHelper's current country at the matching entry of the new list, and a
 * parse failure yields an empty list rather than an error.
 */
package com.evririo.aqara.location.architecture.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.arms.base.util.context.AppContextHolder
import app.device.util2.PrefsUtils
import app.locale.RegionHelper
import app.locale.RegionRepository
import com.alibaba.fastjson.JSON
import com.evririo.aqara.location.bean.CountryEntity
import com.evririo.aqara.location.bean.RegionEntity
import io.reactivex.Single

class RegionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A null deviceId is sent as an empty string; the lazy list is first read by the loop below,
     * so parsing and caching run on whatever thread executes map.
     */
    fun queryAllArea(deviceId:String?): Single<List<CountryEntity>> {
        return queryAreaSingle(deviceId).map {
            val countryList : List<CountryEntity> by lazy {
                try{
                    val regionList = JSON.parseArray(it, RegionEntity::class.java)
                    //缓存全量Region数据
                    PrefsUtils.putPref(getApplication(), "all_region", it, "region")
                    return@lazy RegionHelper.convertToCountries(regionList)
                }catch (e:Exception){
                    e.printStackTrace()
                    return@lazy ArrayList<CountryEntity>()
                }
            }
            // Swaps the current country for the newly built entity with the same countryCode;
            // nothing changes when no current country is set or no code matches.
            for (countryEntity in countryList) {
                RegionHelper.getCurrentCountryEntity()?.run {
                    if (countryEntity.countryCode == this.countryCode)
                        RegionHelper.setCurrentCountry(countryEntity)
                }
            }
            return@map countryList
        }
    }

    companion object {
        fun queryAreaSingle(deviceId:String?): Single<String> {
            return RegionRepository.SingleHolder.instance.queryArea(deviceId?:"")
        }

        @SuppressLint("CheckResult")
        fun updateArea() {
            // Uses an empty device id and discards the result, so only the cache and
            // current-country side effects matter; errors are only printed.
            queryAreaSingle("").map { json ->
                val old =
                    PrefsUtils.getPref(AppContextHolder.getContext(), "all_region", "", "region") as String
                //json 是接口返回的全量数据
                val countryList : List<CountryEntity> by lazy {
                    try {
                        var regionList = JSON.parseArray(json, RegionEntity::class.java)
                        // With no cache yet, the response is stored unchanged.
                        if (old.isEmpty()) {
                            PrefsUtils.putPref(AppContextHolder.getContext(), "all_region", json, "region")
                        } else {
                            //旧数据与新数据做一次数据处理
                            val regionOld = JSON.parseArray(old, RegionEntity::class.java)
                            //处理后的全量数据
                            regionList = getUpdatedData(regionOld, regionList)
                            PrefsUtils.putPref(AppContextHolder.getContext(), "all_region", JSON.toJSONString(regionList), "region")
                        }
                        return@lazy RegionHelper.convertToCountries(regionList)
                    }catch ( e:Exception ){
                        e.printStackTrace()
                        return@lazy ArrayList<CountryEntity>()
                    }
                }
                for (countryEntity in countryList) {
                    RegionHelper.getCurrentCountryEntity()?.run {
                        if (countryEntity.countryCode == this.countryCode)
                            RegionHelper.setCurrentCountry(countryEntity)
                    }
                }


                return@map countryList
            }.subscribe({}, { it.printStackTrace() })
        }

        /**
         * Keeps the cached order and length: each cached entry is replaced by the first fresh
         * entry with the same code, or kept if none matches, and fresh codes absent from the cache
         * are dropped. Example: cached codes [A, B] and fresh [B', C] give [A, B'].
         */
        private fun getUpdatedData(
            spDataList: List<RegionEntity>,
            dataList: List<RegionEntity>
        ): List<RegionEntity> {
            val result = ArrayList<RegionEntity>()
            for (ara1 in spDataList) {
                var j = 0
                for (ara2 in dataList) {
                    if (ara1.code == ara2.code) {
                        result.add(ara2)
                        j++
                        break
                    }
                }
                if (j == 0) {
                    result.add(ara1)
                }
            }
            return result
        }
    }
}
