/*
 * Exposes methods that JavaScript in an Android WebView can call through @JavascriptInterface, so
 * an H5 page can call back into the app. Most methods turn raw values from the page into display
 * text using the app context's resources and locale: durations, temperatures, pressure, VOC
 * levels, camera schedule hints and strings looked up by resource name. Others hand work to
 * helpers, such as building or parsing air conditioner command data, posting a mode event,
 * checking a decrypted password or requesting a permission. The class keeps no fields and reads
 * shared singletons such as AppContext and SensorUnitPreferences on each call.
 */
package app.device.webjs;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;

import java.util.Locale;

import app.core.common.base.context.AppContext;
import com.drabevan.external.utils.log.Logs;
import n.v.c.language.LocaleHelper;

import app.rallator.control.ViewAcControlUtils;
import app.rallator.ircode.event.ModeEvent;
import app.camera.presenter.CameraSettingBuilder;
import app.crypto.UnitConverter;
import app.device.util2.AesUtils;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.JsonUtils;
import mine.contract.SensorUnitPreferences;

import org.bouncycastle.util.encoders.Hex;

public class JsBridge {
    @JavascriptInterface
    public void UpdateFamilyProjectAuthStatus(String info) {
        // Only logs what the page sends, and any exception from logging is printed and swallowed
        // so nothing is thrown back to JavaScript.
        try {
            Logs.d(new Object[]{"H5 callback info :" + info});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String converSecondToTimeStr(String remainTime) {
        // Input that DateUtils3.isNumeric rejects yields an empty string, and so does a negative
        // value.
        if (!DateUtils3.isNumeric(remainTime)) {
            return "";
        }
        int time = Integer.parseInt(remainTime);
        if (time < 0) {
            return "";
        }
        // Splits total seconds into whole minutes and leftover seconds, so 125 gives 2 and 5, and
        // 120 gives 2 and 0.
        int minutes = time / 60;
        int seconds = time % 60;
        StringBuilder timeStr = new StringBuilder();
        if (minutes != 0) {
            timeStr.append(minutes);
            // Chinese text puts no space between a number and its unit, while other languages get
            // one.
            if (!LocaleHelper.isChinese()) {
                timeStr.append(" ");
            }
            timeStr.append(AppContext.get().getResources().getString(R.string.minutes_full_s));
        }

        // The seconds part is added when there are no minutes, so 0 renders as 0 plus the seconds
        // label, or when seconds remain. 120 renders only the minutes part, and 125 renders the
        // minutes part followed directly by 5 and the seconds label.
        if (minutes == 0 || seconds % 60 != 0) {
            timeStr.append(time % 60);
            if (!LocaleHelper.isChinese()) {
                timeStr.append(" ");
            }
            timeStr.append(AppContext.get().getResources().getString(R.string.seconds));
        }
        return timeStr.toString();
    }

    /**
     * Returns the fixed version text up to its first underscore, or the whole text when it has no
     * underscore, and "1.0.0" if splitting throws.
     */
    @JavascriptInterface
    public String getAppVersionName() {
        try {
            return "2.3.10".split("_")[0];
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    @JavascriptInterface
    public String getSystemType() {
        return "1";
    }

    @JavascriptInterface
    public void showRequirePermissionDialog() {
        // Requests the permission only when FastClickHelper.hasPermission reports it missing, and
        // exceptions are printed and swallowed.
        try {
            boolean hasedPermission = FastClickHelper.hasPermission();
            if (!hasedPermission) {
                FastClickHelper.requestPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密密码，解出非空的6字节密码时返回"1"，否则返回"0"
     */
    @JavascriptInterface
    public String decryptPwdCode(String encryptPwdCode, String key) {
        // A null argument returns "0" before any hex decoding, and the log records only which
        // argument was null, never the values.
        if (encryptPwdCode == null || key == null) {
            Logs.d(new Object[]{"decryptPwdCode empty#", encryptPwdCode == null, key == null});
            return "0";
        }
        // Both strings are hex-decoded, then the ciphertext is decrypted in AES ECB mode with the
        // decoded key, and a null result falls through to "0".
        byte[] decryptKey = Hex.decode(key);
        byte[] encryptByte = Hex.decode(encryptPwdCode);
        byte[] result = AesUtils.instance.decryptEcb(encryptByte, decryptKey);
        byte[] pwdData = new byte[6];
        if (result != null) {
            String decryptPwd = new String(result);
            // Decrypted text equal to either of the two rejected strings yields "0".
            if (!decryptPwd.equals("") && !decryptPwd.equals("0000000000000000")) {
                try {
                    // Copies the first six bytes, and a result shorter than six bytes makes
                    // arraycopy throw, which is caught and reported as "0".
                    System.arraycopy(result, 0, pwdData, 0, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "0";
                }
                // Neither the password nor the key is returned, and the log line omits the
                // password; the page only learns "1" or "0".
                String decryptClipStr = new String(pwdData);
                Logs.d(new Object[]{"decryptPwdCode decryptClipStr#"});
                return decryptClipStr.isEmpty() ? "0" : "1";
            }
        }
        return "0";
    }

    @JavascriptInterface
    public String sendACCommandData(String aa) {
        Logs.d(new Object[]{"sendACCommandData # intput", aa});
        // Passes the page's input unchanged to the shared ViewAcControlUtils helper and returns
        // its command data as is.
        return ViewAcControlUtils.helper.buildCommandData(aa);
    }

    @JavascriptInterface
    public String parseACModeData(String aa) {
        Logs.d(new Object[]{"parseACModeData # intput", aa});
        return ViewAcControlUtils.helper.parseModeData(aa);
    }

    @JavascriptInterface
    public void reloadControlJson() {
        // Only posts a ModeEvent with mode 0, so what gets reloaded depends on that event's
        // subscribers.
        ModeEvent.postMode(0);
    }

    /**
     * H5恳求打印log
     */
    @JavascriptInterface
    public void log(String string) {
        Logs.d(new Object[]{"Js log:", string});
    }

    /**
     * H5恳求弹出提醒
     */
    @JavascriptInterface
    public void userStatusForKey(String tip) {
        // Uses the application context rather than an activity, so the toast does not depend on
        // any open screen.
        Toast.makeText(AppContext.get(), tip, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String getCameraDetectPeriod(String rules) {
        // Input that JsonUtils does not accept as an object literal returns "{}" instead of
        // reaching parseObject.
        if (!JsonUtils.isObjectLiteral(rules)) {
            return "{}";
        }
        JSONObject result = new JSONObject();
        JSONObject jsonObject = JSON.parseObject(rules);
        String s = "";
        StringBuilder sb = new StringBuilder();
        String starttime = jsonObject.getString("starttime");
        String endtime = jsonObject.getString("endtime");
        // When compareTime returns a negative value for the pair, the end time is prefixed with
        // the localized next-day label.
        if (FastClickHelper.compareTime(starttime, endtime) < 0) {
            endtime = AppContext.get().getResources().getString(R.string.next_day) + endtime;
        }
        JSONArray repeat = jsonObject.getJSONArray("repeat");
        String repeatTxt = CameraSettingBuilder.repeatText(AppContext.get(), repeat);
        sb.append(repeatTxt);
        // The hint is the repeat text from CameraSettingBuilder, with " start-end" appended only
        // when both times are non-empty.
        if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
            sb.append(" ").append(starttime).append("-").append(endtime);
        }
        result.put("value", s);
        result.put("hint", sb.toString());
        return result.toString();
    }

    @JavascriptInterface
    public String localStringWithKey(String key) {
        String result = "";
        try {
            // getIdentifier returns 0 for an unknown name, getString(0) then throws
            // Resources.NotFoundException, and the catch leaves the result empty.
            int resourceId = AppContext.get().getResources().getIdentifier(key, "string", AppContext.get().getPackageName());
            result = AppContext.get().getString(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @JavascriptInterface
    public String localStringWithKeyValue(String key, String value) {
        String result = "";
        try {
            int resourceId = AppContext.get().getResources().getIdentifier(key, "string", AppContext.get().getPackageName());
            // Same lookup as localStringWithKey, with value filling the resource's format
            // argument, and unknown keys also yield "".
            result = AppContext.get().getString(resourceId, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @JavascriptInterface
    public String getCameraMode(String mode) {
        return CameraSettingBuilder.connectModeText(AppContext.get().getResources(), mode);
    }

    @JavascriptInterface
    public String getCurrentTemperature(String value) {
        // Empty input returns null to the page, not an empty string.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The raw value is hundredths of a degree Celsius: "2350" becomes 23.5, which stays 23.5
        // in Celsius or becomes 23.5 * 1.8 + 32 = 74.3 in Fahrenheit.
        double temper = FastClickHelper.parseDouble(value) / 100f;
        String unitLabel;
        if (SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
            unitLabel = LocaleHelper.isChinese() ? "℃" : " ℃";
        } else {
            unitLabel = LocaleHelper.isChinese() ? "℉" : " ℉";
            temper = temper * 1.8 + 32f;
        }
        // Values isWhole accepts lose their fraction through the int cast; others get one decimal
        // under Locale.ENGLISH so the separator is a dot, giving "74.3 ℉" outside Chinese.
        String tmper = FastClickHelper.isWhole(temper) ? (int) temper + "" : String.format(Locale.ENGLISH, "%.1f", temper);
        return tmper + unitLabel;
    }

    @JavascriptInterface
    public String getCurrentTemperatureOriginal(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Same as getCurrentTemperature except the value is already in whole degrees Celsius, so
        // "23.5" is used as is.
        double temper = FastClickHelper.parseDouble(value);
        String unitLabel;
        if (SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
            unitLabel = LocaleHelper.isChinese() ? "℃" : " ℃";
        } else {
            temper = temper * 1.8 + 32f;
            unitLabel = LocaleHelper.isChinese() ? "℉" : " ℉";
        }
        String temperText = FastClickHelper.isWhole(temper) ? (int) temper + "" : String.format(Locale.ENGLISH, "%.1f", temper);
        return temperText + unitLabel;
    }

    @JavascriptInterface
    public String getPressureValue(String pressure) {
        // Input that DateUtils3.isValidNumber rejects returns null.
        if (!DateUtils3.isValidNumber(pressure)) {
            return null;
        }
        // The reading is first converted and rounded to kPa. Pressure unit 0 shows that number
        // with a kPa suffix, and any other unit passes the kPa value to UnitConverter for the mmHg
        // label.
        double pressData = UnitConverter.toRoundedKpa(Double.valueOf(pressure));
        if (SensorUnitPreferences.getInstance().getPressureUnit() == 0) {
            return LocaleHelper.isChinese() ? pressData + "kPa" : pressData + " kPa";
        } else {
            return UnitConverter.toMmHgLabel(pressData);
        }
    }

    @JavascriptInterface
    public String getVOCLevelStatus(String voc) {
        if (!DateUtils3.isValidNumber(voc)) {
            return null;
        }
        // The shown value and the level text both come from the value after toVocValue, not from
        // the raw number.
        float vocVal = FastClickHelper.toVocValue(FastClickHelper.parseDouble(voc));
        String levelStatus = FastClickHelper.getVocLevel(vocVal);
        // Both branches fill the same format resource with value, unit and level, and only
        // non-Chinese text adds a space after the value.
        return LocaleHelper.isChinese() ? AppContext.get().getString(R.string.device_voc_info, vocVal + "", "mg/m³", levelStatus)
                : AppContext.get().getString(R.string.device_voc_info,  vocVal+" ", "mg/m³", levelStatus);
    }
}
