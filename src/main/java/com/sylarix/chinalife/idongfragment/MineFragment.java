/*
 * Shows the signed-in user's profile page: nickname, declaration, avatar, points and total running
 * mileage, plus a four-entry grid menu and three header buttons that each open another screen.
 * onCreate caches the host activity, a PrefsHelper and the application object, which onCreateView
 * and the refresh logic then use. refreshUserInfo runs on every onResume and whenever the fragment
 * is shown again after being hidden. It ends with a network request for mileage whose reply is
 * posted back to the UI thread. Grid entries are built by index from two parallel arrays, and a
 * click's position selects the screen to open.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunHistoryActivity;
import com.sylarix.chinalife.chinalife_idong.mine.HonorMedalActivity;
import com.sylarix.chinalife.chinalife_idong.mine.MessageListActivity;
import com.sylarix.chinalife.chinalife_idong.mine.MineActivityActivity;
import com.sylarix.chinalife.chinalife_idong.mine.PersonalInfoActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RankActivity;
import com.sylarix.chinalife.chinalife_idong.mine.SettingActivity;
import com.sylarix.chinalife.view.CircleImageView;
import com.sylarix.chinalife.widget.CustomGridView;
import com.sylarix.mobileid.net2.ApiClient;
import com.sylarix.mobileid.net2.ApiResponse;
import com.sylarix.mobileid.net2.ApiUrls;
import com.sylarix.mobileid.net2.DialogCallback;
import com.sylarix.mobileid.prefs.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by a cast in onCreate, so the fragment only works when hosted by IDongMainActivity; any
     * other host throws ClassCastException.
     */
    private IDongMainActivity activity;

    private PrefsHelper preferences;
    private IDongApplication app;

    private TextView nicknameText;
    private TextView declarationText;
    private TextView totalLengthText;
    private TextView integralText;
    private LinearLayout integralLayout;

    private ImageButton messageButton;
    private ImageButton settingButton;

    private CircleImageView headImage;

    private CustomGridView gridView;

    /**
     * Parallel to menuTitles: buildMenuItems pairs the two by index and walks menuIcons.length, so
     * menuTitles needs at least as many entries. An entry's index is its grid position, which the
     * onItemClick switch matches.
     */
    private int[] menuIcons = {R.mipmap.d_ic_mine_sports_record, R.mipmap.d_ic_mine_medal, R.mipmap.d_ic_mine_activity, R.mipmap.d_ic_mine_ranking_list};
    private String[] menuTitles = {"运动记录", "荣誉勋章", "我的活动", "排行榜"};

    /**
     * Rows for the SimpleAdapter, each with an Integer under "image" and a String under "text";
     * reassigned on every buildMenuItems call.
     */
    private List<Map<String, Object>> menuItems;
    private SimpleAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (IDongMainActivity) getActivity();
        preferences = new PrefsHelper(activity);
        app = (IDongApplication) activity.getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.d_fragment_mine_new, null);

        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        declarationText = (TextView) view.findViewById(R.id.tv_declaration);
        totalLengthText = (TextView) view.findViewById(R.id.tv_total_length);
        headImage = (CircleImageView) view.findViewById(R.id.iv_head);

        integralText = (TextView) view.findViewById(R.id.tv_total_integral);
        messageButton = (ImageButton) view.findViewById(R.id.ib_message);
        settingButton = (ImageButton) view.findViewById(R.id.ib_setting);
        integralLayout = (LinearLayout) view.findViewById(R.id.ll_mine_integral);

        // All three views share this fragment as listener; onClick tells them apart by view id.
        headImage.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);

        gridView = (CustomGridView) view.findViewById(R.id.gv_mine);

        //构建网格菜单
        buildMenuItems();
        // The keys pair by index with the view ids. Because the "image" values are Integers,
        // SimpleAdapter binds them as drawable resource ids.
        String[] from = {"image", "text"};
        int[] to = {R.id.iv_gridview_item_icon, R.id.tv_gridview_item_text};
        adapter = new SimpleAdapter(activity, menuItems, R.layout.d_gridview_mine_item, from, to);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row's position in menuItems: 0 is run history, 1 medals, 2 activities,
                // 3 ranking, following the array order.
                switch (i) {
                    case 0:
                        com.calnenix.mobile.analytics.e.d();
                        Intent intent = new Intent(activity, RunHistoryActivity.class);
                        // The target screens read these string and int extras; the values are
                        // passed exactly as written here.
                        intent.putExtra("from", "PersonalCenterFragmentNew");
                        startActivity(intent);
                        break;
                    case 1:
                        com.calnenix.mobile.analytics.e.j();
                        startActivity(new Intent(activity, HonorMedalActivity.class));
                        break;
                    case 2:
                        com.calnenix.mobile.analytics.e.k();
                        startActivity(new Intent(activity, MineActivityActivity.class));
                        break;
                    case 3:
                        com.calnenix.mobile.analytics.e.l();
                        Intent data = new Intent(activity, RankActivity.class);
                        data.putExtra("from", "PersonalCenterFragment");
                        data.putExtra("perOrGro", 1);
                        startActivity(data);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Does nothing when the user ID is -1. Each text view is overwritten only by a non-empty
     * value, so an empty nickname leaves whatever the view last showed. The avatar URL comes from
     * the "USER_HEAD_IMAGE" preference, and Glide is told to disk-cache all variants.
     */
    private void refreshUserInfo() {
        if (app.getUserID() != -1) {
            if (!TextUtils.isEmpty(app.getUserInfo().getNickname())) {
                nicknameText.setText(app.getUserInfo().getNickname());
            }
            if (!TextUtils.isEmpty(app.getUserInfo().getPersondeclaration())) {
                declarationText.setText(app.getUserInfo().getPersondeclaration());
            }
            if (!TextUtils.isEmpty(preferences.getString("USER_HEAD_IMAGE"))) {
                Glide.with(this).load(preferences.getString("USER_HEAD_IMAGE")).diskCacheStrategy(DiskCacheStrategy.ALL).into(headImage);
            }
            // Points are shown only when positive: a value of 0 hides the layout, while 120 shows
            // it with the text "120".
            if (app.getUserInfo().getIntegralvalue() > 0) {
                integralLayout.setVisibility(View.VISIBLE);
                // Appending "" turns the number into text, so setText takes a CharSequence rather
                // than an int resource id.
                integralText.setText(app.getUserInfo().getIntegralvalue() + "");
            } else {
                integralLayout.setVisibility(View.GONE);
            }
            // Mileage is fetched from the server again on every refresh; the other fields come
            // from local state.
            loadMileage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions do not call onResume, so becoming visible again (hidden == false)
        // must trigger the refresh here.
        if (hidden == false) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers first display and returning from any screen launched from here, such as the
        // personal info editor.
        refreshUserInfo();
    }

    /**
     * Stores the new list in menuItems and also returns it.
     */
    public List<Map<String, Object>> buildMenuItems() {
        menuItems = new ArrayList<>();
        for (int i = 0; i < menuIcons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", menuIcons[i]);
            item.put("text", menuTitles[i]);
            menuItems.add(item);
        }
        return menuItems;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                com.calnenix.mobile.analytics.e.b();
                Intent intent2 = new Intent(activity, PersonalInfoActivity.class);
                startActivity(intent2);
                break;
            case R.id.ib_message:
                com.calnenix.mobile.analytics.e.u();
                Intent intent3 = new Intent(activity, MessageListActivity.class);
                startActivity(intent3);
                break;
            case R.id.ib_setting:
                com.calnenix.mobile.analytics.e.z();
                Intent intent4 = new Intent(activity, SettingActivity.class);
                startActivity(intent4);
                break;
        }
    }

    /**
     * Posts the user ID to the run-info URL. Only the first element of the response data is read,
     * and an empty or missing array leaves the mileage text unchanged.
     */
    private void loadMileage() {
        ApiClient.postById(activity, ApiUrls.runInfoUrl, app.getUserID(), null, new DialogCallback(activity) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The OkHttp body can be consumed only once, so it is read into a string a single
                // time.
                final String json = response.body().string();
                try {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse.isSuccess()) {
                        JSONArray array = apiResponse.getData();
                        if (array != null && array.length() > 0) {
                            final JSONObject data = array.getJSONObject(0);
                            // View updates must happen on the main thread, so the text change is
                            // posted through runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // optDouble falls back to 0, so a missing field shows "0.0km";
                                    // a value of 12.5 shows "12.5km".
                                    totalLengthText.setText(data.optDouble("runMileageSum", 0) + "km");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the mileage text keeps its previous
                    // value.
                    e.printStackTrace();
                }
            }
        });
    }
}
