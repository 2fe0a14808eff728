// Stand-in for the app's cloud API (see CloudStandIn): the names (remarks) a user gives the
// accounts a home is shared with, and a home's shares (invitations), which the invited user answers
// from the message centre's home tab (an accepted one lists the home for them). Paths and fields as
// position/api/ShareApi and app/api/requests/ShareApi send and read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each user's remarks for other accounts (phone number or email), as the app set them; a remark
 * set again replaces the old one.
 */
public final class ShareState {
    public static final String RELATION_REMARK = "app/v1.0/lumi/user/relation/remark";
    public static final String RELATION_QUERY = "app/v1.0/lumi/user/relation/query";
    public static final String SHARE_INVITE = "app/v1.0/lumi/position/share/invite";
    public static final String SHARE_QUERY = "app/v1.0/lumi/position/share/query";
    public static final String SHARE_REMOVE = "app/v1.0/lumi/position/share/remove";
    public static final String SHARE_INVITE_REPLY = "app/v1.0/lumi/position/share/invite/reply";

    private final Map<String, Map<String, String>> remarksByUser = new LinkedHashMap<>();
    /** The shares by their id: each with its positionId, as the app's share list reads it. */
    private final Map<String, JSONObject> shares = new LinkedHashMap<>();
    /** The invited user of the shares whose invitation went to a user's home tab, by share id. */
    private final Map<String, String> invitees = new LinkedHashMap<>();
    private MessageCenterState messages;
    private AccountState users;
    private PositionState positions;

    /** Serves its endpoints on server; answers itself. */
    ShareState registeredOn(CloudStandIn server) {
        server.serve("POST", RELATION_REMARK, this::remark);
        server.serve("GET", RELATION_QUERY, this::query);
        server.serve("POST", SHARE_INVITE, this::invite);
        server.serve("GET", SHARE_QUERY, this::shares);
        server.serve("POST", SHARE_REMOVE, this::remove);
        server.serve("POST", SHARE_INVITE_REPLY, this::reply);
        messages = server.messages;
        users = server.accounts;
        positions = server.positions;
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

    /** The accounts the home is shared with (invited and not removed). */
    public synchronized java.util.List<String> sharedAccounts(String positionId) {
        return accountsOf(positionId, false);
    }

    /** The accounts of the home's shares, or only of those accepted. */
    private java.util.List<String> accountsOf(String positionId, boolean acceptedOnly) {
        java.util.List<String> accounts = new java.util.ArrayList<>();
        for (JSONObject share : shares.values()) {
            if (positionId.equals(share.getString("positionId")) && (!acceptedOnly || share.getIntValue("state") == 1)) {
                JSONObject account = share.getJSONObject("accounts");
                accounts.add(account.containsKey("email") ? account.getString("email") : account.getString("phoneNum"));
            }
        }
        return accounts;
    }

    /**
     * positionId (a home of the user), account, permission, remark, hint (the inviter's name for the
     * invited user): a new share of the home, not answered yet (state 2), and, when the account has
     * signed up, its message in the home tab of the account's user; answers its id.
     */
    private synchronized Object invite(CloudStandIn.Request request) {
        String owner = request.user();
        String account = request.required("account");
        String home = positions.find(owner, request.required("positionId")).name;
        JSONObject accounts = new JSONObject(new LinkedHashMap<>());
        accounts.put(account.contains("@") ? "email" : "phoneNum", account);
        JSONObject share = new JSONObject(new LinkedHashMap<>());
        share.put("shareId", UUID.randomUUID().toString());
        share.put("positionId", request.required("positionId"));
        share.put("permission", request.intParam("permission", 1));
        share.put("remark", request.param("remark") == null ? account : request.param("remark"));
        share.put("state", 2);
        share.put("createTime", System.currentTimeMillis());
        share.put("accounts", accounts);
        shares.put(share.getString("shareId"), share);
        String user = users.userIdOf(account);
        if (user != null) {
            String hint = request.param("hint");
            invitees.put(share.getString("shareId"), user);
            messages.postInvitation(user, share.getString("shareId"), home,
                    (hint == null || hint.isEmpty() ? users.accountOf(owner) : hint) + " invited you to join " + home);
        }
        return share.getString("shareId");
    }

    /** The accepted shares of homes with the user: the homes shared with the user. */
    synchronized java.util.List<JSONObject> acceptedBy(String user) {
        java.util.List<JSONObject> accepted = new java.util.ArrayList<>();
        for (Map.Entry<String, String> invitee : invitees.entrySet()) {
            JSONObject share = shares.get(invitee.getKey());
            if (user.equals(invitee.getValue()) && share != null && share.getIntValue("state") == 1) {
                accepted.add(share);
            }
        }
        return accepted;
    }

    /** The user's accepted share of the home ends (a member leaves it); false when the user is no member. */
    synchronized boolean leave(String user, String positionId) {
        for (JSONObject share : acceptedBy(user)) {
            if (positionId.equals(share.getString("positionId"))) {
                shares.remove(share.getString("shareId"));
                invitees.remove(share.getString("shareId"));
                return true;
            }
        }
        return false;
    }

    /** The accounts that accepted their invitation to the home: its members. */
    public synchronized java.util.List<String> members(String positionId) {
        return accountsOf(positionId, true);
    }

    /** shareId, result (1 accepts, 0 refuses): the invited user's answer, told to its message too. */
    private synchronized Object reply(CloudStandIn.Request request) {
        String user = request.user();
        String shareId = request.required("shareId");
        JSONObject share = shares.get(shareId);
        if (share == null || !user.equals(invitees.get(shareId)) || share.getIntValue("state") != 2) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no invitation " + shareId);
        }
        share.put("state", request.intParam("result", 0) == 1 ? 1 : 0);
        messages.answered(user, shareId, share.getIntValue("state"));
        return "";
    }

    /** positionId: the home's shares. */
    private synchronized Object shares(CloudStandIn.Request request) {
        request.user();
        String positionId = request.required("positionId");
        JSONArray found = new JSONArray();
        for (JSONObject share : shares.values()) {
            if (positionId.equals(share.getString("positionId"))) {
                found.add(share);
            }
        }
        return found;
    }

    /** shareId: the share ends. */
    private synchronized Object remove(CloudStandIn.Request request) {
        request.user();
        if (shares.remove(request.required("shareId")) == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no share " + request.param("shareId"));
        }
        return "";
    }
}
