/*
 * Defines the language code strings used as LocaleMapper keys and saved by LocaleHelper, with
 * "zh-hant" keeping traditional Chinese apart from "zh".
 */
package n.v.c.language;

public class LanguageCodes {

    public static final String ENGLISH = "en";
    public static final String CHINESE_SIMPLIFIED = "zh";
    public static final String CHINESE_TRADITIONAL = "zh-hant";
    public static final String FRENCH = "fr";
    public static final String GERMAN = "de";
    public static final String ITALIAN ="it";
    public static final String JAPANESE ="ja";
    public static final String RUSSIAN ="ru";
    public static final String KOREAN = "ko";
}
