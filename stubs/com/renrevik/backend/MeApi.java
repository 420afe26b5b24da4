// Part of the stand-in for the app's backend server: the "me" area (addresses, collections, follows, footprints, points, messages).
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeApi {
    private MeApi() {
    }

    static void register(BackendServer s, Store st) {
        // addresses
        s.user("userAddress/getUserAddress", r -> copies(r.user().addresses));
        s.user("userAddress/getDefaultUserAddress", r -> {
            for (JsonObject a : r.user().addresses) {
                if (Reply.num(a, "hasDefault") == 1) {
                    return a.deepCopy();
                }
            }
            return null;
        });
        s.user("userAddress/getUserAddressById", r -> needAddress(r).deepCopy());
        s.user("userAddress/saveOrUpdateAddressApp", r -> saveAddress(st, r));
        s.user("userAddress/delUserAddress", r -> {
            Store.User u = r.user();
            JsonObject a = needAddress(r);
            u.addresses.remove(a);
            if (Reply.num(a, "hasDefault") == 1 && !u.addresses.isEmpty()) {
                u.addresses.get(0).addProperty("hasDefault", 1);
            }
            return true;
        });

        // collected goods
        s.user("favouriteGoods/getList", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject f : r.user().favourites) {
                JsonObject g = st.good(Reply.str(f, "goodCode"));
                if (g != null) {
                    JsonObject o = MerchantApi.goodsItem(st, g);
                    o.addProperty("id", Reply.str(f, "id"));
                    o.addProperty("hasFailure", MerchantApi.purchasable(st, g) ? 0 : 1);
                    rows.add(o);
                }
            }
            return Reply.page(rows, r);
        });
        s.user("favouriteGoods/hasGoodCollect", r -> indexOf(r.user().favourites, "goodCode", r.need("goodCode", "商品编号不能为空")) >= 0);
        s.user("favouriteGoods/collect", r -> {
            String code = r.need("goodCode", "商品编号不能为空");
            if (st.good(code) == null) {
                throw new Reply.Fail("商品不存在");
            }
            if (indexOf(r.user().favourites, "goodCode", code) < 0) {
                r.user().favourites.add(0, Reply.obj("id", st.nextId(), "goodCode", code, "createTime", Reply.now()));
            }
            return true;
        });
        s.user("favouriteGoods/cancelCollect", r -> {
            List<String> codes = r.list("codes");
            if (codes.isEmpty()) {
                throw new Reply.Fail("请选择要取消收藏的商品");
            }
            r.user().favourites.removeIf(f -> codes.contains(Reply.str(f, "goodCode")));
            return true;
        });

        // followed merchants
        s.user("followMerchant/getList", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject f : r.user().follows) {
                JsonObject m = st.merchant(Reply.str(f, "merchantCode"));
                if (m != null) {
                    JsonObject o = Reply.pick(m, "merchantCode", "merchantName", "shopLogo", "companyIntro",
                            "merchantType", "hasDecorateCombo", "hasSubsidyLabel", "merchantScore", "easeMobId", "businessCode");
                    o.addProperty("activityType", MerchantApi.activityType(m));
                    rows.add(o);
                }
            }
            return Reply.page(rows, r);
        });
        s.user("followMerchant/hasMerchantFollow", r -> indexOf(r.user().follows, "merchantCode", r.need("merchantCode", "商家编号不能为空")) >= 0);
        s.user("followMerchant/follow", r -> {
            JsonObject m = MerchantApi.needMerchant(st, r.str("merchantCode"));
            String code = Reply.str(m, "merchantCode");
            if (indexOf(r.user().follows, "merchantCode", code) < 0) {
                r.user().follows.add(0, Reply.obj("id", st.nextId(), "merchantCode", code, "createTime", Reply.now()));
            }
            return true;
        });
        s.user("followMerchant/deleteFollow", r -> {
            List<String> codes = r.list("merchantCodes");
            if (codes.isEmpty()) {
                throw new Reply.Fail("请选择要取消关注的商家");
            }
            r.user().follows.removeIf(f -> codes.contains(Reply.str(f, "merchantCode")));
            return true;
        });

        // footprints
        s.user("userTrackGoods/getGoodsTrackList", r -> trackPage(st, r, r.user().goodsTracks, true));
        s.user("userTrackGoods/deleteGoodsTrack", r -> deleteTracks(r, r.user().goodsTracks));
        s.user("userTrackMerchant/getMerchantTrackList", r -> trackPage(st, r, r.user().merchantTracks, false));
        s.user("userTrackMerchant/deleteMerchantTrack", r -> deleteTracks(r, r.user().merchantTracks));

        // points
        s.user("score/QddScoreFlow/getUserScore", r -> String.valueOf(r.user().score));
        // IntegralHelper: a points task done about a merchant or goods; each counts once a day per item
        s.user("score/QddScoreFlow/addTaskScore", r -> {
            String type = r.need("taskType", "任务类型不正确");
            Integer points = Map.of("Share", 2, "CallPhone", 3, "ChatService", 2).get(type);
            if (points == null) {
                throw new Reply.Fail("任务类型不正确");
            }
            String key = type + "|" + r.str("merchantCode") + "|" + r.str("goodCode");
            String name = Map.of("Share", "分享", "CallPhone", "电话咨询", "ChatService", "在线咨询").get(type);
            for (JsonObject f : r.user().scoreFlows) {
                if (key.equals(Reply.str(f, "taskKey")) && Reply.str(f, "createTime").startsWith(Reply.today())) {
                    return 0;
                }
            }
            st.addScore(r.user(), points, name, null);
            r.user().scoreFlows.get(0).addProperty("taskKey", key);
            return points;
        });
        s.user("score/QddScoreFlow/getFlowList", r -> {
            String type = r.s("scoreType");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject f : r.user().scoreFlows) {
                if (type == null || type.equals(Reply.str(f, "scoreType"))) {
                    rows.add(f.deepCopy());
                }
            }
            return Reply.page(rows, r);
        });

        // messages: answered for anyone, empty for a visitor
        s.open("userNotice/getNoticeUnreadNum", r -> {
            int[] n = new int[4];
            if (r.user != null) {
                for (JsonObject x : r.user.notices) {
                    if (!Reply.bool(x, "hasRead")) {
                        n[(int) Reply.num(x, "noticeType")]++;
                    }
                }
            }
            return Reply.obj("systemNum", n[1], "orderNum", n[2], "policyNum", n[3]);
        });
        s.open("userNotice/getNewestMsg", r -> {
            JsonObject[] newest = new JsonObject[4];
            if (r.user != null) {
                for (JsonObject x : r.user.notices) {
                    int t = (int) Reply.num(x, "noticeType");
                    if (newest[t] == null) {
                        newest[t] = Reply.pick(x, "id", "msgTitle", "msg", "createTime", "hasRead");
                    }
                }
            }
            return Reply.obj("systemNoticeDto", newest[1], "orderNoticeDto", newest[2], "policyNoticeDto", newest[3]);
        });
        s.open("userNotice/setNoticeRead", r -> {
            List<String> ids = r.list("noticeIds");
            if (r.user != null) {
                for (JsonObject x : r.user.notices) {
                    if (ids.contains(Reply.str(x, "id"))) {
                        x.addProperty("hasRead", true);
                    }
                }
            }
            return true;
        });
    }

    static int indexOf(List<JsonObject> list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (Reply.str(list.get(i), key).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    static JsonArray copies(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o.deepCopy());
        }
        return a;
    }

    /** Records a visit: one footprint per item and day, the latest on top. */
    static void track(Store st, List<JsonObject> tracks, String key, String code) {
        String today = Reply.today();
        tracks.removeIf(t -> Reply.str(t, key).equals(code) && Reply.str(t, "trackTime").equals(today));
        tracks.add(0, Reply.obj("trackId", st.nextId(), key, code, "trackTime", today, "createTime", Reply.now()));
    }

    /** Pages the footprints one by one, then groups the page's rows by day ({trackTime, trackList}). */
    private static JsonObject trackPage(Store st, Req r, List<JsonObject> tracks, boolean goods) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject t : tracks) {
            JsonObject o = Reply.pick(t, "trackId", "trackTime");
            if (goods) {
                JsonObject g = st.good(Reply.str(t, "goodCode"));
                JsonObject item = g == null ? Reply.obj("goodCode", Reply.str(t, "goodCode"), "goodTitle", "商品已失效") : MerchantApi.goodsItem(st, g);
                for (String k : new String[]{"goodCode", "goodTitle", "imgSrc", "price", "zeroPriceTypeDesc", "merchantName"}) {
                    o.add(k, item.has(k) ? item.get(k) : null);
                }
                o.addProperty("hasFailure", g != null && MerchantApi.purchasable(st, g) ? 0 : 1);
            } else {
                JsonObject m = st.merchant(Reply.str(t, "merchantCode"));
                o.addProperty("merchantCode", Reply.str(t, "merchantCode"));
                if (m != null) {
                    o.add("merchantName", m.get("merchantName"));
                    o.add("shopLogo", m.get("shopLogo"));
                    o.add("companyIntro", m.get("companyIntro"));
                    o.add("merchantScore", m.get("merchantScore"));
                    o.add("hasSubsidyLabel", m.get("hasSubsidyLabel"));
                    o.addProperty("merchantType", (int) Reply.num(m, "merchantType"));
                }
                o.addProperty("hasFailure", m != null && MerchantApi.online(m) ? 0 : 1);
            }
            rows.add(o);
        }
        JsonObject page = Reply.page(rows, r);
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonElement e : page.getAsJsonArray("data")) {
            byDay.computeIfAbsent(Reply.str(e.getAsJsonObject(), "trackTime"), k -> new JsonArray()).add(e);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> en : byDay.entrySet()) {
            data.add(Reply.obj("trackTime", en.getKey(), "trackList", en.getValue()));
        }
        page.add("data", data);
        return page;
    }

    /** Deletes the footprints named in trackIds; an empty list (the lists' "select all") clears them all. */
    private static boolean deleteTracks(Req r, List<JsonObject> tracks) {
        List<String> ids = r.list("trackIds");
        if (ids.isEmpty()) {
            tracks.clear();
            return true;
        }
        tracks.removeIf(t -> ids.contains(Reply.str(t, "trackId")));
        return true;
    }

    private static JsonObject needAddress(Req r) {
        String id = r.need("id", "地址编号不能为空");
        int i = indexOf(r.user().addresses, "id", id);
        if (i < 0) {
            throw new Reply.Fail("地址不存在");
        }
        return r.user().addresses.get(i);
    }

    private static JsonObject saveAddress(Store st, Req r) {
        Store.User u = r.user();
        String name = r.need("name", "请输入收货人姓名");
        String phone = r.need("telephone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Fail("请输入正确的手机号码");
        }
        String province = r.str("provinceCode"), city = r.str("cityCode"), district = r.str("areaCode");
        JsonObject p = st.area(province), c = st.area(city), d = st.area(district);
        if (p == null || c == null || d == null || !Reply.str(c, "parentId").equals(province)
                || !Reply.str(d, "parentId").equals(city)) {
            throw new Reply.Fail("请选择正确的所在地区");
        }
        String detail = r.need("address", "请输入详细地址");
        JsonObject a;
        String id = r.str("id");
        if (!Reply.empty(id)) {
            a = needAddress(r);
        } else {
            a = new JsonObject();
            a.addProperty("id", st.nextId());
            u.addresses.add(a);
        }
        boolean makeDefault = r.num("hasDefault", 0) == 1 || u.addresses.size() == 1;
        if (makeDefault) {
            for (JsonObject other : u.addresses) {
                other.addProperty("hasDefault", 0);
            }
        }
        a.addProperty("name", name);
        a.addProperty("telephone", phone);
        a.addProperty("provinceCode", province);
        a.addProperty("provinceName", Reply.str(p, "cityName"));
        a.addProperty("cityCode", city);
        a.addProperty("cityName", Reply.str(c, "cityName"));
        a.addProperty("areaCode", district);
        a.addProperty("areaName", Reply.str(d, "cityName"));
        a.addProperty("address", detail);
        a.addProperty("hasDefault", makeDefault ? 1 : 0);
        if (makeDefault) {
            u.addresses.remove(a);
            u.addresses.add(0, a);
        }
        return a.deepCopy();
    }
}
