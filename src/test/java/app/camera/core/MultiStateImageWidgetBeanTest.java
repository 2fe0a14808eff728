package app.camera.core;

import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-state image widget reads its background and bottom state elements from the widget's UI elements.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiStateImageWidgetBeanTest {

    @Test
    public void aWidgetWithNoUiElementsHasNoElements() {
        PelraRoEntity entity = JSON.parseObject("{\"widgetId\":\"state_image\",\"uiElement\":null}", PelraRoEntity.class);

        MultiStateImageWidgetBean bean = new MultiStateImageWidgetBean(entity);

        assertNull(bean.getStateUiElement());
        assertNull(bean.getBottomStateUIElement());
    }
}
