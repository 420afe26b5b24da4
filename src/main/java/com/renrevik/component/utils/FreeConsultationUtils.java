/*
 * Shows a consultation dialog for one shop chosen from a list and sends its two buttons to an
 * in-app chat or a phone call. FreeConsultationDialog saves the context, page identifiers,
 * categories and chosen shop in static fields, and the private handlers read them when a button is
 * clicked. A later call overwrites these fields for any dialog that is still open. Both paths
 * first record a click event through PointDao, then either open the chat route through ARouter or
 * reach the dialer through PhoneUtils.
 */
package com.renrevik.component.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.dialog.FreeConsultationDialog;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;

import java.text.ParseException;
import java.util.List;

public class FreeConsultationUtils {
    /**
     * Static state shared by every call. It holds the Context passed in until the next call
     * replaces it.
     */
    private static Context mContext;
    private static String mPageId;
    private static String mPageName;
    private static CategoryIIShopListBean.ContentDTO.DataDTO shopBean;
    private static String mFirstCategory,mSecondCategory;
    public static void FreeConsultationDialog(Context mContext1, List<CategoryIIShopListBean.ContentDTO.DataDTO> list, int position, String pageId, String pageName, String firstCategory, String secondCategory) {
        mContext = mContext1;
        mPageId = pageId;
        mPageName = pageName;
        // position must be inside list. Otherwise get throws IndexOutOfBoundsException before the
        // dialog is shown.
        shopBean = list.get(position);
        mFirstCategory = firstCategory;
        mSecondCategory = secondCategory;
        FreeConsultationDialog dialog = new FreeConsultationDialog(mContext);
        dialog.setOnSelClickListener(new FreeConsultationDialog.OnSelClickListener() {
            @Override
            public void onChatClick() {
                // list is captured from this call, but shopBean is the static field and may have
                // been replaced by a later call.
                if (list.size() > 0) {
                    if (shopBean != null) {
                        onlineAsk();
                    }
                }
            }

            @Override
            public void onPhoneClick() {
                if (list.size() > 0) {
                    if (shopBean != null) {
                        callSecretPhone();
                    }
                }
            }
        });
        dialog.show();
    }

    private static void onlineAsk() {
        if (shopBean.getShopMerchantInfo() != null) {
            try {
                // Logging runs before the online check, so a chat click is recorded even when no
                // agent is available. A ParseException from formatting the timestamp is only
                // printed and does not stop the chat.
                PointDao.getInstance(mContext).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", shopBean.getShopMerchantInfo().getMerchantCode(), mPageId, mPageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), shopBean.getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An empty chat ID ends here with a toast. Below, the ID is trimmed and lowercased
            // each time it is used, for both conversationId and the extra bean.
            if (TextUtils.isEmpty(shopBean.getShopMerchantInfo().getEaseMobId())) {
                ToastUtils.show("暂无客服在线");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", shopBean.getShopMerchantInfo().getEaseMobId().trim().toLowerCase()); // 环信ID
            bundle.putInt("chatType", 1);

            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(shopBean.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
            extraBean.setToHeadUrl(shopBean.getShopMerchantInfo().getShopLogo());
            extraBean.setToNickName(shopBean.getShopMerchantInfo().getMerchantName());
            extraBean.setFromHeadUrl(Utils.getUserAvatar());
            extraBean.setFromNickName(Utils.getNickName());
            extraBean.setFromHXId(Utils.getEaseIMId());
            bundle.putSerializable("extra", extraBean);
            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
            merchantTxtBean.setEMCommunicateZidingyi("5");
            merchantTxtBean.setShopLogo(shopBean.getShopMerchantInfo().getShopLogo());
            merchantTxtBean.setMerchantName(shopBean.getShopMerchantInfo().getMerchantName());
            merchantTxtBean.setMerchantCode(shopBean.getShopMerchantInfo().getMerchantCode());
            merchantTxtBean.setCompanyIntro(shopBean.getShopMerchantInfo().getCompanyIntro());
            bundle.putSerializable("merchant", merchantTxtBean);
            bundle.putInt("from", 2);
            bundle.putString("shopName", shopBean.getShopMerchantInfo().getMerchantName());
            bundle.putString("merchantCode", shopBean.getShopMerchantInfo().getMerchantCode());

            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(mPageId);
            sourceInfo.setPageName(mPageName);
            sourceInfo.setMerchantCode(shopBean.getShopMerchantInfo().getMerchantCode());
            sourceInfo.setFirstCategory(mFirstCategory);
            sourceInfo.setSecondCategory(mSecondCategory);
            // Source page, merchant and categories go to the chat screen as a JSON string, not as
            // a serialized object.
            bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
            bundle.putInt("isSendWelcome",1);

            ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
        } else {
            ToastUtils.show("暂无客服在线");
        }
    }

    //拨打电话
    private static void callSecretPhone() {
        // Without merchant info there is no logging and no call.
        if (shopBean.getShopMerchantInfo() == null) {
            return;
        }
        try {
            PointDao.getInstance(mContext).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", shopBean.getShopMerchantInfo().getMerchantCode(), mPageId, mPageName, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), shopBean.getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // PhoneUtils gets the merchant and page info first, and this callback is registered
        // afterwards. The callback does not use the codes passed to it; it reads them from the
        // static shopBean.
        PhoneUtils.CallSecretPhone(shopBean.getShopMerchantInfo().getMerchantName(), mContext, shopBean.getShopMerchantInfo().getMerchantCode(), "callSecretPhone", mPageId, mPageName);
        PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
            @Override
            public void click(String mSecretPhone, String mBusinessCode, String mMerchantCode) {
                CallPhone(mContext, mSecretPhone, shopBean.getShopMerchantInfo().getBusinessCode(), shopBean.getShopMerchantInfo().getMerchantCode());
            }
        });
    }

    /**
     * For logged-in users, IntegralHelper.getIntegral runs first with the "CallPhone" tag. Then
     * ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
     * call, so no call permission is needed.
     */
    private static void CallPhone(Context mContext, String mSecretPhone, String businessCode, String merchantCode) {
        if (Utils.isLogin()) {
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + mSecretPhone));
        mContext.startActivity(intent);
    }
}
