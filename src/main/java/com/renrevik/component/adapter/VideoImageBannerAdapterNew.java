/*
 * Feeds a banner carousel whose pages are either videos or still images, choosing each page's type
 * from whether its entry has a video URL. onCreateHolder inflates a video or image layout for that
 * type, and onBindView routes the holder to setVideo or setImage. Video pages play in an
 * AGVideoBanner with a Glide-loaded poster; image pages go through ImageCacheUtils. The adapter
 * tracks one video view in a shared field, so the owner can later pause it with setVideoStop or
 * release playback with setVideoDestroy.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.utils.ImageCacheUtils;
import com.renrevik.component.view.AGVideo;
import com.renrevik.component.view.AGVideoBanner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoImageBannerAdapterNew extends BannerAdapter<BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO, RecyclerView.ViewHolder> {
    public final static int VIDEO = 1; // 视频
    public final static int IMAGE = 2; // 图片

    /**
     * Must be non-null: getItemCount and getItemViewType read it without a check.
     */
    protected List<BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO> mDataList = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * There is a single field for the video view. Each VideoHolder constructor overwrites it, and
     * starting a video points it at that video's view, so setVideoStop pauses the one started.
     */
    private AGVideoBanner jpBannerVideo;

    public VideoImageBannerAdapterNew(Context context, List<BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO> list) {
        super(list);
        mContext = context;
        mDataList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty video string counts as an image page; for example, an entry with only an
        // image URL gives IMAGE (2).
        if (!TextUtils.isEmpty(mDataList.get(position).getVideo())) return VIDEO;
        return IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        RecyclerView.ViewHolder holder;
        // Any type other than VIDEO falls through to the image layout.
        if (viewType == VIDEO) {
            View view = inflater.inflate(R.layout.item_gsyvideopay, parent, false);
            holder = new VideoHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_banner_image_new, parent, false);
            holder = new ImageHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO data, int position, int size) {
        // The holder's class already matches the type that getItemViewType chose for the same
        // entry, so checking the holder is enough.
        if (holder instanceof VideoHolder) {
            setVideo(holder, data, position, size);
        } else {
            setImage(holder, data, position, size);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.banner_iv);
        }

    }

    class VideoHolder extends RecyclerView.ViewHolder {

        public VideoHolder(View itemView) {
            super(itemView);
            jpBannerVideo = itemView.findViewById(R.id.banner_video);
        }

    }

    private void setImage(RecyclerView.ViewHolder holder, BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO data, int position, int size) {
        ImageView image = ((ImageHolder) holder).image;
        // A new ImageCacheUtils is created on every bind and given the page's image URL.
        new ImageCacheUtils(mContext).display(image, data.getImgUrl());
    }

    public void setVideoStop() {
        // This only acts while the player is playing. It pauses the media first, then updates
        // the player state and the start button.
        if (jpBannerVideo != null && jpBannerVideo.state == AGVideo.STATE_PLAYING) {
            // Without a media interface the pause call is skipped, but the state and start image
            // are still updated.
            if (jpBannerVideo.mediaInterface != null) jpBannerVideo.mediaInterface.pause();
            jpBannerVideo.onStatePause();
            jpBannerVideo.updateStartImage();
        }
    }

    /**
     * Releases the tracked player's media if it has one, then calls AGVideo.releaseAllVideos in
     * every case, even when no video was tracked.
     */
    public void setVideoDestroy() {
        if (jpBannerVideo != null && jpBannerVideo.mediaInterface != null)
            jpBannerVideo.mediaInterface.release();
        AGVideo.releaseAllVideos();
    }

    private void setVideo(RecyclerView.ViewHolder holder, BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO data, int position, int size) {
        // This binds the video view of the holder passed in, and uses an empty title.
        AGVideoBanner video = holder.itemView.findViewById(R.id.banner_video);
        video.setUp(data.getVideo(), "");
        video.setJzVideoListener(new AGVideoBanner.ItemClickListener() {
            @Override
            public void click() {
                // The field is updated before the owner's callback runs, so the callback can
                // already call setVideoStop on this view.
                jpBannerVideo = video;
                if (mItemClickListener != null) {
                    mItemClickListener.click();
                }
            }
        });
        // The poster uses the same image URL field as image pages. It is cropped to fill, and the
        // default banner picture shows while loading or on failure.
        Glide.with(mContext).load(data.getImgUrl())
                .apply(new RequestOptions().centerCrop().error(R.mipmap.icon_home_banner_default_new).placeholder(R.mipmap.icon_home_banner_default_new))
                .into(video.posterImageView);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface ItemClickListener {
        void click();
    }

    /**
     * Optional; with no listener, a tap only updates the tracked video field.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
