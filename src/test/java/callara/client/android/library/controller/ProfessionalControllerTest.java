/*
 * Checks ProfessionalController end to end against a local stub server loaded from a JSON file:
 * each call goes through the background pool to HTTP and back to the listener on the main thread.
 * Robolectric holds main-looper posts until the looper is idled, so call keeps idling until the
 * listener has run, and get also asserts that there was no error. Accounts point at the stub's
 * chosen port. Caches are kept per Account object, so each fresh Account starts with an empty
 * cache.
 */
package callara.client.android.library.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.ProfessionalServer;
import callara.client.android.library.account.Account;
import callara.client.android.library.bean.*;
import callara.client.android.library.controller.core.*;
import callara.client.android.library.events.prossfessionall.*;
import callara.client.android.library.http.bean.*;
import callara.client.android.support.EventBusUtil;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ProfessionalControllerTest {
    private static final String DATA = "stubs/backend/professional-data.json";
    private static HttpServer sServer;
    private final ProfessionalController mController = ProfessionalController.getInstance();
    /**
     * The same bus the controller posts to, reached through EventBusUtil's single instance.
     */
    private final EventBus mBus = EventBusUtil.getInstance().getCommonEventBus();
    private final List<Object> mEvents = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and account reads the real one back.
        sServer = ProfessionalServer.start(0, DATA);
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Subscribe
    public void onEvent(Object event) {
        // Records every event posted on the common bus while this test is registered.
        mEvents.add(event);
    }

    /**
     * Listener that records the outcome; done is true only when a callback ran on the main thread.
     */
    static class Result implements Listener {
        Object value;
        Exception error;
        boolean done;

        public void onComplete(Controller c, Object result) {
            value = result;
            done = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onError(Controller c, Exception e) {
            // Marks done with a null value, then keeps the exception.
            onComplete(c, null);
            error = e;
        }
    }

    // Makes the call, then idles the main looper until the listener heard, on the main thread
    private static Result call(Consumer<Result> call) throws InterruptedException {
        Result r = new Result();
        call.accept(r);
        // Gives up after 1000 rounds of 5 ms, about 5 s, and then the assert fails.
        for (int i = 0; i < 1000 && !r.done; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(r.done);
        return r;
    }

    private static <T> T get(Consumer<Result> c) throws InterruptedException {
        Result r = call(c);
        assertNull(r.error);
        return (T) r.value;
    }

    private static Account account(long uid, HttpServer server) {
        return new Account(uid, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static Account account(long uid) {
        return account(uid, sServer);
    }

    private static List<Long> ids(List<HelpOrderBean> orders) {
        return orders.stream().map(o -> o.helpId).toList();
    }

    @Test
    public void professionalDetailIsKeptOnlyForItsOwner() throws Exception {
        Account mia = account(101);
        ProfessionalBean own = get(l -> mController.getProfessionalDetail(mia, false, 101, l));
        assertEquals("Mia Vet", own.name);
        // Fetching the account's own uid keeps the bean for that account.
        assertSame(own, mController.getProfessionalBean(mia));
        ProfessionalBean other = get(l -> mController.getProfessionalDetail(mia, false, 102, l));
        // Fetching another uid clears the kept bean, and a new Account with uid 102 finds it, so
        // the lookup goes by uid, not by Account object.
        assertNull(mController.getProfessionalBean(mia));
        assertSame(other, mController.getProfessionalBean(account(102)));
    }

    @Test
    public void recommendListPagesNewestFirst() throws Exception {
        ProfessionalListBean first = get(l -> mController.getRecommendList(account(1), false, 0, l));
        assertEquals(List.of(101L, 103L), List.of(first.list.get(0).uid, first.list.get(1).uid));
        // The first page's timestamp is the cursor for the next page.
        ProfessionalListBean next = get(l -> mController.getRecommendList(account(1), false, first.timestamp, l));
        assertEquals(1, next.list.size());
        assertEquals("Leo Trainer", next.list.get(0).name);
    }

    @Test
    public void taskManagerReadsWorkStatus() throws Exception {
        TaskManagerBean working = get(l -> mController.getTaskManager(account(101), false, l));
        assertTrue(working.isWork());
        assertEquals("Answers this month", working.monthlyTask.title);
        TaskManagerBean idle = get(l -> mController.getTaskManager(account(102), false, l));
        assertFalse(idle.isWork());
    }

    @Test
    public void workSwitchChangesStatusAndPostsEvents() throws Exception {
        Account ada = account(103);
        // JUnit makes a new test object for each test, so mEvents starts empty here.
        mBus.register(this);
        assertEquals(true, get(l -> mController.setWork(ada, l)));
        assertTrue(mEvents.get(0) instanceof ProssfessionallWorkEvent);
        // The stub keeps the status, so the next read sees it.
        TaskManagerBean on = get(l -> mController.getTaskManager(ada, false, l));
        assertTrue(on.isWork());
        assertEquals(true, get(l -> mController.setUnWork(ada, l)));
        assertTrue(mEvents.get(1) instanceof ProssfessionallUnWorkEvent);
        TaskManagerBean off = get(l -> mController.getTaskManager(ada, false, l));
        assertFalse(off.isWork());
        mBus.unregister(this);
    }

    @Test
    public void givenUpOrderLeavesOnlyThatTaskList() throws Exception {
        Account leo = account(102);
        mBus.register(this);
        // The assertion runs inside the call before any idling, so giveUp must post the event
        // synchronously.
        assertEquals(true, get(l -> {
            mController.giveUp(leo, 3, l);
            // posted before the request is answered
            assertEquals(3, ((ProssfessionalGiveUpOrderEvent) mEvents.get(0)).helpId);
        }));
        mBus.unregister(this);
        GetTaskListBean leoTasks = get(l -> mController.getTaskList(leo, false, 0, 10, l));
        // Only Leo's list drops order 3, and Mia still sees all three.
        assertEquals(List.of(2L, 1L), ids(leoTasks.list));
        GetTaskListBean miaTasks = get(l -> mController.getTaskList(account(101), false, 0, 10, l));
        assertEquals(3, miaTasks.list.size());
    }

    @Test
    public void answerHistoryPagesNewestFirst() throws Exception {
        ProfessionalAnserHistoryListBean first = get(l -> mController.getAnswerHistoryList(account(1), false, 101, 0, 2, l));
        // A page size of 2 gives two orders and a cursor; the next page holds the last one.
        assertEquals(List.of(12L, 14L), ids(first.list));
        ProfessionalAnserHistoryListBean next = get(l -> mController.getAnswerHistoryList(account(1), false, 101, first.timestamp, 2, l));
        assertEquals(List.of(11L), ids(next.list));
    }

    @Test
    public void taskListPagesNewestFirst() throws Exception {
        GetTaskListBean first = get(l -> mController.getTaskList(account(101), false, 0, 2, l));
        assertEquals(List.of(2L, 3L), ids(first.list));
        assertEquals("Puppy will not eat", first.list.get(0).content);
        GetTaskListBean next = get(l -> mController.getTaskList(account(101), false, first.timestamp, 2, l));
        assertEquals(List.of(1L), ids(next.list));
    }

    @Test
    public void cacheAnswersSameKeyAndAccountElseRequestFailsToOnError() throws Exception {
        // A server of its own, so stopping it leaves the other tests' server running.
        HttpServer server = ProfessionalServer.start(0, DATA);
        Account account = account(101, server);
        ProfessionalListBean loaded = get(l -> mController.getRecommendList(account, true, 0, l));
        server.stop(0);
        // With the server stopped only the cache can answer, and it returns the very same object.
        assertSame(loaded, get(l -> mController.getRecommendList(account, true, 0, l)));
        Account sameUid = account(101, server);
        // Each of these must fail: cache reading off, another timestamp and so another key,
        // another Account with the same uid, and a detail request for uid 999 on the running
        // shared server.
        for (Result miss : List.of(call(l -> mController.getRecommendList(account, false, 0, l)),
                call(l -> mController.getRecommendList(account, true, loaded.timestamp, l)),
                call(l -> mController.getRecommendList(sameUid, true, 0, l)),
                call(l -> mController.getProfessionalDetail(account(1), false, 999, l)))) {
            assertNotNull(miss.error);
        }
    }
}
