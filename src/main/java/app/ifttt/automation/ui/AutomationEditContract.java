/*
 * Defines the view and presenter pair for the automation editing screen. The presenter takes the
 * opening Bundle and holds the edited automation with its triggers, actions and one-time entries.
 * It updates fields, checks validity and saves. It answers through the view's loading, result,
 * error, tip and list-refresh methods. The view also hands out the Application, Context,
 * FragmentActivity and LifecycleOwner, so the presenter can reach the platform through the view.
 */
package app.ifttt.automation.ui;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.evririo.aqara.device.lock.bean.VerifyManageBean;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationOnceEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.automation.listener.IftttCellItem;
import app.automation.listener.TitleItem;
import app.ifttt.actionbuild.ActionItemState;

import me.drakeet.multitype.Items;

public interface AutomationEditContract {
    public  interface AutomationEditView extends BaseView {
        void hideDialog();

        void hideLoading();

        void showEmpty();

        void refreshList();

        void showResult(boolean success, boolean isSave, String string);

        void showTrigger(IftttCellItem trigger);

        void showAutomation(TitleItem title);

        void showAction(IftttCellItem devAction);

        void closeView();

        void showMessage(Items items);

        Application getApp();

        void showError(int code, String message);

        void showSaveTip(boolean success, String message);

        void showLoading();

        Context getContext();

        FragmentActivity getActivity();

        LifecycleOwner getLifecycleOwner();

        /**
         * Each Pair carries a String key and the VerifyManageBean entries grouped under it.
         */
        void showVerifyList(List<Pair<String, List<VerifyManageBean>>> list);

        void setSaveEnabled(boolean valid);
    }

    /**
     * Typed on AutomationEditView through BasePresenter2, so the presenter reaches the screen only
     * through the methods declared above.
     */
    public interface AutomationEditPresenter extends BasePresenter2<AutomationEditView> {
        void initData(Bundle bundle);

        boolean isEditMode();

        void exitPage();

        TitleItem getAutomationSource();

        AutomationEntity getAutomationEntity();

        boolean isValid();

        void saveAutomation();

        void addAction(ActionEntity actionEntity);

        void addOnceEntity(AutomationOnceEntity automationOnceEntity);

        void addTrigger(TriggerEntity trigger);

        /**
         * Pairs a TriggerState with the IftttCellItem it belongs to; bindAction does the same for
         * actions with ActionItemState.
         */
        void bindTrigger(TriggerState triggerState, IftttCellItem trigger);

        void bindAction(ActionItemState action, IftttCellItem devAction);

        void handleEvent(Items eventBean);

        /**
         * These update hooks take a new value together with either its validity or a name key.
         * With the key, one method can serve several fields of the edited automation.
         */
        void updateStatus(boolean validity, int statusCode);

        void updateName(String name, boolean isValid);

        void updateFlag(String flagName, boolean isTrue);

        void updateValue(String valueName, int amount);

        void setLoading(boolean show);

        AutomationEditEntity getEditEntity();

        void loadData();
    }
}
