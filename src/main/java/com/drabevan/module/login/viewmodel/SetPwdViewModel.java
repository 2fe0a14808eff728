package com.drabevan.module.login.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.region.IRegion;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.login.model.entity.body.NewPwdBody;
import com.drabevan.module.login.model.entity.body.SignInWithPwdBody;
import com.drabevan.module.login.model.entity.body.SignInWithWeChatBody;
import com.drabevan.module.login.model.entity.body.SignUpBody;
import com.drabevan.module.login.model.entity.result.SignInResult;
import com.drabevan.module.login.model.repository.PwdRepository;
import com.drabevan.module.login.model.repository.SignInRepository;
import com.drabevan.module.login.model.repository.SignUpRepository;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.FlowableSubscribeProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;


@Metadata(bv = {1, 0, 3}, d1 = "\0v\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u00106\u001a\u0002072\u0006\u00108\u001a\u000209J\u0012\u0010:\u001a\u00020\u00052\n\b\u0002\u0010;\u001a\u0004\u0018\u00010\u0016J\b\u0010<\u001a\u00020\u0005H\u0002J\u000e\u0010=\u001a\u0002072\u0006\u0010>\u001a\u00020?J\u000e\u0010@\u001a\u0002072\u0006\u0010A\u001a\u00020BJ\u000e\u0010C\u001a\u0002072\u0006\u0010D\u001a\u00020EJ\b\u0010F\u001a\u000207H\u0002R!\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0003\u0010\u0006R!\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\n\u0010\b\u001a\u0004\b\t\u0010\u0006R!\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00050\f8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000e\u0010\b\u001a\u0004\b\u000b\u0010\rR\u001a\u0010\u000f\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0010\"\u0004\b\u0014\u0010\u0012R!\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0018\u0010\b\u001a\u0004\b\u0017\u0010\u0006R!\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00160\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001b\u0010\b\u001a\u0004\b\u001a\u0010\u0006R\u001b\u0010\u001c\u001a\u00020\u001d8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b \u0010\b\u001a\u0004\b\u001e\u0010\u001fR'\u0010!\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00160\"0\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b$\u0010\b\u001a\u0004\b#\u0010\u0006R\u001b\u0010%\u001a\u00020&8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b)\u0010\b\u001a\u0004\b'\u0010(R'\u0010*\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020+0\"0\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b-\u0010\b\u001a\u0004\b,\u0010\u0006R\u001b\u0010.\u001a\u00020/8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b2\u0010\b\u001a\u0004\b0\u00101R'\u00103\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00160\"0\u00048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b5\u0010\b\u001a\u0004\b4\u0010\u0006\u00a8\u0006G", d2 = {"Lcom/drabevan/module/login/viewmodel/SetPwdViewModel;",
        "Lcom/drabevan/external/base/viewmodel/BaseViewModel;", "()V", "isCanSeeAgainNewPwd",
        "Landroidx/lifecycle/MutableLiveData;", "", "()Landroidx/lifecycle/MutableLiveData;",
        "isCanSeeAgainNewPwd$delegate", "Lkotlin/Lazy;", "isCanSeeNewPwd", "isCanSeeNewPwd$delegate", "isConfirmEnable",
        "Landroidx/lifecycle/MediatorLiveData;", "()Landroidx/lifecycle/MediatorLiveData;", "isConfirmEnable$delegate",
        "isNewPasswordAgainEmpty", "()Z", "setNewPasswordAgainEmpty", "(Z)V", "isNewPasswordEmpty",
        "setNewPasswordEmpty", "newPassword", "", "getNewPassword", "newPassword$delegate", "newPasswordAgain",
        "getNewPasswordAgain", "newPasswordAgain$delegate", "pwdRepository",
        "Lcom/drabevan/module/login/model/repository/PwdRepository;", "getPwdRepository",
        "()Lcom/drabevan/module/login/model/repository/PwdRepository;", "pwdRepository$delegate", "setPwdResult",
        "Lcom/drabevan/external/http/ApiResponseWithJava;", "getSetPwdResult", "setPwdResult$delegate", "signInRepository",
        "Lcom/drabevan/module/login/model/repository/SignInRepository;", "getSignInRepository",
        "()Lcom/drabevan/module/login/model/repository/SignInRepository;", "signInRepository$delegate",
        "signInWithPwdResult", "Lcom/drabevan/module/login/model/entity/result/SignInResult;", "getSignInWithPwdResult",
        "signInWithPwdResult$delegate", "signUpRepository", "Lcom/drabevan/module/login/model/repository/SignUpRepository;",
        "getSignUpRepository", "()Lcom/drabevan/module/login/model/repository/SignUpRepository;",
        "signUpRepository$delegate", "signUpResult", "getSignUpResult", "signUpResult$delegate", "bindThirdPart", "",
        "signInWithWeChatBody", "Lcom/drabevan/module/login/model/entity/body/SignInWithWeChatBody;", "isCaptchaRegister",
        "type", "isRUServer", "loginWithPwd", "signInWithPwdBody",
        "Lcom/drabevan/module/login/model/entity/body/SignInWithPwdBody;", "setPwd", "newPwdBody",
        "Lcom/drabevan/module/login/model/entity/body/NewPwdBody;", "signUp", "signUpBody",
        "Lcom/drabevan/module/login/model/entity/body/SignUpBody;", "updateConfirmEnable", "module-login_debug"}, k = 1, mv = {1,
        1, 15})
public final class SetPwdViewModel extends BaseViewModel {
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "newPassword", "getNewPassword()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "newPasswordAgain", "getNewPasswordAgain()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "isConfirmEnable", "isConfirmEnable()Landroidx/lifecycle/MediatorLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "isCanSeeNewPwd", "isCanSeeNewPwd()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "isCanSeeAgainNewPwd", "isCanSeeAgainNewPwd()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "signUpResult", "getSignUpResult()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "setPwdResult", "getSetPwdResult()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "signInWithPwdResult", "getSignInWithPwdResult()Landroidx/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "signInRepository", "getSignInRepository()Lcom/drabevan/module/login/model/repository/SignInRepository;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "signUpRepository", "getSignUpRepository()Lcom/drabevan/module/login/model/repository/SignUpRepository;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPwdViewModel.class), "pwdRepository", "getPwdRepository()Lcom/drabevan/module/login/model/repository/PwdRepository;"))};
    public boolean isNewPasswordAgainEmpty = true;
    public boolean isNewPasswordEmpty = true;
    @NotNull
    private final Lazy isCanSeeAgainNewPwd = LazyKt.lazy(CanSeeAgainNewPwdInitializer.INSTANCE);
    @NotNull
    private final Lazy isCanSeeNewPwd = LazyKt.lazy(CanSeeNewPwdInitializer.INSTANCE);
    @NotNull
    private final Lazy isConfirmEnable = LazyKt.lazy(ConfirmEnableInitializer.INSTANCE);
    private final Lazy pwdRepository = LazyKt.lazy(PwdRepositoryInitializer.INSTANCE);
    @NotNull
    private final Lazy newPassword = LazyKt.lazy(NewPasswordInitializer.INSTANCE);
    @NotNull
    private final Lazy newPasswordAgain = LazyKt.lazy(NewPasswordAgainInitializer.INSTANCE);
    @NotNull
    private final Lazy setPwdResult = LazyKt.lazy(SetPwdResultInitializer.INSTANCE);
    @NotNull
    private final Lazy signInWithPwdResult = LazyKt.lazy(SignInWithPwdResultInitializer.INSTANCE);
    private final Lazy signInRepository = LazyKt.lazy(SignInRepositoryInitializer.INSTANCE);
    private final Lazy signUpRepository = LazyKt.lazy(SignUpRepositoryInitializer.INSTANCE);
    @NotNull
    private final Lazy signUpResult = LazyKt.lazy(SignUpResultInitializer.INSTANCE);

    public SetPwdViewModel() {
        isConfirmEnable().addSource(getNewPassword(), new Observer<String>() {
            @Override
            public void onChanged(String password) {
                setNewPasswordEmpty(password == null || StringsKt.isBlank(password));
                updateConfirmEnable();
            }
        });
        isConfirmEnable().addSource(getNewPasswordAgain(), new Observer<String>() {
            @Override
            public void onChanged(String password) {
                setNewPasswordAgainEmpty(password == null || StringsKt.isBlank(password));
                updateConfirmEnable();
            }
        });
    }

    // Confirm is enabled when both fields are filled and have the same length.
    private final void updateConfirmEnable() {
        String password = getNewPassword().getValue();
        String passwordAgain = getNewPasswordAgain().getValue();
        isConfirmEnable().setValue(Boolean.valueOf(!this.isNewPasswordEmpty && !this.isNewPasswordAgainEmpty && Intrinsics.areEqual(password != null ? Integer.valueOf(password.length()) : null, passwordAgain != null ? Integer.valueOf(passwordAgain.length()) : null)));
    }

    public final boolean isNewPasswordAgainEmpty() {
        return this.isNewPasswordAgainEmpty;
    }

    public final boolean isNewPasswordEmpty() {
        return this.isNewPasswordEmpty;
    }

    public final void setNewPasswordAgainEmpty(boolean empty) {
        this.isNewPasswordAgainEmpty = empty;
    }

    public final void setNewPasswordEmpty(boolean empty) {
        this.isNewPasswordEmpty = empty;
    }

    // True when the region service reports the Russian server.
    private final boolean isRUServer() {
        boolean isRu = false;
        Object navigation = ARouter.getInstance().build("/region/RegionService").navigation();
        if (navigation != null && (navigation instanceof IRegion)) {
            isRu = Intrinsics.areEqual("RU", ((IRegion) navigation).getRegionCode());
        }
        return isRu;
    }

    public static boolean isCaptchaRegister$default(SetPwdViewModel setPwdViewModel, String type, int mask, Object marker) {
        if ((mask & 1) != 0) {
            type = "";
        }
        return setPwdViewModel.isCaptchaRegister(type);
    }

    @NotNull
    public final MutableLiveData<String> getNewPassword() {
        Lazy lazy = this.newPassword;
        KProperty property = delegatedProperties[0];
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<String> getNewPasswordAgain() {
        Lazy lazy = this.newPasswordAgain;
        KProperty property = delegatedProperties[1];
        return (MutableLiveData) lazy.getValue();
    }

    private final PwdRepository getPwdRepository() {
        Lazy lazy = this.pwdRepository;
        KProperty property = delegatedProperties[10];
        return (PwdRepository) lazy.getValue();
    }

    private final SignInRepository getSignInRepository() {
        Lazy lazy = this.signInRepository;
        KProperty property = delegatedProperties[8];
        return (SignInRepository) lazy.getValue();
    }

    private final SignUpRepository getSignUpRepository() {
        Lazy lazy = this.signUpRepository;
        KProperty property = delegatedProperties[9];
        return (SignUpRepository) lazy.getValue();
    }

    public final void bindThirdPart(@NotNull SignInWithWeChatBody signInWithWeChatBody) {
        Intrinsics.checkParameterIsNotNull(signInWithWeChatBody, "signInWithWeChatBody");
        Object proxy = getSignInRepository().bindThirdPart(signInWithWeChatBody).as(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((FlowableSubscribeProxy) proxy).subscribe();
    }

    @NotNull
    public final MutableLiveData<Boolean> isCanSeeAgainNewPwd() {
        Lazy lazy = this.isCanSeeAgainNewPwd;
        KProperty property = delegatedProperties[4];
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<Boolean> isCanSeeNewPwd() {
        Lazy lazy = this.isCanSeeNewPwd;
        KProperty property = delegatedProperties[3];
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MediatorLiveData<Boolean> isConfirmEnable() {
        Lazy lazy = this.isConfirmEnable;
        KProperty property = delegatedProperties[2];
        return (MediatorLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getSetPwdResult() {
        Lazy lazy = this.setPwdResult;
        KProperty property = delegatedProperties[6];
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<SignInResult>> getSignInWithPwdResult() {
        Lazy lazy = this.signInWithPwdResult;
        KProperty property = delegatedProperties[7];
        return (MutableLiveData) lazy.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getSignUpResult() {
        Lazy lazy = this.signUpResult;
        KProperty property = delegatedProperties[5];
        return (MutableLiveData) lazy.getValue();
    }

    public final boolean isCaptchaRegister(@Nullable String type) {
        return TextUtils.equals(type, "type_captcha_register");
    }

    public final void loginWithPwd(@NotNull SignInWithPwdBody signInWithPwdBody) {
        Intrinsics.checkParameterIsNotNull(signInWithPwdBody, "signInWithPwdBody");
        Flowable delay = getSignInRepository().signInWithPwd(signInWithPwdBody).delay(isRUServer() ? 400L : 0L, TimeUnit.MILLISECONDS);
        Intrinsics.checkExpressionValueIsNotNull(delay, "signInRepository.signInW\u2026L, TimeUnit.MILLISECONDS)");
        Object proxy = delay.as(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<SignInResult>>() {
            @Override
            public final void accept(ApiResponseWithJava<SignInResult> result) {
                getSignInWithPwdResult().postValue(result);
            }
        });
    }

    public final void setPwd(@NotNull NewPwdBody newPwdBody) {
        Intrinsics.checkParameterIsNotNull(newPwdBody, "newPwdBody");
        Object proxy = getPwdRepository().setPwd(newPwdBody).as(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> result) {
                getSetPwdResult().postValue(result);
            }
        });
    }

    public final void signUp(@NotNull SignUpBody signUpBody) {
        Intrinsics.checkParameterIsNotNull(signUpBody, "signUpBody");
        Object proxy = getSignUpRepository().signUp(signUpBody).as(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((FlowableSubscribeProxy) proxy).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> result) {
                getSignUpResult().postValue(result);
            }
        });
    }
}
