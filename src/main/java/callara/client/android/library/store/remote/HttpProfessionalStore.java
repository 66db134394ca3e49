/*
 * Turns each professional call into one HTTP request to the account's server and returns the JSON
 * reply, parsed by Gson into the matching bean. Each public method only picks the HTTP method, a
 * path and a query tail starting with "&". request adds the account's uid as me and joins the
 * parts. It blocks until the reply is read, so it must not run on the main thread, where Android
 * refuses network access.
 */
package callara.client.android.library.store.remote;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import callara.client.android.library.account.Account;
import callara.client.android.library.bean.ProfessionalBean;
import callara.client.android.library.bean.TaskManagerBean;
import callara.client.android.library.http.bean.GetTaskListBean;
import callara.client.android.library.http.bean.ProfessionalAnserHistoryListBean;
import callara.client.android.library.http.bean.ProfessionalListBean;

/** The professional calls on the account's server; a failed request throws. */
public class HttpProfessionalStore {
	/**
	 * One Gson instance serves every call and thread, since Gson is thread-safe once built.
	 */
	private static final Gson GSON = new Gson();
	private final Account mAccount;

	public HttpProfessionalStore(Account account) {
		mAccount = account;
	}

	public ProfessionalBean getProfessionalDetail(int tag, long uid) {
		return request("GET", "detail", "&uid=" + uid, ProfessionalBean.class);
	}

	public ProfessionalListBean getRecommendList(int tag, int timestamp) {
		return request("GET", "recommend", "&timestamp=" + timestamp, ProfessionalListBean.class);
	}

	public TaskManagerBean getTaskManager(int tag) {
		return request("GET", "taskManager", "", TaskManagerBean.class);
	}

	public Boolean setWork(int tag) {
		// setWork and setUnWork share the work path and differ only in status: 1 for working, 0
		// for not.
		return request("POST", "work", "&status=1", Boolean.class);
	}

	public Boolean setUnWork(int tag) {
		return request("POST", "work", "&status=0", Boolean.class);
	}

	public Boolean giveUp(int tag, long helpId) {
		return request("POST", "giveUp", "&helpId=" + helpId, Boolean.class);
	}

	public ProfessionalAnserHistoryListBean getAnswerHistoryList(int tag, long uid, int timestamp, int pageSize) {
		return request("GET", "history", "&uid=" + uid + "&timestamp=" + timestamp + "&count=" + pageSize,
				ProfessionalAnserHistoryListBean.class);
	}

	public GetTaskListBean getTaskList(int tag, int timestamp, int count) {
		return request("GET", "tasks", "&timestamp=" + timestamp + "&count=" + count, GetTaskListBean.class);
	}

	private <T> T request(String method, String path, String params, Class<T> type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mAccount.getServerUrl() + "/" + path
					+ "?me=" + mAccount.getUid() + params).openConnection();
			connection.setRequestMethod(method);
			// getInputStream throws for an error status such as 404 as well as for a refused
			// connection, so both end in the UncheckedIOException below; the body is read as
			// UTF-8.
			try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				return GSON.fromJson(reader, type);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
