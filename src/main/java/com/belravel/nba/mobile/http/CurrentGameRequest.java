/*
 * Fetches the box score of the game now being played, in two blocking steps inside one Observable:
 * load the home feed and read its current game id, then load the box score feed for that id. Both
 * steps go through load, which builds the URL from a path resource and an id and turns a failed or
 * unparseable response into an IOException. The Observable therefore emits one BoxScoreData or an
 * error.
 */
package com.belravel.nba.mobile.http;

import android.content.Context;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.data.HomeData;
import com.lagalaxy.R;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Asks for the game being played: the home feed's CurrentGameId, then that game's box score. Fails
 * when the home feed names no current game or a feed can't be loaded.
 */
public class CurrentGameRequest {

    private final Context context;

    public CurrentGameRequest(Context context) {
        // Keeps the application context, so the request holds on to no activity.
        this.context = context.getApplicationContext();
    }

    /** Each subscription asks again. */
    public Observable<BoxScoreData> call() {
        return Observable.fromCallable(new Callable<BoxScoreData>() {
            @Override
            public BoxScoreData call() throws Exception {
                String gameId = new HomeData(load(R.string.LOADING_PATH_HOME, "")).currentGameId;
                // An empty id means no game is being played; failing here means the box score feed
                // is never requested without an id.
                if (gameId.length() == 0) {
                    throw new IllegalStateException("No game is being played");
                }
                return new BoxScoreData(load(R.string.LOADING_PATH_GAMESTATS_BOXSCORE, gameId));
            }
        });
    }

    private Node load(int path, String id) throws IOException {
        String url = LoadingActivity.urlForPath(context, path, id);
        Connection connection = ConnectionFactory.getConnectionNoParameters(url);
        Node node = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        if (node == null) {
            throw new IOException("Could not load " + url);
        }
        return node;
    }
}
