/*
 * Copies intent extras into the matching activity's fields when ARouter injection runs. sourceInfo
 * is read as a string. The two booleans fall back to their current field values when an extra is
 * absent.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineMatchingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OnlineMatchingActivity substitute = (OnlineMatchingActivity)target;
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    // The field itself is the default, so a missing extra leaves the value unchanged. These fields
    // start false.
    substitute.isFromRecommend = substitute.getIntent().getBooleanExtra("isFromRecommend", substitute.isFromRecommend);
    substitute.isUpdateNeed = substitute.getIntent().getBooleanExtra("isUpdateNeed", substitute.isUpdateNeed);
  }
}
