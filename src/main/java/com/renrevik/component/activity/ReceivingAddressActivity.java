/*
 * Shows the user's saved receiving addresses, fetched from userAddress/getUserAddress, either as a
 * vertical list or as an empty-state panel. initData injects the route extras first, because
 * initAdapter passes addressId and needSel to the adapter. In selection mode a tapped row goes
 * back to the caller as the result. Adding and editing both open the add-address route with
 * ADD_RECEIVING_ADDRESS, and onActivityResult then reloads the list or forwards that page's
 * result. isDelSel records whether the preselected address was deleted, and it is reported back on
 * exit.
 */
package com.renrevik.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;
import com.renrevik.component.adapter.ReceivingAddressAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ReceivingAddressBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_RECEIVING_ADDRESS)
public class ReceivingAddressActivity extends BaseActivity {
    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private RecyclerView rvReceivingAddress;
    private LinearLayout llReceivingAddressEmpty;
    private LinearLayout llAddAddress;
    private ReceivingAddressAdapter receivingAddressAdapter;
    // Filled in by ReceivingAddressActivity$$ARouter$$Autowired
    String addressId;
    boolean needSel;
    /**
     * Shared backing list: loadData refills it in place, and the click handlers index into it by
     * adapter position, so it must match what the adapter shows.
     */
    private List<ReceivingAddressBean.ContentDTO> receivingAddressBeanList = new ArrayList<>();
    /**
     * The launching intent is reused as the result intent, so any extras the caller passed go back
     * along with addressBean or isDelSel.
     */
    private Intent intent;
    /**
     * Request code for both add and edit navigations; onActivityResult ignores results that carry
     * any other code.
     */
    private static int ADD_RECEIVING_ADDRESS = 2590;
    private boolean isDel;
    /**
     * Set when the last delete reported by the edit page removed the address whose id arrived as
     * addressId.
     */
    private boolean isDelSel;
    String sourceInfo;
    private String pageId;
    private String pageName;

    @Override
    protected void onResume() {
        // A fresh random id is made on each resume, so every return to this page is recorded as a
        // new page view with the same pageId, pageName and sourceInfo.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_receiving_address;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before initAdapter reads addressId and needSel, because only this call copies
        // the route extras into those fields.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.收货地址页.getPageFlag();
        pageName = PageFlag.收货地址页.name();
        intent = getIntent();
        initView();
        ImmersionBar.with(context).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
        tvTitleName.setText(getString(R.string.receiving_address));
        loadData();
        initAdapter();
        initListener();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Posts with no parameters; the success callback writes into receivingAddressAdapter,
        // which initAdapter assigns just after this request is issued.
        HttpHelper.post(Constants.BASE_URL + "userAddress/getUserAddress", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                ReceivingAddressBean receivingAddressBean = new Gson().fromJson(json.toString(), ReceivingAddressBean.class);
                // A null bean shows nothing, and a failed response shows its msg as a toast.
                if (receivingAddressBean != null) {
                    if (receivingAddressBean.isIsSuccess()) {
                        // An empty or null content switches to the empty panel but does not clear
                        // receivingAddressBeanList or the adapter.
                        if (receivingAddressBean.getContent() != null && receivingAddressBean.getContent().size() > 0) {
                            llReceivingAddressEmpty.setVisibility(View.GONE);
                            rvReceivingAddress.setVisibility(View.VISIBLE);
                            // The list is cleared and refilled rather than replaced, since the
                            // adapter was built around this same list object.
                            receivingAddressBeanList.clear();
                            receivingAddressBeanList.addAll(receivingAddressBean.getContent());
                            receivingAddressAdapter.setData(receivingAddressBeanList);
                        } else {
                            llReceivingAddressEmpty.setVisibility(View.VISIBLE);
                            rvReceivingAddress.setVisibility(View.GONE);
                        }
                    } else {
                        showTs(receivingAddressBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                showTs(msg);
            }
        });
    }

    private void initAdapter() {
        receivingAddressAdapter = new ReceivingAddressAdapter(context, receivingAddressBeanList, addressId, needSel);
        receivingAddressAdapter.setItemClickListener(new ReceivingAddressAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Rows return a result only in selection mode; otherwise a plain tap does nothing
                // here.
                if (needSel) {
                    // Puts the tapped ContentDTO under addressBean in the launching intent and
                    // finishes, so the caller receives it with RESULT_OK.
                    intent.putExtra("addressBean", receivingAddressBeanList.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void editClick(int position) {
                // The edit page gets this page's id and name as JSON sourceInfo, plus the row's id
                // with isAdd false; its result comes back through onActivityResult.
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/add/receivingAddress").withBoolean("isAdd", false)
                        .withString("addressId", receivingAddressBeanList.get(position).getId()).withString("sourceInfo", new Gson().toJson(info))
                        .navigation(context, ADD_RECEIVING_ADDRESS);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvReceivingAddress.setLayoutManager(linearLayoutManager);
        rvReceivingAddress.setHasFixedSize(true);
        rvReceivingAddress.setAdapter(receivingAddressAdapter);
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets RESULT_OK with isDelSel only when the preselected address was deleted;
                // otherwise it finishes without setting a result.
                if (isDelSel) {
                    intent.putExtra("isDelSel", true);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        llAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                // Uses the same route as editing, but with isAdd true and no addressId, so the
                // page opens to create an address.
                ARouter.getInstance().build("/qddapp/add/receivingAddress").withBoolean("isAdd", true)
                        .withString("sourceInfo", new Gson().toJson(info))
                        .navigation(context, ADD_RECEIVING_ADDRESS);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDelSel) {
                intent.putExtra("isDelSel", true);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
            // Skips super.onKeyDown for the back key, so the caller sees exactly the result set
            // above, the same one the back image sets.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If not selecting, it reloads. If selecting with no data, it resets isDelSel and reloads.
        // A reported delete reloads and sets isDelSel when the deleted id matches the preselected
        // one: "12" against addressId "12" gives true, and "13" gives false. Any other result is
        // forwarded to the caller and this page finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_RECEIVING_ADDRESS) {
            if (needSel) {
                if (data != null) {
                    isDel = data.getBooleanExtra("isDel", false);
                    // This local addressId is the id reported by the edit page, while
                    // this.addressId is the one passed in when this page was opened.
                    String addressId = data.getStringExtra("addressId");
                    if (isDel) {
                        if (addressId.equals(this.addressId)) {
                            isDelSel = true;
                        } else {
                            isDelSel = false;
                        }
                        loadData();
                    }else{
                    setResult(Activity.RESULT_OK, data);
                    finish();}
                } else {
                    isDelSel = false;
                    loadData();
                }
            } else {
                loadData();
            }
        }
    }

    private void initView() {
        // Looks up the views by id; must run before ImmersionBar and initAdapter, which use
        // viewBar and rvReceivingAddress.
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        rvReceivingAddress = (RecyclerView) findViewById(R.id.rv_receiving_address);
        llReceivingAddressEmpty = (LinearLayout) findViewById(R.id.ll_receiving_address_empty);
        llAddAddress = (LinearLayout) findViewById(R.id.ll_add_address);

    }
}
