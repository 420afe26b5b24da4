/*
 * Feeds a vertical RecyclerView of policy recommendation entries and picks one of four row layouts
 * for each entry from its content type and thumbnail string. getItemViewType chooses the layout.
 * For picture entries it also splits the comma-separated thumbnail string into a list that it
 * stores back on the entry, and onBindViewHolder later reads that list, so binding relies on the
 * type lookup having run first for the same position. Rows of type 2 host a horizontal
 * RecyclerView backed by a PolicyRecommendVideoAdapter created for each holder. Row taps and
 * inner-card taps all go to one OnItemClickListener, and every call first checks that it is set.
 */
package com.renrevik.component.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.PolicyRecommendBean;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PolicyRecommendAdapter extends RecyclerView.Adapter<PolicyRecommendAdapter.BaseViewHolder> {
    /**
     * Entries in display order; the indexes into this list are the positions reported to the
     * listener. It starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<PolicyRecommendBean.ContentBean.DataBean> mData = new ArrayList<>();
    private Context mContext;
    /**
     * initAdapter overwrites this each time a video-list holder is created, so it refers only to
     * the newest inner adapter; binding reads each row's adapter from that row's own RecyclerView
     * instead.
     */
    private PolicyRecommendVideoAdapter policyRecommendVideoAdapter;

    /**
     * Receives every click; it may stay null, in which case taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public PolicyRecommendAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; the list must not
     * be null, because getItemCount reads its size.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<PolicyRecommendBean.ContentBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    //adapter有多个布局的时候可用
    @Override
    public int getItemViewType(int position) {
        // Maps an entry to a layout: 0 is a single video, 1 a single picture, 2 a horizontal video
        // list and 3 a three-picture row. Content type 3 gets 2 only when its nested list has
        // entries, otherwise 0. Content types 1 and 2 get 3 when the thumbnail string splits into
        // more than two parts: "a,b,c" gives three parts and type 3, while "a,b" gives type 1. Any
        // other content type falls to the base adapter, which returns 0, so it uses the
        // single-video layout.
        if (mData.get(position).getContentType() == 3) {
            if (mData.get(position).getPolicyRecommondDtoList() != null && mData.get(position).getPolicyRecommondDtoList().size() > 0) {
                return 2;
            }
            return 0;
        } else if (mData.get(position).getContentType() == 1 || mData.get(position).getContentType() == 2) {
            String str = mData.get(position).getThumbnailAddr();
            // The split happens only when a comma is present; without one the picture binding
            // falls back to the raw string. String.split drops trailing empty parts, so "a,"
            // yields one part and type 1.
            if (str.contains(",")) {
                String[] thumbnailAddr = str.split(",");
                if (thumbnailAddr.length > 0) {
                    List<String> thumbnailAddrList = new ArrayList<>();
                    for (int i = 0; i < thumbnailAddr.length; i++) {
                        thumbnailAddrList.add(thumbnailAddr[i]);
                    }
                    // Stored on the shared entry so onBindViewHolder can read the parts without
                    // splitting again; the three-picture row depends on this having run.
                    mData.get(position).setThumbnailAddrList(thumbnailAddrList);
                }
                if (thumbnailAddr.length > 2) {
                    return 3;
                }
            }
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Each case inflates the layout for the type returned by getItemViewType; type 0 and any
        // unlisted value use the single-video layout.
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_policy_recommend_pic_one, parent, false);
                return new PicOneViewHolder(v);
            case 2:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_policy_recommend_video_list, parent, false);
                VideoListViewHolder videoListViewHolder = new VideoListViewHolder(v);
                // The inner list is wired once, when the holder is made; later binds only swap its
                // data and listener.
                initAdapter(videoListViewHolder);
                return videoListViewHolder;
            case 3:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_policy_recommend_pic_list, parent, false);
                return new PicListViewHolder(v);
            default:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_policy_recommend_video_one, parent, false);
                return new VideoOneViewHolder(v);
        }
    }

    /**
     * Gives the holder's RecyclerView a new PolicyRecommendVideoAdapter, a horizontal
     * LinearLayoutManager and a divider decoration built from divider_5.
     */
    private void initAdapter(VideoListViewHolder videoListViewHolder) {
        //初始化适配器
        policyRecommendVideoAdapter = new PolicyRecommendVideoAdapter(mContext);
        //设置recyclerView为固定尺寸
        videoListViewHolder.rvPolicyRecommendVideoList.setHasFixedSize(true);
        //初始化布局管理器为 线性布局
        videoListViewHolder.rvPolicyRecommendVideoList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        MyItemDecoration myItemDecoration = new MyItemDecoration(mContext, RecyclerView.HORIZONTAL, R.drawable.divider_5);
        // Adds the divider only when none is attached, so calling this again on the same
        // RecyclerView does not stack spacing.
        if (videoListViewHolder.rvPolicyRecommendVideoList.getItemDecorationCount() == 0) {
            videoListViewHolder.rvPolicyRecommendVideoList.addItemDecoration(myItemDecoration);
        }
        videoListViewHolder.rvPolicyRecommendVideoList.setAdapter(policyRecommendVideoAdapter);
    }

    /**
     * Fills a row according to the holder's class; each branch sets the text and images and then
     * installs click listeners. The position is captured as final, so the listeners report the
     * position the row had when it was bound.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @SuppressLint("RecyclerView") final int selPos) {
        PolicyRecommendBean.ContentBean.DataBean item = mData.get(selPos);
        if (holder instanceof VideoOneViewHolder) {
            VideoOneViewHolder videoOneViewHolder = (VideoOneViewHolder) holder;
            videoOneViewHolder.tvPolicyVideo.setText(item.getTitle());
            //设置除了padding之外的item尺寸
            RelativeLayout.LayoutParams mItemParam = (RelativeLayout.LayoutParams) videoOneViewHolder.ivPolicyRecommendVideoPic.getLayoutParams();
            // The width is the DisplayUtil screen value minus 32dp, and the height keeps 16:9. For
            // a width of 984px, 984 / 16 is 61 by integer division and the height is 549, a little
            // under exact 16:9 because the division truncates before the multiply.
            int resolutionX = DisplayUtil.getResolutionX(mContext) - DisplayUtil.dip2px(mContext, 32f);
            int itemHeight = resolutionX / 16 * 9;
            //按照item指定宽高设置图片参数
            mItemParam.width = resolutionX;
            mItemParam.height = itemHeight;
            videoOneViewHolder.ivPolicyRecommendVideoPic.setLayoutParams(mItemParam);
            String str = mData.get(selPos).getThumbnailAddr();
            // A comma-separated address uses only its first part as the cover; a single address is
            // loaded as it is. Glide shows icon_brand_default while loading and on error.
            if (str.contains(",")) {
                String[] thumbnailAddr = str.split(",");
                Glide.with(mContext)
                        .load(thumbnailAddr[0])
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                        .into(videoOneViewHolder.ivPolicyRecommendVideoPic);
            } else {
                Glide.with(mContext)
                        .load(str)
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                        .into(videoOneViewHolder.ivPolicyRecommendVideoPic);
            }
            videoOneViewHolder.tvPolicyRecommendPeopleName.setText(mData.get(selPos).getPublishOrgn());
            videoOneViewHolder.tvPolicyRecommendPeopleTime.setText("   " + mData.get(selPos).getPublishTimeHandle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Single-video rows report videoClick, whereas both picture layouts report
                        // click.
                        mOnItemClickListener.videoClick(selPos);
                    }
                }
            });
        }
        if (holder instanceof PicOneViewHolder) {
            PicOneViewHolder picOneViewHolder = (PicOneViewHolder) holder;
            picOneViewHolder.tvPolicyRecommendPicOne.setText(item.getTitle());
            //设置除了padding之外的item尺寸
            int resolutionX = DisplayUtil.getResolutionX(mContext) - DisplayUtil.dip2px(mContext, 32f) - DisplayUtil.dip2px(mContext, 15f);
            int itemWidth = resolutionX / 3;
            int itemHeight = itemWidth * 84 / 111;
            //按照item指定宽高设置图片参数
            LinearLayout.LayoutParams mParamOne = (LinearLayout.LayoutParams) picOneViewHolder.ivPolicyRecommendPicOne.getLayoutParams();
            mParamOne.width = itemWidth;
            mParamOne.height = itemHeight;
            picOneViewHolder.ivPolicyRecommendPicOne.setLayoutParams(mParamOne);
            // The list exists only when the thumbnail string contained a comma; otherwise the raw
            // string is loaded.
            if (item.getThumbnailAddrList() != null && item.getThumbnailAddrList().size() > 0) {
                Glide.with(mContext)
                        .load(item.getThumbnailAddrList().get(0))
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                        .into(picOneViewHolder.ivPolicyRecommendPicOne);
            } else {
                Glide.with(mContext)
                        .load(item.getThumbnailAddr())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                        .into(picOneViewHolder.ivPolicyRecommendPicOne);
            }
            picOneViewHolder.tvPolicyRecommendPeopleName.setText(mData.get(selPos).getPublishOrgn());
            picOneViewHolder.tvPolicyRecommendPeopleTime.setText("   " + mData.get(selPos).getPublishTimeHandle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.click(selPos);
                    }
                }
            });
        }
        if (holder instanceof VideoListViewHolder) {
            // each video list row has its own inner adapter
            PolicyRecommendVideoAdapter videoAdapter = (PolicyRecommendVideoAdapter) ((VideoListViewHolder) holder).rvPolicyRecommendVideoList.getAdapter();
            // Replaces the inner data on every bind, so a recycled row shows this entry's nested
            // list; getItemViewType chose type 2 only when that list was non-empty.
            videoAdapter.setData(item.getPolicyRecommondDtoList());
            // Set again on every bind so that inner taps report this row's position together with
            // the tapped card's index.
            videoAdapter.setOnItemClickListener(new PolicyRecommendVideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.videoListClick(selPos, pos);
                    }
                }
            });
            // Taps on the row itself, as opposed to a card inside it, report videoClick with the
            // row position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.videoClick(selPos);
                    }
                }
            });
        }
        if (holder instanceof PicListViewHolder) {
            PicListViewHolder picListViewHolder = (PicListViewHolder) holder;
            picListViewHolder.tvPolicyRecommendPicList.setText(item.getTitle());
            //设置除了padding之外的item尺寸
            int resolutionX = DisplayUtil.getResolutionX(mContext) - DisplayUtil.dip2px(mContext, 32f) - DisplayUtil.dip2px(mContext, 15f);
            int itemWidth = resolutionX / 3;
            int itemHeight = itemWidth * 84 / 111;
            //按照item指定宽高设置图片参数
            LinearLayout.LayoutParams mParamOne = (LinearLayout.LayoutParams) picListViewHolder.ivPolicyRecommendPicListOne.getLayoutParams();
            mParamOne.width = itemWidth;
            mParamOne.height = itemHeight;
            picListViewHolder.ivPolicyRecommendPicListOne.setLayoutParams(mParamOne);
            LinearLayout.LayoutParams mParamTwo = (LinearLayout.LayoutParams) picListViewHolder.ivPolicyRecommendPicListTwo.getLayoutParams();
            mParamTwo.width = itemWidth;
            mParamTwo.height = itemHeight;
            picListViewHolder.ivPolicyRecommendPicListTwo.setLayoutParams(mParamTwo);
            LinearLayout.LayoutParams mParamThree = (LinearLayout.LayoutParams) picListViewHolder.ivPolicyRecommendPicListThree.getLayoutParams();
            mParamThree.width = itemWidth;
            mParamThree.height = itemHeight;
            picListViewHolder.ivPolicyRecommendPicListThree.setLayoutParams(mParamThree);
            // Indexes 0 to 2 are present because type 3 is chosen only when the split produced
            // more than two parts; any parts after the third are not shown.
            Glide.with(mContext)
                    .load(item.getThumbnailAddrList().get(0))
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                    .into(picListViewHolder.ivPolicyRecommendPicListOne);
            Glide.with(mContext)
                    .load(item.getThumbnailAddrList().get(1))
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                    .into(picListViewHolder.ivPolicyRecommendPicListTwo);
            Glide.with(mContext)
                    .load(item.getThumbnailAddrList().get(2))
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                    .into(picListViewHolder.ivPolicyRecommendPicListThree);
            picListViewHolder.tvPolicyRecommendPeopleName.setText(mData.get(selPos).getPublishOrgn());
            picListViewHolder.tvPolicyRecommendPeopleTime.setText("   " + mData.get(selPos).getPublishTimeHandle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.click(selPos);
                    }
                }
            });
        }
    }

    /**
     * 重写方法设置item数目
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * click serves both picture layouts, and videoClick serves single-video and video-list rows.
     * videoListClick serves a card inside a video list, where position is the outer row and pos is
     * the card's index in that row's nested list.
     */
    public interface OnItemClickListener {
        void click(int position);

        void videoClick(int position);

        void videoListClick(int position, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }

    /**
     * Holder for layout 0: title, 16:9 cover image and the publisher and time line.
     */
    public class VideoOneViewHolder extends BaseViewHolder {
        private TextView tvPolicyVideo;
        private RelativeLayout rlPolicyVideo;
        private RoundImageView ivPolicyRecommendVideoPic;
        private TextView tvPolicyRecommendPeopleName;
        private TextView tvPolicyRecommendPeopleTime;

        VideoOneViewHolder(View itemView) {
            super(itemView);
            tvPolicyVideo = itemView.findViewById(R.id.tv_policy_video);
            rlPolicyVideo = itemView.findViewById(R.id.rl_policy_video);
            ivPolicyRecommendVideoPic = itemView.findViewById(R.id.iv_policy_recommend_video_pic);
            tvPolicyRecommendPeopleName = itemView.findViewById(R.id.tv_policy_recommend_people_name);
            tvPolicyRecommendPeopleTime = itemView.findViewById(R.id.tv_policy_recommend_people_time);
            ivPolicyRecommendVideoPic.setRadius(4);
        }
    }

    public class PicOneViewHolder extends BaseViewHolder {
        private TextView tvPolicyRecommendPicOne;
        private RoundImageView ivPolicyRecommendPicOne;
        private TextView tvPolicyRecommendPeopleName;
        private TextView tvPolicyRecommendPeopleTime;

        PicOneViewHolder(View itemView) {
            super(itemView);
            tvPolicyRecommendPicOne = itemView.findViewById(R.id.tv_policy_recommend_pic_one);
            ivPolicyRecommendPicOne = itemView.findViewById(R.id.iv_policy_recommend_pic_one);
            tvPolicyRecommendPeopleName = itemView.findViewById(R.id.tv_policy_recommend_people_name);
            tvPolicyRecommendPeopleTime = itemView.findViewById(R.id.tv_policy_recommend_people_time);
            ivPolicyRecommendPicOne.setRadius(4);
        }
    }

    /**
     * Holder for layout 3, whose three image slots onBindViewHolder sizes alike.
     */
    public class PicListViewHolder extends BaseViewHolder {
        private TextView tvPolicyRecommendPicList;
        private YLCircleImageView ivPolicyRecommendPicListOne;
        private ImageView ivPolicyRecommendPicListTwo;
        private YLCircleImageView ivPolicyRecommendPicListThree;
        private TextView tvPolicyRecommendPeopleName;
        private TextView tvPolicyRecommendPeopleTime;

        PicListViewHolder(View itemView) {
            super(itemView);
            tvPolicyRecommendPicList = itemView.findViewById(R.id.tv_policy_recommend_pic_list);
            ivPolicyRecommendPicListOne = itemView.findViewById(R.id.iv_policy_recommend_pic_list_one);
            ivPolicyRecommendPicListTwo = itemView.findViewById(R.id.iv_policy_recommend_pic_list_two);
            ivPolicyRecommendPicListThree = itemView.findViewById(R.id.iv_policy_recommend_pic_list_three);
            tvPolicyRecommendPeopleName = itemView.findViewById(R.id.tv_policy_recommend_people_name);
            tvPolicyRecommendPeopleTime = itemView.findViewById(R.id.tv_policy_recommend_people_time);
        }
    }

    /**
     * Holder for layout 2; initAdapter gives its RecyclerView an adapter before the holder is
     * first bound.
     */
    public class VideoListViewHolder extends BaseViewHolder {
        private RecyclerView rvPolicyRecommendVideoList;

        VideoListViewHolder(View itemView) {
            super(itemView);
            rvPolicyRecommendVideoList = itemView.findViewById(R.id.rv_policy_recommend_video_list);
        }
    }

    /**
     * Common supertype so one adapter can return all four holder kinds; onBindViewHolder tells
     * them apart with instanceof.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

}
