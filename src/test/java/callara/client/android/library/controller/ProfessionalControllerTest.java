package callara.client.android.library.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.ProfessionalServer;
import callara.client.android.library.account.Account;
import callara.client.android.library.bean.HelpOrderBean;
import callara.client.android.library.bean.ProfessionalBean;
import callara.client.android.library.bean.TaskManagerBean;
import callara.client.android.library.controller.core.Controller;
import callara.client.android.library.controller.core.Listener;
import callara.client.android.library.events.prossfessionall.ProssfessionalGiveUpOrderEvent;
import callara.client.android.library.events.prossfessionall.ProssfessionallUnWorkEvent;
import callara.client.android.library.events.prossfessionall.ProssfessionallWorkEvent;
import callara.client.android.library.http.bean.GetTaskListBean;
import callara.client.android.library.http.bean.ProfessionalAnserHistoryListBean;
import callara.client.android.library.http.bean.ProfessionalListBean;
import callara.client.android.support.EventBusUtil;

@RunWith(RobolectricTestRunner.class)
public class ProfessionalControllerTest {
    private static final String DATA = "stubs/backend/professional-data.json";
    private static HttpServer sServer;
    private static String sUrl;
    private final ProfessionalController mController = ProfessionalController.getInstance();
    private final List<Object> mEvents = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = ProfessionalServer.start(0, DATA);
        sUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Before
    public void register() {
        EventBusUtil.getInstance().getCommonEventBus().register(this);
    }

    @After
    public void unregister() {
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Subscribe
    public void onEvent(ProssfessionallWorkEvent e) {
        mEvents.add(e);
    }

    @Subscribe
    public void onEvent(ProssfessionallUnWorkEvent e) {
        mEvents.add(e);
    }

    @Subscribe
    public void onEvent(ProssfessionalGiveUpOrderEvent e) {
        mEvents.add(e.helpId);
    }

    static class Result<T> implements Listener<T> {
        T value;
        Exception error;
        boolean done;

        public void onComplete(Controller c, T result) {
            value = result;
            done = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onError(Controller c, Exception e) {
            error = e;
            done = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /** Idles the main looper until the listener heard, on the main thread. */
    private static <T> Result<T> await(Result<T> r) throws InterruptedException {
        for (int i = 0; i < 1000 && !r.done; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(r.done);
        return r;
    }

    private static <T> Result<T> call(Consumer<Listener<T>> call) throws InterruptedException {
        Result<T> r = new Result<>();
        call.accept(r);
        return await(r);
    }

    private static <T> T get(Consumer<Listener<T>> c) throws InterruptedException {
        Result<T> r = call(c);
        assertNull(r.error);
        return r.value;
    }

    private static Account account(long uid) {
        return new Account(uid, sUrl);
    }

    @Test
    public void professionalDetailIsKeptOnlyForItsOwner() throws Exception {
        Account mia = account(101);
        ProfessionalBean own = get(l -> mController.getProfessionalDetail(mia, false, 101, l));
        assertEquals("Mia Vet", own.name);
        assertSame(own, mController.getProfessionalBean(mia));
        ProfessionalBean other = get(l -> mController.getProfessionalDetail(mia, false, 102, l));
        assertEquals("Leo Trainer", other.name);
        assertNull(mController.getProfessionalBean(mia));
        assertSame(other, mController.getProfessionalBean(account(102)));
    }

    @Test
    public void recommendListPagesNewestFirst() throws Exception {
        ProfessionalListBean first = get(l -> mController.getRecommendList(account(1), false, 0, l));
        assertEquals(2, first.list.size());
        assertEquals(101, first.list.get(0).uid);
        assertEquals(103, first.list.get(1).uid);
        ProfessionalListBean next = get(l -> mController.getRecommendList(account(1), false, first.timestamp, l));
        assertEquals(1, next.list.size());
        assertEquals(102, next.list.get(0).uid);
    }

    @Test
    public void taskManagerReadsWorkStatus() throws Exception {
        TaskManagerBean working = get(l -> mController.getTaskManager(account(101), false, l));
        assertTrue(working.isWork());
        assertEquals("Answers this month", working.monthlyTask.title);
        assertEquals(5, working.dailyTaskList.get(0).limit);
        TaskManagerBean idle = get(l -> mController.getTaskManager(account(102), false, l));
        assertFalse(idle.isWork());
    }

    @Test
    public void workSwitchChangesStatusAndPostsEvents() throws Exception {
        Account ada = account(103);
        Boolean done = get(l -> mController.setWork(ada, l));
        assertTrue(done);
        assertTrue(mEvents.get(0) instanceof ProssfessionallWorkEvent);
        TaskManagerBean on = get(l -> mController.getTaskManager(ada, false, l));
        assertTrue(on.isWork());
        done = get(l -> mController.setUnWork(ada, l));
        assertTrue(done);
        assertTrue(mEvents.get(1) instanceof ProssfessionallUnWorkEvent);
        TaskManagerBean off = get(l -> mController.getTaskManager(ada, false, l));
        assertFalse(off.isWork());
    }

    @Test
    public void givenUpOrderLeavesOnlyThatTaskList() throws Exception {
        Account leo = account(102);
        Result<Boolean> r = new Result<>();
        mController.giveUp(leo, 3, r);
        assertEquals(List.of(3L), mEvents); // posted before the request is answered
        assertTrue(await(r).value);
        GetTaskListBean leoTasks = get(l -> mController.getTaskList(leo, false, 0, 10, l));
        assertEquals(2, leoTasks.list.size());
        assertFalse(leoTasks.list.stream().anyMatch(o -> o.helpId == 3));
        GetTaskListBean miaTasks = get(l -> mController.getTaskList(account(101), false, 0, 10, l));
        assertEquals(3, miaTasks.list.size());
    }

    @Test
    public void answerHistoryPagesNewestFirst() throws Exception {
        ProfessionalAnserHistoryListBean first = get(l -> mController.getAnswerHistoryList(account(1), false, 101, 0, 2, l));
        assertEquals(List.of(12L, 14L), List.of(first.list.get(0).helpId, first.list.get(1).helpId));
        ProfessionalAnserHistoryListBean next = get(l -> mController.getAnswerHistoryList(account(1), false, 101, first.timestamp, 2, l));
        assertEquals(1, next.list.size());
        assertEquals(11, next.list.get(0).helpId);
    }

    @Test
    public void taskListPagesNewestFirst() throws Exception {
        GetTaskListBean first = get(l -> mController.getTaskList(account(101), false, 0, 2, l));
        HelpOrderBean newest = first.list.get(0);
        assertEquals(2, newest.helpId);
        assertEquals("Puppy will not eat", newest.content);
        assertEquals(3, first.list.get(1).helpId);
        GetTaskListBean next = get(l -> mController.getTaskList(account(101), false, first.timestamp, 2, l));
        assertEquals(1, next.list.size());
        assertEquals(1, next.list.get(0).helpId);
    }

    @Test
    public void cacheAnswersSameKeyAndAccountElseRequestFailsToOnError() throws Exception {
        HttpServer server = ProfessionalServer.start(0, DATA);
        Account account = new Account(101, "http://127.0.0.1:" + server.getAddress().getPort());
        ProfessionalListBean loaded = get(l -> mController.getRecommendList(account, true, 0, l));
        server.stop(0);
        ProfessionalListBean cached = get(l -> mController.getRecommendList(account, true, 0, l));
        assertSame(loaded, cached);
        Account sameUid = new Account(101, account.getServerUrl());
        List<Result<ProfessionalListBean>> misses = List.of(
                call(l -> mController.getRecommendList(account, false, 0, l)),
                call(l -> mController.getRecommendList(account, true, loaded.timestamp, l)),
                call(l -> mController.getRecommendList(sameUid, true, 0, l)));
        for (Result<ProfessionalListBean> miss : misses) {
            assertNotNull(miss.error);
            assertNull(miss.value);
        }
        Result<ProfessionalBean> unknown = call(l -> mController.getProfessionalDetail(account(1), false, 999, l));
        assertNotNull(unknown.error);
    }
}
