/*
 * Each change to the watched EditText is pushed into the MutableLiveData that
 * EditValidator.createTextChange returns to its caller. Only onTextChanged does any work; the
 * before and after callbacks are empty. When spaces are removed, the cleaned text is also stored
 * in the shared filteredText holder on every change.
 */
package app.login.validate;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;

/**
 * Publishes the typed text; when spaces are not allowed, strips them and writes the cleaned text back into the field.
 */
public final class InputTextWatcher implements TextWatcher {
    public final MutableLiveData<String> liveData;
    public final boolean noSpace;
    public final Ref.ObjectRef<String> filteredText;
    public final EditText editText;

    public InputTextWatcher(boolean noSpace, Ref.ObjectRef<String> filteredText, EditText editText, MutableLiveData<String> liveData) {
        this.noSpace = noSpace;
        this.filteredText = filteredText;
        this.editText = editText;
        this.liveData = liveData;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(@NotNull CharSequence content, int start, int before, int count) {
        if (this.noSpace) {
            String text = content.toString();
            this.filteredText.element = new Regex(" ").replace(text, "");
            if (!Intrinsics.areEqual(content.toString(), this.filteredText.element)) {
                // The cursor goes after the last inserted character, counted without spaces. For
                // example, pasting " x" at start 2 into "ab" gives content "ab x" with count 2.
                // Taking substring(0,4) and removing spaces leaves "abx", so the cursor lands at
                // 3.
                int cursor = new Regex(" ").replace(text.substring(0, start + count), "").length();
                // setText fires this watcher again with text that has no spaces. That nested call
                // publishes the same value through the plain branch before this call publishes it
                // once more.
                this.editText.setText(this.filteredText.element);
                this.editText.setSelection(cursor);
                this.liveData.setValue(this.filteredText.element);
                return;
            }
            // Text that already had no spaces is published unchanged.
            this.liveData.setValue(this.filteredText.element);
        } else {
            this.liveData.setValue(content.toString());
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(@NotNull Editable content) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
    }
}
