/*
 * Reads the app's packaged assets through the context held by AppContextHolder: it lists folders,
 * checks whether a path exists, reads text files and loads fonts. Existence checks list the parent
 * folder and look for the name, so assetExists, loadFont and findJsonAsset all rest on listAssets.
 * findJsonAsset builds its result from a locale folder, a fallback locale folder and prefix
 * matches under json, the last through listJsonAssets and listAssetsFiltered. Failed I/O is
 * printed and turned into an empty list, null or an empty string rather than thrown.
 */
package app.device.util2;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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

import app.arms.base.util.context.AppContextHolder;

public class AssetReader {

    /**
     * Returns folder/name paths for the entries directly in an asset folder whose names start with
     * file and end with suffix; an empty file or suffix turns that test off. Example: folder
     * "json/", file "dev" and suffix "json" keep "dev.json" and "device_list.json" as
     * "json/dev.json" and "json/device_list.json". A null folder or a listing error gives an empty
     * list, not null.
     */
    @NonNull
    public static List<String> listAssetsFiltered(String folder, String file, String suffix) {
        // 1. list all files
        List<String> list = new ArrayList<>();
        if (folder == null) return list;
        boolean nameFilter = !TextUtils.isEmpty(file);
        boolean suffixFilter = !TextUtils.isEmpty(suffix);
        // The trailing separator is cut so the joined paths do not get a double separator.
        if (folder.endsWith(File.separator)) {
            folder = folder.substring(0, folder.length() - 1);
        }
        try {
            String[] names = AppContextHolder.getContext().getResources().getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    if (nameFilter && !name.startsWith(file)) continue;
                    if (suffixFilter && !name.endsWith(suffix)) continue;
                    list.add(folder + File.separator + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 找资产文件中的json文件，查找的顺序
     * 1. 先找json_(locale)/目录
     * 2. 没找到再去找相对应的默认语言的
     * 3. 再加上json目录下匹配的文件
     */
    @NonNull
    public static List<String> findJsonAsset(String filename, String locale, String fallbackLocale) {
        // fallbackLocale must not be null, because equals is called on it. Example: "a.json" with
        // locale "fr" and fallback "en" tries json_fr/a.json, then json_en/a.json only if the
        // first is missing, then appends each json/a*json match, so at most one locale entry comes
        // first.
        List<String> jsons = new ArrayList<>();
        String localeFilePath = "json_" + locale + File.separator + filename;
        if (assetExists(localeFilePath)) {
            jsons.add(localeFilePath);
        }
        if (jsons.size() == 0 && !fallbackLocale.equals(locale)) {
            String fallbackLocaleFilePath = "json_" + fallbackLocale + File.separator + filename;
            if (assetExists(fallbackLocaleFilePath)) {
                jsons.add(fallbackLocaleFilePath);
            }
        }
        jsons.addAll(listJsonAssets("json", filename));
        return jsons;
    }

    /**
     * Lists the parent folder, or the asset root when the path has no parent, and looks for the
     * bare name: "font/x.ttf" lists "font" and looks for "x.ttf". A null path or a failed listing
     * gives false.
     */
    public static boolean assetExists(String url) {
        if (url == null) return false;
        File file = new File(url);
        List<String> files = null;
        if (file.getParent() == null) {
            files = listAssets("");
        } else {
            files = listAssets(file.getParent());
        }
        return files != null && files.contains(file.getName());
    }

    public static String readAssetFile(String fileUrl) {
        BufferedReader reader = null;
        try {
            // The reader uses the platform default charset, and an open or read failure returns
            // the same empty string as an empty file.
            InputStream stream = AppContextHolder.getContext().getAssets().open(fileUrl);
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            StringBuilder builder = new StringBuilder();
            // Reading goes on to the end of the file; line breaks are not kept.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static Typeface loadFont(String url) {
        // A null or empty name loads a fixed default font, and a name not found under font returns
        // null instead of throwing.
        if (TextUtils.isEmpty(url)) {return Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "font/DINCond-Regular.ttf");}
        if (!assetExists("font/" + url)) {return null;}
        return Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "font/" + url);
    }

    /**
     * Files that fail to open are left out of the map instead of stopping the loop; each file is
     * read to the end as in readAssetFile.
     */
    public static Map<String, String> readAssetFiles(List<String> urls) {
        // Keys are the urls as passed in, so a url listed twice gives one entry.
        Map<String, String> map = new HashMap<>();
        for (String fileUrl : urls) {
            BufferedReader reader = null;
            try {
                InputStream stream = AppContextHolder.getContext().getAssets().open(fileUrl);
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                map.put(fileUrl, builder.toString());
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

    public static List<String> listJsonAssets(String folder, String filename) {
        // Only the part before the last dot is used as the prefix, so "a.b.json" matches names
        // that start with "a.b" and end in "json"; a name without .json throws
        // IllegalArgumentException.
        if (!filename.endsWith(".json")) throw new IllegalArgumentException("Json file name must end with .json suffix");
        return listAssetsFiltered(folder, filename.substring(0, filename.lastIndexOf(".")), "json");
    }

    public static List<String> listAssets(String folder) {
        try {
            // Unlike listAssetsFiltered, this returns null on failure, and the list it returns is
            // fixed-size because the array backs it.
            String[] names = AppContextHolder.getContext().getResources().getAssets().list(folder);
            if (names != null) {return Arrays.asList(names);}
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
