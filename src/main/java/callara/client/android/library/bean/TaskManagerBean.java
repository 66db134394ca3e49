/*
 * Holds task-manager data: a reward link, monthly and daily task beans and integer counters, with
 * the work status kept private behind isWork.
 */
package callara.client.android.library.bean;

import java.util.List;

public class TaskManagerBean {
    public String rewardAboutUrl;
    public TaskManagerMonthlyBean monthlyTask;
    public List<TaskManagerLimitBean> dailyTaskList;
    public int coinCount;
    public int invitedCount;
    public int messageCount;
    public int answerToday;
    public int acceptedToday;
    private int workStatus;
    public int professionalType;

    /**
     * Only a status value of 1 counts as working.
     */
    public boolean isWork() {
        return workStatus == 1;
    }
}
