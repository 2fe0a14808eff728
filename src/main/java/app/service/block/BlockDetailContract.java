/*
 * Declares the contract between a block detail screen and the object that drives it, as two nested
 * interfaces with no code of their own. The view side takes display calls for details, lists,
 * targets, attributes, toasts and loading, empty or content states, and hands out its
 * ServiceViewModel. The presenter side takes user events such as block selection, removal,
 * renaming and attribute edits, and supplies Android Application, Fragment, LifecycleOwner and
 * Context handles. Both sides declare onStart, and push updates are switched on and off by
 * separate subscribe and unsubscribe calls.
 */
package app.service.block;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evririo.aqara.architecture.ui.ServiceViewModel;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;
import app.ifttt.scenemodel.SceneItemModel;
import brarinix.ExpectedBlockState;

public interface BlockDetailContract {
    interface BlockDetailView extends BasePresenter2<BlockDetailPresenter>  {
        void dismissDialog();
        void showDetail(BlockDetailWrapEntity blockDetailWrapEntity);
        void showList(List<BlockDetailWrapEntity> blockDetailWrapEntities);
        void clearList();
        void updateSceneItem(SceneItemModel sceneItemModel);
        void showToast(String msg);
        void showEmptyView();
        /**
         * Takes the attribute name apart from the ExpectedBlockState, because that object's
         * attrName is filled only by its attribute-mode constructor and is empty otherwise.
         */
        void showTarget(String attrName, ExpectedBlockState expectedState);
        void showAttr(BlockDetailAttrsEntity attrsEntity);
        void showDeviceName(String deviceName);
        ServiceViewModel getViewModel();
        void hideProgress();
        void showLoading();
        void showContent();
        void showEmptyState();
        void onBackPressed();

        void setEditable(boolean editable);

        void onStart();
    }

    interface BlockDetailPresenter extends BaseView {
        void onStart();

        void onResumeView();
        void onEditMode();
        boolean isEditable();
        void setEditableState(boolean editable);
        void onSelectAttr(String attr);
        void onBlockSelected(BlockDetailWrapEntity blockDetailWrapEntity);
        void onBlocksLoaded(int actionOrCondition, List<BlockDetailWrapEntity> actionEntities, List<BlockDetailWrapEntity> conditionEntities);
        void onRemove(String entityId);
        void onNameChanged(String name);
        void onAttrValueChanged(String attr , int value);
        void onAttrSaved(String attrName , int value) ;

        void refreshServices();

        void subscribePush();
        void unsubscribePush();

        Application getApplication();
        Fragment getFragment();
        LifecycleOwner getLifecycleOwner();
        Context getContext();
    }
}
