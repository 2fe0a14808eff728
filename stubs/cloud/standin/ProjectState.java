// Stand-in for the app's cloud API (see CloudStandIn): the facilitator projects of each user, their tokens and
// their transfer to another account. Paths, parameters and answers as app/api/requests/AccountApi
// sends them and app/lang/ProjectManager with the project pages (com/evririo/aqara/facilitator)
// read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The projects a test puts in for an account (they are made outside the app), each owned by one
 * user; a transfer, confirmed with a code sent to the taking account, hands a project to it at once.
 */
public final class ProjectState {
    public static final String PROJECT_QUERY = "app/v1.0/lumi/project/query";
    public static final String PROJECT_INFO = "app/v1.0/lumi/project/info";
    public static final String TRANSFER = "app/v1.0/lumi/account/transfer";
    public static final String TRANSFER_QUERY = "app/v1.0/lumi/account/transfer/query";

    private static final int TRANSFER_DONE = 0;

    private final AccountState accounts;
    /** Project id to its owner's user id; names by project id; in the order put in. */
    private final Map<String, String> owners = new LinkedHashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, Integer> transfers = new HashMap<>();
    /** The token to act within a project, drawn on the first ask and kept. */
    private final Map<String, String> tokens = new HashMap<>();

    ProjectState(AccountState accounts) {
        this.accounts = accounts;
    }

    /** Serves its endpoints on server; answers itself. */
    ProjectState registeredOn(CloudStandIn server) {
        server.serve("GET", PROJECT_QUERY, this::query);
        server.serve("GET", PROJECT_INFO, this::info);
        server.serve("POST", TRANSFER, this::transfer);
        server.serve("GET", TRANSFER_QUERY, this::transferState);
        return this;
    }

    /** Puts in a project owned by the signed-up account; answers its id. */
    public synchronized String add(String account, String name) {
        String owner = accounts.userIdOf(account);
        if (owner == null) {
            throw new IllegalArgumentException(account + " has not signed up");
        }
        String projectId = "project." + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        owners.put(projectId, owner);
        names.put(projectId, name);
        return projectId;
    }

    /** The account that owns the project now. */
    public synchronized String ownerOf(String projectId) {
        return accounts.accountOf(owners.get(projectId));
    }

    private synchronized Object query(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> project : owners.entrySet()) {
            if (project.getValue().equals(user)) {
                JSONObject entity = new JSONObject(new LinkedHashMap<>());
                entity.put("projectId", project.getKey());
                entity.put("name", names.get(project.getKey()));
                list.add(entity);
            }
        }
        return list;
    }

    /** The project's token the cloud handed out; null while none was asked for. */
    public synchronized String tokenOf(String projectId) {
        return tokens.get(projectId);
    }

    private synchronized Object info(CloudStandIn.Request request) {
        String user = request.user();
        String projectId = request.required("projectId");
        if (!user.equals(owners.get(projectId))) {
            throw new StandInError(StandInError.BAD_PARAMETER, "not a project of the signed-in user");
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("projectId", projectId);
        result.put("name", names.get(projectId));
        result.put("token", tokens.computeIfAbsent(projectId, id -> UUID.randomUUID().toString().replace("-", "")));
        return result;
    }

    private synchronized Object transfer(CloudStandIn.Request request) {
        String user = request.user();
        String projectId = request.required("projectId");
        if (!user.equals(owners.get(projectId))) {
            throw new StandInError(StandInError.BAD_PARAMETER, "not a project of the signed-in user");
        }
        String account = request.required("account");
        String taker = accounts.userIdOf(account);
        if (taker == null) {
            throw new StandInError(StandInError.NO_SUCH_ACCOUNT, "account not signed up");
        }
        accounts.useAuthCode(account, request.required("authCode"));
        owners.put(projectId, taker);
        String transferNo = UUID.randomUUID().toString().replace("-", "");
        transfers.put(transferNo, TRANSFER_DONE);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("transferNo", transferNo);
        return result;
    }

    private synchronized Object transferState(CloudStandIn.Request request) {
        request.user();
        Integer state = transfers.get(request.required("transferNo"));
        if (state == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no such transfer");
        }
        return state;
    }
}
