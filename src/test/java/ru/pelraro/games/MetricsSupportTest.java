/*
 * Checks StatisticsManager's pass-through helpers: metric entries and cheater marks are read back
 * from the MRGS lists in the order they were sent. Log output is read from ShadowLog. With no page
 * reachable, openSupport ends in an error dialog.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGService;

public class MetricsSupportTest extends AppTest {
    @Test
    public void sendsMetricsLogsAndOpensSupport() {
        StatisticsManager.sendMetric(1, 2, 3, 4);
        StatisticsManager.sendGameErrorMetric(StatisticsManager.GENERAL_NATIVE_CRASH);
        // sendMetric stores its four arguments unchanged, while sendGameErrorMetric builds its own
        // four-field entry, ending in 1424 for GENERAL_NATIVE_CRASH.
        assertEquals("[1, 2, 3, 4]", Arrays.toString(MRGSMetrics.getMetrics().get(0)));
        assertEquals("[204, 1, 1, 1424]", Arrays.toString(MRGSMetrics.getMetrics().get(1)));
        StatisticsManager.sendPlayerStatistics(5, 6);
        assertEquals("[5, 6]", Arrays.toString(MRGService.getCheaterMarks().get(0)));

        // A null message is still logged, at error level under the activity's tag, with the text
        // "null".
        StatisticsManager.logMessage(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JungleClashActivity");
        // The last item for the tag is taken, because earlier startup logging may share it.
        ShadowLog.LogItem log = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, log.type);
        assertEquals("null", log.msg);

        calls.clear();
        StatisticsManager.openSupport();
        idle();
        // openSupport fails to load its page here and shows a connection-error dialog. It also
        // asks for the translated app-settings description, which is checked in calls.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Connection error", shadowOf(dialog).getTitle().toString());
        assertEquals("Could not load page", shadowOf(dialog).getMessage().toString());
        assertTrue(calls.toString(), calls.contains("tr(LID Android permissions open app settings descr)"));
    }
}
