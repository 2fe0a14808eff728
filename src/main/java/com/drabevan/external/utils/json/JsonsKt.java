package com.drabevan.external.utils.json;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\0\n\u0002\u0010$\n\0\u001a\u000e\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u001a\n\u0010\u0004\u001a\u00020\u0005*\u00020\u0001\u001a\n\u0010\u0006\u001a\u00020\u0005*\u00020\u0001\u001a#\u0010\u0007\u001a\u0002H\b\"\u0004\b\0\u0010\b*\u00020\u00012\f\u0010\t\u001a\b\u0012\u0004\u0012\u0002H\b0\n\u00a2\u0006\u0002\u0010\u000b\u001a\u001d\u0010\u0007\u001a\u0002H\b\"\u0004\b\0\u0010\b*\u00020\u00012\u0006\u0010\f\u001a\u00020\r\u00a2\u0006\u0002\u0010\u000e\u001a$\u0010\u000f\u001a\b\u0012\u0004\u0012\u0002H\b0\u0010\"\u0004\b\0\u0010\b*\u00020\u00012\f\u0010\t\u001a\b\u0012\u0004\u0012\u0002H\b0\n\u001a\u001e\u0010\u000f\u001a\b\u0012\u0004\u0012\u0002H\b0\u0010\"\u0004\b\0\u0010\b*\u00020\u00012\u0006\u0010\f\u001a\u00020\r\u001a\u001c\u0010\u0011\u001a\u000e\u0012\u0004\u0012\u00020\u0001\u0012\u0004\u0012\u0002H\b0\u0012\"\u0004\b\0\u0010\b*\u00020\u0001\u00a8\u0006\u0013"}, d2 = {"toJson", "", "content", "", "isJsonArray", "", "isJsonObject", "toBean", "T", "clazz", "Ljava/lang/Class;", "(Ljava/lang/String;Ljava/lang/Class;)Ljava/lang/Object;", "type", "Ljava/lang/reflect/Type;", "(Ljava/lang/String;Ljava/lang/reflect/Type;)Ljava/lang/Object;", "toList", "", "toMap", "", "external-core_release"}, k = 2, mv = {1, 4, 1})
public final class JsonsKt {
    public static final boolean isJsonArray(@NotNull String json) {
        Intrinsics.checkNotNullParameter(json, "$this$isJsonArray");
        return Jsons.INSTANCE.jsJsonArray(json);
    }

    public static final boolean isJsonObject(@NotNull String json) {
        Intrinsics.checkNotNullParameter(json, "$this$isJsonObject");
        return Jsons.INSTANCE.isJsonObject(json);
    }

    public static final <T> T toBean(@NotNull String json, @NotNull Class<T> clazz) {
        Intrinsics.checkNotNullParameter(json, "$this$toBean");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return Jsons.INSTANCE.toBean(json, clazz);
    }

    @NotNull
    public static final String toJson(@NotNull Object content) {
        Intrinsics.checkNotNullParameter(content, "content");
        return Jsons.INSTANCE.toJson(content);
    }

    @NotNull
    public static final <T> List<T> toList(@NotNull String json, @NotNull Class<T> clazz) {
        Intrinsics.checkNotNullParameter(json, "$this$toList");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return Jsons.INSTANCE.toList(json, clazz);
    }

    @NotNull
    public static final <T> Map<String, T> toMap(@NotNull String json) {
        Intrinsics.checkNotNullParameter(json, "$this$toMap");
        return Jsons.INSTANCE.toMap(json);
    }

    public static final <T> T toBean(@NotNull String json, @NotNull Type type) {
        Intrinsics.checkNotNullParameter(json, "$this$toBean");
        Intrinsics.checkNotNullParameter(type, "type");
        return Jsons.INSTANCE.toBean(json, type);
    }

    @NotNull
    public static final <T> List<T> toList(@NotNull String json, @NotNull Type type) {
        Intrinsics.checkNotNullParameter(json, "$this$toList");
        Intrinsics.checkNotNullParameter(type, "type");
        return Jsons.INSTANCE.toList(json, type);
    }
}
