/*
 * Copies route arguments from the launching intent into a ReceivingAddressActivity when ARouter
 * injects it. addressId and sourceInfo are read as string extras and needSel as a boolean.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReceivingAddressActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReceivingAddressActivity substitute = (ReceivingAddressActivity)target;
    substitute.addressId = substitute.getIntent().getStringExtra("addressId");
    // The field's current value is the default, so a missing needSel extra leaves the field as it
    // was (false unless set earlier).
    substitute.needSel = substitute.getIntent().getBooleanExtra("needSel", substitute.needSel);
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
