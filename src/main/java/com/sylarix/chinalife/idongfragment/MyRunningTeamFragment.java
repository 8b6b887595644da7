/*
 * Shows two lists of the current user's running teams: the teams it created and the teams it
 * joined. Each list is filled by a POST to the server and shown through its own
 * RunningTeamAdapter. onCreate caches the host activity and application, which the view setup and
 * both loaders rely on. Both loaders run on resume and whenever the fragment becomes visible to
 * the user; each rebuilds its list on the UI thread, then reads the two shared empty flags to
 * choose between a placeholder layout and the team layout. Tapping a row opens
 * RunningTeamDetailsActivity with that team's id in the "teamid" extra.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.adapter.RunningTeamAdapter;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamActivity;
import com.sylarix.chinalife.chinalife_idong.RunningTeamDetailsActivity;
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.widget.ReListView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：我创建的和我加入的跑团
 */

public class MyRunningTeamFragment extends Fragment {
    /**
     * Set by casting the host in onCreate, so this fragment only works inside a
     * RunningTeamActivity; the cast throws for any other host.
     */
    private RunningTeamActivity activity;
    private IDongApplication app;
    /**
     * The adapter is built on this same list instance, so loaders must change it in place with
     * clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<RunningTeamBean> createdTeams = new ArrayList<>();
    private ArrayList<RunningTeamBean> joinedTeams = new ArrayList<>();
    private ReListView createdTeamList;
    private ReListView joinedTeamList;
    private RunningTeamAdapter createdAdapter;
    private RunningTeamAdapter joinedAdapter;
    private LinearLayout defaultLayout;
    private LinearLayout teamLayout;
    /**
     * Each flag is written only by its own loader. The placeholder appears only when both are
     * true, and both start false. For example, if the created-teams load returns empty before the
     * joined-teams load finishes, the team layout is still shown.
     */
    private boolean createdEmpty = false;
    private boolean joinedEmpty = false;
    private TextView defaultText;
    private ImageView defaultImage;
    private ImageView defaultImage1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is kept for its user ID, which both loaders append to their request
        // URLs.
        activity = (RunningTeamActivity) getActivity();
        app = (IDongApplication) activity.getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.d_myrunfragment, null);
        defaultLayout = (LinearLayout) layoutView.findViewById(R.id.default_layout);
        defaultImage = (ImageView) layoutView.findViewById(R.id.default_image);
        defaultImage.setVisibility(View.GONE);
        defaultImage1 = (ImageView) layoutView.findViewById(R.id.default_image1);
        defaultImage1.setVisibility(View.VISIBLE);
        defaultText = (TextView) layoutView.findViewById(R.id.default_text);
        defaultText.setText("     您还未加入任何跑团\n您可以创建或加入一个跑团");
        teamLayout = (LinearLayout) layoutView.findViewById(R.id.myteamlayout);
        createdTeamList = (ReListView) layoutView.findViewById(R.id.mycreaterun_list);
        createdTeamList.setDivider(new ColorDrawable(getResources().getColor(R.color.d_back_gray_record)));
        createdTeamList.setDividerHeight(10);
        // Rows come straight from createdTeams, so a click position indexes that list directly.
        createdAdapter = new RunningTeamAdapter(activity, createdTeams);
        createdTeamList.setAdapter(createdAdapter);
        createdTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.calnenix.mobile.analytics.c.a(createdTeams.get(position).getRungroupname());
                Intent intent = new Intent(activity, RunningTeamDetailsActivity.class);
                // The team id is passed as the string built from runGroupID in loadCreatedTeams.
                intent.putExtra("teamid", createdTeams.get(position).getRungroupid());
                startActivity(intent);
            }
        });

        joinedTeamList = (ReListView) layoutView.findViewById(R.id.myjoinrun_list);
        joinedTeamList.setDivider(new ColorDrawable(getResources().getColor(R.color.d_back_gray_record)));
        joinedTeamList.setDividerHeight(10);
        joinedAdapter = new RunningTeamAdapter(activity, joinedTeams);
        joinedTeamList.setAdapter(joinedAdapter);
        joinedTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.calnenix.mobile.analytics.c.a(joinedTeams.get(position).getRungroupname());
                Intent intent = new Intent(activity, RunningTeamDetailsActivity.class);
                intent.putExtra("teamid", joinedTeams.get(position).getRungroupid());
                startActivity(intent);
            }
        });
        return layoutView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // activity stays null until onCreate runs, so a visibility hint that arrives earlier skips
        // the loads instead of failing on app or activity.
        if (isVisibleToUser && activity!=null) {
            loadCreatedTeams();
            loadJoinedTeams();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // Resume and the visibility hint can both trigger loads for the same showing. Repeated
        // loads replace the lists instead of growing them, because each loader clears its list
        // before refilling it.
        super.onResume();
            loadCreatedTeams();
            loadJoinedTeams();
    }

    private void loadCreatedTeams() {
        // The user ID is appended directly to the end of the base URL.
        String url = ApiUrls.selectMyCreateTuanUrl + app.getUserID();
        // When no location is known yet, fixed fallback coordinates are sent instead.
        LatLng curLatLng = IDongApplication.getInstance().newLatLng;
        String jsonString = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject json_query = new JSONObject();
            // gpsX carries the longitude and gpsY the latitude, both as strings.
            json_query.put("gpsX", curLatLng == null ? "116.361474" : String.valueOf(curLatLng.longitude));
            json_query.put("gpsY", curLatLng == null ? "39.917790" : String.valueOf(curLatLng.latitude));
            json.put("query", json_query);
            json.put("currentPage", 0);
            json.put("pageSize", 0);
            // If building the JSON fails, the request is still sent with jsonString at its initial
            // value.
            jsonString = json.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(activity, url, jsonString, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The body is read once here, off the UI thread. Parsing and every view change are
                // then posted through runOnUiThread, because the adapters and layouts may only be
                // touched on that thread.
                final String json = response.body().string();
                LogUtils.log("MyRunningTeamFragment","1json==="+json.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                //成功
                                JSONArray jsonArray = apiResponse.getDataArray();
                                // A missing data array counts as an empty result, so createdEmpty
                                // becomes true and the list is cleared.
                                int length = jsonArray == null ? 0 : jsonArray.length();
                                if (length == 0) {
                                    createdEmpty = true;
                                } else {
                                    createdEmpty = false;
                                }
                                createdTeams.clear();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    RunningTeamBean bean = new RunningTeamBean();
                                    bean.setRungroupname(jsonObject.optString("rungroupname"));
                                    // optLong yields 0 when the field is missing, so a count of 12
                                    // becomes "12人" and an absent count becomes "0人".
                                    bean.setPersioncount(String.valueOf(jsonObject.optLong("persioncount") + "人"));
                                    bean.setRungroupsummary(jsonObject.optString("rungroupsummary"));
                                    bean.setDistance(String.valueOf(jsonObject.optString("avgmileage")));
                                    bean.setRungroupcorver(jsonObject.optString("rungroupcorver"));
                                    // A missing or non-numeric runGroupID becomes the id "0".
                                    bean.setRungroupid(String.valueOf(jsonObject.optLong("runGroupID")));
                                    bean.setCertifysign(jsonObject.optString("certifysign"));
                                    bean.setDistancesum(jsonObject.optString("distance"));
                                    bean.setCertifytype(jsonObject.optString("certifytype"));
                                    createdTeams.add(bean);
                                }
                                // Notified only after the whole list is rebuilt, so the rows are
                                // redrawn from the final contents.
                                createdAdapter.notifyDataSetChanged();
                                // Both flags are checked here, so whichever of the two loads
                                // finishes last decides the final layout. For example, created
                                // empty and joined with two teams shows the team layout.
                                if (createdEmpty && joinedEmpty) {
                                    defaultLayout.setVisibility(View.VISIBLE);
                                    teamLayout.setVisibility(View.GONE);
                                } else {
                                    defaultLayout.setVisibility(View.GONE);
                                    teamLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //失败
                                LogUtils.log("MyRunningTeamFragment","返回=="+ apiResponse.getMessage());
                                // A failed response leaves the list, the flag and the layout as
                                // they were, and shows the server's message.
                                Toast.makeText(activity, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // An exception thrown mid-parse ends this update without reaching
                            // notifyDataSetChanged or the layout check.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the same request body and parses the same fields as loadCreatedTeams, but posts to
     * selectTuanUrl and fills joinedTeams, joinedEmpty and joinedAdapter.
     */
    private void loadJoinedTeams() {
        String url = ApiUrls.selectTuanUrl + app.getUserID();
        LatLng curLatLng = IDongApplication.getInstance().newLatLng;
        String jsonString = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject json_query = new JSONObject();
            json_query.put("gpsX", curLatLng == null ? "116.361474" : String.valueOf(curLatLng.longitude));
            json_query.put("gpsY", curLatLng == null ? "39.917790" : String.valueOf(curLatLng.latitude));
            json.put("query", json_query);
            json.put("currentPage", 0);
            json.put("pageSize", 0);
            jsonString = json.toString();
        } catch (JSONException e) {
        }
        ApiClient.getInstance().postJson(activity, url, jsonString, null, new DialogCallback(activity, true) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // As in loadCreatedTeams, the body is read off the UI thread and all parsing and
                // view work is posted to it.
                final String json = response.body().string();
                LogUtils.log("MyRunningTeamFragment","2json==="+json.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiResponse apiResponse = ApiResponse.parse(json);
                            if (apiResponse.isSuccess()) {
                                //成功
                                JSONArray jsonArray = apiResponse.getDataArray();
                                // A null data array counts as empty, which sets joinedEmpty and
                                // clears the list.
                                int length = jsonArray == null ? 0 : jsonArray.length();
                                if (length == 0) {
                                    joinedEmpty = true;
                                } else {
                                    joinedEmpty = false;
                                }
                                // Cleared first so a repeated load, from resume and the visibility
                                // hint together, does not duplicate rows.
                                joinedTeams.clear();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    RunningTeamBean bean = new RunningTeamBean();
                                    bean.setRungroupname(jsonObject.optString("rungroupname"));
                                    bean.setPersioncount(String.valueOf(jsonObject.optLong("persioncount")) + "人");
                                    bean.setRungroupsummary(jsonObject.optString("rungroupsummary"));
                                    bean.setDistance(String.valueOf(jsonObject.optString("avgmileage")));
                                    bean.setRungroupcorver(jsonObject.optString("rungroupcorver"));
                                    bean.setRungroupid(String.valueOf(jsonObject.optLong("runGroupID")));
                                    bean.setCertifysign(jsonObject.optString("certifysign"));
                                    bean.setDistancesum(jsonObject.optString("distance"));
                                    bean.setCertifytype(jsonObject.optString("certifytype"));
                                    joinedTeams.add(bean);
                                }
                                joinedAdapter.notifyDataSetChanged();
                                // Uses the same rule as the created-teams load: the placeholder
                                // shows only when both flags are true.
                                if (createdEmpty && joinedEmpty) {
                                    defaultLayout.setVisibility(View.VISIBLE);
                                    teamLayout.setVisibility(View.GONE);
                                } else {
                                    defaultLayout.setVisibility(View.GONE);
                                    teamLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //失败
                                LogUtils.log("MyRunningTeamFragment","返回=="+ apiResponse.getMessage());
                                Toast.makeText(activity, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
