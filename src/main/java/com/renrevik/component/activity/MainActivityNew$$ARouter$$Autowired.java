/*
 * Copies extras from the launching intent into the fields of the MainActivityNew passed as target,
 * which it casts directly; MainActivityNew triggers this at the start of initData.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivityNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivityNew substitute = (MainActivityNew)target;
    // Absent string extras become null, while the int and boolean reads use the field's current
    // value as the default, so index and isChangePageInfo keep 0 and false.
    substitute.data = substitute.getIntent().getStringExtra("data");
    substitute.attachInfo = substitute.getIntent().getStringExtra("attachInfo");
    substitute.index = substitute.getIntent().getIntExtra("index", substitute.index);
    substitute.openSourceInfo = substitute.getIntent().getStringExtra("openSourceInfo");
    substitute.isChangePageInfo = substitute.getIntent().getBooleanExtra("isChangePageInfo", substitute.isChangePageInfo);
  }
}
