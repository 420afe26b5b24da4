package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route's orderId, goodCode and sourceInfo extras into OrderDetailActivity: the detail's
 * initData reads them only through inject.
 */
public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.goodCode = substitute.getIntent().getStringExtra("goodCode");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
