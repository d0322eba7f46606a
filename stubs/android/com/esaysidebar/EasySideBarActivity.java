// Stand-in for the EasySideBar city picker's screen: a plain list (location city, hot cities, all
// cities) built in code; a tap returns RESULT_OK with extra "selected" = the picked name.
package com.esaysidebar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EasySideBarActivity extends Activity {
    static final String TITLE = "esb_title", COLOR = "esb_color", HOT = "esb_hot",
            LOCATION = "esb_location", CITIES = "esb_cities";
    private final List<String> rows = new ArrayList<>();
    private final List<Boolean> header = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        final int color = in.getIntExtra(COLOR, 0xff0095ee);
        String title = in.getStringExtra(TITLE);
        if (title != null) setTitle(title);
        String loc = in.getStringExtra(LOCATION);
        section("定位城市", loc == null || loc.isEmpty() ? null : list(loc));
        section("热门城市", in.getStringArrayListExtra(HOT));
        section("城市列表", in.getStringArrayListExtra(CITIES));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(this);
        t.setText(title);
        t.setTextSize(20);
        t.setPadding(24, 24, 24, 24);
        root.addView(t);
        ListView lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows) {
            @Override
            public boolean isEnabled(int position) {
                return !header.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, null, parent);
                boolean h = header.get(position);
                v.setTypeface(null, h ? Typeface.BOLD : Typeface.NORMAL);
                v.setBackgroundColor(h ? Color.LTGRAY : Color.TRANSPARENT);
                v.setTextColor(h ? color : Color.BLACK);
                return v;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (header.get(position)) return;
                setResult(RESULT_OK, new Intent().putExtra("selected", rows.get(position)));
                finish();
            }
        });
        root.addView(lv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private static List<String> list(String s) {
        List<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    private void section(String name, List<String> items) {
        if (items == null || items.isEmpty()) return;
        rows.add(name);
        header.add(true);
        for (String s : items) {
            rows.add(s);
            header.add(false);
        }
    }
}
