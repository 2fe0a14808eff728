// Stand-in for the app's cloud API (see CloudStandIn): the icon themes and backgrounds of the theme
// page. Paths, fields and answers as app/api/requests/IconThemeApi sends and reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The themes and backgrounds a test publishes (none otherwise), listed by package/query/list and
 * background/query/list; the theme and background each user sets (theme/customize/set,
 * background/customize/set), answered by the two customize/get. A user who has set none gets the
 * published one the app calls its default (theme "default", background picName "default").
 */
public final class ThemeState {
    public static final String THEME_LIST = "app/v1.0/lumi/service/icon/package/query/list";
    public static final String THEME_SET = "app/v1.0/lumi/service/icon/package/theme/customize/set";
    public static final String THEME_GET = "app/v1.0/lumi/service/icon/package/theme/customize/get";
    public static final String BG_LIST = "app/v1.0/lumi/service/icon/background/query/list";
    public static final String BG_SET = "app/v1.0/lumi/service/icon/background/customize/set";
    public static final String BG_GET = "app/v1.0/lumi/service/icon/background/customize/get";

    private static final String DEFAULT = "default";

    private final List<JSONObject> themes = new ArrayList<>();
    private final List<JSONObject> backgrounds = new ArrayList<>();
    private final Map<String, String> themeOfUser = new HashMap<>();
    private final Map<String, String> backgroundOfUser = new HashMap<>();

    /** Serves its endpoints on server; answers itself. */
    ThemeState registeredOn(CloudStandIn server) {
        server.serve("POST", THEME_LIST, this::themeList);
        server.serve("POST", THEME_SET, this::setTheme);
        server.serve("POST", THEME_GET, this::getTheme);
        server.serve("POST", BG_LIST, this::backgroundList);
        server.serve("POST", BG_SET, this::setBackground);
        server.serve("POST", BG_GET, this::getBackground);
        return this;
    }

    /** Publishes a theme: theme (its key), name, version, themePic, downloadURL ... */
    public synchronized void publishTheme(JSONObject theme) {
        themes.add(new JSONObject(new LinkedHashMap<>(theme)));
    }

    /** Withdraws a published theme: setting it is then refused. */
    public synchronized void withdrawTheme(String key) {
        themes.remove(find(themes, "theme", key));
    }

    /** Publishes a background: picId, picName, picUrl. */
    public synchronized void publishBackground(JSONObject picture) {
        backgrounds.add(new JSONObject(new LinkedHashMap<>(picture)));
    }

    /** The theme key the user set, or null. */
    public synchronized String themeOf(String userId) {
        return themeOfUser.get(userId);
    }

    /** The picture id of the background the user set, or null. */
    public synchronized String backgroundOf(String userId) {
        return backgroundOfUser.get(userId);
    }

    /** field: [theme]. */
    private synchronized Object themeList(CloudStandIn.Request request) {
        request.user();
        request.required("field");
        return new JSONArray(new ArrayList<>(themes));
    }

    /** theme. */
    private synchronized Object setTheme(CloudStandIn.Request request) {
        String theme = request.required("theme");
        if (find(themes, "theme", theme) == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no theme " + theme);
        }
        themeOfUser.put(request.user(), theme);
        return "";
    }

    /** field: the user's theme. */
    private synchronized Object getTheme(CloudStandIn.Request request) {
        String user = request.user();
        request.required("field");
        String key = themeOfUser.containsKey(user) ? themeOfUser.get(user) : DEFAULT;
        JSONObject theme = find(themes, "theme", key);
        if (theme == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no theme " + key);
        }
        return theme;
    }

    /** [picture]. */
    private synchronized Object backgroundList(CloudStandIn.Request request) {
        request.user();
        return new JSONArray(new ArrayList<>(backgrounds));
    }

    /** picId. */
    private synchronized Object setBackground(CloudStandIn.Request request) {
        String picId = request.required("picId");
        if (find(backgrounds, "picId", picId) == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no background " + picId);
        }
        backgroundOfUser.put(request.user(), picId);
        return "";
    }

    /** {picInfo}: the user's background; no picInfo when there is none. */
    private synchronized Object getBackground(CloudStandIn.Request request) {
        String user = request.user();
        JSONObject picture = backgroundOfUser.containsKey(user)
                ? find(backgrounds, "picId", backgroundOfUser.get(user))
                : find(backgrounds, "picName", DEFAULT);
        JSONObject answer = new JSONObject();
        if (picture != null) {
            answer.put("picInfo", picture);
        }
        return answer;
    }

    private static JSONObject find(List<JSONObject> list, String field, String value) {
        for (JSONObject entry : list) {
            if (value.equals(entry.getString(field))) {
                return entry;
            }
        }
        return null;
    }
}
