/*
 * Drives the ranking screens under Robolectric against the local backend. Each test seeds users,
 * daily steps and run groups through backend posts, builds the ranking activity, waits for its
 * lists to fill, then checks the order, the viewer's own place and the header values. The helpers
 * split into seeding (steps, group, join) and reading (page, names, text, before). names turns any
 * of five ranking row types into the name shown, so one order check serves user, group, member and
 * sub-group lists. The second test clears the user and checks that the screen sends the viewer to
 * log in.
 */
package com.sylarix.chinalife.chinalife_idong.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.chinalife_idong.MyRunGroupRankActivity;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.SubGroupRankActivity;
import com.sylarix.chinalife.idongbean.GroupMemberWalkBean;
import com.sylarix.chinalife.idongbean.GroupStepRankBean;
import com.sylarix.chinalife.idongbean.MyrunStepListBean;
import com.sylarix.chinalife.idongbean.PersonageRankBean;
import com.sylarix.chinalife.idongbean.SubGroupStepRankBean;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.sylarix.chinalife.chinalife_idong.mine.MineJobsTest.login;
import static com.sylarix.chinalife.chinalife_idong.mine.MineJobsTest.newUser;
import static com.sylarix.chinalife.chinalife_idong.mine.MineJobsTest.post;
import static com.sylarix.chinalife.chinalife_idong.mine.MineJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The national rankings, my groups' ranking, the ranking inside a group; and the ranking order. */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

    /**
     * Computed once at class load in the yyyyMMdd shape that steps() posts as datestring; inside
     * the ranking test a local list named today hides it.
     */
    private static String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @BeforeClass
    public static void startBackend() {
        // Runs before any test posts. RegisterTest later calls the same start() only to read the
        // address, so the call is made more than once.
        backend.BackendServer.start();
    }

    /** Today's steps, as the step service saves them. */
    private static void steps(long user, String day, int steps) throws Exception {
        // Saves one day's total for a user. Seeding another day, as 20200101 below, adds to the
        // all-time total but leaves today's ranking unchanged.
        post("movement/imove/movement/saveStep", "{\"query\":{\"userid\":" + user + ",\"datestring\":\"" + day + "\",\"todaysteps\":" + steps + "}}");
    }

    private static long group(long leader, String name) throws Exception {
        // Returns the id of the first entity in the reply's entityies array; join() needs that id.
        return post("rungroup/imove/rungroup/create", "{\"query\":{\"userid\":" + leader + ",\"rungroupname\":\"" + name + "\"}}")
                .getJSONArray("entityies").getJSONObject(0).getLong("id");
    }

    private static void join(long user, long group) throws Exception {
        // The rankings below count the user as a member right after this call, so the test treats
        // the application as accepted at once.
        post("rungroup/imove/rungroup/applyForRun", "{\"query\":{\"userid\":" + user + ",\"rungroupid\":" + group + "}}");
    }

    private static View page(FragmentActivity a, int index) {
        // Fragments are taken in the order the support manager lists them; index 0 is the page
        // that holds the step ranking in these tests.
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        return fragments.get(index).getView();
    }

    /** The names the list shows, in its order. */
    private static List<String> names(View page, int listId) {
        ListAdapter adapter = ((ListView) page.findViewById(listId)).getAdapter();
        List<String> names = new ArrayList<>();
        // A null adapter, meaning a list not yet bound, yields an empty list, so waitFor
        // conditions stay false until data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Each row type has its own name getter; rows of any other type add no entry.
            if (o instanceof PersonageRankBean.EntityiesEntity) {
                names.add(((PersonageRankBean.EntityiesEntity) o).getNickname());
            } else if (o instanceof GroupStepRankBean.EntityiesEntity.AvgListEntity) {
                names.add(((GroupStepRankBean.EntityiesEntity.AvgListEntity) o).getRunGroupName());
            } else if (o instanceof MyrunStepListBean.EntityiesEntity.AllMaylistEntity) {
                names.add(((MyrunStepListBean.EntityiesEntity.AllMaylistEntity) o).getRunGroupName());
            } else if (o instanceof SubGroupStepRankBean.EntityiesEntity.AvgListEntity) {
                names.add(((SubGroupStepRankBean.EntityiesEntity.AvgListEntity) o).getRunGroupName());
            } else if (o instanceof GroupMemberWalkBean.EntityiesEntity.TeamEntity) {
                names.add(((GroupMemberWalkBean.EntityiesEntity.TeamEntity) o).getNickName());
            }
        }
        return names;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean before(List<String> names, String first, String second) {
        // Both names must be present. A missing second has index -1 and fails the comparison, and
        // a missing first fails the first check.
        return names.indexOf(first) >= 0 && names.indexOf(first) < names.indexOf(second);
    }

    /**
     * Users rank by their steps in the chosen period, groups by their members' average; the header
     * shows the user's own place. Then my groups and my group's members.
     */
    @Test
    public void rankingsOrderUsersAndGroupsByTheirSteps() throws Exception {
        // a and b only need to exist; me is the logged-in viewer whose place the headers report.
        JSONObject a = newUser("13900000001");
        JSONObject b = newUser("13900000002");
        long me = login("13900000003");
        steps(a.getLong("id"), today, 12000);
        steps(b.getLong("id"), today, 8000);
        // The past-day 50000 counts only in the total: today b is last with 8000, but in the total
        // b is first with 58000.
        steps(b.getLong("id"), "20200101", 50000);
        steps(me, today, 10000);
        long first = group(a.getLong("id"), "晨跑排行团");
        long second = group(me, "夜跑排行团");
        join(b.getLong("id"), second);
        // me ends up in both groups: 晨跑排行团 holds a and me, and 夜跑排行团 holds me and b.
        join(me, first);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("from", "FindFragment");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, open).setup().get();
        View steps = page(rank, 0);
        // Waits for the last-ranked user and for the header place, so both the list and the header
        // have loaded before they are read.
        waitFor(() -> names(steps, R.id.d_rank_listview).contains("13900000002") && !text(steps, R.id.d_rank_country_ranking).isEmpty());
        // This local list hides the static date field named today for the rest of the method.
        List<String> today = names(steps, R.id.d_rank_listview);
        // Today's steps are a 12000, me 10000 and b 8000, so me sits between the other two.
        assertTrue(before(today, "13900000001", "13900000003") && before(today, "13900000003", "13900000002"));
        // The header place is me's 1-based index in the list, which is 2 here.
        assertEquals(String.valueOf(today.indexOf("13900000003") + 1), text(steps, R.id.d_rank_country_ranking));
        assertEquals("10000", text(steps, R.id.d_rank_count));

        // Switching to the total period reloads the list. The wait keys on b moving ahead of a,
        // which only the total data produces.
        steps.findViewById(R.id.d_rank_total).performClick();
        waitFor(() -> before(names(steps, R.id.d_rank_listview), "13900000002", "13900000001"));
        List<String> total = names(steps, R.id.d_rank_listview);
        assertTrue(before(total, "13900000002", "13900000001") && before(total, "13900000001", "13900000003"));

        // total: 夜跑排行团 (10000 + 58000) / 2 = 34000 a member, 晨跑排行团 (12000 + 10000) / 2 = 11000
        steps.findViewById(R.id.d_rank_rl_runteam).performClick();
        waitFor(() -> names(steps, R.id.d_rank_listview).contains("晨跑排行团"));
        List<String> groups = names(steps, R.id.d_rank_listview);
        assertTrue(before(groups, "夜跑排行团", "晨跑排行团"));
        // me belongs to both groups; the header shows 夜跑排行团 with its per-member average.
        assertEquals("夜跑排行团", text(steps, R.id.d_rank_name));
        assertEquals("34000", text(steps, R.id.d_rank_count));

        // In two groups, the header leads to my groups' ranking
        steps.findViewById(R.id.d_rank_ll_group).performClick();
        // Robolectric only records the started intent, so the test builds MyRunGroupRankActivity
        // from it by hand.
        Intent mine = shadowOf(rank).getNextStartedActivity();
        assertEquals(MyRunGroupRankActivity.class.getName(), mine.getComponent().getClassName());
        MyRunGroupRankActivity my = Robolectric.buildActivity(MyRunGroupRankActivity.class, mine).setup().get();
        View myPage = my.getWindow().getDecorView();
        // Exactly the two groups that me belongs to.
        waitFor(() -> names(myPage, R.id.d_mygroup_listview).size() == 2);
        assertTrue(before(names(myPage, R.id.d_mygroup_listview), "夜跑排行团", "晨跑排行团"));

        // The members of 夜跑排行团, today
        Intent inside = new Intent(RuntimeEnvironment.getApplication(), SubGroupRankActivity.class)
                .putExtra("from", "RunningTeamDetailsActivity").putExtra("perOrGro", 1).putExtra("teamid", String.valueOf(second));
        SubGroupRankActivity sub = Robolectric.buildActivity(SubGroupRankActivity.class, inside).setup().get();
        View members = page(sub, 0);
        members.findViewById(R.id.d_rank_group_today).performClick();
        // Waits for both members and for the label 团内排名, which marks the in-group view.
        waitFor(() -> names(members, R.id.d_rank_group_listview).size() == 2 && "团内排名".equals(text(members, R.id.d_rank_group_login_type)));
        assertEquals(2, names(members, R.id.d_rank_group_listview).size());
        assertTrue(before(names(members, R.id.d_rank_group_listview), "13900000003", "13900000002"));
        // me leads with 10000 today against b's 8000, so me is in place 1.
        assertEquals("1", text(members, R.id.d_rank_group_country_ranking));
        assertEquals("10000", text(members, R.id.d_rank_group_count));

        // The sub-groups of 夜跑排行团
        post("rungroup/api/imv01/rungroup/zyrungroup/createChildrenGroup/" + second + "/" + me, "{\"query\":{\"rungroupname\":\"夜跑排行一队\"}}");
        // putExtra changes the same Intent, so inside now carries perOrGro 2, which lists the
        // sub-groups.
        SubGroupRankActivity subs = Robolectric.buildActivity(SubGroupRankActivity.class, inside.putExtra("perOrGro", 2)).setup().get();
        View teams = page(subs, 0);
        waitFor(() -> names(teams, R.id.d_rank_group_listview).contains("夜跑排行一队"));
        assertEquals("夜跑排行一队", text(teams, R.id.d_rank_group_name));
        // The only sub-group takes place 1 and fills the header.
        assertEquals("1", text(teams, R.id.d_rank_group_country_ranking));
    }

    @Test
    public void notLoggedInRankingOffersTheLogin() {
        ((IDongApplication) RuntimeEnvironment.getApplication()).setUserInfo(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("from", "FindFragment");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, open).setup().get();
        View steps = page(rank, 0);
        assertEquals("当前未登录", text(steps, R.id.d_rank_login_type));
        steps.findViewById(R.id.d_rank_login).performClick();
        // The login row starts LoginActivity and finishes the ranking screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
        assertTrue(rank.isFinishing());
    }
}
