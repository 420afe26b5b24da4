/*
 * Copies the launch values for CommentActivity from the activity's intent into its fields.
 * `ARouter` calls `inject` with the activity instance, and the activity must make that call before
 * it reads any of these fields.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentActivity substitute = (CommentActivity)target;
    // Each field is read as a String extra whose key matches the field name, and an absent extra
    // leaves the field null.
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.goodCode = substitute.getIntent().getStringExtra("goodCode");
    substitute.merchantCode = substitute.getIntent().getStringExtra("merchantCode");
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCode");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
