/*
 * Shows a centered, full-width dialog with one image from an ActivityBean.ContentDTO and a close
 * button. onCreate sizes the image from the screen width, loads it with Glide and wires both
 * views. Each click first writes a tracking record through PointDao, then notifies the optional
 * OnLookMoreClickListener. Close calls onCancelClick and dismisses, while tapping the image calls
 * onClick and leaves the dialog open. Outside taps do not cancel it, but the back key does.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.ActivityBean;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import java.text.ParseException;

public class ActivityRecommendDialog extends Dialog {

    private Context mContext;
    private ImageView imgDelDialog;
    private ImageView imgActivityRecommend;
    private LinearLayout rlActivityRecommend;

    /**
     * mContentDTO must be non-null, because onCreate reads its popup image and both click handlers
     * read its activity type.
     */
    public ActivityRecommendDialog(Context mContext, ActivityBean.ContentDTO mContentDTO) {
        super(mContext);
        this.mContext = mContext;
        this.mContentDTO = mContentDTO;
    }

    private ActivityBean.ContentDTO mContentDTO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_recommend);
        //初始化window管理类
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕分辨率
        wm.getDefaultDisplay().getMetrics(dm);
        //window窗口大小
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //window窗口背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //window窗口位置
        getWindow().setGravity(Gravity.CENTER);
        //点击外部不取消窗口
        setCanceledOnTouchOutside(false);
        //回退键可取消窗口
        setCancelable(true);


        // Must run before the sizing below, since it assigns imgActivityRecommend and
        // imgDelDialog.
        initView();
        // The cast requires the image's parent in dialog_activity_recommend to be a LinearLayout;
        // any other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgActivityRecommend.getLayoutParams();
        layoutParams.width = DisplayUtil.getDisplayWidth(mContext)-DisplayUtil.dip2px(mContext,85);
        // Height keeps a 29:34 width-to-height ratio, and multiplying before dividing keeps
        // integer precision. For example, with a display width of 1080 and dip2px giving 255, the
        // width is 825 and the height is 825*34/29 = 967 after truncation.
        layoutParams.height = (DisplayUtil.getDisplayWidth(mContext)-DisplayUtil.dip2px(mContext,85))*34/29;
        imgActivityRecommend.setLayoutParams(layoutParams);
        Glide.with(mContext).load(mContentDTO.getPopupImage()).into(imgActivityRecommend);
        imgDelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Records the close click with these values: Click, the saved traceId, the
                    // user id, the activity type, an empty value, the page and click constants'
                    // codes and names, and the current time as yyyy-MM-dd HH:mm:ss.
                    PointDao.getInstance(mContext).addPointClickPos(
                            "Click",
                           SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            mContentDTO.getActivityType(),
                            "",
                            PageFlag.首页.getPageFlag(),
                            PageFlag.首页.name(),
                            ClickFlag.首页活动推荐弹窗关闭点击.getPageFlag(),
                            ClickFlag.首页活动推荐弹窗关闭点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")
                    );
                } catch (ParseException e) {
                    // A ParseException is printed and swallowed, so the listener call and dismiss
                    // still run.
                    e.printStackTrace();
                }
                // The listener is checked at click time, so it may be set before or after show.
                // With none set, the dialog just closes.
                if (mOnLookMoreClickListener!=null){
                    mOnLookMoreClickListener.onCancelClick();
                }
                dismiss();
            }
        });
        imgActivityRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(mContext).addPointClickPos(
                            "Click",
                           SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            mContentDTO.getActivityType(),
                            "",
                            PageFlag.首页.getPageFlag(),
                            PageFlag.首页.name(),
                            ClickFlag.首页活动推荐弹窗点击.getPageFlag(),
                            ClickFlag.首页活动推荐弹窗点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")
                    );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Unlike the close button, this path never dismisses. The dialog stays up until
                // the listener, the back key or code closes it.
                if (mOnLookMoreClickListener!=null){
                    mOnLookMoreClickListener.onClick();
                }
            }
        });

    }

    private void initView() {
        imgDelDialog = findViewById(R.id.img_del_dialog);
        imgActivityRecommend = findViewById(R.id.img_activity_recommend);
    }

    public OnLookMoreClickListener mOnLookMoreClickListener;
    public void setOnLookMoreClickListener(OnLookMoreClickListener mOnLookMoreClickListener) {
        this.mOnLookMoreClickListener = mOnLookMoreClickListener;
    }

    public interface OnLookMoreClickListener{
        void onClick();
        void onCancelClick();
    }

}
