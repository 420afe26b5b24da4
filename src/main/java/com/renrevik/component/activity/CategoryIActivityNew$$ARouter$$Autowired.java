/*
 * Copies four string extras from the launching Intent (titleStr, categoryId, sourceType and
 * sourceInfo) onto the same-named fields of CategoryIActivityNew when the router calls inject,
 * after first fetching the router's SerializationService; a missing extra leaves its field null.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryIActivityNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CategoryIActivityNew substitute = (CategoryIActivityNew)target;
    substitute.titleStr = substitute.getIntent().getStringExtra("titleStr");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
