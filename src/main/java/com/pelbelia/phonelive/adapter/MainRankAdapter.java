/*
 * Shows a ranking list of users in either contribution or profit mode, with the first three ranks
 * in their own layouts and the rest in a numbered plain layout. The constructor picks the unit
 * name from AppConfig by mode. It also builds one click listener that every holder attaches, and
 * that listener reports the tagged ListBean to the item listener inherited from RefreshAdapter.
 * Binding happens in the payload overload of onBindViewHolder. insertList appends a page of
 * results and then scrolls the list by the load-more height.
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
import com.pelbelia.phonelive.bean.ListBean;
import com.pelbelia.phonelive.glide.ImgLoader;
import com.pelbelia.phonelive.utils.IconUtil;

import java.util.List;

public class MainRankAdapter extends RefreshAdapter<ListBean> {

    private static final int TOP_ONE = 0;
    private static final int TOP_TWO = 1;
    private static final int TOP_THREE = 2;
    private static final int TOP_NORMAL = 3;
    private static final int HEAD = 0;
    private static final int NORMAL = 1;

    private View.OnClickListener mItemClickListener;
    /**
     * Unit appended to each row's total: the votes name in TYPE_PROFIT mode, and the coin name for
     * any other type value.
     */
    private String mCoinName;
    private int mType;
    /**
     * Modes passed to the constructor. Only TYPE_PROFIT is tested, so TYPE_CONTRIBUTE and any
     * other value fall back to the coin name.
     */
    public static final int TYPE_CONTRIBUTE = 0;
    public static final int TYPE_PROFIT = 1;

    public MainRankAdapter(Context context, int type) {
        super(context);
        mType = type;
        AppConfig appConfig = AppConfig.getInstance();
        mCoinName = type == TYPE_PROFIT ? appConfig.getVotesName() : appConfig.getCoinName();
        // One listener is shared by all rows and reads the bean from the tag set in setData. It
        // does nothing before a bean is bound or when no item listener is registered. The position
        // passed on is the row's position in the list.
        mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    if (mOnItemClickListener != null) {
                        ListBean bean = (ListBean) obj;
                        mOnItemClickListener.onItemClick(bean, mRecyclerView.getChildAdapterPosition(v));
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }


    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void insertList(List<ListBean> list) {
        // Does nothing when the adapter has no RecyclerView, when mList is null, or when the new
        // page is null or empty. Otherwise the rows go after the current ones: with 20 rows and a
        // page of 10, rows 20 to 29 are reported as inserted.
        if (mRecyclerView != null && mList != null && list != null && list.size() > 0) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
            // Scrolls vertically by mLoadMoreHeight only after the insertion has been announced,
            // so the scroll applies to the grown list.
            mRecyclerView.scrollBy(0, mLoadMoreHeight);
        }
    }

    @Override
    public void refreshData(List<ListBean> list) {
        super.refreshData(list);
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
        return viewType == TOP_ONE ? new RankTopVh(mInflater.inflate(R.layout.item_main_list_top_1, viewGroup, false)) :
                viewType == TOP_TWO ? new RankTopVh(mInflater.inflate(R.layout.item_main_list_top_2, viewGroup, false)) :
                        viewType == TOP_THREE ? new RankTopVh(mInflater.inflate(R.layout.item_main_list_top_3, viewGroup, false)) :
                                new RankNormalVh(mInflater.inflate(R.layout.item_main_list_top_normal, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloadList) {
        switch (getItemViewType(position)) {
            case TOP_ONE:
            case TOP_TWO:
            case TOP_THREE:
                RankTopVh top = (RankTopVh) vh;
                top.setData(mList.get(position), position);
                break;
            case TOP_NORMAL:
            default:
                RankNormalVh normal = (RankNormalVh) vh;
                normal.setData(mList.get(position), position);
                break;
        }
    }

    /**
     * Left empty because the payload overload above does all the binding and does not call this
     * one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    class RankTopVh extends RecyclerView.ViewHolder {

        TextView mVotes;
        ImageView mAvatar;
        TextView mName;
        ImageView mSex;

        View item;

        public RankTopVh(View itemView) {
            super(itemView);
            item = itemView;
            mVotes = itemView.findViewById(R.id.textView);
            mName = itemView.findViewById(R.id.textView2);
            mSex = itemView.findViewById(R.id.imageView4);
            mAvatar = itemView.findViewById(R.id.imageView5);
            // The listener is attached once per holder at creation. Later binds only change the
            // tag it reads, so a click always reports the bean currently bound.
            itemView.setOnClickListener(mItemClickListener);
        }

        void setData(ListBean bean, int position) {
            item.setTag(bean);
            // The total is shown with the mode's unit; for example, a formatted total of 1.2k and
            // a coin name C give "1.2k C".
            mVotes.setText(bean.getTotalCoinFormat() + " " + mCoinName);
            mName.setText(bean.getUserNiceName());
            mSex.setImageResource(IconUtil.getSexIcon(bean.getSex()));
            ImgLoader.display(bean.getAvatarThumb(), mAvatar);
        }
    }

    class RankNormalVh extends RecyclerView.ViewHolder {

        TextView mOrder;
        TextView mVotes;
        ImageView mAvatar;
        TextView mName;
        ImageView mSex;

        View item;

        public RankNormalVh(View itemView) {
            super(itemView);
            item = itemView;
            mOrder = itemView.findViewById(R.id.textView0);
            mVotes = itemView.findViewById(R.id.textView);
            mName = itemView.findViewById(R.id.textView2);
            mSex = itemView.findViewById(R.id.imageView4);
            mAvatar = itemView.findViewById(R.id.imageView5);
            itemView.setOnClickListener(mItemClickListener);
        }

        void setData(ListBean bean, int position) {
            item.setTag(bean);
            // The rank shown is one-based: position 3 shows 4.
            mOrder.setText("" + (position + 1));
            mVotes.setText(bean.getTotalCoinFormat() + " " + mCoinName);
            mName.setText(bean.getUserNiceName());
            mSex.setImageResource(IconUtil.getSexIcon(bean.getSex()));
            ImgLoader.display(bean.getAvatarThumb(), mAvatar);
        }
    }


}
