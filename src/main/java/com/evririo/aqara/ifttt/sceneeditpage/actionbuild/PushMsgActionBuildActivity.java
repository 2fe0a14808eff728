/*
 * Pages through a single push-message action. start passes the action and its list index as
 * extras, and onCreate fills the edit field from the action's "PD.message" param, or creates a
 * fresh push action when none is given. saveAndReturn writes the trimmed text back into that
 * param, creating the param if it is missing. It then marks the action with status 1, posts it as
 * an ActionItemState carrying the index, and finishes.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.device.util2.PageSkipUtils;
import app.ifttt.actionbuild.ActionItemState;

/**
 * Edits the text of a push message action ("app.mobilepush.v1"): its "PD.message" param, at most
 * MAX_LENGTH characters. Saving posts the action with its index in the caller's list (-1 for a
 * new action) and closes the page.
 */
public class PushMsgActionBuildActivity extends BaseActivity {
    /**
     * Used both by the input filter and as the counter's denominator, so the two always agree.
     */
    public static final int MAX_LENGTH = 100;
    public TitleBar titleBar;
    public EditText messageEdit;
    public TextView textSizeView;
    public ActionEntity actionEntity;
    /**
     * Passed through unchanged as the posted state's position; -1 when the caller supplies none.
     */
    public int index = -1;

    /**
     * A null action is allowed; onCreate then builds a new push action.
     */
    public static void start(Context context, ActionEntity action, int index) {
        Intent intent = new Intent(context, PushMsgActionBuildActivity.class);
        intent.putExtra("preAction", action);
        intent.putExtra("index", index);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg_action_build);
        actionEntity = getIntent().getParcelableExtra("preAction");
        index = getIntent().getIntExtra("index", -1);
        // Without a passed action, a new one is built with only the push model and message
        // definition id set.
        if (actionEntity == null) {
            actionEntity = new ActionEntity();
            actionEntity.setSubjectModel("app.mobilepush.v1");
            actionEntity.setActionDefinitionId("AD.app.mobilepush.message");
        }
        titleBar = findViewById(R.id.title_bar);
        messageEdit = findViewById(R.id.et_push_msg);
        textSizeView = findViewById(R.id.tv_text_size);
        titleBar.setTextCenter(getString(R.string.push_normal_message));
        titleBar.setTextViewRight(getString(R.string.save));
        titleBar.setOnRightClickListener(this::saveAndReturn);
        // The LengthFilter truncates typed or pasted text past 100 characters, so the counter
        // never exceeds "100/100".
        messageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter after each edit, e.g. "12/100" for twelve characters.
                textSizeView.setText(s.length() + "/" + MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ActionParams messageParam = findMessageParam();
        // A missing param or a null value starts the field empty.
        messageEdit.setText(messageParam != null && messageParam.getValue() != null ? messageParam.getValue() : "");
        textSizeView.setText(messageEdit.getText().length() + "/" + MAX_LENGTH);
    }

    /**
     * Returns the first param whose id is "PD.message", or null when the action has no params list
     * or no param matches.
     */
    private ActionParams findMessageParam() {
        if (actionEntity.getParams() == null) {
            return null;
        }
        for (ActionParams params : actionEntity.getParams()) {
            if ("PD.message".equals(params.getParamId())) {
                return params;
            }
        }
        return null;
    }

    /**
     * An empty message is not saved.
     */
    public void saveAndReturn() {
        // Trimmed first, so text made only of spaces counts as empty; the page then stays open and
        // nothing is posted.
        String message = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ActionParams messageParam = findMessageParam();
        // With no existing message param, one is created with type "2" and an empty enum map, and
        // appended to the action's params.
        if (messageParam == null) {
            messageParam = new ActionParams();
            messageParam.setParamId("PD.message");
            messageParam.setParamType("2");
            messageParam.setParamEnum(new HashMap<>());
            actionEntity.getParams().add(messageParam);
        }
        messageParam.setValue(message);
        // Status 1 is set on every successful save, whether the message is new or edited.
        actionEntity.setStatus(1);
        ActionItemState itemState = new ActionItemState(actionEntity);
        itemState.setPosition(index);
        // Posted on the default EventBus before the page finishes; subscribers use the position to
        // tell a new action (-1) from a replacement.
        EventBus.getDefault().post(itemState);
        finish();
    }
}
