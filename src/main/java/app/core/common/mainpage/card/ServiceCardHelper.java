package app.core.common.mainpage.card;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.evririo.aqara.main.bean.MainPageWidgetBean;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api.requests.ResourceApi;
import app.device.util2.TextParseUtils;
import io.reactivex.Single;

/**
 * The control of a home page service card: a tap on its switch turns it to the other value of the
 * switch element's value list (index 0 off, 1 on), converted by the card's JS method into the
 * device's properties, which are written to the device.
 */
public final class ServiceCardHelper {

    private ServiceCardHelper() {
    }

    /** Switches the card's device; emits the write's answer. A card with no switch fails. */
    public static Single<String> fetchUrl(WebView webView, MainPageServiceCardItemBean card) {
        MainPageWidgetBean widget = card.getMpBean();
        UIElement switchElement = widget == null ? null : widget.getSwitchUIElement();
        if (switchElement == null) {
            return Single.error(new IllegalStateException("the card has no switch"));
        }
        WidgetData current = widget.getWidgetDataByKey(switchElement.getDataKey());
        String lastValue = current == null ? "" : current.getValue();
        String value = TextParseUtils.getItemOrDefault(switchElement.getValueList(), widget.isSwitchOn() ? 0 : 1, "");
        return widget.convertControlDataByJs(webView, lastValue, value).flatMap(converted -> {
            Map<String, String> props = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : converted.entrySet()) {
                props.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return ResourceApi.writeResourceMapRx(card.getSubjectId(), props);
        });
    }
}
