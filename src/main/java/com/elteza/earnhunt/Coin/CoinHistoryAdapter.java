/*
 * Binds a list of coin history entries to rows of the coin_history layout in a RecyclerView. The
 * caller owns the list and passes it in. The adapter reads that list on every bind and count, so
 * changes show once the caller notifies the adapter. Each row gets a signed amount and an icon
 * chosen by the entry type, plus the closing balance, date and description. Its background is
 * picked from seven colors by position.
 */
package com.elteza.earnhunt.Coin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elteza.earnhunt.R;

import java.util.List;

public class CoinHistoryAdapter extends RecyclerView.Adapter<CoinHistoryAdapter.CoinHisViewHolder> {
    /**
     * Shared with the caller, not copied; getItemCount and onBindViewHolder read it live at each
     * call.
     */
    private List<CoinHistoryModel> coinHistoryModelList;
    private Context context;

    public CoinHistoryAdapter(List<CoinHistoryModel> coinHistoryModelList, Context context) {
        this.coinHistoryModelList = coinHistoryModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public CoinHisViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take its layout params from the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coin_history, parent, false);
        return new CoinHisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoinHisViewHolder holder, int position) {

        // Only a type equal to ADDED, in any letter case, counts as a credit and gets a plus sign
        // and the coin_less icon. Any other type value is shown with a minus sign in front of the
        // same stored amount.
        if (coinHistoryModelList.get(position).getType().equalsIgnoreCase("ADDED")) {
            holder.hisCoinAdded.setText("+"+coinHistoryModelList.get(position).getCoinAdded());
            holder.coinImage.setImageResource(R.drawable.coin_less);
        } else {
            holder.hisCoinAdded.setText("-"+coinHistoryModelList.get(position).getCoinAdded());
            holder.coinImage.setImageResource(R.drawable.history_icon);

        }

        holder.hisCoinClosing.setText("Closing : "+coinHistoryModelList.get(position).getClosingCoin());
        holder.hisCoinDate.setText(coinHistoryModelList.get(position).getAddedDate());
        holder.hisCoinDesc.setText(coinHistoryModelList.get(position).getAddDesc());

        //multiple background color
        int i = position % 7;
        // Every remainder from 0 to 6 has a branch, so each bind sets a color and a recycled row
        // never keeps its previous one. For example, position 9 gives 9 % 7 = 2, the third color.
        if (i == 0)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#3949ab"));
        else if (i == 1)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#283593"));
        else if (i == 2)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#304ffe"));
        else if (i == 3)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#536dfe"));
        else if (i == 4)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#651fff"));
        else if (i == 5)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#3d5afe"));
        else if (i == 6)
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#4527a0"));
    }

    @Override
    public int getItemCount() {
        return coinHistoryModelList.size();
    }

    public class CoinHisViewHolder extends RecyclerView.ViewHolder{

       public TextView hisCoinAdded, hisCoinClosing, hisCoinDate, hisCoinDesc;
        private RelativeLayout coinHisLayout;
        private ImageView coinImage;

        public CoinHisViewHolder(@NonNull View itemView) {
            super(itemView);

            hisCoinAdded = itemView.findViewById(R.id.coinAdded);
            hisCoinClosing = itemView.findViewById(R.id.coinClosingSToke);
            hisCoinDate = itemView.findViewById(R.id.addCoinDate);
            hisCoinDesc = itemView.findViewById(R.id.coinDesc);
            coinImage = itemView.findViewById(R.id.coinImage);
            coinHisLayout = itemView.findViewById(R.id.coinHisLayout);
        }
    }
}
