/*
 * Declares the calls for a team screen: first and second team broker lists, an error message,
 * three counts, and a liveness check.
 */
package com.exception.android.yipubao.view;

import com.exception.android.yipubao.domain.TeamBroker;

import java.util.List;

public interface ITeamView {
    public void setFirstTeam(List<TeamBroker> firstTeamBrokers);

    public void setSecondTeam(List<TeamBroker> secondTeamBrokers);

    public void setError(String e);

    public boolean isExist();

    public void setCounts(int count, int broker, int custom);
}
