/*
 * Maps each Level constant's ordinal to a fixed case number: COUNTRY 1, CITY 2, PROVINCE 3, REGION
 * 4.
 */
package position.util;

import com.drabevan.module.position.model.entity.result.Level;

public final class LevelSwitchMap {
    /**
     * Sized to the number of Levels; any constant not set below keeps 0.
     */
    public static final int[] $SwitchMap$com$lumi$module$position$model$entity$result$Level = new int[Level.values().length];

    static {
        $SwitchMap$com$lumi$module$position$model$entity$result$Level[Level.COUNTRY.ordinal()] = 1;
        $SwitchMap$com$lumi$module$position$model$entity$result$Level[Level.CITY.ordinal()] = 2;
        $SwitchMap$com$lumi$module$position$model$entity$result$Level[Level.PROVINCE.ordinal()] = 3;
        $SwitchMap$com$lumi$module$position$model$entity$result$Level[Level.REGION.ordinal()] = 4;
    }
}
