/*
 * Checks the parameter service in two parts. One is plain parameters, which are key/value strings
 * with typed and defaulting reads. The other is type parameters, which are values grouped under a
 * master type and keyed by a type code that the service can generate. The context also loads
 * params-test-interceptor.xml, and interceptorVetoes relies on it routing type-parameter writes
 * through Veto. A vetoed write is dropped without an exception.
 */
package cn.torvidex.support.service.parameter;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.service.ServiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The parameter service as the application context joins it, with a vetoing interceptor.
 */
public class ParameterServiceTest {

    /** Vetoes every write of a type parameter whose value is "veto"; keeps the codes created. */
    public static class Veto implements IParameterInterceptor {
        /**
         * Static and never cleared, so it collects codes across every test in the class.
         */
        static List created = new ArrayList();
        /**
         * Returning false vetoes the create. autoGenKey and allowDescDupli are ignored.
         */
        public boolean preCreateTypeParameter(TypeParameter p, boolean autoGenKey, boolean allowDescDupli) {
            return !"veto".equals(p.getTypeValue());
        }
        public void postCreateTypeParameter(TypeParameter p) {
            created.add(p.getTypeCode());
        }
        public boolean preUpdateTypeParameter(String oldTypeCode, TypeParameter p, boolean allowDescDupli) {
            return !"veto".equals(p.getTypeValue());
        }
        public void postUpdateTypeParameter(TypeParameter p) {}
        public boolean preDeleteTypeParameter(TypeParameter p) {
            return !"veto".equals(p.getTypeValue());
        }
        public void postDeleteTypeParameter(TypeParameter p) {}
    }

    private static GenericApplicationContext context;
    private static IParameterService service;

    @BeforeClass
    public static void setUp() throws Exception {
        context = TestDatabase.context(TestDatabase.create("t_support_parameter"), new String[] {
            "classpath:context/applicationContext.xml", "classpath:context/params-test-interceptor.xml" });
        service = ServiceUtils.getParameterService();
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    @Test
    public void plainParameters() {
        // The init script supplies init-password.
        assertNotNull(service.getStringParameter("init-password"));
        // SecurityServiceImpl.updateInitPassword: the pair stores an absent parameter
        assertEquals("a1", service.getStringParameter("t-pwd", "a1"));
        // t-pwd already exists from the previous call, so an update is enough.
        service.updateParameter("t-pwd", "b2");
        assertEquals("b2", service.getStringParameter("t-pwd"));
        service.createParameter("t-num", "42");
        // The stored string "42" is read back as the int 42.
        assertEquals(42, service.getIntegerParameter("t-num"));
        // Unlike the string pair above, the integer default stores nothing: t-none is still absent
        // on the next line.
        assertEquals(7, service.getIntegerParameter("t-none", 7));
        assertNull(service.getStringParameter("t-none"));
    }

    @Test
    public void typeParameters() throws Exception {
        // M1 is new, so the generated codes start at "1" and then "2".
        TypeParameter a = create("M1", null, "A", true, false);
        TypeParameter b = create("M1", null, "B", true, false);
        assertEquals("1", a.getTypeCode());
        assertEquals("2", b.getTypeCode());
        // The same value with allowDescDupli false throws, with a localized message that names the
        // value.
        try {
            create("M1", null, "A", true, false);
            fail("duplicate value");
        } catch (HasAlreadyExistException e) {
            assertEquals("类型名称“A”已经存在", e.getMessage(Locale.CHINA));
        }
        // With duplicates allowed the same value is accepted and takes the next code, "3".
        create("M1", null, "A", true, true);
        try {
            // An explicit code that already exists fails even though duplicate values are allowed.
            create("M1", "2", "C", false, true);
            fail("duplicate code");
        } catch (HasAlreadyExistException e) {
        }
        // the code changes from 2 to X
        b.setTypeCode("X");
        // The old code "2" is passed separately because b now carries "X". After the update, "2"
        // no longer resolves and "X" holds value "B".
        service.updateTypeParameter("2", b, false);
        assertNull(service.getTypeParameterValue("M1", "2"));
        assertEquals("B", service.getTypeParameterArray("M1", "X")[1]);
        service.deleteTypeParameter("M1", "X");
        // After "X" is deleted, M1 keeps the two "A" entries, codes "1" and "3".
        assertEquals(2, service.getTypeParameters("M1").size());
    }

    @Test
    public void interceptorVetoes() throws Exception {
        // The veto only skips the write: no exception is thrown and "V" is never stored.
        create("M2", "V", "veto", false, true);
        assertNull(service.getTypeParameterValue("M2", "V"));
        create("M2", "W", "w", false, true);
        // The non-vetoed create reached postCreateTypeParameter.
        assertTrue(Veto.created.contains("W"));
        TypeParameter w = service.getTypeParameterValue("M2", "W");
        w.setTypeValue("veto");
        // This update form takes the old code from the parameter itself. The veto leaves the
        // stored value "w".
        service.updateTypeParameter(w, true);
        assertEquals("w", service.getTypeParameterValue("M2", "W").getTypeValue());
    }

    /**
     * A null code with autoGenKey true lets the service assign one. The returned parameter carries
     * the code that was used.
     */
    private TypeParameter create(String masterType, String code, String value, boolean autoGenKey,
            boolean allowDescDupli) throws FrameworkException {
        TypeParameter p = new TypeParameter();
        p.setMasterType(masterType);
        p.setTypeCode(code);
        p.setTypeValue(value);
        return service.createTypeParameter(p, autoGenKey, allowDescDupli);
    }
}
