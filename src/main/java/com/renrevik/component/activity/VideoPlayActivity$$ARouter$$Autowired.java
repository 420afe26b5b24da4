/*
 * Fills VideoPlayActivity's @Autowired fields from the extras of its launching Intent when ARouter
 * injection runs. url and sourceInfo are read as strings, progress and playerState as ints, and
 * data as a Serializable video item cast to DataDTO.
 */
package com.renrevik.component.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.bean.VideoListBean;

public class VideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPlayActivity substitute = (VideoPlayActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.sourceInfo = substitute.getIntent().getStringExtra("sourceInfo");
    // When an int extra is absent, the field's current value is passed as the default, so the
    // field keeps whatever it already held.
    substitute.progress = substitute.getIntent().getIntExtra("progress", substitute.progress);
    substitute.data = (VideoListBean.ContentDTO.DataDTO) substitute.getIntent().getSerializableExtra("data");
    substitute.playerState = substitute.getIntent().getIntExtra("playerState", substitute.playerState);
  }
}
