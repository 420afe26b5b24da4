/*
 * Copies the launching intent's extras into a PersonalDetailActivity. inject casts the target and
 * reads the titleStr, merchantCode, activityType, categoryId and sourceInfo string extras into the
 * fields with the same names, so a field is null when its extra is absent. initData runs it
 * through ARouter inject.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalDetailActivity substitute = (PersonalDetailActivity)target;
    substitute.titleStr = substitute.getIntent().getStringExtra("titleStr");
    substitute.merchantCode = substitute.getIntent().getStringExtra("merchantCode");
    substitute.activityType = substitute.getIntent().getStringExtra("activityType");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
