/*
 * Wraps the terms-and-privacy endpoints as RxJava Flowables. Each public method checks its input,
 * then hands the FlowableEmitter from createFlowable to an anonymous NetworkResource:
 * getRemoteData builds the request and processResponse maps the reply. The status query and the
 * agreement call also record their outcome in a boolean preference, "agree_terms_privacy" in
 * "share_data", which defaults to false. The two term-list queries read the current area from the
 * region service reached through ARouter and send it as the "Area" parameter, along with a JSON
 * array of term types. If confirming terms fails, the account is logged out.
 */
package com.drabevan.module.login.model.repository;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.common.service.region.IRegion;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.Preferences;
import com.drabevan.module.login.model.entity.body.ConfirmTermsBody;
import com.drabevan.module.login.model.entity.body.TermsPrivacyBody;
import com.evririo.aqara.application.repository.TermsPrivacyEntity;
import com.drabevan.module.login.model.entity.result.TermsPrivacyResult;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.login.api.LoginApi;
import app.base.modules.login.model.api.TermsPrivacyApi;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Besides the property descriptors it keeps no state, and each call builds its own Preferences
 * instance and API proxy, so calls do not share anything mutable.
 */
public final class TermsPrivacyRepository extends BaseModel {

    // Property descriptors handed to the "spArgee" preference delegate
    public static final KProperty[] delegatedProperties = {
            Reflection.mutableProperty0(new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(TermsPrivacyRepository.class), "spArgee", "<v#0>")),
            Reflection.mutableProperty0(new MutablePropertyReference0Impl(Reflection.getOrCreateKotlinClass(TermsPrivacyRepository.class), "spArgee", "<v#1>"))
    };

    @NotNull
    public final Flowable<ApiResponseWithJava<Boolean>> getTermsPrivacyStatue(@NotNull final TermsPrivacyBody body) {
        final String key = body.getKey();
        final String type = body.getType();
        // A missing key or type skips the request entirely: the method returns Flowable.empty(),
        // which completes without emitting, and the stored preference is left untouched.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(type)) {
            // Built outside the emitter callback so the anonymous classes below can capture it;
            // false is what a read returns before anything is written.
            final Preferences<Boolean> spAgree = new Preferences<>("agree_terms_privacy", false, "share_data");
            return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<Boolean>>, Unit>() {
                @Override
                public Unit invoke(FlowableEmitter<ApiResponseWithJava<Boolean>> it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    new NetworkResource<Boolean, List<TermsPrivacyResult>>(it) {
                        @NotNull
                        @Override
                        public Single<ApiResponseWithJava<List<TermsPrivacyResult>>> getRemoteData() {
                            // The API proxy is looked up only when remote data is requested, and
                            // it is scoped to this repository.
                            TermsPrivacyApi api = ApiServiceProvider.provide(TermsPrivacyRepository.this, TermsPrivacyApi.class);
                            return api.getTermsPrivacyStatus(key, type);
                        }

                        @NotNull
                        @Override
                        public Boolean processResponse(@NotNull List<TermsPrivacyResult> result) {
                            Intrinsics.checkParameterIsNotNull(result, "result");
                            // Only the first entry counts, and only the exact string "1" means
                            // agreed. For example, [{value:"1"}, {value:"0"}] gives true, while []
                            // or [{value:"true"}] gives false.
                            boolean agree = !result.isEmpty() && TextUtils.equals("1", result.get(0).getValue());
                            // Both outcomes are written, so a later read reflects the server's
                            // answer rather than an earlier local value.
                            spAgree.setValue(null, delegatedProperties[0], agree);
                            return agree;
                        }
                    };
                    return Unit.INSTANCE;
                }
            });
        }

        return Flowable.empty();

    }

    /**
     * Sends the agreement body and mirrors the result locally: the preference becomes true when a
     * response is processed and false when the fetch fails. The server's string is passed through
     * unchanged.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> setTermsPrivacy(@NotNull final TermsPrivacyBody termsPrivacyBody) {
        Intrinsics.checkParameterIsNotNull(termsPrivacyBody, "termsPrivacyBody");
        final Preferences<Boolean> spAgree = new Preferences<>("agree_terms_privacy", false, "share_data");
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                new NetworkResource<String, String>(it) {
                    @NotNull
                    @Override
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        TermsPrivacyApi api = ApiServiceProvider.provide(TermsPrivacyRepository.this, TermsPrivacyApi.class);
                        return api.setTermsPrivacy(termsPrivacyBody);
                    }

                    @NotNull
                    @Override
                    public String processResponse(@NotNull String result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        spAgree.setValue(null, delegatedProperties[1], true);
                        return result;
                    }

                    @Override
                    public void onFetchFailed(@Nullable String errorMessage, @Nullable Integer errorCode) {
                        // A failure resets the flag to false, even if an earlier status query had
                        // stored true.
                        spAgree.setValue(null, delegatedProperties[1], false);
                    }
                };
                return Unit.INSTANCE;
            }
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<TermsPrivacyEntity>>> getTermsNotLogin(@NotNull String... types) {
        Intrinsics.checkParameterIsNotNull(types, "types");
        // An empty varargs call throws here, synchronously, before any Flowable is created. The
        // caller therefore gets the exception directly rather than as an error event.
        if (types.length == 0) {
            throw new IllegalArgumentException("term types must not be empty");
        }
        // Types are serialised as a JSON array, so calling with ("a", "b") sends the text
        // ["a","b"] as the first request argument.
        final JsonArray param = new JsonArray();
        for (String type : types) {
            param.add(type);
        }
        String area = "";
        // The region service is resolved on every call. If routing yields nothing, yields an
        // object that is not an IRegion, or the area is null, area stays empty.
        Object iregion = ARouter.getInstance().build("/region/RegionService").navigation();
        if (iregion != null) {
            area = (iregion instanceof IRegion ? ((IRegion)iregion).getArea() : "");
            if (area == null) {
                area = "";
            }
        }
        // isBlank also rejects whitespace-only areas such as "  ", so every failed region lookup
        // above ends in this exception instead of a request.
        if (StringsKt.isBlank(area)) {
            throw new IllegalArgumentException("area must not be empty");
        }
        // A single-entry map keyed "Area" travels with the type list on the request.
        final Map<String, String> params = new HashMap<>();
        params.put("Area", area);
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<List<TermsPrivacyEntity>>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<List<TermsPrivacyEntity>>> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                new NetworkResource<List<TermsPrivacyEntity>, List<TermsPrivacyEntity>>(it) {
                    @NotNull
                    @Override
                    public Single<ApiResponseWithJava<List<TermsPrivacyEntity>>> getRemoteData() {
                        LoginApi api = ApiServiceProvider.provide(TermsPrivacyRepository.this, LoginApi.class);
                        return api.getNotLoginTermList(param.toString(), params);
                    }

                    @NotNull
                    @Override
                    public List<TermsPrivacyEntity> processResponse(@NotNull List<TermsPrivacyEntity> result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        // No mapping is applied; the server's list is emitted as received.
                        return result;
                    }
                };

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Submits the user's confirmations for a list of terms. A null list fails the Kotlin null
     * check, and an empty list is rejected at call time with IllegalArgumentException, so no
     * request is built for either.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<String>> confirmTerms(@NotNull final List<ConfirmTermsBody> body) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        if (body.isEmpty()) {
            throw new IllegalArgumentException("confirm terms must not be empty");
        }

        return createFlowable(
                new Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit>() {
                    @Override
                    public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        new NetworkResource<String, String>(it) {
                            @NotNull
                            @Override
                            public Single<ApiResponseWithJava<String>> getRemoteData() {
                                LoginApi api = ApiServiceProvider.provide(TermsPrivacyRepository.this, LoginApi.class);
                                return api.confirmTerms(body);
                            }

                            @Override
                            public void onFetchFailed(@Nullable String errorMessage, @Nullable Integer errorCode) {
                                // The base failure handling runs first. Then, if routing finds an
                                // IAccount, the user is logged out; when no account service is
                                // found, nothing more happens here.
                                super.onFetchFailed(errorMessage, errorCode);
                                Object iaccount = ARouter.getInstance().build("/account/IAccount").navigation();
                                if (iaccount != null && iaccount instanceof IAccount) {
                                    ((IAccount)iaccount).logout();
                                }
                            }

                            @NotNull
                            @Override
                            public String processResponse(@NotNull String result) {
                                Intrinsics.checkParameterIsNotNull(result, "result");
                                // A successful confirmation leaves the preference untouched; only
                                // the server's string is returned.
                                return result;
                            }
                        };
                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Uses the same validation, area lookup and request shape as getTermsNotLogin, but calls the
     * getTermList endpoint instead of getNotLoginTermList.
     */
    @NotNull
    public final Flowable<ApiResponseWithJava<List<TermsPrivacyEntity>>> getTermsLogged(@NotNull String... types) {
        Intrinsics.checkParameterIsNotNull(types, "types");
        if (types.length == 0) {
            // Like the not-logged-in variant, an empty call fails here, before the region service
            // is consulted.
            throw new IllegalArgumentException("term types must not be empty");
        }
        final JsonArray param = new JsonArray();
        for (String type : types) {
            param.add(type);
        }
        String area =  "";
        Object iregion = ARouter.getInstance().build("/region/RegionService").navigation();
        if (iregion != null) {
            area = (iregion instanceof IRegion ? ((IRegion)iregion).getArea() : "");
            if (area == null) {
                area = "";
            }
        }
        // An unresolved or whitespace-only area stops the call here, so the logged-in endpoint is
        // never reached without an area.
        if (StringsKt.isBlank(area)) {
            throw new IllegalArgumentException("area must not be empty");
        }

        final Map<String, String> params = new HashMap<>();
        params.put("Area", area);
        return createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<List<TermsPrivacyEntity>>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<List<TermsPrivacyEntity>>> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                new NetworkResource<List<TermsPrivacyEntity>, List<TermsPrivacyEntity>>(it) {
                    @NotNull
                    @Override
                    public Single<ApiResponseWithJava<List<TermsPrivacyEntity>>> getRemoteData() {
                        LoginApi api = ApiServiceProvider.provide(TermsPrivacyRepository.this, LoginApi.class);
                        // param.toString() is evaluated when the request is built and yields the
                        // JSON array text, for example ["a","b"].
                        return api.getTermList(param.toString(), params);
                    }

                    @NotNull
                    @Override
                    public List<TermsPrivacyEntity> processResponse(@NotNull List<TermsPrivacyEntity> result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        // The list is passed through unchanged, and nothing is stored locally for
                        // either term-list query.
                        return result;
                    }
                };

                return Unit.INSTANCE;
            }
        });
    }

}
