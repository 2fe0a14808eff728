package com.drabevan.external.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.shared.arms.framework.base.AppServices;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001e\n\0\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\b\u0002\u001a\u0018\u0010\0\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u00012\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u001a&\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0005\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0002\u001a\u001c\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u0006\u0010\b\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u0002\u001a$\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u0006\u0010\t\u001a\u00020\u00022\u0006\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u0002\u001a\u0010\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0002\u001a \u0010\u0010\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\u00112\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001\u00a8\u0006\u0013"}, d2 = {"getAssetList", "", "", "dirPath", "getFileListWithPrefixAndSuffix", "prefix", "suffix", "getJsonFilePathListByFileNamePattern", "dir", "jsonFileName", "getJsonPathByLanguage", "currentLanguage", "defaultLanguage", "isAssetExists", "", "path", "readStringFiles", "", "filePathList", "external-core_release"}, k = 2, mv = {1, 4, 1})
public final class AssetsUtilsKt {
    @NotNull
    public static final Map<String, String> readStringFiles(@NotNull List<String> filePathList) {
        Intrinsics.checkNotNullParameter(filePathList, "filePathList");
        Map<String, String> map = new HashMap<>();
        for (String filePath : filePathList) {
            BufferedReader reader = null;
            try {
                InputStream stream = AppServices.getInstance().getContext().getAssets().open(filePath);
                Intrinsics.checkNotNullExpressionValue(stream, "AppManager.instance.getA\u2026t().assets.open(filePath)");
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder sumString = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sumString.append(line);
                }
                String content = sumString.toString();
                Intrinsics.checkNotNullExpressionValue(content, "sumString.toString()");
                map.put(filePath, content);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }

    public static final List<String> getAssetList(String dirPath) {
        try {
            Resources resources = AppServices.getInstance().getContext().getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "AppManager.instance.getA\u2026cationContext().resources");
            String[] fileNames = resources.getAssets().list(dirPath);
            if (fileNames != null) {
                return CollectionsKt.listOf((String[]) Arrays.copyOf(fileNames, fileNames.length));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NotNull
    public static final List<String> getFileListWithPrefixAndSuffix(@Nullable String dirPath, @NotNull String prefix, @NotNull String suffix) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        ArrayList arrayList = new ArrayList();
        if (dirPath == null) {
            return arrayList;
        }
        boolean hasPrefix = true ^ TextUtils.isEmpty(prefix);
        boolean hasSuffix = true ^ TextUtils.isEmpty(suffix);
        String separator = File.separator;
        Intrinsics.checkNotNullExpressionValue(separator, "File.separator");
        // Strip a trailing separator from the directory path
        if (StringsKt.endsWith(dirPath, separator, false)) {
            String substring = dirPath.substring(0, dirPath.length() - separator.length());
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            dirPath = substring;
        }
        try {
            String[] list = AppServices.getInstance().getContext().getResources().getAssets().list(dirPath);
            if (list != null) {
                for (String fileName : list) {
                    if (hasPrefix) {
                        Intrinsics.checkNotNullExpressionValue(fileName, "fileName");
                        if (!StringsKt.startsWith(fileName, prefix, false)) {
                            continue;
                        }
                    }
                    if (hasSuffix) {
                        Intrinsics.checkNotNullExpressionValue(fileName, "fileName");
                        if (!StringsKt.endsWith(fileName, suffix, false)) {
                            continue;
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(dirPath);
                    sb.append(separator);
                    sb.append(fileName);
                    arrayList.add(sb.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static final boolean isAssetExists(@Nullable String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        List<String> assetList = file.getParent() == null ? getAssetList("") : getAssetList(file.getParent());
        if (assetList == null || !assetList.contains(file.getName())) {
            return false;
        }
        return true;
    }

    @NotNull
    public static final List<String> getJsonFilePathListByFileNamePattern(@NotNull String dir, @NotNull String jsonFileName) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(jsonFileName, "jsonFileName");
        if (StringsKt.endsWith(jsonFileName, ".json", false)) {
            int dotIndex = jsonFileName.lastIndexOf(".");
            String substring = jsonFileName.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            return getFileListWithPrefixAndSuffix(dir, substring, "json");
        }
        throw new IllegalArgumentException("Json file name must end with .json suffix");
    }

    @NotNull
    public static final List<String> getJsonPathByLanguage(@NotNull String jsonFileName, @NotNull String currentLanguage, @NotNull String defaultLanguage) {
        Intrinsics.checkNotNullParameter(jsonFileName, "jsonFileName");
        Intrinsics.checkNotNullParameter(currentLanguage, "currentLanguage");
        Intrinsics.checkNotNullParameter(defaultLanguage, "defaultLanguage");
        ArrayList arrayList = new ArrayList();
        StringBuilder currentPathBuilder = new StringBuilder();
        currentPathBuilder.append("json_");
        currentPathBuilder.append(currentLanguage);
        String separator = File.separator;
        currentPathBuilder.append(separator);
        currentPathBuilder.append(jsonFileName);
        String currentPath = currentPathBuilder.toString();
        if (isAssetExists(currentPath)) {
            arrayList.add(currentPath);
        }
        if (arrayList.size() == 0 && (!Intrinsics.areEqual(defaultLanguage, currentLanguage))) {
            StringBuilder defaultPathBuilder = new StringBuilder();
            defaultPathBuilder.append("json_");
            defaultPathBuilder.append(defaultLanguage);
            defaultPathBuilder.append(separator);
            defaultPathBuilder.append(jsonFileName);
            String defaultPath = defaultPathBuilder.toString();
            if (isAssetExists(defaultPath)) {
                arrayList.add(defaultPath);
            }
        }
        arrayList.addAll(getJsonFilePathListByFileNamePattern("json", jsonFileName));
        return arrayList;
    }
}
