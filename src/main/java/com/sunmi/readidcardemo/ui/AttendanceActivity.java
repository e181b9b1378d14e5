/*
 * Shows the attendance screen. It loads every punch record newest first, drops repeated records
 * and lists them, then counts the registered persons who have no record. The toolbar's right label
 * shows that count and also works as a toggle between the record list and the list of persons
 * without a record. The label's current text is the only state that tells which list is on screen.
 * All loading happens once in initView, so the lists stay fixed while the screen is open.
 */
package com.sunmi.readidcardemo.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.db.greendao.RecordInfoDao;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.greendao.RecordInfo;
import com.sunmi.readidcardemo.ui.adapter.AttendanceAdapter;
import com.sunmi.readidcardemo.ui.adapter.PersonListAdapter;
import com.sunmi.readidcardemo.ui.business.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class AttendanceActivity extends BaseActivity {
    private static final String TAG = "AttendanceActivity";
    @BindView(R.id.base_toolbar)
    Toolbar toolBar;
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.about_appbar)
    AppBarLayout about_appbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    private AttendanceAdapter mAttendanceAdapter;
    private PersonListAdapter mListAdapter;
    /**
     * Filled in initView and shown again whenever the toggle switches back to the record list.
     */
    private List<RecordInfo> handleList = new ArrayList<>();
    /**
     * After initView this holds only persons with no record; when it is empty the toggle is
     * disabled.
     */
    private List<PersonInfo> personInfoList = new ArrayList<>();
    @Override
    protected int getContentView() {
        return R.layout.activity_attendance;
    }

    @Override
    protected void initView() {
        setDynamicBarHeight();
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        about_appbar.bringToFront();
        // With RegTime descending, removeDuplicateWithOrder keeps the first of equal records,
        // which is the newest one in its group.
        handleList = IApp.getInstance().getDaoSession().getRecordInfoDao().queryBuilder().orderDesc(RecordInfoDao.Properties.RegTime).list();
        handleList = removeDuplicateWithOrder(handleList);
        showPunchData(handleList);
        // Only the keys are used below, for membership tests; the merge keeps the later, older
        // record. For example, records for persons A, B, A give the keys {A, B}.
        Map<?, RecordInfo> map = handleList.stream().collect(Collectors.toMap(RecordInfo::getPersonId, Function.identity(), (v1, v2) -> v2));
        personInfoList  = IApp.getInstance().getDaoSession().getPersonInfoDao().queryBuilder().build().list();
        // Keeps only persons whose personId appears among no record. Their count fills the
        // toolbar label.
        personInfoList.removeIf(personInfo -> map.containsKey(personInfo.getPersonId()));
        // Starts the label as the no-record count, which is also the toggle's "record list shown"
        // state.
        toolbar_right.setText(personInfoList.size()+"人未打卡");
    }

    @Override
    protected void initData() {

    }

    /**
     * Sizes barBg to the status bar height so it acts as a spacer; the cast needs barBg's parent
     * to be a LinearLayout, or it throws ClassCastException.
     */
    private void setDynamicBarHeight() {
        int statusBarHeight = BarUtils.getStatusBarHeight();
        LinearLayout.LayoutParams barBgLayoutParams = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        barBgLayoutParams.height = statusBarHeight;
        barBg.setLayoutParams(barBgLayoutParams);
        barBg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Each switch builds a new layout manager and a new adapter, replacing the previous ones
     * instead of updating them.
     */
    private void showPunchData(List<RecordInfo> data) {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAttendanceAdapter = new AttendanceAdapter(this, data);
        recyclerView.setAdapter(mAttendanceAdapter);
    }
    private void showNoPunchData(List<PersonInfo> data) {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mListAdapter = new PersonListAdapter(this, data);
        recyclerView.setAdapter(mListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(final @NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Returns true for every item, so all menu selections count as handled, although only home
        // does anything.
        return true;
    }

    /**
     * Removes repeats in place through HashSet membership, keeping the first occurrence and the
     * original order; for example, [r1, r2, r1] becomes [r1, r2]. What counts as a repeat depends
     * on RecordInfo's equals and hashCode. It returns the same list it was given, so the caller's
     * list is changed and must be mutable.
     */
    public List<RecordInfo> removeDuplicateWithOrder(List<RecordInfo> list) {

        Set<RecordInfo> set = new HashSet<>();
        List<RecordInfo> newList = new ArrayList<>();
        for (RecordInfo element : list) {
            if (set.add(element)) newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return list;
    }
    @OnClick({R.id.toolbar_right})
    public void onClick(View view) {
        if(view.getId() == R.id.toolbar_right){
            // When no one is missing, the toggle does nothing and the record list stays on screen.
            if(personInfoList.size() == 0){
                return;
            }
            // Text equal to the caption set in the else branch means the no-record list is
            // showing, so this switches back and restores the count label.
            if("查看已打卡".equals(toolbar_right.getText())){
                showPunchData(handleList);
                toolbar_right.setText(personInfoList.size()+"人未打卡");
            }else {
                showNoPunchData(personInfoList);
                toolbar_right.setText("查看已打卡");
            }

        }
    }
}
