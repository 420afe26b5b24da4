/*
 * Requests pages of video essays and the like state of single essays from the server through
 * HttpHelper, parses each JSON reply with Gson and reports the outcome to a listener. reloadData
 * resets paging to page 1 and loadMoreData advances one page at a time from there. Both methods
 * share pageIndex and the last item seen, so the page that loadMoreData asks for depends on
 * earlier calls. likeClickData and cancelLikeClickData post an add or a cancel and return the new
 * like count, and getVideoDetail fetches whether an essay is liked along with its count. The
 * paging state is updated inside the callbacks, whenever HttpHelper delivers them.
 */
package com.renrevik.component.aui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.VideoLikeBean;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AUIVideoListController {
    /**
     * One-based number of the last page requested. reloadData sets it to 1, each loadMoreData
     * raises it before sending, and it is stepped back when that request yields no items.
     */
    private int pageIndex = 1;
    /**
     * Every page request asks for 7 items.
     */
    private int pageSize = 7;
    /**
     * Last item of the most recent non-empty page from either load method. Its id is the fourth
     * value passed to onCompletion, and loadMoreData's failure paths pass it again so the caller
     * keeps its previous cursor.
     */
    private VideoListBean.ContentDTO.DataDTO mLastVideoInfo;

    /**
     * Fetches page 1 again. A non-empty page gives the listener the list and the id of its last
     * item. An empty or content-less success gives true, a null list and 0, and a failure gives
     * false with the server message or error text and 0.
     */
    public void reloadData(String startEssayId,OnCompletionListener listener) {
        pageIndex = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // A null or empty startEssayId leaves this at 0. A non-numeric one makes parseInt throw
        // NumberFormatException before any request is sent.
        int essayId  = 0;
        if (!TextUtils.isEmpty(startEssayId)){
            essayId = Integer.parseInt(startEssayId);
        }
        JSONObject search = null;
        // The search object is added only for positive ids, so 0 or a negative id requests the
        // page without it. For example, "7" sends search {"startEssayId":7}.
        if (essayId > 0) {
            search = new JSONObject();
            try {
                search.put("startEssayId", essayId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("search", search);
        }
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/getEssayVideoPage", params, "getEssayVideoPage",
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (null != json) {
                            VideoListBean result = new Gson().fromJson(json.toString(), VideoListBean.class);
                            if (result != null) {
                                if (result.isIsSuccess()) {
                                    if (result.getContent() != null) {
                                        // Only a non-empty list replaces mLastVideoInfo, so an
                                        // empty page keeps the last item from earlier loads.
                                        if (result.getContent().getData() != null && result.getContent().getData().size() > 0) {
                                            List<VideoListBean.ContentDTO.DataDTO> resultList = result.getContent().getData();
                                            mLastVideoInfo = resultList.get(resultList.size() - 1);
                                            // With seven items whose last id is 120, the listener
                                            // receives true, the list, an empty message and 120.
                                            listener.onCompletion(true, resultList,"",mLastVideoInfo.getId());
                                        } else {
                                            listener.onCompletion(true,null,"",0);
                                        }
                                    } else {
                                        if (listener != null) listener.onCompletion(true, null,"",0);
                                    }
                                } else {
                                    // The server's own message is passed as the error text when it
                                    // reports isSuccess false.
                                    if (listener != null) listener.onCompletion(false, null,result.getMsg(),0);
                                }
                            }
                        } else {
                            if (listener != null) listener.onCompletion(false, null, "", 0);
                        }
                    }

                    @Override
                    public void onError(int type, String error) {
                        if (listener != null) listener.onCompletion(false, null, error,0);
                    }
                });
    }

    /**
     * Requests the page after pageIndex with the same optional startEssayId filter as reloadData.
     * Every outcome that brings no items steps the page back, so the next call asks for the same
     * page again.
     */
    public void loadMoreData(String startEssayId, OnCompletionListener listener) {
        pageIndex += 1;
        // Captured so each callback can tell whether a later loadMoreData or reloadData changed
        // pageIndex while this request was in flight. If so, the rollback is skipped so that it
        // doesn't undo the newer value.
        final int requestedPage = pageIndex;
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        int essayId  = 0;
        if (!TextUtils.isEmpty(startEssayId)){
            essayId = Integer.parseInt(startEssayId);
        }
        JSONObject search = null;
        if (essayId > 0) {
            search = new JSONObject();
            try {
                search.put("startEssayId", essayId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("search", search);
        }
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/getEssayVideoPage", params, "getEssayVideoPage",
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (null != json) {
                            String jsonStr = String.valueOf(json);
                            VideoListBean result = new Gson().fromJson(jsonStr, VideoListBean.class);
                            if (result != null) {
                                if (result.isIsSuccess()) {
                                    if (result.getContent() != null) {
                                        if (result.getContent().getData() != null && result.getContent().getData().size() > 0) {
                                            List<VideoListBean.ContentDTO.DataDTO> resultList
                                                    = result.getContent().getData();
                                            // Each non-empty page moves the cursor forward to its
                                            // own last item.
                                            mLastVideoInfo = resultList.get(resultList.size() - 1);
                                            if (listener != null) listener.onCompletion(true, resultList,"",mLastVideoInfo.getId());
                                        } else {
                                            // nothing loaded: step the page back so the next call asks for it again
                                            if (pageIndex == requestedPage) pageIndex -= 1;
                                            if (listener != null) listener.onCompletion(true, null,"",0);
                                        }
                                    } else {
                                        if (pageIndex == requestedPage) pageIndex -= 1;
                                        if (listener != null) listener.onCompletion(true, null,"",0);
                                    }
                                } else {
                                    // For example, when page 3 is refused and nothing else has
                                    // run, pageIndex returns to 2 and the next loadMoreData asks
                                    // for 3 again. If reloadData ran meanwhile, pageIndex is 1,
                                    // not 3, and stays 1.
                                    if (pageIndex == requestedPage) pageIndex -= 1;
                                    // On failure, the id from the last successful page is passed,
                                    // or 0 if no page has loaded yet, so the caller can keep its
                                    // current position.
                                    if (listener != null) listener.onCompletion(false, null,result.getMsg(),mLastVideoInfo == null?0:mLastVideoInfo.getId());
                                }
                            }
                        } else {
                            if (pageIndex == requestedPage) pageIndex -= 1;
                            if (listener != null) listener.onCompletion(false, null, "", mLastVideoInfo == null?0:mLastVideoInfo.getId());
                        }
                    }

                    @Override
                    public void onError(int type, String error) {
                        // Transport errors roll back the same way as server refusals, under the
                        // same check against newer calls.
                        if (pageIndex == requestedPage) pageIndex -= 1;
                        if (listener != null) listener.onCompletion(false, null, error,mLastVideoInfo == null?0:mLastVideoInfo.getId());
                    }
                });
    }

    /**
     * Posts a like for essayId. A success reports true, the new like count from the reply and
     * true. A server refusal, missing content or error reports false, 0, false and the message.
     */
    public void likeClickData(int essayId,OnCompletionListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("essayId", essayId);
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/addEssayGoodAt", params, "addEssayGoodAt",
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (null != json) {
                            String jsonStr = String.valueOf(json);
                            VideoLikeBean result = new Gson().fromJson(jsonStr, VideoLikeBean.class);
                            if (result != null) {
                                if (result.isIsSuccess()) {
                                    if (result.getContent() != null) {
                                        // The first value marks the essay as now liked, and the
                                        // third marks that the request succeeded.
                                        listener.onLikeClickCallBack(true,result.getContent().getGoodNum(),true,"");
                                    } else {
                                        if (listener != null) listener.onLikeClickCallBack(false, 0, false, result.getMsg());
                                    }
                                } else {
                                    if (listener != null) listener.onLikeClickCallBack(false, 0, false, result.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int type, String error) {
                        if (listener != null) listener.onLikeClickCallBack(false, 0, false, error);
                    }
                });
    }

    /**
     * Posts the removal of a like for essayId, with the same reply handling as likeClickData.
     */
    public void cancelLikeClickData(int essayId,OnCompletionListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("essayId", essayId);
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/cancelEssayGoodAt", params, "cancelEssayGoodAt",
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (null != json) {
                            String jsonStr = String.valueOf(json);
                            VideoLikeBean result = new Gson().fromJson(jsonStr, VideoLikeBean.class);
                            if (result != null) {
                                if (result.isIsSuccess()) {
                                    if (result.getContent() != null) {
                                        // The first value is false even on success, because it
                                        // marks the essay as no longer liked. Callers must read
                                        // the third value to tell a completed cancel from a
                                        // failure.
                                        listener.onLikeClickCallBack(false,result.getContent().getGoodNum(),true,"");
                                    } else {
                                        if (listener != null) listener.onLikeClickCallBack(false, 0, false, result.getMsg());
                                    }
                                } else {
                                    if (listener != null) listener.onLikeClickCallBack(false, 0, false, result.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int type, String error) {
                        if (listener != null) listener.onLikeClickCallBack(false, 0, false, error);
                    }
                });
    }

    /**
     * Reads the liked flag and like count for essayId and passes them to an OnLikeListener, not
     * the OnCompletionListener used by the other requests. Failures report false, false, 0 and the
     * message.
     */
    public void getVideoDetail(int essayId,OnLikeListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("essayId", essayId);
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/getEssayGoodAt", params, "getEssayGoodAt",
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (null != json) {
                            String jsonStr = String.valueOf(json);
                            VideoDetailBean result = new Gson().fromJson(jsonStr, VideoDetailBean.class);
                            if (result != null) {
                                if (result.isIsSuccess()) {
                                    if (result.getContent() != null) {
                                        // The order is success, liked flag, like count, then an
                                        // empty message.
                                        listener.onLikeCallBack(true,result.getContent().getIsGoodAt(),result.getContent().getGoodNum(),"");
                                    } else {
                                        if (listener != null) listener.onLikeCallBack(false, false, 0, result.getMsg());
                                    }
                                } else {
                                    if (listener != null) listener.onLikeCallBack(false, false, 0, result.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int type, String error) {
                        if (listener != null) listener.onLikeCallBack(false, false, 0, error);
                    }
                });
    }

}
