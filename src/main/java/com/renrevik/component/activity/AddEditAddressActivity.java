/*
 * Lets the user enter or edit a receiving address (consignee name, phone, province/city/area and
 * street detail, plus a default flag), then saves it or deletes it on the server and returns the
 * outcome to the caller as the activity result. initData reads the router arguments and binds the
 * views. In edit mode it loads the stored address, and in both modes it fetches the three area
 * levels one request after another and merges them into a three-column picker. The picker's
 * selection writes the province, city and area codes into fields that the save handler later posts
 * together with the trimmed form text. Delete is only reachable in edit mode and reports back with
 * isDel true and the id.
 */
package com.renrevik.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.base.AppManager;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AddReceivingBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.JsonBean;
import com.renrevik.component.bean.ReceivingAddressBean;
import com.renrevik.component.bean.ReceivingAddressLevelBean;
import com.renrevik.component.dialog.CommonTitleDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 描述：添加/编辑地址
 */
@Route(path = RouterActivityPath.PAGER_ADD_RECEIVING_ADDRESS)
public class AddEditAddressActivity extends BaseActivity {

// view 对象 ****************//

    @Autowired
    boolean isAdd;
    /**
     * Like isAdd and sourceInfo, this is filled by ARouter.inject in initData from the route's
     * extras. It is the id used to load the address, sent with the save request only when
     * non-empty, and passed to delete.
     */
    @Autowired
    String addressId;
    /**
     * Reported with the page info on every resume. onPause clears it while the app stays on
     * foreground, so later resumes of this page report an empty source.
     */
    @Autowired
    String sourceInfo;
    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private EditText etReceivingName;
    private EditText etReceivingPhone;
    private TextView tvReceivingLocation;
    private EditText etReceivingAddress;
    private ImageView imgSelAddressDefault;
    private TextView tvSaveReceivingAddress;


    // 非 view 对象 ******************//
    private Intent intent;
    /**
     * Stays null until the level-3 request succeeds and initLocation builds it, so the location
     * field only opens a picker after all three area levels have loaded.
     */
    private OptionsPickerView pvOptions;
    /**
     * These three codes are posted on save. In add mode the defaults are sent unchanged if the
     * user never confirms a picker choice; edit mode replaces them with the loaded address, and
     * any picker confirmation replaces them again, with "0" for a placeholder city or area.
     */
    private String areaCode = "320571";
    private String cityCode = "320500";
    private String provinceCode = "320000";
    /**
     * name, telephone and address first hold the loaded values in edit mode, and are overwritten
     * with the trimmed input each time save is tapped.
     */
    private String name;
    private String telephone;
    private String address;
    private int hasDefault;//是否为默认地址：0->否；1->是

    // 省市区选择器数据

    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Taken from PageFlag in initData and reported with sourceInfo on each resume.
     */
    private String pageId;
    private String pageName;


    // 生命周期方法 ***************//
    @Override
    protected void onPause() {
        // Only when AppManager reports the app as on foreground (moving to another page inside the
        // app) is the source cleared; after a trip to the background, the next resume reports the
        // original source again.
        super.onPause();
        if (AppManager.getAppManager().isAppOnForeground(context)) {
            sourceInfo = "";
        }
    }


    @Override
    protected void onResume() {
        // A new random id is generated on every resume, so each visit is reported as a separate
        // page view.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before isAdd, addressId or sourceInfo are read; until then they keep their Java
        // defaults (false and null).
        ARouter.getInstance().inject(this);
        pageId = PageFlag.新增编辑地址.getPageFlag();
        pageName = PageFlag.新增编辑地址.name();
        // The launching intent is kept and later reused as the result intent for save and delete.
        intent = getIntent();
        // Views must be bound before ImmersionBar uses viewBar and before the title and right-hand
        // text are set below.
        initView();

        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        // isAdd picks the mode: add hides the right-hand delete text, so its click listener cannot
        // fire; edit shows it and loads the stored address.
        if (isAdd) {
            //添加地址-顶部导航栏
            tvTitleName.setText(getString(R.string.add_receiving_address));
            tvRight.setVisibility(View.GONE);
        } else {
            //编辑地址-顶部导航栏
            tvTitleName.setText(getString(R.string.edit_receiving_address));
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getString(R.string.delete));
            tvRight.setTextColor(getResources().getColor(R.color.color_33));
            tvRight.setTextSize(14);
            // This request and the area chain below run independently. The loaded codes are not
            // used to preselect the picker, which opens on its first items.
            loadAddressData();
        }

        loadAreaDataLevel();
        initListener();
    }

    /**
     * Fetches the address by addressId and fills the form and the code fields. A success flag of
     * false shows the server message, a null content changes nothing, and a transport error shows
     * errorMsg.
     */
    private void loadAddressData() {
        Map<String, Object> loadingParam = new HashMap<>();
        loadingParam.put("id", addressId);
        HttpHelper.post(Constants.BASE_URL + "userAddress/getUserAddressById", loadingParam, tag,new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AddReceivingBean addReceivingBean = new Gson().fromJson(jsonObject.toString(), AddReceivingBean.class);
                if (addReceivingBean != null) {
                    if (addReceivingBean.isIsSuccess()) {//如果网络请求成功
                        if (addReceivingBean.getContent() != null) {
                            ReceivingAddressBean.ContentDTO contentBean = addReceivingBean.getContent();
                            provinceCode = contentBean.getProvinceCode();
                            cityCode = contentBean.getCityCode();
                            areaCode = contentBean.getAreaCode();
                            address = contentBean.getAddress();
                            name = contentBean.getName();
                            telephone = contentBean.getTelephone();
                            hasDefault = contentBean.getHasDefault();
                            //显示数据
                            etReceivingName.setText(name);
                            // Puts the cursor at the end of the loaded name.
                            etReceivingName.setSelection(name.length());
                            etReceivingPhone.setText(telephone);
                            // The location text is the province name followed by the city and area
                            // names, each added only if non-empty, with no separator; for example,
                            // province "P", empty city, area "A" gives "PA".
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(contentBean.getProvinceName());
                            if (!TextUtils.isEmpty(contentBean.getCityName())) {
                                stringBuilder.append(contentBean.getCityName());
                            }
                            if (!TextUtils.isEmpty(contentBean.getAreaName())) {
                                stringBuilder.append(contentBean.getAreaName());
                            }
                            tvReceivingLocation.setText(stringBuilder.toString());
                            etReceivingAddress.setText(address);
                            // Only 1 marks the default icon as selected; any other value shows it
                            // unselected.
                            if (hasDefault == 1) {
                                imgSelAddressDefault.setSelected(true);
                            } else {
                                imgSelAddressDefault.setSelected(false);
                            }
                        }

                    } else {
                        //数据异常显示-文本提示
                        showTs(addReceivingBean.getMsg());
                    }
                }
            }

            //网络异常提示语
            @Override
            public void onError(int code, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    /**
     * First of three chained requests, one per area level. Each step copies the content into a
     * fresh list and passes it on; nothing is stored in fields until level 3 merges all three
     * lists.
     */
    private void loadAreaDataLevel() {
        Map<String, Object> loadingParam = new HashMap<>();
        loadingParam.put("level", 1);
        HttpHelper.post(Constants.BASE_URL + "area/getAllListByLevel", loadingParam, tag,new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ReceivingAddressLevelBean receivingAddressLevelBean = new Gson().fromJson(jsonObject.toString(), ReceivingAddressLevelBean.class);
                if (receivingAddressLevelBean != null) {
                    if (receivingAddressLevelBean.isIsSuccess()) {//如果网络请求成功
                        if (receivingAddressLevelBean.getContent() != null) {
                            List<ReceivingAddressLevelBean.ContentDTO> loadAreaList1=new ArrayList<>();
                            loadAreaList1.addAll(receivingAddressLevelBean.getContent());
                            loadAreaDataLevel2(loadAreaList1);
                        }
                    } else {
                        //数据异常显示-文本提示
                        showTs(receivingAddressLevelBean.getMsg());
                    }
                }
            }

            //网络异常提示语
            @Override
            public void onError(int code, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    /**
     * Second step of the chain, started only after level 1 succeeds. Errors here show a message,
     * but no picker is built.
     */
    private void loadAreaDataLevel2(List<ReceivingAddressLevelBean.ContentDTO> loadAreaList1) {
        Map<String, Object> loadingParam = new HashMap<>();
        loadingParam.put("level", 2);
        HttpHelper.post(Constants.BASE_URL + "area/getAllListByLevel", loadingParam, tag,new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ReceivingAddressLevelBean receivingAddressLevelBean = new Gson().fromJson(jsonObject.toString(), ReceivingAddressLevelBean.class);
                if (receivingAddressLevelBean != null) {
                    // A response that is not successful or has null content ends the chain here
                    // with no message, and the picker is never built.
                    if (receivingAddressLevelBean.isIsSuccess()) {//如果网络请求成功
                        if (receivingAddressLevelBean.getContent() != null) {
                            List<ReceivingAddressLevelBean.ContentDTO> loadAreaList2=new ArrayList<>();
                            loadAreaList2.addAll(receivingAddressLevelBean.getContent());
                            loadAreaDataLevel3(loadAreaList1,loadAreaList2);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    /**
     * Last step of the chain: fetches level 3, then joins the three flat lists by parentId into
     * the nested picker data and builds the picker. Cost grows with level1 × level2 plus matched
     * level2 × level3 comparisons.
     */
    private void loadAreaDataLevel3(List<ReceivingAddressLevelBean.ContentDTO> loadAreaList1, List<ReceivingAddressLevelBean.ContentDTO> loadAreaList2) {
        Map<String, Object> loadingParam = new HashMap<>();
        loadingParam.put("level", 3);
        HttpHelper.post(Constants.BASE_URL + "area/getAllListByLevel", loadingParam,tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ReceivingAddressLevelBean receivingAddressLevelBean = new Gson().fromJson(jsonObject.toString(), ReceivingAddressLevelBean.class);
                if (receivingAddressLevelBean != null) {
                    if (receivingAddressLevelBean.isIsSuccess()) {//如果网络请求成功
                        if (receivingAddressLevelBean.getContent() != null) {
                            List<ReceivingAddressLevelBean.ContentDTO> loadAreaList3=new ArrayList<>();
                            loadAreaList3.addAll(receivingAddressLevelBean.getContent());
                            // The lists are appended to, not cleared, so the data reflects exactly
                            // one pass of this loop per successful chain. If level 1 is empty, the
                            // picker is still built, with empty lists.
                            if (loadAreaList1.size() > 0) {
                                for (int i = 0; i < loadAreaList1.size(); i++) {
                                    // The area records reuse the cityName and cityCode fields for
                                    // every level, so a province's name and code come from them
                                    // too.
                                    JsonBean jsonBean = new JsonBean();
                                    jsonBean.setName(loadAreaList1.get(i).getCityName());
                                    jsonBean.setCode(loadAreaList1.get(i).getCityCode());
                                    List<JsonBean.CityBean> optionCodeList2 = new ArrayList<>();
                                    ArrayList<String> options = new ArrayList<>();
                                    ArrayList<ArrayList<String>> options2 = new ArrayList<>();
                                    if (loadAreaList2.size() > 0) {
                                        for (int j = 0; j < loadAreaList2.size(); j++) {
                                            // A city belongs to province i when its parentId
                                            // equals the province's code. The name list and the
                                            // code bean for that city are added in the same order,
                                            // so the picker's column position maps back to the
                                            // matching code.
                                            if (loadAreaList2.get(j).getParentId().equals(loadAreaList1.get(i).getCityCode())) {
                                                options.add(loadAreaList2.get(j).getCityName());
                                                JsonBean.CityBean cityBean = new JsonBean.CityBean();
                                                cityBean.setName(loadAreaList2.get(j).getCityName());
                                                cityBean.setCode(loadAreaList2.get(j).getCityCode());
                                                List<JsonBean.CityListDto> listDtos = new ArrayList<>();
                                                ArrayList<String> cisNames = new ArrayList<>();
                                                if (loadAreaList3.size() > 0) {
                                                    for (int k = 0; k < loadAreaList3.size(); k++) {
                                                        // Areas are matched to the current city the same
                                                        // way, by parentId against the city's code.
                                                        if (loadAreaList3.get(k).getParentId().equals(loadAreaList2.get(j).getCityCode())) {
                                                            cisNames.add(loadAreaList3.get(k).getCityName());
                                                            JsonBean.CityListDto cityListDto = new JsonBean.CityListDto();
                                                            cityListDto.setCode(loadAreaList3.get(k).getCityCode());
                                                            cityListDto.setName(loadAreaList3.get(k).getCityName());
                                                            listDtos.add(cityListDto);
                                                        }
                                                    }
                                                    // A city with no areas gets one placeholder area
                                                    // with an empty name and code "0", so the third
                                                    // column is never empty and
                                                    // options3Items.get(i).get(j).get(0) always exists.
                                                    if (listDtos.size() == 0) {
                                                        JsonBean.CityListDto cityListDto = new JsonBean.CityListDto();
                                                        cityListDto.setName("");
                                                        cityListDto.setCode("0");
                                                        listDtos.add(cityListDto);
                                                        cisNames.add("");
                                                    }
                                                } else {
                                                    // When the level-3 list is empty, every city gets
                                                    // the same single placeholder area.
                                                    JsonBean.CityListDto cityListDto = new JsonBean.CityListDto();
                                                    cityListDto.setName("");
                                                    cityListDto.setCode("0");
                                                    listDtos.add(cityListDto);
                                                    cisNames.add("");
                                                }
                                                cityBean.setArea(listDtos);
                                                optionCodeList2.add(cityBean);
                                                options2.add(cisNames);
                                            }
                                        }
                                        // A province with no matching city gets one placeholder
                                        // city (code "0", empty name) holding one placeholder
                                        // area. Its visible names are "" in both the second and
                                        // third columns.
                                        if (optionCodeList2.size() == 0) {
                                            JsonBean.CityBean cityBean = new JsonBean.CityBean();
                                            cityBean.setCode("0");
                                            cityBean.setName("");
                                            List<JsonBean.CityListDto> listDtos = new ArrayList<>();
                                            JsonBean.CityListDto cityListDto = new JsonBean.CityListDto();
                                            cityListDto.setName("");
                                            cityListDto.setCode("0");
                                            listDtos.add(cityListDto);
                                            cityBean.setArea(listDtos);
                                            optionCodeList2.add(cityBean);
                                            options.add("");
                                        }
                                        // Keeps the third-column list in step with the placeholder
                                        // city added above, so index 0 exists for the area names
                                        // too.
                                        if (options2.size() == 0) {
                                            ArrayList<String> cisNames = new ArrayList<>();
                                            cisNames.add("");
                                            options2.add(cisNames);
                                        }
                                    } else {
                                        // When the level-2 list is empty, each province gets the
                                        // placeholder city. options2 is left empty in this case,
                                        // unlike in the branch above.
                                        JsonBean.CityBean cityBean = new JsonBean.CityBean();
                                        cityBean.setCode("0");
                                        cityBean.setName("");
                                        List<JsonBean.CityListDto> listDtos = new ArrayList<>();
                                        JsonBean.CityListDto cityListDto = new JsonBean.CityListDto();
                                        cityListDto.setName("");
                                        cityListDto.setCode("0");
                                        listDtos.add(cityListDto);
                                        cityBean.setArea(listDtos);
                                        optionCodeList2.add(cityBean);
                                        options.add("");
                                    }
                                    // All three lists are appended once per province in the same
                                    // order, which keeps index i pointing at the same province in
                                    // each of them.
                                    jsonBean.setCityList(optionCodeList2);
                                    options1Items.add(jsonBean);
                                    options2Items.add(options);
                                    options3Items.add(options2);
                                }
                            }
                            // The picker is built only after all three level requests succeed. A
                            // failure at level 2 or 3 shows a message and leaves pvOptions null.
                            initLocation();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    /**
     * Wires the back, delete, location, default-flag and save clicks. It is called once from
     * initData after the views are bound.
     */
    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only runs after the user confirms in the dialog; cancelling sends
                // nothing.
                CommonTitleDialog commonTitleDialog = new CommonTitleDialog(context, getString(R.string.del_address), getString(R.string.del_address_des), getString(R.string.sure), getString(R.string.cancel));
                commonTitleDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                    @Override
                    public void onClick() {
                        delAddress(addressId);
                    }
                });
                commonTitleDialog.show();
            }
        });
        tvReceivingLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the picker. If the picker is
                // not built yet, the tap only hides the keyboard.
                InputMethodManager cmgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (cmgr != null) {
                    cmgr.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
                }
                if (pvOptions != null) {
                    pvOptions.show();
                }
            }
        });
        imgSelAddressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1. Any value other than 0 counts as set and becomes 0 on
                // the next tap.
                if (hasDefault == 0) {//0->否
                    imgSelAddressDefault.setSelected(true);
                    hasDefault = 1;//1->是
                } else {//1->是
                    imgSelAddressDefault.setSelected(false);
                    hasDefault = 0;//0->否
                }
            }
        });
        tvSaveReceivingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and only the first failing one shows its message:
                // empty name, phone, location and detail address, then phone format, then address
                // length.
                name = etReceivingName.getText().toString().trim();
                telephone = etReceivingPhone.getText().toString().trim();
                String location = tvReceivingLocation.getText().toString().trim();
                address = etReceivingAddress.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showTs(getString(R.string.consignee_empty_toast));
                    return;
                }
                if (TextUtils.isEmpty(telephone)) {
                    showTs(getString(R.string.phone_number_empty_toast));
                    return;
                }
                if (TextUtils.isEmpty(location)) {
                    showTs(getString(R.string.provincial_and_urban_areas_hint));
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showTs(getString(R.string.receiving_address_empty_toast));
                    return;
                }
                if (!NumberUtils.isMobileNum(telephone)) {
                    showTs(getString(R.string.phone_error_hint));
                    return;
                }
                // The trimmed detail address must be 4 to 50 characters inclusive; "abc" (3) is
                // rejected and a 50-character text is accepted.
                int length = address.length();
                if (length < 4 || length > 50) {
                    showTs(getString(R.string.receiving_address_length_toast));
                    return;
                }
                Map<String, Object> loadingParam = new HashMap<>();
                loadingParam.put("address", address);
                loadingParam.put("areaCode", areaCode);
                loadingParam.put("cityCode", cityCode);
                loadingParam.put("hasDefault", hasDefault);
                // The id is sent only when addressId is non-empty, so a request without it, as in
                // add mode, carries no id.
                if (!TextUtils.isEmpty(addressId)) {
                    loadingParam.put("id", addressId);
                }
                loadingParam.put("name", name);
                loadingParam.put("provinceCode", provinceCode);
                loadingParam.put("telephone", telephone);
                // On success with content, the saved address goes back as "addressBean" with isDel
                // false and RESULT_OK, and the page closes. Null content shows a failure toast and
                // the page stays open.
                HttpHelper.post(Constants.BASE_URL + "userAddress/saveOrUpdateAddressApp", loadingParam, tag,new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        AddReceivingBean addReceivingBean = new Gson().fromJson(jsonObject.toString(), AddReceivingBean.class);
                        if (addReceivingBean != null) {
                            if (addReceivingBean.isIsSuccess()) {//如果网络请求成功
                                if (addReceivingBean.getContent() != null) {
                                    //保存成功
                                    intent.putExtra("addressBean", addReceivingBean.getContent());
                                    intent.putExtra("isDel", false);
                                    setResult(RESULT_OK, intent);
                                    showTs("保存成功");
                                    finish();
                                } else {
                                    showTs("保存失败");
                                }
                            } else {
                                //数据异常显示-文本提示
                                showTs(addReceivingBean.getMsg());
                            }
                        }
                    }

                    //网络异常提示语
                    @Override
                    public void onError(int code, String errorMsg) {
                        showTs(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Builds the three-column picker from the aligned lists. It is called only at the end of a
     * successful level-3 response.
     */
    private void initLocation() {
        //创建-省市区选择器
        pvOptions = new OptionsPickerBuilder(AddEditAddressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.get(options1).getPickerViewText();

                String opt2tx = options2Items.get(options1).get(option2);

                String opt3tx = options3Items.get(options1).get(option2).get(options3);

                // The names are joined without separators, and placeholder names are empty, so a
                // province with no cities shows only the province's picker text.
                String tx = opt1tx + opt2tx + opt3tx;
                tvReceivingLocation.setText(tx);

                // The province code always updates. The city and area codes update only when the
                // nested entries exist, so choosing a placeholder sets cityCode or areaCode to
                // "0".
                provinceCode = options1Items.get(options1).getCode();
                if (options1Items.get(options1).getCityList() != null && options1Items.get(options1).getCityList().size() > 0 && options1Items.get(options1).getCityList().get(option2) != null) {
                    cityCode = options1Items.get(options1).getCityList().get(option2).getCode();
                    if (options1Items.get(options1).getCityList().get(option2).getArea() != null && options1Items.get(options1).getCityList().get(option2).getArea().size() > 0 && options1Items.get(options1).getCityList().get(option2).getArea().get(options3) != null) {
                        areaCode = options1Items.get(options1).getCityList().get(option2).getArea().get(options3).getCode();
                    }
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setOutSideCancelable(false)// 点击外部不消失
                .isRestoreItem(false)//切换时是否还原，设置默认选中第一项。
                .build();
        // Gives the picker the names for all three columns; the code beans in options1Items are
        // only read back on selection.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }

    /**
     * Deletes by id. On success with true content it returns isDel true and the id with RESULT_OK,
     * so the caller can tell a deletion from a save by isDel, then closes.
     */
    private void delAddress(String id) {
        Map<String, Object> loadingParam = new HashMap<>();
        loadingParam.put("id", id);
        HttpHelper.post(Constants.BASE_URL + "userAddress/delUserAddress", loadingParam, tag,new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {//如果网络请求成功
                        if (baseBodyBoolean.isContent()) {
                            //删除成功
                            showTs("删除成功");
                            intent.putExtra("isDel", true);
                            intent.putExtra("addressId", id);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showTs("删除失败");
                        }
                    } else {
                        //数据异常显示-文本提示
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }

            //网络异常提示语
            @Override
            public void onError(int code, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    /**
     * Binds every view used above. It must run before any of them are touched, which initData
     * ensures by calling it first.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        etReceivingName = (EditText) findViewById(R.id.et_receiving_name);
        etReceivingPhone = (EditText) findViewById(R.id.et_receiving_phone);
        tvReceivingLocation = (TextView) findViewById(R.id.tv_receiving_location);
        etReceivingAddress = (EditText) findViewById(R.id.et_receiving_address);
        imgSelAddressDefault = (ImageView) findViewById(R.id.img_sel_address_default);
        tvSaveReceivingAddress = (TextView) findViewById(R.id.tv_save_receiving_address);
    }

    @Override
    public int getLayoutId() {
        // The layout whose ids initView looks up.
        return R.layout.act_add_edit_address;
    }

    @Override
    public Object newP() {
        return null;
    }

}
