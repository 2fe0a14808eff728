/*
 * Binds one ActionEntity to a list row that offers a default push message or a custom one with
 * editable text. An optional switch row can turn the whole push section on or off. Which state is
 * shown depends on whether the item's action definition id equals customPushId, equals
 * defaultPushId, or neither. Clicks and switch changes write the chosen id back into the item and
 * rebind the row, so the item itself carries the choice. The input length limit is a static value
 * shared by every binder and holder.
 */
package com.evririo.aqara.ifttt.servicealarm.binder;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.expand.ExpandableLayout;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class AlarmTypeExpandBinder extends ItemViewBinder<ActionEntity, AlarmTypeExpandBinder.ViewHolder> {
    public String customPushId = "";
    public String defaultPushId = "";
    /**
     * Static, so each new binder or ViewHolder overwrites it and the last value set applies to all
     * rows, including the counter text.
     */
    public static int maxLength;

    /**
     * Attached to every holder's edit field, so its owner is told about text changes in the custom
     * message.
     */
    public TextWatcher textWatcher;

    public AlarmTypeExpandBinder(TextWatcher textWatcher, String customPushId, String defaultPushId, int maxLength) {
        this.textWatcher = textWatcher;
        this.customPushId = customPushId;
        this.defaultPushId = defaultPushId;
        AlarmTypeExpandBinder.maxLength = maxLength;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActionEntity item) {
        holder.bindPushIds(item, customPushId, defaultPushId);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.alarm_msg_item_with_expand, parent, false);
        return new ViewHolder(root, textWatcher, AlarmTypeExpandBinder.maxLength);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText customEdit;
        public final CommonCell switchCell;
        public final ExpandableLayout typeExpandLayout;
        public final ExpandableLayout editExpandLayout;
        public final CommonCell defaultPushCell;
        public final CommonCell customPushCell;
        public String selectedId = "";
        public String customPushId = "";
        public String defaultPushId = "";
        public TextView textSizeView;

        /**
         * The limit is applied only when maxLength is above zero; otherwise the hint keeps its
         * resource text and input length is not capped.
         */
        public ViewHolder(@NonNull View root, TextWatcher textWatcher, int maxLength) {
            super(root);
            AlarmTypeExpandBinder.maxLength = maxLength;
            customEdit = root.findViewById(R.id.et_custom_edit);

            customEdit.addTextChangedListener(textWatcher);
            if (maxLength > 0) {
                // Each "20" in the hint text is replaced with the limit, so a maxLength of 50
                // turns every "20" in it into "50".
                customEdit.setHint(root.getContext().getString(R.string.push_fill_words_tips).replace("20", maxLength + ""));
                InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                customEdit.setFilters(filters);
            }
            switchCell = root.findViewById(R.id.switch_cell);
            typeExpandLayout = root.findViewById(R.id.type_expandable_layout);
            editExpandLayout = root.findViewById(R.id.edit_expandable_layout);
            defaultPushCell = root.findViewById(R.id.expand_first_cell);
            customPushCell = root.findViewById(R.id.expand_second_cell);
            textSizeView = root.findViewById(R.id.tv_text_size);
        }

        /**
         * Sets one of three visual states. The custom id makes the text field focusable and
         * expands both sections. The default id expands only the type section and collapses the
         * edit section. Any other id, such as the empty string written when the switch is turned
         * off, unchecks the switch and collapses everything. switchCell may be null, and then its
         * steps are skipped.
         */
        public void applySelection(String itemId, boolean animation) {
            if (customPushId != null && customPushId.equals(itemId)) {
                customEdit.setFocusable(true);
                customEdit.setFocusableInTouchMode(true);
                customPushCell.setLineBottomVisible(true);
                if (switchCell != null) {
                    switchCell.setLineBottomVisible(true);
                    switchCell.setIvRightSelectedWithType(2, true);
                    if (!typeExpandLayout.isExpanded()) {
                        typeExpandLayout.expand(animation);
                    }
                }
                if (!editExpandLayout.isExpanded()) {
                    editExpandLayout.expand(animation);
                }
                defaultPushCell.setIvRightSelectedWithType(4, false);
                customPushCell.setIvRightSelectedWithType(4, true);
            } else if (defaultPushId != null && defaultPushId.equals(itemId)) {
                customEdit.setFocusable(false);
                customEdit.setFocusableInTouchMode(false);
                customPushCell.setLineBottomVisible(false);
                if (switchCell != null) {
                    switchCell.setLineBottomVisible(true);
                    switchCell.setIvRightSelectedWithType(2, true);
                    if (!typeExpandLayout.isExpanded()) {
                        typeExpandLayout.expand(animation);
                    }
                }
                if (editExpandLayout.isExpanded()) {
                    editExpandLayout.collapse(animation);
                }
                defaultPushCell.setIvRightSelectedWithType(4, true);
                customPushCell.setIvRightSelectedWithType(4, false);
            } else {
                customEdit.setFocusable(false);
                customEdit.setFocusableInTouchMode(false);
                customPushCell.setLineBottomVisible(false);
                if (switchCell != null) {
                    switchCell.setLineBottomVisible(false);
                    switchCell.setIvRightSelectedWithType(2, false);
                    if (typeExpandLayout.isExpanded()) {
                        typeExpandLayout.collapse(animation);
                    }
                }
                if (editExpandLayout.isExpanded()) {
                    editExpandLayout.collapse(animation);
                }
            }
        }

        public TextView getTextSizeView() {
            return textSizeView;
        }

        /**
         * selectedId is filled only while it is empty, first from the item and then from
         * defaultPushId. It therefore remembers the last chosen option even after the switch
         * writes an empty id into the item.
         */
        private void bindEntity(@NonNull ActionEntity item, boolean animation) {
            if (TextUtils.isEmpty(selectedId)) {
                selectedId = item.getActionDefinitionId();
                if (TextUtils.isEmpty(selectedId)) {
                    selectedId = defaultPushId;
                }
            }
            applySelection(item.getActionDefinitionId(), animation);

            // In the custom state, the text comes from the parameter with id "PD.message", or
            // stays empty if there is none. The counter then shows the current length over the
            // limit, for example "9/20" for a nine-character message.
            if (customPushId.equals(item.getActionDefinitionId())) {
                String message = "";
                if (item.getParams() != null && item.getParams().size() > 0) {
                    for (ActionParams actionParams : item.getParams()) {
                        if (actionParams.getParamId().equals("PD.message")) {
                            message = actionParams.getValue();
                            break;
                        }
                    }
                }
                customEdit.setText(message);
                textSizeView.setText(customEdit.length() + "/" + AlarmTypeExpandBinder.maxLength);
                customEdit.requestFocus();
                // Puts the cursor after the last character before the keyboard is opened.
                customEdit.setSelection(customEdit.getText().length());

                showKeyboard(customEdit);
            } else {
                customEdit.setText(customEdit.getText());
                // Leaving the custom state hides the soft keyboard that the custom branch may have
                // opened.
                hideKeyboard(customEdit);
            }
        }

        /**
         * Stores the ids that applySelection and bindEntity compare against, sets the row labels
         * and click handlers, then does a first bind.
         */
        public void bindPushIds(@NonNull ActionEntity item, String customPushId, String defaultPushId) {
            this.customPushId = customPushId;
            this.defaultPushId = defaultPushId;
            if (switchCell != null) {
                switchCell.setTvCellLeft(itemView.getResources().getString(R.string.push_normal_message));
            }
            defaultPushCell.setTvCellLeft(itemView.getResources().getString(R.string.accessory_service_setting_alarm_defaultpush));
            customPushCell.setTvCellLeft(itemView.getResources().getString(R.string.accessory_service_setting_alarm_custompush));
            // Picking an option records it in selectedId and in the item, then rebinds with
            // animation so the sections expand or collapse.
            defaultPushCell.setOnClickListener(v -> {
                if (selectedId != defaultPushId) {
                    selectedId = defaultPushId;
                    item.setActionDefinitionId(defaultPushId);
                    bindEntity(item, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            customPushCell.setOnClickListener(v -> {
                if (selectedId != customPushId) {
                    selectedId = customPushId;
                    item.setActionDefinitionId(customPushId);
                    bindEntity(item, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The first bind runs without animation, so a row that is bound or rebound appears
            // directly in its final state.
            bindEntity(item, false);
            if (switchCell != null) {
                // Turning the switch on restores the remembered selectedId into the item; turning
                // it off writes "", which applySelection treats as neither option.
                switchCell.setOnSwitchClickListener((v, selected) -> {
                    item.setActionDefinitionId(selected ? selectedId : "");
                    bindEntity(item, true);
                });
            }

        }
    }


    /**
     * Guards against a missing field or context before asking the input method manager to hide the
     * keyboard for the field's window.
     */
    public static void hideKeyboard(EditText editText) {
        if (editText != null && editText.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Flags value 0 requests the soft input without extra conditions; the field should already
     * have focus, which bindEntity requests first.
     */
    public static void showSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void showKeyboard(EditText editText) {
        showSoftKeyboard(editText);
    }

}
