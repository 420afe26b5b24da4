package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route's goodCode extra into GoodsDetailPreviewActivity: the preview's initData reads goodCode
 * only through inject.
 */
public class GoodsDetailPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailPreviewActivity substitute = (GoodsDetailPreviewActivity)target;
    substitute.goodCode = substitute.getIntent().getStringExtra("goodCode");
  }
}
