/*
 * Drives bills through platform operations to each status, then checks the buttons, the certify
 * check, the certify page parameters and invokeOperation on a page registered in the session. As
 * the assertions show, "save" leaves a bill that offers real_submit, adding real_submit leads to
 * submiteffectlist, and adding submiteffectlist leaves no button.
 */
package kd.hr.htm.mservice;

import static kd.hr.htm.mservice.TestData.quitBill;
import static kd.hr.htm.mservice.TestData.ref;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.mvc.BillView;
import kd.bos.mvc.SessionManager;
import kd.bos.servicehelper.operation.OperationServiceHelper;

class ShareServiceImplTest {

    private final ShareServiceImpl share = new ShareServiceImpl();

    /** A quit apply bill taken through the given operations. */
    private static long bill(String... opKeys) {
        // executeOperate takes an array and updates the bill in place, so the id is read from it
        // after the operations.
        DynamicObject[] bill = {quitBill(ref(4001L), "2026-12-18")};
        for (String opKey : opKeys) {
            OperationServiceHelper.executeOperate(opKey, "htm_quitapplybasebill", bill, OperateOption.create());
        }
        return bill[0].getLong("id");
    }

    /**
     * Also asserts that the activity id is echoed back unchanged.
     */
    private Object buttons(Object billId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", "audit1");
        params.put("billId", billId);
        Map<String, Object> view = share.getButtonViewByActivityId(params);
        assertEquals("audit1", view.get("activityId"));
        return view.get("buttons");
    }

    @Test
    void buttonsFollowTheBillStatus() {
        assertEquals(Collections.singletonList("real_submit"), buttons(bill("save")));
        assertEquals(Collections.singletonList("submiteffectlist"), buttons(bill("save", "real_submit")));
        assertEquals(Collections.emptyList(), buttons(bill("save", "real_submit", "submiteffectlist")));
        // An id with no bill gives an empty list instead of an error.
        assertEquals(Collections.emptyList(), buttons(-1L));
    }

    @Test
    void onlySubmittedBillsPassTheCertifyCheck() {
        long saved = bill("save");
        long submitted = bill("save", "real_submit");
        assertEquals(true, share.preValidateCertify(Collections.singletonList(submitted)).get("success"));
        Map<String, Object> checked = share.preValidateCertify(Arrays.asList(-1L, submitted, saved));
        assertEquals(false, checked.get("success"));
        // Failed ids keep their input order, including -1, which has no bill.
        assertEquals(Arrays.asList(-1L, saved), checked.get("failBillIds"));
    }

    @Test
    void certifyPageOpensOnTheBill() {
        Map<String, Object> custom = Collections.singletonMap("k", "v");
        // The certify parameters are the arguments, unchanged.
        Map<String, Object> show = share.getShowParameterForCertify("htm_quitapplybasebill", "certify", 7L, custom);
        assertEquals(Arrays.asList("htm_quitapplybasebill", 7L, "certify", custom),
            Arrays.asList(show.get("formId"), show.get("pkId"), show.get("opKey"), show.get("customParams")));
    }

    @Test
    void operationRunsOnTheOpenPage() {
        DynamicObject bill = quitBill(ref(4002L), "2026-12-18");
        // The view must be registered under this page id before invokeOperation can find it.
        SessionManager.getCurrent().addView("page-share", new BillView("htm_quitapplybasebill", bill));
        // A null option is accepted, and the result carries the OperationResult under
        // "operationResult".
        Map<String, Object> result = share.invokeOperation("page-share", "save", null);
        assertTrue(((OperationResult) result.get("operationResult")).isSuccess());
        result = share.invokeOperation("page-share", "real_submit", OperateOption.create());
        // real_submit changes the bill object held by the view in place, and its result carries
        // two "acts".
        assertEquals("B", bill.get("billstatus"));
        assertEquals(2, ((List<?>) result.get("acts")).size());
        // An unknown page id gives an empty map, not an exception.
        assertTrue(share.invokeOperation("no-such-page", "save", null).isEmpty());
    }
}
