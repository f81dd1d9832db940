/*
 * Writes the UTF-8 bytes of a non-ASCII string to a temp file through VFS and reads them back. It
 * then deletes the file and calls delete again on the now missing path; that second call must not
 * throw for the test to pass.
 */
package cn.torvidex.support.utils;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * VFS write, read and delete on a temp file.
 */
public class VFSTest {

    @Test
    public void writeReadDelete() throws Exception {
        File file = File.createTempFile("t_support_vfs", ".txt");
        VFS vfs = new VFS();
        vfs.write(file.getAbsolutePath(), "数据".getBytes("UTF-8"));
        assertEquals("数据", new String(vfs.read(file.getAbsolutePath()), "UTF-8"));
        vfs.delete(file.getAbsolutePath());
        assertFalse(file.exists());
        vfs.delete(file.getAbsolutePath());
    }
}
