/*
 * Checks the DAO behind the "extPropsDAO" bean, where a property is found by its name, an owner id
 * and an owner type. The test adds, reads, updates, lists and removes properties for owner "7" and
 * keeps one property for owner "8". The last check shows that a removal for one owner leaves the
 * same name under another owner untouched.
 */
package cn.torvidex.support.dao;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;

import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Extension properties from the "extPropsDAO" bean on sys_property.
 */
public class ExtPropsDAOTest {

    private static GenericApplicationContext context;

    @BeforeClass
    public static void setUp() throws Exception {
        context = TestDatabase.context(TestDatabase.create("t_support_extprops"),
            new String[] { "classpath:context/applicationContext.xml" });
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void properties() {
        // The bean is looked up by name from a context that loads only the main context file.
        IExtPropsDAO dao = (IExtPropsDAO) context.getBean("extPropsDAO");
        assertFalse(dao.hasProperty("color", "7", "user"));
        dao.addProperty("color", "red", "7", "user");
        dao.addProperty("size", "L", "7", "user");
        dao.addProperty("color", "blue", "7", "user");
        dao.addProperty("color", "green", "8", "user");
        // color was added twice for owner "7". The later value "blue" is what getProperty returns.
        assertEquals("blue", dao.getProperty("color", "7", "user"));
        dao.updateProperty("size", "XL", "7", "user");
        assertEquals("XL", dao.getProperty("size", "7", "user"));
        Collection properties = dao.getProperties("7", "user");
        // Only color and size are listed for owner "7". The repeated color add did not give a
        // third entry, and owner "8" is not included.
        assertEquals(2, properties.size());
        dao.removeProperty("color", "7", "user");
        assertFalse(dao.hasProperty("color", "7", "user"));
        // Removing color for owner "7" leaves owner "8"'s color in place.
        assertTrue(dao.hasProperty("color", "8", "user"));
    }
}
