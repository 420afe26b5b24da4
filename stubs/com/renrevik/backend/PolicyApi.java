// Part of the stand-in for the app's backend server: policies, policy essays, followed policies and short videos.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class PolicyApi {
    private PolicyApi() {
    }

    static void register(BackendServer s, Store st) {
        s.open("policy/getListManagerMarquee", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject p : policies(st, r.city())) {
                rows.add(Reply.obj("id", Reply.str(p, "id"), "title", Reply.str(p, "title"), "attachInfo", detailLink(st, p)));
            }
            return Reply.page(rows, r);
        });
        s.open("policy/getListManager", r -> {
            List<JsonElement> rows = new ArrayList<>();
            List<JsonObject> videos = new ArrayList<>();
            List<JsonObject> policies = policies(st, r.city());
            for (JsonObject p : policies) {
                if (Reply.num(p, "contentType") == 3) {
                    videos.add(p);
                }
            }
            for (JsonObject p : policies) {
                JsonObject o = Reply.pick(p, "id", "contentType", "title", "publishOrgn", "thumbnailAddr", "surfacePlotAddr", "videoAddr");
                o.addProperty("publishTimeHandle", Reply.str(p, "publishTime"));
                o.add("thumbnailAddrList", Reply.strings(Arrays.asList(Reply.str(p, "thumbnailAddr").split(","))));
                if (Reply.num(p, "contentType") == 3 && videos.indexOf(p) == 0 && videos.size() > 1) {
                    JsonArray group = new JsonArray();
                    for (JsonObject v : videos) {
                        JsonObject x = Reply.pick(v, "id", "contentType", "title", "publishOrgn", "thumbnailAddr", "surfacePlotAddr", "videoAddr");
                        x.addProperty("publishTimeHandle", Reply.str(v, "publishTime"));
                        group.add(x);
                    }
                    o.add("policyRecommondDtoList", group);
                }
                rows.add(o);
            }
            return Reply.page(rows, r);
        });
        s.open("policy/getListPage", r -> {
            List<String> codes = r.s("policyClassifyCodes") == null ? List.of() : Arrays.asList(r.s("policyClassifyCodes").split(","));
            return Reply.page(subscriptionRows(st, codes, r.city()), r);
        });
        s.user("policy/policySub/getById", r -> r.user().policySub == null ? null : r.user().policySub.deepCopy());
        // what the subscription web page (POLICY_SUBSCRIBE) saves for the user before it tells the app (updateSubscribe)
        s.user("policy/policySub/saveOrUpdate", r -> {
            List<String> codes = r.list("policyClassifyCodes");
            if (codes.isEmpty()) {
                throw new Reply.Fail("请选择订阅的政策类型");
            }
            JsonObject sub = Reply.obj("id", r.user().policySub == null ? st.nextId() : Reply.str(r.user().policySub, "id"),
                    "policyClassifyCodes", Reply.strings(codes), "updateTime", Reply.now());
            r.user().policySub = sub;
            return sub.deepCopy();
        });
        s.user("policy/policySub/getSubList", r -> {
            JsonObject sub = r.user().policySub;
            if (sub == null) {
                return Reply.page(new ArrayList<>(), r);
            }
            String one = r.s("policyClassifyCode");
            List<String> codes = one != null ? List.of(one) : Reply.list(sub, "policyClassifyCodes");
            return Reply.page(subscriptionRows(st, codes, r.city()), r);
        });
        s.open("essay/essayPolicy/getFirstIndustryCategory", r -> st.seedArray("industryCategories"));
        s.open("essay/essayPolicy/getEssayPolicyPage", r -> {
            String category = r.s("categoryId") != null ? r.s("categoryId") : r.str("categoryId");
            String industry = r.s("firstIndustryCategory") != null ? r.s("firstIndustryCategory") : r.str("firstIndustryCategory");
            List<JsonElement> rows = new ArrayList<>();
            // industry "0": every industry (the 全部 tab, which the core-policy tab also asks before the user picks one)
            for (JsonObject e : st.objects("essayPolicies")) {
                if ((category == null || category.equals(Reply.str(e, "categoryId")))
                        && (Reply.empty(industry) || "0".equals(industry) || industry.equals(Reply.str(e, "firstIndustryCategory")))) {
                    rows.add(Reply.pick(e, "id", "title", "publishDate", "attachInfo"));
                }
            }
            return Reply.page(rows, r);
        });

        // followed policies
        s.user("user/FollowPolicy/getUserFollowPolicyPage", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject f : r.user().followPolicies) {
                JsonObject p = policy(st, Reply.str(f, "policyBaseId"));
                if (p != null) {
                    rows.add(Reply.obj("id", Reply.str(f, "id"), "policyBaseId", Reply.str(p, "id"),
                            "contentType", Reply.str(p, "contentType"), "policyTitle", Reply.str(p, "title"),
                            "publishDate", Reply.str(p, "publishTime"), "surfacePlotAddr", Reply.str(p, "surfacePlotAddr"),
                            "thumbnailAddr", Reply.str(p, "thumbnailAddr").split(",")[0]));
                }
            }
            return Reply.page(rows, r);
        });
        // what a policy's web page (POLICY_DETAIL) saves when the user collects the policy there
        s.user("user/FollowPolicy/addUserFollowPolicy", r -> {
            String id = r.need("policyBaseId", "政策编号不能为空");
            if (policy(st, id) == null) {
                throw new Reply.Fail("政策不存在");
            }
            for (JsonObject f : r.user().followPolicies) {
                if (id.equals(Reply.str(f, "policyBaseId"))) {
                    throw new Reply.Fail("已收藏该政策");
                }
            }
            r.user().followPolicies.add(0, Reply.obj("id", st.nextId(), "policyBaseId", id, "createTime", Reply.now()));
            return true;
        });
        s.user("user/FollowPolicy/removeUserFollowPolicy", r -> {
            List<String> ids = r.list("followPolicyIds");
            if (ids.isEmpty()) {
                throw new Reply.Fail("请选择要取消收藏的政策");
            }
            r.user().followPolicies.removeIf(f -> ids.contains(Reply.str(f, "id")));
            return true;
        });

        // short videos
        s.open("essay/essayManager/getEssayVideoPage", r -> {
            List<JsonObject> videos = st.objects("videos");
            String start = r.s("startEssayId");
            List<JsonElement> rows = new ArrayList<>();
            int from = 0;
            for (int i = 0; i < videos.size(); i++) {
                if (Reply.str(videos.get(i), "id").equals(start)) {
                    from = i;
                }
            }
            for (int i = 0; i < videos.size(); i++) {
                JsonObject v = videos.get((from + i) % videos.size());
                rows.add(Reply.pick(v, "id", "title", "previewContent", "previewImage", "videoCoverImage", "videoUrl", "videoDuration"));
            }
            return Reply.page(rows, r);
        });
        s.open("essay/essayManager/getEssayGoodAt", r -> {
            String id = needVideo(st, r);
            return Reply.obj("isGoodAt", r.user != null && r.user.likedEssays.contains(id), "goodNum", st.essayLikes.get(id));
        });
        s.user("essay/essayManager/addEssayGoodAt", r -> {
            String id = needVideo(st, r);
            if (r.user().likedEssays.add(id)) {
                st.essayLikes.merge(id, 1, Integer::sum);
            }
            return Reply.obj("isGoodAt", true, "goodNum", st.essayLikes.get(id));
        });
        s.user("essay/essayManager/cancelEssayGoodAt", r -> {
            String id = needVideo(st, r);
            if (r.user().likedEssays.remove(id)) {
                st.essayLikes.merge(id, -1, Integer::sum);
            }
            return Reply.obj("isGoodAt", false, "goodNum", st.essayLikes.get(id));
        });
    }

    /** The city's policies (those of no area too; all when no city is given), newest first. */
    private static List<JsonObject> policies(Store st, String city) {
        List<JsonObject> list = st.objects("policies");
        list.removeIf(p -> !MerchantApi.inCity(p, "policyAreaCode", city));
        list.sort(Comparator.comparing((JsonObject p) -> Reply.str(p, "publishTime")).reversed());
        return list;
    }

    private static JsonObject policy(Store st, String id) {
        for (JsonObject p : st.objects("policies")) {
            if (Reply.str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String detailLink(Store st, JsonObject p) {
        return Reply.GSON.toJson(Reply.obj("linkUrl", st.base + "h5/appfile/policyDetail?id=" + Reply.str(p, "id")
                + "&contentType=" + Reply.str(p, "contentType"), "isFull", "true"));
    }

    /** PolicySubscriptionBean rows of the city's policies in any of the classify codes (all when none given). */
    private static List<JsonElement> subscriptionRows(Store st, List<String> codes, String city) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject p : policies(st, city)) {
            if (Reply.num(p, "contentType") == 3 || (!codes.isEmpty() && !codes.contains(Reply.str(p, "policyClassifyCodes")))) {
                continue;
            }
            JsonObject o = Reply.pick(p, "id", "contentType", "title", "publishOrgn", "publishTime", "declareStartTime",
                    "declareEndTime", "isDeclareing", "supportFund", "policyAreaCode", "policyAreaCodeDesc",
                    "policyClassifyCodes", "policyKeywordCodesDesc", "thumbnailAddr", "surfacePlotAddr");
            o.addProperty("status", 1);
            rows.add(o);
        }
        return rows;
    }

    private static String needVideo(Store st, Req r) {
        String id = r.need("essayId", "视频编号不能为空");
        if (!st.essayLikes.containsKey(id)) {
            throw new Reply.Fail("视频不存在");
        }
        return id;
    }
}
