/*
 * Reverses the order of the two-character chunks in a string.
 */
package app.device.common;

import java.util.ArrayList;
import java.util.List;

public class StringReverseUtils {
  // Reverses the order of two-character pairs, e.g. "AABBCC" -> "CCBBAA"
  public static String reversePairs(String str) {
    // Strings of up to two characters come back unchanged. An odd length leaves a one-character
    // last chunk, so "AABBC" becomes "CBBAA".
    if (str.length() <= 2) {
      return str;
    }
    StringBuilder sb = new StringBuilder();
    List<String> slist = new ArrayList<>();
    for (int i = 0; i < str.length(); i += 2) {
      slist.add(str.substring(i,  Math.min(i + 2, str.length())));
    }
    for (int i = slist.size() - 1; i >= 0; i--) {
      sb.append(slist.get(i));
    }
    return sb.toString();
  }
}
