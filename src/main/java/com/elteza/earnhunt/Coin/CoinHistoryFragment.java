/*
 * Shows the signed-in user's coin history in a list, read once from the COIN_HISTORY node under
 * the user's id each time the fragment starts. onCreateView builds the list, adapter and layout
 * manager, and onStart fills that same list, so onCreateView must have run before onStart. Each
 * database child becomes a CoinHistoryModel and reaches CoinHistoryAdapter through the shared
 * list.
 */
package com.elteza.earnhunt.Coin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elteza.earnhunt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class CoinHistoryFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced,
     * letting the adapter keep seeing it.
     */
    private List<CoinHistoryModel> coinHistoryModelList;
    private CoinHistoryAdapter adapter;

    public CoinHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_coin_history, container, false);

        recyclerView = view.findViewById(R.id.coinHisRec);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reverse layout together with stack from end shows the last entry read at the top of the
        // list and the first at the bottom.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        coinHistoryModelList = new ArrayList<>();
        adapter = new CoinHistoryAdapter(coinHistoryModelList, getActivity());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A single-value read fetches the data once per start instead of listening for later
        // changes. getCurrentUser must return a user here, so someone has to be signed in.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("COIN_HISTORY");
        reference.child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()){
                            // Clearing first keeps a repeated start from appending the same
                            // entries twice. When the node is absent this is skipped and the
                            // earlier rows stay.
                            coinHistoryModelList.clear();
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()){

                                // Each child is expected to hold all five fields. Their values go
                                // through toString, so amounts and balances arrive as text.
                                String CoinAdded = dataSnapshot.child("coinAdded").getValue().toString();
                                String AddedDate = dataSnapshot.child("addedDate").getValue().toString();
                                String AddDesc = dataSnapshot.child("addDesc").getValue().toString();
                                String type = dataSnapshot.child("type").getValue().toString();
                                String closingCoin = dataSnapshot.child("closingCoin").getValue().toString();

                                coinHistoryModelList.add(new CoinHistoryModel(CoinAdded, AddedDate,
                                        AddDesc, type, closingCoin));

                                // Called once per child inside the loop, so the adapter refreshes
                                // after every entry rather than once at the end.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // On a failed read the list keeps whatever it showed before, and the error is shown.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(view.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
