/*
 * Lists the wallet types stored under the WALLET_TYPE database node on a full-screen screen.
 * onCreate builds an empty list and hands it to GiftCardAdapter. onStart then reads the node once
 * and refills that same list with WalletType objects. The adapter therefore shows whatever the
 * last successful read produced.
 */
package com.elteza.earnhunt.Coin;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elteza.earnhunt.R;

import java.util.ArrayList;
import java.util.List;

public class GiftCardActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<WalletType> giftCardModelList;
    private GiftCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_card);

        // Hides the status bar so the list uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        recyclerView = findViewById(R.id.giftCardRec);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // As in the coin history list, reverse layout with stack from end shows the last entry
        // read at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        giftCardModelList = new ArrayList<>();
        adapter = new GiftCardAdapter(giftCardModelList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("WALLET_TYPE");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // Cleared before refilling so each start replaces the entries instead of
                    // adding them again. An absent node leaves the old list in place.
                    giftCardModelList.clear();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()){

                        String gRequiredCoins = dataSnapshot.child("requiredCoins").getValue().toString();
                        String gPayType = dataSnapshot.child("paymentType").getValue().toString();
                        String gExCash = dataSnapshot.child("exchangeCash").getValue().toString();
                        String gWalletKey = dataSnapshot.child("walletKey").getValue().toString();

                        // The constructor order is required coins, payment type, exchange cash,
                        // wallet key, matching the four fields read above. Each of these fields
                        // must exist on every child.
                        giftCardModelList.add(new WalletType(gRequiredCoins, gPayType,
                                gExCash, gWalletKey));

                        // Notifies once per child, so the adapter redraws after every added wallet
                        // type.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A failed read is ignored: nothing is shown and the list keeps its earlier rows.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
