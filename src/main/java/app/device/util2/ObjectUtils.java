/*
 * Small null and type helpers. safeCast and castList convert by serializing with fastjson and
 * parsing the JSON into the target class, so each result is a fresh object whose fields are
 * matched by JSON name.
 */
package app.device.util2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ObjectUtils {

  public static String nullToEmpty(String text) {
    // Both null and the empty string come back as "".
    return TextUtils.isEmpty(text) ? "" : text;
  }

  /**
   * 先序列化为 JSON 再解析为目标类型
   */
  public static <T> T safeCast(Object object, Class<T> claz) {
    return JSON.parseObject(JSON.toJSONString(object), claz);
  }

  /**
   * 先序列化为 JSON 再解析为目标类型的列表
   */
  public static <T> List<T> castList(List<T> list, Class<T> claz) {
    return JSON.parseArray(JSON.toJSONString(list), claz);
  }

  public static boolean isNull(Object obj) {
    return obj == null;
  }

  public static boolean isNotNull(Object obj) {
    return obj != null;
  }
}
