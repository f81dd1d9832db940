/*
 * Implements the scheduling interface as a thin wrapper over a Quartz Scheduler that must be
 * injected through setScheduler before any call. The name-based overloads build a JobDetail and a
 * CronTrigger, both in Scheduler.DEFAULT_GROUP, copy job data into the detail and hand the pair to
 * the scheduler. Each checked SchedulerException or ParseException is logged and rethrown as a
 * RuntimeException with the same message and cause, so callers need no throws clauses.
 */
package cn.torvidex.support.service.schedule;

import cn.torvidex.support.log.LogUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.InitializingBean;

/**
 * 作业调度接口实现
 * <p>
 * <br>系统说明： 作业调度接口实现
 * <br>功能说明： 作业调度接口实现
 */
public class ScheduleServiceImpl implements IScheduleService,InitializingBean{
	
	// Scheduler 
	private Scheduler scheduler = null;

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#scheduleJob(org.quartz.JobDetail, org.quartz.Trigger)
	 */
	@Override
	public void scheduleJob(JobDetail jobdetail, Trigger trigger) {
		try{
			
			// Registers the job and its trigger in one call; Quartz fails here when a job or
			// trigger with the same name and group is already stored.
			scheduler.scheduleJob(jobdetail, trigger);
		}
		catch(SchedulerException ex){
			LogUtils.error(this.getClass(), ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#scheduleJob(org.quartz.Trigger)
	 */
	@Override
	public void scheduleJob(Trigger trigger) {
		try{
			
			// Adds only a trigger, so the job that the trigger names must already be stored in the
			// scheduler.
			scheduler.scheduleJob(trigger);
		}
		catch(SchedulerException ex){
			LogUtils.error(this.getClass(), ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#scheduleJob(java.lang.String, java.lang.Class, java.lang.String, java.lang.String)
	 */
	@Override
	public void scheduleJob(String jobName,Class jobClass,String triggerName,String cronExpression) {
		// Passes an empty map, so the copy loop in the five-argument overload adds no job data.
		scheduleJob(jobName, jobClass, new HashMap(), triggerName, cronExpression);
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#scheduleJob(java.lang.String, java.lang.Class, java.util.Map, java.lang.String, java.lang.String)
	 */
	@Override
	public void scheduleJob(String jobName,Class jobClass,Map dataMap,String triggerName,String cronExpression) {
		// The job and the trigger both go into Scheduler.DEFAULT_GROUP, which is the group to pass
		// to deleteJob or unscheduleJob later.
		JobDetail detail = newJobDetail(jobName, jobClass);
		// dataMap must not be null, and each key must be a String or the cast below throws
		// ClassCastException; values are copied as they are.
		Iterator iter = dataMap.keySet().iterator();
		String key = null;
		while(iter.hasNext()){
			key = (String)iter.next();
			detail.getJobDataMap().put(key, dataMap.get(key));
		}
		// A malformed cron expression throws here, before the scheduler is called, so nothing has
		// been registered yet.
		Trigger trigger = newCronTrigger(triggerName, cronExpression);
		scheduleJob(detail, trigger);
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#deleteJob(java.lang.String, java.lang.String)
	 */
	@Override
	public void deleteJob(String jobName,String groupName) {
		try{
			
			// Keyed by job name and group; in Quartz this also removes the triggers bound to that
			// job.
			scheduler.deleteJob(jobName, groupName);
		}
		catch(SchedulerException ex){
			LogUtils.error(this.getClass(), ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage(), ex);
		}

	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#unscheduleJob(java.lang.String, java.lang.String)
	 */
	@Override
	public void unscheduleJob(String triggerName,String groupName) {
		try{
			
			// Keyed by trigger name and group rather than by job, unlike deleteJob.
			scheduler.unscheduleJob(triggerName, groupName);
		}
		catch(SchedulerException ex){
			LogUtils.error(this.getClass(), ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage(), ex);
		}

	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#newCronTrigger(java.lang.String, java.lang.String)
	 */
	@Override
	public CronTrigger newCronTrigger(String name,String cronExpression) {
		return newCronTrigger(name, Scheduler.DEFAULT_GROUP, cronExpression);
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#newCronTrigger(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public CronTrigger newCronTrigger(String name,String group,String cronExpression) {
		CronTrigger trigger = new CronTrigger(name, group);
		try{
			
			// Parses the text and throws ParseException for a malformed expression, and the
			// trigger is then discarded.
			trigger.setCronExpression(cronExpression);
		}
		catch(ParseException ex){
			LogUtils.error(this.getClass(), ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage(), ex);
		}
		return trigger;
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#newJobDetail(java.lang.String, java.lang.Class)
	 */
	@Override
	public JobDetail newJobDetail(String name, Class jobClass) {
		return newJobDetail(name, Scheduler.DEFAULT_GROUP, jobClass);
	}

	/* (non-Javadoc)
	 * @see cn.torvidex.support.service.schedule.IScheduleService#newJobDetail(java.lang.String, java.lang.String, java.lang.Class)
	 */
	@Override
	public JobDetail newJobDetail(String name, String group, Class jobClass) {
		// Only builds the detail; nothing reaches the scheduler until it is passed to scheduleJob.
		JobDetail jobDetail = new JobDetail(name, group, jobClass);
		return jobDetail; 
	}

	/**
	 * @param scheduler the scheduler to set
	 */
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injecting properties, so a missing scheduler fails bean creation
		// rather than the first scheduling call.
		if(scheduler == null) 
			throw new BeanInitializationException("scheduler is required !");
	}

}
