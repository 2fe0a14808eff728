package app.ui.listener;

import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.main.bean.MainPageWidgetBean;

/**
 * The display rules of a home page service card built on a widget: its background, text colours,
 * texts, icons and which action each area of the card reports, all read from the widget's
 * elements ("main", "subTitle", "rtop_image", "rtop_switch") and its state rules (background
 * alarming/alarmed/unfirmed, the status rules such as low battery or breakdown).
 */
public final class CardValueHelper {
    public static final CardValueHelper INSTANCE = new CardValueHelper();

    private CardValueHelper() {
    }

    /** A card in an alarm state ("alarming", "alarmed", "unfirmed") is drawn on the red card. */
    private boolean isAlarmBg(MainPageWidgetBean bean) {
        return !"default".equals(bean.getCurrentBg());
    }

    public int getBgColorIcon(MainPageWidgetBean bean) {
        return isAlarmBg(bean) ? R.drawable.homepage_card_red : R.drawable.round_corner_rectangle_7_white;
    }

    public int getBgColorFlashIcon(MainPageWidgetBean bean) {
        return R.drawable.homepage_card_red;
    }

    public String getLeftTIconURI(MainPageWidgetBean bean) {
        return bean.getIcon("main");
    }

    /** Texts turn white on the red card. */
    public int getTitleColor(MainPageWidgetBean bean) {
        return isAlarmBg(bean) ? R.color.white : R.color.black;
    }

    public int getSubTitleColor(MainPageWidgetBean bean) {
        return isAlarmBg(bean) ? R.color.white : R.color.color_b2000000;
    }

    public int getHintColor(MainPageWidgetBean bean) {
        return isAlarmBg(bean) ? R.color.white : R.color.color_66000000;
    }

    /** The card's state line: its own "subTitle" element when it has one, else the main title. */
    public String getSubTitle(MainPageWidgetBean bean) {
        if (bean.getSubTitleUIElement() != null) {
            return bean.getText(1, "subTitle");
        }
        return bean.getText(1, "main");
    }

    public String getHint(MainPageWidgetBean bean) {
        return bean.getText(3, "main");
    }

    /** A switch shows its on/off button; otherwise the top right image of the widget. */
    public String getRightTIconURI(MainPageWidgetBean bean) {
        if (bean.isSwitch()) {
            return bean.isSwitchOn() ? "switchbutton_on" : "switchbutton_off";
        }
        return bean.getIcon("rtop_image");
    }

    /** The highlighted top right icon follows the switch state; an image has no suffix. */
    public String getHighlightIconSuffix(MainPageWidgetBean bean) {
        if (bean.isSwitch()) {
            return bean.isSwitchOn() ? "_on" : "_off";
        }
        return "";
    }

    /** The status badge at the bottom right: the first status rule that holds, none otherwise. */
    public String getRightBIconURI(MainPageWidgetBean bean) {
        CardActionListener.CardAction status = getClickBottomStatusType(bean);
        if (status == null) {
            return "";
        }
        switch (status) {
            case LOW_BATTERY:
                return "homepage_service_card_low_battery";
            case BREAKDOWN:
                return "homepage_service_card_breakdown";
            case GROUP_ABNORMAL:
                return "homepage_service_card_group_abnormal";
            default:
                return "homepage_service_card_warning";
        }
    }

    /** The status a tap on the badge stands for; null when no status rule holds. */
    public CardActionListener.CardAction getClickBottomStatusType(MainPageWidgetBean bean) {
        if (bean.isBreakdown()) {
            return CardActionListener.CardAction.BREAKDOWN;
        }
        if (bean.isTempProtect()) {
            return CardActionListener.CardAction.TEMP_PROTECT;
        }
        if (bean.isLoadProtect()) {
            return CardActionListener.CardAction.LOAD_PROTECT;
        }
        if (bean.isOverTemp()) {
            return CardActionListener.CardAction.OVER_TEMP;
        }
        if (bean.isOverload()) {
            return CardActionListener.CardAction.OVER_LOAD;
        }
        if (bean.isGroupAbnormal()) {
            return CardActionListener.CardAction.GROUP_ABNORMAL;
        }
        if (bean.isLowBattery()) {
            return CardActionListener.CardAction.LOW_BATTERY;
        }
        return null;
    }

    /** The top right control: offline while its gateway is unbound, a control otherwise. */
    public CardActionListener.CardAction getClickControlType(MainPageWidgetBean bean) {
        return bean.isUnBindGateway() ? CardActionListener.CardAction.OFFLINE : CardActionListener.CardAction.CONTROL;
    }

    /** A tap on the card: the alarm it shows, offline while unbound, else the card's page. */
    public CardActionListener.CardAction getClickCardType(MainPageWidgetBean bean) {
        String bg = bean.getCurrentBg();
        if (TextUtils.equals(bg, "alarming")) {
            return CardActionListener.CardAction.ALERTING;
        }
        if (TextUtils.equals(bg, "unfirmed")) {
            return CardActionListener.CardAction.UNFIRMED;
        }
        if (bean.isUnBindGateway()) {
            return CardActionListener.CardAction.OFFLINE;
        }
        return CardActionListener.CardAction.CARD;
    }
}
