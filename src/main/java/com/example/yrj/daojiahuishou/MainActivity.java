package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The customer's main screen: the home page first, the store on the second tab, 我的 on the third. The home page
 * reads the extras name, phone and address this activity was started with.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Each fragment is made once per activity and reused, so going back to a tab shows the same
     * fragment object again, not a new one.
     */
    private HomePageFragment homePageFragment = new HomePageFragment();
    private StoreFragment storeFragment = new StoreFragment();
    private MineFragment mineFragment = new MineFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The home page is put in before the tab buttons are wired, so the screen is never empty
        // even if no tab is pressed.
        showFragment(homePageFragment);
        Button home = (Button) findViewById(R.id.tab_home);
        Button store = (Button) findViewById(R.id.tab_store);
        Button mine = (Button) findViewById(R.id.tab_mine);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(homePageFragment);
            }
        });
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(storeFragment);
            }
        });
        mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(mineFragment);
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment main_content holds, so only one tab shows at a time.
        // commit is asynchronous, so the fragment is not attached yet when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
