/*
 * Maps one-byte lock result codes to localized messages. Each code is a static byte field, and
 * ErrorMessages pairs every code except SuccessCode with a string resource followed by the code in
 * hex, such as "(0x14)". The map is built once, during class initialization, from the field values
 * and AppContext.get() strings of that moment, so its text keeps the locale active at that time.
 * Callers use the INSTANCE singleton: its getters return the current field values, and
 * getErrorMessage turns any byte, or null, into a message.
 */
package app.device.common;

import com.evririo.aqara.R;

import java.util.Map;

import app.core.common.base.context.AppContext;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class DoorlockErrors {

    /**
     * Single shared instance; the class has no instance fields, so every method reads only static
     * state.
     */
    public static final DoorlockErrors INSTANCE = new DoorlockErrors();

    /**
     * The only final code and the only one with no ErrorMessages entry, so getErrorMessage((byte)
     * 0x00) falls back to the unknown-error text with "(0x00)".
     */
    public static final byte SuccessCode = (byte) 0x00;
    /**
     * These fields are not final, but ErrorMessages holds the keys read at class load, so
     * reassigning a code later changes its getter's result without changing the map.
     */
    public static byte CrcCheckFailedCode = (byte) 0x01;
    public static byte SentDataIncorrectCode = (byte) 0x02;
    public static byte DataLengthIncorrectCode = (byte) 0x03;
    public static byte DecryptionFailedCode = (byte) 0x04;
    public static byte UpdatingLocalCode = (byte) 0x05;

    /**
     * Codes 0x10 to 0x1E continue without gaps; each one has its own entry in ErrorMessages.
     */
    public static byte PwdExistedCode = (byte) 0x10;
    public static byte FingerprintPwdExistedCode = (byte) 0x11;
    public static byte NfcExistedCode = (byte) 0x12;
    public static byte TempPwdExistedCode = (byte) 0x13;
    public static byte PwdUsersFullCode = (byte) 0x14;
    public static byte FingerprintUsersFullCode = (byte) 0x15;
    public static byte NfcUsersFullCode = (byte) 0x16;
    public static byte TempPwdCountFullCode = (byte) 0x17;
    public static byte AddUserTimeoutCode = (byte) 0x18;
    public static byte PwdLengthIncorrectCode = (byte) 0x19 ;
    public static byte CardTypeNotSupportedCode = (byte) 0x1A;
    public static byte ExitAbnormallyCode = (byte) 0x1B;
    public static byte UserPwdFullCode = (byte) 0x1C;
    public static byte UserFingerprintPwdFullCode = (byte) 0x1D;
    public static byte UsersFullCode = (byte) 0x1E;

    /**
     * Codes 0x20 to 0x25; a byte such as 0x26 to 0x2F has no entry and takes the fallback path in
     * getErrorMessage.
     */
    public static byte PwdNotExistCode = (byte) 0x20;
    public static byte FingerprintNotExistCode = (byte) 0x21;
    public static byte NfcNotExistCode = (byte) 0x22;
    public static byte TempPwdNotExistCode = (byte) 0x23;
    public static byte UserGroupNotExistCode = (byte) 0x24;
    public static byte UserNotExistCode = (byte) 0x25;

    /**
     * Codes 0x30 to 0x37; DeviceTempLowCode below completes this range and is mapped like the
     * others.
     */
    public static byte WifiSettingFailedCode = (byte) 0x30;
    public static byte NoRecordCode = (byte) 0x31;
    public static byte StorageFailedCode = (byte) 0x32;
    public static byte FingerprintEntryFailedCountCode = (byte) 0x33;
    public static byte BatteryLowCode = (byte) 0x34;
    public static byte WifiNotConfiguredCode = (byte) 0x35;
    public static byte DryCellsLowCode = (byte) 0x36;

    public static byte DeviceTempLowCode = (byte) 0x37;

    /**
     * 0xFF equals (byte) -1, the value getErrorMessage substitutes for a null code, so a null
     * input resolves to this entry's message.
     */
    public static byte UnknownErrorCode = (byte) 0xFF;

    /**
     * Each message is the resource text plus a hand-written uppercase hex suffix, such as
     * CardTypeNotSupportedCode mapping to its text plus "(0x1A)". Every string is resolved once,
     * here, through AppContext.get(), and the keys are the code fields' values at this point.
     */
    public static Map<Byte, String> ErrorMessages = MapsKt.mapOf(TuplesKt.to(CrcCheckFailedCode, AppContext.get().getString(R.string.doorlock_crccheck_failed) + "(0x01)"),
            TuplesKt.to(SentDataIncorrectCode, AppContext.get().getString(R.string.doorlock_sentdata_incorrect) + "(0x02)"),
            TuplesKt.to(DataLengthIncorrectCode, AppContext.get().getString(R.string.doorlock_datalength_incorrect) + "(0x03)"),
            TuplesKt.to(DecryptionFailedCode, AppContext.get().getString(R.string.doorlock_decryption_failed) + "(0x04)"),
            TuplesKt.to(UpdatingLocalCode, AppContext.get().getString(R.string.doorlock_updating_local) + "(0x05)"),
            TuplesKt.to(PwdExistedCode, AppContext.get().getString(R.string.doorlock_pwd_existed) + "(0x10)"),
            TuplesKt.to(FingerprintPwdExistedCode, AppContext.get().getString(R.string.doorlock_fgpwd_existed) + "(0x11)"),
            TuplesKt.to(NfcExistedCode, AppContext.get().getString(R.string.doorlock_nfc_existed) + "(0x12)"),
            TuplesKt.to(TempPwdExistedCode, AppContext.get().getString(R.string.doorlock_temppwd_existed) + "(0x13)"),

            TuplesKt.to(PwdUsersFullCode, AppContext.get().getString(R.string.doorlock_pwdusers_full) + "(0x14)"),
            TuplesKt.to(FingerprintUsersFullCode, AppContext.get().getString(R.string.doorlock_fgusers_full) + "(0x15)"),
            TuplesKt.to(NfcUsersFullCode, AppContext.get().getString(R.string.doorlock_nfcusers_full) + "(0x16)"),
            TuplesKt.to(TempPwdCountFullCode, AppContext.get().getString(R.string.doorlock_temppwdcount_full) + "(0x17)"),
            TuplesKt.to(AddUserTimeoutCode, AppContext.get().getString(R.string.doorlock_adduser_timeout) + "(0x18)"),
            TuplesKt.to(PwdLengthIncorrectCode, AppContext.get().getString(R.string.doorlock_pwdlength_incorrect) + "(0x19)"),
            TuplesKt.to(CardTypeNotSupportedCode, AppContext.get().getString(R.string.doorlock_cardstypes_notsupported) + "(0x1A)"),
            TuplesKt.to(ExitAbnormallyCode, AppContext.get().getString(R.string.doorlock_exit_abnormally) + "(0x1B)"),
            TuplesKt.to(UserPwdFullCode, AppContext.get().getString(R.string.doorlock_userspwd_full) + "(0x1C)"),
            TuplesKt.to(UserFingerprintPwdFullCode, AppContext.get().getString(R.string.doorlock_usersfgpwd_full) + "(0x1D)"),
            TuplesKt.to(UsersFullCode, AppContext.get().getString(R.string.doorlock_users_full) + "(0x1E)"),
            TuplesKt.to(PwdNotExistCode, AppContext.get().getString(R.string.doorlock_pwd_notexist) + "(0x20)"),
            TuplesKt.to(FingerprintNotExistCode, AppContext.get().getString(R.string.doorlock_finderprint_notexist) + "(0x21)"),
            TuplesKt.to(NfcNotExistCode, AppContext.get().getString(R.string.doorlock_nfc_notexist) + "(0x22)"),
            TuplesKt.to(TempPwdNotExistCode, AppContext.get().getString(R.string.doorlock_temppwd_notexist) + "(0x23)"),
            TuplesKt.to(UserGroupNotExistCode, AppContext.get().getString(R.string.doorlock_usergroud_notexist) + "(0x24)"),
            TuplesKt.to(UserNotExistCode, AppContext.get().getString(R.string.doorlock_user_notexist) + "(0x25)"),

            TuplesKt.to(WifiSettingFailedCode, AppContext.get().getString(R.string.doorlock_settingwifiinfo_failed) + "(0x30)"),
            TuplesKt.to(NoRecordCode, AppContext.get().getString(R.string.doorlock_norecord) + "(0x31)"),
            TuplesKt.to(StorageFailedCode, AppContext.get().getString(R.string.doorlock_storage_failed) + "(0x32)"),
            TuplesKt.to(FingerprintEntryFailedCountCode, AppContext.get().getString(R.string.doorlock_finderprintentry_failedcount) + "(0x33)"),
            TuplesKt.to(BatteryLowCode, AppContext.get().getString(R.string.doorlock_battery_low) + "(0x34)"),
            TuplesKt.to(WifiNotConfiguredCode, AppContext.get().getString(R.string.doorlock_wifi_not_configured) + "(0x35)"),
            TuplesKt.to(DryCellsLowCode, AppContext.get().getString(R.string.doorlock_drycells_low_lock_die_soon_replace_battery) + "(0x36)"),

            TuplesKt.to(DeviceTempLowCode, AppContext.get().getString(R.string.doorlock_device_tem_low) + "(0x37)"),

            TuplesKt.to(UnknownErrorCode, AppContext.get().getString(R.string.doorlock_unknown_error) + "(0xFF)"));

    /**
     * The getters below expose the static codes through INSTANCE, so callers holding the object
     * read the same values as direct field access.
     */
    public final byte getSuccessCode() {
        return SuccessCode;
    }

    public final byte getPwdExistedCode() {
        return PwdExistedCode;
    }

    public final byte getFingerprintPwdExistedCode() {
        return FingerprintPwdExistedCode;
    }

    public final byte getNfcExistedCode() {
        return NfcExistedCode;
    }

    public final byte getTempPwdExistedCode() {
        return TempPwdExistedCode;
    }

    /**
     * Each getter reads the field at call time, so it reflects any reassignment made after class
     * load, unlike the ErrorMessages keys.
     */
    public final byte getUsersFullCode() {
        return UsersFullCode;
    }

    public final byte getPwdUsersFullCode() {
        return PwdUsersFullCode;
    }

    public final byte getFingerprintUsersFullCode() {
        return FingerprintUsersFullCode;
    }

    public final byte getNfcUsersFullCode() {
        return NfcUsersFullCode;
    }

    public final byte getTempPwdCountFullCode() {
        return TempPwdCountFullCode;
    }

    public final byte getAddUserTimeoutCode() {
        return AddUserTimeoutCode;
    }

    public final byte getCardTypeNotSupportedCode() {
        return CardTypeNotSupportedCode;
    }

    public final byte getUserPwdFullCode() {
        return UserPwdFullCode;
    }

    public final byte getUserFingerprintPwdFullCode() {
        return UserFingerprintPwdFullCode;
    }

    public final byte getPwdNotExistCode() {
        return PwdNotExistCode;
    }

    public final byte getFingerprintNotExistCode() {
        return FingerprintNotExistCode;
    }

    public final byte getNfcNotExistCode() {
        return NfcNotExistCode;
    }

    public final byte getTempPwdNotExistCode() {
        return TempPwdNotExistCode;
    }

    public final byte getUserGroupNotExistCode() {
        return UserGroupNotExistCode;
    }

    public final byte getUserNotExistCode() {
        return UserNotExistCode;
    }

    public final byte getWifiSettingFailedCode() {
        return WifiSettingFailedCode;
    }

    public final byte getStorageFailedCode() {
        return StorageFailedCode;
    }

    public final byte getFingerprintEntryFailedCountCode() {
        return FingerprintEntryFailedCountCode;
    }

    public final byte getBatteryLowCode() {
        return BatteryLowCode;
    }

    public final byte getWifiNotConfiguredCode() {
        return WifiNotConfiguredCode;
    }

    public final byte getDryCellsLowCode() {
        return DryCellsLowCode;
    }

    public final byte getCrcCheckFailedCode() {
        return CrcCheckFailedCode;
    }

    public final byte getSentDataIncorrectCode() {
        return SentDataIncorrectCode;
    }

    public final byte getDataLengthIncorrectCode() {
        return DataLengthIncorrectCode;
    }

    public final byte getDecryptionFailedCode() {
        return DecryptionFailedCode;
    }

    public final byte getUpdatingLocalCode() {
        return UpdatingLocalCode;
    }

    public final byte getNoRecordCode() {
        return NoRecordCode;
    }

    public final byte getDeviceTempLowCode() {
        return DeviceTempLowCode;
    }

    /**
     * Returns 0xFF, the same byte getErrorMessage uses when given null.
     */
    public final byte getUnknownErrorCode() {
        return UnknownErrorCode;
    }

    public final byte getExitAbnormallyCode() {
        return ExitAbnormallyCode;
    }

    public final byte getPwdLengthIncorrectCode() {
        return PwdLengthIncorrectCode;
    }

    @NotNull
    public final String getErrorMessage(@Nullable Byte error) {
        // A null error is replaced by (byte) -1, that is 0xFF, so it finds the unknown-error
        // entry; a non-null Byte is unboxed and boxed again for the lookup.
        String base = ErrorMessages.get(error != null ? error : (byte) -1);
        // Codes with no entry, such as 0x00 or 0x40, get the generic unknown-error text plus the
        // code itself in hex. Hex.toHexString prints lowercase, so 0x2A shows as "(0x2a)" while
        // mapped codes carry uppercase suffixes.
        if (base == null) {
            base = AppContext.get().getString(R.string.doorlock_unknown_error) + "(0x" + Hex.toHexString(new byte[]{(byte) (error != null ? error : -1)}) + ')';
        }
        // Either the mapped text or the fallback built above.
        return base;
    }
}
