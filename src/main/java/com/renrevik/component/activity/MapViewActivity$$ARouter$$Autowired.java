/*
 * Copies the five string extras from a MapViewActivity's launching intent into its package-visible
 * @Autowired fields when ARouter injects that activity.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MapViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if the target is not a MapViewActivity.
    MapViewActivity substitute = (MapViewActivity)target;
    // getStringExtra returns null for an absent key, so any of these fields may stay null.
    substitute.latitude = substitute.getIntent().getStringExtra("latitude");
    substitute.longitude = substitute.getIntent().getStringExtra("longitude");
    substitute.addressName = substitute.getIntent().getStringExtra("addressName");
    substitute.companyName = substitute.getIntent().getStringExtra("companyName");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
  }
}
