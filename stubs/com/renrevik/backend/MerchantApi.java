// Part of the stand-in for the app's backend server: merchants (shops and individuals), goods, comments and clues.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

final class MerchantApi {
    private MerchantApi() {
    }

    static void register(BackendServer s, Store st) {
        s.open("merchant/info/getCategoryMerchantList", r -> Reply.page(merchantList(st, r), r));
        s.open("merchant/info/getMerchantInfoVersionOne", r -> merchantDetail(st, r));
        s.open("merchant/info/getMerchantAskQuestion", r -> {
            JsonObject m = needMerchant(st, r.str("merchantCode"));
            return m.has("askQuestions") ? m.get("askQuestions") : st.seedObject("askQuestions").get("default");
        });
        s.open("merchant/info/hasApproveMerchant", r -> {
            JsonObject m = needMerchant(st, r.str("merchantCode"));
            return online(m) && Reply.bool(m, "approved") && Reply.bool(m, "openChat");
        });
        s.open("merchant/info/sendChatMessages", r -> {
            JsonObject info = chatInfo(st, r);
            // the day's first chat with a merchant: the merchant's guide text goes to the user through the IM
            JsonObject m = merchantByEaseId(st, r.str("merchantEaseId"));
            String welcome = m == null ? "" : Reply.str(m, "guideConsultLanguage");
            if (r.num("isSendWelcome", 0) == 1 && !Reply.empty(welcome) && !Reply.empty(r.str("userEaseId"))
                    && st.welcomes.add(Reply.today() + "|" + r.str("userEaseId") + "|" + Reply.str(m, "easeMobId"))) {
                s.sendIm(Reply.str(m, "easeMobId"), Reply.str(m, "merchantName"), Reply.str(m, "shopLogo"), r.str("userEaseId"), welcome);
            }
            return info;
        });
        // PhoneUtils: the merchant's relay ("secret") number, by merchant code or IM id
        s.open("merchant/info/getSecretPhone", r -> {
            String easeId = r.str("merchantEaseId");
            JsonObject m = Reply.empty(easeId) ? needMerchant(st, r.str("merchantCode")) : merchantByEaseId(st, easeId);
            if (m == null || !online(m)) {
                throw new Reply.Fail("商家不存在");
            }
            if (Reply.empty(Reply.str(m, "externalPhone"))) {
                throw new Reply.Fail("该商家暂未开通电话咨询");
            }
            clue(st, r, "secretPhone", Reply.str(m, "merchantCode"));
            return Reply.obj("secretPhone", Reply.str(m, "externalPhone"), "businessCode", Reply.str(m, "businessCode"),
                    "merchantCode", Reply.str(m, "merchantCode"));
        });
        s.open("special/config/getSinglePersonalMerchant", r -> personal(st, r));
        s.open("special/config/getPersonalBusinessPage", r -> Reply.page(personalList(st, r), r));

        s.open("goods/QddGoodsInfo/list", r -> Reply.page(items(st, goodsList(st, r)), r));
        s.open("goods/QddGoodsInfo/recommend", r -> Reply.page(items(st, recommend(st, r)), r));
        s.open("goods/QddGoodsInfo/goodsDetailVersionOne", r -> goodsDetail(st, r));
        s.open("goods/QddGoodsInfo/getGoodAskQuestion", r -> {
            JsonObject qs = st.seedObject("askQuestions");
            String second = r.str("goodSecondCategory");
            return second != null && qs.has(second) ? qs.get(second) : qs.get("default");
        });
        s.open("goods/QddGoodsInfo/hasNormalGoods", r -> {
            JsonObject g = st.good(r.need("goodCode", "商品编号不能为空"));
            return g != null && purchasable(st, g);
        });
        s.open("activity/recommendGoodFalls", r -> Reply.page(items(st, falls(st, r)), r));
        s.open("activity/recommendGoodFallsVersionOne", r -> Reply.page(fallsWithAds(st, r), r));

        s.open("order/orderComment/getCommentKeys", r -> commentKeys(st, r));
        s.open("order/orderComment/getComments", r -> Reply.page(comments(st, r.search()), r));

        s.open("clues/withFloorPrice", r -> {
            JsonObject m = needMerchant(st, r.str("merchantCode"));
            String goodCode = r.str("goodCode");
            if (!Reply.empty(goodCode) && st.good(goodCode) == null) {
                throw new Reply.Fail("商品不存在");
            }
            clue(st, r, "withFloorPrice", Reply.str(m, "merchantCode"));
            return true;
        });
        s.open("clues/notifyTheMerchant", r -> {
            JsonObject m = merchantByEaseId(st, r.need("easeMobId", "商家不存在"));
            clue(st, r, "notifyTheMerchant", m == null ? null : Reply.str(m, "merchantCode"));
            return true;
        });
        s.open("clues/consultingFee", r -> {
            JsonObject m = needMerchant(st, r.str("merchantCode"));
            clue(st, r, "consultingFee", Reply.str(m, "merchantCode"));
            return true;
        });
        s.open("clues/releaseDemand", r -> {
            r.need("demandContent", "请输入需求内容");
            clue(st, r, "releaseDemand", null);
            return true;
        });
    }

    // ---- merchants ----

    static boolean online(JsonObject m) {
        return "online".equals(Reply.str(m, "status"));
    }

    static boolean personal(JsonObject m) {
        return Reply.num(m, "merchantType") != 0;
    }

    static JsonObject needMerchant(Store st, String code) {
        if (Reply.empty(code)) {
            throw new Reply.Fail("商家编号不能为空");
        }
        JsonObject m = st.merchant(code);
        if (m == null) {
            throw new Reply.Fail("商家不存在");
        }
        return m;
    }

    static JsonObject merchantByEaseId(Store st, String easeId) {
        for (JsonObject m : st.merchants.values()) {
            if (Reply.str(m, "easeMobId").equalsIgnoreCase(easeId)) {
                return m;
            }
        }
        return null;
    }

    /** Serves the city when it has no city of its own (nationwide) or the same one. */
    static boolean inCity(JsonObject m, String city) {
        return inCity(m, "cityCode", city);
    }

    /** The same, with the object's own city under this field. */
    static boolean inCity(JsonObject o, String field, String city) {
        String own = Reply.str(o, field, "");
        return city == null || own.isEmpty() || own.equals(city);
    }

    static String activityType(JsonObject m) {
        List<String> types = Reply.list(m, "activityTypes");
        return types.isEmpty() ? "" : types.get(0);
    }

    static JsonObject cfg(JsonObject m) {
        return Reply.obj("merchantCode", Reply.str(m, "merchantCode"), "openChat", Reply.bool(m, "openChat"),
                "guideConsultLanguage", Reply.str(m, "guideConsultLanguage"), "greeting", "", "greetingSwitch", false,
                "firstReply", "", "firstReplySwitch", false, "typeOfClient", 1);
    }

    static JsonArray tags(JsonObject m) {
        return m.has("tags") ? m.getAsJsonArray("tags").deepCopy() : new JsonArray();
    }

    static JsonObject info(Store st, JsonObject m) {
        JsonObject o = Reply.pick(m, "merchantCode", "merchantName", "shopLogo", "businessCode", "companyIntro",
                "companyDetail", "firstCategory", "merchantScore", "easeMobId", "externalPhone", "externalTel",
                "featuresIntro", "serviceIntro", "recentServiceValue", "merchantType", "hasDecorateCombo", "hasSubsidyLabel");
        List<String> seconds = Reply.list(m, "secondCategories");
        o.addProperty("id", Reply.str(m, "merchantCode").substring(1));
        o.addProperty("secondCategory", seconds.isEmpty() ? "" : seconds.get(0));
        o.addProperty("activityType", activityType(m));
        JsonArray images = new JsonArray();
        images.add(Reply.obj("imageUrl", Reply.str(m, "shopLogo"), "isHead", true));
        o.add("shopImageList", images);
        return o;
    }

    static JsonObject offline(Store st, JsonObject m) {
        JsonObject o = Reply.pick(m, "shopAddress", "shopTel", "shopPhone", "latitude", "longitude");
        o.addProperty("shopCity", st.areaName(Reply.str(m, "cityCode", "")));
        o.addProperty("shopDistrictName", st.areaName(Reply.str(m, "districtCode", "")));
        return o;
    }

    /** Metres between the request's position and the merchant's (-1 when either is unknown). */
    static int distance(JsonObject m, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), lo1 = Math.toRadians(Double.parseDouble(lng));
            double la2 = Math.toRadians(Reply.num(m, "latitude")), lo2 = Math.toRadians(Reply.num(m, "longitude"));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return (int) (2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String distanceDesc(int metres) {
        if (metres < 0) {
            return "";
        }
        return metres < 1000 ? metres + "m" : String.format("%.1fkm", metres / 1000.0);
    }

    static List<JsonObject> goodsOf(Store st, String merchantCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            if (Reply.str(g, "merchantCode").equals(merchantCode) && Reply.num(g, "shelfStatus") == 1) {
                out.add(g);
            }
        }
        return out;
    }

    static JsonObject lastComment(Store st, String merchantCode) {
        JsonObject last = null;
        for (JsonObject c : st.comments) {
            if (Reply.str(c, "merchantCode").equals(merchantCode)
                    && (last == null || Reply.str(c, "createTime").compareTo(Reply.str(last, "createTime")) > 0)) {
                last = c;
            }
        }
        return last;
    }

    /** One row of CategoryIIShopListBean.ContentDTO.DataDTO. */
    static JsonObject shopItem(Store st, JsonObject m, String lat, String lng) {
        JsonObject smi = info(st, m);
        int d = distance(m, lat, lng);
        smi.addProperty("distance", Math.max(d, 0));
        smi.addProperty("distanceDesc", distanceDesc(d));
        List<String> seconds = Reply.list(m, "secondCategories");
        JsonObject sc = seconds.isEmpty() ? null : st.category(seconds.get(0));
        smi.addProperty("secondCategoryName", sc == null ? "" : Reply.str(sc, "categoryName"));
        smi.add("fullMerchantLabelList", tags(m));
        smi.add("labelList", Reply.strings(seconds.stream().map(x -> {
            JsonObject c = st.category(x);
            return c == null ? x : Reply.str(c, "categoryName");
        }).collect(Collectors.toList())));
        JsonObject o = new JsonObject();
        o.addProperty("type", 0);
        JsonObject ad = m.has("ad") ? m.getAsJsonObject("ad") : null;
        o.addProperty("isAd", ad != null);
        o.add("adPromotionInfo", ad == null ? null : Reply.obj("adPlanId", Reply.str(ad, "adPlanId"),
                "adPromotionId", Reply.str(ad, "adPromotionId"), "adRenderId", "R" + st.nextId()));
        o.add("merchantCfg", cfg(m));
        o.add("shopMerchantInfo", smi);
        o.add("offlineShopInfoDto", offline(st, m));
        JsonArray goods = new JsonArray();
        for (JsonObject g : goodsOf(st, Reply.str(m, "merchantCode"))) {
            if (goods.size() < 2) {
                JsonObject gi = Reply.pick(g, "goodCode", "goodTitle", "price", "zeroPriceType", "zeroPriceTypeDesc");
                gi.addProperty("priceSpread", Reply.money(Math.max(0, Reply.num(g, "originalPrice") - Reply.num(g, "price"))));
                goods.add(gi);
            }
        }
        o.add("goodInfos", goods);
        JsonObject c = lastComment(st, Reply.str(m, "merchantCode"));
        o.add("lastComment", c == null ? null : Reply.obj("commentUserAvatar", Reply.str(c, "avatar"),
                "orderComment", Reply.str(c, "comment"), "goodCode", Reply.str(c, "goodCode")));
        return o;
    }

    private static List<JsonElement> merchantList(Store st, Req r) {
        String city = r.s("cityCode"), district = r.s("districtCode"), first = r.s("firstCategoryId");
        String second = r.s("secondCategoryId"), keyword = r.s("merchantName"), activity = r.s("activityType");
        String label = r.s("labelId");
        boolean withPersonal = "true".equals(r.s("hasPersonal")) || activity != null;
        String exclude = "true".equals(r.s("hasFilter")) ? r.s("merchantCode") : null;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : st.merchants.values()) {
            if (!online(m) || (!withPersonal && personal(m)) || !inCity(m, city)
                    || (district != null && !district.equals(Reply.str(m, "districtCode")))
                    || (first != null && !first.equals("0") && !first.equals(Reply.str(m, "firstCategory")))
                    || (second != null && !Reply.list(m, "secondCategories").contains(second))
                    || (activity != null && !Reply.list(m, "activityTypes").contains(activity))
                    || (label != null && !Reply.list(m, "labels").contains(label))
                    || (exclude != null && exclude.equals(Reply.str(m, "merchantCode")))
                    || (keyword != null && !matches(st, m, keyword))) {
                continue;
            }
            hits.add(m);
        }
        hits.sort(Comparator.comparing((JsonObject m) -> !m.has("ad"))
                .thenComparing(m -> -Reply.num(m, "merchantScore")));
        String lat = r.s("latitude"), lng = r.s("longitude");
        return hits.stream().map(m -> (JsonElement) shopItem(st, m, lat, lng)).collect(Collectors.toList());
    }

    private static boolean matches(Store st, JsonObject m, String keyword) {
        StringBuilder text = new StringBuilder(Reply.str(m, "merchantName")).append(Reply.str(m, "companyIntro"));
        for (String s : Reply.list(m, "secondCategories")) {
            JsonObject c = st.category(s);
            text.append(c == null ? "" : Reply.str(c, "categoryName"));
        }
        return text.toString().contains(keyword);
    }

    private static JsonObject merchantDetail(Store st, Req r) {
        JsonObject m = needMerchant(st, r.str("merchantCode"));
        if ("offline".equals(Reply.str(m, "status"))) {
            throw new Reply.Fail(-1, "店铺已下线");
        }
        if ("closed".equals(Reply.str(m, "status"))) {
            throw new Reply.Fail(-2, "店铺已关闭");
        }
        if (r.user != null && !"true".equals(r.str("hasPreview"))) {
            MeApi.track(st, r.user.merchantTracks, "merchantCode", Reply.str(m, "merchantCode"));
        }
        JsonObject o = new JsonObject();
        o.add("merchantInfo", info(st, m));
        o.add("merchantCfg", cfg(m));
        o.add("offlineShopInfoDto", offline(st, m));
        o.addProperty("distanceDesc", distanceDesc(distance(m, r.str("latitude"), r.str("longitude"))));
        o.add("fullMerchantLabelList", tags(m));
        o.addProperty("hasValidClues", takesLeads(m));
        o.addProperty("hasFollow", r.user != null && MeApi.indexOf(r.user.follows, "merchantCode", Reply.str(m, "merchantCode")) >= 0);
        o.add("brandingCfgBasis", m.has("branding") ? m.get("branding").deepCopy() : null);
        return o;
    }

    private static JsonObject chatInfo(Store st, Req r) {
        String easeId = r.need("merchantEaseId", "会话不存在");
        JsonObject app = st.seedObject("appConfig");
        for (String k : new String[]{"customerInfo", "bankCustomerInfo"}) {
            if (easeId.equalsIgnoreCase(Reply.str(app.getAsJsonObject(k), "easeMobId"))) {
                return Reply.obj("merchantType", 0, "activityType", "", "merchantCode", "", "hasDecorateCombo", "0",
                        "hasSubsidyLabel", false, "isQddCustomer", true, "qddCustomer", true,
                        "hasEffectiveOrder", false, "showPhoneButton", false);
            }
        }
        JsonObject m = merchantByEaseId(st, easeId);
        if (m == null) {
            throw new Reply.Fail("商家不存在");
        }
        String code = Reply.str(m, "merchantCode");
        boolean effective = false;
        if (r.user != null) {
            for (JsonObject o : r.user.orders) {
                int status = (int) Reply.num(o, "orderStatus");
                effective |= code.equals(Reply.str(o, "merchantCode")) && status >= 5 && status <= 7;
            }
        }
        return Reply.obj("merchantType", (int) Reply.num(m, "merchantType"), "activityType", activityType(m),
                "merchantCode", code, "hasDecorateCombo", Reply.str(m, "hasDecorateCombo"),
                "hasSubsidyLabel", Reply.bool(m, "hasSubsidyLabel"), "isQddCustomer", false, "qddCustomer", false,
                "hasEffectiveOrder", effective, "showPhoneButton", !Reply.empty(Reply.str(m, "externalPhone")));
    }

    private static JsonObject personal(Store st, Req r) {
        JsonObject m = needMerchant(st, r.str("merchantCode"));
        if (!personal(m) || !online(m)) {
            throw new Reply.Fail("该顾问暂不可访问");
        }
        if (r.user != null) {
            MeApi.track(st, r.user.merchantTracks, "merchantCode", Reply.str(m, "merchantCode"));
        }
        JsonObject o = m.getAsJsonObject("personal").deepCopy();
        o.add("merchantInfo", info(st, m));
        o.add("qddMerchantCfg", cfg(m));
        o.addProperty("easeMobId", Reply.str(m, "easeMobId"));
        o.addProperty("merchantScore", Reply.str(m, "merchantScore"));
        o.addProperty("recentServiceValue", Reply.str(m, "recentServiceValue"));
        o.addProperty("hasDecorateCombo", Reply.str(m, "hasDecorateCombo"));
        o.addProperty("latitude", Reply.str(m, "latitude"));
        o.addProperty("longitude", Reply.str(m, "longitude"));
        o.addProperty("telphone", Reply.str(m, "externalPhone"));
        return o;
    }

    private static List<JsonElement> personalList(Store st, Req r) {
        String city = r.s("cityCode"), activity = r.s("activityType"), label = r.s("labelId");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : st.merchants.values()) {
            if (!online(m) || !personal(m) || !inCity(m, city)
                    || (activity != null && !Reply.list(m, "activityTypes").contains(activity))
                    || (label != null && !Reply.list(m, "labels").contains(label))) {
                continue;
            }
            JsonObject p = m.getAsJsonObject("personal");
            JsonObject smi = Reply.pick(m, "merchantCode", "merchantName", "shopLogo", "businessCode", "companyIntro", "easeMobId");
            smi.add("fullMerchantLabelList", tags(m));
            JsonArray special = new JsonArray();
            for (String s : Reply.list(p, "specialLabels")) {
                special.add(Reply.obj("labelName", s));
            }
            out.add(Reply.obj("hasDecorateCombo", Reply.str(m, "hasDecorateCombo"), "hasAuthCombo", Reply.str(p, "hasAuthCombo"),
                    "respondFrequency", Reply.str(p, "respondFrequency"), "recentServiceValue", Reply.str(m, "recentServiceValue"),
                    "professionalLabelInfo", Reply.obj("labelName", Reply.str(p, "professionalLabelName")),
                    "specialLabelInfos", special, "shopMerchantInfo", smi));
        }
        return out;
    }

    // ---- goods ----

    static boolean purchasable(Store st, JsonObject g) {
        JsonObject m = st.merchant(Reply.str(g, "merchantCode"));
        return Reply.num(g, "shelfStatus") == 1 && m != null && online(m);
    }

    /** One row of GoodsBean.ContentBean.DataBean (also used by the home feed, favourites and matching). */
    static JsonObject goodsItem(Store st, JsonObject g) {
        JsonObject m = st.merchant(Reply.str(g, "merchantCode"));
        JsonObject o = Reply.pick(g, "goodCode", "goodTitle", "goodDesc", "price", "originalPrice", "zeroPriceType",
                "zeroPriceTypeDesc", "goodWelfare", "merchantCode");
        o.addProperty("imgSrc", st.image("goods_" + Reply.str(g, "goodCode")));
        double price = Reply.num(g, "price"), original = Reply.num(g, "originalPrice");
        o.addProperty("discount", original > 0 && price > 0 ? String.format("%.1f折", price / original * 10) : "");
        o.addProperty("recentServiceValue", Reply.str(g, "sales"));
        JsonArray tags = new JsonArray();
        for (String t : Reply.list(g, "tags")) {
            tags.add(Reply.obj("labelName", t, "hasHighlighted", tags.size() == 0));
        }
        o.add("fullGoodTags", tags);
        o.addProperty("merchantName", Reply.str(m, "merchantName"));
        o.addProperty("shopLogo", Reply.str(m, "shopLogo"));
        o.addProperty("businessCode", Reply.str(m, "businessCode"));
        o.addProperty("easeMobId", Reply.str(m, "easeMobId"));
        o.addProperty("companyIntro", Reply.str(m, "companyIntro"));
        o.addProperty("merchantScore", Reply.str(m, "merchantScore"));
        o.addProperty("merchantType", (int) Reply.num(m, "merchantType"));
        o.addProperty("activityType", activityType(m));
        o.addProperty("hasDecorateCombo", (int) Reply.num(m, "hasDecorateCombo"));
        o.addProperty("hasSubsidyLabel", Reply.bool(m, "hasSubsidyLabel"));
        o.add("shopMerchantInfo", Reply.pick(m, "merchantCode", "businessCode", "merchantName", "shopLogo", "easeMobId"));
        o.add("qddMerchantCfgDto", cfg(m));
        return o;
    }

    static List<JsonElement> items(Store st, List<JsonObject> goods) {
        return goods.stream().map(g -> (JsonElement) goodsItem(st, g)).collect(Collectors.toList());
    }

    /** On-shelf goods of online merchants serving the city. */
    static List<JsonObject> cityGoods(Store st, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            JsonObject m = st.merchant(Reply.str(g, "merchantCode"));
            if (purchasable(st, g) && inCity(m, city)) {
                out.add(g);
            }
        }
        return out;
    }

    private static List<JsonObject> goodsList(Store st, Req r) {
        List<String> codes = Reply.list(r.search(), "merchantCodes");
        boolean preview = "true".equals(r.s("hasPreview")) || "true".equals(r.str("hasPreview"));
        String keyword = r.s("goodTitle"), district = r.s("districtCode"), first = r.s("firstCategory");
        String activity = r.s("activityType"), label = r.s("labelId");
        String city = codes.isEmpty() ? r.s("cityCode") : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            JsonObject m = st.merchant(Reply.str(g, "merchantCode"));
            if (!(preview ? m != null : purchasable(st, g)) || !inCity(m, city)
                    || (!codes.isEmpty() && !codes.contains(Reply.str(g, "merchantCode")))
                    || (district != null && !Reply.str(m, "districtCode", "").isEmpty() && !district.equals(Reply.str(m, "districtCode")))
                    || (first != null && !first.equals("0") && !first.equals(Reply.str(g, "firstCategory")))
                    || (activity != null && !Reply.list(g, "activityTypes").contains(activity)
                        && !Reply.list(m, "activityTypes").contains(activity))
                    || (label != null && !Reply.list(g, "labels").contains(label))
                    || (keyword != null && !(Reply.str(g, "goodTitle") + Reply.str(g, "goodDesc") + Reply.str(m, "merchantName")).contains(keyword))) {
                continue;
            }
            out.add(g);
        }
        // field/asc: the order under the sort the user picks; the app asks for "id" (the number of the goods code)
        if ("id".equals(r.str("field"))) {
            Comparator<JsonObject> byId = Comparator.comparingLong(g -> Long.parseLong(Reply.str(g, "goodCode").substring(1)));
            out.sort(r.bool("asc") ? byId : byId.reversed());
        }
        sortGoods(out, r.s("order"));
        return out;
    }

    /** order: 0 newest, 1 recommended (the field/asc order, else seed order), 2 price low → high, 4 sales, 5 price high → low. */
    static void sortGoods(List<JsonObject> goods, String order) {
        switch (order == null ? "1" : order) {
            case "0":
                goods.sort(Comparator.comparing((JsonObject g) -> Reply.str(g, "createTime")).reversed());
                break;
            case "2":
                goods.sort(Comparator.comparingDouble(g -> Reply.num(g, "price")));
                break;
            case "4":
                goods.sort(Comparator.comparingDouble((JsonObject g) -> Reply.num(g, "sales")).reversed());
                break;
            case "5":
                goods.sort(Comparator.comparingDouble((JsonObject g) -> Reply.num(g, "price")).reversed());
                break;
            default:
                break;
        }
    }

    /** scene 3/4: like the given goods; 5: like the user's favourites; 6: like the merchants they follow. */
    private static List<JsonObject> recommend(Store st, Req r) {
        String scene = r.s("scene");
        String goodCode = r.s("goodCode");
        Set<String> seconds = new HashSet<>(), firsts = new HashSet<>(), exclude = new HashSet<>();
        JsonObject base = st.good(goodCode);
        if (base != null) {
            seconds.add(Reply.str(base, "secondCategory"));
            firsts.add(Reply.str(base, "firstCategory"));
            exclude.add(goodCode);
        }
        if (r.user != null && "5".equals(scene)) {
            for (JsonObject f : r.user.favourites) {
                JsonObject g = st.good(Reply.str(f, "goodCode"));
                if (g != null) {
                    seconds.add(Reply.str(g, "secondCategory"));
                    exclude.add(Reply.str(g, "goodCode"));
                }
            }
        }
        if (r.user != null && "6".equals(scene)) {
            for (JsonObject f : r.user.follows) {
                JsonObject m = st.merchant(Reply.str(f, "merchantCode"));
                if (m != null) {
                    firsts.add(Reply.str(m, "firstCategory"));
                }
            }
        }
        List<JsonObject> out = cityGoods(st, r.s("cityCode"));
        out.removeIf(g -> exclude.contains(Reply.str(g, "goodCode")));
        ToIntFunction<JsonObject> rank = g -> seconds.contains(Reply.str(g, "secondCategory")) ? 0
                : firsts.contains(Reply.str(g, "firstCategory")) ? 1 : 2;
        out.sort(Comparator.comparingInt(rank).thenComparing(g -> -Reply.num(g, "sales")));
        return out;
    }

    private static List<JsonObject> falls(Store st, Req r) {
        String first = r.s("firstCategory");
        List<JsonObject> out = cityGoods(st, r.s("cityCode"));
        if (first != null && !first.equals("0")) {
            out.removeIf(g -> !first.equals(Reply.str(g, "firstCategory")));
        }
        out.sort(Comparator.comparingDouble((JsonObject g) -> Reply.num(g, "sales")).reversed());
        return out;
    }

    /** The home feed: goods cards (resultType 1) with an ad card (resultType 0) after every fifth. */
    private static List<JsonElement> fallsWithAds(Store st, Req r) {
        List<JsonObject> ads = st.objects("feedAds");
        List<JsonElement> out = new ArrayList<>();
        int ad = 0;
        for (JsonObject g : falls(st, r)) {
            out.add(Reply.obj("resultType", 1, "body", goodsItem(st, g)));
            if (out.size() % 6 == 5 && ad < ads.size()) {
                out.add(Reply.obj("resultType", 0, "body", ads.get(ad++).deepCopy()));
            }
        }
        return out;
    }

    private static JsonObject goodsDetail(Store st, Req r) {
        String code = r.need("goodCode", "商品编号不能为空");
        JsonObject g = st.good(code);
        JsonObject m = g == null ? null : st.merchant(Reply.str(g, "merchantCode"));
        boolean preview = r.bool("isPreview") || r.bool("isOrderview");
        if (g == null || m == null || (!preview && !online(m))) {
            throw new Reply.Fail("商品不存在或已下架");
        }
        if (r.user != null && !preview) {
            MeApi.track(st, r.user.goodsTracks, "goodCode", code);
        }
        JsonObject info = Reply.pick(g, "goodCode", "goodTitle", "goodDesc", "originalPrice", "zeroPriceType",
                "zeroPriceTypeDesc", "shelfStatus", "refundType", "expireRefundType", "expireType", "expireTypeString", "merchantCode");
        info.addProperty("id", code.substring(1));
        // the detail screens read shelfStatus 1 as "off the shelf" (seed: 1 = on the shelf)
        info.addProperty("shelfStatus", Reply.num(g, "shelfStatus") == 1 ? 0 : 1);
        info.addProperty("goodHeadImage", st.image("goods_" + code));
        info.addProperty("discountPrice", Reply.str(g, "price"));
        info.addProperty("goodFirstCategory", Reply.str(g, "firstCategory"));
        info.addProperty("goodSecondCategory", Reply.str(g, "secondCategory"));
        info.addProperty("stockType", 0);
        info.addProperty("stock", 999);
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            images.add(st.image("goods_" + code + "_" + i));
        }
        String detail = "<p>" + Reply.str(g, "goodDesc") + "</p><p><img src=\"" + st.image("goods_" + code + "_detail") + "\"/></p>";
        JsonObject ext = Reply.obj("goodCode", code, "imageSizeType", 1, "goodImagesList", images,
                "goodImagesNewList", images.deepCopy(), "explainDetail", "<p>费用说明：" + Reply.str(g, "price") + "元，含全部服务费用。</p>",
                "goodDetail", detail, "goodDetailAndroid", detail);
        JsonObject q = new JsonObject();
        q.addProperty("goodCode", code);
        List<JsonElement> all = comments(st, q);
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(3, all.size()); i++) {
            top.add(all.get(i));
        }
        JsonObject mi = Reply.obj("merchantInfo", info(st, m),
                "hasFollow", r.user != null && MeApi.indexOf(r.user.follows, "merchantCode", Reply.str(m, "merchantCode")) >= 0,
                "hasSubsidyLabel", Reply.bool(m, "hasSubsidyLabel"), "hasShowServiceGuarantee", true,
                "hasShowWithFloorPrice", true, "hasShowNoPayNoWithFloorPrice", false, "merchantCfg", cfg(m),
                "offlineShopInfoDto", offline(st, m));
        JsonArray serviceTags = new JsonArray();
        JsonArray goodTags = new JsonArray();
        for (String t : Reply.list(g, "tags")) {
            serviceTags.add(Reply.obj("labelName", t, "hasHighlighted", serviceTags.size() == 0));
            goodTags.add(t);
        }
        return Reply.obj("qddGoodsInfo", info, "goodExtendInfo", ext,
                "goodsServices", g.has("services") ? g.get("services").deepCopy() : new JsonArray(),
                "comments", Reply.obj("totalCount", all.size(), "hasNext", all.size() > 3, "data", top),
                "commentKeys", keysWithCounts(st, all),
                "merchantInfo", mi, "fullGoodTags", serviceTags, "goodTags", goodTags,
                "collected", r.user != null && MeApi.indexOf(r.user.favourites, "goodCode", code) >= 0,
                "scoreString", Reply.str(m, "merchantScore"), "hasValidClues", takesLeads(m));
    }

    // ---- comments ----

    /** Comments matching goodCode / merchantCode / orderCode / commentKeyId of the query, newest first. */
    static List<JsonElement> comments(Store st, JsonObject q) {
        String good = Reply.str(q, "goodCode"), merchant = Reply.str(q, "merchantCode");
        String order = Reply.str(q, "orderCode"), key = Reply.str(q, "commentKeyId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : st.comments) {
            if ((!Reply.empty(good) && !good.equals(Reply.str(c, "goodCode")))
                    || (!Reply.empty(merchant) && !merchant.equals(Reply.str(c, "merchantCode")))
                    || (!Reply.empty(order) && !order.equals(Reply.str(c, "orderCode")))
                    || (!Reply.empty(key) && !key.equals("0") && !Reply.list(c, "keyIds").contains(key))) {
                continue;
            }
            hits.add(c);
        }
        hits.sort(Comparator.comparing((JsonObject c) -> Reply.str(c, "createTime")).reversed());
        return hits.stream().map(c -> (JsonElement) Reply.pick(c, "id", "avatar", "nickName", "comment", "score",
                "goodTitle", "goodCode", "merchantCode", "createTime", "userId")).collect(Collectors.toList());
    }

    private static JsonArray keysWithCounts(Store st, List<JsonElement> matching) {
        JsonArray out = new JsonArray();
        for (JsonObject k : st.objects("commentKeys")) {
            int n = 0;
            for (JsonElement e : matching) {
                JsonObject c = findComment(st, Reply.str(e.getAsJsonObject(), "id"));
                n += c != null && Reply.list(c, "keyIds").contains(Reply.str(k, "id")) ? 1 : 0;
            }
            JsonObject o = k.deepCopy();
            o.addProperty("commentKeyCal", String.valueOf(n));
            o.addProperty("selected", false);
            out.add(o);
        }
        return out;
    }

    private static JsonObject findComment(Store st, String id) {
        for (JsonObject c : st.comments) {
            if (Reply.str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static JsonArray commentKeys(Store st, Req r) {
        if (!r.bool("needCal")) {
            JsonArray out = new JsonArray();
            for (JsonObject k : st.objects("commentKeys")) {
                JsonObject o = k.deepCopy();
                o.addProperty("commentKeyCal", "");
                o.addProperty("selected", false);
                out.add(o);
            }
            return out;
        }
        return keysWithCounts(st, comments(st, r.c()));
    }

    // ---- clues (demands sent to merchants) ----

    private static void clue(Store st, Req r, String kind, String merchantCode) {
        JsonObject c = r.c().deepCopy();
        c.addProperty("id", st.nextId());
        c.addProperty("kind", kind);
        c.addProperty("userId", r.user == null ? "" : r.user.userId);
        if (merchantCode != null) {
            c.addProperty("merchantCode", merchantCode);
        }
        c.addProperty("createTime", Reply.now());
        st.requirements.add(c);
        if (r.user != null) {
            r.user.requirements.add(c);
        }
    }

    /** The merchant takes leads (phone consultations and quick questions): it has a relay number. */
    private static boolean takesLeads(JsonObject m) {
        return !Reply.empty(Reply.str(m, "externalPhone"));
    }
}
