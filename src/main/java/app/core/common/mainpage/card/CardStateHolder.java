package app.core.common.mainpage.card;

import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether each home card is open (a camera card's live view shown in place), kept per card for as
 * long as the card is held.
 */
public final class CardStateHolder {
    private static final Map<MainPageServiceCardItemBean, Boolean> OPEN = new WeakHashMap<>();

    private CardStateHolder() {
    }

    public static synchronized void setOpenState(MainPageServiceCardItemBean card, boolean open) {
        OPEN.put(card, open);
    }
}
