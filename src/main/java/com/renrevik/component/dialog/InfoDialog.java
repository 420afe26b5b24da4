/*
 * Shows a centered dialog that lists device, app, user and link details as title/content rows in a
 * RecyclerView, and copies every row to the clipboard when the info area is tapped. onCreate sets
 * up the window and binds the views. It then starts an HTTP request for the server time, fills
 * mList with all rows and attaches the adapter. mList is shared by the adapter, the copy handler
 * and setServerTime. When the response arrives, setServerTime finds rows by title and rewrites the
 * ServerTime and NativeTime cells. ServerTime shows an empty string until then, and stays empty if
 * the request fails.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.adapter.InfoAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.InfoBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyItemDecoration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Des:隐私信息弹框
 */
public class InfoDialog extends Dialog {

    private Context mContext;
    private RecyclerView rvDeviceInfo;
    private TextView tvIKnow;
    /**
     * Rows in display order. The same list is handed to InfoAdapter, read by the copy handler and
     * patched in place by setServerTime, so an edit here shows in all three.
     */
    private List<InfoBean> mList = new ArrayList<>();
    private InfoAdapter infoAdapter;
    /**
     * Kept as a field because the NativeTime row is built inside a try block but added to the list
     * after it.
     */
    private InfoBean infoBean12;
    private RelativeLayout rlDeviceInfo;

    public InfoDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Rewrites the content of rows matched by exact title, so the titles used in initAdapter must
     * stay "ServerTime" and "NativeTime". Every matching row is updated, not just the first. While
     * mList is empty nothing changes and the adapter is not touched, so this only has an effect
     * after initAdapter has run.
     */
    private void setServerTime(String time, String time1) {
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getTitle().equals("ServerTime")) {
                    mList.get(i).setContent(time);
                }
                if (mList.get(i).getTitle().equals("NativeTime")) {
                    mList.get(i).setContent(time1);
                }
            }
            // Passes the same list back to the adapter so the changed cells are redrawn.
            infoAdapter.setData(mList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_info);
        //获取window管理器
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //获取宽高
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        //设置宽度为屏宽85%
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        //设置window背景、默认透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置dialog在屏幕居中
        getWindow().setGravity(Gravity.CENTER);
        //触摸dialog之外的地方，dialog不消失
        this.setCanceledOnTouchOutside(false);
        // Back still closes the dialog even though touches outside it do not.
        this.setCancelable(true);

        // Views must be bound before the listeners and initAdapter below use them.
        initView();

        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request starts before the rows exist. Its callback writes into mList by title, and
        // setServerTime does nothing while the list is empty.
        loadTime();
        // ServerTime starts as an empty string. The real value comes later from the loadTime
        // response.
        initAdapter("");//初始化数据
        rlDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one "Title:Content" line per row, in list order. For example, a row
                // titled Ver becomes "Ver:" followed by its content and a newline. Null content is
                // appended as the text "null".
                StringBuilder data = new StringBuilder();
                for (InfoBean infoBean : mList) {
                    data.append(infoBean.getTitle()).append(":").append(infoBean.getContent()).append("\n");
                }
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(null,data.toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.show("复制成功");
            }
        });
    }

    /**
     * Posts a dicKeys array holding Constants.HOT_SEARCH to the dictionary endpoint, then uses
     * only the server time from the parsed reply.
     */
    private void loadTime() {
        Map<String, Object> params = new HashMap<>();
        JSONArray dicKeys = new JSONArray();
        dicKeys.put(Constants.HOT_SEARCH);
        params.put("dicKeys", dicKeys);
        HttpHelper.post(Constants.BASE_URL + "dic/getDicListByKeys", params, "loadTime", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Gson maps the whole JSON body onto DicListBean, but only getServerTime is read
                // from it.
                DicListBean dicListBean = new Gson().fromJson(result.toString(), DicListBean.class);
                if (dicListBean != null) {
                    try {
                        // NativeTime is taken again at response time, so both cells show the
                        // moment the reply was handled and can be compared. If longToString throws
                        // a ParseException, setServerTime is not called and both cells stay
                        // unchanged.
                        setServerTime(dicListBean.getServerTime(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, which leaves ServerTime as the empty string set in
            // initAdapter.
            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Reads each value from app, system and stored sources and wraps it as a titled row. It then
     * appends the rows to mList in a fixed display order that differs from the read order, and
     * wires up the RecyclerView. It appends without clearing, so a second call would repeat every
     * row.
     */
    private void initAdapter(String serverTime) {
        //渠道
        String Channel = SystemUtil.getChannelName(AppApplication.getInstance());
        InfoBean Channelinfo = new InfoBean("Channel", Channel);
        //版本
        String Ver = Utils.GetVersionName(AppApplication.getInstance());
        InfoBean Verinfo = new InfoBean("Ver", Ver);
        //设备ID
        String Device = SpUtils.getDeviceId(AppApplication.getInstance());
        InfoBean Deviceinfo = new InfoBean("Device", Device);
        //品牌厂商
        String Model = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel();
        InfoBean Modelinfo = new InfoBean("Model", Model);
        //操作系统、版本
        String info1 = SystemUtil.getSystemVersion();
        InfoBean systeminfo = new InfoBean("System", info1);
        //网络环境
        String info2 = SystemUtil.getNetworkState(AppApplication.getInstance());
        InfoBean networkinfo = new InfoBean("Network", info2);
        //推送DeviceToken
        String info3 = Utils.getRegisterId();
        InfoBean info3info = new InfoBean("DeviceToken", info3);
        //环信ID
        String info4 = Utils.getEaseIMId();
        InfoBean info4info = new InfoBean("EasemobId", info4);
        //用户ID
        String info5 = Utils.getUserId();
        InfoBean info5info = new InfoBean("UserId", info5);
        //所在城市
        String info6 = Utils.getCityName();
        InfoBean info6info = new InfoBean("Aera", info6);
        //浏览城市
        String info7 = Utils.getLookCityName();
        InfoBean info7info = new InfoBean("ReadCity", info7);
        //所在经纬度
        String info8 = Utils.getLocation();
        InfoBean info8info = new InfoBean("Location", info8);
        //服务器时间
        InfoBean info9info = new InfoBean("ServerTime", serverTime);
        try {
            //手机时间
            String info10 = Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            infoBean12 = new InfoBean("NativeTime", info10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //OAID
        String Oaid = Utils.getOaid();
        InfoBean OaidInfo= new InfoBean("Oaid", Oaid);
        //IMEI
        String Imei = SpUtils.getString(Constants.IMEI);
        InfoBean ImeiInfo= new InfoBean("Imei", Imei);
        //AndroidId
        String AndroidId = SpUtils.getString(Constants.ANDROID_ID);
        InfoBean AndroidIdInfo= new InfoBean("AndroidId", AndroidId);
        //linkPath
        String info11 = SpUtils.getString(Constants.LINK_PATH);
        InfoBean linkpathinfo = new InfoBean("linkPath", info11);
        //linkParams
        String info12 = SpUtils.getString(Constants.LINK_PARAMS);
        InfoBean linkparamsinfo = new InfoBean("linkParams", info12);
        //installParams
        String info13 = SpUtils.getString(Constants.INSTALL_PARAMS);
        InfoBean installparamsinfo = new InfoBean("installParams", info13);

        // This order sets both what the list shows and the order of the lines copied to the
        // clipboard.
        mList.add(Channelinfo);
        mList.add(Verinfo);
        mList.add(Deviceinfo);
        mList.add(OaidInfo);
        mList.add(ImeiInfo);
        mList.add(AndroidIdInfo);
        mList.add(Modelinfo);
        mList.add(systeminfo);
        mList.add(networkinfo);
        mList.add(info3info);
        mList.add(info4info);
        mList.add(info5info);
        mList.add(info6info);
        mList.add(info7info);
        mList.add(info8info);
        mList.add(info9info);
        mList.add(infoBean12);
        mList.add(linkpathinfo);
        mList.add(linkparamsinfo);
        mList.add(installparamsinfo);

        // The adapter receives mList itself, so later in-place edits made through setServerTime
        // reach it.
        infoAdapter = new InfoAdapter(mContext, mList);

        rvDeviceInfo.setLayoutManager(new LinearLayoutManager(mContext));
        //设置固定大小
        rvDeviceInfo.setHasFixedSize(true);
        //添加分割线
        MyItemDecoration divider = new MyItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.divider_05_ee);
        // Adds the divider only when none exists yet, so running this setup again does not stack
        // dividers.
        if (rvDeviceInfo.getItemDecorationCount() == 0) {
            rvDeviceInfo.addItemDecoration(divider);
        }
        // The adapter is set last, after the layout manager and divider are in place.
        rvDeviceInfo.setAdapter(infoAdapter);
    }

    private void initView() {
        rvDeviceInfo = (RecyclerView) findViewById(R.id.rv_device_info);
        tvIKnow = (TextView) findViewById(R.id.tv_i_know);
        rlDeviceInfo = (RelativeLayout) findViewById(R.id.rl_device_info);
    }
}
