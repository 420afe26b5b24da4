package com.renrevik.component.bean;

/**
 * Reply of activity/recommendGoodFallsVersionOne for a category tab: goods cards mixed with ad
 * cards (paged). The same reply as the home feed's, so it is read with the same members; a card's
 * resultType says whether it is a good or an advertisement.
 */
public class HomeGoodsAdBean extends HomeGoodsAdBeanNew {
}
