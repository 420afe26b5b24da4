/*
 * Fills GoodsDetailNewActivity's fields from its launch intent during ARouter injection, reading
 * each extra under the key equal to the field name. String fields become null when their extra is
 * absent.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsDetailNewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailNewActivity substitute = (GoodsDetailNewActivity)target;
    substitute.goodCode = substitute.getIntent().getStringExtra("goodCode");
    // noOperation is read as a string extra, so a caller passing it as a boolean or number leaves
    // it null.
    substitute.noOperation = substitute.getIntent().getStringExtra("noOperation");
    substitute.planId = substitute.getIntent().getStringExtra("planId");
    substitute.promotionId = substitute.getIntent().getStringExtra("promotionId");
    substitute.renderId = substitute.getIntent().getStringExtra("renderId");
    substitute.adEventId = substitute.getIntent().getStringExtra("adEventId");
    // isAd and isOrderview fall back to their current field values when their extras are missing,
    // instead of being forced to false.
    substitute.isAd = substitute.getIntent().getBooleanExtra("isAd", substitute.isAd);
    substitute.isOrderview = substitute.getIntent().getBooleanExtra("isOrderview", substitute.isOrderview);
    substitute.goodImage = substitute.getIntent().getStringExtra("goodImage");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
