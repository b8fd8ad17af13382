/*
 * RecyclerView adapter for club activities that picks a holder for each item type. getItemViewType
 * returns each item's raw type. createItem maps 1 to the activity layout, maps 25 and 0 to the
 * article layout with the live or article holder, and maps any other value to the other layout.
 * bindData binds the item and sets its read state from an optional set of new-activity ids;
 * setNewActivityIds replaces that set and rebinds every row.
 */
package com.dalvetor.project.club.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.ClubActivityInfo;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

import java.util.Set;

/*
 * 活动列表适配器
 */
public class ActListAdapter extends BaseRecyclerViewAdapter<ClubActivityInfo> {

    /**
     * Handed to each holder when it is created; the no-argument constructor keeps it true.
     */
    private boolean showClubInfo = true;

    interface Type {
        int ARTITLE = 0;
        int ACTIVITY = 1;
        int LIVE = 25;
    }

    /**
     * Ids of activities to show as unread; null shows every row as read.
     */
    Set<String> mNewActivityIds;

    public ActListAdapter(boolean showClubInfo) {
        this.showClubInfo = showClubInfo;
    }

    public ActListAdapter() {

    }



    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup viewGroup, int viewType) {
        ClubActItemBaseHolder holder = null;
        if(viewType == Type.ACTIVITY){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.club_act_list_item, viewGroup, false);
            holder = new ClubActItemHolder(itemView);
        }
        else if(viewType == Type.LIVE){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.club_act_list_article_item, viewGroup, false);
            holder = new ActLiveItemHolder(itemView);
        }
        else  if(viewType == Type.ARTITLE){
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.club_act_list_article_item, viewGroup, false);
            holder = new ActActicleItemHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.club_act_list_other_item, viewGroup, false);
            holder = new ActOtherItemHolder(itemView);
        }
        holder.setShowClubInfo(showClubInfo);
        return holder;
    }


    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int i) {
        final ClubActivityInfo data = getItemData(i);
        if(holder instanceof ClubActItemBaseHolder){
            ClubActItemBaseHolder actHolder = (ClubActItemBaseHolder)holder;
            actHolder.bind(data);
            if(mNewActivityIds != null){
                // Read means the id is not in the set: with {"a1"}, item a1 gets
                // updateReadStatus(false) and item a2 gets true.
                actHolder.updateReadStatus(!mNewActivityIds.contains(data.getId()));
            }else{
                actHolder.updateReadStatus(true);
            }
        }
    }


    public void setNewActivityIds(Set<String> ids) {
        mNewActivityIds = ids;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
       // Each type other than 0, 1 and 25 becomes its own view type, but all of them build
       // ActOtherItemHolder.
       return getItemData(position).getType();
    }
}
