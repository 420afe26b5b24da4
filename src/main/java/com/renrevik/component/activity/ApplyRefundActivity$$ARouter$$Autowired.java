/*
 * Copies the launching Intent's extras into the matching fields of an ApplyRefundActivity when
 * ARouter.getInstance().inject is called on it. The activity does that first thing in initData,
 * before it reads orderId, flowId or edit.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ApplyRefundActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ApplyRefundActivity substitute = (ApplyRefundActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.flowId = substitute.getIntent().getStringExtra("flowId");
    // When the edit extra is missing, the field keeps its current value, which is false unless set
    // earlier, rather than being reset.
    substitute.edit = substitute.getIntent().getBooleanExtra("edit", substitute.edit);
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
