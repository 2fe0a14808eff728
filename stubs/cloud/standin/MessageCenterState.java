// Stand-in for the app's cloud API (see CloudStandIn): the message centre's messages of each user.
// Paths, parameters and answers as app/config3 (MsgListEmitter, ReadSysMessageResource,
// QueryTabUnReadMessageResource) sends and reads them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's messages by tab (0 system, 1 home invitations, 2 pushes of a position): the ones a
 * test puts in with {@link #post} (the cloud writes them, not the app) and the invitations of
 * {@link ShareState} (with their share's id and state), listed newest first by
 * tab/list/query, counted while unread by tab/unread/query, and marked read by message/read.
 */
public final class MessageCenterState {
    public static final String LIST = "app/v1.0/vendor/app/message/tab/list/query";
    public static final String UNREAD = "app/v1.0/vendor/app/message/tab/unread/query";
    public static final String READ = "app/v1.0/vendor/app/message/read";

    private final Map<String, List<JSONObject>> byUser = new LinkedHashMap<>();
    private int lastId;

    MessageCenterState registeredOn(CloudStandIn server) {
        server.serve("GET", LIST, this::list);
        server.serve("GET", UNREAD, this::unread);
        server.serve("POST", READ, this::read);
        return this;
    }

    /** Puts an unread message in the user's tab (positionId for a push, else null); answers its id. */
    public synchronized int post(String user, int tabCode, String positionId, String headline, String text) {
        JSONObject message = new JSONObject(new LinkedHashMap<>());
        message.put("id", ++lastId);
        message.put("tabCode", tabCode);
        message.put("positionId", positionId);
        message.put("headline", headline);
        message.put("text", text);
        message.put("time", System.currentTimeMillis());
        message.put("unread", 1);
        messages(user).add(message);
        return lastId;
    }

    /** Puts a home invitation, not answered yet, in the user's home tab. */
    synchronized void postInvitation(String user, String shareId, String headline, String text) {
        post(user, 1, null, headline, text);
        JSONObject message = messages(user).get(messages(user).size() - 1);
        message.put("shareId", shareId);
        message.put("state", 2);
    }

    /** The user's invitation of the share has its answer (state 1 accepted, 0 refused). */
    synchronized void answered(String user, String shareId, int state) {
        for (JSONObject message : messages(user)) {
            if (shareId.equals(message.getString("shareId"))) {
                message.put("state", state);
            }
        }
    }

    /** Whether the user's message is still unread. */
    public synchronized boolean isUnread(String user, int id) {
        for (JSONObject message : messages(user)) {
            if (message.getIntValue("id") == id) {
                return message.getIntValue("unread") > 0;
            }
        }
        throw new IllegalArgumentException("no message " + id);
    }

    private List<JSONObject> messages(String user) {
        return byUser.computeIfAbsent(user, key -> new ArrayList<>());
    }

    /** offset, limit, tabCode and, for the push tab, positionId: {"data": [messages]}. */
    private synchronized Object list(CloudStandIn.Request request) {
        String user = request.user();
        int tabCode = request.intParam("tabCode", 0);
        String positionId = request.param("positionId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : messages(user)) {
            if (message.getIntValue("tabCode") == tabCode
                    && (positionId == null || positionId.equals(message.getString("positionId")))) {
                found.add(0, message);
            }
        }
        int offset = Math.min(request.intParam("offset", 0), found.size());
        int limit = request.intParam("limit", found.size());
        JSONObject page = new JSONObject();
        page.put("data", new JSONArray(new ArrayList<>(found.subList(offset, Math.min(found.size(), offset + limit)))));
        return page;
    }

    /** {"unread": the number of the user's unread messages}. */
    private synchronized Object unread(CloudStandIn.Request request) {
        int unread = 0;
        for (JSONObject message : messages(request.user())) {
            unread += message.getIntValue("unread") > 0 ? 1 : 0;
        }
        JSONObject answer = new JSONObject();
        answer.put("unread", unread);
        return answer;
    }

    /** msgId: the message is read. */
    private synchronized Object read(CloudStandIn.Request request) {
        String user = request.user();
        int id = request.intParam("msgId", -1);
        for (JSONObject message : messages(user)) {
            if (message.getIntValue("id") == id) {
                message.put("unread", 0);
                return "";
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no message " + id);
    }
}
