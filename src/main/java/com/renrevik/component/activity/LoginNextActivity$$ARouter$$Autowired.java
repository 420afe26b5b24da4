/*
 * Copies launch extras from the activity's Intent into the matching fields of a LoginNextActivity
 * when ARouter injection runs on it. String and serializable fields become null when their extra
 * is absent, while the boolean and int fields fall back to the value they already hold.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.bean.ToolsDemandBean;

public class LoginNextActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginNextActivity substitute = (LoginNextActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    substitute.registerMethod = substitute.getIntent().getStringExtra("registerMethod");
    substitute.isAd = substitute.getIntent().getBooleanExtra("isAd", substitute.isAd);
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    substitute.isFromMain = substitute.getIntent().getBooleanExtra("isFromMain", substitute.isFromMain);
    // The cast assumes the toolsDemand extra, when present, is a ToolsDemandBean; an absent extra
    // leaves the field null.
    substitute.toolsDemand = (ToolsDemandBean) substitute.getIntent().getSerializableExtra("toolsDemand");
    substitute.attachInfo = substitute.getIntent().getStringExtra("attachInfo");
    substitute.loginType = substitute.getIntent().getIntExtra("loginType", substitute.loginType);
    substitute.sourceInfoBefore = substitute.getIntent().getStringExtra("sourceInfoBefore");
  }
}
