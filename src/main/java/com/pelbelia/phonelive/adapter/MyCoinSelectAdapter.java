/*
 * Shows the coin purchase options as a single-choice list. setList replaces the options with a
 * copy of a non-empty list. The selected row position is kept in index under the key "index" and
 * starts at the first row. Binding writes each option's coin count, price and bonus, then attaches
 * a click handler that records the new selection, redraws every row and passes the chosen CoinBean
 * to the OnSetItemClick listener.
 */
package com.pelbelia.phonelive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.bean.CoinBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoinSelectAdapter extends RecyclerView.Adapter<MyCoinSelectAdapter.MyCoinSelectViewHolder> {

    private Context mContext;
    private final ArrayList<CoinBean> mList;
    private OnSetItemClick mOnSetItemClick;
    /**
     * Holds the selected position under the key "index". The constructor sets it to 0, so the
     * first row is highlighted before any click, and setList does not reset it.
     */
    private Map<String, Integer> index = new HashMap<>();

    /**
     * Null or empty input leaves the current options and the selection untouched.
     */
    public void setList(List<CoinBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public MyCoinSelectAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        index.put("index", 0);
    }


    @NonNull
    @Override
    public MyCoinSelectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_coin_select_list_2, viewGroup, false);
        return new MyCoinSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCoinSelectViewHolder myViewHolder, final int position) {
        final CoinBean coinBean = mList.get(position);
        // For coin 100, money 6 and give 10, the row reads "100钻石", "￥6" and "(赠送10)".
        myViewHolder.mContent.setText(coinBean.getCoin() + "钻石");
        myViewHolder.mNumber.setText("￥" + coinBean.getMoney());
        myViewHolder.coin.setText("(赠送" + coinBean.getGive() + ")");
        // The row stored in index shows as selected, every other row white.
        myViewHolder.mVessel.setBackgroundResource(position == index.get("index") ? R.drawable.item_coin_select_bg_checked : R.drawable.item_coin_select_bg_white);
        // The handler captures this bind's position and bean, and each bind replaces the previous
        // handler on a reused view.
        myViewHolder.mVessel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a click changes nothing, not even the highlight.
                // Otherwise notifyDataSetChanged rebinds every row, so the old selection loses its
                // checked background and the new one gains it.
                if (mOnSetItemClick != null) {
                    index.put("index", position);
                    notifyDataSetChanged();
                    mOnSetItemClick.item(coinBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemClick(OnSetItemClick onSetItemClick) {
        mOnSetItemClick = onSetItemClick;
    }

    public interface OnSetItemClick {
        void item(CoinBean bean);
    }

    class MyCoinSelectViewHolder extends RecyclerView.ViewHolder {
        TextView mNumber;
        TextView mContent;
        LinearLayout mVessel;
        TextView coin;


        public MyCoinSelectViewHolder(View itemView) {
            super(itemView);
            mNumber = itemView.findViewById(R.id.tv_item_coin_select_number);
            mContent = itemView.findViewById(R.id.tv_item_coin_select_content);
            mVessel = itemView.findViewById(R.id.ll_item_coin_select_vessel);
            coin = itemView.findViewById(R.id.tv_item_coin_select_coin);
        }
    }
}
