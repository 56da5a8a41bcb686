package com.evribex.mailbox.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evribex.mailbox.R;
import com.evribex.mailbox.view.fragment.UserAliasesFragment;

/**
 * The recipients of the user passed as EXTRA_USER (a user of the account, opened from the users
 * list), in UserAliasesFragment under this screen's toolbar.
 */
public class UserAliasesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_aliases);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            UserAliasesFragment fragment = new UserAliasesFragment();
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_USER", getIntent().getSerializableExtra("EXTRA_USER"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.aliasesContainer, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
