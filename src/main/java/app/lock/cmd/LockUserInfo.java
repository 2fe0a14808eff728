/*
 * Converts a lock user record between a hex string and separate fields. From a raw string, it
 * strips spaces, decodes the hex into bytes and reads the user id parts, three time periods, week
 * days, month days and a start and end time. From fields, it has LockDataUtils encode each part
 * and joins the pieces into encoded in that same order. Builder chooses the path: its one-argument
 * constructor sets rawMode so build parses, while the field constructors lead to the encoding
 * constructor.
 */
package app.lock.cmd;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.device.lock.util.ByteUtil;
import app.device.lock.util.LockDataUtils;
import app.device.lock.util.OtaCrypto;

public class LockUserInfo {
    /**
     * Returned by formatTime when the stored time value is -1.
     */
    public static final String INVALID_VALUE = "-1";
    public static final String DEFAULT_VALUE = "-1000";
    /**
     * Stays DEFAULT_VALUE when parsing stops before the time fields are read, for example on an
     * early return or an exception.
     */
    public String startTime = DEFAULT_VALUE;
    public String endTime = DEFAULT_VALUE;
    public String idType;
    public String userType;
    public String userNumber;
    public String[] threePeriods;
    public String[] weekTimes;
    public String[] monthTimes;
    public String encoded;

    /**
     * Keeps the given string in encoded unchanged, spaces included, then fills the fields from it.
     */
    public LockUserInfo(String raw) {
        this.encoded = raw;
        parseRaw(encoded);
    }

    /**
     * Takes seconds since the epoch. -1 yields INVALID_VALUE; any other value is multiplied by
     * 1000 to get milliseconds and formatted as yyyy/MM/dd HH:mm in the default locale and time
     * zone, so 0 becomes 1970/01/01 00:00 where the zone is UTC.
     */
    private String formatTime(long time) {
        if (time == -1) {
            return INVALID_VALUE;
        }

        Date date = new Date(time * 1000l);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    private void parseRaw(String encoded) {
        // Returns with every field still at its default when the string is null, empty, only
        // spaces, or under 8 characters long.
        if (TextUtils.isEmpty(encoded) || TextUtils.isEmpty(encoded.replace(" ", "")) || (encoded.length() < 8)) {
            return;
        }
        String format = encoded.replace(" ", "");
        try {
            byte[] bytes = OtaCrypto.fromHex(format);
            StringBuilder stringBuilder = new StringBuilder();
            // Byte 1's binary string goes before byte 0's. If each padded part is 8 digits, bytes
            // 05 48 give 01001000 00000101: digits 0-3 (0100) make idType 4, digits 4-5 (10) make
            // userType 2, and the remaining digits (0000000101) make userNumber 5. Each value then
            // passes through LockDataUtils.formatNumber.
            stringBuilder.append(LockDataUtils.padBinary(Integer.toBinaryString(bytes[1] & 0xFF)));
            stringBuilder.append(LockDataUtils.padBinary(Integer.toBinaryString(bytes[0] & 0xFF)));
            idType = LockDataUtils.formatNumber(String.valueOf(Integer.parseInt(stringBuilder.substring(0, 4), 2)));
            userType = LockDataUtils.formatNumber(String.valueOf(Integer.parseInt(stringBuilder.substring(4, 6), 2)));
            userNumber = LockDataUtils.formatNumber(String.valueOf(Integer.parseInt(stringBuilder.substring(6, stringBuilder.length()), 2)));
            threePeriods = new String[3];
            // Bytes 2 to 13 form three periods of four bytes each, printed in decimal as a:b-c:d,
            // so bytes 08 00 12 1E give 8:0-18:30.
            threePeriods[0] = (int) bytes[2] + ":" + (int) bytes[3] + "-" + (int) bytes[4] + ":" + (int) bytes[5];
            threePeriods[1] = (int) bytes[6] + ":" + (int) bytes[7] + "-" + (int) bytes[8] + ":" + (int) bytes[9];
            threePeriods[2] = (int) bytes[10] + ":" + (int) bytes[11] + "-" + (int) bytes[12] + ":" + (int) bytes[13];
            // Byte 14 holds the week days and bytes 15 to 18 the month days, both decoded by
            // LockDataUtils.
            weekTimes = LockDataUtils.parseWeekDays(bytes[14]);
            monthTimes = LockDataUtils.parseMonthDays(bytes[15], bytes[16], bytes[17], bytes[18]);
            // The start and end times are read starting at byte offsets 19 and 23.
            startTime = formatTime(ByteUtil.readLong(bytes, 19));
            endTime = formatTime(ByteUtil.readLong(bytes, 23));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the hex pieces in the order parseRaw reads them: user id, three periods, week days,
     * month days, then the start-end range.
     */
    private void buildEncoded() {
        StringBuilder encoded = new StringBuilder();
        try {
            String id = LockDataUtils.encodeUserId(userNumber, userType, idType);
            encoded.append(id);
            String threePeriodsHex = LockDataUtils.encodePeriods(threePeriods);
            encoded.append(threePeriodsHex);
            String weekTimesHex = LockDataUtils.encodeWeekDays(weekTimes);
            encoded.append(weekTimesHex);
            String monthTimesHex = LockDataUtils.encodeMonthDays(monthTimes);
            encoded.append(monthTimesHex);
            String time = LockDataUtils.encodeTimeRange(startTime, endTime);
            encoded.append(time);
            // encoded is assigned only after every piece succeeds. If any encoder throws, encoded
            // keeps its earlier value, which is null when this is called from the field
            // constructor.
            this.encoded = encoded.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startTime and endTime are printed back to back with no separator.
     */
    @NonNull
    @Override
    public String toString() {
        return "用户标号：" + LockDataUtils.formatNumber(userNumber) + "\n" +
                " 用户类型：" + userType + "\n" +
                "id类型：" + idType + "\n" +
                " 3个时段起止时间：" + Arrays.toString(threePeriods) + "\n" +
                " 一周内有效时间：" + Arrays.toString(weekTimes) + "\n" +
                " 一月内有效时间：" + Arrays.toString(monthTimes) + "\n" +
                " 开始与结束时间：" + startTime + endTime;
    }

    /**
     * Adds this record after a comma, so "A" becomes "A," followed by encoded; a null encoded
     * appears as the text null.
     */
    public String appendRaw(String raw) {
        return raw + "," + this.encoded;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Collects either a raw string or separate fields, and build passes them to the matching
     * LockUserInfo constructor.
     */
    public static class Builder {
        public String raw;
        public String idType;
        public String userType;
        public String userTag;
        //用户有效的起止时间
        public String startTime;
        public String endTime;
        //3个时段的有效时间
        //XX:XX-XX:XX
        public String[] threePeriods;
        //一周内的有效时间
        public String[] weekTimes;
        //一月内的有效时间
        public String[] monthTimes;

        /**
         * True only when the one-argument constructor was used; build then ignores every other
         * field.
         */
        public boolean rawMode;

        //用户类型
        public static final String TYPE_00 = "00";
        public static final String TYPE_01 = "01";
        public static final String TYPE_02 = "02";
        public static final String TYPE_10 = "10";

        //id类型
        public static final String INDEX_01 = "01";
        public static final String INDEX_02 = "02";
        public static final String INDEX_03 = "03";

        public static final String INDEX_04 = "04";
        public static final String INDEX_05 = "05";

        public static final String VALUE_FOREVER = "FOREVER";

        public static final String VALUE_FF = "FF";

        public Builder(String raw) {
            this.raw = raw;
            rawMode = true;
        }

        public Builder(String userTag, String userType, String idType) {
            this(userTag, userType, idType, null);
        }


        /**
         * Copies the two times and the three array references from another Builder, so both
         * builders share the same arrays; a null Builder leaves them all null. userTag later
         * becomes userNumber.
         */
        public Builder(String userTag, String userType, String idType, Builder raw) {
            this.userTag = userTag;
            this.userType = userType;
            this.idType = idType;
            if (raw != null) {
                this.startTime = raw.startTime;
                this.endTime = raw.endTime;
                this.threePeriods = raw.threePeriods;
                this.weekTimes = raw.weekTimes;
                this.monthTimes = raw.monthTimes;
            }
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public Builder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setWeekTimes(String... weekTimes) {
            this.weekTimes = weekTimes;
            return this;
        }

        public Builder setThreePeriods(String... threePeriods) {
            this.threePeriods = threePeriods;
            return this;
        }

        public Builder setMonthTimes(String... monthTimes) {
            this.monthTimes = monthTimes;
            return this;
        }

        /**
         * In raw mode build parses raw. Otherwise it passes idType, userType and userTag in the
         * order the encoding constructor's parameters expect.
         */
        public LockUserInfo build() {
            if (rawMode) {
                return new LockUserInfo(raw);
            }
            return new LockUserInfo(idType, userType, userTag, startTime, endTime, threePeriods, weekTimes, monthTimes);
        }
    }

    /**
     * Sets every field before encoding because buildEncoded reads them; userTag is stored as
     * userNumber.
     */
    public LockUserInfo(String idType, String userType, String userTag, String startTime, String endTime, String[] threePeriods, String[] weekTimes, String[] monthTimes) {
        this.idType = idType;
        this.userType = userType;
        this.userNumber = userTag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.threePeriods = threePeriods;
        this.weekTimes = weekTimes;
        this.monthTimes = monthTimes;
        buildEncoded();
    }
}
