/*
 * Copies route arguments from the launching intent into a ShopDetailTagActivity when ARouter
 * injects it. It reads the same eleven keys as the shop detail page, with ten string extras and
 * the boolean isAd.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopDetailTagActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopDetailTagActivity substitute = (ShopDetailTagActivity)target;
    substitute.merchantCode = substitute.getIntent().getStringExtra("merchantCode");
    // Missing isAd keeps the field's existing value; the string fields instead become null when
    // their extra is absent.
    substitute.isAd = substitute.getIntent().getBooleanExtra("isAd", substitute.isAd);
    substitute.planId = substitute.getIntent().getStringExtra("planId");
    substitute.promotionId = substitute.getIntent().getStringExtra("promotionId");
    substitute.renderId = substitute.getIntent().getStringExtra("renderId");
    substitute.businessCode = substitute.getIntent().getStringExtra("businessCode");
    substitute.fromName = substitute.getIntent().getStringExtra("fromName");
    substitute.hasPreview = substitute.getIntent().getStringExtra("hasPreview");
    substitute.merchantId = substitute.getIntent().getStringExtra("merchantId");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    substitute.adEventId = substitute.getIntent().getStringExtra("adEventId");
  }
}
