/*
 * Shows a searchable list of people who have both a stored PersonInfo record and a face
 * registration entry. When the view is set up, database records are matched to face entries by id.
 * Matches go into the list given to the adapter, and face entries with no record are handed to
 * FaceServer as PersonInfo objects that carry only the id. Each edit of the search box filters
 * that list by a literal, case-sensitive substring of the name and refreshes the adapter. The back
 * icon closes the screen.
 */
package com.sunmi.readidcardemo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.arcface.faceserver.FaceServer;
import com.sunmi.readidcardemo.arcface.model.FaceRegisterInfo;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.ui.adapter.PersonListAdapter;
import com.sunmi.readidcardemo.ui.business.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PersonListActivity extends BaseActivity {
    private static final String TAG = "PersonListActivity";
    @BindView(R.id.base_toolbar)
    Toolbar toolBar;
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.about_appbar)
    AppBarLayout about_appbar;
    /**
     * Holds the people with both a database record and a face entry, in the order FaceServer
     * returns the entries. This same list object is the adapter's initial data and the base for
     * every search.
     */
    private List<PersonInfo> currentPerson = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchEt)
    EditText searchEt;
    //搜索筛选后的人员列表
    private List<PersonInfo> mSearchPersonList = new ArrayList<>();
    private PersonListAdapter mPersonListAdapter;
    /**
     * Holds the latest search text and is updated on every keystroke.
     */
    private String inputContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_person_list;
    }

    @Override
    protected void initView() {
        setDynamicBarHeight();
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        about_appbar.bringToFront();
        // Loads every PersonInfo row without a filter.
        List<PersonInfo> personInfoList = IApp.getInstance().getDaoSession().getPersonInfoDao().queryBuilder().list();
        // Keys the records by person id. When two rows share an id, the merge function keeps the
        // later one in the query result rather than letting toMap throw on the duplicate.
        Map<String, PersonInfo> personInfoMaps = personInfoList.stream().collect(Collectors.toMap(PersonInfo::getPersonId, Function.identity(), (key1, key2) -> key2));
        List<FaceRegisterInfo> faceRegisterInfoList = FaceServer.getInstance().getFaceRegisterInfoList(this);
        for (FaceRegisterInfo faceRegisterInfo : faceRegisterInfoList) {
            // A face entry's name is compared with the person id, so that value links the two
            // stores; for example, a face named "1001" pulls in the record whose id is "1001".
            if (personInfoMaps.containsKey(faceRegisterInfo.getName())) {
                currentPerson.add(personInfoMaps.get(faceRegisterInfo.getName()));
            } else {
                // A face entry with no matching record is not shown in this pass. A PersonInfo
                // holding only its id is built and passed to FaceServer.
                PersonInfo facePerson = new PersonInfo();
                facePerson.setPersonId(faceRegisterInfo.getName());
                FaceServer.getInstance().handlePerson(facePerson);
            }
        }

        initRecyclerAndSearch(currentPerson);
        // Logs the record count next to the face entry count; the two differ when either store has
        // entries the other lacks.
        Log.e(TAG, "database face = " + personInfoList.size() + "----- local file face = " + faceRegisterInfoList.size());
    }

    /**
     * Sizes the spacer view above the toolbar to the status bar height, so content starts below
     * the status bar. The cast requires barBg's parent to be a LinearLayout.
     */
    private void setDynamicBarHeight() {
        int statusBarHeight = BarUtils.getStatusBarHeight();
        LinearLayout.LayoutParams barBgParams = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        barBgParams.height = statusBarHeight;
        barBg.setLayoutParams(barBgParams);
        barBg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initRecyclerAndSearch(List<PersonInfo> dataList) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mPersonListAdapter = new PersonListAdapter(this, dataList);
        recyclerView.setAdapter(mPersonListAdapter);

        // Only the search key is consumed, after the keyboard is closed; returning false for any
        // other action leaves it to the default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //对键盘回车键做监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果输入法的按钮是搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭键盘
                    KeyboardUtils.hideSoftInput(searchEt);
                    return true;
                }
                return false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入内容改变的时候会回调的方法
                inputContent = s.toString();
                // Filtering runs on every change rather than on the search key, so the list
                // follows the text as it is typed.
                searchList(inputContent);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchList(String str) {
        // With no listed people there is nothing to filter, and the adapter is left untouched.
        if (currentPerson != null && currentPerson.size() > 0) {
            mSearchPersonList.clear();
            // Quoting makes the input match literally, so characters such as "." or "*" are not
            // read as regex syntax. An empty string matches every name.
            Pattern pattern = Pattern.compile(Pattern.quote(str));
            for (PersonInfo personInfo : currentPerson) {
                Matcher matcher = pattern.matcher(personInfo.getName());
                // find() accepts the text anywhere in the name, and the match is case-sensitive;
                // for example, "an" matches "Zhang" but not "Anna".
                if (matcher.find()) {
                    mSearchPersonList.add(personInfo);
                }
            }
            // The filtered list is submitted only when something matched. With no match, the
            // adapter keeps whatever list it had and is only told to redraw.
            if (mSearchPersonList != null && mSearchPersonList.size() > 0) {
                mPersonListAdapter.submitAsyncList(mSearchPersonList);
            }
            mPersonListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Bound to the back icon; finishing the activity closes this screen.
     */
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
