package com.renrevik.component.aui;

import com.renrevik.component.activity.BaseActivity;

/**
 * 企视频 as a page of its own. Only its type is here: ShareHelper tells the page by it, and nothing in
 * this code starts it.
 */
public abstract class AUIVideoFunctionListActivity extends BaseActivity {
}
