// Stand-in for the app's cloud API (see CloudStandIn): the names (remarks) a user gives the
// accounts a home is shared with. Paths and fields as position/api/ShareApi sends and reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each user's remarks for other accounts (phone number or email), as the app set them; a remark
 * set again replaces the old one.
 */
public final class ShareState {
    public static final String RELATION_REMARK = "app/v1.0/lumi/user/relation/remark";
    public static final String RELATION_QUERY = "app/v1.0/lumi/user/relation/query";

    private final Map<String, Map<String, String>> remarksByUser = new LinkedHashMap<>();

    /** Serves its endpoints on server; answers itself. */
    ShareState registeredOn(CloudStandIn server) {
        server.serve("POST", RELATION_REMARK, this::remark);
        server.serve("GET", RELATION_QUERY, this::query);
        return this;
    }

    /** The remark any user gave the account, or null. */
    public synchronized String remarkOf(String account) {
        for (Map<String, String> remarks : remarksByUser.values()) {
            if (remarks.containsKey(account)) {
                return remarks.get(account);
            }
        }
        return null;
    }

    private Map<String, String> remarksOf(String user) {
        return remarksByUser.computeIfAbsent(user, key -> new LinkedHashMap<>());
    }

    /** account, remark. */
    private synchronized Object remark(CloudStandIn.Request request) {
        String user = request.user();
        remarksOf(user).put(request.required("account"), request.required("remark"));
        return "";
    }

    /** account: the account with the remark the user gave it. */
    private synchronized Object query(CloudStandIn.Request request) {
        String account = request.required("account");
        JSONObject accounts = new JSONObject(new LinkedHashMap<>());
        accounts.put(account.contains("@") ? "email" : "phoneNum", account);
        JSONObject relation = new JSONObject(new LinkedHashMap<>());
        relation.put("accounts", accounts);
        relation.put("remark", remarksOf(request.user()).getOrDefault(account, ""));
        return relation;
    }
}
