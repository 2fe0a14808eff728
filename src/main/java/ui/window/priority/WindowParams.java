package ui.window.priority;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001(B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001a\u0010\u0016\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0013\"\u0004\b\u0018\u0010\u0015R\u001c\u0010\u0019\u001a\u0004\u0018\u00010\u001aX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001eR\u001a\u0010\u001f\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010\r\"\u0004\b!\u0010\u000fR\u001c\u0010\"\u001a\u0004\u0018\u00010#X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010%\"\u0004\b&\u0010'\u00a8\u0006)"},
        d2 = {"Lcom/acme/commonui/dialog/prioty/WindowParams;", "", "builder", "Lcom/acme/commonui/dialog/prioty/WindowParams$Builder;", "(Lcom/acme/commonui/dialog/prioty/WindowParams$Builder;)V", "isCanShow", "", "()Z", "setCanShow", "(Z)V", "name", "", "getName", "()Ljava/lang/String;", "setName", "(Ljava/lang/String;)V", "priority", "", "getPriority", "()I", "setPriority", "(I)V", "showOrder", "getShowOrder", "setShowOrder", "type", "Lcom/acme/commonui/dialog/prioty/WindowType;", "getType", "()Lcom/acme/commonui/dialog/prioty/WindowType;", "setType", "(Lcom/acme/commonui/dialog/prioty/WindowType;)V", "uuid", "getUuid", "setUuid", "window", "Lcom/acme/commonui/dialog/prioty/IWindow;", "getWindow", "()Lcom/acme/commonui/dialog/prioty/IWindow;", "setWindow", "(Lcom/acme/commonui/dialog/prioty/IWindow;)V", "Builder", "commonui_debug"},
        k = 1,
        mv = {1, 4, 1}
)
public final class WindowParams {
    public final WindowParams.Builder builder;
    @Nullable
    public IWindow window;
    public int priority;
    @Nullable
    public WindowType type;
    public boolean isCanShow;
    @NotNull
    public String name;
    @NotNull
    public String uuid;
    public int showOrder;


    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    @Nullable
    public final WindowType getType() {
        return this.type;
    }

    public final void setType(@Nullable WindowType type) {
        this.type = type;
    }

    @Nullable
    public final IWindow getWindow() {
        return this.window;
    }

    public final void setWindow(@Nullable IWindow window) {
        this.window = window;
    }


    public final boolean isCanShow() {
        return this.isCanShow;
    }

    public final void setCanShow(boolean canShow) {
        this.isCanShow = canShow;
    }

    @NotNull
    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(@NotNull String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

    public final int getShowOrder() {
        return this.showOrder;
    }

    public final void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public WindowParams(@NotNull WindowParams.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.builder = builder;
        this.priority = -1;
        this.name = "";
        this.uuid = "";
        this.showOrder = -1;
        this.window = this.builder.getWindow();
        this.priority = this.builder.getPriority();
        this.type = this.builder.getType();
        this.isCanShow = this.builder.isCanShow();
        this.name = this.builder.getName();
        this.uuid = this.builder.getUuid();
        this.showOrder = this.builder.getShowOrder();

    }

    public static final class Builder {
        public int priority;
        @NotNull
        public String name = "";
        @Nullable
        public WindowType type;
        @Nullable
        public IWindow window;
        public boolean isCanShow;
        @NotNull
        public String uuid = "";
        public int showOrder = -1;

        public final int getPriority() {
            return this.priority;
        }

        public final void setPriority(int priority) {
            this.priority = priority;
        }

        @NotNull
        public final String getName() {
            return this.name;
        }

        public final void setName(@NotNull String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }

        @Nullable
        public final WindowType getType() {
            return this.type;
        }

        public final void setType(@Nullable WindowType type) {
            this.type = type;
        }

        @Nullable
        public final IWindow getWindow() {
            return this.window;
        }

        public final void setWindow(@Nullable IWindow window) {
            this.window = window;
        }

        public final boolean isCanShow() {
            return this.isCanShow;
        }

        public final void setCanShow(boolean canShow) {
            this.isCanShow = canShow;
        }

        @NotNull
        public final String getUuid() {
            return this.uuid;
        }

        public final void setUuid(@NotNull String uuid) {
            Intrinsics.checkNotNullParameter(uuid, "<set-?>");
            this.uuid = uuid;
        }

        public final int getShowOrder() {
            return this.showOrder;
        }

        public final void setShowOrder(int showOrder) {
            this.showOrder = showOrder;
        }

        @NotNull
        public final WindowParams.Builder withName(@NotNull String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
            return this;
        }

        @NotNull
        public final WindowParams.Builder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @NotNull
        public final WindowParams.Builder withUuid(@NotNull String uuid) {
            Intrinsics.checkNotNullParameter(uuid, "uuid");
            this.uuid = uuid;
            return this;
        }

        @NotNull
        public final WindowParams.Builder withShowOrder(int showOrder) {
            this.showOrder = showOrder;
            return this;
        }

        @NotNull
        public final WindowParams.Builder withWindow(@Nullable IWindow window) {
            this.window = window;
            return this;
        }


        @NotNull
        public final WindowParams.Builder withType(@Nullable WindowType type) {
            this.type = type;
            return this;
        }

        @NotNull
        public final WindowParams.Builder withCanShow(boolean canShow) {
            this.isCanShow = canShow;
            return this;
        }

        @NotNull
        public final WindowParams build() {
            return new WindowParams(this);
        }
    }
}
