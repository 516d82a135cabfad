/*
 * Sets the home layout and places a CoinHistoryFragment in homeContainer on a fresh start. It also
 * wires two buttons that start ScratchActivity and GiftCardActivity.
 */
package com.elteza.earnhunt.Home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elteza.earnhunt.Coin.CoinHistoryFragment;
import com.elteza.earnhunt.Coin.GiftCardActivity;
import com.elteza.earnhunt.R;
import com.elteza.earnhunt.Scratch.ScratchActivity;

/**
 * The launcher: shows the coin history and opens the scratch card and the gift cards.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.homeContainer, new CoinHistoryFragment()).commit();
        }

        findViewById(R.id.scratchButton).setOnClickListener(
                v -> startActivity(new Intent(this, ScratchActivity.class)));
        findViewById(R.id.giftCardButton).setOnClickListener(
                v -> startActivity(new Intent(this, GiftCardActivity.class)));
    }
}
