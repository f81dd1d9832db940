package cn.torvidex.support.service.schedule;

import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Trigger;

/**
 * 作业调度接口
 * <p>
 * <br>系统说明： 作业调度接口
 * <br>功能说明： 作业调度接口
 */
public interface IScheduleService {

	/**
	 * 作业调度
	 * 
	 * @param jobDetail
	 * 				JobDetail
	 * @param trigger
	 * 				Trigger
	 */
	public void scheduleJob(JobDetail jobDetail, Trigger trigger);
	/**
	 * 作业调度
	 * 
	 * @param trigger
	 * 				Trigger
	 */
	public void scheduleJob(Trigger trigger);
	/**
	 * 作业调度
	 * 
	 * @param jobName
	 * 				Job name
	 * @param jobClass
	 * 				Job class
	 * @param triggerName
	 * 				Trigger name
	 * @param cronExpression
	 * 				Cron expression
	 */
	public void scheduleJob(String jobName,Class jobClass,String triggerName,String cronExpression) ;
	/**
	 * 作业调度
	 * 
	 * @param jobName
	 * 				Job name
	 * @param jobClass
	 * 				Job class
	 * @param dataMap
	 * 				Job data
	 * @param triggerName
	 * 				Trigger name
	 * @param cronExpression
	 * 				Cron expression
	 */
	public void scheduleJob(String jobName,Class jobClass,Map dataMap,String triggerName,String cronExpression);
	/**
	 * 删除作业
	 * 
	 * @param  jobName
	 * 				Job name
	 * @param groupName
	 * 				Job group name
	 */
	public void deleteJob(String jobName,String groupName);
	/**
	 * 作业取消调度
	 * 
	 * @param  triggerName
	 * 				Trigger name
	 * @param groupName
	 * 				Trigger group name
	 */
	public void unscheduleJob(String triggerName,String groupName);
	/**
	 * CronTrigger 注册
	 * 
	 * @param name
	 * 				Trigger name
	 * @param cronExpression
	 * 				Cron expression
	 * @return
	 * 				CronTrigger
	 */
	public CronTrigger newCronTrigger(String name,String cronExpression);
	/**
	 * CronTrigger 注册
	 * 
	 * @param name
	 * 				Trigger name
	 * @param group
	 * 				Trigger group name
	 * @param cronExpression
	 * 				Cron expression
	 * @return
	 * 				CronTrigger
	 */
	public CronTrigger newCronTrigger(String name,String group,String cronExpression);
	/**
	 * JobDetail 注册
	 * 
	 * @param name
	 * 				Job name
	 * @param jobClass
	 * 				Job class
	 * @return
	 * 				JobDetail
	 */
	public JobDetail newJobDetail(String name,Class jobClass); 
	/**
	 * JobDetail 注册
	 * 
	 * @param name
	 * 				Job name
	 * @param group
	 * 				Job group name
	 * @param jobClass
	 * 				Job class
	 * @return
	 * 				JobDetail
	 */
	public JobDetail newJobDetail(String name,String group,Class jobClass); 
 
}
