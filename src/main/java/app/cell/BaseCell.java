/*
 * Base for cells: keeps a non-null name and an untyped payload, both inherited by CellItem, and
 * isNamed matches a cell by its exact name.
 */
package app.cell;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 单元格基类：保存名称和附加数据
 */
public abstract class BaseCell {
    @NotNull public String name = "";
    @Nullable public Object payload;

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }


    public final void setPayload(@Nullable Object payload) {
        this.payload = payload;
    }

    @Nullable
    public final Object getPayload() {
        return this.payload;
    }

    /**
     * Compares with String equality, so matching is exact and case-sensitive; a null action is
     * rejected before any comparison.
     */
    public final boolean isNamed(@NotNull String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        return Intrinsics.areEqual(this.name, action);
    }

}
