package app.seekbar.bean;

import org.jetbrains.annotations.NotNull;

import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import app.ui.widget.item.ActionItemBean;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/settingWidget/viewBinder/RadioButtonItemViewBean;", "Lcom/evririo/aqara/common/ui/recycleritem/LifeHelperItemViewBean;", "()V", "Builder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class RadioButtonItemViewBean extends LifeHelperItemViewBean {

    public static final class Builder extends LifeHelperItemViewBean.ActionItemBuilder {
        public Builder() {
        }

        @Override
        @NotNull
        public RadioButtonItemViewBean build() {
            RadioButtonItemViewBean radioButtonItemViewBean = new RadioButtonItemViewBean();
            applyTo(radioButtonItemViewBean);
            radioButtonItemViewBean.setActionType(ActionItemBean.TYPE_RADIO);
            return radioButtonItemViewBean;
        }
    }
}
