/*
 * Copies the extras of the intent that started a ShopGoodsActivity into its matching fields when
 * ARouter injection runs for that activity. Missing string extras leave those fields null.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopGoodsActivity substitute = (ShopGoodsActivity)target;
    substitute.merchantCode = substitute.getIntent().getStringExtra("merchantCode");
    // isAd is the only field that keeps its current value when its extra is absent, so it stays
    // false unless the caller sends it.
    substitute.isAd =substitute.getIntent().getBooleanExtra("isAd", substitute.isAd);
    substitute.planId = substitute.getIntent().getStringExtra("planId");
    substitute.promotionId = substitute.getIntent().getStringExtra("promotionId");
    substitute.renderId = substitute.getIntent().getStringExtra("renderId");
    substitute.adEventId = substitute.getIntent().getStringExtra("adEventId");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
