package app.lock.control;

import com.evririo.aqara.device.lock.bean.LockCommand;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/lock/LockCommandManager;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockCommandManager {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final HashMap<String, LockCommand> commands = new HashMap<>();
    @NotNull
    public static LockCommand currentCommand;

    static {
        HashMap<String, LockCommand> hashMap = commands;
        String model = "aqara.lock.wbzac1";
        hashMap.put(model, new LockCommand());
        LockCommand lockCommand = hashMap.get(model);
        if (lockCommand == null) {
            lockCommand = new LockCommand();
        }
        currentCommand = lockCommand;
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final LockCommand getCurrentCommand() {
            return LockCommandManager.getCurrentCommand();
        }

        public /* synthetic */ Companion(DefaultConstructorMarker v) {
            this();
        }

        public final void setCurrentCommand(@NotNull LockCommand lockCommand) {
            Intrinsics.checkNotNullParameter(lockCommand, "<set-?>");
            LockCommandManager.setCurrentCommand(lockCommand);
        }

        public final void updateCommandForModel(@NotNull String model) {
            Intrinsics.checkNotNullParameter(model, "model");
            LockCommand lockCommand = (LockCommand) LockCommandManager.getCommands().get(model);
            if (lockCommand == null) {
                lockCommand = new LockCommand();
            }
            LockCommandManager.Companion.setCurrentCommand(lockCommand);
        }
    }

    public static final HashMap getCommands() {
        return commands;
    }

    public static final LockCommand getCurrentCommand() {
        return currentCommand;
    }

    public static final void setCurrentCommand(LockCommand lockCommand) {
        currentCommand = lockCommand;
    }
}
