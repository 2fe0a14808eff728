/*
 * Holds region codes in upper case, as in ISO 3166, and language codes in lower case, as in ISO
 * 639-1. String comparisons are case-sensitive, so keep this casing.
 */
package position.common;

import org.jetbrains.annotations.NotNull;

public final class LocaleCodes {
 @NotNull
 public static final String regionCn = "CN";
 @NotNull
 public static final String regionUs = "US";
 @NotNull
 public static final String regionKr = "KR";
 @NotNull
 public static final String regionRu = "RU";
 @NotNull
 public static final String langEn = "en";
 @NotNull
 public static final String langZh = "zh";
 @NotNull
 public static final String langKo = "ko";
 @NotNull
 public static final String langRu = "ru";
}
