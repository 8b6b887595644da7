/*
 * Shows the discovery screen, with two image buttons that open the running-team screen and the
 * ranking screen. onCreate casts the host activity to IDongMainActivity, so the fragment must be
 * attached to that activity or the cast throws ClassCastException; the reference stored there is
 * the context for both intents. onCreateView inflates the layout, sets the title to "发现" and
 * attaches both click listeners, and each listener calls a one-letter analytics method before
 * starting its activity.
 */
package com.sylarix.chinalife.idongfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongMainActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunningTeamActivity;
import com.sylarix.chinalife.chinalife_idong.mine.RankActivity;

public class FindFragment extends Fragment {
    private IDongMainActivity mainActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (IDongMainActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_find_fragment, container, false);
        ((TextView)view.findViewById(R.id.titleText)).setText("发现");
        ImageView paotuan= (ImageView)view.findViewById(R.id.paotuan);
        paotuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.calnenix.mobile.analytics.c.b();
                Intent intent=new Intent(mainActivity, RunningTeamActivity.class);
                startActivity(intent);
            }
        });
        ImageView paihangbang= (ImageView)view.findViewById(R.id.paihangbang);
        paihangbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                com.calnenix.mobile.analytics.c.t();
                // Unlike the team button, this intent names its target with setClass and passes
                // two extras, the caller name and a perOrGro value of 1, for RankActivity to read.
                Intent intent=new Intent();
                intent.setClass(mainActivity, RankActivity.class);
                intent.putExtra("from","FindFragment");
                intent.putExtra("perOrGro",1);
                startActivity(intent);
            }
        });
        return view;
    }
}
