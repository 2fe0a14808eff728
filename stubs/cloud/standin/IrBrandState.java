// Stand-in for the IR code server's AC and water heater brand lists and a brand's remotes (the outside server behind
// app/api/requests/IrRemoteApi.getAcBrandsType5, getAcBrandsType12 and getBrandRemotes, which the app asks under its
// base URL). Paths and answers as IrRemoteApi sends and reads them: the envelope's result is
// {"result": text}, the text being the JSON (the brand list {"recommend": [...], "all": [...]}, a
// brand's remotes [{"id", "type"} ...]) gzipped and then base64-encoded.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * The AC brands a test puts in, in the order put in; some of them are also recommended; and the
 * remotes of a brand, in the order put in.
 */
public final class IrBrandState {
    public static final String AC_LIST = "api/v1/ir/aclist/5";
    /** The water heaters' brand list (getAcBrandsType12). */
    public static final String WATER_HEATER_LIST = "api/v1/ir/aclist/12";

    private final JSONArray all = new JSONArray();
    private final JSONArray recommend = new JSONArray();
    private final JSONArray heaters = new JSONArray();
    private final java.util.Map<Long, JSONArray> remotes = new java.util.HashMap<>();
    private CloudStandIn server;

    /** Serves its endpoint on server; answers itself. */
    IrBrandState registeredOn(CloudStandIn server) {
        this.server = server;
        server.serve("GET", AC_LIST, this::acList);
        server.serve("GET", WATER_HEATER_LIST, request -> {
            JSONObject list = new JSONObject(new LinkedHashMap<>());
            list.put("recommend", new JSONArray());
            list.put("all", heaters);
            return packed(list);
        });
        return this;
    }

    /** Puts in a remote of the AC brand brandId: its id and type (1 without AC states, 2 with). */
    public synchronized void addRemote(long brandId, long remoteId, int type) {
        JSONArray list = remotes.computeIfAbsent(brandId, k -> new JSONArray());
        if (list.isEmpty()) {
            // the brand's own path: api/v1/ir/brandici/BRAND/5/1
            server.serve("GET", "api/v1/ir/brandici/" + brandId + "/5/1", request -> packed(remotes.get(brandId)));
        }
        JSONObject remote = new JSONObject(new LinkedHashMap<>());
        remote.put("id", remoteId);
        remote.put("type", type);
        list.add(remote);
    }

    /** Puts in an AC brand: its id, English name and (Chinese) name; recommended ones head the list. */
    public synchronized void add(long brandId, String engName, String name, boolean recommended) {
        JSONObject brand = brand(brandId, engName, name, all.size() + 1);
        all.add(brand);
        if (recommended) {
            recommend.add(brand);
        }
    }

    private static JSONObject brand(long brandId, String engName, String name, int number) {
        JSONObject brand = new JSONObject(new LinkedHashMap<>());
        brand.put("brand_id", brandId);
        brand.put("eng_name", engName);
        brand.put("name", name);
        brand.put("number", number);
        return brand;
    }

    /** Puts in a water heater brand, as add does an AC brand (none recommended). */
    public synchronized void addWaterHeater(long brandId, String engName, String name) {
        heaters.add(brand(brandId, engName, name, heaters.size() + 1));
    }

    private synchronized Object acList(CloudStandIn.Request request) {
        JSONObject list = new JSONObject(new LinkedHashMap<>());
        list.put("recommend", recommend);
        list.put("all", all);
        return packed(list);
    }

    /** {"result": the JSON text of json, gzipped and base64-encoded}. */
    private synchronized Object packed(Object json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(com.alibaba.fastjson.JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject answer = new JSONObject();
        answer.put("result", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        return answer;
    }
}
