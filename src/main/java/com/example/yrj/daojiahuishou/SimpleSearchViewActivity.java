/*
 * Lets the user pick an address from a fixed list narrowed by a search box. The full list lives in
 * data and the current matches in find_data; each query change rebuilds find_data and installs a
 * new adapter over it. Tapping a row saves that entry under "address" in the "MyPrefsFile"
 * preferences and starts MainActivity.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SimpleSearchViewActivity extends AppCompatActivity {

    SearchView sv = null;
    ListView lv = null;
    ArrayAdapter adapter = null;
    /**
     * data holds every entry and find_data the matches for the current query; item clicks index
     * into find_data, so the rows on screen must hold the same items in the same order.
     */
    List<String> data, find_data;
    private CommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_search_view);
        data = new ArrayList<String>();
        data.add("华府西区");
        find_data = new ArrayList<String>();
        find_data.clear();
        // find_data starts as a full copy, so a click before any query resolves the same item as
        // the adapter row built from data.
        find_data.addAll(data);
        sv = (SearchView)findViewById(R.id.sv_simple_search);
        lv = (ListView)findViewById(R.id.lv_simple_search);
        titleBar = (CommonTitleBar) findViewById(R.id.shoudong_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                }
            }
        });
        adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1, data);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes find_data; this stays valid because every query change replaces
                // the adapter with one backed by find_data.
                Toast.makeText(SimpleSearchViewActivity.this, find_data.get(position).toString(), Toast.LENGTH_LONG).show();
                SharedPreferences SettingShared = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor SettingEditor = SettingShared.edit();
                SettingEditor.putString("address",find_data.get(position).toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity can read the new address as soon as it starts.
                SettingEditor.apply();
                Intent intent1 = new Intent(SimpleSearchViewActivity.this, MainActivity.class);
                startActivity(intent1);
            }
        });
        lv.setTextFilterEnabled(true);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text keeps entries that contain it as a substring, e.g. "西区" keeps
                // "华府西区"; empty text restores the full list.
                if(!TextUtils.isEmpty(newText)){
                    find_data.clear();
                    for(String s: data){
                        if(s.contains(newText)){
                            find_data.add(s);
                        }
                    }
                }else{
                    find_data.clear();
                    find_data.addAll(data);
                }

                // A fresh adapter is set after each change so the list shows the rebuilt
                // find_data.
                adapter = new ArrayAdapter(SimpleSearchViewActivity.this, android.R.layout.simple_list_item_1,find_data);
                lv.setAdapter(adapter);
                return true;
            }
        });
    }
}
