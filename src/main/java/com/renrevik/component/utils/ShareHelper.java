/*
 * Runs the app's share flows. It picks an analytics page identity from the calling activity's type
 * and shows a ShareDialog whose buttons share a web link to WeChat friends or Moments through the
 * Umeng ShareAction, record a click point with PointDao, and request share integral when the user
 * is logged in. The QR-code button composes a poster into the static bitmap field, then after 500
 * ms opens ShareImageDialog on the UI thread; from there the poster can be shared, or saved to the
 * gallery once storage permission is granted. All state lives in static fields shared by every
 * call, so a newer shareDialog call changes the page and ad values that an older dialog's
 * callbacks read.
 */
package com.renrevik.component.utils;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;

import com.renrevik.base.bus.RxBus;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.activity.AliOneVideoPlayActivity;
import com.renrevik.component.activity.BaseActivity;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PackageActivity;
import com.renrevik.component.activity.PersonalDetailActivity;
import com.renrevik.component.activity.PersonalDetailHardCoverActivity;
import com.renrevik.component.activity.ShopDetailActivity;
import com.renrevik.component.activity.ShopDetailTagActivity;
import com.renrevik.component.activity.VideoPlayActivity;
import com.renrevik.component.activity.WebViewActivity;
import com.renrevik.component.activity.WebViewBridgeFullActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.aui.AUIVideoFunctionListActivity;
import com.renrevik.component.dialog.ShareDialog;
import com.renrevik.component.dialog.ShareImageDialog;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.zxing.encode.CodeCreator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.util.LogUtils;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.EasyTopAlertStyle;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class ShareHelper {
    /**
     * Set by shareDialog from the activity type and read later, at click time, by the PointDao
     * calls in the dialog callbacks. It becomes an empty string when the activity matches no known
     * type.
     */
    private static String pageId = "";
    private static String pageName = "";
    /**
     * Passed to the ShareDialog constructor. Only a MainActivityNew caller with mFrom 0 sets it to
     * true.
     */
    private static boolean isMine;

    /**
     * Holds the request built by initPermissionStorage, which replaces it on every permission
     * request.
     */
    private static EasyPermission easyPermission;
    /**
     * The read and write external storage permissions. isPermission checks them and
     * initPermissionStorage requests them.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Selects the page flag for MainActivityNew callers: 0 is 个人中心, 1 is 企视频tab页, 2 is 企服顾问套餐tab页.
     * Only the overloads taking from set it, and it is never reset, so a later call without from
     * reuses the last value (initially 0). Any other value leaves pageId, pageName and isMine as
     * the previous call set them.
     */
    private static int mFrom = 0;
    /**
     * The composed QR poster. onGetCodeClick writes it, and showImageDialog, shareImage and
     * saveImage read it. It stays null until the first QR generation.
     */
    private static Bitmap bitmap = null;
    /**
     * Stores from before delegating, because the delegate reads mFrom when the activity is
     * MainActivityNew.
     */
    public static void shareDialog(BaseActivity activity, String shareTitle, String shareDesc, String shareImage, String linkUrl,boolean isAd,String goodCode,String merchantCode, String businessCode,String planId,String promotionId,String renderId,int from) {
        mFrom = from;
        shareDialog(activity, shareTitle, shareDesc, shareImage, linkUrl, isAd,goodCode,merchantCode, businessCode, planId, promotionId, renderId);
    }
    /**
     * Same as the overload above, but for a drawable resource id. mFrom must be set before the
     * delegate runs.
     */
    public static void shareDialog(BaseActivity activity, String shareTitle, String shareDesc, int shareImage, String linkUrl,boolean isAd,String goodCode, String merchantCode,String businessCode,String planId,String promotionId,String renderId,int from) {
        mFrom = from;
        shareDialog(activity, shareTitle, shareDesc, shareImage, linkUrl,isAd,goodCode,merchantCode, businessCode, planId, promotionId, renderId);
    }
    /**
     * 1 when the share is for an ad, otherwise 0. It is passed as the last argument of every
     * addPointClick call in the dialogs.
     */
    private static int mIsAd;
    /**
     * Resolves page tracking fields by checking the activity's type in order, builds the share
     * dialog, and wires its three buttons. For example, a GoodsDetailNewActivity caller gets the
     * 商品详情 flag and isMine false. ShopDetailActivity and ShopDetailTagActivity share one flag, as
     * do the two web view activities.
     */
    public static void shareDialog(BaseActivity activity, String shareTitle, String shareDesc, String shareImage, String linkUrl,boolean isAd, String goodCode,String merchantCode, String businessCode,String planId,String promotionId,String renderId) {
        if (activity instanceof GoodsDetailNewActivity) {
            pageId = PageFlag.商品详情.getPageFlag();
            pageName = PageFlag.商品详情.name();
            isMine = false;

        } else if (activity instanceof ShopDetailActivity||activity instanceof ShopDetailTagActivity) {
            pageId = PageFlag.店铺详情旗舰版.getPageFlag();
            pageName = PageFlag.店铺详情旗舰版.name();isMine = false;
        } else if (activity instanceof MainActivityNew ) {
            if (mFrom == 0) {
                pageId = PageFlag.个人中心.getPageFlag();
                pageName = PageFlag.个人中心.name();
                isMine = true;
            } else if (mFrom == 1) {
                //企视频tab页
                pageId = PageFlag.企视频tab页.getPageFlag();
                pageName = PageFlag.企视频tab页.name();
                isMine = false;
            } else if (mFrom == 2) {
                //企服顾问套餐tab页
                pageId = PageFlag.企服顾问套餐tab页.getPageFlag();
                pageName = PageFlag.企服顾问套餐tab页.name();
                isMine = false;
            }
        } else if (activity instanceof WebViewActivity||activity instanceof WebViewBridgeFullActivity) {
            pageId = PageFlag.H5页.getPageFlag();
            pageName =  PageFlag.H5页.name();
            isMine = false;
        } else if (activity instanceof PersonalDetailActivity) {
            pageId = PageFlag.个人详情简装页.getPageFlag();
            pageName =  PageFlag.个人详情简装页.name();
            isMine = false;
        } else if (activity instanceof PersonalDetailHardCoverActivity) {
            pageId = PageFlag.个人详情精装页.getPageFlag();
            pageName =  PageFlag.个人详情精装页.name();
            isMine = false;
        } else if (activity instanceof VideoPlayActivity) {
            pageId = PageFlag.视频播放页.getPageFlag();
            pageName =  PageFlag.视频播放页.name();
            isMine = false;
        } else if (activity instanceof AUIVideoFunctionListActivity) {
            //企视频功能列表
            pageId = PageFlag.企视频页.getPageFlag();
            pageName =  PageFlag.企视频页.name();
            isMine = false;
        }else if (activity instanceof PackageActivity) {
            pageId = PageFlag.企服顾问套餐页.getPageFlag();
            pageName =  PageFlag.企服顾问套餐页.name();
            isMine = false;
        } else if (activity instanceof AliOneVideoPlayActivity) {
            pageId = PageFlag.政策视频播放页.getPageFlag();
            pageName =  PageFlag.政策视频播放页.name();
            isMine = false;
        } else {
            pageId = "";
            pageName = "";
            isMine = false;
        }
        // Rewritten on each call. Callbacks read the static field when clicked, not the value from
        // when their dialog opened.
        mIsAd = 0;
        if (isAd){
            mIsAd = 1;
        }

        ShareDialog shareDialog = new ShareDialog(activity, isMine);

        shareDialog.setOnSelClickListener(new ShareDialog.OnSelClickListener() {
            @Override
            public void onWechatClick() {
                // stopTime runs before the dialog closes and the share starts, so an ad's
                // UnbindBean is posted even if the share later fails.
                stopTime(isAd);   shareDialog.dismiss();
                // Shares the link as a web card to a WeChat friend; share fills in defaults for an
                // empty image, title or description.
                ShareHelper.share(activity, shareTitle, shareDesc, shareImage, SHARE_MEDIA.WEIXIN, linkUrl,businessCode,goodCode, merchantCode);
                try {
                    // Records the click with the current time as text. A ParseException from
                    // longToString is only printed, and the share has already been started, so a
                    // tracking failure never blocks it.
                    PointDao.getInstance(activity).addPointClick("Click",SpUtils.getString("traceId"),Utils.getUserId(),goodCode,merchantCode,pageId,pageName,ClickFlag.微信好友分享点击.getPageFlag(),ClickFlag.微信好友分享点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Share integral is requested only for logged-in users, tagged with the item's
                // business, goods and merchant codes.
                if (Utils.isLogin()) {
                    IntegralHelper.getIntegral(businessCode,goodCode,merchantCode, "Share");
                }
            }

            @Override
            public void onMomentsClick() {
                // Same sequence as the friend button, differing only in the platform and click
                // flag.
                stopTime(isAd);    shareDialog.dismiss();
                ShareHelper.share(activity, shareTitle, shareDesc, shareImage, SHARE_MEDIA.WEIXIN_CIRCLE, linkUrl,businessCode,goodCode, merchantCode);
                try {
                    PointDao.getInstance(activity).addPointClick("Click",SpUtils.getString("traceId"),Utils.getUserId(),goodCode,merchantCode,pageId,pageName,ClickFlag.朋友圈分享点击.getPageFlag(),ClickFlag.朋友圈分享点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (Utils.isLogin()) {
                    IntegralHelper.getIntegral(businessCode,goodCode,merchantCode, "Share");
                }
            }

            @Override
            public void onGetCodeClick() {
                // Builds the QR poster on the UI thread, then shows the image dialog after a delay
                // instead of sharing a link.
                stopTime(isAd);
                // The toast appears before the bitmap work, so the user sees feedback while it
                // runs.
                activity.showTs("生成图片中");
                // The cast assumes the round logo resource decodes to a BitmapDrawable; any other
                // drawable type throws ClassCastException here.
                BitmapDrawable bb = (BitmapDrawable) activity.getResources().getDrawable(R.mipmap.icon_logo_round);
                Bitmap logoBitmap = bb.getBitmap();
                // The QR content is the share link constant followed by the current user id and a
                // query parameter. Width and height are both 173 dp converted to pixels, with the
                // logo bitmap passed in.
                Bitmap b = CodeCreator.createQRCode(Constants.SHARE_APP_LINKURL + Utils.getUserId()+"&um_from_appkey=UMENG_APPKEY_PLACEHOLDER", DisplayUtil.dip2px(activity, 173), DisplayUtil.dip2px(activity, 173), logoBitmap);
                Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_qr_code_bg);

                Bitmap canvasBitmap = Bitmap.createBitmap(279,
                        446,
                        Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(canvasBitmap);
                mCanvas.drawBitmap(bgBitmap, 0, 0, null);
                mCanvas.save();
                mCanvas.restore();
                // The poster is background plus QR code. Writing it to the static field is what
                // lets showImageDialog, sharing and saving reach it later.
                bitmap = ImageUtils.combineBitmap(activity, bgBitmap,b);
                // Timer tasks run on the timer's own thread, so the dialog is posted back with
                // runOnUiThread, because views must be created on the UI thread.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showImageDialog(activity);

                            }
                        });

                    }
                };
                // Each click creates a new Timer that fires once, 500 ms after scheduling.
                Timer timer = new Timer();
                long delay = 500;

                timer.schedule(task, delay);

                //二维码生成
                try {
                    // Tracks the QR generation click with the same page fields and ad flag as the
                    // share buttons.
                    PointDao.getInstance(activity).addPointClick("Click",SpUtils.getString("traceId"),Utils.getUserId(),goodCode,merchantCode,pageId,pageName,ClickFlag.生成二维码点击.getPageFlag(),ClickFlag.生成二维码点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
        shareDialog.show();
    }

    /**
     * Same flow as the String-image overload, except the share card thumbnail comes from a
     * drawable resource id.
     */
    public static void shareDialog(BaseActivity activity, String shareTitle, String shareDesc, int shareImage, String linkUrl,boolean isAd, String goodCode,String merchantCode, String businessCode,String planId,String promotionId,String renderId) {
        if (activity instanceof GoodsDetailNewActivity) {
            pageId = PageFlag.商品详情.getPageFlag();
            pageName = PageFlag.商品详情.name();
            isMine = false;
        } else if (activity instanceof ShopDetailActivity||activity instanceof ShopDetailTagActivity) {
            pageId = PageFlag.店铺详情旗舰版.getPageFlag();
            pageName = PageFlag.店铺详情旗舰版.name();
            isMine = false;
        } else if (activity instanceof MainActivityNew ) {
            if (mFrom == 0) {
                pageId = PageFlag.个人中心.getPageFlag();
                pageName = PageFlag.个人中心.name();
                isMine = true;
            } else if (mFrom == 1) {
                //企视频tab页
                pageId = PageFlag.企视频tab页.getPageFlag();
                pageName = PageFlag.企视频tab页.name();
                isMine = false;
            } else if (mFrom == 2) {
                //企服顾问套餐tab页
                pageId = PageFlag.企服顾问套餐tab页.getPageFlag();
                pageName = PageFlag.企服顾问套餐tab页.name();
                isMine = false;
            }
        } else if (activity instanceof WebViewActivity||activity instanceof WebViewBridgeFullActivity) {
            pageId = PageFlag.H5页.getPageFlag();
            pageName =  PageFlag.H5页.name();
            isMine = false;
        } else if (activity instanceof PersonalDetailActivity) {
            pageId = PageFlag.个人详情简装页.getPageFlag();
            pageName =  PageFlag.个人详情简装页.name();
            isMine = false;
        } else if (activity instanceof PersonalDetailHardCoverActivity) {
            pageId = PageFlag.个人详情精装页.getPageFlag();
            pageName =  PageFlag.个人详情精装页.name();
            isMine = false;
        } else if (activity instanceof VideoPlayActivity) {
            pageId = PageFlag.视频播放页.getPageFlag();
            pageName =  PageFlag.视频播放页.name();
            isMine = false;
        } else if (activity instanceof AUIVideoFunctionListActivity) {
            //企视频功能列表
            pageId = PageFlag.企视频页.getPageFlag();
            pageName =  PageFlag.企视频页.name();
            isMine = false;
        }   else if (activity instanceof PackageActivity) {
            pageId = PageFlag.企服顾问套餐页.getPageFlag();
            pageName =  PageFlag.企服顾问套餐页.name();
            isMine = false;
        }   else if (activity instanceof AliOneVideoPlayActivity) {
            pageId = PageFlag.政策视频播放页.getPageFlag();
            pageName =  PageFlag.政策视频播放页.name();
            isMine = false;
        } else {
            pageId = "";
            pageName = "";
            isMine = false;
        }
        mIsAd = 0;
        if (isAd){
            mIsAd = 1;
        }

        ShareDialog shareDialog = new ShareDialog(activity, isMine);

        shareDialog.setOnSelClickListener(new ShareDialog.OnSelClickListener() {
            @Override
            public void onWechatClick() {
                stopTime(isAd);   shareDialog.dismiss();
                ShareHelper.share(activity, shareTitle, shareDesc, shareImage, SHARE_MEDIA.WEIXIN, linkUrl,businessCode,goodCode, merchantCode);
                try {
                    PointDao.getInstance(activity).addPointClick("Click",SpUtils.getString("traceId"),Utils.getUserId(),goodCode,merchantCode,pageId,pageName,ClickFlag.微信好友分享点击.getPageFlag(),ClickFlag.微信好友分享点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (Utils.isLogin()) {
                    IntegralHelper.getIntegral(businessCode,goodCode,merchantCode, "Share");
                }
            }

            @Override
            public void onMomentsClick() {
                stopTime(isAd);    shareDialog.dismiss();
                ShareHelper.share(activity, shareTitle, shareDesc, shareImage, SHARE_MEDIA.WEIXIN_CIRCLE, linkUrl,businessCode,goodCode, merchantCode);
                try {
                    PointDao.getInstance(activity).addPointClick("Click",SpUtils.getString("traceId"),Utils.getUserId(),goodCode,merchantCode,pageId,pageName,ClickFlag.朋友圈分享点击.getPageFlag(),ClickFlag.朋友圈分享点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (Utils.isLogin()) {
                    IntegralHelper.getIntegral(businessCode,goodCode,merchantCode, "Share");
                }
            }

            @Override
            public void onGetCodeClick() {
                stopTime(isAd);
                activity.showTs("生成图片中");
                BitmapDrawable bb = (BitmapDrawable) activity.getResources().getDrawable(R.mipmap.icon_logo_round);
                Bitmap logoBitmap = bb.getBitmap();
                Bitmap b = CodeCreator.createQRCode(Constants.SHARE_APP_LINKURL + Utils.getUserId()+"&um_from_appkey=UMENG_APPKEY_PLACEHOLDER", DisplayUtil.dip2px(activity, 173), DisplayUtil.dip2px(activity, 173), logoBitmap);
                Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_qr_code_bg);

                Bitmap canvasBitmap = Bitmap.createBitmap(DisplayUtil.dip2px(activity, 279),
                        DisplayUtil.dip2px(activity, 446),
                        Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(canvasBitmap);
                mCanvas.drawBitmap(bgBitmap, 0, 0, null);
                mCanvas.save();
                mCanvas.restore();
                // As in the other overload, this overwrites the static poster that the delayed
                // dialog and the save path read.
                bitmap = ImageUtils.combineBitmap(activity, bgBitmap,b);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs about 500 ms after the click, on the UI thread.
                                showImageDialog(activity);

                            }
                        });

                    }
                };
                Timer timer = new Timer();
                long delay = 500;

                timer.schedule(task, delay);

                //二维码生成
                try {
                    PointDao.getInstance(activity).addPointClick("Click",SpUtils.getString("traceId"),Utils.getUserId(),goodCode,merchantCode,pageId,pageName,ClickFlag.生成二维码点击.getPageFlag(),ClickFlag.生成二维码点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
        shareDialog.show();
    }
    private static String newShareType;

    /**
     * Wraps the current static poster in ShareImageDialog. The friend and Moments buttons share
     * the bitmap as an image; the save button goes through the permission check.
     */
    private static void showImageDialog(BaseActivity activity) {
        ShareImageDialog shareImageDialog = new ShareImageDialog(activity,bitmap);
        shareImageDialog.setOnSelClickListener(new ShareImageDialog.OnSelClickListener() {
            @Override
            public void onWechatClick() {
                shareImageDialog.dismiss();
                ShareHelper.shareImage(activity, bitmap, SHARE_MEDIA.WEIXIN);
                if (Utils.isLogin()) {
                    // Integral is requested with empty codes, because the poster is tied to the
                    // user's link rather than to an item.
                    IntegralHelper.getIntegral("","","","Share");
                }

            }

            @Override
            public void onMomentsClick() {
                shareImageDialog.dismiss();
                ShareHelper.shareImage(activity, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (Utils.isLogin()) {
                    IntegralHelper.getIntegral("","","","Share");
                }

            }

            @Override
            public void onSaveImageClick() {
                shareImageDialog.dismiss();
                // Saving is routed through the permission check; the dialog is already dismissed
                // whatever the outcome.
                ShareHelper.isPermission(activity);

            }

        });
        shareImageDialog.show();
    }

    /**
     * Saves at once when both storage permissions are held. Otherwise it starts a request, and
     * saving then happens only in the grant callback.
     */
    public static void isPermission(BaseActivity activity) {
        if (EasyPermissionHelper.getInstance().hasPermission(permissions)) {
            saveImage(activity);
        } else {
            initPermissionStorage(activity);
        }
    }

    /**
     * Builds a storage permission request with a rationale alert, the activity's GET_PERMISSION
     * request code, and automatic opening of app details. A grant saves the poster; a denial shows
     * a retry toast.
     */
    private static void initPermissionStorage(BaseActivity context) {
        PermissionAlertInfo storageAlert = new PermissionAlertInfo("外部存储权限使用说明", "“乐享”需要获取您的存储空间权限，" +
                "用于您主动选择保存图片、上传图片等场景。");
        easyPermission = EasyPermission.build()
                .mRequestCode(BaseActivity.GET_PERMISSION)
                .mAlertInfo(storageAlert)
                .setAutoOpenAppDetails(true)
                .mPerms(permissions)
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        // Saves right after the grant, so the user does not need to press save
                        // again.
                        saveImage(context);
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
                        super.onPermissionsDismiss(requestCode, permissions);
                        // Runs when the user denies; nothing is saved.
                        context.showTs("请开启外部存储权限后重试");
                    }

                    @Override
                    public boolean onDismissAsk(int requestCode, List<String> permissions) {
                        return super.onDismissAsk(requestCode, permissions);
                    }

                    @Override
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                });
        // The top alert style is set on the shared helper singleton before the request, so the
        // rationale banner uses this layout and these colours.
        EasyPermissionHelper.getInstance().setTopAlertStyle(new EasyTopAlertStyle(EasyTopAlertStyle.AlertStyle.STYLE_CUSTOM)
                .setTitleGravity(Gravity.LEFT)
                .setTitleSize(14)
                .setTitleColor("#333333")
                .setMessageSize(12)
                .setMessageColor("#999999")
                .setBackgroundColor("#FFFFFF")
                .setBackgroundRadius(4)//设置圆角
                .setBackgroundElevation(4)
                .setTopMargin(10)
                .setSideMargin(12));
        // Starts the request; the result arrives later through the callbacks above.
        easyPermission.requestPermission();
    }
    /**
     * Inserts the static poster into the media store on a background thread. The file name is
     * "qdd" plus the current millis plus ".jpg", so millis 123 gives "qdd123.jpg".
     */
    public static void saveImage(BaseActivity activity){
        String fileName = "qdd" + System.currentTimeMillis() + ".jpg";
        // Checked on the caller's thread, so a null poster shows a toast and no thread is started.
        if (bitmap == null){
            activity.showTs("未获取到图片");
            return;
        }
        // The insert runs off the UI thread; both result toasts are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // insertImage returns null when the insert fails. Throwing here sends that
                    // case down the same failure toast and log path as exceptions.
                    if (MediaStore.Images.Media.insertImage(activity.getContentResolver(),bitmap,fileName,"乐享图册") == null) {
                        throw new IllegalStateException("insertImage returned null");
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showTs("保存成功");
                        }
                    });
                } catch (Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showTs("保存失败");
                        }
                    });
                    // The exception is logged after the failure toast is posted.
                    LogUtils.e("图片保存异常："+ e);
                }
            }
        }).start();
    }

    /**
     * Only ad shares post a sticky UnbindBean on the default bus; otherwise this does nothing.
     */
    private static void stopTime(boolean isAd) {
        if (isAd) RxBus.getDefault().postSticky(new UnbindBean());
    }

    /**
     * Shares linkUrl as a web card. An empty image falls back to the ic_logo resource, an empty
     * title to "乐享", and an empty description to a single space. For example, shareTitle "" with
     * shareDesc "x" gives title "乐享" and description "x".
     */
    public static void share(BaseActivity activity, String shareTitle, String shareDesc, String shareImage, SHARE_MEDIA shareType, String linkUrl, String businessCode,String goodCode, String merchantCode) {
        UMImage image = TextUtils.isEmpty(shareImage) ? new UMImage(activity, R.mipmap.ic_logo) : new UMImage(activity, shareImage);
        String title = TextUtils.isEmpty(shareTitle) ? "乐享" : shareTitle;
        String desc = TextUtils.isEmpty(shareDesc) ? " " : shareDesc;
        UMWeb web = new UMWeb(linkUrl);
        web.setTitle(title);//标题
        web.setThumb(image); //缩略图
        web.setDescription(desc);//描述
        // Errors toast the throwable's message, a cancel toasts 分享已取消, and start does nothing.
        new ShareAction(activity).setPlatform(shareType).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Utils.isLogin();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                activity.showTs(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                activity.showTs("分享已取消");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        }).share();
    }

    /**
     * Unlike the String overload, the thumbnail always comes from the given resource id, with no
     * fallback; the title and description get the same defaults.
     */
    public static void share(BaseActivity activity, String shareTitle, String shareDesc, int shareImage, SHARE_MEDIA shareType, String linkUrl, String businessCode,String goodCode, String merchantCode) {
        UMImage image = new UMImage(activity, shareImage);
        String title = TextUtils.isEmpty(shareTitle) ? "乐享" : shareTitle;
        String desc = TextUtils.isEmpty(shareDesc) ? " " : shareDesc;
        UMWeb web = new UMWeb(linkUrl);
        web.setTitle(title);//标题
        web.setThumb(image); //缩略图
        web.setDescription(desc);//描述
        new ShareAction(activity).setPlatform(shareType).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Utils.isLogin();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                activity.showTs(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                activity.showTs("分享已取消");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        }).share();
    }
    /**
     * Shares a bitmap as an image, with the same bitmap as its thumbnail. Only errors show a
     * toast; success and cancel are silent.
     */
    public static void shareImage(BaseActivity activity, Bitmap shareBitmap, SHARE_MEDIA shareType) {
        UMImage image = new UMImage(activity, shareBitmap);
        image.setThumb(new UMImage(activity, shareBitmap));  //缩略图

        ShareAction shareAction = new ShareAction(activity).setPlatform(shareType).withMedia(image);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                activity.showTs(throwable.getMessage());

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }

    /**
     * Resource-id form of the bitmap image share, with the same callbacks: only errors show a
     * toast.
     */
    public static void shareImage(BaseActivity activity, int shareImage, SHARE_MEDIA shareType) {
        UMImage image = new UMImage(activity, shareImage);
        image.setThumb(new UMImage(activity, shareImage));  //缩略图

        ShareAction shareAction = new ShareAction(activity).setPlatform(shareType).withMedia(image);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                activity.showTs(throwable.getMessage());

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }
}
