/*
 * Wraps professional-side HTTP calls in controllers. Reads go through runDataController with a
 * ControllerCacheParams, and state changes go through runCommandController; in both, the runnable
 * gets HttpProfessionalStore from the account and passes the controller's tag. The shared instance
 * keeps the last fetched professional detail, which getProfessionalBean filters by user id. Work
 * and unwork commands post bus events after running, while giving up an order posts its event from
 * the pre-run hook.
 */
package callara.client.android.library.controller;

import callara.client.android.library.account.Account;
import callara.client.android.library.bean.ProfessionalBean;
import callara.client.android.library.bean.TaskManagerBean;
import callara.client.android.library.controller.core.BaseControllers;
import callara.client.android.library.controller.core.Controller;
import callara.client.android.library.controller.core.ControllerCacheParams;
import callara.client.android.library.controller.core.ControllerRunnable;
import callara.client.android.library.controller.core.Listener;
import callara.client.android.library.events.prossfessionall.ProssfessionalGiveUpOrderEvent;
import callara.client.android.library.events.prossfessionall.ProssfessionallUnWorkEvent;
import callara.client.android.library.events.prossfessionall.ProssfessionallWorkEvent;
import callara.client.android.library.http.bean.GetTaskListBean;
import callara.client.android.library.http.bean.ProfessionalAnserHistoryListBean;
import callara.client.android.library.http.bean.ProfessionalListBean;
import callara.client.android.library.store.remote.HttpProfessionalStore;
import callara.client.android.support.EventBusUtil;

public class ProfessionalController extends BaseControllers {

	/**
	 * Last result of getProfessionalDetail, shared by every account because the controller is a
	 * singleton; it stays null until a detail request reaches its post-run step.
	 */
	private ProfessionalBean mProfessionalBean;

	public static ProfessionalController getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The JVM creates INSTANCE once, when getInstance first touches this holder class.
	 */
	private static class SingletonHolder {
		public static final ProfessionalController INSTANCE = new ProfessionalController();
	}

	private ProfessionalController() {
		super();
	}

	/**
	 * needCache fills both cache flags of ControllerCacheParams, and the method name and uid make
	 * up the remaining arguments.
	 */
	public Controller getProfessionalDetail(Account account,
			boolean needCache, final long uid, Listener<ProfessionalBean> listener) {
		return runDataController(new ControllerCacheParams(needCache,
						needCache, "getProfessionalDetail", uid),
				account, listener, new ControllerRunnable<ProfessionalBean>() {
					@Override
					public ProfessionalBean run(Controller controller) {
						return account.getHttpStoreManager()
								.getStore(HttpProfessionalStore.class)
								.getProfessionalDetail(controller.getTag(), uid);
					}

					@Override
					public void onPostRun(Controller controller, ProfessionalBean result) {
						// Super runs first, then the result is kept for getProfessionalBean; a
						// null result replaces any earlier cached bean with null.
						super.onPostRun(controller, result);
						mProfessionalBean = result;
					}
				});
	}

	// The cached bean is only returned when it does not belong to a different user
	public ProfessionalBean getProfessionalBean(Account account) {
		// Gives null only for a non-null bean whose positive uid differs from the account's. For
		// example, cached uid 7 with account uid 9 gives null, while uid 0 or a matching uid 7
		// returns the bean, and an empty cache returns null.
		if(!(mProfessionalBean != null && mProfessionalBean.uid > 0 && mProfessionalBean.uid != account.getUid())){
			return mProfessionalBean;
		}
		return null;
	}

	/**
	 * timestamp goes into both the cache params and the store request.
	 */
	public Controller getRecommendList(Account account, boolean needCache, final int timestamp, Listener<ProfessionalListBean> listener) {
		return runDataController(new ControllerCacheParams(needCache,
						needCache, "getRecommendList", timestamp),
				account, listener, new ControllerRunnable<ProfessionalListBean>() {
					@Override
					public ProfessionalListBean run(Controller controller) {
						return account.getHttpStoreManager()
								.getStore(HttpProfessionalStore.class)
								.getRecommendList(controller.getTag(), timestamp);
					}
				});
	}

	/**
	 * Takes no request arguments, so its cache params carry only the name.
	 */
	public Controller getTaskManager(Account account, boolean needCache, Listener<TaskManagerBean> listener) {
		return runDataController(new ControllerCacheParams(needCache,
						needCache, "getTaskManager"),
				account, listener, new ControllerRunnable<TaskManagerBean>() {
					@Override
					public TaskManagerBean run(Controller controller) {
						return account.getHttpStoreManager()
								.getStore(HttpProfessionalStore.class)
								.getTaskManager(controller.getTag());
					}
				});
	}

	public Controller setWork(Account account, Listener<Boolean> listener) {
		return runCommandController(account, listener, new ControllerRunnable<Boolean>() {
			@Override
			public Boolean run(Controller controller) {
				return account.getHttpStoreManager()
						.getStore(HttpProfessionalStore.class).setWork(controller.getTag());
			}

			@Override
			public void onPostRun(Controller controller, Boolean result) {
				super.onPostRun(controller, result);
				// The event is posted whenever onPostRun is reached, without looking at the
				// Boolean from the store, so a false result still posts it.
				EventBusUtil.getInstance().getCommonEventBus().post(new ProssfessionallWorkEvent());
			}
		});
	}

	public Controller setUnWork(Account account, Listener<Boolean> listener) {
		return runCommandController(account, listener, new ControllerRunnable<Boolean>() {
			@Override
			public Boolean run(Controller controller) {
				return account.getHttpStoreManager()
						.getStore(HttpProfessionalStore.class).setUnWork(controller.getTag());
			}

			@Override
			public void onPostRun(Controller controller, Boolean result) {
				super.onPostRun(controller, result);
				// Like setWork, the unwork event is posted regardless of the result value.
				EventBusUtil.getInstance().getCommonEventBus().post(new ProssfessionallUnWorkEvent());
			}
		});
	}

	public Controller giveUp(Account account, final long helpId, Listener<Boolean> listener) {
		return runCommandController(account, listener, new ControllerRunnable<Boolean>() {
			@Override
			public Boolean run(Controller controller) {
				return account.getHttpStoreManager()
						.getStore(HttpProfessionalStore.class).giveUp(controller.getTag(), helpId);
			}

			@Override
			public void onPreRun(Controller controller) {
				super.onPreRun(controller);
				// Unlike the work commands, this event is posted from onPreRun after
				// super.onPreRun, and it carries helpId.
				EventBusUtil.getInstance().getCommonEventBus().post(new ProssfessionalGiveUpOrderEvent(helpId));
			}
		});
	}

	/**
	 * uid, timestamp and pageSize all enter the cache params and are forwarded unchanged to the
	 * store.
	 */
	public Controller getAnswerHistoryList(Account account, boolean needCache, final long uid, final int timestamp, final int pageSize, Listener<ProfessionalAnserHistoryListBean> listener) {
		return runDataController(new ControllerCacheParams(needCache,
						needCache, "getAnswerHistoryList", uid, timestamp, pageSize),
				account, listener, new ControllerRunnable<ProfessionalAnserHistoryListBean>() {
					@Override
					public ProfessionalAnserHistoryListBean run(Controller controller) {
						return account.getHttpStoreManager()
								.getStore(HttpProfessionalStore.class)
								.getAnswerHistoryList(controller.getTag(), uid, timestamp, pageSize);
					}
				});
	}

	/**
	 * Same pattern with timestamp and count; count is passed to the store as given, with no range
	 * check here.
	 */
	public Controller getTaskList(Account account, boolean needCache, final int timestamp, final int count, Listener<GetTaskListBean> listener) {
		return runDataController(new ControllerCacheParams(needCache,
						needCache, "getTaskList", timestamp, count),
				account, listener, new ControllerRunnable<GetTaskListBean>() {
					@Override
					public GetTaskListBean run(Controller controller) {
						return account.getHttpStoreManager()
								.getStore(HttpProfessionalStore.class)
								.getTaskList(controller.getTag(), timestamp, count);
					}
				});
	}

}
