// Stand-in for the IR code server's AC brand list (the outside server behind
// app/api/requests/IrRemoteApi.getAcBrandsType5, which the app asks under its base URL). Path and
// answer as IrRemoteApi sends and reads them: the envelope's result is {"result": text}, the text
// being the brand list's JSON ({"recommend": [...], "all": [...]}) gzipped and then base64-encoded.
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
 * The AC brands a test puts in, in the order put in; some of them are also recommended.
 */
public final class IrBrandState {
    public static final String AC_LIST = "api/v1/ir/aclist/5";

    private final JSONArray all = new JSONArray();
    private final JSONArray recommend = new JSONArray();

    /** Serves its endpoint on server; answers itself. */
    IrBrandState registeredOn(CloudStandIn server) {
        server.serve("GET", AC_LIST, this::acList);
        return this;
    }

    /** Puts in an AC brand: its id, English name and (Chinese) name; recommended ones head the list. */
    public synchronized void add(long brandId, String engName, String name, boolean recommended) {
        JSONObject brand = new JSONObject(new LinkedHashMap<>());
        brand.put("brand_id", brandId);
        brand.put("eng_name", engName);
        brand.put("name", name);
        brand.put("number", all.size() + 1);
        all.add(brand);
        if (recommended) {
            recommend.add(brand);
        }
    }

    private synchronized Object acList(CloudStandIn.Request request) {
        JSONObject list = new JSONObject(new LinkedHashMap<>());
        list.put("recommend", recommend);
        list.put("all", all);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(list.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject answer = new JSONObject();
        answer.put("result", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        return answer;
    }
}
