/*
 * Fills the preview activity's fields from its launch intent. inject looks up ARouter's
 * SerializationService, then copies three string extras into the target.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route's extras into ShopDetailPreViewActivity: the preview reads merchantCode, hasPreview
 * and merchantId only through inject.
 */
public class ShopDetailPreViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopDetailPreViewActivity substitute = (ShopDetailPreViewActivity)target;
    // Each field is read with getStringExtra, so an extra that is missing or was put with another
    // type leaves the field null. hasPreview arrives as a string here, not a boolean.
    substitute.merchantCode = substitute.getIntent().getStringExtra("merchantCode");
    substitute.hasPreview = substitute.getIntent().getStringExtra("hasPreview");
    substitute.merchantId = substitute.getIntent().getStringExtra("merchantId");
  }
}
