// Part of the stand-in for the app's backend server: start-up config, dictionaries, home page, categories, areas, search, specials.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HomeApi {
    private HomeApi() {
    }

    static void register(BackendServer s, Store st) {
        s.open("official/getAppCommonConfig", r -> st.seedObject("appConfig").deepCopy());
        s.open("config/getConfigs", r -> {
            JsonArray out = new JsonArray();
            for (String code : r.list("codes")) {
                for (JsonObject c : Store.objects(st.seedObject("appConfig"), "systemConfigs")) {
                    if (code.equals(Reply.str(c, "code"))) {
                        out.add(c.deepCopy());
                    }
                }
            }
            return out;
        });
        s.open("dic/getDicListByKeys", r -> {
            List<String> keys = r.list("dicKeys");
            if (keys.isEmpty()) {
                throw new Reply.Fail("字典编码不能为空");
            }
            JsonArray out = new JsonArray();
            for (String key : keys) {
                for (JsonObject d : Store.objects(st.seedObject("dics"), key)) {
                    JsonObject o = d.deepCopy();
                    o.addProperty("dicKey", key);
                    o.addProperty("select", false);
                    out.add(o);
                }
            }
            return out;
        });
        s.open("app/check", r -> {
            JsonObject v = st.seedObject("appVersion");
            int installed = r.num("versionCode", 0);
            JsonObject o = v.deepCopy();
            o.addProperty("isForce", Reply.bool(v, "isForce") && installed < Reply.num(v, "versionCode"));
            return o;
        });
        s.open("activity/getPopupInfo", r -> {
            String first = r.str("firstCategoryId");
            JsonObject fallback = null;
            for (JsonObject p : st.objects("popups")) {
                String own = Reply.str(p, "firstCategoryId", "");
                if (!Reply.empty(first) && first.equals(own)) {
                    return p.deepCopy();
                }
                if (own.isEmpty()) {
                    fallback = p;
                }
            }
            return fallback == null ? null : fallback.deepCopy();
        });
        s.open("im/emMessage/getKeyWordList", r -> st.seedArray("keyWords"));

        // banners, categories, specials
        s.open("banner/getBannerListByKeys", r -> {
            List<String> keys = r.list("positionKeys");
            String city = r.str("cityCode");
            JsonArray list = new JsonArray();
            for (String key : keys) {
                for (JsonObject b : st.objects("banners")) {
                    String own = Reply.str(b, "cityCode", "");
                    if (key.equals(Reply.str(b, "positionKey")) && (Reply.empty(city) || own.isEmpty() || own.equals(city))) {
                        list.add(b.deepCopy());
                    }
                }
            }
            return Reply.obj("bannerList", list);
        });
        // a cell with a city of its own shows in that city only
        s.open("category/getHomeCategoryList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.objects("homeCategories")) {
                if (MerchantApi.inCity(c, r.city())) {
                    out.add(c.deepCopy());
                }
            }
            return out;
        });
        s.open("category/getCategoryList", r -> {
            String level = r.str("categoryLevel"), parent = r.str("categoryParentId");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.objects("categories")) {
                if ((Reply.empty(level) || level.equals(Reply.str(c, "categoryLevel")))
                        && (Reply.empty(parent) || parent.equals(Reply.str(c, "parentId")))) {
                    out.add(c.deepCopy());
                }
            }
            return out;
        });
        s.open("special/config/getSpecialConfig", r -> st.seedArray("specials"));
        s.open("activity/getActivityInfo", r -> {
            String type = r.need("activityType", "活动类型不能为空");
            JsonObject infos = st.seedObject("activityInfos");
            if (!infos.has(type)) {
                throw new Reply.Fail("活动不存在");
            }
            return infos.get(type).deepCopy();
        });
        s.open("special/config/getSpecialLabelConfig", r -> {
            String type = r.need("activityType", "活动类型不能为空");
            int labelClass = r.num("labelClass", 0);
            JsonArray out = new JsonArray();
            for (JsonObject l : st.objects("specialLabels")) {
                if (type.equals(Reply.str(l, "activityType")) && Reply.num(l, "labelClass") == labelClass) {
                    out.add(l.deepCopy());
                }
            }
            return out;
        });

        // areas
        s.open("area/getAllListByLevel", r -> {
            int level = r.num("level", 0);
            JsonArray out = new JsonArray();
            for (JsonObject a : st.objects("areas")) {
                if (Reply.num(a, "level") == level) {
                    out.add(a.deepCopy());
                }
            }
            if (out.size() == 0) {
                throw new Reply.Fail("区域级别不正确");
            }
            return out;
        });
        s.open("area/getAreaInfoByLevelParentId", r -> {
            int level = r.num("level", 0);
            String parent = r.need("parentId", "上级区域不能为空");
            JsonArray out = new JsonArray();
            for (JsonObject a : st.objects("areas")) {
                if (Reply.num(a, "level") == level && parent.equals(Reply.str(a, "parentId"))) {
                    out.add(a.deepCopy());
                }
            }
            return out;
        });

        // tools and search
        s.open("clues/getFirstCategoryTools", r -> {
            String first = r.str("firstCategory");
            JsonArray out = new JsonArray();
            for (JsonObject t : st.objects("tools")) {
                if (Reply.empty(first) || first.equals(Reply.str(t, "firstCategory"))) {
                    out.add(t.deepCopy());
                }
            }
            return out;
        });
        s.open("clues/getMiniTools", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject group : st.objects("miniToolGroups")) {
                JsonArray list = new JsonArray();
                for (JsonObject t : st.objects("tools")) {
                    if (Reply.str(group, "firstCategory").equals(Reply.str(t, "firstCategory"))) {
                        list.add(t.deepCopy());
                    }
                }
                out.add(Reply.obj("categoryName", Reply.str(group, "categoryName"), "list", list));
            }
            return out;
        });
        s.open("activity/QddHotDemand/getHotDemandLabelList", r -> st.seedArray("hotDemands"));
        s.open("QddUserAssociateLexicon/getAssociate", r -> {
            String word = r.need("keyWord", "请输入搜索内容");
            int num = r.num("num", 10);
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject c : st.objects("categories")) {
                names.add(Reply.str(c, "categoryName"));
            }
            for (JsonObject g : st.goods.values()) {
                if (MerchantApi.purchasable(st, g)) {
                    names.add(Reply.str(g, "goodTitle"));
                }
            }
            for (JsonObject m : st.merchants.values()) {
                if (MerchantApi.online(m)) {
                    names.add(Reply.str(m, "merchantName"));
                }
            }
            JsonArray out = new JsonArray();
            for (String n : names) {
                if (n.contains(word) && out.size() < num) {
                    out.add(Reply.obj("associateName", n));
                }
            }
            return out;
        });

        // surveys
        s.open("coupon/invest/getCouponInvest", r -> {
            String no = r.need("couponNo", "问卷编号不能为空");
            JsonObject coupons = st.seedObject("coupons");
            return coupons.has(no) ? coupons.get(no).deepCopy() : null;
        });
        s.open("coupon/invest/saveBatchInvestRecord", r -> {
            JsonArray items = r.items();
            if (items.size() == 0) {
                throw new Reply.Fail("请选择答案");
            }
            List<JsonObject> answers = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject a = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                JsonObject q = question(st, Reply.str(a, "investCouponNo"), Reply.str(a, "investQuestionNo"));
                if (q == null) {
                    throw new Reply.Fail("问卷不存在");
                }
                if (!Reply.list(q, "selectd").contains(Reply.str(a, "investQuestionResult"))) {
                    throw new Reply.Fail("答案不在选项中");
                }
                answers.add(a);
            }
            for (JsonObject a : answers) {
                a.addProperty("deviceId", Reply.str(r.head, "deviceId"));
                UserApi.requirement(st, r.user, "survey", a);
            }
            return true;
        });

        // chamber of commerce articles
        s.open("commerce/commerceArticle/getListByAccountIdAndType", r -> {
            String type = r.s("type"), first = r.s("firstCategory"), second = r.s("secondCategory");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject a : st.objects("articles")) {
                String cat = Reply.str(a, "categoryId");
                JsonObject c = st.category(cat);
                String parent = c == null ? "" : Reply.str(c, "parentId");
                boolean inCategory = (first == null && second == null) || cat.equals(first) || cat.equals(second)
                        || parent.equals(first) || parent.equals(second);
                if ((type == null || type.equals(Reply.str(a, "type"))) && inCategory) {
                    rows.add(Reply.pick(a, "id", "title", "thumbnailAddr", "publishTimeStr"));
                }
            }
            return Reply.page(rows, r);
        });
    }

    private static JsonObject question(Store st, String couponNo, String questionNo) {
        JsonObject coupons = st.seedObject("coupons");
        if (couponNo == null || !coupons.has(couponNo)) {
            return null;
        }
        for (JsonObject q : Store.objects(coupons.getAsJsonObject(couponNo), "questions")) {
            if (Reply.str(q, "questionNo").equals(questionNo)) {
                return q;
            }
        }
        return null;
    }
}
