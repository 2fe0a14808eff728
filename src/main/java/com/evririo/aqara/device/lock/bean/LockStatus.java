/*
 * Represents one door-lock state as a numeric code with a display message, a hint and a time
 * stamp, and carries it between components as a Parcelable. The nested Companion builds each known
 * state with its code and resource strings, and it maps raw codes to states. It also supplies the
 * reference states that the query methods compare against. Because equals and hashCode use only
 * the code, checks such as isLock or isDoorClose build a fresh Companion status and match it by
 * code alone, so the texts never affect the answer.
 */
package com.evririo.aqara.device.lock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;
import app.camera.p2p.DeviceModelUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LockStatus implements Parcelable {

    /**
     * Identifies the state and alone decides equality and the hash; the Companion factories show
     * which value means which state.
     */
    public int code;

    @NotNull
    public String message;

    @NotNull
    public String subMessage;

    /**
     * Only the Parcel constructor assigns this, so in other instances it stays 0 until
     * setTimeStamp is called.
     */
    public long timeStamp;

    /**
     * Rejects a null message or subMessage at once; timeStamp keeps its default.
     */
    public LockStatus(int code, @NotNull String message, @NotNull String subMessage) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(subMessage, "subMessage");
        this.code = code;
        this.message = message;
        this.subMessage = subMessage;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality looks only at code, so message, subMessage and timeStamp are ignored, and
        // statuses built with different text still compare equal. hashCode uses the code to
        // match.
        return (other instanceof LockStatus) ? this.code == ((LockStatus) other).code : super.equals(other);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals, because equal codes give equal hashes.
        return this.code;
    }

    public final int getInt() {
        return this.code;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    @NotNull
    public final String getSubMessage() {
        return this.subMessage;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final boolean hasStatus() {
        // True unless the code is 255, the code of notObtained.
        return !Intrinsics.areEqual(this, Companion.notObtained());
    }

    public final boolean isAntiLock() {
        // True for code 7 (lockedInside) and code 5 (antiLock).
        return (Intrinsics.areEqual(this, Companion.lockedInside()) || Intrinsics.areEqual(this, Companion.antiLock()));
    }

    public final boolean isDoorClose(@NotNull String model) {
        Intrinsics.checkNotNullParameter(model, "model");
        boolean result;
        // Smart-lock and Dacn models treat codes 0, 7, 4 and 5 as closed; any other model accepts
        // only 0.
        if (DeviceModelUtils.isSmartLockModel(model)) {
            result = Intrinsics.areEqual(this, Companion.doorClosed()) || Intrinsics.areEqual(this, Companion.lockedInside()) || Intrinsics.areEqual(this, Companion.locked()) || Intrinsics.areEqual(this, Companion.antiLock());
        } else if (DeviceModelUtils.isDacnLock(model)) {
            result = Intrinsics.areEqual(this, Companion.doorClosed()) || Intrinsics.areEqual(this, Companion.lockedInside()) || Intrinsics.areEqual(this, Companion.locked()) || Intrinsics.areEqual(this, Companion.antiLock());
        } else {
            result = Intrinsics.areEqual(this, Companion.doorClosed());
        }

        return result;
    }

    public final boolean isDoorNotClose(@NotNull String model) {
        Intrinsics.checkNotNullParameter(model, "model");
        boolean result;
        // Smart-lock and other models count codes 2 and 8 as open, while Dacn models count 1, 2, 3
        // and 6; so code 8 is not open for a Dacn model, and codes 3 and 6 are not open for the
        // others.
        if (DeviceModelUtils.isSmartLockModel(model)) {
            result = Intrinsics.areEqual(this, Companion.doorNotClosed()) || Intrinsics.areEqual(this, Companion.doorNotFullyClosed());
        } else if (DeviceModelUtils.isDacnLock(model)) {
            result = Intrinsics.areEqual(this, Companion.doorUnlocked()) || Intrinsics.areEqual(this, Companion.doorNotClosed()) || Intrinsics.areEqual(this, Companion.handleLifted()) || Intrinsics.areEqual(this, Companion.unlocked());
        } else {
            result = Intrinsics.areEqual(this, Companion.doorNotClosed()) || Intrinsics.areEqual(this, Companion.doorNotFullyClosed());
        }

        return result;
    }

    public final boolean isLock() {
        // True for codes 7 and 4; antiLock (5) counts as closed in isDoorClose but not as locked
        // here.
        return (Intrinsics.areEqual(this, Companion.lockedInside()) || Intrinsics.areEqual(this, Companion.locked()));
    }

    public final void setInt(int code) {
        // Changing the code changes equals and hashCode, so an instance must not be changed while
        // it sits in a hash-based collection.
        this.code = code;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setSubMessage(@NotNull String subMessage) {
        Intrinsics.checkNotNullParameter(subMessage, "<set-?>");
        this.subMessage = subMessage;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Writes the int code, message, subMessage and then the long timeStamp; the Parcel
        // constructor reads them in this order, so the two must change together.
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.subMessage);
        dest.writeLong(this.timeStamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The status a lock reports by its code (Companion.fromReportCode), as Kotlin callers call it.
     */
    @NotNull
    public static LockStatus fromValue(int code) {
        return Companion.fromReportCode(code);
    }

    /**
     * The status before any is known (Companion.notObtained), as Kotlin callers call it.
     */
    @NotNull
    public static LockStatus defaultStatus() {
        return Companion.notObtained();
    }

    /**
     * Each factory builds a new LockStatus on every call and reads its strings from resources each
     * time, so callers never share a mutable instance; two results of the same factory are still
     * equal because they share a code.
     */
    public static final class Companion {

        public Companion() {
        }

        /**
         * The static Companion field calls this with a null marker; it simply delegates to the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final LockStatus antiLock() {
            String message = AppContext.get().getString(R.string.lock_anti_lock);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…(R.string.lock_anti_lock)");
            return new LockStatus(5, message, "");
        }

        @NotNull
        public final LockStatus batteryEmpty() {
            String message = AppContext.get().getString(R.string.doorlock_lock_battery_is_empty);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…ck_lock_battery_is_empty)");
            // Code 241 lies outside the 0 to 9 range of the other reported states, so
            // fromReportCode tests for it before its switch.
            return new LockStatus(241, message, "");
        }

        @NotNull
        public final LockStatus doorClosed() {
            String message = AppContext.get().getString(R.string.lock_door_closed);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri….string.lock_door_closed)");
            return new LockStatus(0, message, "");
        }

        @NotNull
        public final LockStatus doorNotClosed() {
            String message = AppContext.get().getString(R.string.lock_door_noClose);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…string.lock_door_noClose)");
            String subMessage = AppContext.get().getString(R.string.doorlock_pleaseclosethedoorintime);
            Intrinsics.checkNotNullExpressionValue(subMessage, "AppContext.get().getStri…pleaseclosethedoorintime)");
            return new LockStatus(2, message, subMessage);
        }

        @NotNull
        public final LockStatus doorNotFullyClosed() {
            String message = AppContext.get().getString(R.string.doorlock_doorstatus_notfullyclosed);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…oorstatus_notfullyclosed)");
            String subMessage = AppContext.get().getString(R.string.doorlock_pleaseclosethedoorintime);
            Intrinsics.checkNotNullExpressionValue(subMessage, "AppContext.get().getStri…pleaseclosethedoorintime)");
            return new LockStatus(8, message, subMessage);
        }

        @NotNull
        public final LockStatus doorUnlocked() {
            String message = AppContext.get().getString(R.string.lock_door_unlock);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri….string.lock_door_unlock)");
            String subMessage = AppContext.get().getString(R.string.doorlock_pleaseliftthehandle);
            Intrinsics.checkNotNullExpressionValue(subMessage, "AppContext.get().getStri…lock_pleaseliftthehandle)");
            // Code 1; it shares its message and hint with handleLifted, which differs only by
            // having code 3, so the two are not equal.
            return new LockStatus(1, message, subMessage);
        }

        @NotNull
        public final LockStatus fromCode(int code) {
            LockStatus status;
            // Uses its own mapping, unlike fromReportCode: 0 and 2 both give doorNotClosed (code
            // 2), 1 gives doorClosed (code 0), 5 gives doorNotFullyClosed (code 8), and anything
            // else gives notObtained (255). So fromCode(1) yields code 0, whereas
            // fromReportCode(1) yields doorUnlocked with code 1.
            if (code != 0) {
                if (code != 1) {
                    if (code == 2) {
                        status = this.doorNotClosed();
                    } else if (code != 5) {
                        status = this.notObtained();
                    } else {
                        status = this.doorNotFullyClosed();
                    }
                } else {
                    status = this.doorClosed();
                }
            } else {
                status = this.doorNotClosed();
            }

            return status;
        }

        @NotNull
        public final LockStatus fromReportCode(int code) {
            LockStatus status;
            // For 0 to 9 and for 241, the returned status carries the same code as the input; for
            // example, 7 gives lockedInside with code 7. Every other value, negatives included,
            // gives notObtained with code 255.
            if (code != 241) {
                switch(code) {
                    case 0:
                        status = this.doorClosed();
                        break;
                    case 1:
                        status = this.doorUnlocked();
                        break;
                    case 2:
                        status = this.doorNotClosed();
                        break;
                    case 3:
                        status = this.handleLifted();
                        break;
                    case 4:
                        status = this.locked();
                        break;
                    case 5:
                        status = this.antiLock();
                        break;
                    case 6:
                        status = this.unlocked();
                        break;
                    case 7:
                        status = this.lockedInside();
                        break;
                    case 8:
                        status = this.doorNotFullyClosed();
                        break;
                    case 9:
                        status = this.machineryError();
                        break;
                    default:
                        status = this.notObtained();
                }
            } else {
                status = this.batteryEmpty();
            }

            return status;
        }

        @NotNull
        public final LockStatus handleLifted() {
            String message = AppContext.get().getString(R.string.lock_door_unlock);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri….string.lock_door_unlock)");
            String subMessage = AppContext.get().getString(R.string.doorlock_pleaseliftthehandle);
            Intrinsics.checkNotNullExpressionValue(subMessage, "AppContext.get().getStri…lock_pleaseliftthehandle)");
            return new LockStatus(3, message, subMessage);
        }

        @NotNull
        public final LockStatus locked() {
            String message = AppContext.get().getString(R.string.doorlock_locked);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…R.string.doorlock_locked)");
            return new LockStatus(4, message, "");
        }

        @NotNull
        public final LockStatus lockedInside() {
            String message = AppContext.get().getString(R.string.doorlock_doorstatus_lockedinside);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…_doorstatus_lockedinside)");
            return new LockStatus(7, message, "");
        }

        @NotNull
        public final LockStatus machineryError() {
            String message = AppContext.get().getString(R.string.doorlock_machinery_error);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…doorlock_machinery_error)");
            String subMessage = AppContext.get().getString(R.string.doorlock_subinfo_machinery_error);
            Intrinsics.checkNotNullExpressionValue(subMessage, "AppContext.get().getStri…_subinfo_machinery_error)");
            return new LockStatus(9, message, subMessage);
        }

        @NotNull
        public final LockStatus notObtained() {
            String message = AppContext.get().getString(R.string.doorlock_lock_status_not_obtain);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…k_lock_status_not_obtain)");
            // Code 255 is what hasStatus treats as no status, and it is the fallback of both code
            // mappings.
            return new LockStatus(255, message, "");
        }

        @NotNull
        public final LockStatus unlocked() {
            String message = AppContext.get().getString(R.string.doorlock_unlocked);
            Intrinsics.checkNotNullExpressionValue(message, "AppContext.get().getStri…string.doorlock_unlocked)");
            return new LockStatus(6, message, "");
        }
    }

    public LockStatus(@NotNull Parcel source) {
        // Reads the fields in the order writeToParcel writes them: an int, two strings, then a long.
        this(source.readInt(), readRequiredString(source), readRequiredString(source));
        // timeStamp is read last, after the delegated constructor has checked both strings.
        this.timeStamp = source.readLong();
    }

    // Fails with a NullPointerException when the parcel holds a null string.
    private static String readRequiredString(Parcel source) {
        String value = source.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(value, "source.readString()!!");
        return value;
    }

    @JvmField
    @NotNull
    public static final Parcelable.Creator<LockStatus> CREATOR = new Parcelable.Creator<LockStatus>() {
        @Override
        @NotNull
        public LockStatus createFromParcel(@NotNull Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new LockStatus(source);
        }

        @Override
        @NotNull
        public LockStatus[] newArray(int size) {
            return new LockStatus[size];
        }
    };

    /**
     * This single instance is what every query method and both static helpers call through; it
     * holds no state.
     */
    public static final LockStatus.Companion Companion = new LockStatus.Companion((DefaultConstructorMarker)null);
}
