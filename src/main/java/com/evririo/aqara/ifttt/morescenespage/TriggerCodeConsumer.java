/*
 * Runs after a scene trigger request returns a trigger code. It logs a control event, stores the
 * code in the fragment, and fills the fragment's shared execution detail entity with the scene's
 * icon, name and id. It then uses the fragment's scene manager to query the outcome after a delay.
 * A dismiss delay, started once the query is subscribed, acts as a timeout: it disposes the query
 * and reports a time-out. A result or a query error stops that timeout and updates the scene's
 * row. A null wrapper skips the log and sets the entity's three fields to null.
 */
package com.evririo.aqara.ifttt.morescenespage;

import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.ifttt.bean.SceneExecuteDetailEntity;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.statistics.Statistics;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class TriggerCodeConsumer<T>
implements Consumer<String> {
    public final MoreScenesFragment fragment;
    public final MoreSceneWrapper wrapper;

    @Override
    public final void accept(@Nullable final String string) throws JSONException {
        MoreSceneWrapper sceneWrapper = this.wrapper;
        if (sceneWrapper != null) {
            JSONObject object = new JSONObject();
            object.put("msg1", sceneWrapper.getBlockBean().getSubjectId());
            object.put("msg2", sceneWrapper.getBlockBean().getSubjectName());
            object.put("msg3", string);
            object.put("msg4", "\u6210\u529f");
            Statistics.trackEvent("Scene$Control$Result", object);
        }
        MoreScenesFragment.access$setTriggerCode$p(this.fragment, string);
        SceneExecuteDetailEntity entity = MoreScenesFragment.access$getSceneExecDetailEntity$p(this.fragment);
        PanelPagingResponseEntity.BlocksBean iconBean;
        entity.setSceneIcon(this.wrapper != null && (iconBean = this.wrapper.getBlockBean()) != null ? iconBean.getIconId() : null);
        PanelPagingResponseEntity.BlocksBean nameBean;
        entity.setSceneName(this.wrapper != null && (nameBean = this.wrapper.getBlockBean()) != null ? nameBean.getSubjectName() : null);
        PanelPagingResponseEntity.BlocksBean idBean;
        entity.setSceneId(this.wrapper != null && (idBean = this.wrapper.getBlockBean()) != null ? idBean.getSubjectId() : null);
        // Delays already pending on the manager are stopped before this trigger starts its own.
        MoreScenesFragment.access$getSceneManager$p(this.fragment).stopAllDelay();
        MoreScenesFragment.access$getSceneManager$p(this.fragment).startExecuteDelay(() -> {
            Single<SceneResultEntity> single = MoreScenesFragment.access$getHomeViewModel(this.fragment).querySceneResult(string);
            // If querySceneResult returns null, nothing is subscribed, yet the timeout below still
            // starts and will report a time-out when it fires.
            final Disposable disposable = single != null ? single.subscribe(result -> {
                MoreScenesFragment.access$getSceneManager$p(this.fragment).stopDismissDelay();
                MoreScenesFragment.access$getSceneExecDetailEntity$p(this.fragment).setExecuteCode(result != null ? result.getExecuteCode() : null);
                // A null result is shown with execute result -1 and a null execute code.
                MoreScenesFragment.access$refreshSceneExecShow(this.fragment, this.wrapper, result != null ? result.getExecuteResult() : -1);
            }, throwable -> {
                this.fragment.handleError(throwable);
                MoreScenesFragment.access$getSceneManager$p(this.fragment).stopDismissDelay();
                // On a query error the row is updated with state 0 directly instead of through
                // refreshSceneExecShow.
                MoreScenesFragment.access$updateSceneExecuteView(this.fragment, this.wrapper, 0);
            }) : null;
            if (disposable != null) {
                MoreScenesFragment.access$getDisposables$p(this.fragment).add(disposable);
            }
            // on timeout, drop the pending result request and report a time-out
            MoreScenesFragment.access$getSceneManager$p(this.fragment).startDismissDelay(() -> {
                if (disposable != null) {
                    disposable.dispose();
                    // delete only removes the already disposed request from the fragment's
                    // container so it is not kept there.
                    MoreScenesFragment.access$getDisposables$p(this.fragment).delete(disposable);
                }
                this.fragment.onError2(-1, this.fragment.getResources().getString(R.string.time_out_tips));
                return Unit.INSTANCE;
            }, throwable -> {
                this.fragment.handleError(throwable);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, throwable -> {
            this.fragment.handleError(throwable);
            return Unit.INSTANCE;
        });
    }

    public TriggerCodeConsumer(MoreScenesFragment moreScenesFragment, MoreSceneWrapper moreSceneWrapper) {
        this.fragment = moreScenesFragment;
        this.wrapper = moreSceneWrapper;
    }
}
