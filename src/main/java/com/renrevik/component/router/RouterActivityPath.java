/*
 * String constants naming the routed pages of the app, grouped loosely by feature, with a short
 * note after each. Lookups against these values are exact string comparisons, as in
 * LoginInterceptor, so a shared prefix never makes one path match another. Editing a value moves
 * the route for every piece of code that refers to the constant.
 */
package com.renrevik.component.router;

/**
 * Only static final String constants live here; being compile-time constants, their values are
 * copied into each class that reads them, so dependent code must be recompiled after a value
 * changes.
 */
public class RouterActivityPath {


    /**
     * Every value in this class is distinct; keep new values distinct too, so that each path names
     * exactly one page.
     */
    public static final String PAGER_MAIN = "/qddapp/Main";//主页
    public static final String PAGER_LOGIN = "/qddapp/Login";//启动页 登录code
    public static final String PAGER_LOGIN_NEXT = "/qddapp/LoginNext";//二次跳转 登录code
    public static final String PAGER_GUIDE = "/qddapp/Guide";//引导页
    /**
     * The only path here whose first segment is not qddapp; ARouter by default takes the first
     * segment as the route group, so this page falls in group h5.
     */
    public static final String PAGER_H5 = "/h5/Web";//H5页面

    public static final String PAGER_SYSTEM_MSG = "/qddapp/message/system";//系统消息
    public static final String PAGER_POLICY_MSG = "/qddapp/message/policy";//政策消息
    public static final String PAGER_ORDER_MSG = "/qddapp/message/order";//订单消息

    public static final String PAGER_RECEIVING_ADDRESS = "/qddapp/receivingAddress";//收货地址
    public static final String PAGER_ADD_RECEIVING_ADDRESS = "/qddapp/add/receivingAddress";//添加收货地址
    public static final String PAGER_ADD_INVOICE = "/qddapp/convertional/invoice/add";//添加发票
    public static final String PAGER_INVOICE_SELECT = "/qddapp/convertional/invoice";//发票选择
    /**
     * The invoice select path is a prefix of the add and list paths, yet all three stay separate
     * routes under exact matching.
     */
    public static final String PAGER_INVOICE_LIST = "/qddapp/convertional/invoice/list";//发票列表

    public static final String PAGER_MY_PACKAGE = "/qddapp/combo";//我的套餐
    public static final String PAGER_SHOP_FOLLOW = "/qddapp/mine/follow";//我的关注(商家)
    public static final String PAGER_GOODS_COLLECTION = "/qddapp/mine/collection";//我的收藏(商品)
    public static final String PAGER_MY_FOOT_MARK = "/qddapp/footprint";//我的足迹
    public static final String PAGER_INVITATION_CODE = "/qddapp/invitationCode";//邀请码
    public static final String PAGER_RECOMMEND = "/qddapp/recommend";//推荐有奖
    public static final String PAGER_SCAN = "/qddapp/mine/scan";//扫一扫
    public static final String PAGER_FEED_BACK = "/qddapp/feedback";//意见反馈
    public static final String PAGER_FEED_BACK_SUCCESS = "/qddapp/feedbackSuccess";//意见反馈提交成功
    public static final String PAGER_INTEGRAL = "/qddapp/mine/integral";//我的积分
    public static final String PAGER_INTEGRAL_DETAILS = "/qddapp/mine/integralDetails";//积分详情
    public static final String PAGER_CANCEL_ACCOUNT = "/qddapp/cancelAccount";//注销账户
    public static final String PAGER_ACCOUNT_SAFE = "/qddapp/accountSafe";//账户安全
    public static final String PAGER_APPLY_CANCEL_ACCOUNT = "/qddapp/applyCancelAccount";//申请注销
    public static final String PAGER_MONEY_GO = "/qddapp/mine/order/refund/moneyHistory";//退款记录
    public static final String PAGER_NEGOTIATION_HISTORY = "/qddapp/mine/order/refund/consultHistory";//协商平台介入记录
    public static final String PAGER_COMMENT_SUCCESS = "/qddapp/mine/order/comment/success";//评价成功
    public static final String PAGER_SETTING = "/qddapp/mine/set";//设置
    public static final String PAGER_CONFIRM_ORDER = "/qddapp/convertional/confirmOrder";//开始预约、确认订单
    public static final String PAGER_ORDER = "/qddapp/mine/order";//我的订单
    public static final String PAGER_ORDER_DETAIL = "/qddapp/mine/order/detail";//订单详情
    /**
     * This refund path is the common prefix of the refund detail, money history, consult history
     * and official apply paths, but it still matches only itself.
     */
    public static final String PAGER_APPLY_REFUND = "/qddapp/mine/order/refund";//申请退款
    public static final String PAGER_APPLY_OFFICIAL = "/qddapp/mine/order/refund/apply/offcial";//平台申请
    /**
     * Refund detail route, reached by its own exact path rather than through the refund prefix.
     */
    public static final String PAGER_REFUND_DETAIL = "/qddapp/mine/order/refund/detail";
    public static final String PAGER_COMMENT = "/qddapp/mine/order/publishcomment";//去评价
    public static final String PAGER_COMMENT_LIST = "/qddapp/convertional/comment/list";//评论详情

    /**
     * One of the six paths LoginInterceptor checks: when the stored
     * AppMerchantDetailHasLoginSwitch flag is on and nobody is logged in, navigation here is
     * interrupted and quick login opens instead.
     */
    public static final String PAGER_GOODS_DETAIL = "/qddapp/convertional/goodsDetail";//商品详情
    /**
     * The preview path is not in LoginInterceptor's list, so previewing goods is never gated by
     * that check.
     */
    public static final String PAGER_GOODS_DETAIL_PREVIEW = "/qddapp/convertional/goodsDetail/preview";//商品详情预览

    /**
     * Both the shop detail path and the tag path below are gated by LoginInterceptor the same way
     * as goods detail.
     */
    public static final String PAGER_SHOP_DETAIL = "/qddapp/convertional/shop";//商家详情
    public static final String PAGER_SHOP_DETAIL_TAG = "/qddapp/convertional/shop/tag";//商家标签
    /**
     * Shop goods and shop preview share the shop prefix but are not in LoginInterceptor's list, so
     * they are never gated there.
     */
    public static final String PAGER_SHOP_GOODS = "/qddapp/convertional/shop/goods";//商家下的商品列表
    public static final String PAGER_SHOP_DETAIL_PREVIEW = "/qddapp/convertional/shop/preview";//商家详情预览

    public static final String PAGER_MAKE_APPOINTMENT_DETAIL = "/qddapp/make/appointment/detail";//预约详情
    public static final String PAGER_PAY_SUCCESS = "/qddapp/convertional/pay/result/success";//支付成功
    /**
     * The failure path is a prefix of the success path; exact matching keeps them separate routes.
     */
    public static final String PAGER_PAY_FAIL = "/qddapp/convertional/pay/result";//支付失败
    public static final String PAGER_PAY_SEL = "/qddapp/convertional/pay";//选择支付方式
    public static final String PAGER_PAY_BANK = "/qddapp/convertional/pay/bank";//银行转账底部弹窗

    public static final String PAGER_CHAMBER_COMMERCE_TWO = "/qddapp/convertional/chamber/commerce/second";//商会二级分类
    public static final String PAGER_CATEGORY_TWO = "/qddapp/convertional/second";//内容分类二级
    public static final String PAGER_CATEGORY_ONE = "/qddapp/convertional/first";//内容分类一级
    public static final String PAGER_CATEGORY_CHAMBER_COMMERCE = "/qddapp/convertional/chamber/commerce";//商会分类

    public static final String PAGER_MAP_VIEW = "/qddapp/convertional/map";//预览地图
    public static final String PAGER_PREFERENTIAL_POLICY = "/qddapp/preferentialPolicy";//优惠政策

    public static final String PAGER_SUBSIDY_DECLARATION = "/qddapp/subsidy/declaration";//补贴申报
    public static final String PAGER_SPECIAL_SUBJECT = "/qddapp/special/subject";//专题页面(浙江 宁波等)
    public static final String PAGER_VIDEO_PLAY = "/qddapp/video/play";//视频播放页面
    public static final String PAGER_VIDEO_FULL = "/qddapp/video/full";//全屏播放视频

    public static final String PAGER_POLICY_INTERPRETATION = "/qddapp/policy/interpretation";//政策解读
    public static final String PAGER_POLICY_VIDEO_PLAY = "/qddapp/policy/video/play";//政策视频

    public static final String PAGER_SEARCH = "/qddapp/search";//搜索页面
    public static final String PAGER_HOT_DEMAND_SHOP = "/qddapp/search/shop";//搜索热门需求商家

    public static final String PAGER_CHAT = "/qddapp/chat";//聊天

    public static final String PAGER_NEED_SUCCESS = "/qddapp/need/success";//需求发布成功
    public static final String PAGER_ASK_SUCCESS = "/qddapp/ask/success";//提问成功

    public static final String PAGER_ADD_NEED_INFO = "/qddapp/complete/need";//完善需求

    public static final String PAGER_BUSINESS_QUALIFICATION = "/qddapp/convertional/shop/business/qualification";//企业资质
    public static final String PAGER_TEAM_INTRODUCTION = "/qddapp/convertional/shop/team";//团队介绍
    /**
     * These shop level pages and the VIP page sit under the shop prefix but are not gated by
     * LoginInterceptor.
     */
    public static final String PAGER_SHOP_DETAIL_L0 = "/qddapp/convertional/shop/L0";//商家L0
    public static final String PAGER_SHOP_DETAIL_L123 = "/qddapp/convertional/shop/L123";//商家L123
    public static final String PAGER_SHOP_DETAIL_L4 = "/qddapp/convertional/shop/L4";//商家L4
    public static final String PAGER_VIP_SHOP_DETAIL1 = "/qddapp/convertional/shop/vip1";//VIP商家L1
    /**
     * Both bridge constants carry the same note; the full variant differs only by its trailing
     * segment.
     */
    public static final String PAGER_H5_BRIDGE = "/qddapp/h5/bridge";//H5桥
    public static final String PAGER_H5_BRIDGE_FULL = "/qddapp/h5/bridge/full";//H5桥

    public static final String PAGER_NEED_CATEGORY = "/qddapp/need/category";//需求分类
    public static final String PAGER_NEED_PICK = "/qddapp/need/pick";//商品分类选择

    public static final String PAGER_PERSONAL_INFO = "/qddapp/personalInfo";//个人信息
    public static final String PAGER_ENTER_PRISE = "/qddapp/enterPrise";//企业信息
    public static final String PAGER_NICKNAME_SETTING = "/qddapp/edit/nickname";//修改昵称
    public static final String PAGER_ONLINE_MATCHING = "/qddapp/online/matching";//在线匹配
    public static final String PAGER_CHECK_COUPON = "/qddapp/mine/order/checkCouponCode";//核销券码
    /**
     * This path and the two that follow complete the six paths that LoginInterceptor gates behind
     * the stored login switch.
     */
    public static final String PAGER_PERSONAL_HARDCOVER = "/qddapp/personal/hardcover";//个人区 硬装
    public static final String PAGER_PERSONAL_LAWYER_HARDCOVER = "/qddapp/lawyer/hardcover";//律师区 硬装
    public static final String PAGER_PERSONAL_SIMPLE = "/qddapp/personal/simple";//个人区 简装


}
