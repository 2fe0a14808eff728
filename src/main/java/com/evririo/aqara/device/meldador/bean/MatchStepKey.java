package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

/**
 * The key that a step of the IR remote matching (MatchStepNode.key) has the user try. No caller
 * reads its fields yet, so none are declared.
 */
@Keep
public class MatchStepKey {
}
