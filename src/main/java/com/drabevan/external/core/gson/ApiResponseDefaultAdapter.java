/*
 * Turns the JSON envelope of an API reply into an ApiResponseWithJava by reading code, message or
 * msg, requestId and result. It converts result to the first type argument of the requested type,
 * using its own Gson instance. A nonzero code marks the reply as an error and may send the user
 * through the clean-user-info and login routes. That reply then ends in an ApiException.
 * Non-object input gets a placeholder response instead, and every throwable leaves deserialize
 * unchanged through rethrow.
 */
package com.drabevan.external.core.gson;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiResponseDefaultAdapter implements JsonDeserializer<ApiResponseWithJava<Object>> {

    /**
     * Separate Gson used only to convert the result payload; it serializes nulls and uses the
     * String, double, float and long adapters from GsonTypeAdapterKt.
     */
    public final Gson mGson;

    public ApiResponseDefaultAdapter(){
        this.mGson = new Gson().newBuilder()
                .serializeNulls()
                .registerTypeAdapter(String.class, GsonTypeAdapterKt.getSTRING())
                .registerTypeAdapter(Double.TYPE, GsonTypeAdapterKt.getDOUBLE())
                .registerTypeAdapter(Float.TYPE, GsonTypeAdapterKt.getFLOAT())
                .registerTypeAdapter(Long.TYPE, GsonTypeAdapterKt.getLONG())
                .create();
    }

    /**
     * Only these four codes trigger navigation; user info is cleaned through the router before the
     * login route is opened.
     */
    private void convertErrorCode(int errCode) {
        if (errCode == 108 || errCode == 109 || errCode == 402 || errCode == 412) {
            ARouter.getInstance().build("/api/cleanUserInfo").navigation();
            // go login
            ARouter.getInstance().build("/api/goLogin").navigation();
        }
    }
    /**
     * Placeholder for null or non-object JSON: errorCode -1, empty strings, and an empty string as
     * data; status is left unset.
     */
    private ApiResponseWithJava<Object> defaultApiResponse() {
        ApiResponseWithJava<Object> apiResponse = new ApiResponseWithJava<>();
        apiResponse.errorCode = -1;
        apiResponse.requestId = "";
        apiResponse.message = "";
        apiResponse.data = "";
        return apiResponse;
    }

    @NotNull
    @Override
    public ApiResponseWithJava<Object> deserialize(@Nullable JsonElement json, @Nullable Type typeOfT, @Nullable JsonDeserializationContext context) {
        try {
            if (null != json && json.isJsonObject()) {
                ApiResponseWithJava<Object> apiResponse = new ApiResponseWithJava<>();
                JsonObject jsonObject = json.getAsJsonObject();

                // A missing or unreadable code stays 0, which the check below treats as success.
                int errorCode = 0;
                if (jsonObject.has("code")) {
                    try {
                        errorCode = jsonObject.get("code").getAsInt();
                    } catch (Throwable codeError) {
                        errorCode = 0;
                    }
                }
                apiResponse.errorCode = errorCode;

                String message = "";
                if (jsonObject.has("message")) {
                    try {
                        message = jsonObject.get("message").getAsString();
                    } catch (Throwable messageError) {
                        message = "";
                    }
                }
                // The literal text "null" is normalized to an empty message.
                apiResponse.message = "null".equals(message) ? "" : message;

                // When both keys exist, msg wins because it is read second and overwrites message.
                // If msg cannot be read as a string, the exception's own message is stored
                // instead.
                if (jsonObject.has("msg")) {
                    try {
                        String msg = jsonObject.get("msg").getAsString();
                        apiResponse.message = msg != null && "null".equals(msg) ? "" : msg;
                    } catch (Throwable msgError) {
                        apiResponse.message = msgError.getMessage();
                    }
                }

                // Status and router side effects happen before the throw, but the caller only
                // receives the ApiException carrying the code and final message.
                if (0 != errorCode) {
                    apiResponse.status = ApiResponseWithJava.Status.API_ERROR;
                    convertErrorCode(errorCode);
                    //API 错误, 抛出异常
                    throw new ApiException(errorCode, apiResponse.message);
                }

                String requestId = "";
                if (jsonObject.has("requestId")) {
                    try {
                        requestId = jsonObject.get("requestId").getAsString();
                    } catch (Throwable requestIdError) {
                        requestId = "";
                    }
                }
                apiResponse.requestId = "null".equals(requestId) ? "" : requestId;

                // A missing result is handled the same way as an explicit JSON null.
                JsonElement jsonElement = JsonNull.INSTANCE;
                if (jsonObject.has("result")) {
                    try {
                        jsonElement = jsonObject.get("result");
                    } catch (Throwable resultError) {
                        jsonElement = JsonNull.INSTANCE;
                    }
                }


                //获取当前的数据类型
                Type actualType = typeOfT;

                // If the requested type is not parameterized or has no arguments, data and status
                // keep the new object's defaults and only the envelope fields are filled.
                if (actualType instanceof ParameterizedType) {

                    Type[] actualTypeArguments = ((ParameterizedType) actualType).getActualTypeArguments();
                    boolean emptyNess = actualTypeArguments.length != 0;
                    if (emptyNess) {
                        // For ApiResponseWithJava<List<Item>> this is List<Item>.
                        Type finalNeedType = actualTypeArguments[0];
                        //判断是否是数组或对象
                        if (jsonElement.isJsonArray() || jsonElement.isJsonObject()) {
                            // A String target keeps the raw JSON text: result {"a":1} becomes the
                            // string {"a":1} instead of being parsed.
                            if (finalNeedType instanceof Class && finalNeedType.equals(String.class)) {
                                apiResponse.data = jsonElement.toString();
                            } else {
                                apiResponse.data = mGson.fromJson(jsonElement.toString(), finalNeedType);
                            }

                            apiResponse.status = ApiResponseWithJava.Status.SUCCESS;
                        } else if (jsonElement.isJsonNull() || "".equals(jsonElement.getAsString())
                                || jsonElement.isJsonPrimitive()) {
                            // For a scalar or null result, the target's raw class picks the value.
                            // Types that are neither a Class nor a ParameterizedType leave rawType
                            // null and data unset.
                            Class rawType = null;
                            if (finalNeedType instanceof Class) {
                                rawType = (Class) finalNeedType;
                            } else if (finalNeedType instanceof ParameterizedType) {
                                rawType = (Class) ((ParameterizedType) finalNeedType).getRawType();
                            }
                            if (rawType != null) {
                                // For example, a result of "" or null with a List<Item> target
                                // yields an empty list and status EMPTY rather than SUCCESS.
                                if (List.class.isAssignableFrom(rawType)) {
                                    apiResponse.data = Collections.EMPTY_LIST;
                                    apiResponse.status = ApiResponseWithJava.Status.EMPTY;
                                } else if (rawType.isArray()) {
                                    apiResponse.data = new Object[]{rawType.newInstance()};
                                    apiResponse.status = ApiResponseWithJava.Status.EMPTY;
                                } else if (rawType.isPrimitive() || Number.class.isAssignableFrom(rawType) || rawType.equals(Boolean.class)) {
                                    // Numbers and booleans go through mGson, so a primitive such
                                    // as 5 is read as the requested numeric type.
                                    apiResponse.data = mGson.fromJson(jsonElement, finalNeedType);
                                    apiResponse.status = ApiResponseWithJava.Status.SUCCESS;
                                } else if (rawType.equals(String.class)) {
                                    // JSON null becomes an empty string, so String data is never
                                    // null on this branch.
                                    apiResponse.data = jsonElement.isJsonNull() ? "" : jsonElement.getAsString();
                                    apiResponse.status = ApiResponseWithJava.Status.SUCCESS;
                                } else {
                                    // Any other class is built with its no-argument constructor; a
                                    // failure here is rethrown as-is by the catch below.
                                    Object data = rawType.newInstance();
                                    apiResponse.data = data;
                                    apiResponse.status = ApiResponseWithJava.Status.SUCCESS;
                                }
                            }
                        }
                    }
                }
                return apiResponse;
            } else {
                return defaultApiResponse();
            }
        } catch (Throwable throwable) {
            // checked exceptions from newInstance() pass through unwrapped
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original throwable, including checked exceptions, is thrown
     * without wrapping. The RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
