package app.login.validate;

import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00070\r2\u0006\u0010\u0018\u001a\u00020\u00192\b\b\u0002\u0010\u001a\u001a\u00020\u000eR,\u0010\u0003\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00070\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR \u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\u000f\"\u0004\b\u0010\u0010\u0011R \u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000f\"\u0004\b\u0013\u0010\u0011R \u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00070\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\t\"\u0004\b\u0016\u0010\u000b\u00a8\u0006\u001b", d2 = {"Lcom/drabevan/module/login/utils/EditExt;",
        "", "()V", "accountLiveData", "Landroidx/lifecycle/MutableLiveData;", "Lkotlin/Pair;", "", "",
        "getAccountLiveData", "()Landroidx/lifecycle/MutableLiveData;", "setAccountLiveData",
        "(Landroidx/lifecycle/MutableLiveData;)V", "isAccountValidateLiveData", "Landroidx/lifecycle/LiveData;", "",
        "()Landroidx/lifecycle/LiveData;", "setAccountValidateLiveData", "(Landroidx/lifecycle/LiveData;)V",
        "isPasswordValidateLiveData", "setPasswordValidateLiveData", "passwordLiveData", "getPasswordLiveData",
        "setPasswordLiveData", "createTextChange", "editText", "Landroid/widget/EditText;", "noSpace",
        "module-login_debug"}, k = 1, mv = {1, 1, 15})
public final class EditValidator {
    @NotNull
    public MutableLiveData<Pair<Integer, String>> accountLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<String> passwordLiveData = new MutableLiveData<>();
    @NotNull
    public LiveData<Boolean> isAccountValidateLiveData;
    @NotNull
    public LiveData<Boolean> isPasswordValidateLiveData;

    public EditValidator() {
        this.isAccountValidateLiveData = Transformations.map(this.accountLiveData, AccountValidFunction.accountValidator);
        this.isPasswordValidateLiveData = Transformations.map(this.passwordLiveData, PasswordValidFunction.passwordValidator);
    }

    public static LiveData createTextChange$default(EditValidator editValidator, EditText editText, boolean noSpace, int mask, Object marker) {
        if ((mask & 2) != 0) {
            noSpace = true;
        }
        return editValidator.createTextChange(editText, noSpace);
    }

    @NotNull
    public final LiveData<Boolean> isAccountValidateLiveData() {
        return this.isAccountValidateLiveData;
    }

    @NotNull
    public final LiveData<Boolean> isPasswordValidateLiveData() {
        return this.isPasswordValidateLiveData;
    }

    /**
     * createTextChange with noSpace left at its default (true), as Kotlin callers call it.
     */
    @NotNull
    public final LiveData<String> createTextChange(@NotNull EditText editText) {
        return createTextChange(editText, true);
    }

    @NotNull
    public final LiveData<String> createTextChange(@NotNull EditText editText, boolean noSpace) {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        Ref.ObjectRef<String> filteredText = new Ref.ObjectRef<>();
        InputTextWatcher inputTextWatcher = new InputTextWatcher(noSpace, filteredText, editText, mutableLiveData);
        if (noSpace) {
            editText.setFilters(new NoSpaceFilter[]{new NoSpaceFilter()});
        }
        editText.addTextChangedListener(inputTextWatcher);
        return mutableLiveData;
    }

    @NotNull
    public final MutableLiveData<Pair<Integer, String>> getAccountLiveData() {
        return this.accountLiveData;
    }

    @NotNull
    public final MutableLiveData<String> getPasswordLiveData() {
        return this.passwordLiveData;
    }

    public final void setAccountLiveData(@NotNull MutableLiveData<Pair<Integer, String>> mutableLiveData) {
        this.accountLiveData = mutableLiveData;
    }

    public final void setAccountValidateLiveData(@NotNull LiveData<Boolean> liveData) {
        this.isAccountValidateLiveData = liveData;
    }

    public final void setPasswordLiveData(@NotNull MutableLiveData<String> mutableLiveData) {
        this.passwordLiveData = mutableLiveData;
    }

    public final void setPasswordValidateLiveData(@NotNull LiveData<Boolean> liveData) {
        this.isPasswordValidateLiveData = liveData;
    }
}
