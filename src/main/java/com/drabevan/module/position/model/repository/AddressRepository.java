/*
 * Wraps calls to the location service in Flowables and caches the full area list locally. Each
 * query builds a parameter map or takes an argument, then hands createFlowable a callback that
 * creates a NetworkResource subclass on the emitter it receives. That subclass gets the response
 * from LocationApi in getRemoteData and maps the body in processResponse. A static, mutable map
 * from country code to location id is shared by every instance and by Companion.
 */
package com.drabevan.module.position.model.repository;

import android.text.TextUtils;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.PreferencesKt;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.position.model.entity.result.AddressEntity;
import com.drabevan.module.position.model.entity.result.LocationEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import position.api.LocationApi;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@Singleton
public final class AddressRepository extends BaseModel {
    /**
     * The cache write in queryAllArea uses the same literal file name instead of this constant, so
     * renaming one requires renaming the other.
     */
    @NotNull
    public static final String CACHE_FILE_NAME = "location_cache_file";

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static final String CODE_CN = "CN";

    @NotNull
    public static final String CODE_US = "US";

    @NotNull
    public static final String CODE_KR = "KR";

    @NotNull
    public static final String CODE_RU = "RU";

    // Country code to the id of its location entry
    @NotNull
    public static final Map<String, String> COUNTRY_IDS = new HashMap<>();

    static {
        // Filled when the class loads, so Companion.getCountryIds returns all four entries even
        // before any repository is constructed.
        COUNTRY_IDS.put(CODE_CN, "7");
        COUNTRY_IDS.put(CODE_US, "140");
        COUNTRY_IDS.put(CODE_KR, "89");
        COUNTRY_IDS.put(CODE_RU, "61");
    }

    /**
     * Puts the same four pairs again; because put replaces the value of an existing key, the map
     * still holds four entries however many instances are made.
     */
    public AddressRepository() {
        COUNTRY_IDS.put(CODE_CN, "7");
        COUNTRY_IDS.put(CODE_US, "140");
        COUNTRY_IDS.put(CODE_KR, "89");
        COUNTRY_IDS.put(CODE_RU, "61");
    }

    /**
     * Hands out the live static map, so a caller's put or remove is seen by every other caller.
     */
    public static Map<String, String> getCountryIds() {
        return COUNTRY_IDS;
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<AddressEntity>> queryMyLocation(double longitude, double latitude, @NotNull String name) {


        // Every value is a string. The name is sent only when non-empty, since TextUtils.isEmpty
        // is true for null and "". For example, name "" with latitude 31.2 and longitude 121.5
        // gives {lat="31.2", lng="121.5"}.
        final HashMap params = new HashMap();

        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        // createFlowable takes a Kotlin Function1, so invoke casts the raw argument to the emitter
        // and returns Unit.INSTANCE as the Kotlin signature requires.
        return createFlowable(new Function1() {
            @Override
            public Object invoke(Object o) {
                subscribe((FlowableEmitter) o);
                return Unit.INSTANCE;
            }

            public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<AddressEntity>> it) {
                new NetworkResource<AddressEntity, AddressEntity>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<AddressEntity>> getRemoteData() {

                        // Reads the params map captured from the enclosing call, which is built
                        // once per queryMyLocation invocation.
                        return ApiServiceProvider.provide(AddressRepository.this, LocationApi.class).queryIftttAddress(params);
                    }

                    @Override
                    @NotNull
                    public AddressEntity processResponse(@NotNull AddressEntity result) {

                        // The response body is passed on unchanged.
                        return result;
                    }
                };
            }
        });
    }


    @NotNull
    public final Flowable<ApiResponseWithJava<List<LocationEntity>>> queryLocationAddress(@NotNull String locationId, @NotNull String pLocationId) {
        // Each id is left out when null or empty; if both are empty, the request goes out with an
        // empty map.
        final HashMap params = new HashMap();
        if (!TextUtils.isEmpty(locationId)) {
            params.put("locationId", locationId);
        }
        if (!TextUtils.isEmpty(pLocationId)) {
            params.put("pLocationId", pLocationId);
        }
        return createFlowable(new Function1() {
            @Override
            public Object invoke(Object o) {
                subscribe((FlowableEmitter) o);
                return Unit.INSTANCE;
            }

            public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<List<LocationEntity>>> it) {
                new NetworkResource<List<LocationEntity>, List<LocationEntity>>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<List<LocationEntity>>> getRemoteData() {

                        return ApiServiceProvider.provide(AddressRepository.this, LocationApi.class).queryLocations(params);
                    }


                    @Override
                    @NotNull
                    public List<LocationEntity> processResponse(@NotNull List<LocationEntity> result) {

                        return result;
                    }
                };
            }
        });
    }


    @NotNull
    public final Flowable<ApiResponseWithJava<List<LocationEntity>>> queryAllArea(int level) {
        return createFlowable(new Function1() {
            @Override
            public Object invoke(Object o) {
                subscribe((FlowableEmitter) o);
                return Unit.INSTANCE;
            }

            public void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<List<LocationEntity>>> it) {
                new NetworkResource<List<LocationEntity>, List<LocationEntity>>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<List<LocationEntity>>> getRemoteData() {
                        // The level argument is passed straight to the API with no range check.
                        return ApiServiceProvider.provide(AddressRepository.this, LocationApi.class).queryLocationLevel(level);
                    }

                    // Caches the whole area list before handing it on
                    @Override
                    @NotNull
                    public List<LocationEntity> processResponse(@NotNull List<LocationEntity> result) {

                        // Serializes the list to JSON under the key "global_address". Each
                        // successful call overwrites the previous cache before the list is
                        // returned to the subscriber.
                        PreferencesKt.putToSP("global_address", JsonsKt.toJson(result), "location_cache_file");
                        return result;
                    }
                };
            }
        });
    }


    /**
     * Static accessors that return the same constants and map as the outer class, for callers that
     * reach them through the Companion field.
     */
    public static final class Companion {
        public Companion() {
        }


        @NotNull
        public final Map<String, String> getCountryIds() {
            // Delegates to the outer static method, so both access paths share one map.
            return AddressRepository.getCountryIds();
        }


        @NotNull
        public final String getCodeCn() {
            return CODE_CN;
        }


        @NotNull
        public final String getCodeKr() {
            return CODE_KR;
        }


        @NotNull
        public final String getCodeRu() {
            return CODE_RU;
        }


        @NotNull
        public final String getCodeUs() {
            return CODE_US;
        }
    }


}
