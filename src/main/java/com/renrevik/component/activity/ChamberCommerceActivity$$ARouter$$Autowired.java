/*
 * Copies the string extras titleStr, categoryId, sourceType and sourceInfo from the launching
 * intent into the matching fields of a ChamberCommerceActivity. ARouter's inject call finds this
 * class by name and runs inject on the activity.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChamberCommerceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChamberCommerceActivity substitute = (ChamberCommerceActivity)target;
    // A missing extra leaves its field null, and the activity replaces only a blank titleStr with
    // a default.
    substitute.titleStr = substitute.getIntent().getStringExtra("titleStr");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
