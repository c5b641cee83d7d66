/*
 * Loads two team broker lists, first and second, each through a LoadTeamBrokerTask tagged with its
 * own result code, and routes each result event to the matching view setter. Every non-empty
 * result also updates the three counts, using the total carried on the list's first broker. The
 * size of the loaded list gives its own team count, and the rest of the total goes to the other
 * team. Failures reach the view as errors. Registration happens in the constructor, and onDestroy
 * undoes it.
 */
package com.exception.android.yipubao.presenter;

import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.TeamBroker;
import com.exception.android.yipubao.event.LoadTeamBrokerEvent;
import com.exception.android.yipubao.task.LoadTeamBrokerTask;
import com.exception.android.yipubao.view.ITeamView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamPresenter {
    /**
     * These tags let the single event handler tell the two lists apart.
     */
    private static final int RESULT_CODE_FIRST = 10410;
    private static final int RESULT_CODE_SECOND = 10411;

    private boolean isLoadFirst = false;
    private boolean isLoadSecond = false;

    private ITeamView view;

    public TeamPresenter(ITeamView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    public void loadFirstTeam() {
        new LoadTeamBrokerTask(RESULT_CODE_FIRST, Server.URL_FIRST_TEAM).execute();
    }

    public void loadSecondTeam() {
        new LoadTeamBrokerTask(RESULT_CODE_SECOND, Server.URL_SECOND_TEAM).execute();
    }

    public void onEventMainThread(LoadTeamBrokerEvent event) {
        if (view.isExist()) {
            if (!event.isSuccess()) {
                view.setError(event.getMessage());
            } else {
                List<TeamBroker> teamBrokerList = event.getData();
                // The list size is logged before the emptiness check, so this line expects a
                // non-null list.
                LogUtils.i("get team broker list " + teamBrokerList.size());
                if (event.getResultCode() == RESULT_CODE_FIRST) {
                    isLoadFirst = true;
                    view.setFirstTeam(teamBrokerList);
                    if (!CollectionUtil.isEmpty(teamBrokerList)) {
                        // the loaded list is the first team; the rest of the total is the second team
                        int teamTotal = (int) teamBrokerList.get(0).getTotal();
                        int first = teamBrokerList.size();
                        int second = teamTotal - first;
                        // For example, a total of 12 with 5 first-team brokers gives the counts
                        // 12, 5 and 7.
                        view.setCounts(teamTotal, first, second);
                    }
                } else if (event.getResultCode() == RESULT_CODE_SECOND) {
                    isLoadSecond = true;
                    view.setSecondTeam(teamBrokerList);
                    // An empty list updates the team list but leaves the counts as they were.
                    if (!CollectionUtil.isEmpty(teamBrokerList)) {
                        // the loaded list is the second team; the rest of the total is the first team
                        int teamTotal = (int) teamBrokerList.get(0).getTotal();
                        int second = teamBrokerList.size();
                        int first = teamTotal - second;
                        view.setCounts(teamTotal, first, second);
                    }
                }
            }
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
