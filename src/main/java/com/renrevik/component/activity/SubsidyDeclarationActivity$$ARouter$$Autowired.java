/*
 * Copies the titleStr, activityType and sourceInfo string extras of the launch intent into
 * SubsidyDeclarationActivity's fields when ARouter injects it.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SubsidyDeclarationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubsidyDeclarationActivity substitute = (SubsidyDeclarationActivity)target;
    // The extras the route's callers put (ARouterUtils passes every attachInfo key as a string).
    substitute.titleStr = substitute.getIntent().getStringExtra("titleStr");
    substitute.activityType = substitute.getIntent().getStringExtra("activityType");
    // inject only reads the intent, so it needs the activity's intent to be set already. Each
    // field it writes replaces any earlier value, with null when that extra is absent.
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
