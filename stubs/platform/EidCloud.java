package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the eID cloud (part of the platform stand-in, served under /eid/ on its listeners;
 * the app's eID SDK calls it at https://eid.cloud.example:7061/eid/, which runs point at this
 * machine). POST /eid/read {"card", "picture"}: the card on the reader is the next of the data
 * file's "idCards" ({"name", "sex", "nation", "birthDate", "address", "idnum",
 * "signingOrganization", "beginTime", "endTime", "picture": "${base}/files/NAME"}); answers
 * {"code": 0, "reqId"}, or 90000009 when no card is left. POST /eid/decode {"reqId", "appKey"}:
 * answers {"code": 1, "data": {"info": {...}, "picture": Base64 of the photo file}} when appKey is
 * the data file's "eidAppKey" (no key there: every decode is refused).
 */
class EidCloud {
    private static final Map<String, JsonObject> READS = new HashMap<>();

    static Object answer(PlatformServer.Req r, JsonObject data, File filesDir) throws IOException {
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject m = new JsonObject();
        if (r.path.equals("/eid/read")) {
            JsonArray cards = data.getAsJsonArray("idCards");
            if (cards == null || cards.size() == 0) {
                m.addProperty("code", 90000009);
                m.addProperty("msg", "未读到身份证");
                return m;
            }
            JsonObject card = cards.remove(0).getAsJsonObject();
            if (!body.get("picture").getAsBoolean()) {
                card.remove("picture");
            }
            String reqId = UUID.randomUUID().toString();
            READS.put(reqId, card);
            m.addProperty("code", 0);
            m.addProperty("reqId", reqId);
            return m;
        }
        String key = data.has("eidAppKey") ? data.get("eidAppKey").getAsString() : null;
        JsonObject card = READS.get(body.get("reqId").getAsString());
        if (key == null || !key.equals(body.get("appKey").getAsString()) || card == null) {
            m.addProperty("code", card == null ? 40004 : 40001);
            m.addProperty("msg", card == null ? "reqId无效" : "appKey无效");
            return m;
        }
        JsonObject result = new JsonObject();
        card = card.deepCopy();
        if (card.has("picture")) {
            File photo = new File(filesDir, card.remove("picture").getAsString().replace("${base}/files/", ""));
            result.addProperty("picture", Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())));
        }
        result.add("info", card);
        m.addProperty("code", 1);
        m.add("data", result);
        return m;
    }
}
