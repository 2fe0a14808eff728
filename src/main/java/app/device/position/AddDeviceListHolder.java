/*
 * Holds a replaceable list of add-device category entities, and rejects null in both the
 * constructor and the setter through Kotlin's Intrinsics check.
 */
package app.device.position;

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AddDeviceListHolder {
    @NotNull
    public List<? extends AddDeviceListCategoryEntitiy> dataList;

    public AddDeviceListHolder(@NotNull List<? extends AddDeviceListCategoryEntitiy> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        // The new ArrayList is overwritten on the next line, so the holder keeps a reference to
        // the caller's list, not a copy.
        this.dataList = new ArrayList<>();
        this.dataList = dataList;
    }

    @NotNull
    public final List<AddDeviceListCategoryEntitiy> getDataList() {
        // The unchecked cast only changes the static type, and the same list object is returned.
        return (List<AddDeviceListCategoryEntitiy>) dataList;
    }

    public final void setDataList(@NotNull List<? extends AddDeviceListCategoryEntitiy> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "<set-?>");
        this.dataList = dataList;
    }
}
