/*
 * Shows the detailed form of the team list: besides name, job and a rounded avatar, each row also
 * shows the member's introduction text. A list of beans comes from the constructor or setData.
 * onCreateViewHolder inflates item_team_introduction_detail, and onBindViewHolder copies one
 * bean's fields into the four views cached by the holder.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class TeamIntroductionDetailAdapter extends RecyclerView.Adapter<TeamIntroductionDetailAdapter.ViewHold> {
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked for an
     * item.
     */
    private List<TeamIntroductionBean> mList;

    public TeamIntroductionDetailAdapter(Context context, List<TeamIntroductionBean> list) {
        this.context = context;
        this.mList = list;
    }

    public void setData(List<TeamIntroductionBean> list) {
        this.mList = list;
        // The new list is used as given and all rows are rebound at once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_introduction_detail, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        TeamIntroductionBean bean = mList.get(position);
        holder.tvTeamPeopleNameDetail.setText(bean.getName());
        holder.tvTeamPeoplePositionDetail.setText(bean.getJob());
        holder.tvTeamPeopleIntroductionDetail.setText(bean.getIntroduce());

        holder.rivTeamPeopleAvatarDetail.setRadius(30);
        // No placeholder or error image is set here, so Glide's defaults decide what shows while
        // the logo loads or if it fails.
        Glide.with(context).load(bean.getLogo()).into(holder.rivTeamPeopleAvatarDetail);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; otherwise there is one row per bean.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView rivTeamPeopleAvatarDetail;
        TextView tvTeamPeopleNameDetail;
        TextView tvTeamPeoplePositionDetail;
        /**
         * Found once per inflated row, so binding doesn't repeat the view lookups.
         */
        TextView tvTeamPeopleIntroductionDetail;

        public ViewHold(View itemView) {
            super(itemView);
            rivTeamPeopleAvatarDetail = itemView.findViewById(R.id.riv_team_people_avatar_detail);
            tvTeamPeopleNameDetail = itemView.findViewById(R.id.tv_team_people_name_detail);
            tvTeamPeoplePositionDetail = itemView.findViewById(R.id.tv_team_people_position_detail);
            tvTeamPeopleIntroductionDetail = itemView.findViewById(R.id.tv_team_people_introduction_detail);
        }
    }
}
