/*
 * Fills the activity's routed fields from its launch intent. The SerializationService lookup runs
 * first. Then sourceInfo is read as a string, and the two flags are read as booleans. Each flag
 * falls back to the field's current value when its extra is absent.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineMatchingActivityNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OnlineMatchingActivityNew substitute = (OnlineMatchingActivityNew)target;
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    substitute.isFromRecommend = substitute.getIntent().getBooleanExtra("isFromRecommend", substitute.isFromRecommend);
    substitute.isUpdateNeed = substitute.getIntent().getBooleanExtra("isUpdateNeed", substitute.isUpdateNeed);
  }
}
