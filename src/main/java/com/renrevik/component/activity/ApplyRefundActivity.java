/*
 * Shows an order's refundable amount and payment type, lets the user pick refund reasons, write a
 * remark and attach up to four proof pictures. It then submits a new refund request or, when edit
 * is true, modifies the request named by flowId. initData injects the routed extras, binds the
 * views and starts loadData, whose response fills the shared reason and picture lists that the
 * adapters render. Pictures come from the camera or the album after a camera-then-storage
 * permission chain. On submit, local pictures are uploaded first, so that their server paths join
 * the stored ones in the request. mPicBeanList holds one tile per entry of mPhotoBeans, in the
 * same order, normally followed by a placeholder tile.
 */
package com.renrevik.component.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.R;
import com.renrevik.component.adapter.OrderCodeAdapter;
import com.renrevik.component.adapter.RefundPicsAdapter;
import com.renrevik.component.adapter.RefundReasonAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ApplyRefundDetailBean;
import com.renrevik.component.bean.BaseBody;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.FormFileBean;
import com.renrevik.component.bean.OrderCodeBean;
import com.renrevik.component.bean.PhotoBean;
import com.renrevik.component.bean.RefundPicBean;
import com.renrevik.component.dialog.CameraDialog;
import com.renrevik.component.http.ApiService;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.rxBean.OrderListRxBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.GlideEngine;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.EasyTopAlertStyle;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_APPLY_REFUND)
public class ApplyRefundActivity extends BaseActivity {
    /**
     * Filled from the Intent extras by the inject call in initData. orderId goes into every
     * request, flowId names the refund request being edited, edit chooses modifyRefund over
     * applyRefund, and sourceInfo is passed on with the page info in onResume.
     */
    @Autowired
    String orderId;
    @Autowired
    String flowId;
    @Autowired
    boolean edit;
    @Autowired
    String sourceInfo;
    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private RecyclerView rvCouponCode;
    private TextView tvRefundPrice;
    private TextView tvPaymentChannels;
    private RecyclerView rvRefundReason;
    private TextView tvSupplementaryNotesNum;
    private EditText etSupplementaryNotes;
    private RecyclerView gvRefundPics;
    private TextView tvApplyOfficial;

    private OrderCodeAdapter mOrderCodeAdapter;
    private RefundReasonAdapter mRefundReasonAdapter;
    private RefundPicsAdapter mRefundPicAdapter;

    /**
     * Tiles handed to RefundPicsAdapter: one per picture, in the order of mPhotoBeans, usually
     * ending with a placeholder tile marked with setDefault(true).
     */
    private List<RefundPicBean> mPicBeanList = new ArrayList<>();
    private List<OrderCodeBean> mCodeBeanList = new ArrayList<>();
    /**
     * Holds the reasons from the detail response. The adapter's click listener writes each item's
     * selection flag here, and the submit handler reads those flags back.
     */
    private List<ApplyRefundDetailBean.ContentDTO.RefunseReasonsDTO> mReasonBeanList = new ArrayList<>();
    public String tag;

    private ApplyRefundDetailBean mRefundDetailBean;
    /**
     * Maximum remark length used by the counter, which shows this value minus the current text
     * length; for example, 30 typed characters show 140.
     */
    private int reasonLength = 170;

    /**
     * Request codes that tell the results apart in onActivityResult: REQUEST_CODE for a camera
     * capture, REQUEST_ALBUM_CODE for album picks.
     */
    private static final int REQUEST_CODE = 2002;
    private static final int REQUEST_ALBUM_CODE = 2003;
    /**
     * Storage permissions, always checked and requested as a pair; both the album and the camera
     * path require them before the picker opens.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * easyPermission asks for the camera and easyPermission1 for storage. Both are built in
     * initData, before any click can reach them.
     */
    private EasyPermission easyPermission;
    private EasyPermission easyPermission1;

    /**
     * Paths of album picks and of stored proofs loaded for editing; camera captures are never
     * added here.
     */
    private ArrayList<String> photos = new ArrayList<>();


    private String pageId, pageName;

    /**
     * Reports the page with a new random id on every resume. pageId and pageName stay null until
     * initData has set them.
     */
    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_apply_refund;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Order matters here. inject must run before loadData sends orderId and flowId, and initView
     * must run before any view is styled or given a listener.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // The same PageFlag constant supplies both the page flag and, through its enum name, the
        // page name reported in onResume.
        pageId = PageFlag.申请退款页.getPageFlag();
        pageName = PageFlag.申请退款页.name();
        initView();
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        tvTitleName.setText(getString(R.string.apply_refund));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 补充说明剩余字数
        tvSupplementaryNotesNum.setText(getString(R.string.supplementary_notes_num, "" + reasonLength));
        etSupplementaryNotes.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is recomputed from the full text length on every change, so pasting or
                // deleting several characters at once still shows the right remainder.
                tvSupplementaryNotesNum.setText(getString(R.string.supplementary_notes_num, "" + (reasonLength - s.length())));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // loadData adds the placeholder tile synchronously, before initUploadAdapter hands
        // mPicBeanList to the adapter, so the row starts with the add tile. Its response callback
        // uses mRefundReasonAdapter and mRefundPicAdapter, which the next calls create.
        loadData();
        initCodeAdapter();
        initReasonAdapter();
        initUploadAdapter();

        // easyPermission's grant callback may call easyPermission1, which initPermissionStorage
        // builds right after.
        initPermission();
        initPermissionStorage();

        tvApplyOfficial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no reasons have loaded, for example before the detail response arrives or
                // after it failed, a click does nothing.
                if (mReasonBeanList != null && mReasonBeanList.size() > 0) {
                    JSONArray reasonArray = new JSONArray();
                    // Collects the dicValCode of each selected reason, in list order. With none
                    // selected, a toast is shown and nothing is sent.
                    for (int i = 0; i < mReasonBeanList.size(); i++) {
                        if (mReasonBeanList.get(i).isSelect()) {
                            reasonArray.put(mReasonBeanList.get(i).getDicValCode());
                        }
                    }
                    if (reasonArray.length() == 0) {
                        showTs("至少选择一个退款原因");
                        return;
                    }
                    // Any picture, whether stored or newly picked, routes through uploadPics,
                    // which uploads only those that need it. Without pictures, the request goes
                    // out straight away with no proof list.
                    if (mPhotoBeans.size() > 0) {
                        uploadPics(reasonArray);
                    } else if (edit) {
                        editApplyRefundData(reasonArray, null);
                    } else {
                        applyRefundData(reasonArray, null);
                    }
                }

            }
        });

    }

    /**
     * One entry per attached picture, holding its path and two flags that uploadPics reads:
     * whether it needs uploading and whether it came from the camera.
     */
    private List<PhotoBean> mPhotoBeans = new ArrayList<>();
    private ArrayList<String> refundProofList = new ArrayList<>();

    /**
     * Uploads the local pictures in one multipart request, then submits the refund with the
     * returned paths followed by the paths of stored proofs. Each failure branch dismisses the
     * loading dialog itself. On success the dialog stays up until the submit callback closes it.
     */
    private void uploadPics(JSONArray reasonArray) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPhotoBeans.size(); i++) {
            if (mPhotoBeans.get(i).isNeedUpload()) {
                // Camera entries hold a URI string, so only its path part names the file; for
                // example, a file URI for /a/b.jpg gives /a/b.jpg. Album entries already hold a
                // plain file path.
                if (mPhotoBeans.get(i).isCamera()) {
                    Uri uri = Uri.parse(mPhotoBeans.get(i).getPath());
                    files.add(new File(uri.getPath()));
                } else
                    files.add(new File(mPhotoBeans.get(i).getPath()));
            }
        }
        if (files.size() > 0) {
            // A Retrofit instance is built for each upload against BASE_URL, with a Gson converter
            // that reads the FormFileBean reply.
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
            Retrofit retrofit = builder.build();
            ApiService service = retrofit.create(ApiService.class);

            // The LinkedHashMap keeps the files in the order they were collected. Each key closes
            // the quoted part name and adds a filename attribute carrying the file's name. Two
            // files with the same name share one key, so only the later one is sent.
            LinkedHashMap<String, RequestBody> params = new LinkedHashMap<>();
            for (int i = 0; i < files.size(); i++) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), files.get(i));
                params.put("files\";filename=\"" + files.get(i).getName(), requestBody);
            }
            showDialog();
            Call<FormFileBean> call = service.uploadPic(Utils.getToken(), "RefundProof", params);
            call.enqueue(new Callback<FormFileBean>() {
                @Override
                public void onResponse(Call<FormFileBean> call, Response<FormFileBean> response) {
                    FormFileBean fileBean = response.body();
                    if (fileBean != null) {
                        if (fileBean.isIsSuccess()) {
                            // A successful reply with no content is treated the same as a failed
                            // upload.
                            if (fileBean.getContent() != null && fileBean.getContent().size() > 0) {
                                JSONArray picArray = new JSONArray();
                                // The returned server paths come first and stored proofs follow;
                                // for example, two returned paths and one stored proof give three
                                // entries, with the stored one last.
                                for (int i = 0; i < fileBean.getContent().size(); i++) {
                                    picArray.put(fileBean.getContent().get(i).getPath());
                                }
                                for (int j = 0; j < mPhotoBeans.size(); j++) {
                                    if (!mPhotoBeans.get(j).isNeedUpload()) {
                                        picArray.put(mPhotoBeans.get(j).getPath());
                                    }
                                }
                                if (edit) {
                                    editApplyRefundData(reasonArray, picArray);
                                } else {
                                    applyRefundData(reasonArray, picArray);
                                }

                            } else {
                                dissDialog();
                                showTs("图片上传失败");
                            }
                        } else {
                            dissDialog();
                            showTs(fileBean.getMsg());
                        }
                    } else {
                        dissDialog();
                        showTs("图片上传失败");
                    }
                }

                @Override
                public void onFailure(Call<FormFileBean> call, Throwable t) {
                    dissDialog();
                    showLog(t.getMessage());
                }
            });
        } else {
            // Every picture is a stored proof here, so their paths are sent as they are, with no
            // upload and no loading dialog.
            JSONArray picArray = new JSONArray();
            for (int j = 0; j < mPhotoBeans.size(); j++) {
                if (!mPhotoBeans.get(j).isNeedUpload()) {
                    picArray.put(mPhotoBeans.get(j).getPath());
                }
            }
            if (edit) {
                editApplyRefundData(reasonArray, picArray);
            } else {
                applyRefundData(reasonArray, picArray);
            }
        }
    }

    private List<FormFileBean.ContentBean> pics = new ArrayList<>();

    private void delList(String path) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).equals(path)) {
                photos.remove(i);
            }
        }
    }

    /**
     * Removes the picture with this path from mPhotoBeans and the tile at the same index from
     * mPicBeanList. This relies on both lists sharing their order. The tile list is then handed
     * back to the adapter.
     */
    private void delAllList(String path) {
        for (int i = 0; i < mPhotoBeans.size(); i++) {
            if (mPhotoBeans.get(i).getPath().equals(path)) {
                mPhotoBeans.remove(i);
                mPicBeanList.remove(i);
            }
            mRefundPicAdapter.setData(mPicBeanList);
        }
    }

    /**
     * Sends a new refund request. refundRemark is left out when the trimmed remark is empty, so a
     * remark of only spaces is not sent, and refundProofList is left out when there are no picture
     * paths.
     */
    private void applyRefundData(JSONArray reasonArray, JSONArray picArray) {
        Map<String, Object> map = new HashMap<>();
        map.put("refundReasonList", reasonArray);
        if (!TextUtils.isEmpty(etSupplementaryNotes.getText().toString().trim())) {
            map.put("refundRemark", etSupplementaryNotes.getText().toString().trim());
        }
        map.put("userId", Utils.getUserId());
        map.put("orderId", orderId);
        if (picArray != null && picArray.length() > 0) {
            map.put("refundProofList", picArray);
        }
        // On success it posts an OrderListRxBean with postSticky, sets RESULT_OK and finishes. A
        // server-side failure shows the returned message and keeps the screen open. A null parse
        // result does nothing beyond closing the dialog.
        HttpHelper.post(Constants.BASE_URL + "order/QddRefundOrderInfo/applyRefund", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dissDialog();
                BaseBody baseBody = new Gson().fromJson(jsonObject.toString(), BaseBody.class);
                if (baseBody != null) {
                    if (baseBody.isIsSuccess()) {
                        showTs("申请退款成功");
                        RxBus.getDefault().postSticky(new OrderListRxBean());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showTs(baseBody.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                dissDialog();
                showTs(strMsg);

            }
        });
    }

    /**
     * Builds the same body as applyRefundData plus flowId and sends it to modifyRefund.
     */
    private void editApplyRefundData(JSONArray reasonArray, JSONArray picArray) {
        Map<String, Object> map = new HashMap<>();
        map.put("refundReasonList", reasonArray);
        if (!TextUtils.isEmpty(etSupplementaryNotes.getText().toString().trim())) {
            map.put("refundRemark", etSupplementaryNotes.getText().toString().trim());
        }
        map.put("userId", Utils.getUserId());
        map.put("orderId", orderId);
        map.put("flowId", flowId);
        if (picArray != null && picArray.length() > 0) {
            map.put("refundProofList", picArray);
        }
        HttpHelper.post(Constants.BASE_URL + "order/QddRefundOrderInfo/modifyRefund", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dissDialog();
                BaseBodyBoolean baseBody = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                if (baseBody != null) {
                    // Success requires both isSuccess and a true content flag. A false content
                    // flag shows a failure toast and leaves the screen open for another try.
                    if (baseBody.isIsSuccess()) {
                        if (baseBody.isContent()) {
                            showTs("修改退款申请成功");
                            RxBus.getDefault().postSticky(new OrderListRxBean());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showTs("修改退款申请失败");
                        }
                    } else {
                        showTs(baseBody.getMsg());
                    }
                }

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                dissDialog();
                showTs(strMsg);

            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // The placeholder tile is added before the request, so the picture row offers adding even
        // when the detail call fails.
        RefundPicBean refundPicBean = new RefundPicBean();
        refundPicBean.setDefault(true);
        mPicBeanList.add(refundPicBean);

        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // flowId is sent only when it is non-empty.
        if (!TextUtils.isEmpty(flowId))
            map.put("flowId", flowId);
        showDialog();
        HttpHelper.post(Constants.BASE_URL + "order/QddRefundOrderInfo/getApplyRefundDetail", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dissDialog();
                mRefundDetailBean = new Gson().fromJson(jsonObject.toString(), ApplyRefundDetailBean.class);
                if (mRefundDetailBean != null) {
                    if (mRefundDetailBean.isIsSuccess()) {
                        if (mRefundDetailBean.getContent() != null) {
                            ApplyRefundDetailBean.ContentDTO contentDTO = mRefundDetailBean.getContent();
                            // The amount is shown as returned, with a ¥ prefix and no further
                            // formatting; for example, 12.5 shows as ¥12.5.
                            tvRefundPrice.setText("¥" + contentDTO.getPayAmount());
                            tvPaymentChannels.setText(contentDTO.getPayTypeDesc());

                            // The reasons are replaced rather than appended, so the list always
                            // matches the latest reply.
                            mReasonBeanList.clear();
                            if (contentDTO.getRefunseReasons() != null && contentDTO.getRefunseReasons().size() > 0) {
                                mReasonBeanList.addAll(contentDTO.getRefunseReasons());
                            }
                            ApplyRefundDetailBean.ContentDTO.FlowEditInfoDTO flowEditInfoDTO = contentDTO.getFlowEditInfo();
                            if (flowEditInfoDTO != null) {
                                if (!TextUtils.isEmpty(flowEditInfoDTO.getRefundReason())) {
                                    // refundReason is a comma-separated list of codes; for
                                    // example, "A,C" selects the reasons whose dicValCode is A or
                                    // C. Codes missing from the list are ignored, and each code
                                    // marks only its first match.
                                    String[] reasons = flowEditInfoDTO.getRefundReason().split(",");
                                    if (reasons.length > 0) {
                                        for (int i = 0; i < reasons.length; i++) {
                                            for (int j = 0; j < mReasonBeanList.size(); j++) {
                                                if (mReasonBeanList.get(j).getDicValCode().equals(reasons[i])) {
                                                    mReasonBeanList.get(j).setSelect(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(flowEditInfoDTO.getRefundRemark())) {
                                    etSupplementaryNotes.setText(flowEditInfoDTO.getRefundRemark());
                                }

                                // Stored proofs replace the whole tile list, which drops the
                                // placeholder added at the start. Each proof also gets a
                                // mPhotoBeans entry with its proofImg path and both flags false,
                                // keeping the two lists in the same order, and its path goes into
                                // photos.
                                if (flowEditInfoDTO.getRefundProofList() != null && flowEditInfoDTO.getRefundProofList().size() > 0) {
                                    mPicBeanList.clear();
                                    for (int i = 0; i < flowEditInfoDTO.getRefundProofList().size(); i++) {
                                        RefundPicBean _refundPicBean = new RefundPicBean();
                                        _refundPicBean.setDefault(false);
                                        _refundPicBean.setFullProofImg(flowEditInfoDTO.getRefundProofList().get(i).getFullProofImg());
                                        _refundPicBean.setProofImg(flowEditInfoDTO.getRefundProofList().get(i).getProofImg());
                                        mPicBeanList.add(_refundPicBean);

                                        mPhotoBeans.add(new PhotoBean(false, flowEditInfoDTO.getRefundProofList().get(i).getProofImg(), false));
                                        photos.add(flowEditInfoDTO.getRefundProofList().get(i).getProofImg());
                                    }
                                    // Four is the picture limit, so the add tile returns only
                                    // below it; for example, three proofs give three tiles plus
                                    // the placeholder.
                                    if (mPicBeanList.size() < 4) {
                                        RefundPicBean _refundPicBean1 = new RefundPicBean();
                                        _refundPicBean1.setDefault(true);
                                        mPicBeanList.add(_refundPicBean1);
                                    }
                                    mRefundPicAdapter.setData(mPicBeanList);
                                }
                            }
                            // This runs for every non-null content, so the reason list refreshes
                            // even when there is no edit info.
                            mRefundReasonAdapter.setData(mReasonBeanList);
                        }
                    } else {
                        showTs(mRefundDetailBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                dissDialog();
                showTs(strMsg);
            }
        });

    }

    private void initCodeAdapter() {
        mOrderCodeAdapter = new OrderCodeAdapter(this, mCodeBeanList);
        rvCouponCode.setLayoutManager(new LinearLayoutManager(ApplyRefundActivity.this));
        rvCouponCode.setHasFixedSize(true);
        rvCouponCode.setAdapter(mOrderCodeAdapter);
    }

    private void initReasonAdapter() {
        mRefundReasonAdapter = new RefundReasonAdapter(this, mReasonBeanList);
        // Copies the adapter's toggle into the shared list item at that position, where the submit
        // handler reads it.
        mRefundReasonAdapter.setItemClickListener(new RefundReasonAdapter.ItemClickListener() {
            @Override
            public void click(int position, boolean isSelsct) {
                mReasonBeanList.get(position).setSelect(isSelsct);
            }
        });
        rvRefundReason.setLayoutManager(new LinearLayoutManager(ApplyRefundActivity.this));
        rvRefundReason.setHasFixedSize(true);
        rvRefundReason.setAdapter(mRefundReasonAdapter);
    }

    private void initUploadAdapter() {
        // The adapter shares mPicBeanList, so each change below is followed by setData to refresh
        // the row.
        mRefundPicAdapter = new RefundPicsAdapter(this, mPicBeanList);
        mRefundPicAdapter.setOnLabelClickListener(new RefundPicsAdapter.OnLabelClickListener() {
            @Override
            public void onDelClick(int position) {
                // Only album picks and stored proofs have their path in photos, so camera captures
                // skip this search.
                if (!mPhotoBeans.get(position).isCamera()) {
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i).equals(mPhotoBeans.get(position).getPath())) {
                            photos.remove(i);
                        }
                    }
                }

                // The same index is removed from both lists, which relies on the tile order
                // matching mPhotoBeans.
                mPhotoBeans.remove(position);
                mPicBeanList.remove(position);
                // Four stored proofs came without a placeholder; one comes back so a picture can
                // be added again.
                if (!mPicBeanList.get(mPicBeanList.size() - 1).isDefault()) {
                    RefundPicBean _refundPicBean = new RefundPicBean();
                    _refundPicBean.setDefault(true);
                    mPicBeanList.add(_refundPicBean);
                }
                mRefundPicAdapter.setData(mPicBeanList);
            }

            @Override
            public void onUploadClick() {
                showCameraDialog();
            }

            @Override
            public void onLookClick(int position) {
                Intent intent = new Intent(context, EaseShowBigImageActivity.class);
                // Stored proofs open by their proofImg. Local picks set only fullProofImg, so they
                // open by their compressed file path.
                if (!TextUtils.isEmpty(mPicBeanList.get(position).getProofImg())) {
                    intent.putExtra("imagePath", mPicBeanList.get(position).getProofImg());
                } else {
                    intent.putExtra("imagePath", mPicBeanList.get(position).getFullProofImg());
                }
                startActivity(intent);
            }

        });
        gvRefundPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        gvRefundPics.setHasFixedSize(true);
        gvRefundPics.setNestedScrollingEnabled(false);
        gvRefundPics.setAdapter(mRefundPicAdapter);
    }

    /**
     * Records which chooser action started the flow, so the storage grant callback knows whether
     * to open the camera or the album.
     */
    private boolean isCamera = false;

    /**
     * Builds the camera permission request. On grant, the storage pair is still needed: the camera
     * opens only if that pair is already held, otherwise the storage request starts, and its grant
     * opens the camera because isCamera is true. A refusal only shows a toast.
     */
    private void initPermission() {
        PermissionAlertInfo alertInfo = new PermissionAlertInfo("相机权限使用说明", "“示例应用”想使用您的相机，用于您主动拍照上传资料、或帮助您进行后续的扫码服务。");

        easyPermission = EasyPermission.build()
                .mRequestCode(GET_PERMISSION)
                .mAlertInfo(alertInfo)//你的权限提示框内容
                .setAutoOpenAppDetails(true)
                .mPerms(Manifest.permission.CAMERA)
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        if (EasyPermissionHelper.getInstance().hasPermission(permissions))
                            openCamera();
                        else
                            easyPermission1.requestPermission();
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, @NonNull List<String> perms) {
                        super.onPermissionsDismiss(requestCode, perms);
                        showTs("请开启相机权限后重试");
                    }

                    @Override
                    public boolean onDismissAsk(int requestCode, @NonNull List<String> perms) {
                        return super.onDismissAsk(requestCode, perms);
                    }

                    @Override
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                });
    }

    /**
     * Builds the storage request, whose grant opens the camera or the album according to isCamera.
     * The top alert style below is set on the EasyPermissionHelper instance rather than on either
     * request.
     */
    private void initPermissionStorage() {
        PermissionAlertInfo alertInfo = new PermissionAlertInfo("外部存储权限使用说明", "“示例应用”需要获取您的存储空间权限，用于您主动选择上传图片、应用升级等场景。");

        easyPermission1 = EasyPermission.build()
                .mRequestCode(GET_PERMISSION)
                .mAlertInfo(alertInfo)//你的权限提示框内容
                .setAutoOpenAppDetails(true)
                .mPerms(permissions)
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        if (isCamera)
                            openCamera();
                        else
                            openAlbum();
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, @NonNull List<String> perms) {
                        super.onPermissionsDismiss(requestCode, perms);
                        showTs("请开启外部存储权限后重试");
                    }

                    @Override
                    public boolean onDismissAsk(int requestCode, @NonNull List<String> perms) {
                        return super.onDismissAsk(requestCode, perms);
                    }

                    @Override
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                });
        EasyPermissionHelper.getInstance()
                .setTopAlertStyle(new EasyTopAlertStyle(EasyTopAlertStyle.AlertStyle.STYLE_CUSTOM)
                        .setTitleGravity(Gravity.LEFT)//标题和内容的对其方式
                        .setTitleSize(14)//标题文字大小
                        .setTitleColor("#333333")//标题颜色
                        .setMessageSize(12)//内容文字大小
                        .setMessageColor("#999999")//内容文字颜色
                        .setBackgroundColor("#FFFFFF")//背景色
                        .setBackgroundRadius(4)//背景圆角
                        .setBackgroundElevation(4)//背后阴影高度
                        .setTopMargin(10)//背景view距离顶部的margin值
                        .setSideMargin(12)//背景view距离两侧的margin值
                );
    }


    /**
     * 弹出调用系统
     * 相机和相册选择图片弹窗
     */
    private void showCameraDialog() {
        // Taking a photo checks the camera permission and then the storage pair, in that order, so
        // at most one prompt is open at a time. Choosing from the album needs only the storage
        // pair. The dialog is dismissed right after the choice, whatever the permission outcome.
        CameraDialog mCameraDialog = new CameraDialog(this);
        mCameraDialog.setOnSelClickListener(new CameraDialog.OnSelClickListener() {
            @Override
            public void onTakeClick() {
                isCamera = true;
                if (EasyPermissionHelper.getInstance().hasPermission(Manifest.permission.CAMERA)) {
                    if (EasyPermissionHelper.getInstance().hasPermission(permissions))
                        openCamera();
                    else
                        easyPermission1.requestPermission();
                } else {
                    easyPermission.requestPermission();
                }

                mCameraDialog.dismiss();
            }

            @Override
            public void onSelectClick() {
                isCamera = false;
                if (EasyPermissionHelper.getInstance().hasPermission(permissions))
                    openAlbum();
                else
                    easyPermission1.requestPermission();
                mCameraDialog.dismiss();
            }
        });
        mCameraDialog.show();
    }

    private void openAlbum() {
        // The pick limit is what remains of four; for example, one stored proof allows up to three
        // more. Each picture is cropped and compressed, and onActivityResult reads the compressed
        // path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(4 - mPhotoBeans.size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .isCamera(false)
                .isEnableCrop(true)
                .isCompress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)

                .forResult(REQUEST_ALBUM_CODE);
    }

    private Uri imageUri;

    /**
     * Single photo capture with crop and compression; the result arrives as REQUEST_CODE. The picker
     * needs its image engine for the camera too, as for the album.
     */
    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .isCompress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(REQUEST_CODE);
    }

    /**
     * Only successful results that carry data are handled, so a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // Each album pick takes over the placeholder slot, and a new placeholder is appended,
            // keeping it last; for example, [stored, add] plus two picks becomes [stored, A, B,
            // add]. Each pick also goes into photos and mPhotoBeans.
            if (requestCode == REQUEST_ALBUM_CODE) {
                for (int i = 0; i < selectList.size(); i++) {
                    photos.add(selectList.get(i).getCompressPath());
                    mPhotoBeans.add(new PhotoBean(false, selectList.get(i).getCompressPath(), true));

                    RefundPicBean _refundPicBean = new RefundPicBean();
                    _refundPicBean.setFullProofImg(selectList.get(i).getCompressPath());
                    _refundPicBean.setDefault(false);
                    mPicBeanList.set(mPicBeanList.size() - 1, _refundPicBean);

                    RefundPicBean _refundPicBean1 = new RefundPicBean();
                    _refundPicBean1.setDefault(true);
                    mPicBeanList.add(_refundPicBean1);
                }
                mRefundPicAdapter.setData(mPicBeanList);

            } else {
                // Any request code other than REQUEST_ALBUM_CODE is handled as a camera capture,
                // and only the first returned item is used. Its entry is built with both flags
                // true, unlike album picks, and it is not added to photos.
                mPhotoBeans.add(new PhotoBean(true, selectList.get(0).getCompressPath(), true));

                RefundPicBean _refundPicBean = new RefundPicBean();
                _refundPicBean.setFullProofImg(selectList.get(0).getCompressPath());
                _refundPicBean.setDefault(false);
                mPicBeanList.set(mPicBeanList.size() - 1, _refundPicBean);

                RefundPicBean _refundPicBean1 = new RefundPicBean();
                _refundPicBean1.setDefault(true);
                mPicBeanList.add(_refundPicBean1);
                mRefundPicAdapter.setData(mPicBeanList);
            }
        }
    }

    /**
     * Binds every view field. initData calls this before any field is styled or given a listener.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        rvCouponCode = (RecyclerView) findViewById(R.id.rv_coupon_code);
        tvRefundPrice = (TextView) findViewById(R.id.tv_refund_price);
        tvPaymentChannels = (TextView) findViewById(R.id.tv_payment_channels);
        rvRefundReason = (RecyclerView) findViewById(R.id.rv_refund_reason);
        tvSupplementaryNotesNum = (TextView) findViewById(R.id.tv_supplementary_notes_num);
        etSupplementaryNotes = (EditText) findViewById(R.id.et_supplementary_notes);
        gvRefundPics = (RecyclerView) findViewById(R.id.gv_refund_pics);
        tvApplyOfficial = (TextView) findViewById(R.id.tv_apply_official);
    }

}
