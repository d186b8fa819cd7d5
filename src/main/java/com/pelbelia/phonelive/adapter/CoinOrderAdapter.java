/*
 * Shows a list of coin orders in a RecyclerView, one row per CoinOrderBean. setList copies the
 * given beans into the adapter's own list and redraws every row. onCreateViewHolder inflates the
 * item layout, and the view holder looks up its views once. onBindViewHolder then fills those
 * views from the bean at that position and loads the avatar through ImgLoader.
 */
package com.pelbelia.phonelive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.bean.CoinOrderBean;
import com.pelbelia.phonelive.glide.ImgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinOrderAdapter extends RecyclerView.Adapter<CoinOrderAdapter.CoinOrderViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter: setList copies the caller's beans into it rather than keeping the
     * caller's list, so later changes to that list only show after another setList call.
     */
    private final ArrayList<CoinOrderBean> mList;
    private OnSetItemClick mOnSetItemClick;
    private Map<String, Integer> index = new HashMap<>();


    /**
     * A null or empty list is ignored and the rows already shown stay. Only a non-empty list
     * replaces every row, followed by a full redraw.
     */
    public void setList(List<CoinOrderBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public CoinOrderAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        index.put("index", 0);
    }


    @NonNull
    @Override
    public CoinOrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_coin_order, viewGroup, false);
        return new CoinOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CoinOrderViewHolder myViewHolder, final int position) {
        // The position indexes mList directly, so getItemCount and this lookup always read the
        // same list.
        final CoinOrderBean coinOrderBean = mList.get(position);
        myViewHolder.mContent.setText(coinOrderBean.getContent());
        myViewHolder.money.setText(coinOrderBean.getMoney());
        myViewHolder.orderNum.setText(coinOrderBean.getOrder_id());
        myViewHolder.state.setText(coinOrderBean.getType_name());
        ImgLoader.display(coinOrderBean.getAvatar(),myViewHolder.photo);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemClick(OnSetItemClick onSetItemClick) {
        mOnSetItemClick = onSetItemClick;
    }

    public interface OnSetItemClick {
        void item(CoinOrderBean bean);
    }

    class CoinOrderViewHolder extends RecyclerView.ViewHolder {
        TextView money;
        TextView mContent;
        TextView state;
        RoundedImageView photo;
        TextView orderNum;


        /**
         * Views are looked up once per holder here, so a recycled holder only has its text and
         * avatar replaced in onBindViewHolder.
         */
        public CoinOrderViewHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.tv_shop_amount);
            mContent = itemView.findViewById(R.id.tv_shop_content);
            state = itemView.findViewById(R.id.tv_shop_state);
            photo = itemView.findViewById(R.id.avatar);
           orderNum= itemView.findViewById(R.id.tv_order_num);
        }
    }
}
