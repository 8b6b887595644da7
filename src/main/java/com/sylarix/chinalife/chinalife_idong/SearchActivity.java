/*
 * Lets the user search running teams by one typed term and opens a team's detail screen when a
 * result is tapped. onCreate wires the views and listeners. The keyboard's search action calls
 * getAllRun, which posts a JSON query holding the term, the current location and a sort flag. Its
 * callback reads the body on the callback thread, then on the UI thread rebuilds the list that
 * feeds the adapter, or shows the empty-result layout. Cancel just finishes the activity.
 */
package com.sylarix.chinalife.chinalife_idong;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.adapter.RunningTeamAdapter;
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.BaseActivity;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.ApiResponse;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private LinearLayout default_layout;
    private TextView default_text;
    private ListView listView;
    /**
     * Given to the adapter in onCreate and refilled in place by getAllRun. Item clicks index into
     * it by position.
     */
    private ArrayList<RunningTeamBean> list = new ArrayList<>();
    private RunningTeamAdapter adapter;
    private EditText search_edit;
    private TextView cancle_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewNoTitle(R.layout.d_searchlayout);
        default_layout = (LinearLayout) findViewById(R.id.default_layout);
        default_text = (TextView) findViewById(R.id.default_text);
        // The message is set once here. default_layout is then hidden or shown by getAllRun,
        // depending on whether a search found teams.
        default_text.setText("没有搜索到对应的结果");
        listView = (ListView) findViewById(R.id.sousuorun_list);
        // Rows are separated by a gray divider 10 px high.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.d_back_gray_record)));
        listView.setDividerHeight(10);
        adapter = new RunningTeamAdapter(SearchActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, RunningTeamDetailsActivity.class);
                // The tapped position is used directly as an index into list, and that team's id
                // is sent on as the "teamid" extra.
                intent.putExtra("teamid", list.get(position).getRungroupid());
                startActivity(intent);
            }
        });

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. It returns true even when the input is
                // empty, so the action is consumed after the toast. Any other action returns false
                // and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(search_edit.getText().toString())){
                        // Every search is sent with the fixed sort flag "AvgGl".
                        getAllRun(search_edit.getText().toString(), "AvgGl");
                    }else{
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        cancle_search = (TextView) findViewById(R.id.cancle_search);
        cancle_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //搜索
    private void getAllRun(String name, String sortFlag){
        // If building the JSON throws, jsonData stays "" and the request is still sent with that
        // body.
        String jsonData = "";
        LatLng newLatLng = IDongApplication.getInstance().newLatLng;
        try {
            JSONObject object = new JSONObject();
            JSONObject query = new JSONObject();
            // The same term fills both the number field and the name field, so one input can match
            // a team either way.
            query.put("runGroupNumber", name);
            query.put("rungroupname", name);
            // When the application has no stored location, fixed coordinates are sent instead.
            // gpsX carries the longitude and gpsY the latitude, both as strings.
            query.put("gpsX", newLatLng == null? "116.361474":String.valueOf(newLatLng.longitude));
            query.put("gpsY", newLatLng == null? "39.917790":String.valueOf(newLatLng.latitude));
            query.put("sortFlag", sortFlag);
            object.put("query", query);
            object.put("currentPage", 0);
            object.put("pageSize", 0);
            jsonData = object.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(SearchActivity.this, ApiUrls.runGroupAllRunUrl, jsonData, null, new DialogCallback(this, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body can be read only once, so it is captured into a final string that the
                // Runnable below can use.
                final String json = response.body().string();
                LogUtils.log("SearchActivity","json==="+json.toString());
                // List and view changes are posted to the UI thread, because the adapter's data
                // must not change off it.
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                JSONArray array = apiResponse.getData();
                                // Results are nested: the first element of data holds a
                                // "Countlist" array of teams. Either an empty data array or an
                                // empty Countlist clears the list and shows the empty layout.
                                if (array != null && array.length() != 0 ){
                                    JSONObject object = array.getJSONObject(0);
                                    // getJSONArray throws when "Countlist" is missing. The catch
                                    // below only prints it, so the previous results stay on
                                    // screen.
                                    JSONArray countlist = object.getJSONArray("Countlist");
                                    if (countlist != null && countlist.length() != 0) {
                                        default_layout.setVisibility(View.GONE);
                                        int size = countlist == null ? 0 : countlist.length();
                                        list.clear();
                                        for (int i = 0; i < size; i++) {
                                            JSONObject jsonObject = countlist.getJSONObject(i);
                                            RunningTeamBean item = new RunningTeamBean();
                                            item.setRungroupname(jsonObject.optString("RunGroupName"));
                                            // The count is read as a long and suffixed, so 12
                                            // becomes "12人" and a missing value becomes "0人".
                                            item.setPersioncount(jsonObject.optLong("persionNumber") + "人");
                                            item.setRungroupsummary(jsonObject.optString("RunGroupSummary"));
                                            // opt returns null for a missing key, and
                                            // String.valueOf turns that into the text "null".
                                            item.setDistance(String.valueOf(jsonObject.opt("AvgNumber")));
                                            item.setRungroupcorver(jsonObject.optString("RunGroupCorver"));
                                            // The id is read as a long and stored as text, for
                                            // example "0" when it is absent. The item click
                                            // handler passes this on.
                                            item.setRungroupid(String.valueOf(jsonObject.optLong("id")));
                                            item.setCertifysign(jsonObject.optString("CertifySign"));
                                            item.setDistancesum(jsonObject.optString("Distance"));
                                            item.setCertifytype(jsonObject.optString("CertifyType"));
                                            list.add(item);
                                        }
                                        LogUtils.log("SearchActivity", "list===" + list.toString());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        default_layout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    default_layout.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // On a server-side failure, only the message is toasted. The
                                // current list and the empty layout are left as they were.
                                Toast.makeText(SearchActivity.this, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
