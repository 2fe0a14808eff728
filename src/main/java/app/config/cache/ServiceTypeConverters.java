/*
 * Room type converters that store a list of strings as one JSON array string using fastjson and
 * parse it back.
 */
package app.config.cache;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ServiceTypeConverters {

    @TypeConverter
    public static List<String> fromJson(String jSonStringData) {
        return JSON.parseArray(jSonStringData, String.class);
    }

    @TypeConverter
    public static String toJson(List<String> jsonModelList) {
        return JSON.toJSONString(jsonModelList);
    }

}
