// Part of the stand-in for the app's backend server: orders, refunds, comments on orders, packages and the billing stand-in.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves the order, refund, comment, package and payment routes on JSON order objects held by
 * Store. Handlers look orders up through orders(), which first cancels unpaid orders older than
 * PAY_WINDOW_MILLIS, and they change status through setStatus so that the status code and its
 * description stay paired. No route here moves an order from status 1 to a paid state.
 * payment/app/ only logs the attempt and returns fixed placeholder app, partner and signature
 * values, payment/queryOrder/ answers only CLOSED or NOTPAY, and toConfirm always fails.
 */
final class OrderApi {
    /** Unpaid orders are cancelled after this long. */
    static final long PAY_WINDOW_MILLIS = 30 * 60_000L;
    static final Map<Integer, String> STATUS = Map.of(1, "待付款", 2, "已取消", 3, "退款中", 4, "已退款",
            5, "待使用", 6, "待评价", 7, "已完成", 8, "已过期");

    private OrderApi() {
    }

    static void register(BackendServer s, Store st) {
        s.user("order/QddOrderInfo/getOrderConfirmDetail", r -> {
            JsonObject g = needGoods(st, r.str("goodCode"));
            int qty = quantity(r);
            JsonObject m = st.merchant(Reply.str(g, "merchantCode"));
            return Reply.obj("merchantInfo", Reply.pick(m, "merchantCode", "merchantName", "shopLogo"),
                    "goodInfo", goodInfo(st, g), "userInfo", Reply.obj("telphone", r.user().phone),
                    "confirmInfo", Reply.obj("totalPrice", Reply.money(Reply.num(g, "price") * qty), "goodQuantity", qty));
        });
        s.user("order/QddOrderInfo/createOrder", r -> createGoodsOrder(st, r));
        s.user("order/QddOrderInfo/getOrderList", r -> {
            JsonObject q = r.search();
            List<String> statuses = Reply.list(q, "orderStatusList");
            String status = Reply.str(q, "orderStatus");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject o : orders(st, r.user())) {
                String own = String.valueOf((int) Reply.num(o, "orderStatus"));
                if (!"1".equals(Reply.str(o, "orderSource"))
                        || (!statuses.isEmpty() && !statuses.contains(own))
                        || (statuses.isEmpty() && !Reply.empty(status) && !"0".equals(status) && !status.equals(own))) {
                    continue;
                }
                rows.add(Reply.obj("orderInfo", orderInfo(o), "goodInfo", goodInfo(st, st.good(Reply.str(o, "goodCode"))),
                        "merchantInfo", Reply.pick(st.merchant(Reply.str(o, "merchantCode")), "merchantCode", "merchantName", "shopLogo")));
            }
            return Reply.page(rows, r);
        });
        s.user("order/QddOrderInfo/getOrderDetail", r -> {
            JsonObject o = needOrder(st, r);
            JsonObject m = st.merchant(Reply.str(o, "merchantCode"));
            JsonObject mi = Reply.pick(m, "merchantCode", "merchantName", "shopLogo", "easeMobId", "externalTel",
                    "externalPhone", "hasSubsidyLabel", "businessCode", "merchantType");
            mi.add("merchantCfg", MerchantApi.cfg(m));
            JsonObject info = orderInfo(o);
            info.addProperty("payTypeDesc", "3".equals(Reply.str(o, "payType")) ? "对公转账" : "在线支付");
            for (String k : new String[]{"createTime", "payTime", "verifyTime", "orderRemark"}) {
                info.add(k, o.get(k));
            }
            JsonObject refund = o.has("refund") ? o.getAsJsonObject("refund") : null;
            info.addProperty("flowId", refund == null ? "" : Reply.str(refund, "flowId"));
            return Reply.obj("orderAddressInfo", o.has("address") ? o.get("address").deepCopy() : null,
                    "merchantInfo", mi, "goodInfo", goodInfo(st, st.good(Reply.str(o, "goodCode"))), "orderInfo", info);
        });
        s.user("order/QddOrderInfo/cancelOrder", r -> {
            JsonObject o = needOrder(st, r);
            if (Reply.num(o, "orderStatus") != 1) {
                throw new Reply.Fail("当前订单状态不可取消");
            }
            setStatus(o, 2);
            st.notice(r.user(), 2, "订单已取消", "订单" + Reply.str(o, "orderCode") + "已取消。");
            return true;
        });
        s.user("order/QddOrderInfo/deleteOrder", r -> {
            JsonObject o = needOrder(st, r);
            int status = (int) Reply.num(o, "orderStatus");
            if (status != 2 && status != 4 && status != 7 && status != 8) {
                throw new Reply.Fail("当前订单状态不可删除");
            }
            o.addProperty("deleted", true);
            return true;
        });
        s.user("order/QddOrderInfo/getUserOrderCountInfo", r -> {
            int[] n = new int[9];
            for (JsonObject o : orders(st, r.user())) {
                if ("1".equals(Reply.str(o, "orderSource"))) {
                    n[(int) Reply.num(o, "orderStatus")]++;
                }
            }
            return Reply.obj("waitPayCount", String.valueOf(n[1]), "cancelCount", String.valueOf(n[2]),
                    "refundIngCount", String.valueOf(n[3]), "refundedCount", String.valueOf(n[4]),
                    "waitUseCount", String.valueOf(n[5]), "waitCommentCount", String.valueOf(n[6]),
                    "finishedCount", String.valueOf(n[7]), "expiredCount", String.valueOf(n[8]));
        });

        s.user("order/QddRefundOrderInfo/getApplyRefundDetail", r -> {
            JsonObject o = needOrder(st, r);
            String flowId = r.str("flowId");
            JsonObject refund = o.has("refund") ? o.getAsJsonObject("refund") : null;
            boolean edit = !Reply.empty(flowId);
            if (edit ? refund == null || !flowId.equals(Reply.str(refund, "flowId")) : Reply.num(o, "orderStatus") != 5) {
                throw new Reply.Fail(edit ? "退款申请不存在" : "当前订单状态不可申请退款");
            }
            List<String> chosen = edit ? Reply.list(refund, "refundReasonList") : List.of();
            JsonArray reasons = new JsonArray();
            for (JsonObject d : Store.objects(st.seedObject("dics"), "RefundReason")) {
                reasons.add(Reply.obj("dicValCode", Reply.str(d, "dicValCode"), "dicValName", Reply.str(d, "dicValName"),
                        "select", chosen.contains(Reply.str(d, "dicValCode"))));
            }
            JsonObject editInfo = null;
            if (edit) {
                JsonArray proofs = new JsonArray();
                for (String p : Reply.list(refund, "refundProofList")) {
                    proofs.add(Reply.obj("proofImg", p, "fullProofImg", p));
                }
                editInfo = Reply.obj("refundReason", String.join(",", chosen), "refundRemark", Reply.str(refund, "refundRemark"),
                        "refundProofList", proofs);
            }
            return Reply.obj("payAmount", Reply.str(o, "payAmount"),
                    "payTypeDesc", "3".equals(Reply.str(o, "payType")) ? "对公转账" : "在线支付",
                    "refunseReasons", reasons, "flowEditInfo", editInfo);
        });
        s.user("order/QddRefundOrderInfo/applyRefund", r -> {
            JsonObject o = needOrder(st, r);
            if (Reply.num(o, "orderStatus") != 5) {
                throw new Reply.Fail("当前订单状态不可申请退款");
            }
            JsonObject refund = refundFrom(st, r);
            refund.addProperty("flowId", st.nextId());
            refund.addProperty("createTime", Reply.now());
            refund.add("history", new JsonArray());
            o.add("refund", refund);
            setStatus(o, 3);
            st.notice(r.user(), 2, "退款申请已提交", "订单" + Reply.str(o, "orderCode") + "的退款申请已提交，等待商家处理。");
            return true;
        });
        s.user("order/QddRefundOrderInfo/modifyRefund", r -> {
            JsonObject o = needOrder(st, r);
            JsonObject old = o.has("refund") ? o.getAsJsonObject("refund") : null;
            String flowId = r.need("flowId", "退款申请不存在");
            if (old == null || !flowId.equals(Reply.str(old, "flowId")) || Reply.num(o, "orderStatus") != 3) {
                throw new Reply.Fail("当前退款申请不可修改");
            }
            JsonObject refund = refundFrom(st, r);
            JsonArray history = old.getAsJsonArray("history");
            JsonObject previous = old.deepCopy();
            previous.remove("history");
            history.add(previous);
            refund.addProperty("flowId", flowId);
            refund.addProperty("createTime", Reply.str(old, "createTime"));
            refund.addProperty("modifyTime", Reply.now());
            refund.add("history", history);
            o.add("refund", refund);
            return true;
        });

        s.user("order/orderComment/comment", r -> {
            JsonObject o = needOrder(st, r);
            if (Reply.num(o, "orderStatus") != 6) {
                throw new Reply.Fail("当前订单不可评价");
            }
            int score = r.num("score", 0);
            if (score < 1 || score > 5) {
                throw new Reply.Fail("请选择综合评分");
            }
            Store.User u = r.user();
            JsonObject g = st.good(Reply.str(o, "goodCode"));
            JsonObject c = Reply.obj("id", st.nextId(), "goodCode", Reply.str(o, "goodCode"),
                    "merchantCode", Reply.str(o, "merchantCode"), "orderCode", Reply.str(o, "orderCode"),
                    "userId", u.userId, "avatar", r.bool("isAnonymous") ? st.image("user_anonymous") : u.avatar,
                    "nickName", r.bool("isAnonymous") ? "匿名用户" : u.nickName, "comment", r.str("comment") == null ? "" : r.str("comment"),
                    "score", String.valueOf(score), "goodTitle", Reply.str(g, "goodTitle"),
                    "keyIds", new JsonArray(), "createTime", Reply.now());
            st.comments.add(c);
            o.add("comment", c.deepCopy());
            setStatus(o, 7);
            st.addScore(u, 5, "评价订单", Reply.str(o, "orderCode"));
            return true;
        });

        // packages (combos)
        s.user("privilege/QddUserOrder/createUserOrder", r -> {
            String comboId = r.need("comboId", "套餐不存在");
            JsonObject combo = null;
            for (JsonObject c : st.objects("combos")) {
                if (comboId.equals(Reply.str(c, "comboId"))) {
                    combo = c;
                }
            }
            if (combo == null) {
                throw new Reply.Fail("套餐不存在");
            }
            JsonObject o = newOrder(st, r.user(), "2", Reply.str(combo, "comboTitle"), "", 1, Reply.num(combo, "comboPrice"));
            o.addProperty("comboId", comboId);
            o.addProperty("pageSource", r.str("pageSource"));
            st.notice(r.user(), 2, "订单已提交", "套餐订单" + Reply.str(o, "orderCode") + "已提交，请在30分钟内完成支付。");
            return Reply.obj("orderId", Reply.str(o, "id"), "orderCode", Reply.str(o, "orderCode"));
        });
        s.user("privilege/QddUserOrder/isHasEnterpriseOrder", r -> {
            for (JsonObject o : orders(st, r.user())) {
                int status = (int) Reply.num(o, "orderStatus");
                if ("2".equals(Reply.str(o, "orderSource")) && status >= 5 && status <= 7) {
                    return true;
                }
            }
            return false;
        });

        // pay page and the billing stand-in: nothing is ever paid here
        s.user("pay/QddPayInfo/payPageInfo", r -> {
            JsonObject o = needOrder(st, r);
            if (Reply.num(o, "orderStatus") != 1) {
                throw new Reply.Fail("订单" + STATUS.get((int) Reply.num(o, "orderStatus")) + "，无需支付");
            }
            long left = (long) Reply.num(o, "createdAt") + PAY_WINDOW_MILLIS - System.currentTimeMillis();
            JsonArray payment = new JsonArray();
            for (JsonObject p : st.objects("payments")) {
                JsonObject x = p.deepCopy();
                x.addProperty("selected", payment.size() == 0);
                payment.add(x);
            }
            return Reply.obj("orderName", Reply.str(o, "title"), "orderCode", Reply.str(o, "orderCode"),
                    "amount", Reply.str(o, "payAmount"), "countDown", Math.max(0, left / 1000), "payment", payment);
        });
        s.prefix("payment/app/", true, r -> {
            JsonObject o = needOrder(st, r);
            if (Reply.num(o, "orderStatus") != 1) {
                throw new Reply.Fail("订单状态已变更，无法支付");
            }
            String code = r.suffix;
            if (!code.equals("1") && !code.equals("2")) {
                throw new Reply.Fail("不支持的支付方式");
            }
            String tradeNo = "T" + st.nextId();
            JsonArray attempts = o.has("payAttempts") ? o.getAsJsonArray("payAttempts") : new JsonArray();
            attempts.add(Reply.obj("payCode", code, "tradeNo", tradeNo, "time", Reply.now()));
            o.add("payAttempts", attempts);
            JsonObject out = Reply.obj("orderInfo", "app_id=standin&biz_content={\"out_trade_no\":\"" + Reply.str(o, "orderCode")
                    + "\",\"total_amount\":\"" + Reply.str(o, "payAmount") + "\",\"subject\":\"" + Reply.str(o, "title")
                    + "\"}&trade_no=" + tradeNo);
            if (code.equals("2")) {
                out.addProperty("appId", "standin");
                out.addProperty("partnerId", "standin");
                out.addProperty("prepayId", tradeNo);
                out.addProperty("packageValue", "Sign=WXPay");
                out.addProperty("nonceStr", st.nextId());
                out.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                out.addProperty("sign", "standin");
            }
            return out;
        });
        s.prefix("payment/queryOrder/", true, r -> {
            JsonObject o = orderByCode(st, r);
            return Reply.obj("orderCode", Reply.str(o, "orderCode"), "trade_state",
                    Reply.num(o, "orderStatus") == 2 ? "CLOSED" : "NOTPAY", "trade_state_desc", "订单未支付");
        });
        s.user("pay/QddPayInfo/toConfirm", r -> {
            orderByCode(st, r);
            throw new Reply.Fail("订单未支付");
        });
    }

    // ---- orders ----

    /** The user's visible orders, newest first; unpaid ones past the pay window are cancelled first. */
    static List<JsonObject> orders(Store st, Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : u.orders) {
            if (Reply.num(o, "orderStatus") == 1 && System.currentTimeMillis() - (long) Reply.num(o, "createdAt") > PAY_WINDOW_MILLIS) {
                setStatus(o, 2);
                st.notice(u, 2, "订单已取消", "订单" + Reply.str(o, "orderCode") + "超时未支付，已自动取消。");
            }
            if (!Reply.bool(o, "deleted")) {
                out.add(o);
            }
        }
        return out;
    }

    static void setStatus(JsonObject o, int status) {
        o.addProperty("orderStatus", status);
        o.addProperty("orderStatusDesc", STATUS.get(status));
    }

    /** A new order, unpaid (status 1): payment is never made here. */
    static JsonObject newOrder(Store st, Store.User u, String source, String title, String merchantCode, int qty,
                               double unitPrice) {
        LocalDateTime created = LocalDateTime.now();
        String id = st.nextId();
        JsonObject o = Reply.obj("id", id, "orderCode", "D" + created.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                "orderSource", source, "title", title, "merchantCode", merchantCode, "orderQty", qty,
                "payAmount", Reply.money(unitPrice * qty), "payType", "", "createTime", created.format(Reply.TIME),
                "createdAt", created.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "payTime", "", "verifyTime", "", "deleted", false);
        setStatus(o, 1);
        u.orders.add(0, o);
        return o;
    }

    static JsonObject goodsOrder(Store st, Store.User u, JsonObject g, int qty) {
        JsonObject o = newOrder(st, u, "1", Reply.str(g, "goodTitle"), Reply.str(g, "merchantCode"), qty,
                Reply.num(g, "price"));
        o.addProperty("goodCode", Reply.str(g, "goodCode"));
        return o;
    }

    private static JsonObject createGoodsOrder(Store st, Req r) {
        Store.User u = r.user();
        JsonObject g = needGoods(st, r.str("goodCode"));
        int qty = quantity(r);
        JsonObject address = null;
        if (Reply.num(g, "goodType") == 1) {
            JsonObject a = r.c().has("orderAddressInfo") && r.c().get("orderAddressInfo").isJsonObject()
                    ? r.c().getAsJsonObject("orderAddressInfo") : new JsonObject();
            if (Reply.empty(Reply.str(a, "receiverName")) || Reply.empty(Reply.str(a, "receiverTelphone"))
                    || Reply.empty(Reply.str(a, "receiverAddress")) || st.area(Reply.str(a, "receiverDistrictId", "")) == null) {
                throw new Reply.Fail("请选择收货地址");
            }
            address = Reply.pick(a, "receiverName", "receiverTelphone", "receiverAddress", "receiverProvinceId",
                    "receiverCityId", "receiverDistrictId");
            address.addProperty("provinceName", st.areaName(Reply.str(a, "receiverProvinceId", "")));
            address.addProperty("cityName", st.areaName(Reply.str(a, "receiverCityId", "")));
            address.addProperty("areaName", st.areaName(Reply.str(a, "receiverDistrictId", "")));
        }
        JsonObject o = goodsOrder(st, u, g, qty);
        o.addProperty("payType", r.num("payType", 0) == 3 ? "3" : "");
        o.addProperty("hasMakeInvoice", r.bool("hasMakeInvoice"));
        o.addProperty("invoiceId", r.str("invoiceId") == null ? "" : r.str("invoiceId"));
        o.addProperty("orderRemark", r.str("orderRemark") == null ? "" : r.str("orderRemark"));
        o.add("address", address);
        if (r.c().has("orderAdInfo")) {
            o.add("adInfo", r.c().get("orderAdInfo").deepCopy());
        }
        st.notice(u, 2, "订单已提交", "订单" + Reply.str(o, "orderCode") + "已提交，请在30分钟内完成支付。");
        return Reply.obj("orderId", Reply.str(o, "id"), "orderCode", Reply.str(o, "orderCode"));
    }

    private static JsonObject needGoods(Store st, String code) {
        if (Reply.empty(code)) {
            throw new Reply.Fail("商品编号不能为空");
        }
        JsonObject g = st.good(code);
        if (g == null || !MerchantApi.purchasable(st, g)) {
            throw new Reply.Fail("商品已下架，暂不可购买");
        }
        return g;
    }

    private static int quantity(Req r) {
        int qty = r.num("goodQuantity", 1);
        if (qty < 1 || qty > 99) {
            throw new Reply.Fail("购买数量不正确");
        }
        return qty;
    }

    private static JsonObject needOrder(Store st, Req r) {
        String id = r.need("orderId", "订单编号不能为空");
        for (JsonObject o : orders(st, r.user())) {
            if (id.equals(Reply.str(o, "id"))) {
                return o;
            }
        }
        throw new Reply.Fail("订单不存在");
    }

    private static JsonObject orderByCode(Store st, Req r) {
        String code = r.need("orderCode", "订单编号不能为空");
        for (JsonObject o : orders(st, r.user())) {
            if (code.equals(Reply.str(o, "orderCode"))) {
                return o;
            }
        }
        throw new Reply.Fail("订单不存在");
    }

    private static JsonObject orderInfo(JsonObject o) {
        JsonObject info = Reply.pick(o, "id", "orderCode", "orderStatus", "orderStatusDesc", "orderQty", "payAmount", "payType", "orderSource");
        return info;
    }

    private static JsonObject goodInfo(Store st, JsonObject g) {
        if (g == null) {
            return null;
        }
        JsonObject o = Reply.pick(g, "goodCode", "goodTitle", "goodDesc", "goodType", "shelfStatus");
        o.addProperty("goodHeadImage", st.image("goods_" + Reply.str(g, "goodCode")));
        o.addProperty("discountPrice", Reply.str(g, "price"));
        return o;
    }

    private static JsonObject refundFrom(Store st, Req r) {
        List<String> reasons = r.list("refundReasonList");
        if (reasons.isEmpty()) {
            throw new Reply.Fail("请选择退款原因");
        }
        List<String> known = new ArrayList<>();
        for (JsonObject d : Store.objects(st.seedObject("dics"), "RefundReason")) {
            known.add(Reply.str(d, "dicValCode"));
        }
        if (!known.containsAll(reasons)) {
            throw new Reply.Fail("退款原因不正确");
        }
        List<String> proofs = r.list("refundProofList");
        if (proofs.size() > 4) {
            throw new Reply.Fail("最多上传4张凭证");
        }
        return Reply.obj("refundReasonList", Reply.strings(reasons), "refundRemark", r.str("refundRemark") == null ? "" : r.str("refundRemark"),
                "refundProofList", Reply.strings(proofs));
    }
}
