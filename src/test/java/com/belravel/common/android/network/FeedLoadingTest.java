/*
 * A successful GET with a query parameter yields bytes that parse into the Schedule tree. A
 * missing file gives 404, while malformed or empty bytes parse to null. A stopped server gives
 * NETWORK_UNAVAILABLE and keeps the exception. addQueryParameters is tested on its own, with no
 * server involved.
 */
package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.stubs.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A feed fetched from the stub feed server through ConnectionFactory and read as a Node tree. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoadingTest extends GameFeedTest {

    /**
     * Every test names its feed under this root.
     */
    private static final String BASE = "http://localhost:" + FeedServer.PORT + "/core/";

    @Test
    public void feedIsFetchedAndParsedIntoNodes() {
        Connection connection = ConnectionFactory.getConnection(BASE + "schedule.xml", ConnectionFactory.RequestMethod.GET,
                null, null, Collections.singletonMap("team", "LA"), true);
        assertTrue(connection.successfulResponse());

        Node root = NodeFactory.nodeFromBytes(connection.data);
        assertEquals("Schedule", root.name);
        assertEquals("LA", root.getAttributeWithName("Team"));
        ArrayList<Node> games = root.getChildrenWithName("Game");
        assertEquals(2, games.size());
        // Index 1 is the second Game element, in feed order.
        assertEquals("Portland & Co", games.get(1).getTextForChild("Opponent"));
        assertTrue(games.get(0).getBooleanAttributeWithName("Home"));
        assertFalse(games.get(1).getBooleanAttributeWithName("Home"));
        assertTrue(root.getChildWithName("Settings").getBooleanChildWithName("ShowTimes"));
        // Absent children and attributes do not throw: the has... checks give false and
        // getTextForChild gives null.
        assertFalse(root.hasChildWithName("Venue"));
        assertNull(root.getTextForChild("Venue"));
        assertFalse(root.hasAttributeWithName("Season"));
    }

    @Test
    public void missingAndMalformedFeedsGiveNoTree() {
        Connection missing = ConnectionFactory.getConnectionNoParameters(BASE + "nothing.xml");
        assertEquals(404, missing.code);
        assertFalse(missing.successfulResponse());

        Connection broken = ConnectionFactory.getConnectionNoParameters(BASE + "broken.xml");
        // A malformed body still comes back with a successful status. Only parsing rejects it,
        // returning null just as it does for zero bytes.
        assertTrue(broken.successfulResponse());
        assertNull(NodeFactory.nodeFromBytes(broken.data));
        assertNull(NodeFactory.nodeFromBytes(new byte[0]));
    }

    @Test
    public void unreachableServerGivesTheNetworkCode() throws Exception {
        // With the server stopped, the failure is recorded on the connection rather than thrown.
        stop();
        Connection connection = ConnectionFactory.getConnectionNoParameters(BASE + "schedule.xml");
        assertEquals(Connection.NETWORK_UNAVAILABLE, connection.code);
        assertNotNull(connection.exception);
        assertFalse(connection.successfulResponse());
    }

    @Test
    public void defaultAndGivenParametersJoinTheQuery() {
        // The new pair follows the existing query after '&', with its space encoded as '+'. An
        // empty map leaves the URL unchanged.
        assertEquals("http://x/a?b=1&c=d+e", ConnectionFactory.addQueryParameters("http://x/a?b=1", Collections.singletonMap("c", "d e")));
        assertEquals("http://x/a", ConnectionFactory.addQueryParameters("http://x/a", Collections.<String, String>emptyMap()));
    }
}
