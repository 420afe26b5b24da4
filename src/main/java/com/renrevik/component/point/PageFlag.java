/*
 * Lists the app's pages, tabs, dialogs, modules and user actions for event tracking. Each constant
 * is named by a Chinese label and carries an English flag string that getPageFlag returns. The
 * flag is set once in the constructor and never changes afterwards. name() and valueOf() work on
 * the Chinese label, not on the flag.
 */
package com.renrevik.component.point;

public enum PageFlag {
    /**
     * For example, 首页.name() gives "首页" while 首页.getPageFlag() gives "home".
     */
    首页("home"),
    推荐页("recommend"),
    企服顾问套餐tab页("enterPrisePackageTab"),
    企视频tab页("qVideoTab"),
    企视频页("qVideo"),
    企服顾问套餐页("enterPrisePackage"),
    创业套餐页("entrepreneurshipPackage"),
    类目列表页("classify"),
    消息页("message"),
    个人中心("personalCenter"),
    个人信息页("info"),
    昵称设置页("nameset"),
    关注页("noticelist"),
    收藏页("collcetlist"),
    浏览记录页("history"),
    订单列表页("orderlist"),
    订单详情页("orderdetail"),
    发票管理页("fapiao"),
    设置页("set"),
    积分中心页("points"),
    积分明细页("pointsdetail"),
    一级类目("primaryCategory"),
    专题页("specialSubject"),
    补贴申报页("subsidyDeclaration"),
    二级类目("secondCategory"),
    商品详情("goodsDetail"),
    店铺详情旗舰版("shopDetailV3"),
    订单确认页("orderconfirm"),
    支付选择页("orderpay"),
    支付结果页("payresult"),
    搜索页("search"),
    在线咨询页("userchat"),
    注册登录页("reg"),
    注册登录验证码页("regCode"),
    城市选择页("citylist"),
    扫码页("sacn"),
    评价成功页("commentResult"),
    店铺商品列表页("shopGoodsList"),
    外部("outside"),
    账号与安全页("accountSafe"),
    申请注销账号页("applyCancelAccount"),
    注销账号页("cancelAccount"),
    收货地址页("receivingAddress"),
    新增编辑地址("addEditAddress"),
    新增编辑发票("addEditInvoice"),
    发票选择页("invoiceSelect"),
    退款详情页("refundDetail"),
    申请退款页("applyRefund"),
    钱款去向页("moneyGo"),
    申请官方介入页("applyOfficial"),
    协商历史页("negotiationHistory"),
    发表评价页("publishComment"),
    银行转账("bankTransfer"),
    查看券码页("checkCoupon"),
    需求类目页("needCategory"),
    地图导航页("map"),
    团队介绍页("teamIntroduction"),
    经营资质详情页("businessLicense"),
    视频播放页("video"),
    政策视频播放页("policyVideo"),
    订单消息页("orderMsg"),
    惠企消息页("policyMsg"),
    系统消息页("systemMsg"),
    询底价成功页("askSuccess"),
    评价列表页("commentList"),
    发布需求成功页("needSuccess"),
    意见反馈页("feedback"),
    意见反馈成功页("feedbackSuccess"),
    H5页("h5page"),
    需求采集页("getNeed"),
    聚合页("jhh5page"),
    关键词店铺列表页("labelShopList"),
    完善需求信息页("completeNeed"),
    一键登录页("oneKeyLogin"),
    一键登录半弹窗页("oneKeyLoginDialog"),
    预约详情页("appointmentDetails"),
    在线匹配页("onlineMatching"),
    填写邀请码页("invitationCode"),
    个人详情简装页("personalSimple"),
    个人详情精装页("personalHardcover"),
    /**
     * From here on, most constants name actions, modules, banners and dialogs rather than whole
     * pages, but they use the same flag mechanism.
     */
    发布需求("publishNeed"),
    拨打电话("callPhone"),
    商品收藏("goodsCollect"),
    商品购买("goodsBuy"),
    询底价("askPrice"),
    店铺关注("shopFollow"),
    个人关注("personalFollow"),
    免费咨询("freeConsultation"),
    新用户推荐弹框("newUserRecommendDialog"),
    城市选择("moduleCityList"),
    顶部搜索("moduleTopSearch"),
    聊天入口("moduleChat"),
    类目入口("moduleClassify"),
    首页banner("homeBanner"),
    精选特惠模块("moduleSelectedGoods"),
    优选商家模块("moduleSelectedShops"),
    热门爆款模块("moduleRecommend"),
    底部导航tab切换("moduleTab"),
    提问问题("askQuestion"),
    费用明细("expenseDetails"),
    活动推荐弹框("activityRecommendDialog"),
    活动推荐悬浮框("activityRecommendPopup"),
    电话弹框("phoneDialog"),
    一级类目banner("categoryIBanner"),
    专题页banner("specialBanner"),
    聚合页banner("jhBanner"),
    店铺详情banner("shopDetailBanner"),
    严选("bestChoice"),
    首页活动卡片("homeActivityCard"),
    首页智能匹配("homeMatching"),
    类目智能工具("categoryTools"),
    搜索页智能工具("searchTools"),
    业务标签("businessTag"),
    在线匹配发送消息("matchingSendMsg"),
    查看费用明细("lookPriceDetail"),
    /**
     * This flag starts with a capital letter, unlike the rest, and is returned exactly as written.
     */
    验证码登录弹窗("CodeLoginDialog"),
    我的权益页("myPrivilege"),
    购买创业大礼包("comboPay"),
    惠企政策页("preferentialPolicy"),
    视频点赞("videoLike"),
    政策解读页("policyInterpretation"),
    商会服务("chamberCommerce"),
    商会服务二级类目("chamberCommerceSecond"),
    /**
     * The semicolon ends the constant list before the fields, so new constants must go before it.
     */
    分享App("shareApp");


    /**
     * Assigned only in the constructor, so each constant keeps one flag for the life of the
     * process.
     */
    private String mFlag;

    PageFlag(String flag) {
        mFlag = flag;
    }

    /**
     * Returns the English flag string, not the Chinese constant name, so tracking code that needs
     * the short English key should call this rather than name().
     */
    public String getPageFlag() {
        return mFlag;
    }

}
