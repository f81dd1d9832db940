/*
 * Creates a test database with TestDatabase.create and boots the context on it. It then checks the
 * strings produced by the sequence service: zero padding to a given width, a literal prefix, and a
 * date part whose counter restarts once the stored seq_date is no longer today. dataSource is kept
 * so the daily test can rewrite sys_sequence directly.
 */
package cn.torvidex.support.service.sequence;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;
import cn.torvidex.support.service.ServiceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Sequence numbers from the "sequenceService" bean on sys_sequence.
 */
public class SequenceServiceTest {

    private static DataSource dataSource;
    private static GenericApplicationContext context;

    @BeforeClass
    public static void setUp() throws Exception {
        dataSource = TestDatabase.create("t_support_sequence");
        context = TestDatabase.context(dataSource, new String[] { "classpath:context/applicationContext.xml" });
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void paddingAndPrefix() {
        ISequenceService service = ServiceUtils.getSequenceService();
        // A width of 10 pads counter 1 to "0000000001". The "prefixed" name keeps its own counter,
        // so it starts at 1 and gives "AB" + "001".
        assertEquals("0000000001", service.nextSequence("roleCode", 10));
        assertEquals("0000000002", service.nextSequence("roleCode", 10));
        assertEquals("AB001", service.nextSequence("prefixed", "AB", 3));
    }

    @Test
    public void datePartRestartsDaily() {
        ISequenceService service = ServiceUtils.getSequenceService();
        // Formatted with the same pattern passed to the service, so the expected string holds the
        // same date text.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals("P" + today + "01", service.nextSequence("daily", "P", "yyyyMMdd", 2));
        assertEquals("P" + today + "02", service.nextSequence("daily", "P", "yyyyMMdd", 2));
        // Moving seq_date back 86400000 ms (one day) makes the stored date differ from today. The
        // next call therefore gives 01 again instead of 03.
        new JdbcTemplate(dataSource).update("update sys_sequence set seq_date = ? where seq_name = 'daily'",
            new Object[] { new Date(System.currentTimeMillis() - 86400000L) });
        assertEquals("P" + today + "01", service.nextSequence("daily", "P", "yyyyMMdd", 2));
    }
}
