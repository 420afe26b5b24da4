// Part of the stand-in for the app's backend server: SMS login, users, needs/labels and matching, device and event uploads.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi {
    private UserApi() {
    }

    static void register(BackendServer s, Store st) {
        s.open("sms/sendSmsCode", r -> {
            String phone = phone(r.str("cellPhone"));
            String code = st.issueSmsCode(phone);
            // The stand-in for the SMS gateway: the code goes to the log (and stays readable in-process).
            System.out.println("[sms] 验证码 " + code + " → " + phone);
            return null;
        });
        s.open("user/regLogin", r -> login(st, r));
        s.open("user/oauth", r -> {
            throw new Reply.Fail("一键登录暂不可用，请使用验证码登录");
        });
        s.user("user/userAuth", r -> {
            String phone = r.str("telephone");
            if (!Reply.empty(phone) && !phone.equals(r.user().phone)) {
                throw new Reply.Fail("手机号与当前账号不一致");
            }
            event(st, r, "UserAuth");
            return true;
        });
        s.open("user/addUserLogin", r -> {
            event(st, r, "AddUserLogin");
            return true;
        });
        s.open("push/regPush", r -> {
            r.need("deviceToken", "设备标识不能为空");
            event(st, r, "RegPush");
            return true;
        });
        s.open("event/saveEventLog", r -> {
            JsonElement list = r.c().get("eventTrackLogList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new Reply.Fail("事件列表不能为空");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : Reply.obj("raw", e);
                o.addProperty("receivedTime", Reply.now());
                st.events.add(o);
            }
            return true;
        });
        s.open("adEvent/deduct", r -> {
            r.need("promotionId", "推广编号不能为空");
            event(st, r, "AdDeduct");
            return true;
        });
        s.open("user/saveToolsDemand", r -> {
            JsonElement dto = r.c().get("qddUserInfoSeoReqDto");
            if (dto == null || !dto.isJsonObject()) {
                throw new Reply.Fail("需求信息不能为空");
            }
            requirement(st, r.user, "toolsDemand", dto.getAsJsonObject());
            return true;
        });

        // needs and labels
        s.open("user/label/getUserLabelsVersionOne", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject group : st.objects("userLabels")) {
                JsonObject g = group.deepCopy();
                for (JsonElement e : g.getAsJsonArray("labelList")) {
                    e.getAsJsonObject().addProperty("sel", selected(r, Reply.str(e.getAsJsonObject(), "labelId")));
                }
                out.add(g);
            }
            return out;
        });
        s.open("user/label/getUserLabels", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject group : st.objects("userLabels")) {
                for (JsonObject l : Store.objects(group, "labelList")) {
                    JsonObject o = l.deepCopy();
                    o.addProperty("sel", selected(r, Reply.str(l, "labelId")));
                    out.add(o);
                }
            }
            return out;
        });
        s.user("aggregate/QddAggregate/saveUserRequirement", r -> {
            saveLabel(st, r);
            return true;
        });
        s.user("aggregate/QddAggregate/saveUserRequirementVersionOne", r -> matching(st, r, saveLabel(st, r)));
        s.open("aggregate/QddAggregate/getRequirementMerchantInfoVersionOne", r -> matching(st, r, label(st, r.str("labelId"))));
        s.open("aggregate/QddAggregate/getAggregateServiceCount", r -> {
            int n = 0;
            for (JsonObject m : st.merchants.values()) {
                n += MerchantApi.online(m) ? 1 : 0;
            }
            return String.valueOf(n);
        });
        s.user("aggregate/QddAggregate/batchSendMessage", r -> {
            JsonArray items = r.items();
            if (items.size() == 0) {
                throw new Reply.Fail("请选择要咨询的商家");
            }
            for (JsonElement e : items) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                JsonObject attr = item.has("easeMobSendMessageAttrDto") ? item.getAsJsonObject("easeMobSendMessageAttrDto") : null;
                JsonObject msg = item.has("msg") ? item.getAsJsonObject("msg") : null;
                if (attr == null || MerchantApi.merchantByEaseId(st, Reply.str(attr, "toHXId", "")) == null) {
                    throw new Reply.Fail("商家不存在");
                }
                if (msg == null || Reply.empty(Reply.str(msg, "msg"))) {
                    throw new Reply.Fail("消息内容不能为空");
                }
            }
            JsonObject rec = Reply.obj("messages", items.deepCopy());
            requirement(st, r.user(), "oneKeyChat", rec);
            return true;
        });
        s.open("clues/task/saveDemandTask", r -> {
            r.need("demandContent", "请输入需求内容");
            requirement(st, r.user, "demandTask", r.c());
            return true;
        });
    }

    static String phone(String phone) {
        if (Reply.empty(phone)) {
            throw new Reply.Fail("请输入手机号");
        }
        if (!phone.trim().matches("1\\d{10}")) {
            throw new Reply.Fail("请输入正确的手机号");
        }
        return phone.trim();
    }

    private static JsonObject login(Store st, Req r) {
        String phone = phone(r.str("telphone"));
        String code = r.str("smsCode");
        if (Reply.empty(code)) {
            throw new Reply.Fail("请输入验证码");
        }
        if (!st.checkSmsCode(phone, code.trim())) {
            throw new Reply.Fail("验证码错误或已过期");
        }
        Store.User u = st.user(phone);
        boolean reg = u == null;
        if (reg) {
            u = st.createUser(phone);
            u.avatar = st.image("avatar_default");
            starter(st, u);
            st.addScore(u, 10, "新用户注册", null);
        }
        JsonElement dto = r.c().get("qddUserInfoSeoReqDto");
        if (dto != null && dto.isJsonObject()) {
            requirement(st, u, "loginSource", Reply.obj("qddUserInfoSeoReqDto", dto.deepCopy(),
                    "sourceInfo", r.str("sourceInfo"), "inviteCode", r.str("inviteCode")));
        }
        boolean combo = false;
        for (JsonObject o : u.orders) {
            int status = (int) Reply.num(o, "orderStatus");
            combo |= "2".equals(Reply.str(o, "orderSource")) && status >= 5 && status <= 7;
        }
        return Reply.obj("token", st.issueToken(u), "userId", u.userId, "nickName", u.nickName, "avatar", u.avatar,
                "easeMobId", u.easeMobId, "easeMobPwd", u.easeMobPwd, "regTime", u.regTime, "reg", reg,
                "hasEffectUserOrder", combo, "hasEffectEnterpriseOrder", combo, "telephone", u.phone);
    }

    /** What a new account starts with: the server's welcome notices (no orders, no collected policies). */
    private static void starter(Store st, Store.User u) {
        for (JsonObject n : st.objects("starterNotices")) {
            st.notice(u, (int) Reply.num(n, "noticeType"), Reply.str(n, "msgTitle"), Reply.str(n, "msg"));
        }
    }

    private static void event(Store st, Req r, String type) {
        JsonObject o = r.c().deepCopy();
        o.addProperty("eventType", type);
        o.addProperty("userId", r.user == null ? "" : r.user.userId);
        o.add("head", r.head.deepCopy());
        o.addProperty("receivedTime", Reply.now());
        st.events.add(o);
    }

    static void requirement(Store st, Store.User u, String kind, JsonObject body) {
        JsonObject o = body.deepCopy();
        o.addProperty("id", st.nextId());
        o.addProperty("kind", kind);
        o.addProperty("userId", u == null ? "" : u.userId);
        o.addProperty("createTime", Reply.now());
        st.requirements.add(o);
        if (u != null) {
            u.requirements.add(o);
        }
    }

    private static boolean selected(Req r, String labelId) {
        return r.user != null && r.user.labels.contains(labelId);
    }

    /** A known need label (a group 2/6/7 or one of its children). */
    private static String label(Store st, String id) {
        if (Reply.empty(id)) {
            throw new Reply.Fail("请选择需求标签");
        }
        for (JsonObject group : st.objects("userLabels")) {
            if (id.equals(Reply.str(group, "labelId"))) {
                return id;
            }
            for (JsonObject l : Store.objects(group, "labelList")) {
                if (id.equals(Reply.str(l, "labelId"))) {
                    return id;
                }
            }
        }
        throw new Reply.Fail("需求标签不存在");
    }

    private static String saveLabel(Store st, Req r) {
        String id = label(st, r.str("businessLabels"));
        Store.User u = r.user();
        u.labels.clear();
        u.labels.add(id);
        requirement(st, u, "businessLabels", Reply.obj("businessLabels", id));
        return id;
    }

    /** RecommendShopBean content: the best goods of each merchant matching the label, in the request's city. */
    private static JsonObject matching(Store st, Req r, String labelId) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        List<JsonObject> goods = MerchantApi.cityGoods(st, r.city());
        goods.sort(Comparator.comparingDouble((JsonObject g) -> Reply.num(g, "sales")).reversed());
        for (JsonObject g : goods) {
            if (labelId.equals(Reply.str(g, "secondCategory")) || labelId.equals(Reply.str(g, "firstCategory"))
                    || Reply.list(g, "labels").contains(labelId)) {
                best.putIfAbsent(Reply.str(g, "merchantCode"), g);
            }
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject g : best.values()) {
            rows.add(MerchantApi.goodsItem(st, g));
        }
        return Reply.page(rows, r);
    }
}
