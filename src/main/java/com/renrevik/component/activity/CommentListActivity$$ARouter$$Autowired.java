/*
 * Copies the launch Intent's string extras into the matching package-visible fields of a
 * CommentListActivity when ARouter injects it. Each field reads the extra with its own name, and a
 * missing extra gives null, as getStringExtra does.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentListActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if ARouter passes any other target type.
    CommentListActivity substitute = (CommentListActivity)target;
    substitute.goodCode = substitute.getIntent().getStringExtra("goodCode");
    substitute.merchantCode = substitute.getIntent().getStringExtra("merchantCode");
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCode");
    substitute.scene = substitute.getIntent().getStringExtra("scene");
    substitute.commentKeyId = substitute.getIntent().getStringExtra("commentKeyId");
    substitute.totalNum = substitute.getIntent().getStringExtra("totalNum");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
