/*
 * Holds the display options for an air conditioner's control screen and builds them either field
 * by field or from a list of AcStatusFunctionsBean entries. A Builder collects the values, and
 * applyStatusFunctions fills them from the entry whose mode equals the current status. build then
 * passes the builder to the constructor, which copies every field into a new AcUiSettings.
 * Companion.create wraps this flow: it makes a Builder, hands it to a caller's block, then builds.
 * Lists and the acValues array are passed by reference at each step, so the matched entry, the
 * builder and the settings can share the same objects.
 */
package ac.settings.bean;

import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * UI settings of an air conditioner: the supported modes, directions, speeds, temperatures and
 * lights, and which controls are disabled.
 */
public final class AcUiSettings {

    /**
     * Single shared instance through which callers reach create; it holds no state of its own.
     */
    public static final Companion Companion = new Companion();
    public int disD;
    public int disL ;
    public boolean disTempChange;
    public boolean disSweep;
    public boolean disSpeed;
    /**
     * For sweep and speed, applyStatusFunctions treats a null list and an empty list the same way:
     * both disable the control.
     */
    public @Nullable List<Integer> supportMode;
    public @Nullable List<Integer> supportDirect;
    public @Nullable List<Integer>  supportSpeed;
    public @Nullable List<Integer> supportTemperature;
    public @Nullable List<Integer>  supportLight;
    /**
     * Not filled by applyStatusFunctions; only the setters set it, and the array is stored without
     * copying.
     */
    public @Nullable Integer[]  acValues;

    public final void setSupportDirect(@Nullable List<Integer> supportDirect) {
        this.supportDirect = supportDirect;
    }

    public final @Nullable List<Integer> getSupportDirect() {
        return supportDirect;
    }

    public final void setSupportLight(@Nullable List<Integer> supportLight) {
        this.supportLight = supportLight;
    }

    public final @Nullable List<Integer> getSupportLight() {
        return supportLight;
    }

    public final void setSupportMode(@Nullable List<Integer> supportMode) {
        this.supportMode = supportMode;
    }

    public final @Nullable List<Integer> getSupportMode() {
        return supportMode;
    }

    public final @Nullable List<Integer> getSupportSpeed() {
        return supportSpeed;
    }

    public final @Nullable List<Integer> getSupportTemperature() {
        return supportTemperature;
    }

    public final int getDisD() {
        return disD;
    }

    public final int getDisL() {
        return disL;
    }

    public final boolean isDisSpeed() {
        return disSpeed;
    }

    public final boolean isDisSweep() {
        return disSweep;
    }

    public final boolean isDisTempChange() {
        return disTempChange;
    }

    public final void setDisD(int disD) {
        this.disD = disD;
    }

    public final void setSupportTemperature(@Nullable List<Integer> supportTemperature) {
        this.supportTemperature = supportTemperature;
    }

    public final void setSupportSpeed(@Nullable List<Integer> supportSpeed) {
        this.supportSpeed = supportSpeed;
    }

    public final void setDisSpeed(boolean disSpeed) {
        this.disSpeed = disSpeed;
    }

    public final void setDisL(int disL) {
        this.disL = disL;
    }

    public final void setDisTempChange(boolean disTempChange) {
        this.disTempChange = disTempChange;
    }

    public final @Nullable
    Integer[] getAcValues() {
        return acValues;
    }

    public final void setDisSweep(boolean disSweep) {
        this.disSweep = disSweep;
    }

    public final void setAcValues(@Nullable Integer[] acValues) {
        this.acValues = acValues;
    }

    /**
     * Copies each builder field once, so later changes to the builder's int and boolean fields do
     * not reach this object. The lists and the array are the same instances, though, so changing
     * their contents through either side is seen by both.
     */
    public AcUiSettings(@NotNull Builder builder) {
        this.disD = builder.getDisD();
        this.disL = builder.getDisL();
        this.disTempChange = builder.isDisTempChange();
        this.disSweep = builder.isDisSweep();
        this.disSpeed = builder.isDisSpeed();
        this.supportMode = builder.getSupportMode();
        this.supportDirect = builder.getSupportDirect();
        this.supportSpeed = builder.getSupportSpeed();
        this.supportTemperature = builder.getSupportTemperature();
        this.supportLight = builder.getSupportLight();
        this.acValues = builder.getAcValues();
    }

    /**
     * Starts with every boolean false, both int fields zero, and every list and the array null; a
     * field the caller never touches keeps that default in the built object.
     */
    public static final class Builder {
        public int disD;
        public int disL;
        public boolean disTempChange;
        public boolean disSweep;
        public boolean disSpeed;
        public @Nullable List<Integer> supportMode;
        public @Nullable List<Integer> supportDirect;
        public @Nullable List<Integer>  supportSpeed;
        public @Nullable List<Integer> supportTemperature;
        public @Nullable List<Integer>  supportLight;
        public @Nullable Integer[]  acValues;

        public final void setAcValues(@Nullable Integer[] acValues) {
            this.acValues = acValues;
        }

        @Nullable
        public final Integer[] getAcValues() {
            return this.acValues;
        }

        public final void setSupportMode(@Nullable List<Integer> supportMode) {
            this.supportMode = supportMode;
        }

        public final void setSupportSpeed(@Nullable List<Integer> supportSpeed) {
            this.supportSpeed = supportSpeed;
        }

        public final void setSupportTemperature(@Nullable List<Integer> supportTemperature) {
            this.supportTemperature = supportTemperature;
        }

        public final boolean isDisSweep() {
            return this.disSweep;
        }

        public final boolean isDisTempChange() {
            return this.disTempChange;
        }

        @Nullable
        public final List<Integer> getSupportDirect() {
            return this.supportDirect;
        }

        @Nullable
        public final List<Integer> getSupportLight() {
            return this.supportLight;
        }

        @Nullable
        public final List<Integer> getSupportMode() {
            return this.supportMode;
        }

        @Nullable
        public final List<Integer> getSupportSpeed() {
            return this.supportSpeed;
        }

        @Nullable
        public final List<Integer> getSupportTemperature() {
            return this.supportTemperature;
        }

        public final void setSupportDirect(@Nullable List<Integer> supportDirect) {
            this.supportDirect = supportDirect;
        }

        public final void setSupportLight(@Nullable List<Integer> supportLight) {
            this.supportLight = supportLight;
        }

        public final int getDisD() {
            return this.disD;
        }

        public final int getDisL() {
            return this.disL;
        }

        public final boolean isDisSpeed() {
            return this.disSpeed;
        }

        public final void setDisD(int disD) {
            this.disD = disD;
        }

        public final void setDisL(int disL) {
            this.disL = disL;
        }

        public final void setDisSpeed(boolean disSpeed) {
            this.disSpeed = disSpeed;
        }

        public final void setDisSweep(boolean disSweep) {
            this.disSweep = disSweep;
        }

        public final void setDisTempChange(boolean disTempChange) {
            this.disTempChange = disTempChange;
        }

        /**
         * Fills the builder from the entries for one mode, and returns this unchanged when either
         * argument is null. Otherwise it walks all entries once, collecting every mode in list
         * order, duplicates kept, and remembering the entry whose mode equals status. If several
         * entries match, the last one wins because match is overwritten each time. Example: modes
         * 0, 1, 1 with status 1 give supportMode [0, 1, 1] and take their values from the third
         * entry.
         */
        @NotNull
        public final AcUiSettings.Builder applyStatusFunctions(@Nullable List<? extends AcStatusFunctionsBean> acStatusFunctionsBean, @Nullable Integer status) {
            if (acStatusFunctionsBean != null && status != null) {

                AcStatusFunctionsBean match = null;
                // A fresh list on each call, so supportMode never aliases the caller's list of
                // entries.
                ArrayList<Integer> target = new ArrayList<>();
                Iterator<? extends AcStatusFunctionsBean> iterator = acStatusFunctionsBean.iterator();

                while(iterator.hasNext()) {
                    AcStatusFunctionsBean s = iterator.next();
                    int mode = s.getMode();
                    if (status.intValue() == mode) {
                        match = s;
                    }

                    target.add(s.getMode());
                }

                // modes of all entries
                this.supportMode = target;
                // no entry for the requested mode: only the mode list is set
                if (match == null) {
                    return this;
                }

                // The matched entry's lists are stored as they are, not copied, so a null from the
                // entry stays null here.
                this.supportDirect = match.getDirects();
                this.supportSpeed = match.getSpeeds();
                this.supportTemperature = match.getTemps();
                this.supportLight = match.getLight();
                // disD is first taken from the entry; the type check below can only replace it
                // with 1, overriding what isDisD returned.
                this.disD = match.isDisD();
                // entries of type 0 always set disD
                if (match.getType() == 0) {
                    this.disD = 1;
                }

                // disL is taken from the entry with no override.
                this.disL = match.isDisL();
                // Reused for both flags; every branch assigns it before it is read, so the sweep
                // result never carries over into the speed result.
                boolean empty;
                if (this.supportDirect != null) {
                    List<Integer> directs = this.supportDirect;

                    if (!directs.isEmpty()) {
                        empty = false;
                    } else {
                        empty = true;
                    }
                } else {
                    empty = true;
                }

                // Sweep is disabled exactly when the matched entry offers no directions. Example:
                // directs null or [] gives disSweep true, while directs [2] gives false.
                this.disSweep = empty;
                if (this.supportSpeed != null) {
                    List<Integer> speeds = this.supportSpeed;

                    if (speeds.isEmpty()) {
                        empty = true;
                    } else {
                        empty = false;
                    }
                } else {
                    empty = true;
                }

                // Speed follows the same rule: a null or empty speed list disables it.
                // disTempChange is not touched by this method, so it keeps whatever was set before
                // the call.
                this.disSpeed = empty;
            }

            return this;
        }

        /**
         * Can be called repeatedly; each call makes a new AcUiSettings that shares this builder's
         * current lists and array.
         */
        @NotNull
        public final AcUiSettings build() {
            return new AcUiSettings(this);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Runs block on a fresh Builder before building, so anything the block sets, including a
         * call to applyStatusFunctions, ends up in the result. The Unit the block returns is
         * ignored.
         */
        @NotNull
        public final AcUiSettings create(@NotNull Function1<? super Builder, Unit> block) {
            Builder builder = new Builder();
            block.invoke(builder);
            return builder.build();
        }
    }
}
