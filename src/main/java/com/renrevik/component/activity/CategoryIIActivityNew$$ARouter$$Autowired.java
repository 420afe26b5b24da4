/*
 * Copies six string extras from the launching Intent into the same-named fields of the
 * CategoryIIActivityNew given to inject. A key absent from the Intent leaves its field null. It
 * also fetches ARouter's SerializationService on each call.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryIIActivityNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be a CategoryIIActivityNew. Any other object throws
    // ClassCastException before a field is set.
    CategoryIIActivityNew substitute = (CategoryIIActivityNew)target;
    substitute.titleStr = substitute.getIntent().getStringExtra("titleStr");
    substitute.screenStr = substitute.getIntent().getStringExtra("screenStr");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    substitute.order = substitute.getIntent().getStringExtra("order");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
