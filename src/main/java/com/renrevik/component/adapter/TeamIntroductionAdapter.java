/*
 * Shows a list of team members, each row with a name, a job title and a rounded avatar loaded by
 * Glide. The caller passes a Context and a list at construction and can swap the list later
 * through setData, which rebinds every row. onCreateViewHolder inflates item_team_introduction and
 * the holder looks up its three views once; onBindViewHolder then fills them from the bean at that
 * position.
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
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class TeamIntroductionAdapter extends RecyclerView.Adapter<TeamIntroductionAdapter.ViewHold> {
    private Context context;
    /**
     * Held by reference, not copied; it may be null, in which case the list shows no rows.
     */
    private List<TeamIntroductionBean> mList;

    public TeamIntroductionAdapter(Context context, List<TeamIntroductionBean> list) {
        this.context = context;
        this.mList = list;
    }

    public void setData(List<TeamIntroductionBean> data) {
        this.mList = data;
        // Replaces the whole list, so every visible row is rebound rather than updated item by
        // item.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_introduction, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        TeamIntroductionBean bean = mList.get(position);
        holder.tvTeamPeopleName.setText(bean.getName());
        holder.tvTeamPeoplePosition.setText(bean.getJob());

        holder.rivTeamPeopleAvatar.setRadius(30);
        // The default avatar is shown both while the image loads and when the load fails.
        Glide.with(context).load(bean.getLogo())
                .apply(new RequestOptions().error(R.mipmap.icon_team_introduction_avatar_default).placeholder(R.mipmap.icon_team_introduction_avatar_default))
                .into(holder.rivTeamPeopleAvatar);

    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so row 3 gets id 3.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView rivTeamPeopleAvatar;
        TextView tvTeamPeopleName;
        TextView tvTeamPeoplePosition;

        public ViewHold(View itemView) {
            super(itemView);
            rivTeamPeopleAvatar = itemView.findViewById(R.id.riv_team_people_avatar);
            tvTeamPeopleName = itemView.findViewById(R.id.tv_team_people_name);
            tvTeamPeoplePosition = itemView.findViewById(R.id.tv_team_people_position);
        }
    }
}
