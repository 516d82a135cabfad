/*
 * Turns a list of WalletType entries into RecyclerView rows built from the gift_card layout.
 * onCreateViewHolder inflates a row and keeps its three TextViews in a GiftCardViewHolder.
 * onBindViewHolder fills them for one position with the payment type and the labelled required
 * coins and exchange cash. The list is held by reference, so getItemCount follows the caller's
 * list, and RecyclerView redraws for changes only after the adapter is notified.
 */
package com.elteza.earnhunt.Coin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elteza.earnhunt.R;

import java.util.List;

/**
 * Shows one card per wallet type from the caller's list, kept by reference.
 */
public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.GiftCardViewHolder> {
    private List<WalletType> walletTypeList;
    private Context context;

    public GiftCardAdapter(List<WalletType> walletTypeList, Context context) {
        this.walletTypeList = walletTypeList;
        this.context = context;
    }

    @NonNull
    @Override
    public GiftCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets layout params that fit it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gift_card, parent, false);
        return new GiftCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftCardViewHolder holder, int position) {
        holder.payType.setText(walletTypeList.get(position).getPaymentType());
        // Values are strings and are joined as they are: a required coins value of "500" shows as
        // "Required Coins : 500".
        holder.requiredCoins.setText("Required Coins : "+walletTypeList.get(position).getRequiredCoins());
        holder.exCash.setText("Exchange Cash : "+walletTypeList.get(position).getExchangeCash());
    }

    @Override
    public int getItemCount() {
        return walletTypeList.size();
    }

    public class GiftCardViewHolder extends RecyclerView.ViewHolder{

        public TextView payType, requiredCoins, exCash;

        public GiftCardViewHolder(@NonNull View itemView) {
            super(itemView);

            // The ids must exist in gift_card; findViewById gives null for a missing id, and
            // binding would then throw.
            payType = itemView.findViewById(R.id.giftPayType);
            requiredCoins = itemView.findViewById(R.id.giftRequiredCoins);
            exCash = itemView.findViewById(R.id.giftExCash);
        }
    }
}
