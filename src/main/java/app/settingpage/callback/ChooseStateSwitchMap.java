/*
 * Maps each MultiChooseFragment.State ordinal to a small case number in three separate int tables,
 * so a switch can branch on the table value instead of on the enum constant. Each table is sized
 * to the full State count and filled once in the static block. Any state that is not assigned
 * keeps the default value 0.
 */
package app.settingpage.callback;

import com.evririo.aqara.device.settingpage.view.MultiChooseFragment;

/** Ordinal lookup tables for switches over {@link MultiChooseFragment.State}. */
public final class ChooseStateSwitchMap {
    /**
     * First table: FAIL is 1 and SUCCESS is 2, and every other state reads 0.
     */
    public static final int[] $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState = new int[MultiChooseFragment.State.values().length];
    /**
     * Declared without a value and assigned in the static block, which runs before any code can
     * read it.
     */
    public static final int[] $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$;
    public static final int[] $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$$;

    static {
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState[MultiChooseFragment.State.FAIL.ordinal()] = 1;
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState[MultiChooseFragment.State.SUCCESS.ordinal()] = 2;
        // Second table: SELECTING is 1 and SUCCESS is 2. Unlike the first table, FAIL here reads 0
        // along with any other state.
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$ = new int[MultiChooseFragment.State.values().length];
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$[MultiChooseFragment.State.SELECTING.ordinal()] = 1;
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$[MultiChooseFragment.State.SUCCESS.ordinal()] = 2;
        // Third table numbers SELECTING, SETTING, SUCCESS and FAIL as 1 to 4. For example, reading
        // the entry at SETTING.ordinal() gives 2.
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$$ = new int[MultiChooseFragment.State.values().length];
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$$[MultiChooseFragment.State.SELECTING.ordinal()] = 1;
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$$[MultiChooseFragment.State.SETTING.ordinal()] = 2;
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$$[MultiChooseFragment.State.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$evririo$aqara$device$settingpage$view$MultiChooseFragment$ChooseState$$[MultiChooseFragment.State.FAIL.ordinal()] = 4;
    }
}
