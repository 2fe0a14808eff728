/*
 * Turns each callback of the push SDK's MessageReceiver into the app's own Push.Message or
 * Push.Notification and passes it to the matching PushDispatch method. For a message, a
 * notification's arrival, its opening and a no-action click, the data is first rebuilt as a
 * CPushMessage for PushClientManager. That call sits outside any try block, so an exception there
 * leaves PushDispatch uncalled. In-app arrival and removal skip PushClientManager entirely.
 */
package com.evririo.aqara.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.JsonObject;
import com.drabevan.external.manager.push.Push;
import com.drabevan.external.manager.push.PushDispatch;
import com.drabevan.external.utils.json.JsonsKt;

import java.util.Map;

import app.push.PushClientManager;
import app.log.Logger;

/**
 * Forwards each push callback to PushClientManager and to PushDispatch, first logging it; failures
 * while building or dispatching the Push object are caught and printed so the other path still
 * runs.
 */
public class AliPushMessageReceiver extends MessageReceiver {

    public static final String TAG = "AliPushMessageReceiver";


    // 消息接收的回调
    @Override
    public void onMessage(Context context, CPushMessage message) {
        Logger.log(TAG, new Object[]{"onMessage, messageId: " + message.getMessageId() + ", title: " + message.getTitle() + ", content:" + message.getContent() + ",TIME:" + System.currentTimeMillis()});
        PushClientManager.getInstance().dispatchCPushMessageWithoutSummary(message, context.getApplicationContext());
        try {
            Push.Message pushMessage = new Push.Message();
            // Content that is a JSON object is split into fields; anything else, such as plain
            // text, becomes the result string unchanged.
            final String content = message.getContent();
            if (JsonsKt.isJsonObject(content)){
                JsonObject jsonObject = JsonsKt.toBean(content, JsonObject.class);
                // Each key is copied only when it is present and has the expected shape. result
                // must be a nested object and is re-serialized to a JSON string, while code and
                // type must be primitives and are read as strings. For content
                // {"code":200,"type":"x","result":{"a":1}}, code becomes "200", type becomes "x"
                // and result becomes the string {"a":1}. A string-valued result would be dropped.
                if (jsonObject.has("result") && jsonObject.get("result").isJsonObject()) {
                    pushMessage.setResult(JsonsKt.toJson(jsonObject.getAsJsonObject("result")));
                }
                if (jsonObject.has("code") && jsonObject.get("code").isJsonPrimitive()) {
                    pushMessage.setCode(jsonObject.get("code").getAsString());
                }
                if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                    pushMessage.setType(jsonObject.get("type").getAsString());
                }
            }else {
                pushMessage.setResult(content);
            }
            // In both branches, the message id and title come from the SDK message after the
            // content fields are set.
            pushMessage.setMessageId(message.getMessageId());
            pushMessage.setTitle(message.getTitle());
            PushDispatch.Companion.getInstance().onMessage(context, pushMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 推送通知的回调方法
     * @param title 通知标题
     * @param summary 通知内容
     * @param extraMap 通知附加字段
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.log(TAG, new Object[]{"Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap + ",TIME:" + System.currentTimeMillis()});
        CPushMessage message = new CPushMessage();
        message.setTitle(title);
        // PushClientManager receives the extra map, serialized with fastjson, as the message
        // content, and gets the summary as a separate argument.
        message.setContent(JSON.toJSONString(extraMap));
        PushClientManager.getInstance().handleCPushWithSummary(message, summary, context.getApplicationContext(), true);
        try {
            Push.Notification notification = new Push.Notification();
            notification.setTitle(title);
            notification.setSummary(summary);
            // PushDispatch gets the title, the summary and the extra map, but no message id.
            notification.setExtra(extraMap);
            PushDispatch.Companion.getInstance().onNotification(context, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 应用处于前台时通知到达并收到此回调
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Logger.log(TAG, new Object[]{"onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl});
        try {
            Push.Notification notification = new Push.Notification();
            notification.setTitle(title);
            notification.setSummary(summary);
            notification.setExtra(extraMap);
            notification.setOpenActivity(openActivity);
            // The integer open type is converted to its decimal string, so 1 becomes "1".
            notification.setOpenType(String.valueOf(openType));
            notification.setOpenUrl(openUrl);
            PushDispatch.Companion.getInstance().onNotificationReceivedInApp(context, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Logger.log(TAG, new Object[]{"onNotificationRemoved"});
        try {
            Push.Notification notification = new Push.Notification();
            // Only the message id is available on removal, so the notification carries nothing
            // else.
            notification.setMessageId(messageId);
            PushDispatch.Companion.getInstance().onNotificationRemoved(context, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 推送的通知的回调方法
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.log(TAG, new Object[]{"onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap});
        CPushMessage message = new CPushMessage();
        message.setTitle(title);
        // Here the extras arrive as a string and go to PushClientManager unchanged as the content.
        message.setContent(extraMap);
        PushClientManager.getInstance().handleCPushMessage(message, context.getApplicationContext());
        try {
            Push.Notification notification = new Push.Notification();
            notification.setTitle(title);
            notification.setSummary(summary);
            // The extras are converted to a map only when the string is a JSON object; otherwise
            // the notification is dispatched without extras.
            if (JsonsKt.isJsonObject(extraMap))
                notification.setExtra(JsonsKt.toMap(extraMap));
            PushDispatch.Companion.getInstance().onNotificationOpened(context, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通知点击回调
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.log(TAG, new Object[]{"onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap});
        CPushMessage message = new CPushMessage();
        message.setTitle(title);
        message.setContent(extraMap);
        // Same shape as onNotificationOpened, except that PushClientManager is reached through
        // dispatchCPushMessage instead of handleCPushMessage.
        PushClientManager.getInstance().dispatchCPushMessage(message, context.getApplicationContext());
        try {
            Push.Notification notification = new Push.Notification();
            notification.setTitle(title);
            notification.setSummary(summary);
            if (JsonsKt.isJsonObject(extraMap))
                notification.setExtra(JsonsKt.toMap(extraMap));
            PushDispatch.Companion.getInstance().onNotificationClickedWithNoAction(context, notification);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
