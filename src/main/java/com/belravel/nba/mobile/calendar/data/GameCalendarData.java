package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.Team;

/**
 * A team's calendar: its root's ScheduleDownloadUrl (where the schedule can be downloaded, else
 * empty), its Team element (the team whose calendar it is) and its Game elements, one a day. A
 * game without a date is left out.
 */
public class GameCalendarData extends CalendarData<ScheduleGame> {
    public Team team;
    public String scheduleDownloadUrl;

    public GameCalendarData(Node node) {
        team = new Team(node.getChildOrEmpty("Team"));
        scheduleDownloadUrl = node.getAttributeWithName("ScheduleDownloadUrl");
        for (Node child : node.getChildrenWithName("Game")) {
            ScheduleGame game = new ScheduleGame(child);
            if (game.date_cal != null) {
                days.put(new Event.EventDate(game.date_cal), game);
                events.add(game);
            }
        }
    }
}
