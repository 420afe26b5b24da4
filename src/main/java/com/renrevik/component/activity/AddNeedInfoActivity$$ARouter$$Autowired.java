/*
 * When the router injects an AddNeedInfoActivity, this copies its isUpdate and sourceInfo from the
 * launch intent.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddNeedInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddNeedInfoActivity substitute = (AddNeedInfoActivity)target;
    // If the extra is missing, isUpdate keeps its current value; sourceInfo becomes null.
    substitute.isUpdate = substitute.getIntent().getBooleanExtra("isUpdate", substitute.isUpdate);
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
