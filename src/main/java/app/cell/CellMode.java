package app.cell;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 单元格类型：
 * Switch：开关
 * ButtonArrow：带箭头的按钮
 * Button：按钮
 *
 */


@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t", d2 = {"Lcom/drabevan/commonui/cell/CellMode;", "", "()V", "Button", "ButtonArrow", "Switch", "Lcom/drabevan/commonui/cell/CellMode$Switch;", "Lcom/drabevan/commonui/cell/CellMode$Button;", "Lcom/drabevan/commonui/cell/CellMode$ButtonArrow;", "commonui_debug"}, k = 1, mv = {1, 4, 1})
public abstract class CellMode {

    /**
     * 单元格类型：开关
     */
    public static final class Switch extends CellMode {
        @NotNull
        public static final Switch INSTANCE = new Switch();

        public Switch() {
            super(null);
        }
    }

    /**
     * 单元格类型：带箭头的按钮
     */
    public static final class ButtonArrow extends CellMode {
        @NotNull
        public static final ButtonArrow INSTANCE = new ButtonArrow();

        public ButtonArrow() {
            super(null);
        }
    }

    /**
     * 单元格类型：按钮
     */
    public static final class Button extends CellMode {
        @NotNull
        public static final Button INSTANCE = new Button();

        public Button() {
            super(null);
        }
    }

    public CellMode() {
    }

    public /* synthetic */ CellMode(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
