/*
 * Lets a driver pick a city from a local list that is filtered as they type, then pages through
 * waybills for that city from the server. Each edit of the city box runs a background filter
 * (SearchListTask), whose result replaces the city list's adapter and brings the city panel back.
 * The confirm button, a pull on the waybill list and onResume reset or advance page, then call
 * Initfind. Initfind posts one page of six and appends rows to flist and billlist in step. A load
 * that returns rows swaps the city panel for the waybill panel.
 */
package com.teltador.jointcarDriver;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teltador.adapter.CityAdapter;
import com.teltador.entity.Billway;
import com.teltador.jointcarClient.R;
import com.teltador.tools.CityData;
import com.teltador.tools.CityItem;
import com.teltador.tools.ContactItemInterface;
import com.teltador.tools.ContactListViewImpl;
import com.teltador.util.S;
import com.teltador.util.SharepreUtil;
import com.teltador.util.Url;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The fragment is its own TextWatcher for the city box and its own refresh listener for the
 * waybill list, so both callbacks act on the fields below.
 */
public class FindActivity extends Fragment implements TextWatcher, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View view;
    private EditText et_city;
    private TextView tx_true;
    private PullToRefreshListView flv_waybill;
    ImageView ib_true;
    private ContactListViewImpl listview;
    private LinearLayout linearLayout1, linearLayout2;
    /**
     * filterList holds the last search result and contactList the full city list; the city item
     * click picks whichever one inSearchMode says is bound, so a click position matches the
     * adapter on screen.
     */
    List<ContactItemInterface> filterList;
    List<ContactItemInterface> contactList;
    Billway bill;
    /**
     * billlist runs parallel to flist: index i of both describes the same waybill, and the waybill
     * item click relies on that.
     */
    List<Billway> billlist;

    SearchListTask curSearchTask;
    String searchString;

    boolean inSearchMode = false;
    /**
     * Next page to request: Initfind raises it only after a successful load, so a failed request
     * leaves it on the same page for the next pull-up.
     */
    int page = 1;
    private Object searchLock = new Object();
    List<Map<String, String>> flist = new ArrayList<Map<String, String>>();
    String city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_find, null);
        Initview();
        return view;
    }

    public void Inithead() {
        View In_head = view.findViewById(R.id.find_head);
        ImageView back = (ImageView) In_head.findViewById(R.id.iv_left);
        ImageView personal = (ImageView) In_head.findViewById(R.id.iv_right_1);
        ImageView phone = (ImageView) In_head.findViewById(R.id.iv_right_2);
        TextView title = (TextView) In_head.findViewById(R.id.tv_top_title);
        title.setText("精确查找");
        back.setVisibility(View.GONE);
        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), DrivercenterActivity.class);
                startActivity(intent);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Uri uri = Uri.parse("tel:4000000000");
                Intent callPhone = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(callPhone);
            }
        });
    }

    public void Initview() {
        Inithead();
        et_city = (EditText) view.findViewById(R.id.find_et_city);
        et_city.addTextChangedListener(this);
        listview = (ContactListViewImpl) view.findViewById(R.id.find_listview);
        filterList = new ArrayList<ContactItemInterface>();
        flv_waybill = (PullToRefreshListView) view.findViewById(R.id.find_lv_watbill);
        ib_true = (ImageView) view.findViewById(R.id.find_iv_true);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
        contactList = CityData.getSampleContactList();
        CityAdapter adapter = new CityAdapter(getActivity(), R.layout.city_item, contactList);


        flv_waybill.setMode(PullToRefreshBase.Mode.BOTH);
        // Only shows the refresh indicator; onRefreshComplete in Initfind ends it, whether the
        // request finishes or no city is set.
        flv_waybill.setRefreshing(true);
        flv_waybill.setOnRefreshListener(this);
        ib_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A confirm starts a fresh search: flist is emptied and page reset so the previous
                // city's rows are not kept under the new one's.
                flist.clear();
                page = 1;
                city = et_city.getText().toString();
                Initfind();
            }
        });
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                List<ContactItemInterface> searchList;
                if (inSearchMode) {
                    searchList = filterList;
                } else {
                    searchList = contactList;
                }
                String city = searchList.get(position).getDisplayInfo().toString();
                // A display string starting with "*" loses that marker, e.g. "*ABC" is written as
                // "ABC"; setText fires afterTextChanged, so the city list is filtered again by the
                // chosen name.
                if(city.substring(0,1).equals("*")) {
                    et_city.setText(city.substring(1));
                }else{
                    et_city.setText(searchList.get(position).getDisplayInfo().toString());
                }
            }


        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit brings back the city panel and hides the waybill results until the next load
        // that returns rows.
        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.GONE);
        // Trimmed and upper-cased so it can match the upper-cased full name; an empty keyword
        // restores the full list.
        searchString = et_city.getText().toString().trim().toUpperCase();
        // Cancelling an unfinished earlier search means AsyncTask calls onCancelled instead of its
        // onPostExecute, so a stale result cannot overwrite a newer one.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {

                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }

        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }
    /**
     * The filter result leaves through the fields found and searching; the String result passed to
     * onPostExecute is always null.
     */
    private class SearchListTask extends AsyncTask<String, Void, String> {
        // Filled in the background, shown only on the main thread: the list on screen never
        // changes under it.
        private final List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        private boolean searching;

        @Override
        protected String doInBackground(String... params) {

            String keyword = params[0];
            // For an empty keyword nothing is added, found stays empty, and onPostExecute binds
            // contactList again.
            searching = (keyword.length() > 0);

            if (searching) {
                // Keep cities whose pinyin or Chinese name contains the keyword
                for (ContactItemInterface item : contactList) {
                    // Every entry in contactList must be a CityItem; any other type throws
                    // ClassCastException on the background thread.
                    CityItem contact = (CityItem) item;

                    boolean isPinyin = contact.getFullName().toUpperCase().indexOf(keyword) > -1;

                    boolean isChinese = contact.getNickName().indexOf(keyword) > -1;

                    if (isPinyin || isChinese) {
                        found.add(item);
                    }
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; the list view and the new adapter get the same search-mode
            // flag so they stay in agreement.
            synchronized (searchLock) {
                filterList = found;
                inSearchMode = searching;
                if (inSearchMode) {
                    CityAdapter ia = new CityAdapter(getActivity(), R.layout.city_item, filterList);
                    ia.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(ia);
                } else {
                    CityAdapter ia = new CityAdapter(getActivity(), R.layout.city_item, contactList);
                    ia.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(ia);
                }
            }
        }

    }




    /**
     * Posts city and page with a page size of six; rows from a successful reply are appended, page
     * is advanced and a new SimpleAdapter is bound over the whole of flist.
     */
    public void Initfind() {

        // No request is made when the encoded city is null or empty.
        if (S.Encode(city) != null && !S.Encode(city).equalsIgnoreCase("")) {
            final SharepreUtil shaUtil = new SharepreUtil(getActivity());
            KJHttp http = new KJHttp();
            http.cleanCache();
            HttpParams params = new HttpParams();
            params.put("city", S.Encode(city));
            params.put("pageNo", page);
            params.put("pageSize", 6);
            params.put("userId", shaUtil.getUser()[6]);
            http.post(Url.URL_FINDREPLEASEPRECISE, params, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    // onFinish runs after success or failure, so the refresh indicator always
                    // stops when the request ends.
                    flv_waybill.onRefreshComplete();
                    super.onFinish();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject response = new JSONObject(t);
                        if (response.getString("RESULT").equals("SUCCESS")) {
                            Log.e("page", response.getJSONArray("page").toString());
                            if (!(response.getJSONArray("page").toString().equals("")) ) {
                                // billlist restarts on page 1, while flist was already cleared by
                                // each caller that sets page to 1 (confirm click, pull-down,
                                // onResume).
                                if (page == 1) {
                                    billlist = new ArrayList<Billway>();
                                }
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.VISIBLE);

                                for (int i = 0; i < response.getJSONArray("page").length(); i++) {
                                    JSONObject item = response.getJSONArray("page").getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Start and end join city and address; "time" shows
                                    // createDate, whereas the Billway takes startDate.
                                    map.put("start", item.getString("startCity") + item.getString("startAddress"));
                                    map.put("end", item.getString("endCity") + item.getString("endAddress"));
                                    map.put("time", item.getString("createDate"));
                                    map.put("cartype", item.getString("consignmentCartype"));
                                    map.put("num", item.getString("num"));
                                    flist.add(map);
                                    bill = new Billway();
                                    bill.setCartype(item.getString("consignmentCartype"));
                                    bill.setEndplace(item.getString("endAddress"));
                                    bill.setNumber(item.getString("num"));
                                    bill.settOfferId(item.getString("tOfferId"));
                                    bill.setPrice(item.getString("offer"));
                                    bill.settRepleaseId(item.getString("id"));
                                    bill.setRemark(item.getString("remark"));
                                    bill.setStartplace(item.getString("startAddress"));
                                    bill.setTime(item.getString("startDate"));
                                    bill.settRepleaseUserId(item.getString("userId"));
                                    billlist.add(bill);
                                }
                                // After this, page names the next page, which the next pull-up
                                // requests.
                                page++;
                                // The adapter is rebuilt over the whole flist, which puts the list
                                // back at its top; the selection below moves it forward again.
                                final SimpleAdapter fadapter = new SimpleAdapter(getActivity(), flist, R.layout.waybill_child, new String[]{"start", "end", "time", "cartype", "num"}, new int[]{R.id.waybill_tv_start, R.id.waybill_tv_end, R.id.waybill_tv_data, R.id.waybill_tv_cartype,
                                        R.id.waybill_tv_num});
                                flv_waybill.setAdapter(fadapter);

                                // Example: the first load moves page from 1 to 2 and keeps the
                                // top. The second load moves it to 3 and selects row (3-2)*6 = 6,
                                // the first row of the new batch.
                                if (page != 2) {
                                    flv_waybill.getRefreshableView().setSelection((page - 2) * 6);
                                }

                                flv_waybill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        Intent intent = new Intent(getActivity(), BilldetailActivity.class);
                                        Bundle mbundle = new Bundle();
                                        // List positions run one ahead of billlist, so the row at
                                        // position 1 opens billlist.get(0).
                                        mbundle.putSerializable("billway", billlist.get(arg2 - 1));
                                        intent.putExtras(mbundle);
                                        startActivity(intent);
                                    }

                                });

                                fadapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // No city to look for: nothing is asked, so the refresh ends here.
            flv_waybill.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads from the first page of the city last confirmed.
        page = 1;
        flist.clear();
        Initfind();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No page change here: page already points past the last successful load.
        Initfind();
    }


    @Override
    public void onResume() {
        et_city.clearComposingText();
        // Each resume reloads page 1 for the city captured by the last confirm click, since city
        // is not read from the box here.
        page = 1;
        flist.clear();
        billlist = new ArrayList<Billway>();
        Initfind();
        super.onResume();
    }


}
