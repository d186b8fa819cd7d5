/*
 * Shows a ranked list of guard users: the first three positions each get their own layout, and
 * every later position shares a numbered plain layout. getItemViewType maps a position to one of
 * four type codes, and onCreateViewHolder inflates the matching layout into a TopVh or NormalVh.
 * onBindViewHolder switches on the same codes to cast the holder and fill it from mList, which is
 * inherited from RefreshAdapter. The votes unit name is read once from AppConfig in the
 * constructor and appended to each row's contribution.
 */
package com.pelbelia.phonelive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.phonelive.AppConfig;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.bean.GuardUserBean;
import com.pelbelia.phonelive.glide.ImgLoader;
import com.pelbelia.phonelive.utils.IconUtil;

public class GuardListAdapter extends RefreshAdapter<GuardUserBean> {
    /**
     * View type codes. The three top codes also pick which top layout is inflated, and
     * onBindViewHolder relies on the same mapping to cast the holder to the right class.
     */
    private static final int TOP_ONE = 0;
    private static final int TOP_TWO = 1;
    private static final int TOP_THREE = 2;
    private static final int TOP_NORMAL = 3;

    private String mVotesName;


    public GuardListAdapter(Context context) {
        super(context);
        mVotesName = AppConfig.getInstance().getVotesName();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TOP_ONE;
        } else if (position == 1) {
            return TOP_TWO;
        } else if (position == 2) {
            return TOP_THREE;
        } else {
            return TOP_NORMAL;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return viewType == TOP_ONE ? new TopVh(mInflater.inflate(R.layout.item_main_list_top_1, viewGroup, false)) :
                viewType == TOP_TWO ? new TopVh(mInflater.inflate(R.layout.item_main_list_top_2, viewGroup, false)) :
                        viewType == TOP_THREE ? new TopVh(mInflater.inflate(R.layout.item_main_list_top_3, viewGroup, false)) :
                                new NormalVh(mInflater.inflate(R.layout.item_main_list_top_normal, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // The type is worked out again from the position rather than read from vh. The cast holds
        // because the holder at this position was created for the same getItemViewType result.
        switch (getItemViewType(position)) {
            case TOP_ONE:
            case TOP_TWO:
            case TOP_THREE:
                TopVh top = (TopVh) vh;
                top.setData(mList.get(position), position);
                break;
            case TOP_NORMAL:
            default:
                NormalVh normal = (NormalVh) vh;
                normal.setData(mList.get(position), position);
                break;
        }
    }

    class TopVh extends RecyclerView.ViewHolder {

        TextView mVotes;
        ImageView mAvatar;
        TextView mName;
        ImageView mSex;

        View item;

        public TopVh(View itemView) {
            super(itemView);
            item = itemView;
            mVotes = itemView.findViewById(R.id.textView);
            mName = itemView.findViewById(R.id.textView2);
            mSex = itemView.findViewById(R.id.imageView4);
            mAvatar = itemView.findViewById(R.id.imageView5);
        }

        /**
         * Tags the row view with its bean so a click handler can read it back. The position is not
         * displayed, because TopVh has no order view.
         */
        void setData(GuardUserBean bean, int position) {
            item.setTag(bean);
            // The text is the contribution, a space and the votes name. For example, a
            // contribution of 120 and a votes name V give "120 V".
            mVotes.setText(bean.getContribute() + " " + mVotesName);
            mName.setText(bean.getUserNiceName());
            mSex.setImageResource(IconUtil.getSexIcon(bean.getSex()));
            ImgLoader.display(bean.getAvatarThumb(), mAvatar);
        }
    }

    class NormalVh extends RecyclerView.ViewHolder {

        TextView mOrder;
        TextView mVotes;
        ImageView mAvatar;
        TextView mName;
        ImageView mSex;

        View item;

        public NormalVh(View itemView) {
            super(itemView);
            item = itemView;
            mOrder = itemView.findViewById(R.id.textView0);
            mVotes = itemView.findViewById(R.id.textView);
            mName = itemView.findViewById(R.id.textView2);
            mSex = itemView.findViewById(R.id.imageView4);
            mAvatar = itemView.findViewById(R.id.imageView5);
        }

        void setData(GuardUserBean bean, int position) {
            item.setTag(bean);
            // The rank shown is one-based: position 3, the first normal row, shows 4.
            mOrder.setText(String.valueOf(position + 1));
            mVotes.setText(bean.getContribute() + " " + mVotesName);
            mName.setText(bean.getUserNiceName());
            mSex.setImageResource(IconUtil.getSexIcon(bean.getSex()));
            ImgLoader.display(bean.getAvatarThumb(), mAvatar);
        }
    }
}
