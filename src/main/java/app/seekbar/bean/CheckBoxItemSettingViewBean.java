package app.seekbar.bean;

import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import app.ui.widget.item.ActionItemBean;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/evririo/aqara/device/settingWidget/viewBinder/CheckBoxItemSettingViewBean;", "Lcom/evririo/aqara/common/ui/recycleritem/LifeHelperItemViewBean;", "()V", "Builder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class CheckBoxItemSettingViewBean extends LifeHelperItemViewBean {

    // Accessors for the inherited action type field
    public static final int getActionTypeOf(CheckBoxItemSettingViewBean bean) {
        return bean.actionType;
    }

    public static final void setActionTypeOf(CheckBoxItemSettingViewBean bean, int actionType) {
        bean.actionType = actionType;
    }

    public static final class Builder extends LifeHelperItemViewBean.ActionItemBuilder {
        @Override
        @NotNull
        public CheckBoxItemSettingViewBean build() {
            CheckBoxItemSettingViewBean checkBoxItemViewBean = new CheckBoxItemSettingViewBean();
            applyTo(checkBoxItemViewBean);
            CheckBoxItemSettingViewBean.setActionTypeOf(checkBoxItemViewBean, ActionItemBean.TYPE_CHECKBOX);
            return checkBoxItemViewBean;
        }
    }
}
