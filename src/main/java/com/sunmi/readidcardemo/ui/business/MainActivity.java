/*
 * The home screen is a horizontal list of cover-flow cards built in code, with no layout file.
 * Tapping a card opens the screen at the same index in SCREENS.
 */
package com.sunmi.readidcardemo.ui.business;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.readidcardemo.model.CoverFlowUtils;
import com.sunmi.readidcardemo.ui.ArcFaceActivity;
import com.sunmi.readidcardemo.ui.PersonListActivity;
import com.sunmi.readidcardemo.ui.business.adapter.HomePagerAdapter;

/**
 * 首页: 人脸考勤, 实名登记, 人员信息
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order here must match the order of the cards from generateCoverFlows, because the tapped
     * position indexes this array. A card beyond its length throws ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] SCREENS = {ArcFaceActivity.class, IdCardInfoActivity.class, PersonListActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        HomePagerAdapter adapter = new HomePagerAdapter();
        adapter.addAll(CoverFlowUtils.generateCoverFlows());
        adapter.setOnItemClickListener(pos -> startActivity(new Intent(this, SCREENS[pos])));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
