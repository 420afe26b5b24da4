/*
 * Copies launch-intent extras into ConfirmOrderActivity's fields when ARouter injects it.
 * goodCode, isAd, planId, promotionId, renderId and sourceInfo are each read under a key equal to
 * the field name.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmOrderActivity substitute = (ConfirmOrderActivity)target;
    substitute.goodCode = substitute.getIntent().getStringExtra("goodCode");
    // A missing isAd extra keeps the field's current value, so isAd stays false unless the caller
    // passes true.
    substitute.isAd = substitute.getIntent().getBooleanExtra("isAd", substitute.isAd);

    substitute.planId = substitute.getIntent().getStringExtra("planId");

    substitute.promotionId = substitute.getIntent().getStringExtra("promotionId");

    substitute.renderId = substitute.getIntent().getStringExtra("renderId");

    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
