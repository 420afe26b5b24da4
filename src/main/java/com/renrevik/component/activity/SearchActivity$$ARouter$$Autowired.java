/*
 * Copies the sourceType, searchContent, sourceInfo and key string extras from the launching Intent
 * into the matching SearchActivity fields when ARouter injects the activity. An absent extra
 * leaves its field null, and SearchActivity treats null the same as an empty string.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    substitute.searchContent = substitute.getIntent().getStringExtra("searchContent");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    substitute.key = substitute.getIntent().getStringExtra("key");
  }
}
