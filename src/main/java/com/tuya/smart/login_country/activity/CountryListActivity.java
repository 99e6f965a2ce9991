package com.tuya.smart.login_country.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Country picker: hands back "COUNTRY_NAME" and "PHONE_CODE" of the chosen country.
 * (Written for the family member screens; the login area's fuller screen replaces it.)
 */
public class CountryListActivity extends Activity {
    public static final String[][] COUNTRIES = {{"China", "86"}, {"United States", "1"}, {"United Kingdom", "44"},
            {"Germany", "49"}, {"Japan", "81"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = COUNTRIES[i][0] + " +" + COUNTRIES[i][1];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("COUNTRY_NAME", COUNTRIES[position][0]);
                data.putExtra("PHONE_CODE", COUNTRIES[position][1]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
