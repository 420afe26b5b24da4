/*
 * Copies intent extras into a LoginActivity's annotated fields when ARouter injects it, each extra
 * keyed by its field name. Boolean and int extras fall back to the field's current value when
 * absent, while string and serializable fields become null if their extra is missing.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.bean.ToolsDemandBean;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.registerMethod = substitute.getIntent().getStringExtra("registerMethod");
    substitute.isAd = substitute.getIntent().getBooleanExtra("isAd", substitute.isAd);
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    substitute.quickLogin = substitute.getIntent().getBooleanExtra("quickLogin", substitute.quickLogin);
    substitute.isFromMain = substitute.getIntent().getBooleanExtra("isFromMain", substitute.isFromMain);
    // Expects the toolsDemand extra to be a ToolsDemandBean; an extra of another type fails this
    // cast.
    substitute.toolsDemand = (ToolsDemandBean) substitute.getIntent().getSerializableExtra("toolsDemand");
    substitute.attachInfo = substitute.getIntent().getStringExtra("attachInfo");
    substitute.loginType = substitute.getIntent().getIntExtra("loginType", substitute.loginType);
  }
}
