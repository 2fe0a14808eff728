package com.drabevan.common.service.json

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The JSON service ARouter looks up for Postcard.withObject and for @Autowired fields of object
 * types (e.g. the terms list handed to TermsPrivacyDialogFragment as "extra_terms"), over Gson.
 */
@Route(path = "/service/json")
class JsonService : SerializationService {

    private val gson = Gson()

    override fun init(context: Context?) {
    }

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
