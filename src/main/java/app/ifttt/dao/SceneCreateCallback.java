/*
 * On a successful create call, builds a SceneEntity from the edited scene's position, creator,
 * icon and name. It adds the sceneId parsed from the JSON response, stores the entity through the
 * repository's DAO, and emits it in ApiResult.success. Failures are also emitted through
 * onSuccess, as ApiResult.failure with code and message.
 */
package app.ifttt.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;

import app.device.util2.ResultCallback;
import app.net.scene.ApiResult;

import io.reactivex.SingleEmitter;

import app.home.core.ifttt.data.dao.IftttRepository;

public class SceneCreateCallback implements ResultCallback<String> {
    public final IftttRepository repository;
    public final SingleEmitter callback;
    public final SceneEditEntity editEntity;

    public SceneCreateCallback(IftttRepository repository, SingleEmitter callback, SceneEditEntity editEntity) {
        this.repository = repository;
        this.callback = callback;
        this.editEntity = editEntity;
    }

    @Override
    public void onSuccess(String s) {
        SceneEntity sceneEntity = new SceneEntity();
        sceneEntity.setPositionId(this.editEntity.getPositionId());
        sceneEntity.setCreator(this.editEntity.getCreator());
        sceneEntity.setIconId(this.editEntity.getIconId());
        sceneEntity.setName(this.editEntity.getName());
        // The response must parse as a JSON object. If it has no sceneId key, getString returns
        // null and the scene is stored with a null id.
        JSONObject obj = JSON.parseObject(s);
        sceneEntity.setSceneId(obj.getString("sceneId"));
        // Creation time is the local clock, in milliseconds, when the response arrives.
        sceneEntity.setCreateTime(System.currentTimeMillis());
        // The local copy is inserted before the result is emitted.
        IftttRepository.getDao(repository).insertScene(sceneEntity);
        callback.onSuccess(ApiResult.success(sceneEntity));
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onSuccess(ApiResult.failure(code, message));
    }
}
