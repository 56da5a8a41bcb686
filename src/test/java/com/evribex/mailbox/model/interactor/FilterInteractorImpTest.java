package com.evribex.mailbox.model.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evribex.mailbox.StandIn;
import com.evribex.mailbox.model.model.FilterModel;
import com.evribex.mailbox.model.response.BaseResponse;
import com.evribex.mailbox.model.response.GetFilterResponse;
import com.evribex.mailbox.standin.State;
import com.evribex.mailbox.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M30: auto-scan on and off, called the way HomeActivityPresenterImp calls FilterInteractor. */
@RunWith(RobolectricTestRunner.class)
public class FilterInteractorImpTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FilterInteractor interactor = new FilterInteractorImp();

    /**
     * Takes the first rule of the answer; the test asserts it is rule 1 and off before relying on
     * it.
     */
    private FilterModel autoScanRule() {
        UserInteractorImpTest.Result<GetFilterResponse> loaded = new UserInteractorImpTest.Result<>();
        interactor.getAutoScanFilter(context, 1001, loaded);
        StandIn.idleUntil(() -> loaded.done);
        return loaded.value.getData().getFilters().get(0);
    }

    private void setAutoScan(FilterModel rule, boolean on) {
        UserInteractorImpTest.Result<BaseResponse> edited = new UserInteractorImpTest.Result<>();
        // The edit counts as accepted only when the answer's status is 1.
        interactor.editAutoScanFilter(context, 1001, rule.getId(), on, edited);
        StandIn.idleUntil(() -> edited.done);
        assertEquals(1, edited.value.getStatus());
    }

    @Test
    public void autoScanTurnsOnAndOff() {
        StandInServer server = StandIn.start();
        StandIn.loginAs(server, "jsmith");

        FilterModel rule = autoScanRule();
        assertEquals(1, rule.getId());
        assertFalse(rule.isActive());

        // Negating the seed value turns the rule on; the server row and a fresh read must then
        // both agree.
        setAutoScan(rule, !rule.isActive());
        assertTrue(State.is(server.state.byId("user_defined_rules", 1), "status", true));
        assertTrue(autoScanRule().isActive());

        setAutoScan(rule, false);
        assertTrue(State.is(server.state.byId("user_defined_rules", 1), "status", false));
    }
}
