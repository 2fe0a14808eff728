package user.timezone;

/**
 * 时区设置引导标记 SharePrefs Key 集中管理。
 */
public interface TimezoneTipKeys {
    /**
     * Keys for the prefs flags that mark whether each timezone tip was shown.
     */
    String iftttTimezoneTipKey = "key_ifttt_timezone_tip";
    String normalTimezoneTipKey = "key_normal_timezone_tip";
}
