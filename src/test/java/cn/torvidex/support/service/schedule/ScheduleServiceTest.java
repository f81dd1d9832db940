/*
 * Boots the application context on a bare DriverManagerDataSource and schedules a Quartz job
 * through the scheduleService bean. It checks that the job is listed under the DEFAULT group, that
 * it runs, and that deleteJob removes it. A malformed cron string is expected to raise a
 * RuntimeException. The static latch FIRED links the job class to the test method that waits on
 * it.
 */
package cn.torvidex.support.service.schedule;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Jobs scheduled through the "scheduleService" bean on the Quartz scheduler of the context.
 */
public class ScheduleServiceTest {

    /**
     * Static because Quartz creates Fire instances itself, so the latch is the only channel from a
     * job run back to the test. With a count of 1, the first matching run releases await and later
     * runs change nothing.
     */
    private static final CountDownLatch FIRED = new CountDownLatch(1);

    public static class Fire implements Job {
        public void execute(JobExecutionContext context) {
            // Counts down only when the merged data map holds k=v, so a release proves that the
            // map given to scheduleJob reached the job.
            if ("v".equals(context.getMergedJobDataMap().get("k"))) FIRED.countDown();
        }
    }

    private static GenericApplicationContext context;

    @BeforeClass
    public static void setUp() {
        context = TestDatabase.context(new DriverManagerDataSource(),
            new String[] { "classpath:context/applicationContext.xml" });
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void cronJobFiresAndIsListed() throws Exception {
        IScheduleService service = (IScheduleService) context.getBean("scheduleService");
        service.scheduleJob("job1", Fire.class, Collections.singletonMap("k", "v"), "trigger1", "* * * * * ?");
        Scheduler scheduler = (Scheduler) context.getBean("scheduler");
        assertTrue(Arrays.asList(scheduler.getJobNames("DEFAULT")).contains("job1"));
        assertTrue(FIRED.await(10, TimeUnit.SECONDS));
        service.deleteJob("job1", "DEFAULT");
        assertFalse(Arrays.asList(scheduler.getJobNames("DEFAULT")).contains("job1"));
    }

    @Test(expected = RuntimeException.class)
    public void badCronExpressionFails() {
        IScheduleService service = (IScheduleService) context.getBean("scheduleService");
        // The overload without a data map; "every minute" is not cron syntax, and the test passes
        // only if a RuntimeException or a subclass escapes.
        service.scheduleJob("job2", Fire.class, "trigger2", "every minute");
    }
}
