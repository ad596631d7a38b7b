/*
 * Hosts UserZjJmFra in flContent and passes it the album "id" from the intent as its own "id"
 * argument.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.fragment.zhuanji.UserZjJmFra;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;

/**
 * One of my albums, opened from the creator centre with its "id": its episodes as their creator
 * sees them (UserZjJmFra).
 */
public class UserZjDetailAct extends BaseFragAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_zj_detail);
        SimpleToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.wdzj));
        toolbar.setClickListener(v -> finish(), false, 0);
        // Added only on first creation. After recreation the fragment manager restores UserZjJmFra
        // itself, and adding it here again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("id", getIntent().getStringExtra("id"));
            UserZjJmFra episodes = new UserZjJmFra();
            episodes.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, episodes).commit();
        }
    }
}
